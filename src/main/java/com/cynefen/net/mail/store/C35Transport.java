/*
 * Talks to the mail server in text lines: a long-lived command socket carries writeLine and
 * readLine, while each upload or download opens a short-lived socket through connect and closes it
 * when done. setUri must run first, since host, port and user name come from it. Data commands are
 * built by sendData with an id from the shared static counter, and every reply passes through
 * replyData, which turns a non-200 code into a MessagingException. Uploads split the file into 32
 * KiB blocks; downloads keep reading reply lines until the server's current block reaches its
 * total block count.
 */
package com.cynefen.net.mail.store;

import android.util.Log;

import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.command.request.AttachmentRequest;
import com.cynefen.net.mail.command.request.BaseRequest;
import com.cynefen.net.mail.command.request.UpLoadAttachmentRequest;
import com.cynefen.net.mail.command.response.DownloadDataResponse;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.util.HexUtil;
import com.cynefen.net.mail.util.JsonUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connection of a C35Store to the mail server: one socket for the command lines, and a socket
 * of its own for each attachment upload or download, so that a transfer never mixes with the
 * command replies. Data lines have the command form "id uploadData|downloadData ticket 0 json" and
 * the reply form "id,command,code,json"; the bytes travel in blocks, as hex.
 */
public class C35Transport {

    private static final String TAG = "C35Transport";
    /**
     * Used both as the connect timeout and as the read timeout of every socket, in milliseconds.
     */
    private static final int SOCKET_TIMEOUT = 60 * 1000;
    private static final int BLOCK_SIZE = 32 * 1024;
    /**
     * Shared by all instances and raised under the class lock, so ids are unique within the
     * process and start at 1.
     */
    private static int commandId = 0;

    private String mHost;
    private int mPort;
    private String[] mUserInfoParts;
    private Socket mSocket;
    private BufferedReader mIn;
    private OutputStream mOut;

    public static synchronized int getCommandId() {
        return ++commandId;
    }

    /** Host, port (defaultPort when the URI has none) and the decoded "user:password". */
    public void setUri(URI uri, int defaultPort) {
        mHost = uri.getHost();
        // A URI without a port reports -1, which selects defaultPort.
        mPort = uri.getPort() == -1 ? defaultPort : uri.getPort();
        // With no user info, the default ":" yields an empty user and an empty password.
        String userInfo = uri.getUserInfo() == null ? ":" : uri.getUserInfo();
        int colon = userInfo.indexOf(':');
        // The split is at the first colon only, so "bob:a:b" gives user "bob" and password "a:b",
        // and "bob" gives password "".
        mUserInfoParts = colon < 0 ? new String[]{userInfo, ""} : new String[]{userInfo.substring(0, colon), userInfo.substring(colon + 1)};
    }

    public String[] getUserInfoParts() {
        return mUserInfoParts;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public boolean isOpen() {
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    /** Connects the command socket unless it is connected; a failure is type 5 (connection failed). */
    public void open() throws MessagingException {
        if (isOpen()) {
            return;
        }
        try {
            mSocket = connect();
            mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
            mOut = mSocket.getOutputStream();
        } catch (IOException e) {
            // TransportTask.run is called directly, so the error entry is handled on the calling
            // thread before the exception is thrown.
            new TransportTask(this, new TransportEntry(this, "open " + mHost + ":" + mPort + " " + e, System.currentTimeMillis())).run();
            throw new MessagingException(5, "连接服务器失败");
        }
    }

    public void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing mSocket makes isOpen false, so the next open reconnects and replaces mIn and
        // mOut.
        mSocket = null;
    }

    /** Sends one command line; sensitiveReplacement, when given, is logged instead of the line. */
    public void writeLine(String line, String sensitiveReplacement) throws IOException {
        Log.d(TAG, ">>> " + (sensitiveReplacement == null || sensitiveReplacement.length() == 0 ? line : sensitiveReplacement));
        // Lines end with CRLF, and the flush sends each one at once instead of leaving it in the
        // stream.
        mOut.write((line + "\r\n").getBytes("UTF-8"));
        mOut.flush();
    }

    /** One reply line, or null when the server has closed the connection. */
    public String readLine() throws IOException {
        return mIn.readLine();
    }

    /** Uploads a local file block by block; returns the server's path for it, for sendMail. */
    public String doUploadData(String fileName, String localPath, String ticket) throws IOException, MessagingException {
        File file = new File(localPath);
        // This is the ceiling of length over 32768, with at least 1, so a 70000-byte file needs 3
        // blocks and an empty file still sends one block of length 0.
        int totalBlock = (int) Math.max(1, (file.length() + BLOCK_SIZE - 1) / BLOCK_SIZE);
        String path = null;
        InputStream data = new FileInputStream(file);
        Socket socket = connect();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            byte[] buffer = new byte[BLOCK_SIZE];
            for (int block = 1; block <= totalBlock; block++) {
                int length = 0;
                // Reads until the buffer is full or read returns end of stream, so every block
                // except the last carries exactly BLOCK_SIZE bytes even when read returns short
                // counts.
                for (int n; length < BLOCK_SIZE && (n = data.read(buffer, length, BLOCK_SIZE - length)) > 0;) {
                    length += n;
                }
                UpLoadAttachmentRequest request = new UpLoadAttachmentRequest();
                request.setUser(mUserInfoParts[0]);
                request.setFileName(fileName);
                request.setTotalBlock(totalBlock);
                request.setCurrentBlock(block);
                // Only the bytes filled in this pass are sent; stale bytes from the previous block
                // stay behind.
                request.setDataContent(Arrays.copyOf(buffer, length));
                request.setDataLength(length);
                sendData(socket, "uploadData", ticket, request);
                // The path from each reply replaces the previous one, so the path from the last
                // block's reply is the one returned.
                path = new JSONObject(replyData(in.readLine())).getString("path");
            }
        } catch (JSONException e) {
            // JSON errors leave as IOException, so callers handle one failure type.
            throw new IOException(e.getMessage());
        } finally {
            data.close();
            socket.close();
        }
        return path;
    }

