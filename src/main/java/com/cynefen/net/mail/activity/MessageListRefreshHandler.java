/*
 * Main-thread handler that applies list updates for MessageList, so background work posts numbered
 * messages here instead of touching views. Code 1 reports a new-message count, 2 an error string,
 * 4 requeries the adapter and 5 redraws after filtering. Code 6 ends a pull refresh, 7 compares
 * visible and total counts, and 8 and 9 install the message and account cursors. The helper
 * methods only enqueue messages, so the updates they request run later and in order.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class MessageListRefreshHandler extends Handler
{
  final MessageList messageList;

  MessageListRefreshHandler(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void refreshListView()
  {
    sendEmptyMessage(5);
  }

  public final void showFilterResult(int count)
  {
    // -1 asks for a requery, other negative counts post no count, and message 6 follows in every
    // case. For example, showFilterResult(3) queues message 1 with arg1 3 and then message 6.
    if (count == -1)
      sendEmptyMessage(4);
    else if (count >= 0)
      sendMessage(obtainMessage(1, count, 0));
    sendEmptyMessage(6);
  }

  public final void requeryAndRefresh()
  {
    sendEmptyMessage(4);
  }

  public final void showErrorMessage(int resId)
  {
    sendMessage(obtainMessage(2, resId, 0));
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // Zero new messages only shows a toast. A positive count resets the filter and reloads with
      // that count.
      if (message.arg1 == 0)
      {
        MailToast.makeText(this.messageList.mContext, R.string.no_new_message_toast, Toast.LENGTH_SHORT).show();
        break;
      }
      if (message.arg1 > 0)
      {
        MailToast.makeText(this.messageList.mContext, String.format(this.messageList.getString(R.string.new_message_toast), new Object[] { Integer.valueOf(message.arg1) }), Toast.LENGTH_SHORT).show();
        this.messageList.mFilter = 0;
        this.messageList.onLoadLocalMessages(message.arg1);
        // popupWindow must be non-null here because isShowing is called on it directly.
        if (this.messageList.popupWindow.isShowing())
          this.messageList.onRefreshAccountlist();
      }
      break;
    case 2:
      MailToast.makeText(this.messageList.mContext, this.messageList.getString(message.arg1), Toast.LENGTH_SHORT).show();
      // Footer state 2 is used for a missing or empty cursor, and 0 otherwise.
      if ((this.messageList.mAdapter.getCursor() == null) || (this.messageList.mAdapter.getCursor().getCount() == 0))
        this.messageList.updateFooterView(2);
      else
        this.messageList.updateFooterView(0);
      break;
    case 4:
      this.messageList.mAdapter.doRequery();
      this.messageList.mAdapter.refreshChecked();
      this.messageList.onUpdateTitle();
      break;
    case 5:
      this.messageList.mAdapter.notifyDataSetChanged();
      // With a filter active, emptiness is judged by the adapter's position list; otherwise it is
      // judged by the cursor's row count. Here a null cursor leaves the footer at 0, unlike cases
      // 2 and 6.
      if (this.messageList.mFilter != 0)
      {
        if (this.messageList.mAdapter.getPositionsList().size() == 0)
          this.messageList.updateFooterView(2);
        else
          this.messageList.updateFooterView(0);
      }
      else if ((this.messageList.mAdapter.getCursor() != null) && (this.messageList.mAdapter.getCursor().getCount() == 0))
        this.messageList.updateFooterView(2);
      else
        this.messageList.updateFooterView(0);
      this.messageList.onUpdateTitle();
      break;
    case 6:
      this.messageList.updateWidget = true;
      if ((this.messageList.mAdapter.getCursor() == null) || (this.messageList.mAdapter.getCursor().getCount() == 0))
        this.messageList.updateFooterView(2);
      else
        this.messageList.updateFooterView(0);
      this.messageList.pullView.endUpdate(this.messageList.mController.getLastUpdate(this.messageList.mAccount, "inbox"));
      break;
    case 7:
      this.messageList.compareVisibleCountAndTotalCount(this.messageList.mAdapter.getCursor());
      break;
    case 8:
      // Uses the same guard as LoadMessagesTask, so null or closed cursors are dropped.
      Cursor messageCursor = (Cursor)message.obj;
      if ((messageCursor != null) && (!messageCursor.isClosed()))
      {
        this.messageList.mAdapter.changeCursor(messageCursor);
        this.messageList.showMultiPanel();
        this.messageList.onUpdateTitle();
      }
      break;
    case 9:
      Cursor accountCursor = (Cursor)message.obj;
      // The cursor is installed without a null check, and the progress dialog is closed once the
      // account list arrives.
      this.messageList.mAdapterAccount.changeCursor(accountCursor);
      if ((this.messageList.mpDialog != null) && (this.messageList.mpDialog.isShowing()))
        this.messageList.mpDialog.dismiss();
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
