/*
 * Sends mail commands to a server as text lines over one C35Transport connection and parses the
 * replies into response beans. Each public operation fills a request bean. executeRequest builds a
 * line through initRequestCommand, and doExecuteCommand writes it and reads one reply under a
 * lock. prcessResponse then checks the reply code and unzips the data when asked. Most commands
 * need a ticket first: open() connects, sends version to get a login key, then logs in to fill the
 * shared ticket field. On failure types 36 and 903, executeRequest retries once; any other failure
 * closes the socket and clears the ticket.
 */
package com.cynefen.net.mail.store;

import android.content.Context;
import android.util.Log;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.command.request.AdvanceSearchMailsRequest;
import com.cynefen.net.mail.command.request.AttachmentRequest;
import com.cynefen.net.mail.command.request.BaseRequest;
import com.cynefen.net.mail.command.request.CloseRequest;
import com.cynefen.net.mail.command.request.GetFolderListRequest;
import com.cynefen.net.mail.command.request.GetIdsByIdRequest;
import com.cynefen.net.mail.command.request.GetIdsByIdRequest.GetIdsType;
import com.cynefen.net.mail.command.request.GetMailByIdRequest;
import com.cynefen.net.mail.command.request.GetMailIdsByFolderRequest;
import com.cynefen.net.mail.command.request.GetMailInfoListRequest;
import com.cynefen.net.mail.command.request.GetMailListByMailIdsRequest;
import com.cynefen.net.mail.command.request.LoginRequest;
import com.cynefen.net.mail.command.request.MailIdsRequest;
import com.cynefen.net.mail.command.request.SendMailRequest;
import com.cynefen.net.mail.command.request.UpLoadAttachmentRequest.AttachmentType;
import com.cynefen.net.mail.command.request.VersionRequest;
import com.cynefen.net.mail.command.response.AdvanceSearchMailsResponse;
import com.cynefen.net.mail.command.response.BaseResponse;
import com.cynefen.net.mail.command.response.CloseResponse;
import com.cynefen.net.mail.command.response.DelMailResponse;
import com.cynefen.net.mail.command.response.GetFolderListResponse;
import com.cynefen.net.mail.command.response.GetFolderListResponse.GetFolderType;
import com.cynefen.net.mail.command.response.GetIdsByIdResponse;
import com.cynefen.net.mail.command.response.GetMailByIdResponse;
import com.cynefen.net.mail.command.response.GetMailIdsByFolderResponse;
import com.cynefen.net.mail.command.response.GetMailInfoListResponse;
import com.cynefen.net.mail.command.response.GetMailListByMailIdsResponse;
import com.cynefen.net.mail.command.response.LoginResponse;
import com.cynefen.net.mail.command.response.SendMailResponse;
import com.cynefen.net.mail.command.response.VersionResponse;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.util.DESUtil;
import com.cynefen.net.mail.util.HexUtil;
import com.cynefen.net.mail.util.JsonUtil;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.util.ZipUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance owns one transport, one ticket and the credentials taken from the store URI, so
 * every command sent through it shares that session.
 */
public class C35Store extends Store {


    /**
     * Command names chosen by folderCmdStr for the three folder list kinds.
     */
    public static final String GETFOLDERLIST = "getFolderList";
    public static final String GETSELFDEFINEDFOLDERLIST = "getSelfDefinedFolderList";
    public static final String GETARCHIVEFOLDERLIST = "getArchiveFolderList";
    //用于压缩数据
    boolean idsZip = true;
    /** 版本号 */
    private static final String VERSION = "1.0";

    static String cout = "1";
    //日志存放路径
    public static String logPath = "";
    /**
     * The single connection used by every command; executeRequest may close and reopen it after a
     * type 36 failure.
     */
    C35Transport mTransport = null;
    /**
     * Session ticket from login, empty when not logged in. open() logs in only while this is
     * blank; closeSocket and a 903 or 303 reply code reset it.
     */
    private String ticket = "";
    private String TAG = C35Store.class.getSimpleName();
    /**
     * Allows one retry in executeRequest. It is set false just before the retry and back to true
     * after a success or a final failure. As an instance field it is shared by every call on this
     * store.
     */
    boolean retrtRequest = true;
    /**
     * Username and password come from the URI user-info and are used by login; the username also
     * fills the user field of most requests.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Serializes each write/read pair in doExecuteCommand, so one thread cannot read the reply
     * meant for another thread's command.
     */
    private final Object mDoExecuteCommandLocker = new Object();