    /**
     * Downloads an attachment (or, for an archive item, the item named by its file name) to path,
     * reporting progress; an expired ticket is type 903, which the store retries, so it is not
     * reported as failed.
     */
    public void doDownloadData(C35Attachment attachment, String ticket, String path, AttDownLoadCallback callback) throws MessagingException {
        // downloadStarted always comes first, before any file or network work.
        callback.downloadStarted(attachment);
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Missing parent folders are created so that FileOutputStream can create the file.
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                download(attachment, ticket, out, callback);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            new TransportTask(this, new TransportEntry(this, "download " + attachment.getId() + " " + e, System.currentTimeMillis())).run();
            callback.downloadFailed(attachment);
            // Any I/O failure, including connecting, writing the file or a malformed reply,
            // becomes type 38 after downloadFailed.
            throw new MessagingException(38, "下载失败");
        } catch (MessagingException e) {
            // Other server codes are reported as failed, but 903 is not, and the exception is
            // rethrown either way.
            if (e.getExceptionType() != 903) {
                callback.downloadFailed(attachment);
            }
            throw e;
        }
        // State 1 and the path are set only after every block has been written and the file
        // closed.
        attachment.setDownState(1);
        attachment.setPath(path);
        callback.downloadFinished(attachment, null);
    }

    /** Downloads an attachment into memory; null when that fails. */
    public byte[] doDownloadData(String mailId, String ticket, String attachId, String cid, int isIcon, String id, String uuid) {
        C35Attachment attachment = new C35Attachment();
        attachment.setMailId(mailId);
        attachment.setId(attachId);
        attachment.setCid(cid);
        attachment.setIsIcon(isIcon);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A null callback skips progress updates in download.
            download(attachment, ticket, out, null);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void download(C35Attachment attachment, String ticket, OutputStream out, AttDownLoadCallback callback)
            throws IOException, MessagingException {
        AttachmentRequest request = new AttachmentRequest();
        request.setUser(mUserInfoParts[0]);
        request.setMailId(attachment.getMailId());
        request.setAttachId(attachment.getId());
        request.setCid(attachment.getCid());
        // Only compressed attachments send a file name, which picks one item inside the archive.
        if (attachment.isCompress()) {
            request.setFileName(attachment.getFileName());
        }
        Socket socket = connect();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // One request is answered by a series of reply lines, one for each block.
            sendData(socket, "downloadData", ticket, request);
            DownloadDataResponse block = new DownloadDataResponse();
            do {
                JSONObject json = new JSONObject(replyData(in.readLine()));
                block.setTotalBlock(json.getInt("totalBlock"));
                block.setCurrentBlock(json.getInt("currentBlock"));
                block.setDataContent(HexUtil.hex2byte(json.getString("dataContent")));
                block.setDataLength(json.getInt("dataLength"));
                out.write(block.getDataContent(), 0, block.getDataLength());
                if (callback != null) {
                    // Integer percentage, for example block 2 of 3 gives 200 / 3 = 66.
                    callback.updateProgress(attachment, block.getCurrentBlock() * 100 / block.getTotalBlock());
                }
            } while (block.getCurrentBlock() < block.getTotalBlock());
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        } finally {
            socket.close();
        }
    }

    private Socket connect() throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(mHost, mPort), SOCKET_TIMEOUT);
        socket.setSoTimeout(SOCKET_TIMEOUT);
        return socket;
    }

    private static void sendData(Socket socket, String command, String ticket, BaseRequest request) throws IOException {
        // The line has the form "<id> <command> <ticket> 0 <json>", for example "12 downloadData
        // abc 0 {...}".
        String line = getCommandId() + " " + command + " " + ticket + " 0 " + JsonUtil.toJson(request, true) + "\r\n";
        socket.getOutputStream().write(line.getBytes("UTF-8"));
        socket.getOutputStream().flush();
    }

    /** The data of a reply line "id,command,code,data"; a code other than 200 is thrown as its type. */
    private static String replyData(String line) throws IOException, MessagingException {
        // The limit of 4 keeps commas inside the JSON data in the last field; a null line (closed
        // socket) gives no fields and so a "bad reply" IOException.
        String[] fields = line == null ? new String[0] : line.split(",", 4);
        if (fields.length < 4) {
            throw new IOException("bad reply: " + line);
        }
        if (!"200".equals(fields[2])) {
            // The reply code becomes the exception type, so a 903 reaches doDownloadData as type
            // 903.
            throw new MessagingException(Integer.parseInt(fields[2]), "data command failed: " + fields[2]);
        }
        return fields[3];
    }
}
