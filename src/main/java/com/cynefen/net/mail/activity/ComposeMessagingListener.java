/*
 * Fills the MessageCompose screen from the source message of a reply, reply-all, forward or draft
 * edit, as its load callbacks arrive. The headers callback comes first: it stores the message in
 * mSourceC35Message, sets subject and recipients and removes repeated addresses. The body callback
 * then copies attachments and both texts into that stored message and runs processSourceMessage on
 * the UI thread. That step shows the quoted text and posts the attachment tasks. Start, finish and
 * failure are signalled to the compose handler as empty messages 1 and 2.
 */
package com.cynefen.net.mail.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.provider.AttachmentProvider;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.util.Utility;

import java.util.ArrayList;
import java.util.List;

final class ComposeMessagingListener extends MessagingListener {
    final MessageCompose compose;

    ComposeMessagingListener(MessageCompose compose) {
        this.compose = compose;
    }

    /**
     * Fills one recipient field from the bracketed string form of an address list, making the
     * field and its add-contact button visible first. Strings of length 2 or less, such as "[]",
     * are skipped, so fields for empty lists stay as they were.
     */
    private void addRecipients(MultiAutoCompleteTextView addressView, String addressList, ImageButton addButton) {
        if (addressList != null && addressList.length() > 2) {
            addressView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            // strip the surrounding brackets of the list's string form
            for (Address address : Address.parse(addressList.substring(1, addressList.length() - 1))) {
                compose.addAddress(addressView, address.toString());
            }
        }
    }

    /**
     * Rewrites each address field, To then Cc then Bcc, so that an address given more than once,
     * by Address.equals, appears only once. A kept field is cleared and refilled with each address
     * followed by a comma, so its text ends in ",".
     */
    private static void dedupeAddresses(MultiAutoCompleteTextView... addressViews) {
        for (MultiAutoCompleteTextView addressView : addressViews) {
            // stops at the first missing or hidden field
            if (addressView == null || addressView.getVisibility() != View.VISIBLE) {
                break;
            }
            Address[] addresses = Address.parse(addressView.getText().toString());
            List<Address> uniqueAddresses = new ArrayList<>();
            for (Address address : addresses) {
                uniqueAddresses.add(address);
            }
            // For "a, b, a" the pair (0,2) removes the first "a" from the copy, leaving "b, a".
            // Each address removes one copy at most, so of n equal ones the last stays.
            int i = 0;
            while (i < addresses.length) {
                Address address = addresses[i];
                int j = i + 1;
                while (j < addresses.length) {
                    if (address.equals(addresses[j])) {
                        // remove(Object) drops the first equal element of the copy, which is the
                        // earlier occurrence, not the one at index j.
                        uniqueAddresses.remove(addresses[j]);
                        break;
                    }
                    j++;
                }
                i++;
            }
            // When the field parses to no addresses, its text is left untouched.
            if (!uniqueAddresses.isEmpty()) {
                addressView.setText("");
                for (Address unique : uniqueAddresses) {
                    addressView.append(unique.toString() + ",");
                }
            }
        }
    }

    /**
     * Returns the HTML body with each src="cid:..." reference to an inline attachment replaced by
     * that attachment's provider URI. For example, ' SRC="cid:a1"' becomes ' src="' + uri + '"'.
     * An attachment whose URI is null keeps its cid reference. The caller ensures the HTML body is
     * not null.
     */
    private static String resolveInlineImages(C35Message c35Message) {
        String hyperText = c35Message.getHyperText();
        List<C35Attachment> inlineAttachments = new ArrayList<>();
        for (C35Attachment c35Attachment : c35Message.getAttachs()) {
            if (StringUtil.isNotEmpty(c35Attachment.getCid())) {
                inlineAttachments.add(c35Attachment);
            }
        }
        // Two passes: first collect the attachments with a non-empty cid, then rewrite the HTML
        // once for each of them.
        for (C35Attachment inlineAttachment : inlineAttachments) {
            String cid = inlineAttachment.getCid();
            Uri attachmentUri = AttachmentProvider.getAttachmentUri(inlineAttachment.getId());
            if (attachmentUri != null) {
                // \Q...\E makes the cid match literally even if it holds regex characters. Case is
                // ignored for "src" and "cid" but not for the id itself, and at least one
                // whitespace must come before src.
                hyperText = hyperText.replaceAll("\\s+(?i)src=\"cid(?-i):\\Q" + cid + "\\E\"", " src=\"" + attachmentUri + "\"");
            }
        }
        return hyperText;
    }