    /**
     * @param uri
     * @throws MessagingException
     */
    public C35Store(String uri) throws MessagingException {
        // A URI that fails to parse is reported as MessagingException type 35.
        URI parsedUri = null;
        try {
            parsedUri = new URI(uri);
        } catch (URISyntaxException use) {
            throw new MessagingException(35);
        }
        // The transport needs setUri before getUserInfoParts, which yields the username at index 0
        // and the password at index 1.
        mTransport = new C35Transport();
        mTransport.setUri(parsedUri, MailUtil.mail_port);
        mUsername = mTransport.getUserInfoParts()[0];
        mPassword = mTransport.getUserInfoParts()[1];
    }

    @Override
    public void checkSettings() {


    }

    /**
     * Method closeTranspor: 关闭连接
     *
     * @throws MessagingException
     * @return : void
     */
    public void close() throws MessagingException {
        // Sends the close command, which initRequestCommand sends without a JSON body, then drops
        // the connection. Unlike closeSocket, this leaves the ticket field set, so a later open()
        // reconnects and reuses the ticket without logging in again.
        CloseResponse closeResponse = (CloseResponse) executeRequest(new CloseRequest(), new CloseResponse(), "close", false);
        System.gc();
        mTransport.close();
        Log.d(TAG, "response = " + closeResponse.toString());
    }

    public void closeSocket() {
        // Clearing the ticket makes the next open() run version and login again.
        ticket = "";
        mTransport.close();
    }

    /**
     * Method deleteMessage: 删除邮件
     *
     * @param messageIds   list封装的id
     * @param isCompletely 邮件要删除到已删除还是彻底删除
     * @throws MessagingException
     * @return : void
     */
    public void deleteMail(List messageIds, boolean isCompletely) throws MessagingException {
        MailIdsRequest request = new MailIdsRequest();
        request.setUser(mUsername);
        request.setMailIds(messageIds);
        // isCompletely picks between the two server commands; the mail ids travel in the request's
        // JSON.
        String command = isCompletely ? "deleteMailForever" : "deleteMail";
        executeRequest(request, new DelMailResponse(), command, false);
        loginout(ticket);
    }

    public void downloadData(C35Attachment attachment, String uuid) {
        // Uses the ticket as it stands and adds no expired-ticket retry, unlike the overload
        // below.
        mTransport.doDownloadData(attachment.getMailId(), ticket, attachment.getId(), attachment.getCid(), attachment.getIsIcon(), attachment.getId(), uuid);
    }

    /**
     * Method downloadData: 下载附件
     *
     * @param attachment   要下载的附件
     * @param path         要保存数据的路径
     * @param downloadData 下载数据回调接口
     * @throws MessagingException
     * @return : void
     */
    public void downloadData(C35Attachment attachment, String path, AttDownLoadCallback downloadData) throws MessagingException {
        try {
            // A 903 failure means the ticket expired. The socket is reset, open() logs in for a
            // new ticket, and the download is repeated once; a second failure propagates. Any
            // other failure records progress value 101 for the attachment and is rethrown.
            mTransport.doDownloadData(attachment, ticket, path, downloadData);
        } catch (MessagingException e) {
            e.printStackTrace();
            if (e.getExceptionType() == 903) {
                Log.e(TAG, "附件下载时ticket失效重新拿ticket");
                closeSocket();
                String newTicket = open();
                mTransport.doDownloadData(attachment, newTicket, path, downloadData);
            } else {
                GlobalVariable.recordProgress(attachment.getId(), 101);
                throw e;
            }
        }
    }

    @Override
    public Folder getFolder(Account account, String folderName) {
        return null;
    }

    /**
     * Method getFolders: 获取文件夹
     *
     * @throws MessagingException
     * @return ArrayList
     */
    public ArrayList getFolderList(String token, GetFolderListResponse.GetFolderType type) throws MessagingException {
        // Only an empty token triggers open(); the request itself always carries the ticket field,
        // not the token argument.
        if (!StringUtil.isNotEmpty(token)) {
            open();
        }
        GetFolderListRequest getFolderListRequest = new GetFolderListRequest();
        getFolderListRequest.setUser(mUsername);
        GetFolderListResponse folderListResponse = new GetFolderListResponse();
        // folderCmdStr turns the folder type into the command name sent to the server.
        folderListResponse = (GetFolderListResponse) executeRequest(getFolderListRequest, folderListResponse, folderCmdStr(type), false);
        ArrayList folders = null;
        // A null response yields null rather than an empty list.
        if (folderListResponse != null) {
            folders = folderListResponse.getFolders();
        } else {
            System.gc();
        }
        return folders;
    }

