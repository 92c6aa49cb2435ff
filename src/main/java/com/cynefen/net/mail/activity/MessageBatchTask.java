/*
 * Runs one bulk operation over a set of message ids in the background, in chunks, while a
 * horizontal progress dialog counts the ids handled. The operation code, 1 to 6, selects delete,
 * restore, mark read or unread, or favorite or unfavorite. onPreExecute shows the dialog, and
 * doInBackground sends each chunk to the controller and publishes progress. onPostExecute
 * dismisses the dialog, shows a toast for delete or restore, and refreshes MessageList.
 */
package com.cynefen.net.mail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class MessageBatchTask extends AsyncTask {
    final MessageList messageList;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * 1 is delete, 2 restore, 3 and 4 set read true and false, and 5 and 6 set favorite true and
     * false. Any other value sends nothing to the controller but still advances the progress and
     * refreshes the list.
     */
    private int operation;

    @Override
    protected final Object doInBackground(Object... params) {
        // params must be a Set array whose first set holds Long ids; that set is emptied before
        // the method returns.
        Set idSets[] = (Set[]) params;
        progressDialog.setMax(idSets[0].size());
        Set batch = new HashSet();

        int batchSize = 0;
        int inBatch = 0;
        int handled = 0;
        int published = 0;
        // Messages are processed in batches of at least 10
        int perBatch = (idSets[0].size() / 10) + 1;

        if (perBatch > 10)
            batchSize = perBatch;
        else
            batchSize = 10;

        Long id;
        // Progress is published once per id; published is incremented first, so the values run from 1 to
        // the set size.
        for (Iterator iterator = idSets[0].iterator(); iterator.hasNext(); publishProgress(new Integer[]{published})) {
            id = (Long) iterator.next();
            batch.add(id);
            inBatch++;
            handled++;
            // A chunk is flushed when it is full or at the last id, so a final partial chunk is
            // still sent. An empty set never reaches the controller, and the method returns 0.
            if (inBatch == batchSize || handled == idSets[0].size()) {
                switch (operation) {
                case 1:
                    messageList.mController.deleteMessages(messageList.mAccount, messageList.mFolderName, batch);
                    break;

                case 2:
                    messageList.mController.restoreMessages(messageList.mAccount, messageList.mFolderName, batch);
                    break;

                case 3:
                    messageList.mController.setRead(messageList.mAccount, messageList.mFolderName, batch, true);
                    break;

                case 4:
                    messageList.mController.setRead(messageList.mAccount, messageList.mFolderName, batch, false);
                    break;

                case 5:
                    messageList.mController.setFavorite(messageList.mAccount, messageList.mFolderName, batch, true);
                    break;

                case 6:
                    messageList.mController.setFavorite(messageList.mAccount, messageList.mFolderName, batch, false);
                    break;

                default:
                    break;
                }
                // The same set object is reused for the next chunk, so it is cleared after each
                // controller call.
                batch.clear();
                inBatch = 0;
            }
            published++;
        }

        batch.clear();
        idSets[0].clear();

        return Integer.valueOf(handled);
    }

    @Override
    protected final void onPostExecute(Object result) {
        int handled = ((Integer) result).intValue();
        progressDialog.dismiss();
        switch (operation) {

        case 1:
            MailToast.makeText(context, R.string.message_deleted_toast, Toast.LENGTH_LONG).show();
            // If the handled count differs from the adapter's real count, the list is reloaded
            // with the negated count. For example, deleting 5 of 30 gives onLoadLocalMessages(-5).
            // If every listed message was handled, the list reloads with the account's receive
            // limit instead.
            if (messageList.mAdapter.getRealCount() != handled) {
                messageList.onLoadLocalMessages(-handled);
            } else {
                messageList.onLoadLocalMessages(messageList.mAccount.getRecvMailLimit());
            }
            break;

        case 2:
            MailToast.makeText(context, R.string.restore_message_success, Toast.LENGTH_LONG).show();
            if (messageList.mAdapter.getRealCount() != handled) {
                messageList.onLoadLocalMessages(-handled);
            } else {
                messageList.onLoadLocalMessages(messageList.mAccount.getRecvMailLimit());
            }
            break;

        // Unfavoriting inside the favorite folder clears the selection and reloads; anywhere else
        // it takes the same requeryAndRefresh() path as operations 3 to 5.
        case 6:
            if (messageList.mFolderName.equals("favorite")) {
                messageList.mAdapter.getSelectedSet().clear();
                messageList.onLoadLocalMessages(-handled);
            } else {
                messageList.mHandler.requeryAndRefresh();
            }
            break;

        default:
            messageList.mHandler.requeryAndRefresh();
            break;
        }
        messageList.updateWidget = true;
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.dlg_message_list_progress_title);
        progressDialog.setMessage(messageList.getString(R.string.dlg_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, and the key listener consumes the first search press, so
        // neither key dismisses it while the task runs.
        progressDialog.setOnKeyListener(new BatchProgressKeyListener(MessageBatchTask.this));
        progressDialog.show();
        messageList.updateWidget = true;
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object values[]) {
        Integer progress[] = (Integer[]) values;
        progressDialog.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    public MessageBatchTask(MessageList list, Context dialogContext, int operationCode) {
        super();
        messageList = list;
        context = dialogContext;
        operation = operationCode;
    }
}
