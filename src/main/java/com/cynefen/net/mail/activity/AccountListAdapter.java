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

/**
 * Binds the account rows: name, count, default mark and delete button. The cursor starts null and
 * is supplied later by handler code 9.
 */
final class AccountListAdapter extends CursorAdapter
{
  private ImageView defaultMark;
  private ImageView deleteButton;
  private TextView accountNameView;
  private TextView countView;
  final MessageList messageList;
  /**
   * These constants are fixed at 0 to 3 and are never read within this class.
   */
  public final int stateIdle;
  public final int stateLoaded;
  public final int stateError;
  public final int stateEmpty;
  private Context context;
  private LayoutInflater inflater;

  public AccountListAdapter(MessageList paramMessageList, Context paramContext)
  {
    super(paramContext, null);
    this.messageList = paramMessageList;
    this.stateIdle = 0;
    this.stateLoaded = 1;
    this.stateError = 2;
    this.stateEmpty = 3;
    this.context = paramContext;
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    // Views are looked up on every bind and kept in fields, so the fields reflect only the most
    // recently bound row.
    this.defaultMark = ((ImageView)paramView.findViewById(R.id.account_list_radio));
    this.deleteButton = ((ImageView)paramView.findViewById(R.id.account_list_delaccount));
    // showDelUser selects VISIBLE (0) or INVISIBLE (4). INVISIBLE keeps the row layout from
    // shifting.
    if (this.messageList.showDelUser)
      this.deleteButton.setVisibility(0);
    else
      this.deleteButton.setVisibility(4);
    this.accountNameView = ((TextView)paramView.findViewById(R.id.account_list_accountname));
    this.countView = ((TextView)paramView.findViewById(R.id.account_list_accountnumber));
    String str1 = paramCursor.getString(0);
    this.accountNameView.setText(str1);
    int i = paramCursor.getInt(1);
    // A negative count from column 1 is shown as 0.
    if (i <= 0)
      i = 0;
    this.countView.setText("" + i);
    // Column 3 holds the account UUID. It tags both the row and the delete button, which
    // AccountSelectedListener and DeleteAccountButtonListener read back.
    String str2 = AccountManager.getInstance(this.messageList).getDefaultAccountUuid();
    ImageView localImageView = this.defaultMark;
    boolean bool = str2.equals(paramCursor.getString(3));
    int j = 0;
    if (!bool)
      j = 4;
    localImageView.setVisibility(j);
    paramView.setTag(paramCursor.getString(3));
    this.deleteButton.setTag(paramCursor.getString(3));
    // A new listener is attached on every bind.
    this.deleteButton.setOnClickListener(new DeleteAccountButtonListener(this));
  }

  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    return this.inflater.inflate(R.layout.account_list_item, paramViewGroup, false);
  }
}