    public String[] getHostInfo() {
        return new String[]{mTransport.getHost(), mTransport.getPort() + ""};
    }

    public List getIdsById(String folderId, int limit, String id, GetIdsType type) throws MessagingException {
        GetIdsByIdRequest request = new GetIdsByIdRequest();
        request.setUser(mUsername);
        request.setFolderId(folderId);
        request.setId(id);
        // OLD is sent as 2 and NEW as 1; any other type leaves 0.
        int getIdType = 0;
        switch (type) {
            case OLD:
                getIdType = 2;
                break;
            case NEW:
                getIdType = 1;
                break;
        }
        request.setType(getIdType);
        request.setLimit(limit);
        GetIdsByIdResponse response = (GetIdsByIdResponse) executeRequest(request, new GetIdsByIdResponse(), "getIdsById", false);
        return response != null ? response.getIds() : null;
    }

    public String getLogPath() {
        return logPath;
    }

    /**
     * 得到邮件
     *
     * @param msgId      邮件messageId
     * @param startByte
     * @param endByte
     * @param isNeedZip
     * @param returnParam
     * @return : C35Message
     * @throws MessagingException
     */
    public C35Message getMailById(String msgId, int startByte, int endByte, boolean isNeedZip, int returnParam) throws MessagingException {
        // The public order (startByte, endByte, isNeedZip, returnParam) differs from
        // doGetMailById's parameter order. assemblePicture is always 0 on this path.
        return doGetMailById(msgId, returnParam, startByte, endByte, 0, isNeedZip);
    }

    private C35Message doGetMailById(String msgId, int returnParam, int startByte, int endByte, int assemblePicture, boolean isNeedZip) throws MessagingException {
        GetMailByIdRequest getMsgByIdRequest = new GetMailByIdRequest();
        getMsgByIdRequest.setMailId(msgId);
        getMsgByIdRequest.setUser(mUsername);
        getMsgByIdRequest.setReturnParam(returnParam);
        getMsgByIdRequest.setStartByte(startByte);
        getMsgByIdRequest.setEndByte(endByte);
        getMsgByIdRequest.setAssemblePicture(assemblePicture);
        // With isNeedZip true, the server is asked for hex-encoded compressed data, which
        // prcessResponse unzips before the bean parses it.
        GetMailByIdResponse getMailByIdResponse = (GetMailByIdResponse) executeRequest(getMsgByIdRequest, new GetMailByIdResponse(),
                "getMailById", isNeedZip);
        System.gc();
        return getMailByIdResponse.getMessage();
    }

    /**
     * Storage type 0 maps to internal storage and 1 to external storage; any other value yields a
     * relative "_att/" path.
     */
    private String getAttPath(int strogeType) {
        if (strogeType == 0) {
            return StoreDirectory.getMoviNandStoragePath() + "/com.cynefen.net.mail/";
        } else if (strogeType == 1) {
            return StoreDirectory.getExternalStoragePath() + "/com.cynefen.net.mail/";
        }
        return "_att/";
    }

    /**
     * Method getMailIds: 获取邮件messageid集合
     *
     * @param folderId      文件夹名
     * @param limit         id数量
     * @param beginSendTime
     * @param endSendTime
     * @return : ArrayList
     * @throws MessagingException
     */
    public ArrayList getMailIds(String folderId, int limit, String beginSendTime, String endSendTime) throws MessagingException {
        // Defaults: ascending 0, sortFieldNo 1, state 0, an empty sourceSystem list, and -1 for
        // importantFlag and sourceProcessState.
        return doGetMailIds(folderId, limit, beginSendTime, endSendTime, 0, 1, 0, new ArrayList(), -1, -1);
    }

    private ArrayList doGetMailIds(String folderId, int limit, String beginSendTime, String endSendTime, int ascending, int sortFieldNo, int state,
            List sourceSystem, int importantFlag, int sourceProcessState) throws MessagingException {
        GetMailIdsByFolderRequest getMailIdsByFolderRequest = new GetMailIdsByFolderRequest();
        getMailIdsByFolderRequest.setUser(mUsername);
        getMailIdsByFolderRequest.setFolderId(folderId);
        getMailIdsByFolderRequest.setSortFieldNo(sortFieldNo);
        getMailIdsByFolderRequest.setAscending(ascending);
        getMailIdsByFolderRequest.setState(state);
        getMailIdsByFolderRequest.setLimit(limit);
        getMailIdsByFolderRequest.setSourceSystem(sourceSystem);
        getMailIdsByFolderRequest.setImportantFlag(importantFlag);
        getMailIdsByFolderRequest.setSourceProcessState(sourceProcessState);
        getMailIdsByFolderRequest.setStartTime(beginSendTime);
        getMailIdsByFolderRequest.setEndTime(endSendTime);
        GetMailIdsByFolderResponse getMailIdsByFolderResponse = (GetMailIdsByFolderResponse) executeRequest(getMailIdsByFolderRequest,
                new GetMailIdsByFolderResponse(), "getMailIds", false);
        System.gc();
        return getMailIdsByFolderResponse.getMessages();
    }

