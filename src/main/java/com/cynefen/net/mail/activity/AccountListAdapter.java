/*
 * Binds rows of an account cursor to account_list_item views for the account list shown by
 * MessageList. Each row shows the name from column 0, a non-negative count from column 1, a mark
 * when column 3 equals the default account UUID, and a delete button whose visibility follows
 * MessageList.showDelUser. The row and its delete button are both tagged with the column-3 UUID,
 * which AccountSelectedListener and DeleteAccountButtonListener read back on click.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;

final class AccountListAdapter extends CursorAdapter
{
  private ImageView defaultMark;
  private ImageView deleteButton;
  private TextView accountNameView;
  private TextView countView;
  final MessageList messageList;
  public final int stateIdle;
  public final int stateLoaded;
  public final int stateError;
  public final int stateEmpty;
  private Context context;
  private LayoutInflater inflater;

  public AccountListAdapter(MessageList messageList, Context context)
  {
    // Starts with a null cursor, so the list stays empty until changeCursor supplies one.
    super(context, null);
    this.messageList = messageList;
    this.stateIdle = 0;
    this.stateLoaded = 1;
    this.stateError = 2;
    this.stateEmpty = 3;
    this.context = context;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public final void bindView(View view, Context context, Cursor cursor)
  {
    this.defaultMark = ((ImageView)view.findViewById(R.id.account_list_radio));
    this.deleteButton = ((ImageView)view.findViewById(R.id.account_list_delaccount));
    if (this.messageList.showDelUser)
      this.deleteButton.setVisibility(View.VISIBLE);
    else
      this.deleteButton.setVisibility(View.INVISIBLE);
    this.accountNameView = ((TextView)view.findViewById(R.id.account_list_accountname));
    this.countView = ((TextView)view.findViewById(R.id.account_list_accountnumber));
    String accountName = cursor.getString(0);
    this.accountNameView.setText(accountName);
    int count = cursor.getInt(1);
    // Negative counts are shown as zero, so a count of -1 displays "0".
    if (count <= 0)
      count = 0;
    this.countView.setText("" + count);
    String defaultUuid = AccountManager.getInstance(this.messageList).getDefaultAccountUuid();
    // The default UUID must be non-null here because equals is called on it.
    boolean isDefault = defaultUuid.equals(cursor.getString(3));
    int visibility = View.VISIBLE;
    if (!isDefault)
      visibility = View.INVISIBLE;
    this.defaultMark.setVisibility(visibility);
    // Click handlers find the account only through this UUID tag, so both the row and the button
    // must carry it.
    view.setTag(cursor.getString(3));
    this.deleteButton.setTag(cursor.getString(3));
    // A new listener is attached on every bind because views are recycled and the button's tag
    // changes with the row.
    this.deleteButton.setOnClickListener(new DeleteAccountButtonListener(this));
  }

  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return this.inflater.inflate(R.layout.account_list_item, parent, false);
  }
}
