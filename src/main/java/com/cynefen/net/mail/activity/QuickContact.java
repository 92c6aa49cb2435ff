/*
 * Shows a quick-action screen for one mail address. onCreate reads the account, display name and
 * address from the intent built by actionQuickContactIntent, trims them and fills the header.
 * onResume rebuilds the action list each time, based on whether the address is already a contact
 * and whether that contact has phone numbers, so changes made in the contacts app show on return.
 * fastOperate maps a chosen QuickContactInfo to its action. Call and SMS go through callOrSendmsg,
 * using the phomeNumbers field set during the rebuild. The contact picker's answer comes back in
 * onActivityResult, which opens the picked raw contact for editing.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.QuickContactInfo;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.util.ContactUitl;

import java.util.ArrayList;
import java.util.List;

public class QuickContact extends BaseActivity {
    /**
     * Request code of the contact picker that fastOperate starts and onActivityResult answers.
     */
    private static final int DISPATCH_SYSTEM_CONTACT = 100;
    public static final int SETFAVERATE = 1205;
    public static final int SETREAD = 1206;
    private Account account;
    private ImageView avatar;
    private String displayName;
    private ImageView imgBackBtn;
    LayoutInflater mInflater;
    private String mailAddress;
    private ListView operateList;
    /**
     * Set only in the existing-contact branch of showAndOperateQuickContactListView; the call and
     * SMS rows that read it through callOrSendmsg are added only when this list is non-empty.
     */
    ArrayList phomeNumbers;
    private TextView tvContact, tvContactEmailName;
    /**
     * Rows of the operation list; cleared and refilled on every resume before a new adapter is
     * set.
     */
    List quickContactInfolist = new ArrayList();

    /**
     * Packs the three extras that onCreate reads back under the same keys; the account is read
     * back with getSerializableExtra.
     */
    public static void actionQuickContactIntent(Context context, Account account,
            String displayName,
            String mailAddress) {
        Intent intent = new Intent(context, QuickContact.class);
        intent.putExtra("account", account);
        intent.putExtra("displayName", displayName);
        intent.putExtra("mailAddress", mailAddress);
        context.startActivity(intent);
    }

    /**
     * With exactly one number it dials or texts that number at once. Otherwise it shows a chooser
     * listing every number in order, and QuickContactDialogListener is told by the call flag
     * whether a pick means call or SMS.
     */
    private void callOrSendmsg(boolean call) {
        if (this.phomeNumbers.size() != 1) {
            // Several numbers: let the user pick one
            String[] items = new String[this.phomeNumbers.size()];
            for (int i = 0; i < this.phomeNumbers.size(); i++) {
                items[i] = (String) this.phomeNumbers.get(i);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_call_number_title));
            builder.setItems(items, new QuickContactDialogListener(this, call));
            builder.setPositiveButton(getString(R.string.dialog_cancel),
                    new QuickContactDismissListener(this));
            builder.create().show();
        } else if (call) {
            ContactUitl.makeCall(this, (String) this.phomeNumbers.get(0));
        } else {
            ContactUitl.sendSMS(this, (String) this.phomeNumbers.get(0));
        }
    }

    /**
     * The switch keys on the drawable id that showAndOperateQuickContactListView stored, so each
     * row's icon doubles as its action code; changing an icon there means changing the matching
     * case here. Unknown ids fall to default and do nothing. The view-contact case opens the
     * system picker and expects its answer in onActivityResult under DISPATCH_SYSTEM_CONTACT.
     */
    final void fastOperate(QuickContactInfo quickContactInfo) {
        switch (quickContactInfo.getPicture()) {
            case R.drawable.ic_call:
                callOrSendmsg(true);
                return;
            case R.drawable.ic_edit:
                ContactUitl.editContact(this, this.mailAddress);
                return;
            default:
                return;
            case R.drawable.ic_new_contact:
                ContactUitl.addContact(this, this.mailAddress, this.displayName);
                return;
            case R.drawable.ic_new_message:
                MessageCompose.actionCompose(this, this.account, this.mailAddress);
                return;
            case R.drawable.ic_sms:
                callOrSendmsg(false);
                return;
            case R.drawable.ic_view_contact:
                startActivityForResult(
                        new Intent("android.intent.action.PICK", Uri.parse("content://contacts/people")),
                        DISPATCH_SYSTEM_CONTACT);
                return;
        }
    }

    private ArrayList getphonenumbers(String emails) {
        return ContactUitl.getTelNumByMail(this, emails);
    }

    /**
     * Picks the rows from the contact state. An unknown address gets new email, add contact and
     * view contact. A known contact without phone numbers gets new email and edit contact. A known
     * contact with numbers gets call, SMS, new email and edit contact.
     */
    private void showAndOperateQuickContactListView() {
        if (!ContactUitl.contactIsExist(this, this.mailAddress)) {
            this.quickContactInfolist.clear();
            QuickContactInfo newMailItem = new QuickContactInfo();
            newMailItem.setOperate(getResources().getString(R.string.quick_new_email));
            newMailItem.setPicture(R.drawable.ic_new_message);
            this.quickContactInfolist.add(newMailItem);
            QuickContactInfo addContactItem = new QuickContactInfo();
            addContactItem.setOperate(getResources().getString(R.string.add_contact));
            addContactItem.setPicture(R.drawable.ic_new_contact);
            this.quickContactInfolist.add(addContactItem);
            QuickContactInfo viewContactItem = new QuickContactInfo();
            viewContactItem.setOperate(getResources().getString(R.string.view_contact));
            viewContactItem.setPicture(R.drawable.ic_view_contact);
            this.quickContactInfolist.add(viewContactItem);
        } else {
            this.quickContactInfolist.clear();
            // Numbers are looked up again on each rebuild, so a number added in the contacts app
            // turns into call and SMS rows when the screen returns.
            this.phomeNumbers = getphonenumbers(this.mailAddress);
            if (this.phomeNumbers == null || this.phomeNumbers.isEmpty()) {
                QuickContactInfo newMailItem = new QuickContactInfo();
                newMailItem.setOperate(getResources().getString(R.string.quick_new_email));
                newMailItem.setPicture(R.drawable.ic_new_message);
                this.quickContactInfolist.add(newMailItem);
                QuickContactInfo editContactItem = new QuickContactInfo();
                editContactItem.setOperate(getResources().getString(R.string.edit_contact));
                editContactItem.setPicture(R.drawable.ic_edit);
                this.quickContactInfolist.add(editContactItem);
            } else {
                QuickContactInfo callItem = new QuickContactInfo();
                callItem.setOperate(getResources().getString(R.string.contact_call));
                callItem.setPicture(R.drawable.ic_call);
                this.quickContactInfolist.add(callItem);
                QuickContactInfo smsItem = new QuickContactInfo();
                smsItem.setOperate(getResources().getString(R.string.contact_sms));
                smsItem.setPicture(R.drawable.ic_sms);
                this.quickContactInfolist.add(smsItem);
                QuickContactInfo newMailItem = new QuickContactInfo();
                newMailItem.setOperate(getResources().getString(R.string.quick_new_email));
                newMailItem.setPicture(R.drawable.ic_new_message);
                this.quickContactInfolist.add(newMailItem);
                QuickContactInfo editContactItem = new QuickContactInfo();
                editContactItem.setOperate(getResources().getString(R.string.edit_contact));
                editContactItem.setPicture(R.drawable.ic_edit);
                this.quickContactInfolist.add(editContactItem);
            }
        }
        // A fresh adapter is set after refilling so the list shows the new rows.
        this.operateList.setAdapter(new QuickContactAdapter(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DISPATCH_SYSTEM_CONTACT:
                // A result without data leaves the screen as it is.
                if (data != null) {
                    // The picked contact's id is the third segment of the returned path
                    String id = data.getData().getEncodedPath().split("/")[2];
                    // For a returned path such as /people/42, split gives "", "people" and "42",
                    // because of the leading slash, so index 2 is the id; a non-numeric segment
                    // makes parseInt throw.
                    int personid = Integer.parseInt(id);
                    // Opens the picked raw contact in edit mode, with the current address in the
                    // email extra.
                    Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(
                            "content://com.android.contacts/raw_contacts/" + personid));
                    intent.putExtra("email", this.mailAddress);
                    startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quick_contact_view);
        Intent intent = getIntent();
        this.account = (Account) intent.getSerializableExtra("account");
        this.displayName = intent.getStringExtra("displayName");
        this.mailAddress = intent.getStringExtra("mailAddress");
        // Extras may be absent, so trimming is null-guarded; a missing name or address stays null.
        if (this.displayName != null) {
            this.displayName = this.displayName.trim();
        }
        if (this.mailAddress != null) {
            this.mailAddress = this.mailAddress.trim();
        }
        // Without an account it sends the user to the main screen and finishes before any view is
        // looked up; finishing inside onCreate skips onResume, so the unbound views are not
        // touched.
        if (this.account == null) {
            MainActivity.actionMainAccount(this);
            finish();
            return;
        }
        this.mInflater = getLayoutInflater();
        this.operateList = (ListView) findViewById(R.id.contact_list_itm);
        this.operateList.setOnItemClickListener(new QuickContactItemClickListener(this));
        this.tvContact = (TextView) findViewById(R.id.list_item_entry_title);
        this.tvContact.setText(this.displayName);
        this.tvContactEmailName = (TextView) findViewById(R.id.list_item_entry_email);
        this.tvContactEmailName.setText(this.mailAddress);
        this.avatar = (ImageView) findViewById(R.id.list_item_entry_avatar);
        // The avatar is loaded here and again in onResume, so a photo changed in the contacts app
        // appears on return.
        this.avatar.setImageBitmap(ContactUitl.getImageByMailAddress(this.mailAddress, this));
        this.imgBackBtn = (ImageView) findViewById(R.id.iv_back);
        this.imgBackBtn.setOnClickListener(new QuickContactCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAndOperateQuickContactListView();
        this.avatar.setImageBitmap(ContactUitl.getImageByMailAddress(this.mailAddress, this));
    }
}