    /**
     * 得到收件箱邮件摘要信息
     *
     * @param startTime
     * @param endTime
     * @param previewSize
     * @param limit
     * @return : List
     * @throws MessagingException
     */
    public List getMailInfoList(String startTime, String endTime, int previewSize, int limit) throws MessagingException {
        // Fixes the folder to "inbox", with ascending 0 and sortFieldNo 1.
        return getMailInfoList("inbox", startTime, endTime, previewSize, limit, 0, 1);
    }

    /**
     * 得到指定文件夹，指定时间范围的邮件摘要
     *
     * @return : List
     * @throws MessagingException
     */
    public List getMailInfoList(String folderName, String startTime, String endTime, int previewSize, int limit, int ascending, int sortFieldNo)
            throws MessagingException {
        GetMailInfoListRequest getMailInfoListRequest = new GetMailInfoListRequest();
        getMailInfoListRequest.setUser(mUsername);
        getMailInfoListRequest.setFolderId(folderName);
        getMailInfoListRequest.setAscending(ascending);
        getMailInfoListRequest.setSortFieldNo(sortFieldNo);
        getMailInfoListRequest.setStartTime(startTime);
        getMailInfoListRequest.setEndTime(endTime);
        getMailInfoListRequest.setPreviewSize(previewSize);
        getMailInfoListRequest.setLimit(limit);
        GetMailInfoListResponse mailInfo = (GetMailInfoListResponse) executeRequest(getMailInfoListRequest, new GetMailInfoListResponse(), "getMailInfoList", false);
        return mailInfo.getMails();
    }

