/*
 * Alert screen telling the user the default account has no more space, with the mailbox kind taken
 * from the account's getLSUriType value; the close button only finishes this activity.
 */
package com.cynefen.net.mail.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;

public class C35NoSpaceAlertActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alert);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);		
		
		Account account=AccountManager.getInstance(this).getDefaultAccount();
		int nType=account.getLSUriType();
		String nTypeName="";
		// Type 2 gives the own-mailbox label, 1 the group label and any other value an empty name;
		// with 0 the message then has two spaces side by side where the name would be.
		if(2==nType){
			nTypeName=this.getString(R.string.OwnMailBox);
		}else if(1==nType){			
			nTypeName=this.getString(R.string.Group);
		}
			
		TextView tvMessage = (TextView)findViewById(R.id.message);
		tvMessage.setText(this.getString(R.string.C35_met_max_record)+" "+nTypeName+" "+this.getString(R.string.C35_no_more_space));
		Button btnClose = (Button)findViewById(R.id.close);
		btnClose.setOnClickListener(new FinishOnClickListener(this));
	}
}
