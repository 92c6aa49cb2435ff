/*
 * Receives messaging callbacks for the message open in MessageView and turns them into UI updates
 * through the view and its mHandler. The headers, body and attachment callbacks act only when
 * their uid equals messageView.mMessageUid, so results for any other message are dropped. The
 * headers callback replaces messageView.mC35Message. The body callback then copies body text,
 * attachments and flags into that same object, so it needs the headers to have arrived first. Body
 * rendering resolves inline cid images or links plain-text URLs, may offer to load remote
 * pictures, and then queues an AttachmentRefresher. The start, finish and failure callbacks post
 * small Runnables that show or hide the loading page, the progress indicator or an error dialog.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35CompressItem;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.provider.AttachmentProvider;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.util.ApkUtil;
import com.cynefen.net.mail.util.AttachmentUtil;
import com.cynefen.net.mail.util.Regex;
import com.cynefen.net.mail.util.StringUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

final class MessageViewListener extends MessagingListener {

    /**
     * The view being served. Callbacks read its mMessageUid and mC35Message, write the row views
     * it holds, and send all UI work through it or its mHandler.
     */
    final MessageView messageView;

    MessageViewListener(MessageView messageView) {
        super();
        this.messageView = messageView;
    }

    // Points inline "cid:" images of the HTML body at the locally stored attachments.
    private static String embedCidImages(C35Message message) {
        // The first pass collects attachments that have a non-empty content id. The second pass
        // rewrites their src attributes in this HTML copy.
        String hyperText = message.getHyperText();
        List attachs = message.getAttachs();
        ArrayList cidAttachments = new ArrayList();
        Iterator attachIterator = attachs.iterator();

        // The outer loop walks every attachment. Once they are exhausted, the inner loop does the
        // replacements and returns the rewritten HTML.
        while (true) {
            Iterator cidIterator;
            if (!attachIterator.hasNext()) {
                cidIterator = cidAttachments.iterator();

                while (true) {
                    if (!cidIterator.hasNext()) {
                        return hyperText;
                    }

                    C35Attachment cidAttachment = (C35Attachment) cidIterator.next();
                    String cid = cidAttachment.getCid();
                    Uri attachmentUri = AttachmentProvider.getAttachmentUri(cidAttachment.getId());
                    // A cid attachment with no stored URI is skipped, so its src attribute keeps
                    // pointing at "cid:".
                    if (attachmentUri != null) {
                        // In the pattern, \s+ requires whitespace before src, and (?i) matches
                        // src="cid case-insensitively. (?-i) restores exact matching for the colon
                        // and the id, and \Q..\E makes any regex characters in the cid literal.
                        // Every occurrence is replaced. Example: with cid img1, ' SRC="cid:img1"'
                        // becomes ' src="<attachment uri>"'.
                        hyperText = hyperText.replaceAll("\\s+(?i)src=\"cid(?-i):\\Q" + cid + "\\E\"", " src=\"" + attachmentUri + "\"");
                    }
                }
            }

            C35Attachment attachment = (C35Attachment) attachIterator.next();
            if (StringUtil.isNotEmpty(attachment.getCid())) {
                cidAttachments.add(attachment);
            }
        }
    }

    // Collects the URLs held in the WebView cache database.
    private StringBuilder readWebViewCache() {
        StringBuilder urls = new StringBuilder();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            // Any failure, such as a missing file, is only
            // logged, and whatever was appended so far is returned, which may be nothing.
            database = SQLiteDatabase.openDatabase(this.messageView.getDatabasePath("webviewCache.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            // Reads every row of the cache table. Each url is appended with no separator, so
            // callers can only test whether a URL occurs somewhere in the result.
            cursor = database.rawQuery("select * from cache", new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    urls.append(cursor.getString(cursor.getColumnIndex("url")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // Empty when the database could not be opened or the table holds no rows.
        return urls;
    }

    /**
     * Collects, in order, the src values of img tags written exactly as <img src="http: by
     * repeatedly finding such a tag and cutting the text past the URL just taken. The caller
     * passes lowercased text, so tags in any case are found.
     */
    private static List extractHttpImageUrls(String html) {
        ArrayList urls = new ArrayList();

        String url;
        while (html.contains("<img src=\"http:")) {
            String rest = html.substring(html.indexOf("<img src=\"http:"));
            url = rest.substring(10, rest.indexOf("\"", 10));
            urls.add(url);
            // The text is cut to start one character past the first occurrence of the URL, which
            // skips its closing quote, and the next search runs on the rest.
            int index = html.indexOf(url);
            html = html.substring(url.length() + index + 1);
        }

        return urls;
    }

    /**
     * Links web URLs in plain text and wraps it as an HTML page. A match at offset 0 or directly
     * after '@' is copied unchanged, so the host part of an e-mail address is not turned into a
     * link. Null when all three attempts fail.
     */
    private static String formatPlainTextBody(String text) {
        Matcher matcher = Regex.WEB_URL_PATTERN.matcher(text);
        StringBuffer buffer = new StringBuffer();

        int start;
        while (matcher.find()) {
            start = matcher.start();
            if (start != 0 && text.charAt(start - 1) != '@') {
                matcher.appendReplacement(buffer, "<a href=\"$0\">$0</a>");
            } else {
                matcher.appendReplacement(buffer, "$0");
            }
        }

        // Adds the text after the last match. When nothing matched, the buffer holds the whole
        // input.
        matcher.appendTail(buffer);
        int attempt = 0;

        // Up to three attempts.
        while (true) {
            int nextAttempt = attempt + 1;
            // attempt takes the values 0, 1 and 2. On the fourth pass, with attempt at 3, null is
            // returned.
            if (attempt >= 3) {
                return null;
            }

            try {
                StringBuffer html = new StringBuffer();
                html.append("<html><body>");
                // Turns \r\n or \n line breaks into <br>. A lone \r is left as it is.
                html.append(buffer.toString().replaceAll("\r?\n", "<br>"));
                html.append("</body></html>");
                String page = html.toString();
                // Both buffers are cleared only after the page string exists. A failed attempt
                // therefore leaves buffer intact for the retry.
                buffer.setLength(0);
                html.setLength(0);
                return page;
            } catch (RuntimeException e) {
                Debug.e("MessageView", "loadMessageForViewBodyAvailable()->RuntimeException:" + e.getMessage());
            } finally {
                System.gc();
            }

            attempt = nextAttempt;
        }
    }

    /**
     * Builds one row per attachment that has no cid and passes each row to mHandler.addAttachment.
     * Archive entries become child rows of the attachment's row. It does nothing when uid is not
     * the open message. When the list is null or empty, addAttachment gets null. When every
     * attachment is inline, no row and no null are sent.
     */
    void renderC35Attachments(C35Message message, String uid) {
        Debug.i("MessageView", "renderC35Attachments start---->mMessageUid = " + this.messageView.mMessageUid + "  uid = " + uid);
        if (this.messageView.mMessageUid.equals(uid)) {
            List attachs = message.getAttachs();
            if (attachs != null) {
                Debug.d("MessageView", "atts.size() = " + attachs.size());
            } else {
                Debug.e("MessageView", "atts.size() = null");
            }
            List compressItems = message.getCompressItems();
            if (compressItems != null) {
                Debug.d("MessageView", "items.size() = " + compressItems.size());
            } else {
                Debug.e("MessageView", "items.size() = null");
            }
            if (attachs != null && attachs.size() > 0) {
                for (C35Attachment attachment : (List<C35Attachment>) attachs) {
                    // Inline (cid) images belong to the body, not to the attachment list
                    if (StringUtil.isNotEmpty(attachment.getCid())) {
                        // An inline image that is not yet downloaded (down state 0) makes the
                        // handler offer to show pictures. The attachment itself gets no row.
                        if (attachment.getDownState() == 0) {
                            this.messageView.mHandler.showShowPictures(true);
                        }
                        continue;
                    }
                    LayoutInflater inflater = this.messageView.getLayoutInflater();
                    // A fresh row is inflated for each attachment and stored in
                    // messageView.attachmentView, which the rest of this iteration reads and
                    // finally passes to the handler.
                    this.messageView.attachmentView = inflater.inflate(R.layout.message_view_attachment, null);
                    LinearLayout compressLayout = (LinearLayout) this.messageView.attachmentView.findViewById(R.id.compressitems);
                    // Entries are listed only when the attachment reports from 1 to 50 items. A
                    // count of 0, or one over 50, shows the too_much_item notice and hides the
                    // entry list instead. A negative count, or a null item list, matches no branch
                    // and leaves the row as inflated.
                    if (compressItems != null && compressItems.size() > 0 && attachment.getCompressItemNum() <= 50
                            && attachment.getCompressItemNum() > 0) {
                        for (C35CompressItem item : (List<C35CompressItem>) compressItems) {
                            // Only items whose attach id equals this attachment's id are shown
                            // under its row.
                            if (item.getAttachId().equals(attachment.getId())) {
                                this.messageView.compressitemView = inflater.inflate(R.layout.message_view_compressitem, null);
                                compressLayout.addView(this.messageView.compressitemView);
                                AttachmentViewHolder itemHolder = new AttachmentViewHolder(this.messageView);
                                // The holder's attachment is marked compressed and given the
                                // entry's size, name and id (as sID) before the buttons are wired
                                // to it.
                                itemHolder.setAttachment(attachment);
                                itemHolder.getAttachment().setCompress(true);
                                itemHolder.getAttachment().setFileSize(item.getFileSize());
                                itemHolder.getAttachment().setFileName(item.getFileName());
                                itemHolder.getAttachment().setsID(item.getId());
                                TextView nameView = (TextView) this.messageView.compressitemView.findViewById(R.id.attachment_name);
                                TextView sizeView = (TextView) this.messageView.compressitemView.findViewById(R.id.attachment_info);
                                ImageView iconView = (ImageView) this.messageView.compressitemView.findViewById(R.id.attachment_icon);
                                iconView.setImageBitmap(AttachmentUtil.getInstance(this.messageView)
                                        .selectFileIcon(itemHolder.getAttachment().getFileName()));
                                Button openButton = (Button) this.messageView.compressitemView.findViewById(R.id.view);
                                Button saveButton = (Button) this.messageView.compressitemView.findViewById(R.id.save);
                                Button cancelButton = (Button) this.messageView.compressitemView.findViewById(R.id.cancel);
                                ImageView downloadView = (ImageView) this.messageView.compressitemView.findViewById(R.id.downloadchildfile);
                                ProgressBar progressBar = (ProgressBar) this.messageView.compressitemView.findViewById(R.id.att_progressBar);
                                // Progress is looked up by the entry id turned into a string, the
                                // same key recordProgress uses below.
                                int attProgress = GlobalVariable.getAttProgress(String.valueOf(item.getId()));
                                // A down state of 0 means not downloaded yet. A positive
                                // progress means a download is running, so cancel and the progress
                                // bar replace the download button.
                                if (item.getDownState() == 0) {
                                    openButton.setVisibility(View.GONE);
                                    saveButton.setVisibility(View.GONE);
                                    cancelButton.setVisibility(View.GONE);
                                    downloadView.setVisibility(View.VISIBLE);
                                    if (attProgress > 0) {
                                        openButton.setVisibility(View.GONE);
                                        saveButton.setVisibility(View.GONE);
                                        downloadView.setVisibility(View.GONE);
                                        cancelButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(attProgress);
                                    }
                                } else {
                                    openButton.setVisibility(View.VISIBLE);
                                    saveButton.setVisibility(View.VISIBLE);
                                    downloadView.setVisibility(View.GONE);
                                    cancelButton.setVisibility(View.GONE);
                                    // A downloaded entry that still has positive progress recorded
                                    // gets it reset to -1, so a later render does not show a
                                    // running download.
                                    if (attProgress > 0) {
                                        GlobalVariable.recordProgress(String.valueOf(item.getId()), -1);
                                    }
                                }
                                // The holder keeps each widget, and every clickable widget carries
                                // the holder as its tag. The single click handler in messageView
                                // can then find the entry from the clicked view.
                                itemHolder.tertiaryButton = cancelButton;
                                itemHolder.primaryButton = openButton;
                                itemHolder.secondaryButton = saveButton;
                                itemHolder.thumbnail = downloadView;
                                itemHolder.typeIcon = iconView;
                                itemHolder.progressBar = progressBar;
                                cancelButton.setTag(itemHolder);
                                cancelButton.setOnClickListener(this.messageView);
                                saveButton.setTag(itemHolder);
                                saveButton.setOnClickListener(this.messageView);
                                // Only the text between the first and second colon of the entry
                                // name is shown. Example: 'a:b.txt' shows 'b.txt'.
                                nameView.setText(item.getFileName().split(":")[1]);
                                openButton.setOnClickListener(this.messageView);
                                openButton.setTag(itemHolder);
                                downloadView.setOnClickListener(this.messageView);
                                downloadView.setTag(itemHolder);
                                sizeView.setText(MessageView.formatSize(item.getFileSize()));
                                this.messageView.compressitemView.setTag(itemHolder);
                                // A stored preview bitmap is looked up by the parent attachment's
                                // id, not the entry's. When one exists it replaces the type icon,
                                // and continue skips the APK icon lookup.
                                Bitmap preview = this.messageView.getC35PreviewIcon(attachment.getId());
                                if (preview != null) {
                                    iconView.setImageBitmap(preview);
                                    continue;
                                }
                                // For .apk names the package icon is read from the attachment's
                                // path. When that path is null or empty, it is read from the local
                                // store URI's path plus "_att", a separator and the attachment id.
                                // Example: store path /s and id 7 give /s_att/7.
                                if (itemHolder.getAttachment().getFileName().endsWith(".apk")) {
                                    try {
                                        Drawable drawable = ApkUtil.showUninstallAPKIcon(this.messageView,
                                                itemHolder.getAttachment().getPath() != null && !itemHolder.getAttachment().getPath().equals("")
                                                ? itemHolder.getAttachment().getPath()
                                                : new StringBuilder(String.valueOf(new URI(this.messageView.mAccount.getLocalStoreUri())
                                                .getPath())).append("_att").append(File.separator)
                                                .append(itemHolder.getAttachment().getId()).toString());
                                        if (drawable != null) {
                                            itemHolder.typeIcon.setImageDrawable(drawable);
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (attachment.getCompressItemNum() == 0) {
                        this.messageView.attachmentView.findViewById(R.id.too_much_item).setVisibility(View.VISIBLE);
                        compressLayout.setVisibility(View.GONE);
                    } else if (attachment.getCompressItemNum() > 50) {
                        this.messageView.attachmentView.findViewById(R.id.too_much_item).setVisibility(View.VISIBLE);
                        compressLayout.setVisibility(View.GONE);
                    }
                    // The attachment's own row is marked not compressed, and its holder keeps the
                    // entry list as its container.
                    AttachmentViewHolder holder = new AttachmentViewHolder(this.messageView);
                    holder.setAttachment(attachment);
                    holder.getAttachment().setCompress(false);
                    TextView nameView = (TextView) this.messageView.attachmentView.findViewById(R.id.attachment_name);
                    TextView sizeView = (TextView) this.messageView.attachmentView.findViewById(R.id.attachment_info);
                    ImageView iconView = (ImageView) this.messageView.attachmentView.findViewById(R.id.attachment_icon);
                    TextView expandView = (TextView) this.messageView.attachmentView.findViewById(R.id.attach_unfold);
                    iconView.setImageBitmap(AttachmentUtil.getInstance(this.messageView).selectFileIcon(holder.getAttachment().getFileName()));
                    holder.container = compressLayout;
                    Button openButton = (Button) this.messageView.attachmentView.findViewById(R.id.view);
                    // The expand toggle appears only when at least one entry row was added above.
                    if (compressLayout.getChildCount() > 0) {
                        expandView.setVisibility(View.VISIBLE);
                    }
                    Button saveButton = (Button) this.messageView.attachmentView.findViewById(R.id.save);
                    Button cancelButton = (Button) this.messageView.attachmentView.findViewById(R.id.cancel);
                    ImageView downloadView = (ImageView) this.messageView.attachmentView.findViewById(R.id.download);
                    ProgressBar progressBar = (ProgressBar) this.messageView.attachmentView.findViewById(R.id.att_progressBar);
                    // Uses the same download-state rules as the entry rows, keyed directly by the
                    // attachment id.
                    int attProgress = GlobalVariable.getAttProgress(attachment.getId());
                    if (attachment.getDownState() == 0) {
                        openButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        downloadView.setVisibility(View.VISIBLE);
                        if (attProgress > 0) {
                            openButton.setVisibility(View.GONE);
                            saveButton.setVisibility(View.GONE);
                            downloadView.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(attProgress);
                        }
                    } else {
                        openButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        downloadView.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        if (attProgress > 0) {
                            GlobalVariable.recordProgress(holder.getAttachment().getId(), -1);
                        }
                    }
                    holder.tertiaryButton = cancelButton;
                    holder.primaryButton = openButton;
                    holder.secondaryButton = saveButton;
                    holder.thumbnail = downloadView;
                    holder.typeIcon = iconView;
                    holder.progressBar = progressBar;
                    // Unlike entry holders, the attachment holder also keeps the expand toggle,
                    // which is clickable and tagged with the holder as well.
                    holder.titleText = expandView;
                    cancelButton.setTag(holder);
                    cancelButton.setOnClickListener(this.messageView);
                    expandView.setTag(holder);
                    expandView.setOnClickListener(this.messageView);
                    saveButton.setTag(holder);
                    saveButton.setOnClickListener(this.messageView);
                    nameView.setText(holder.getAttachment().getFileName());
                    openButton.setOnClickListener(this.messageView);
                    openButton.setTag(holder);
                    downloadView.setOnClickListener(this.messageView);
                    downloadView.setTag(holder);
                    sizeView.setText(MessageView.formatSize(attachment.getFileSize()));
                    this.messageView.attachmentView.setTag(holder);
                    Bitmap preview = this.messageView.getC35PreviewIcon(attachment.getId());
                    if (preview != null) {
                        iconView.setImageBitmap(preview);
                    } else if (holder.getAttachment().getFileName().endsWith(".apk")) {
                        try {
                            Drawable drawable = ApkUtil.showUninstallAPKIcon(this.messageView,
                                    holder.getAttachment().getPath() != null && !holder.getAttachment().getPath().equals("")
                                    ? holder.getAttachment().getPath()
                                    : new StringBuilder(String.valueOf(new URI(this.messageView.mAccount.getLocalStoreUri())
                                    .getPath())).append("_att").append(File.separator).append(holder.getAttachment().getId())
                                    .toString());
                            if (drawable != null) {
                                holder.typeIcon.setImageDrawable(drawable);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    Debug.i("MessageView", "renderC35Attachments atts = " + attachs.toString());
                    // The open uid is checked again before each row is handed over, so a row is
                    // added only while uid is still the open message.
                    if (this.messageView.mMessageUid.equals(uid)) {
                        this.messageView.mHandler.addAttachment(this.messageView.attachmentView);
                    }
                }
                return;
            }
            // Reached when the attachment list is null or empty; the handler then receives null.
            this.messageView.mHandler.addAttachment(null);
        }
    }

    /**
     * Copies the loaded body, attachments and download flag into the open message and marks it
     * read. It renders the HTML body with cid images resolved, or else the linked plain text. It
     * may offer to load remote pictures and finally queues an AttachmentRefresher. Calls for any
     * other uid are ignored.
     */
    @Override
    public final void loadMessageForViewBodyAvailable(Account account, String uid, C35Message message) {
        Debug.d("MessageView", "start ----loadMessageForViewBodyAvailable()->uid = " + uid);
        if (this.messageView.mMessageUid.equals(uid)) {
            // Writes into mC35Message, which the headers callback must already have set for this
            // uid.
            this.messageView.mC35Message.setHyperText(message.getHyperText());
            this.messageView.mC35Message.setPlainText(message.getPlainText());
            this.messageView.mC35Message.setAttachs(message.getAttachs());
            this.messageView.mC35Message.setRead(1);
            Debug.d("MessageView", "message.getDownFalg() = " + message.getDownFalg());
            this.messageView.mC35Message.setDownFalg(message.getDownFalg());

            try {
                String body;
                if (StringUtil.isNotEmpty(message.getHyperText())) {
                    body = embedCidImages(message);
                    this.messageView.mHandler.initContent(body);
                } else {
                    body = message.getPlainText();
                    // A null plain body is treated as empty, so formatting yields an empty page
                    // rather than failing.
                    if (body == null) {
                        body = "";
                    }

                    String page = formatPlainTextBody(body);
                    // When all three formatting attempts fail, an empty string is shown.
                    this.messageView.mHandler.initContent(page != null ? page : "");
                }

                // Offer to show remote pictures that are not yet in the WebView cache
                if (body != null && body.toLowerCase().contains("<img ") && body.toLowerCase().contains("src=\"http://") && this.messageView.mC35Message != null) {
                    // The URLs come from the lowercased body, so they are lowercase. They are
                    // compared against the lowercased cache text below.
                    List imageUrls = extractHttpImageUrls(body.toLowerCase());
                    if (!imageUrls.isEmpty()) {
                        // The cache database is read only when at least one URL was found.
                        StringBuilder cachedUrls = this.readWebViewCache();
                        Iterator urlIterator = imageUrls.iterator();

                        while (urlIterator.hasNext()) {
                            String imageUrl = (String) urlIterator.next();
                            // Every URL missing from the cache, while pictures are not yet shown,
                            // sends the offer, so it can be sent once for each such URL.
                            if (!cachedUrls.toString().toLowerCase().contains(imageUrl) && !this.messageView.isPicShown()) {
                                this.messageView.mHandler.showShowPictures(true);
                            }
                        }
                    }
                }

                // Queued on the view's handler together with this listener, the message and the
                // uid. It sits inside the try, so it is skipped when rendering throws.
                this.messageView.mHandler.post(new AttachmentRefresher(this, message, uid));
                Debug.d("MessageView", "end ----loadMessageForViewBodyAvailable()->uid = " + uid);
            } catch (Exception e) {
                // Any exception while rendering is only logged, and the view keeps whatever
                // content was set before.
                Debug.e("MessageView", "loadMessageForViewBodyAvailable()->e.getMessage():" + e.getMessage(), e);
            }
        }
    }

    /**
     * Shows the view_failed text as the content. Unlike the headers and body callbacks, it does
     * not compare uid with the open message.
     */
    @Override
    public final void loadMessageForViewFailed(Account account, String uid, String reason) {
        Debug.i("MessageView", "loadMessageForViewFailed():" + reason);
        this.messageView.mHandler.initContent(this.messageView.getString(R.string.view_failed));
    }

    /**
     * Tells the handler the load is complete, then queues hiding of the progress indicator, for
     * any uid.
     */
    @Override
    public final void loadMessageForViewFinished(Account account, String uid, C35Message message) {
        this.messageView.mHandler.loadMegComplete();
        this.messageView.mHandler.post(new HideProgressTask(this));
    }

    /**
     * Makes the header message the open message and sends the subject, sender, split send time,
     * friendly To and Cc strings, an attachment flag, a Bundle of recipient names and addresses,
     * and the labels to the handler. Calls for any other uid are ignored.
     */
    @Override
    public final void loadMessageForViewHeadersAvailable(Account account, String messageId, C35Message message) {
        Debug.v("MessageView", "start ----loadMessageForViewHeadersAvailable()->uid = " + messageId);
        if (this.messageView.mMessageUid.equals(messageId)) {
            // 元数据可用后，设置相关变量
            this.messageView.mC35Message = message;

            String subject = message.getSubject();
            String from = message.getFrom();
            String sendTime = message.getSendTime();
            // sendTime needs at least one space. The first token is the date and the second the
            // time. Example: 'D T' gives date 'D' and time 'T'.
            String[] parts = sendTime.split(" ");
            String date = parts[0];
            String time = parts[1];
            ArrayList<String> toAddresses = new ArrayList<String>();
            ArrayList<String> toNames = new ArrayList<String>();
            // The list's string form, bracketed as in '[a, b]', has its first and last characters
            // cut off below before it is parsed.
            String to = message.getTo().toString();
            List<String> toList = message.getTo();
            Bundle contacts = new Bundle();
            for (String entry : toList) {
                if (!TextUtils.isEmpty(entry) && entry.contains("<")) {
                    String name = entry.split("<")[0];
                    String address = (entry.split("<")[1]).substring(0, (entry.split("<")[1]).length() - 1);
                    toAddresses.add(address);
                    toNames.add(name);
                }
            }
            contacts.putStringArrayList("keyNameTo", toNames);
            contacts.putStringArrayList("keyAddressTo", toAddresses);
            String tos = Address.toFriendly(Address.parse(to.substring(1, to.length() - 1)));
            ArrayList<String> ccAddresses = new ArrayList<String>();
            ArrayList<String> ccNames = new ArrayList<String>();
            String cc = message.getCc().toString();
            List<String> ccList = message.getCc();
            for (String entry : ccList) {
                if (!TextUtils.isEmpty(entry) && entry.contains("<")) {
                    String name = entry.split("<")[0];
                    String address = (entry.split("<")[1]).substring(0, (entry.split("<")[1]).length() - 1);
                    ccAddresses.add(address);
                    ccNames.add(name);
                    // The Cc keys are put only when at least one Cc entry contains '<', so the
                    // Bundle may lack keyNameCc and keyAddressCc. The To keys are always present,
                    // possibly as empty lists.
                    contacts.putStringArrayList("keyNameCc", ccNames);
                    contacts.putStringArrayList("keyAddressCc", ccAddresses);
                }
            }
            String ccs = Address.toFriendly(Address.parse(cc.substring(1, cc.length() - 1)));
            int attachSize = message.getAttachSize();
            // The attachment flag comes from the header's attachment size, not from the attachment
            // list.
            boolean hasAttachments = attachSize > 0;
            if (this.messageView.mMessageUid.equals(messageId)) {
                this.messageView.mHandler.setHeaders(subject, from, date, time, tos, ccs, hasAttachments, contacts);
                this.messageView.mHandler.setLabels(message.getLabels());
            }
            Debug.v("MessageView", "end ----loadMessageForViewHeadersAvailable()->uid = " + messageId);
        }
    }

    /**
     * Queues hiding of the progress indicator, clears the content with the bundled empty page and
     * tells the handler to report low memory.
     */
    @Override
    public final void loadMessageForViewOutOfMemory() {
        this.messageView.mHandler.post(new HideLowMemoryProgressTask(this));
        this.messageView.loadUrl("file:///android_asset/empty.html");
        this.messageView.mHandler.showOnLowMemory();
    }

    /**
     * Queues the loading page and the progress indicator for any uid.
     */
    @Override
    public final void loadMessageForViewStarted(String uid) {
        this.messageView.mHandler.post(new ShowLoadingTask(this));
    }

    /**
     * Replaces the content with the load_view_failed text and maps the exception type to a status
     * string id. The id is then sent to the handler as message 1208, with status_network_error as
     * the default.
     */
    @Override
    public final void loadRemoteMessageForViewFailed(Account account, String uid, MessagingException exception) {
        super.loadRemoteMessageForViewFailed(account, uid, exception);
        Debug.d("MessageView", "loadRemoteMessageForViewFailed  " + exception.getExceptionType());
        this.messageView.loadDataWithBaseURL("email://", messageView.getString(R.string.load_view_failed), "text/html", "utf-8", null);
        int resId = R.string.status_network_error;
        if (exception instanceof MessagingException) {
            Debug.d("MessageView", "synchronizeMailboxFailed()->me.getExceptionType() = " + exception.getExceptionType());
            switch (exception.getExceptionType()) {
                // Example: type 35 sends error_connect_error, while a type that is not listed,
                // such as 1, keeps status_network_error.
                case 5:
                    resId = R.string.error_out_of_memory;
                    break;
                case 35:
                    resId = R.string.error_connect_error;
                    break;
                case 37:
                    resId = R.string.error_disk_io_error;
                    break;
                case 38:
                    resId = R.string.error_server_io_error;
                    break;
                case 303:
                    resId = R.string.error_code_connect_error;
                    break;
                case 313:
                    // Type 313 shows the deleted-message dialog on the UI thread. resId is left
                    // unchanged, so the default network error id is still sent.
                    messageView.runOnUiThread(new ShowErrorDialogTask(this));
                    break;
                case 902:
                    resId = R.string.error_code_login_no;
                    break;
                default:
                    break;
            }
        }
        Message msg = new Message();
        msg.what = 1208;
        // The resource id is boxed to an Integer in obj.
        msg.obj = resId;
        messageView.mHandler.sendMessage(msg);
    }

    /**
     * Runs the base class behaviour and logs; nothing else changes on screen.
     */
    @Override
    public final void loadRemoteMessageForViewFinished(Account account, String uid) {
        super.loadRemoteMessageForViewFinished(account, uid);
        Debug.d("MessageView", "loadRemoteMessageForViewFinished");
    }

    /**
     * Runs the base class behaviour, then has the handler start its update dialog.
     */
    @Override
    public final void loadRemoteMessageForViewStarted(Account account, String uid) {
        super.loadRemoteMessageForViewStarted(account, uid);
        this.messageView.mHandler.startUpdateHandlerDialog();
        Debug.d("MessageView", "loadRemoteMessageForViewStarted");
    }

    /**
     * When the synced message is the open one, it is treated as a finished remote load. That call
     * here only runs the base class behaviour and logs.
     */
    @Override
    public final void synchronizeMailboxNewMessage(Account account, String folder, C35Message message, int count) {
        super.synchronizeMailboxNewMessage(account, folder, message, count);
        Debug.d("MessageView", "synchronizeMailboxNewMessage");
        if (message.getMailId().equals(this.messageView.mMessageUid)) {
            Debug.d("MessageView", "current refersh");
            this.loadRemoteMessageForViewFinished(account, message.getMailId());
        }

    }
}