    /***
     * get mail information by mailIds
     *
     * @param mailIds
     * @param previewSize
     * @return
     */
    public List getMailListByMailIds(List mailIds, int previewSize) {
        GetMailListByMailIdsRequest getMailListByMailIdsRequest = new GetMailListByMailIdsRequest();
        getMailListByMailIdsRequest.setUser(mUsername);
        getMailListByMailIdsRequest.setMailIds(mailIds);
        getMailListByMailIdsRequest.setPreviewSize(previewSize);
        GetMailListByMailIdsResponse listByMailIdsResponse = null;
        try {
            // Requested with idsZip set, so the reply is unzipped. A MessagingException is printed
            // rather than thrown, and the method then returns null.
            listByMailIdsResponse = (GetMailListByMailIdsResponse) executeRequest(getMailListByMailIdsRequest, new GetMailListByMailIdsResponse(),
                    "getMailListByMailIds", idsZip);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        System.gc();
        return listByMailIdsResponse != null ? listByMailIdsResponse.getMails() : null;
    }

    /**
     * 得到用户登录的ticket
     *
     * @return String
     */
    public String getTiket() {
        // Empty until open() has logged in.
        return ticket;
    }

    /**
     * 判断当前store是否已经连接服务器
     *
     * @return boolean : true 已经连接服务器, false: 还未连接服务器
     */
    public boolean isOpen() {
        return mTransport.isOpen();
    }

    public String login(String loginKey) throws MessagingException {
        // The login key from version is required; an empty key fails with type 902 before anything
        // is sent.
        if (!StringUtil.isNotEmpty(loginKey)) {
            throw new MessagingException(902, "loginkey为空，无法进行登录命令");
        }
        LoginRequest loginRequest = new LoginRequest();
        // 用户名和密码以loginKey做DES加密后转为十六进制
        String encryUsername = HexUtil.byte2hex(DESUtil.encrypt(mUsername.getBytes(), loginKey.getBytes()));
        String encryPwd = HexUtil.byte2hex(DESUtil.encrypt(mPassword.getBytes(), loginKey.getBytes()));
        loginRequest.setUser(encryUsername);
        loginRequest.setPwd(encryPwd);
        // Called from open() while the ticket is empty, so initRequestCommand puts the command
        // name in the ticket slot, e.g. "7 login login 0 {json}".
        LoginResponse loginResponse = (LoginResponse) executeRequest(loginRequest, new LoginResponse(), "login", false);
        System.gc();
        return loginResponse.getTicket();
    }

    /**
     * Method loginout:
     *
     * @param ticket
     * @return : void
     */
    public void loginout(String ticket) {
    }

    /**
     * Method open: transport 建立连接，发送version,login命令验证,如果有了ticket,不重新拿ticke
     *
     * @throws MessagingException
     * @return : ticket
     */
    public String open() throws MessagingException {
        // Connects only when the transport is closed, and logs in only when the ticket is blank;
        // otherwise the existing ticket is returned with no server traffic.
        if (!mTransport.isOpen()) {
            mTransport.open();
        }
        if (ticket == null || ticket.trim().equals("")) {
            String loginKey = version(VERSION);
            // An empty login key skips login without an error, so open() then returns an empty
            // ticket.
            if (StringUtil.isNotEmpty(loginKey)) {
                ticket = login(loginKey);
                System.currentTimeMillis();
            }
            Log.i(TAG, "getTicket() is " + (StringUtil.isNotEmpty(ticket) ? "set" : "empty"));
            System.gc();
        }
        return ticket;
    }

    /**
     * 
     * Method sendMail: 发送邮件
     * 
     * @param message 需要发送的邮件
     * @param account 存储的信息bean
     * @param context Android相关对象
     * @throws MessagingException
     * @return : String
     */
    public String sendMail(C35Message message, Account account, Context context) throws MessagingException {
        // After the server accepts the mail, the message is saved into the local "sent" folder,
        // and that save's result is returned.
        LocalStore localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri(), context);
        SendMailRequest request = new SendMailRequest();
        request.setUser(mUsername);
        // Fixed flags: oversea 0, byOneSelf 0, saveSent 1.
        request.setOversea(0);
        request.setByOneSelf(0);
        request.setSaveSent(1);

        // A reply id beginning with "Local" is sent as an empty string.
        request.setReMailId(message.getReMailId().startsWith("Local") ? "" : message.getReMailId());
        request.setSendType(message.getSendType());
        request.setDraftMailId("");
        request.setPriority(message.getPriority());
        request.setMailsessionId("");
        request.setTimingSendTime("");
        request.setFrom(message.getFrom());
        request.setTo(message.getTo());
        request.setCc(message.getCc());
        request.setBcc(message.getBcc());
        request.setSubject(message.getSubject());
        request.setAsk(message.getAcknowledgme());
        request.setHyperText(message.getHyperText());
        request.setHyperTextCharset(message.getHyperTextCharset());
        request.setPlainText(message.getPlainText());
        request.setReplyTo(message.getReplyTo());
        request.setSignId(message.getSignId());
        request.setPlainTextCharset(message.getPlainTextCharset());
        request.setSourceSystem(message.getSourceSystem());
        request.setSourceProcessState(message.getSourceProcessState());
        request.setSourceSystemData(message.getSourceSystemData());
        request.setCalendarLocation(message.getCalendarLocation());
        request.setCalendarStartTime(message.getCalendarStartTime());
        request.setCalendarEndTime(message.getCalendarEndTime());
        request.setCalendarRemindTime(message.getCalendarRemindTime());
        request.setRemindTime("");
        List messageAttachments = message.getAttachs();
        // Each attachment takes one of two paths; one matching neither condition is left out of
        // the request.
        if (messageAttachments != null && messageAttachments.size() > 0) {

            List attachments = new ArrayList();
            for (Object item : messageAttachments) {

                C35Attachment c35Attachment = (C35Attachment) item;
                AttachmentRequest attachmentRequest = new AttachmentRequest();
                Debug.p("finally attachment infos ---sourceAttachmentId--- " + c35Attachment.getSourceAttachmentId() + "---FileName:---"
                        + c35Attachment.getFileName() + "----id =" + c35Attachment.getId() + "---mailId---"
                        + c35Attachment.getMailId() + "---contentUri---" + c35Attachment.getContent_uri()
                        + "---downState---" + c35Attachment.getDownState() + "---type---"
                        + c35Attachment.getContentType() + "---sourceMessageId---" + c35Attachment.getSourceMessageUid());
                // 转发原邮件中的附件,不需要重新上传
                if (c35Attachment.getSourceAttachmentId() != null && c35Attachment.getCid() == null) {
                    // The cid is always null on this branch, so the cid field is set to "". The
                    // request points at the source mail and attachment instead of uploading data.
                    String relayFileName = c35Attachment.getFileName();
                    attachmentRequest.setMailId(c35Attachment.getSourceMessageUid());
                    attachmentRequest.setAttachId(c35Attachment.getSourceAttachmentId());
                    attachmentRequest.setCid(c35Attachment.getCid() == null ? "" : c35Attachment.getCid());
                    attachmentRequest.setType(AttachmentType.RELAY_ATT.getType());
                    attachmentRequest.setFileName(relayFileName);
                    attachments.add(attachmentRequest);
                } else if (c35Attachment.getDownState() == 1) {
                    String fileName = c35Attachment.getFileName();
                    String path = c35Attachment.getPath();
                    String response = "";
                    try {
                        response = mTransport.doUploadData(fileName, path, open());
                    } catch (IOException e) {
                        // Both failure kinds are rewrapped keeping only the message text, so the
                        // original exception type is lost to the caller.
                        throw new MessagingException(e.getMessage());
                    } catch (MessagingException e) {
                        throw new MessagingException(e.getMessage());
                    }
                    attachmentRequest.setCid(c35Attachment.getCid() == null ? "" : c35Attachment.getCid());
                    attachmentRequest.setType(c35Attachment.getCid() == null ? AttachmentType.ATT.getType() : AttachmentType.RESOURCE.getType());
                    attachmentRequest.setPath(response);
                    attachmentRequest.setFileName(fileName);
                    attachments.add(attachmentRequest);
                }
            }
            request.setAttachments(attachments);
        }
        // The response body is not read; a failed send surfaces only as an exception, and then
        // nothing is saved locally.
        executeRequest(request, new SendMailResponse(), "sendMail", false);

        return localStore.saveMessages(message, "sent", account);
    }

