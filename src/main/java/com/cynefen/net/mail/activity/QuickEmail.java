/*
 * Shows quick actions for one received message. onCreate reads the uid, folder, sender, message id
 * and account uid from the extras, splits the sender into name and address, and builds a list
 * whose rows depend on whether the sender is a saved contact with phone numbers. doOperas maps a
 * tapped position back to its action by comparing the row label with the string resources, so
 * arrayOperasText must hold the labels in the same order as the adapter rows. The screen registers
 * with ActivityStackManager on create and pops itself on back, reply, reply all, forward and
 * non-trash delete. The list is rebuilt on every resume.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.ContactUitl;
import com.cynefen.net.mail.util.MailDialog;
import com.cynefen.net.mail.util.MailToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickEmail extends BaseActivity {
    private String folderName;
    private String fromAddress;
    private String fromName;
    private ImageView imgBack;
    Account mAccount;
    MessagingController messagingController;
    long messageId;
    /**
     * Set only by getListAdapter when the sender is a saved contact; the call and SMS rows that
     * use it exist only when it is non-empty.
     */
    ArrayList phomeNumbers;
    private ListView listOpears;
    private String uid;
    /**
     * Row labels in display order, rebuilt by getListFinalAdapter; doOperas indexes it by click
     * position.
     */
    private ArrayList arrayOperasText = new ArrayList();


    /**
     * One number is called or texted at once. With any other count, a chooser lists every number,
     * and QuickEmailDialogListener gets the call flag to tell the two actions apart.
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
            builder.setItems(items, new QuickEmailDialogListener(this, call));
            builder.setPositiveButton(getString(R.string.dialog_cancel),
                    new QuickEmailCancelListener(this));
            builder.create().show();
        } else if (call) {
            ContactUitl.makeCall(this, (String) this.phomeNumbers.get(0));
        } else {
            ContactUitl.sendSMS(this, (String) this.phomeNumbers.get(0));
        }
    }

    /**
     * Matching is by displayed text, so the labels of the different operations must stay distinct.
     * Reply, reply all and forward pop this screen from the stack before starting the composer.
     * Add and edit contact leave it open, so onResume can refresh the rows afterwards.
     */
    final void doOperas(int position) {
        if (((String) this.arrayOperasText.get(position)).equals(getString(R.string.quick_reply))) {
            ActivityStackManager.getInstance().popActivity(this);
            MessageCompose.actionReply(this, this.mAccount, this.uid, this.folderName, 0,
                    false);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.quick_reply_all))) {
            ActivityStackManager.getInstance().popActivity(this);
            MessageCompose.actionReply(this, this.mAccount, this.uid, this.folderName, 0, true);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.quick_forward))) {
            ActivityStackManager.getInstance().popActivity(this);
            MessageCompose.actionForward(this, this.mAccount, this.uid, this.folderName, 0);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.quick_delete))) {
            // Only a message in the folder named exactly "trash" needs confirmation. The deletion
            // itself is then left to QuickEmailDeleteListener.
            if (this.folderName.equals("trash")) {
                MailDialog.Builder builder = new MailDialog.Builder(this);
                builder.setTitle(getString(R.string.deletemail_alert_dlg_title));
                builder.setMessage(getString(R.string.delete_message_alert_dlg_body));
                builder.setPositiveButton(getString(R.string.dialog_confirm),
                        new QuickEmailDeleteListener(this));
                builder.setNegativeButton(getString(R.string.dialog_cancel),
                        new QuickEmailDismissListener(this));
                builder.create().show();
            } else {
                // Outside trash the message is deleted at once by messageId, a toast confirms it
                // and the screen closes.
                this.messagingController.deleteMessage(this.mAccount, this.messageId);
                MailToast.makeText(this, R.string.qucik_delete_eamil_message, Toast.LENGTH_SHORT).show();
                ActivityStackManager.getInstance().popActivity(this);
            }
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.add_contact))) {
            ContactUitl.addContact(this, this.fromAddress, this.fromName);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.edit_contact))) {
            ContactUitl.editContact(this, this.fromAddress);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.quick_call))) {
            callOrSendmsg(true);
        } else if (((String) this.arrayOperasText.get(position)).equals(
                getString(R.string.quick_msg))) {
            callOrSendmsg(false);
        }
    }

    /**
     * Chooses one of three row sets. A contact with numbers gets seven rows: call, SMS, edit,
     * reply, reply all, forward and delete. A contact without numbers gets five rows starting with
     * edit, and an unknown sender gets five rows starting with add contact. ids and textIds are
     * parallel arrays and must stay the same length and order.
     */
    private ListAdapter getListAdapter() {
        int[] textIds;
        int[] ids;
        if (ContactUitl.contactIsExist(this, this.fromAddress)) {
            this.phomeNumbers = ContactUitl.getTelNumByMail(this, this.fromAddress);
            if (this.phomeNumbers == null || this.phomeNumbers.isEmpty() || this.phomeNumbers.size() <= 0) {
                ids = new int[]{R.drawable.ic_edit, R.drawable.ic_email_reply, R.drawable.ic_email_reply_all, R.drawable.ic_forward, R.drawable.ic_delete};
                textIds = new int[]{R.string.edit_contact, R.string.quick_reply, R.string.quick_reply_all, R.string.quick_forward, R.string.quick_delete};
            } else {
                ids = new int[]{R.drawable.ic_call, R.drawable.ic_sms, R.drawable.ic_edit, R.drawable.ic_email_reply, R.drawable.ic_email_reply_all, R.drawable.ic_forward, R.drawable.ic_delete};
                textIds = new int[]{R.string.quick_call, R.string.quick_msg, R.string.edit_contact, R.string.quick_reply, R.string.quick_reply_all, R.string.quick_forward, R.string.quick_delete};
            }
        } else {
            ids = new int[]{R.drawable.ic_new_contact, R.drawable.ic_email_reply, R.drawable.ic_email_reply_all, R.drawable.ic_forward, R.drawable.ic_delete};
            textIds = new int[]{R.string.add_contact, R.string.quick_reply, R.string.quick_reply_all, R.string.quick_forward, R.string.quick_delete};
        }
        return getListFinalAdapter(ids, textIds);
    }

    /**
     * Each row becomes a map under the keys itemImage and itemText, which SimpleAdapter binds in
     * order to R.id.itemImage and R.id.itemText; an integer value given to an ImageView is used as
     * a drawable resource id. The labels are also copied into arrayOperasText at the same index,
     * which keeps doOperas positions aligned.
     */
    private ListAdapter getListFinalAdapter(int[] ids, int[] textIds) {
        this.arrayOperasText.clear();
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            String text = getString(textIds[i]);
            this.arrayOperasText.add(text);
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", ids[i]);
            map.put("itemText", text);
            listItem.add(map);
        }
        return new SimpleAdapter(this, listItem,
                                R.layout.quick_email_list_item,
                                new String[]{"itemImage", "itemText"},
                                new int[]{R.id.itemImage, R.id.itemText});
    }

    private void initViews() {
        this.imgBack = (ImageView) findViewById(R.id.quick_email_back);
        // Back here goes through QuickEmailBackListener rather than onBackPressed.
        this.imgBack.setOnClickListener(new QuickEmailBackListener(this));
        this.listOpears = (ListView) findViewById(R.id.quick_email_listview);
        this.listOpears.setAdapter(getListAdapter());
        this.listOpears.setOnItemClickListener(new QuickEmailItemClickListener(this));
    }

    /**
     * Pops this screen from ActivityStackManager before the default back handling, pairing with
     * the push in onCreate.
     */
    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quick_email);
        // Registers with ActivityStackManager; the popActivity calls in doOperas and onBackPressed
        // remove it again.
        ActivityStackManager.getInstance().pushActivity(this);
        this.messagingController = MessagingController.getInstance(getApplication());
        Bundle bundle = getIntent().getExtras();
        this.uid = bundle.getString("uid");
        this.folderName = bundle.getString("foldername");
        String fromWho = bundle.getString("fromwho");
        this.messageId = bundle.getLong("messageid");
        this.mAccount = AccountManager.getInstance(getBaseContext()).getAccount(
                bundle.getString("accountuid"));
        // Sender is given as "name<address>"
        if (fromWho != null && fromWho.contains("<")) {
            // The name is the text before the first "<"; if that text itself holds "@", only its
            // part before "@" is kept, so a bare address used as a name shows as its local part.
            this.fromName = fromWho.split("<")[0];
            if (this.fromName.contains("@")) {
                this.fromName = this.fromName.split("@")[0];
            }
        }
        if (!TextUtils.isEmpty(fromWho) && fromWho.contains("<")) {
            // For a sender of the form a<b>, split gives "a" and "b>", and dropping the last
            // character leaves b. This relies on the string ending with ">". Without "<", both the
            // name and the address stay null.
            this.fromAddress = fromWho.split("<")[1].substring(0, fromWho.split("<")[1].length() - 1);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The inbox-front flag is true only between onResume and onPause of this screen.
        GlobalVariable.setInboxFront(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        GlobalVariable.setInboxFront(true);
        // On first start the list is built twice, once in initViews and once here. Rebuilding on
        // every resume picks up a contact added or edited from this screen and realigns
        // arrayOperasText with the new rows.
        this.listOpears.setAdapter(getListAdapter());
        super.onResume();
    }
}