    /**
     * Shows the source message according to the intent action. Reply, reply-all and forward render
     * the body as HTML in the quoted-text view, preferring the HTML body and otherwise converting
     * the plain text with pText2Html. A draft edit instead puts the plain text into the editable
     * body. It runs on the UI thread through ProcessSourceMessageTask because it touches views.
     */
    protected final void processSourceMessage(C35Message c35Message) {
        String pText2Html;
        String action = compose.getIntent().getAction();
        if ("com.cynefen.net.mail.intent.action.REPLY".equals(action) || "com.cynefen.net.mail.intent.action.REPLY_ALL".equals(action)) {
            if (c35Message.getHyperText() != null) {
                pText2Html = resolveInlineImages(c35Message);
            } else {
                String plainText = c35Message.getPlainText();
                pText2Html = compose.pText2Html(plainText);
            }
            compose.mQuotedTextBar.setVisibility(View.VISIBLE);
            compose.mQuotedText.setVisibility(View.VISIBLE);
            compose.mQuotedText.loadDataWithBaseURL("email://", pText2Html, "text/html", "utf-8", null);
        } else if ("com.cynefen.net.mail.intent.action.FORWARD".equals(action)) {
            if (c35Message.getHyperText() != null) {
                pText2Html = resolveInlineImages(c35Message);
            } else {
                String plainText = c35Message.getPlainText();
                pText2Html = compose.pText2Html(plainText);
            }
            compose.mQuotedTextBar.setVisibility(View.VISIBLE);
            compose.mQuotedText.setVisibility(View.VISIBLE);
            compose.mQuotedText.loadDataWithBaseURL("email://", pText2Html, "text/html", "utf-8", null);
            // Posted to mHandler, so forwarded attachments are added after this pass finishes;
            // once only (a screen restored after rotation has them back already).
            if (!compose.mSourceMessageProcessed) {
                compose.mHandler.post(new AddForwardAttachmentsTask(this, c35Message));
            }
        } else if ("com.cynefen.net.mail.intent.action.EDIT_DRAFT".equals(action)) {
            // For a draft only the plain text is restored; the HTML body is not shown.
            String plainText = c35Message.getPlainText();
            if (plainText != null) {
                compose.mMessageContentView.setText(plainText);
            }
            // mSourceMessageProcessed is still false on the first pass, since it is set only at
            // the end of this method.
            if (!compose.mSourceMessageProcessed) {
                compose.mHandler.post(new AddDraftAttachmentsTask(this, c35Message));
            }
        }
        // These last steps run for every action, so even an action matching no branch marks the
        // source as processed and clears mDraftNeedsSaving.
        compose.setNewMessageFocus();
        compose.mSourceMessageProcessed = true;
        MessageCompose.mDraftNeedsSaving = false;
    }

    @Override
    public final void loadMessageForViewBodyAvailable(Account account, String mailId, C35Message c35Message) {
        super.loadMessageForViewBodyAvailable(account, mailId, c35Message);
        compose.mSourceC35Message.setAttachs(c35Message.getAttachs());
        compose.mSourceC35Message.setHyperText(c35Message.getHyperText());
        compose.mSourceC35Message.setPlainText(c35Message.getPlainText());
        compose.runOnUiThread(new ProcessSourceMessageTask(this, c35Message));
    }

    @Override
    public final void loadMessageForViewFailed(Account account, String mailId, String code, String reason) {
        super.loadMessageForViewFailed(account, mailId, code, reason);
        // Failure and finish both send empty message 2 to mHandler, the same signal; start sends
        // 1.
        compose.mHandler.sendEmptyMessage(2);
    }

    @Override
    public final void loadMessageForViewFinished(Account account, String mailId, C35Message c35Message) {
        super.loadMessageForViewFinished(account, mailId, c35Message);
        compose.mHandler.sendEmptyMessage(2);
    }