    public void setLogPath(String logPath) {
        C35Store.logPath = logPath;
    }

    public void setTiket(String tiket) {
        this.ticket = tiket;
    }

    /**
     * Method version: open时连接服务器时调用此命令
     *
     * @param version Version:1.0
     * @throws MessagingException
     */
    public String version(String version) throws MessagingException {
        // An empty version fails with type 901 before anything is sent.
        if (!StringUtil.isNotEmpty(version)) {
            throw new MessagingException(901, "version为空，无法请求");
        }
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.setVersion(version);
        // The version request is serialized with toJson(request, false), since initRequestCommand
        // lists version among its ownFieldsCommands.
        VersionResponse versionResponse = (VersionResponse) executeRequest(versionRequest, new VersionResponse(), "version", false);
        System.gc();
        return versionResponse.getLoginKey();
    }

    // 发送命令并读取服务器的响应
    private BaseResponse doExecuteCommand(BaseResponse baseResponse, String requestCommand, boolean isZip) throws MessagingException {
        // Opens the transport before every command, then writes and reads under the lock so a
        // command and its reply stay paired.
        synchronized (mDoExecuteCommandLocker) {
            mTransport.open();
            String serviceResponse;
            try {

                mTransport.writeLine(requestCommand, "");
                serviceResponse = mTransport.readLine();
                Log.i(TAG, "ServerResponse :" + serviceResponse);

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                new FailureReportTask(this, new FailureReport(this, "Execute " + requestCommand + " SocketTimeout")).run();
                throw new MessagingException(36, "连接超时");
            } catch (IOException ie) {
                ie.printStackTrace();
                new FailureReportTask(this, new FailureReport(this, "Execute " + requestCommand + " IOException")).run();

                throw new MessagingException(36, "与服务器通信失败");
            }
            // A reply with no comma cannot hold the id and code fields, so it is treated like a
            // lost connection.
            if (!StringUtil.isNotEmpty(serviceResponse) || !serviceResponse.contains(",")) {
                new FailureReportTask(this, new FailureReport(this, "Execute " + requestCommand + " response null")).run();
                throw new MessagingException(36, "服务器返回为空");
            }
            // Reply codes are checked, and zipped data is expanded, before the bean parses the
            // text.
            serviceResponse = prcessResponse(serviceResponse, isZip);
            baseResponse.initFeild(serviceResponse);
        }
        return baseResponse;
    }

    /**
     * Example trace: the first attempt fails with 36, the flag goes false, the transport
     * reconnects and the call recurses. If that retry fails with 36 again, the flag is false, so
     * the last branch closes the socket and rethrows.
     */
    private BaseResponse executeRequest(BaseRequest request, BaseResponse response, String requestType, boolean isZip)
            throws MessagingException {
        BaseResponse baseResponse = null;
        try {
            baseResponse = doExecuteCommand(response, initRequestCommand(request, ticket, requestType, isZip), isZip);
            // Success re-arms the retry for the next command.
            retrtRequest = true;
        } catch (MessagingException me) {
            // Retried by recursion, so the command line is rebuilt with a new command id and the
            // current ticket.
            if (me.getExceptionType() == 36 && retrtRequest) {
                Log.e(TAG, "连接已经断开,尝试重新连接服务器");
                retrtRequest = false;
                mTransport.close();
                mTransport.open();
                baseResponse = executeRequest(request, response, requestType, isZip);
            } else if (me.getExceptionType() == 903 && retrtRequest) {
                Log.e(TAG, "截获ticket异常，正在重试刚才的命令");
                retrtRequest = false;
                baseResponse = executeRequest(request, response, requestType, isZip);
            } else {
                Log.e(TAG, "依旧失败");
                // closeSocket also clears the ticket, so the next open() logs in again.
                closeSocket();
                retrtRequest = true;
                throw me;
            }
        } finally {
            if (!(requestType.equals("version") || requestType.equals("login"))) {
                if (!requestType.equals("close")) {
                }
            }
        }
        return baseResponse;
    }

    /**
     * Builds "commandId type ticket zipFlag[ json]". Example: id 12, getMailIds, ticket T, no zip
     * gives "12 getMailIds T 0 {json}". Without a ticket, the type fills the ticket slot: "3
     * version version 0 {json}".
     */
    private String initRequestCommand(BaseRequest baseRequest, String ticket, String requestType, boolean isZip) throws MessagingException {
        String params=null;
        // Apart from version and login, the request, ticket and type must all be non-empty,
        // otherwise type 39 is thrown before anything is sent.
        if (!requestType.equals("version") && !requestType.equals("login")
                && !StringUtil.noOneEmpty(baseRequest, ticket, requestType)) {
            throw new MessagingException(39);
        }
        // logout and close are sent with no JSON part. version is serialized with the false flag;
        // every other command uses true.
        ArrayList noJsonCommands = new ArrayList();

        noJsonCommands.add("logout");
        noJsonCommands.add("close");
        ArrayList ownFieldsCommands = new ArrayList();
        ownFieldsCommands.add("version");

        // params stays null when requestType is empty.
        if (StringUtil.isNotEmpty(requestType)) {
            params="";
            if (!noJsonCommands.contains(requestType)) {
                if (ownFieldsCommands.contains(requestType)) {
                    params = " " + JsonUtil.toJson(baseRequest, false);
                } else {
                    params = " " + JsonUtil.toJson(baseRequest, true);
                }
            }
            if (StringUtil.isNotEmpty(ticket)) {
                String commandId = String.valueOf(C35Transport.getCommandId());
                params = commandId + " " + requestType + " " + ticket + " " + (isZip ? "1" : "0") + params;
                Log.i(TAG, "requestCommand = " + requestType);
            } else {
                String commandId = String.valueOf(C35Transport.getCommandId());
                params = commandId + " " + requestType + " " + requestType + " " + (isZip ? "1" : "0") + params;
                Log.i(TAG, "requestCommand = " + requestType);
            }
        }


        return params;
    }

    private String folderCmdStr(GetFolderType type) {
        // Any type not listed falls back to the default folder list command.
        String cmd = "getFolderList";
        switch (type) {
            case ARCHIVEFOLDER:
                cmd = GETARCHIVEFOLDERLIST;
                break;
            case DEFAULT:
                cmd = GETFOLDERLIST;
                break;
            case SELFDEFINED:
                cmd = GETSELFDEFINEDFOLDERLIST;
                break;
            default:
                break;

        }
        return cmd;
    }