    @Override
    public final void loadMessageForViewHeadersAvailable(Account account, String mailId, C35Message c35Message) {
        super.loadMessageForViewHeadersAvailable(account, mailId, c35Message);
        compose.mSourceC35Message = c35Message;
        String action = compose.getIntent().getAction();
        if ("com.cynefen.net.mail.intent.action.REPLY".equals(action) || "com.cynefen.net.mail.intent.action.REPLY_ALL".equals(action) || "com.cynefen.net.mail.intent.action.EDIT_DRAFT".equals(action)) {
            if (c35Message.getSubject() != null) {
                compose.mSubjectView.setText("com.cynefen.net.mail.intent.action.EDIT_DRAFT".equals(action) ? c35Message.getSubject() : "Re:" + c35Message.getSubject());
            } else {
                compose.mSubjectView.setText("com.cynefen.net.mail.intent.action.EDIT_DRAFT".equals(action) ? "" : "Re:");
            }
            if ("com.cynefen.net.mail.intent.action.EDIT_DRAFT".equals(action)) {
                // Draft recipients come from the bracketed string forms of the To, Cc and Bcc
                // lists; addRecipients strips the brackets.
                String toList = c35Message.getTo().toString();
                String ccList = c35Message.getCc().toString();
                String bccList = c35Message.getBcc().toString();
                addRecipients(compose.mToView, toList, compose.addcontactToto);
                addRecipients(compose.mCcView, ccList, compose.addcontactTocc);
                addRecipients(compose.mBccView, bccList, compose.addcontactTobcc);
            } else {
                String from = c35Message.getFrom();
                Address[] replyAddresses = Address.parse(c35Message.getReplyTo());
                Address[] fromAddresses = Address.parse(from);
                // The reply goes to the Reply-To addresses when any parse, else to From.
                // replyAddresses then holds whichever was used, so reply-all can leave those out
                // of Cc.
                if (replyAddresses.length > 0) {
                    compose.addAddresses(compose.mToView, replyAddresses);
                } else {
                    compose.addAddresses(compose.mToView, fromAddresses);
                    replyAddresses = fromAddresses;
                }
                if ("com.cynefen.net.mail.intent.action.REPLY_ALL".equals(action)) {
                    String toList = c35Message.getTo().toString();
                    // Reply-all also adds every original To address except the account's own,
                    // compared ignoring case; repeats with the sender are handled by the dedupe at
                    // the end.
                    for (Address address : Address.parse(toList.substring(1, toList.length() - 1))) {
                        if (!address.getAddress().equalsIgnoreCase(compose.mAccount.getEmail())) {
                            compose.addAddress(compose.mToView, address.toString());
                        }
                    }
                    String ccList = c35Message.getCc().toString();
                    Address[] ccAddresses = Address.parse(ccList.substring(1, ccList.length() - 1));
                    // The Cc field and its button are made visible only when the original had Cc
                    // addresses; ones already used as reply targets are skipped.
                    if (ccAddresses.length > 0) {
                        for (Address ccAddress : ccAddresses) {
                            if (!Utility.arrayContains(replyAddresses, ccAddress)) {
                                compose.addAddress(compose.mCcView, ccAddress.toString());
                            }
                        }
                        compose.mCcView.setVisibility(View.VISIBLE);
                        compose.addcontactTocc.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if ("com.cynefen.net.mail.intent.action.FORWARD".equals(action)) {
            if (c35Message.getSubject() != null) {
                compose.mSubjectView.setText("Fw:" + c35Message.getSubject());
            } else {
                compose.mSubjectView.setText("Fw:");
            }
        }
        // Runs after all fields are filled. Since it stops at the first hidden field, a hidden Cc
        // leaves Bcc unchecked as well.
        dedupeAddresses(compose.mToView, compose.mCcView, compose.mBccView);
    }

    @Override
    public final void loadMessageForViewStarted(String mailId) {
        super.loadMessageForViewStarted(mailId);
        // Message 1 to the compose handler marks the start of loading.
        compose.mHandler.sendEmptyMessage(1);
    }
}