    /** 用于对C35 server返回的数据进行处理,包括zip解压和错误编码 */
    private String prcessResponse(String serverResponse, boolean isZip) throws MessagingException {
        // Splits "id,second,code,data". Example: "5,x,200,abc" gives id 5, second "x", code 200
        // and data "abc". If no further comma follows the id, indexOf returns -1. The rest is then
        // kept whole, the code stays -1, and processResponseCode throws 909.
        int id = -1;
        int errorCode = -1;
        String secondField = "";
        String data = "";
        try {
            String idField = serverResponse.substring(0, serverResponse.indexOf(","));
            id = Integer.parseInt(idField);
            String secondCodeAndData = serverResponse.substring(serverResponse.indexOf(",") + 1);
            if (secondCodeAndData.contains(",")) {
                secondField = secondCodeAndData.substring(0, secondCodeAndData.indexOf(","));
            }

            String codeAndData = secondCodeAndData.substring(secondCodeAndData.indexOf(",") + 1);
            if (codeAndData.contains(",")) {
                String codeField = codeAndData.substring(0, codeAndData.indexOf(","));
                errorCode = Integer.parseInt(codeField);
            }
            data = codeAndData.substring(codeAndData.indexOf(",") + 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new MessagingException(36);
        }
        // processResponseCode throws for every code but 200, so past this call the reply
        // succeeded. Only zipped replies are rebuilt with plain data; unzipped ones are returned
        // unchanged.
        if (processResponseCode(errorCode) && isZip) {
            data = unzipData(data);
            serverResponse = id + "," + secondField + "," + errorCode + "," + data;
        }
        return serverResponse;
    }

    /**
     * Returns true only for 200; every other code throws. For 903 the ticket is cleared and open()
     * logs in again before throwing, so executeRequest's retry uses the new ticket. For 303 the
     * ticket is only cleared, so the next open() logs in. Unknown codes become 909 with the code
     * in the message.
     */
    private boolean processResponseCode(int errorCode) throws MessagingException {
        switch (errorCode) {
            case 200:
                return true;
            case 901:
                throw new MessagingException(901, "version失败");
            case 902:
                throw new MessagingException(902, "登录失败");
            case 904:
                throw new MessagingException(904, "命令错误");
            case 903:
                ticket = "";
                Log.e(TAG, "ticket失效，需要重新获取");
                open();
                Log.e(TAG, "ticket失效，重新获取成功，抛出903异常");
                throw new MessagingException(903, "ticket失效需重试");
            case 909:
                throw new MessagingException(909, "程序错误");
            case 313:
                throw new MessagingException(313, "找不到该条记录");
            case 303:
                ticket = "";
                throw new MessagingException(303, "连接错误");
            case 100002:
                throw new MessagingException(100002, "请求参数错误");
            case 404:
                throw new MessagingException(404, "命令格式错误");
            default:
                throw new MessagingException(909, "未知错误" + errorCode);
        }
    }

    /**
     * Method unzipData: 解压缩
     *
     * @param hexData
     * @return : String
     */
    private static String unzipData(String hexData) throws MessagingException {
        // The data is hex text of compressed bytes: decoded to bytes, decompressed by ZipUtil,
        // then read as UTF-8. A decompression failure becomes type 909.
        byte[] unzipped = null;
        try {
            unzipped = ZipUtil.uncompress(HexUtil.hex2byte(hexData));
        } catch (IOException e) {
            e.printStackTrace();
            throw new MessagingException(909, "解压失败");
        }
        String text = null;
        try {
            text = new String(unzipped, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 扩展 高级搜索
     *
     * @param folderId 文件夹id
     * @param searchKey 搜索关键字
     * @param from 发件人
     * @param to 收件人
     * @param searchKeyPosi 关键字搜索位置
     * @param sortFieldNo 排序字段
     * @param ascending 升序或降序
     * @param pageNo 当前页数
     * @param pageSize 当前每页的条目数
     * @return List, 请求失败时为 null
     */
    public List advanceSearchMails(String folderId, String searchKey, String from, String to, int searchKeyPosi, int sortFieldNo,
            int ascending, int pageNo, int pageSize) {
        // importantFlag -1 and fetchBodyType 130 are fixed. A MessagingException is printed, not
        // thrown, and leaves mails as null, which the caller sees as a failed request.
        List mails = null;
        AdvanceSearchMailsRequest msgRequest = new AdvanceSearchMailsRequest();
        msgRequest.setUser(mUsername);
        msgRequest.setSearchKey(searchKey);
        msgRequest.setSearchKeyPosi(searchKeyPosi);
        msgRequest.setSortFieldNo(sortFieldNo);
        msgRequest.setAscending(ascending);
        msgRequest.setPageNo(pageNo);
        msgRequest.setPageSize(pageSize);
        msgRequest.setFrom(from);
        msgRequest.setImportantFlag(-1);
        msgRequest.setFetchBodyType(130);
        msgRequest.setTo(to);
        msgRequest.setFolderId(folderId);
        AdvanceSearchMailsResponse msgResponse = null;

        try {
            msgResponse = (AdvanceSearchMailsResponse) executeRequest(msgRequest, new AdvanceSearchMailsResponse(),
                    "advanceSearchMails", false);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        System.gc();
        if (msgResponse != null)
            mails = msgResponse.getMails();
        return mails;
    }

}
