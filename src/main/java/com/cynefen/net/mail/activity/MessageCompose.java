/*
 * Runs the mail compose screen for new mail, reply, reply-all, forward, draft editing and share or
 * mailto intents. The static action methods put the account uuid, folder, source message uid,
 * flags and a custom action into an Intent; onCreate resolves the account, builds the views, and
 * either prefills from a share intent or registers mC35Listener and asks MessagingController to
 * load the source message. Edits, picked contacts and picked files land in the three address
 * fields, the subject, the body and the attachment rows, and each row's tag is an AttachmentTag.
 * Send validates the recipients and then runs SendMessageTask on a new thread; save and a
 * 30-second timer trigger draft saves. createC35Message assembles the message from the fields, any
 * quoted source text and the attachment rows, and the static mDraftNeedsSaving flag decides
 * whether Back asks to save.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.adapter.EmailAddressAutoCompletedAdapter;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.LocalStore.LocalFolder;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.util.HtmlToText;
import com.cynefen.net.mail.util.MailDialog;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.MimeUtility;
import com.cynefen.net.mail.util.Regex;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Matcher;

/**
 * Keeps compose state in two places: plain fields for the account, source message and draft ids,
 * and the child views of mAttachments, whose tags carry the attachment data that createC35Message
 * and onSaveInstanceState read back.
 */
public class MessageCompose extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MessageCompose";

	/**
	 * Request code for AttachmentPicker; onActivityResult uses it to choose the attachment branch.
	 */
	private static final int ACTIVITY_REQUEST_PICK_ATTACHMENT = 1;

	/**
	 * Request code for FetchContacts; the result is appended to whichever address field has focus.
	 */
	private static final int ACTIVITY_REQUEST_ADD_RECIPIENTS = 2;

	/**
	 * Dialog id shown by onKeyDown when Back is pressed with unsaved edits and built in
	 * onCreateDialog.
	 */
	private static final int DIALOG_SAVE_DRAFT = 1;

	/**
	 * Name of the private shared-preferences file that holds a running attachment size counter
	 * under ATTACHMENT_SIZE.
	 */
	public static final String ATTACHMENT_DATA = "attachment data";

	/**
	 * Key of the running attachment size; onCreate resets it to 0 and deleting an attachment row
	 * subtracts that row's size.
	 */
	public static final String ATTACHMENT_SIZE = "attachment size";

	public static final String ATTACHMENT_PATH = "attachmentpath";

	/**
	 * Extra that the attachment picker returns with the chosen file size; onActivityResult reads
	 * it with a default of 0.
	 */
	public static final String EXTRA_ATTACHMENT_SIZE = "attachmentSize";

	public static final String EXTRA_ATTACHMENT_NAME = "attachmentName";

	private static final int PUSH_CHECK_ERROR = 100;

	/**
	 * Columns queried from the content resolver in addAttachment to fill a missing name or size.
	 */
	private static final String[] ATTACHMENT_META_COLUMNS = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

	/**
	 * Custom actions set by actionReply, actionForward and actionEditDraft; onCreate and
	 * createC35Message branch on them to load the source message and quote it.
	 */
	private static final String ACTION_REPLY = "com.cynefen.net.mail.intent.action.REPLY";

	private static final String ACTION_REPLY_ALL = "com.cynefen.net.mail.intent.action.REPLY_ALL";

	private static final String ACTION_EDIT_DRAFT = "com.cynefen.net.mail.intent.action.EDIT_DRAFT";

	private static final String ACTION_FORWARD = "com.cynefen.net.mail.intent.action.FORWARD";

	/**
	 * Intent extras written by the static action methods and read back in onCreate.
	 */
	private static final String EXTRA_ACCOUNT_UUID = "account_uuid";

	private static final String EXTRA_FOLDER = "folder";

	private static final String EXTRA_MESSAGE = "message";

	/**
	 * Carries the isbody value; onCreate treats a missing value (-1) as no request to load inbox
	 * uids, and isDownLoadAll treats exactly 1 as a full download.
	 */
	private static final String EXTRA_FLAGS = "flags";

	/**
	 * Bundle keys for state kept across recreation; the source-processed flag is also read in
	 * onCreate, before the source message is loaded.
	 */
	private static final String STATE_KEY_ATTACHMENTS = "com.cynefen.net.mail.activity.MessageCompose.attachments";

	private static final String STATE_KEY_CC_SHOWN = "com.cynefen.net.mail.activity.MessageCompose.ccShown";

	private static final String STATE_KEY_BCC_SHOWN = "com.cynefen.net.mail.activity.MessageCompose.bccShown";

	private static final String STATE_KEY_QUOTED_TEXT_SHOWN = "com.cynefen.net.mail.activity.MessageCompose.quotedTextShown";

	private static final String STATE_KEY_SOURCE_MESSAGE_PROCED = "com.cynefen.net.mail.activity.MessageCompose.stateKeySourceMessageProced";

	private static final String STATE_KEY_DRAFT_UID = "com.cynefen.net.mail.activity.MessageCompose.draftUid";

	/**
	 * Static, so it is shared by every instance of this screen; it is set true by quoted-text
	 * removal, attachment removal and activity results, and cleared by send, save, discard,
	 * prefill and restore, and onKeyDown reads it.
	 */
	static boolean mDraftNeedsSaving = false;

	/**
	 * Extra key used by the one-address actionCompose; initPrmAndContactDate puts its value into
	 * the To field.
	 */
	private static final String MAIL_QUICKCPNTACT = "mail";

	/**
	 * Opens a blank compose screen for the given account, with no action, so onCreate loads no
	 * source message.
	 */
	public static void actionCompose(Context context, Account account) {
		Intent compose = new Intent(context, MessageCompose.class);
		compose.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		context.startActivity(compose);
	}

	/**
	 * Like the plain compose action, but the address is later put into the To field by
	 * initPrmAndContactDate.
	 */
	public static void actionCompose(Context context, Account account, String mailAdress) {
		Intent compose = new Intent(context, MessageCompose.class);
		compose.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		compose.putExtra(MAIL_QUICKCPNTACT, mailAdress);
		context.startActivity(compose);
	}

	/**
	 * Builds the same intent as actionCompose but returns it without starting it.
	 */
	public static Intent getActionComposeIntent(Context context, Account account) {
		Intent compose = new Intent(context, MessageCompose.class);
		compose.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		return compose;
	}

	/**
	 * The same extras are used for reply and reply-all; only the action differs, and
	 * createC35Message handles both the same way.
	 */
	public static void actionReply(Context context, Account account, String sourceMessageUid,
			String folder, Integer isbody, boolean replyAll) {
		Intent i = new Intent(context, MessageCompose.class);
		i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		i.putExtra(EXTRA_FOLDER, folder);
		i.putExtra(EXTRA_MESSAGE, sourceMessageUid);
		i.putExtra(EXTRA_FLAGS, isbody);
		if (replyAll) {
			i.setAction(ACTION_REPLY_ALL);
		} else {
			i.setAction(ACTION_REPLY);
		}
		context.startActivity(i);
	}

	/**
	 * Forward keeps the source uid and folder so createC35Message can add the forwarded header and
	 * quote the source body.
	 */
	public static void actionForward(Context context, Account account, String sourceMessageUid,
			String folder, Integer isbody) {
		Intent i = new Intent(context, MessageCompose.class);
		i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		i.putExtra(EXTRA_FOLDER, folder);
		i.putExtra(EXTRA_MESSAGE, sourceMessageUid);
		i.putExtra(EXTRA_FLAGS, isbody);

		i.setAction(ACTION_FORWARD);

		context.startActivity(i);
	}

	/**
	 * No flags extra is set, so onCreate reads -1 and skips loading inbox uids; the message uid
	 * becomes mDraftUid.
	 */
	public static void actionEditDraft(Context context, Account account, String sourceMessageUid,
			String folder) {
		Intent i = new Intent(context, MessageCompose.class);
		i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		i.putExtra(EXTRA_FOLDER, folder);
		i.putExtra(EXTRA_MESSAGE, sourceMessageUid);
		i.setAction(ACTION_EDIT_DRAFT);

		context.startActivity(i);
	}

	/**
	 * Resolved in onCreate from the uuid extra or the default account; when neither resolves, the
	 * screen finishes before any view is set up.
	 */
	Account mAccount;

	/**
	 * This identifies the message being replied to or forwarded. It is not set
	 * if this is a new message.
	 */
	C35Message mSourceC35Message = null;

	/**
	 * Indicates that the source message has been processed.
	 */
	boolean mSourceMessageProcessed = false;

	MultiAutoCompleteTextView mToView;

	MultiAutoCompleteTextView mCcView;

	MultiAutoCompleteTextView mBccView;

	/**
	 * Add-contact buttons beside To, Cc and Bcc; the Cc and Bcc ones are shown and hidden together
	 * with their fields.
	 */
	ImageButton addcontactToto;

	ImageButton addcontactTobcc;

	ImageButton addcontactTocc;

	EditText mSubjectView;

	EditText mMessageContentView;

	WebView mQuotedText;

	Button mSendButton;

	private LinearLayout mAttachments;

	View mQuotedTextBar;

	private ImageButton mQuotedTextDelete;

	private Button mDiscardButton;

	private Button mSaveButton;

	/**
	 * Uid of the draft being edited; kept across recreation and used as the mail id in
	 * createC35Message for ACTION_EDIT_DRAFT.
	 */
	private String mDraftUid;

	/**
	 * Created in onResume and cancelled and nulled in onPause, so the auto-save task runs only
	 * while the screen is in front.
	 */
	private Timer mTimer;

	/**
	 * The most recently saved draft; saveDraft reuses its mail id so each save replaces the
	 * earlier copy instead of adding a new one.
	 */
	C35Message saveMessage;

	private EmailAddressAutoCompletedAdapter mAddressAdapter;

	/**
	 * Separate lock objects: one serializes starting sends, the other serializes saveDraft; they
	 * do not exclude each other.
	 */
	private Object mNowSendMailLocker = new Object();

	private Object mSaveDraftLocker = new Object();

	MessagingController mMessagingController;

	/**
	 * Registered in onCreate only for reply, forward and draft actions, and removed in onPause and
	 * onDestroy.
	 */
	ComposeMessagingListener mC35Listener = new ComposeMessagingListener(this);

	/**
	 * Compose view handler
	 */
	Handler mHandler = new ComposeHandler(this);

	private String mSourceMessageUid;

	/**
	 * Folder of the source message; "sent" or "search" makes createC35Message clear the mail id.
	 */
	private String mFolder;

	private boolean isDownLoadAll;

	private static final int MSG_PROGRESS_ON = 1;

	private static final int MSG_PROGRESS_OFF = 2;

	private static final int MSG_SKIPPED_ATTACHMENTS = 4;

	/**
	 * Codes posted to mHandler: saveDraft posts MSG_SAVED_DRAFT and onDiscard posts
	 * MSG_DISCARDED_DRAFT.
	 */
	private static final int MSG_SAVED_DRAFT = 5;

	private static final int MSG_DISCARDED_DRAFT = 6;

	/**
	 * Filled in onCreate from the local folder when a flags extra is present; it stays null when
	 * loading fails.
	 */
	private ArrayList uids;

	/**
	 * One watcher instance is attached to all three address fields, the subject and the body.
	 */
	private TextWatcher watcher = new ComposeTextWatcher(this);

	/**
	 * Bundle key that holds the visibility of the Cc add-contact button, read back in
	 * onRestoreInstanceState.
	 */
	private static final String ADDCONTACTTOTO = "com.cynefen.net.mail.activity.MessageCompose.addcontactTocc";

	private static final String ADDCONTACTOBCC = "com.cynefen.net.mail.activity.MessageCompose.addcontactToBcc";

	/**
	 * Holds the latest validation toast so its gravity can be set before it is shown.
	 */
	private Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Pushed onto the shared activity stack here and popped in onBackPressed.
		ActivityStackManager activityStack = ActivityStackManager.getInstance();
		activityStack.pushActivity(this);
		setContentView(R.layout.message_compose);

		String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
		if (accountUuid == null) {
			mAccount = AccountManager.getInstance(this).getDefaultAccount();
		} else {
			mAccount = AccountManager.getInstance(this).getAccount(
					getIntent().getStringExtra(EXTRA_ACCOUNT_UUID));
		}

		if (mAccount == null) {
			MainActivity.actionMainAccount(this);
			finish();
			return;
		}

		// Each new compose screen starts the shared attachment size counter at 0; commit writes it
		// synchronously before any attachment is added.
		SharedPreferences.Editor editor = this.getSharedPreferences(ATTACHMENT_DATA, MODE_PRIVATE)
				.edit();
		editor.putLong(ATTACHMENT_SIZE, 0);
		editor.commit();

		// The adapter must exist before initView, which attaches it to the three address fields.
		mAddressAdapter = new EmailAddressAutoCompletedAdapter(this, mAccount);

		initView();
		registerListener();

		// Restores the processed flag before the source message is requested, so a recreated
		// screen can tell the source was already applied.
		if (savedInstanceState != null) {
			mSourceMessageProcessed = savedInstanceState.getBoolean(STATE_KEY_SOURCE_MESSAGE_PROCED,
					false);
		}

		final String action = getIntent().getAction();

		// load intent action
		isDownLoadAll(getIntent());
		// Share, view and sendto intents prefill fields from their extras and data; every other
		// action only records the folder and source uid for the load below.
		if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SENDTO.equals(action)
				|| Intent.ACTION_SEND.equals(action)
				|| Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			initFromIntent(getIntent());
		} else {
			mFolder = getIntent().getStringExtra(EXTRA_FOLDER);
			mSourceMessageUid = getIntent().getStringExtra(EXTRA_MESSAGE);

		}

		// The containListener check avoids registering the same listener twice; createC35Message
		// dereferences mSourceC35Message for reply and forward, so the source must be set before
		// sending or saving those.
		if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action)
				|| ACTION_FORWARD.equals(action) || ACTION_EDIT_DRAFT.equals(action)) {
			if (!mMessagingController.containListener(mC35Listener))
				mMessagingController.addListener(mC35Listener);
			mMessagingController.loadC35MessageForView(mAccount, mSourceMessageUid, mC35Listener,
					this);
			
			PushMailWidget.forceUpdate(this);
			// For draft editing the source uid is itself the draft's id, so later saves reuse it.
			if (ACTION_EDIT_DRAFT.equals(action)) {
				mDraftUid = getIntent().getStringExtra(EXTRA_MESSAGE);
			}
		}

		// Any flags value other than the -1 default, including 0, triggers loading every inbox uid
		// from the local folder; a MessagingException is only printed.
		int flags = getIntent().getIntExtra(EXTRA_FLAGS, -1);
		if (flags != -1) {
			try {
				LocalFolder localFolder = (LocalFolder) Store.getInstance(mAccount.getLocalStoreUri(),
						getApplication()).getFolder(mAccount, mFolder);
				uids = localFolder.getAllUidForInbox();
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
		updateTitle();

		// Runs last, so these extras overwrite any To text set earlier; if both are present, the
		// "mail" extra wins because it is applied second.
		initPrmAndContactDate();
	}

	@Override
	public void onBackPressed() {
		ActivityStackManager activityStack = ActivityStackManager.getInstance();
		activityStack.popActivity(this);
		super.onBackPressed();
	}

	/**
	 * Dedupes all three address fields on the calling thread before the task reads them, then
	 * sends on a new thread; the lock covers only starting the task.
	 */
	final void nowSendMail() {
		synchronized (mNowSendMailLocker) {
			mDraftNeedsSaving = false;
			initToContent(mToView, mCcView, mBccView);
			final SendMessageTask task = new SendMessageTask(MessageCompose.this);
			new Thread(task).start();
		}
	}

	/**
	 * Disables Save against a second tap, starts the save on its own thread and finishes at once,
	 * so the save can complete after the screen is gone.
	 */
	final void onSave() {
		mSaveButton.setEnabled(false);

		final SaveDraftTask task = new SaveDraftTask(MessageCompose.this);
		new Thread(task).start();
		mDraftNeedsSaving = false;
		finish();
	}

	private void onAddAttachment() {
		Intent i = new Intent(this, AttachmentPicker.class);
		startActivityForResult(i, ACTIVITY_REQUEST_PICK_ATTACHMENT);
	}

	/**
	 * Shows Cc and Bcc along with their add-contact buttons; there is no menu path that hides them
	 * again.
	 */
	private void onAddCcBcc() {
		mCcView.setVisibility(View.VISIBLE);
		mBccView.setVisibility(View.VISIBLE);
		addcontactTocc.setVisibility(View.VISIBLE);
		addcontactTobcc.setVisibility(View.VISIBLE);
	}

	/**
	 * FetchContacts returns its pick to onActivityResult, which writes it into the focused field,
	 * so callers request focus first.
	 */
	private void onAddRecipients() {
		Intent i = new Intent(this, FetchContacts.class);
		startActivityForResult(i, ACTIVITY_REQUEST_ADD_RECIPIENTS);
	}

	/**
	 * Posts the discard notice to the handler before finishing, and clears the dirty flag so no
	 * save prompt follows.
	 */
	final void onDiscard() {
		mHandler.sendEmptyMessage(MSG_DISCARDED_DRAFT);
		mDraftNeedsSaving = false;
		finish();
	}

	/**
	 * Checks run in order: To non-empty, every non-empty field parses as valid addresses, a
	 * network connection, then free storage. Each failure re-enables Send, which onClick disabled,
	 * and returns; checkSubject runs only when all pass.
	 */
	private void onSend() {

		if (mToView.getText().toString().trim().length() == 0) {
			mToView.setError(getString(R.string.express_verify_noto));
			toast = MailToast.makeText(getApplicationContext(),
					getString(R.string.express_verify_noto), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 6, 2);
			toast.show();
			mSendButton.setEnabled(true);
			return;
		}

		if (!checkSendTo(this.mToView, this.mCcView, this.mBccView)) {
			mSendButton.setEnabled(true);
			return;
		}

		if (!ShowNoConnectionActivity.isConnectInternet(this)) {
			ShowNoConnectionActivity.actionShowNoConnectionActivity(this);
			mSendButton.setEnabled(true);
			return;
		}

		if (StoreDirectory.isNoAvailableStore(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), C35NoSpaceAlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			mSendButton.setEnabled(true);
			return;
		}

		checkSubject();
	}

	/**
	 * An empty or blank subject asks for confirmation through the Send listeners; otherwise it
	 * shows a sending toast, starts the send and finishes.
	 */
	private void checkSubject() {
		// 检查主题是否为空
		if (mSubjectView.getText().toString().trim().length() == 0 || mSubjectView.getText().toString() == null) {
			MailDialog.Builder builder = new MailDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.message_compose_subject_empty))
					.setMessage(getResources().getString(R.string.message_compose_subject_warning))
					.setPositiveButton(getResources().getString(R.string.continue_action),
							new SendConfirmListener(this))
					.setNegativeButton(getResources().getString(R.string.cancel_action),
							new SendCancelListener(this));
			builder.create().show();
		} else {
			MailToast.makeText(this, getString(R.string.mailsending), Toast.LENGTH_LONG).show();
			nowSendMail();
			finish();
		}
	}

	private void initView() {
		// Controller is a process-wide instance fetched once here and reused for loading the
		// source message and for listener bookkeeping.
		mMessagingController = MessagingController.getInstance(getApplication());
		mToView = (MultiAutoCompleteTextView) findViewById(R.id.to);
		mCcView = (MultiAutoCompleteTextView) findViewById(R.id.cc);
		mBccView = (MultiAutoCompleteTextView) findViewById(R.id.bcc);
		addcontactToto = (ImageButton) findViewById(R.id.add_contact_to);
		addcontactTocc = (ImageButton) findViewById(R.id.add_contact_cc);
		addcontactTobcc = (ImageButton) findViewById(R.id.add_contact_bcc);

		mSubjectView = (EditText) findViewById(R.id.subject);
		mAttachments = (LinearLayout) findViewById(R.id.attachments);
		mMessageContentView = (EditText) findViewById(R.id.message_content);
		mQuotedTextBar = findViewById(R.id.quoted_text_bar);
		mQuotedTextDelete = (ImageButton) findViewById(R.id.quoted_text_delete);
		mQuotedText = (WebView) findViewById(R.id.quoted_text);
		mSendButton = (Button) findViewById(R.id.send);
		mSaveButton = (Button) findViewById(R.id.save);
		mDiscardButton = (Button) findViewById(R.id.discard);

		// With a signature enabled, the body starts with six blank lines and a dashed rule above
		// the signature, leaving room to type above it.
		if (mAccount.isSignatureOpen()) {
			mMessageContentView.setText("\n\n\n\n\n\n---------------------------\n"
					+ mAccount.getMailSignature());
		}

		// Hidden until a source message is quoted; createC35Message includes quoted text only when
		// this bar is visible.
		mQuotedTextBar.setVisibility(View.GONE);
		mToView.setAdapter(mAddressAdapter);
		// Suggestions appear after the first typed character, and Rfc822Tokenizer splits entries
		// at commas so each address autocompletes on its own.
		mToView.setThreshold(1);
		mToView.setTokenizer(new Rfc822Tokenizer());
		mCcView.setAdapter(mAddressAdapter);
		mCcView.setThreshold(1);
		mCcView.setTokenizer(new Rfc822Tokenizer());
		mBccView.setAdapter(mAddressAdapter);
		mBccView.setThreshold(1);
		mBccView.setTokenizer(new Rfc822Tokenizer());
	}
	
	/**
	 * One filter array is shared by the To, Cc and Bcc fields.
	 */
	private InputFilter recipientFilter = new RecipientInputFilter(this);

	private InputFilter[] recipientFilters = new InputFilter[] { recipientFilter };

	private void registerListener() {
		mToView.addTextChangedListener(watcher);
		mCcView.addTextChangedListener(watcher);
		mBccView.addTextChangedListener(watcher);
		mSubjectView.addTextChangedListener(watcher);
		mMessageContentView.addTextChangedListener(watcher);
		mToView.setFilters(recipientFilters);
		mCcView.setFilters(recipientFilters);
		mBccView.setFilters(recipientFilters);
		mToView.setOnFocusChangeListener(new ToFocusChangeListener(this));
		mCcView.setOnFocusChangeListener(new CcFocusChangeListener(this));
		mBccView.setOnFocusChangeListener(new BccFocusChangeListener(this));
		mSubjectView.setOnFocusChangeListener(new TitleFocusListener(this));

		addcontactToto.setOnClickListener(this);
		addcontactTocc.setOnClickListener(this);
		addcontactTobcc.setOnClickListener(this);
		mQuotedTextDelete.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mDiscardButton.setOnClickListener(this);
	}

	private void initFromIntent(Intent intent) {
		final String[] to = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
		final String[] cc = intent.getStringArrayExtra(Intent.EXTRA_CC);
		final String[] bcc = intent.getStringArrayExtra(Intent.EXTRA_BCC);
		final String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);

		if (to != null) {
			addAddresses(mToView, to);
		}

		if (cc != null) {
			addAddresses(mCcView, cc);
		}

		if (bcc != null) {
			addAddresses(mBccView, bcc);
		}

		if (subject != null) {
			mSubjectView.setText(subject);
		}

		Uri mailto = intent.getData();
		if (mailto != null) {

			if ("mailto".equals(mailto.getScheme())) {
				initializeFromMailTo(mailto.toString());
			} else {
				String recipient = mailto.getSchemeSpecificPart();
				if (recipient != null) {
					addAddresses(mToView, recipient.split(","));
				}
			}
		}
		final CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
		if (text != null) {
			mMessageContentView.setText(text);
		}
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_STREAM)) {
			final String type = intent.getType();
			final Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

			if (uri != null && type != null
					&& MimeUtility.mimeTypeMatches(type, Email.ACCEPTABLE_ATTACHMENT_SEND_TYPES)
					&& !isInAppDataDir(uri)) {
				addAttachment(uri);
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
				&& intent.hasExtra(Intent.EXTRA_STREAM)) {
			// 多选文件时执行，表示同时发送多个文件
			Log.d(TAG, "ACTION_SEND_MULTIPLE go!");
			final ArrayList list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (list != null) {

				Iterator i = list.iterator();
				while (i.hasNext()) {

					Uri tempUri = (Uri) i.next();
					if (tempUri != null && !isInAppDataDir(tempUri)) {
						addAttachment(tempUri);
					}
				}
			}
		}

		// Cc and Bcc rows start hidden and are shown only when the intent filled them.
		if (mCcView.length() > 0) {
			mCcView.setVisibility(View.VISIBLE);
			addcontactTocc.setVisibility(View.VISIBLE);
		}
		if (mBccView.length() > 0) {
			mBccView.setVisibility(View.VISIBLE);
			addcontactTobcc.setVisibility(View.VISIBLE);
		}

		setNewMessageFocus();
		// Prefilled content is not a user edit, so Back right after a share does not ask to save.
		mDraftNeedsSaving = false;
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first;
	 * "/data/data/pkg/../pkg/f" matches when dataDir is "/data/data/pkg". Requiring the separator
	 * after dataDir keeps "/data/data/pkg2" from matching. A null path gives false, and an
	 * IOException gives true, so that file is not attached.
	 */
	private boolean isInAppDataDir(Uri uri) {
		String path = uri.getPath();
		if (path == null) {
			return false;
		}
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Each non-empty extra replaces the whole To text instead of appending to it.
	 */
	private void initPrmAndContactDate() {
		String receiver = this.getIntent().getStringExtra("receiver");
		String mailto = this.getIntent().getStringExtra(MAIL_QUICKCPNTACT);
		if (receiver != null && !receiver.equals("")) {
			mToView.setText(receiver);
		}
		if (mailto != null && !mailto.equals("")) {
			mToView.setText(mailto);
		}
	}

	/* 获取地址 */
	final Address[] getAddresses(MultiAutoCompleteTextView view) {
		// Trims the field text before parsing; an empty field yields whatever Address.parse
		// returns for an empty string.
		return Address.parse(view.getText().toString().trim());
	}

	/**
	 * Converts parsed addresses to their string form, keeping their order, for the message's To,
	 * Cc and Bcc lists.
	 */
	private List setAddress(Address[] address) {
		List addressList = new ArrayList();

		for (Address tempAddress : address) {
			addressList.add(tempAddress.toString());
		}
		return addressList;

	}

	/**
	 * 判断邮箱地址是否正确
	 * 
	 * @param isvalidatAddress
	 * @return false 不正确
	 */
	final boolean isValidatAddresses(Address[] isvalidatAddress) {
		for (Address addressValue : isvalidatAddress) {
			if (!Address.isValidAddress(addressValue.getAddress())) {
				return false;
			}
		}
		return true;
	}

	private void initializeFromMailTo(String mailTo) {
		int index = mailTo.indexOf("?");
		int length = "mailto".length() + 1;
		String to;
		try {
			// Extract the recipient after mailto:
			if (index == -1) {
				to = URLDecoder.decode(mailTo.substring(length), "UTF-8");
			} else {
				to = URLDecoder.decode(mailTo.substring(length, index), "UTF-8");
			}
			addAddresses(mToView, to.split(" ,"));
		} catch (UnsupportedEncodingException e) {
			Debug.e("Email", e.getMessage() + " while decoding '" + mailTo + "'");
		}
		// Use the parsed the URI for all remaining parts (after the '?').
		Uri uri = Uri.parse("foo://" + mailTo);

		List<String> cc = uri.getQueryParameters("cc");
		addAddresses(mCcView, cc.toArray(new String[cc.size()]));
		List<String> cc_auto = uri.getQueryParameters("to");
		addAddresses(mToView, cc_auto.toArray(new String[cc_auto.size()]));

		List<String> bcc = uri.getQueryParameters("bcc");
		addAddresses(mBccView, bcc.toArray(new String[bcc.size()]));

		List<String> subject = uri.getQueryParameters("subject");
		if (subject.size() > 0) {
			mSubjectView.setText(subject.get(0));
		}

		List<String> body = uri.getQueryParameters("body");
		if (body.size() > 0) {
			mMessageContentView.setText(body.get(0));
		}
	}

	/* 是否下载全部 */
	private void isDownLoadAll(Intent intent) {
		Integer isbody = intent.getIntExtra(EXTRA_FLAGS, 0);
		if (isbody != null && isbody == 1) {
			isDownLoadAll = true;
		}
	}

	/**
	 * Add an attachment, given a content resolver Uri.
	 */
	private void addAttachment(final Uri uri) {
		// Passing -1 and null makes the full overload look up the size and name; a plain URI never
		// has a source attachment.
		addAttachment(uri, -1L, null, 1, null);
	}

	/**
	 * The name and size come from the caller, then from OpenableColumns, then from the last path
	 * segment or the file length. Media URIs under "/external" take their file path from the
	 * MediaStore DATA column, and vCard contact URIs show a toast and finish the screen. A new
	 * attachment larger than 5 MiB (5242880 bytes) is refused with a toast and no row; rows from a
	 * source attachment skip that check.
	 */
	final void addAttachment(final Uri uri, long size, String name, final int downState,
			C35Attachment attachment) {
		AttachmentTag tag = new AttachmentTag();
		String fileName = name;
		long fileSize = size;
		final ContentResolver contentResolver = getContentResolver();

		Cursor metadataCursor = contentResolver.query(uri, ATTACHMENT_META_COLUMNS, null, null,
				null);
		if (metadataCursor != null) {
			try {
				if (metadataCursor.moveToFirst()) {
					if (fileName == null) {
						fileName = metadataCursor
								.getString(metadataCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
					if (fileSize == -1) {
						fileSize = metadataCursor.getInt(metadataCursor
								.getColumnIndex(OpenableColumns.SIZE));
					}
				}
			} finally {
				metadataCursor.close();
			}
		}
		if (fileName == null) {
			fileName = uri.getLastPathSegment();
		}

		String contentType = contentResolver.getType(uri);
		if (contentType == null) {
			contentType = "";
		}

		if (uri.getPath().startsWith("/external")) {
			Cursor dataCursor = contentResolver.query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (dataCursor != null) {
				try {
					dataCursor.moveToFirst();
					tag.path = dataCursor.getString(dataCursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				} finally {
					dataCursor.close();
				}
			}
		} else {
			if (uri.getPath().startsWith("/contacts/as_vcard")) {
				MailToast.makeText(MessageCompose.this, R.string.not_support_attachment, Toast.LENGTH_LONG)
						.show();
				finish();
			} else {
				tag.path = uri.getPath();
			}
		}
		if (fileSize == -1) {
			try {
				// Also covers a path that was never set, since the resulting exception is caught
				// and printed and the size stays -1.
				fileSize = new File(tag.path).length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tag.size = fileSize;
		tag.fileName = fileName;
		tag.mimeType = contentType;
		tag.uri = uri;
		tag.downState = downState;
		if (attachment == null) {
			tag.id = null;
			tag.mailId = null;
			tag.sourceAttachmentId = null;
			tag.sourceMessageUid = null;
			// Rows without a source attachment carry null ids and -1 as the compress item count.
			tag.compressItemNum = -1;
		} else {
			tag.id = attachment.getId();
			tag.mailId = attachment.getMailId();
			tag.sourceAttachmentId = attachment.getSourceAttachmentId();
			tag.sourceMessageUid = attachment.getSourceMessageUid();
			tag.compressItemNum = attachment.getCompressItemNum();
		}

		if (attachment == null && tag.size > (5 * 1024 * 1024)) {
			MailToast.makeText(MessageCompose.this, R.string.size_performance, Toast.LENGTH_LONG).show();
		} else {

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.message_compose_attachment, mAttachments, false);
			TextView attName = (TextView) view.findViewById(R.id.attachment_name);
			ImageButton attDelete = (ImageButton) view.findViewById(R.id.attachment_delete);
			// The delete button's tag is its row, and the row's tag is the AttachmentTag, which is
			// how onClick finds both on delete.
			attName.setText(tag.fileName + formatSize(tag.size));
			attDelete.setOnClickListener(this);
			attDelete.setTag(view);
			view.setTag(tag);
			mAttachments.addView(view);

		}
	}

	/**
	 * Uses binary units. -1 gives an empty string, 500 gives "(500 B)", 1536 gives "(1.50 KB)" and
	 * 3145728 gives "(3.00 MB)". String.format uses the default locale, so the decimal separator
	 * can differ.
	 */
	public static String formatSize(float size) {
		if (size == -1.0F) {
			return "";
		}

		if (size < 1024.0F) {
			return String.format("(%d B)", (int) size);
		}

		if (size < 1.048576E+006F) {
			return String.format("(%.2f KB)", size / 1024.0F);
		}

		if (size < 1073741824.0F) {
			return String.format("(%.2f MB)", size / 1.048576E+006F);
		}

		return String.format("(%.2f GB)", size / 1073741824.0F);
	}

	/**
	 * Wraps the text in an HTML body, turning web URLs into links unless they
	 * start the text or follow an '@'.
	 */
	final String pText2Html(String rawText) {

		// In appendReplacement, $0 stands for the whole match, so each URL keeps its text; a URL
		// at index 0 or right after '@' is copied unchanged, so the host part of an email address
		// is not linked.
		Matcher matcher = Regex.WEB_URL_PATTERN.matcher(rawText);
		StringBuffer linked = new StringBuffer();
		while (matcher.find()) {
			String replacement;
			int start = matcher.start();
			if ((start == 0) || (rawText.charAt(start - 1) == '@')) {
				replacement = "$0";
				matcher.appendReplacement(linked, replacement);
				continue;
			}

			replacement = "<a href=\"$0\">$0</a>";
			matcher.appendReplacement(linked, replacement);
		}
		matcher.appendTail(linked);

		// The first attempt returns the wrapped text unless a RuntimeException occurs; after three
		// failed attempts the unwrapped input is returned. System.gc runs after each attempt.
		for (int attempt = 0;; attempt++) {
			if (attempt >= 3) {
				return rawText;
			}
			try {
				Debug.d("MessageCompose", "index:" + (attempt + 1));
				// Converts both "\n" and "\r\n" to "<br>", so "a\r\nb" becomes
				// "<html><body>a<br>b</body></html>".
				rawText = new StringBuffer().append("<html><body>")
						.append(linked.toString().replaceAll("\r?\n", "<br>"))
						.append("</body></html>").toString();

				return rawText;
			} catch (RuntimeException e) {
				Debug.d("MessageCompose", "loadMessageForViewBodyAvailable:"
						+ e.getMessage());
				int tries = attempt + 1;
				if (tries >= 2) {
					Debug.d("MessageCompose", "index >= 2" + tries);
				}

			} finally {
				System.gc();
			}
		}

	}

	/**
	 * Keeps the first occurrence of each element by equals and hashCode, in order, so
	 * ["a","b","a"] becomes ["a","b"]; strings that differ only in spaces are kept apart.
	 */
	public static List removeDuplicateWithOrder(List list) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_contact_to:
			mToView.requestFocus();
			onAddRecipients();
			break;
		case R.id.add_contact_cc:
			mCcView.requestFocus();
			onAddRecipients();
			break;
		case R.id.add_contact_bcc:
			mBccView.requestFocus();
			onAddRecipients();
			break;
		case R.id.send:
			view.setEnabled(false);// 点击后发送按钮失效
			onSend();
			break;
		case R.id.save:
			onSave();
			break;
		case R.id.discard:
			onDiscard();
			break;
		case R.id.quoted_text_delete:
			mQuotedTextBar.setVisibility(View.GONE);
			mQuotedText.setVisibility(View.GONE);
			mDraftNeedsSaving = true;
			break;
		case R.id.attachment_delete:
			View attachmentView = (View) view.getTag();
			AttachmentTag attachmentTag = (AttachmentTag) attachmentView.getTag();
			SharedPreferences attachmentPrefs = this.getSharedPreferences(ATTACHMENT_DATA,
					MODE_PRIVATE);
			long storedSize = attachmentPrefs.getLong(ATTACHMENT_SIZE, 0);

			// Subtracts the deleted row's size from the running counter; a counter of 300 and a
			// row of 100 leave 200.
			long remainingSize = storedSize - attachmentTag.size;
			/* 在附件被删除的时候，sharepreferences中的attach变量要随之减小 */
			SharedPreferences.Editor editor = getSharedPreferences(ATTACHMENT_DATA, MODE_PRIVATE).edit();
			editor.putLong(ATTACHMENT_SIZE, remainingSize);
			editor.commit();
			mAttachments.removeView(attachmentView);
			mDraftNeedsSaving = true;
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSaveInstanceState--------------");
		// Save the attachments
		ArrayList uris = new ArrayList();
		int numAttachments = mAttachments.getChildCount();
		for (int i = 0; i < numAttachments; i++) {
			AttachmentTag attachmentTag = (AttachmentTag) mAttachments.getChildAt(i).getTag();
			uris.add(attachmentTag.uri);
		}
		outState.putParcelableArrayList(STATE_KEY_ATTACHMENTS, uris);

		outState.putBoolean(STATE_KEY_CC_SHOWN, mCcView.getVisibility() == View.VISIBLE);

		outState.putBoolean(STATE_KEY_BCC_SHOWN, mBccView.getVisibility() == View.VISIBLE);
		outState.putBoolean(ADDCONTACTTOTO, this.addcontactTocc.getVisibility() == View.VISIBLE);

		outState.putBoolean(ADDCONTACTOBCC, this.addcontactTobcc.getVisibility() == View.VISIBLE);

		outState.putBoolean(STATE_KEY_QUOTED_TEXT_SHOWN,
				mQuotedTextBar.getVisibility() == View.VISIBLE);

		// Records whether the source message was applied, so a recreated screen can read it back
		// in onCreate.
		outState.putBoolean(STATE_KEY_SOURCE_MESSAGE_PROCED, mSourceMessageProcessed);
		outState.putBoolean(STATE_KEY_SOURCE_MESSAGE_PROCED, mSourceMessageProcessed);
		outState.putBoolean(STATE_KEY_SOURCE_MESSAGE_PROCED, mSourceMessageProcessed);
		outState.putString(STATE_KEY_DRAFT_UID, mDraftUid);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i(TAG, "onRestoreInstanceState--------------");
		// Restore the attachments
		ArrayList uris = savedInstanceState.getParcelableArrayList(STATE_KEY_ATTACHMENTS);
		mAttachments.removeAllViews();
		Iterator i = uris.iterator();
		while (i.hasNext()) {
			addAttachment((Uri) i.next());
		}

		mCcView.setVisibility(savedInstanceState.getBoolean(STATE_KEY_CC_SHOWN) ? View.VISIBLE
				: View.GONE);

		mBccView.setVisibility(savedInstanceState.getBoolean(STATE_KEY_BCC_SHOWN) ? View.VISIBLE
				: View.GONE);

		mQuotedTextBar
				.setVisibility(savedInstanceState.getBoolean(STATE_KEY_QUOTED_TEXT_SHOWN) ? View.VISIBLE
						: View.GONE);
		mQuotedText
				.setVisibility(savedInstanceState.getBoolean(STATE_KEY_QUOTED_TEXT_SHOWN) ? View.VISIBLE
						: View.GONE);
		addcontactTocc.setVisibility(savedInstanceState.getBoolean(ADDCONTACTTOTO) ? View.VISIBLE
				: View.GONE);
		addcontactTobcc.setVisibility(savedInstanceState.getBoolean(ADDCONTACTOBCC) ? View.VISIBLE
				: View.GONE);
		mDraftUid = savedInstanceState.getString(STATE_KEY_DRAFT_UID);
		mDraftNeedsSaving = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.messagecompose_menu, menu);
		return true;
	}

	/**
	 * Handle clicks from the menu. Just dispatch to the appropriate onClick-handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.send:
			onSend();
			break;
		case R.id.save:
			onSave();
			break;
		case R.id.discard:
			onDiscard();
			break;
		case R.id.add_cc_bcc:
			onAddCcBcc();
			break;
		case R.id.add_attachment:
			onAddAttachment();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case ACTIVITY_REQUEST_PICK_ATTACHMENT:
			if (data == null) {
				return;
			}
			Uri pickUri = data.getData();
			long pickSize = data.getLongExtra(EXTRA_ATTACHMENT_SIZE, 0);
			String pickName = data.getStringExtra(EXTRA_ATTACHMENT_NAME);
			// 验证附件是否存在
			if (mAttachments.getChildCount() > 0) {
				int numAttachments = mAttachments.getChildCount();
				for (int i = 0; i < numAttachments; i++) {
					AttachmentTag att = (AttachmentTag) mAttachments.getChildAt(i).getTag();
					if (att.uri.equals(pickUri)) {
						return;
					}
				}
			}
			addAttachment(pickUri, pickSize, pickName, 1, null);
			break;

		case ACTIVITY_REQUEST_ADD_RECIPIENTS:
			// Only a confirmed pick is used; a canceled pick returns before the dirty flag is set.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data != null) {
				String name = data.getStringExtra("activity.FetchContacts.CONTACT_SEL");
				String nametmp = "";
				// 判断邮箱地址是否正确
				if (mBccView.hasFocus()) {
					nametmp = mBccView.getText().toString().trim();
					if (!nametmp.endsWith(",")) {
						nametmp = nametmp + ',';
					}
					nametmp += name;
					if (nametmp.indexOf(",") == 0) {
						nametmp = nametmp.substring(1, nametmp.length());
					}
					mBccView.setText(nametmp);
					if (isValidatAddresses(getAddresses(mBccView))) {
						mBccView.setError(null);
					}

				} else if (mCcView.hasFocus()) {
					nametmp = mCcView.getText().toString().trim();
					if (!nametmp.endsWith(",")) {
						nametmp = nametmp + ',';
					}
					nametmp += name;
					if (nametmp.indexOf(",") == 0) {
						nametmp = nametmp.substring(1, nametmp.length());
					}
					mCcView.setText(nametmp);
					if (isValidatAddresses(getAddresses(mCcView))) {
						mCcView.setError(null);
					}

				} else {
					nametmp = mToView.getText().toString().trim();
					if (!nametmp.endsWith(",")) {
						nametmp = nametmp + ',';
					}
					nametmp += name;
					if (nametmp.indexOf(",") == 0) {
						nametmp = nametmp.substring(1, nametmp.length());
					}
					mToView.setText(nametmp);
					nametmp = mToView.getText().toString().trim();
					String[] emailtrim;
					if (nametmp.indexOf(",") == 0) {
						StringBuilder sb = new StringBuilder(nametmp);
						sb.delete(0, 1);
						emailtrim = sb.toString().split(",");
					} else {
						emailtrim = nametmp.split(",");
					}

					// The To error is cleared whenever the field is non-empty, while the Cc and
					// Bcc errors are cleared only when every address parses as valid.
					if (nametmp.trim().length() != 0) {
						mToView.setError(null);
					}
				}
			}

			break;

		default:
			return;
		}
		// Reached only after a handled request code; any other code returns early and leaves the
		// draft clean.
		mDraftNeedsSaving = true;
	}

	final void addAddress(MultiAutoCompleteTextView view, String address) {
		// Appends a trailing ", " after each address, so the field always ends ready for the next
		// entry.
		view.append(address + ", ");
	}

	/**
	 * Null addresses are skipped; a null array adds nothing.
	 */
	final void addAddresses(MultiAutoCompleteTextView view, Address[] addresses) {
		if (addresses == null) {
			return;
		}
		for (Address address : addresses) {
			if (address != null) {
				addAddress(view, address.toString());
			}
		}
	}

	private void addAddresses(MultiAutoCompleteTextView view, String[] addresses) {
		if (addresses == null) {
			return;
		}
		for (String address : addresses) {
			addAddress(view, address);
		}
	}

	@Override
	public void onPause() {
		// The inbox-front flag is cleared and the listener detached while paused, and the timer is
		// cancelled and released; onResume creates a new one.
		GlobalVariable.setInboxFront(false);
		if (mMessagingController.containListener(mC35Listener)) {
			mMessagingController.removeListener(mC35Listener);
		}
		mTimer.cancel();
		mTimer = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		// Marks the inbox as in front and starts a new Timer; the auto-save task first runs 30 s
		// after resume and then every 30 s on the timer's thread.
		super.onResume();
		GlobalVariable.setInboxFront(true);
		mTimer = new Timer();
		// periodic auto-save every 30 seconds
		mTimer.scheduleAtFixedRate(new AutoSaveTimerTask(this), 30000L, 30000L);
	}

	@Override
	public void onDestroy() {
		if (mQuotedText != null) {
			mQuotedText.destroy();
		}
		if (mMessagingController != null) {
			if (mMessagingController.containListener(mC35Listener)) {
				mMessagingController.removeListener(mC35Listener);
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyCodeResult = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mDraftNeedsSaving) {
				showDialog(DIALOG_SAVE_DRAFT);
			} else {
				finish();
			}
			break;
		default:
			keyCodeResult = super.onKeyDown(keyCode, event);
			break;
		}
		return keyCodeResult;
	}

	/**
	 * Saves the message in the drafts folder, replacing the previously saved
	 * copy and its attachments.
	 */
	final void saveDraft() {
		synchronized (mSaveDraftLocker) {
			C35Message saveDraftMessage = createC35Message("");
			saveDraftMessage.setFolderName("drafts");
			saveDraftMessage.setDownFalg(2);
			try {
				LocalStore store = (LocalStore) Store.getInstance(mAccount.getLocalStoreUri(),
						getApplication());
				if (saveMessage != null && saveMessage.getMailId() != null) {
					saveDraftMessage.setMailId(saveMessage.getMailId());

					store.deleteC35Attachments(saveMessage.getMailId());

				}
				MessagingController.getInstance(getApplication())
						.saveC35Draft(mAccount, saveDraftMessage);
				saveMessage = saveDraftMessage;
				mHandler.sendEmptyMessage(MSG_SAVED_DRAFT);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The location depends on the account's storage type: 0 uses the internal storage path, 1 uses
	 * external storage, and any other value uses the database path. For example, type 2 with
	 * storeId "s1" and attachment "7" gives getDatabasePath("s1") + "_att/7".
	 */
	final String getAttPath(int type, String storeId, String attachmentId) {
		String path;
		switch (type) {
		case 0:
			path = StoreDirectory.getMoviNandStoragePath() + "/" + getPackageName() + "/database/"
					+ storeId + "_att/" + attachmentId;
			break;
		case 1:
			path = StoreDirectory.getExternalStoragePath() + "/" + getPackageName() + "/database/"
					+ storeId + "_att/" + attachmentId;
			break;
		case 2:
			path = getDatabasePath(storeId) + "_att/" + attachmentId;
			break;
		default:
			path = getDatabasePath(storeId) + "_att/" + attachmentId;
			break;
		}
		return path.equals("") ? getDatabasePath(storeId) + "_att/" + attachmentId : path;
	}

	/**
	 * An empty subject shows the generic compose title; otherwise the subject itself becomes the
	 * title.
	 */
	final void updateTitle() {
		if (mSubjectView.getText().length() == 0) {
			setTitle(R.string.compose_title_compose);
		} else {
			setTitle(mSubjectView.getText().toString());
		}
	}

	/**
	 * Builds the outgoing or draft message from the fields. Only "nowSendMail" updates the source
	 * message's send state, to 1 for a reply or 2 for a forward. When the quote bar is visible, a
	 * header label is added and, if the source has HTML, the new text is wrapped in <p> with
	 * newlines as <br> and placed before the source HTML.
	 */
	final C35Message createC35Message(String sendState) {
		C35Message message = new C35Message();
		message.setFrom(new Address(mAccount.getmEmailShow(), mAccount.getName()).toString());
		message.setTo(setAddress(getAddresses(mToView)));
		message.setCc(setAddress(getAddresses(mCcView)));
		message.setBcc(setAddress(getAddresses(mBccView)));

		message.setSubject(mSubjectView.getText().toString());

		String action = getIntent().getAction();
		LocalStore localStore = null;
		try {
			localStore = (LocalStore) Store.getInstance(mAccount.getLocalStoreUri(), getApplication());
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		// The two CRLFs separate the typed text from any quoted source text appended below.
		String plainText = mMessageContentView.getText().toString() + "\r\n\r\n";
		String hyperText = pText2Html(plainText);
		List<C35Attachment> attachSourceList = new ArrayList<C35Attachment>();

		if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action)) {
			String sourceMessageUid = mSourceC35Message.getMailId();
			if ("nowSendMail".equals(sendState)) {
				localStore.setSendState(1, sourceMessageUid);
			}
			message.setReMailId(sourceMessageUid);
			message.setSendType(1);

			if (mQuotedTextBar.getVisibility() == View.VISIBLE) {
				String tempHyperText = mSourceC35Message.getHyperText();
				String tempPlainText = mSourceC35Message.getPlainText();

				Address[] sourceFromAddress = Address.parse(mSourceC35Message.getFrom());
				String sourceFromName = Address.toString(sourceFromAddress);
				hyperText += String.format(getString(R.string.reply_message_label), sourceFromName);

				if (tempHyperText != null) {
					final String html = "<p>" + hyperText.replaceAll("\n", "<br>") + "</p>";
					final StringBuilder sb = new StringBuilder(html);
					sb.append(tempHyperText);
					hyperText = sb.toString();
				}
				plainText += tempPlainText;

				// Only inline parts, those with a content id, are carried into a reply; their file
				// path is rebuilt from the first path segment of the content URI, taken as the
				// store id.
				List<C35Attachment> attachmentList = mSourceC35Message.getAttachs();
				for (C35Attachment attach : attachmentList) {
					if (attach.getCid() != null) {
						String uriStr = attach.getContent_uri();
						String storeId = Uri.parse(uriStr).getPathSegments().get(0);
						String attachmentFileName = getAttPath(mAccount.getLSUriType(), storeId,
								attach.getId());
						attach.setPath(attachmentFileName);
						attachSourceList.add(attach);
					}
				}
			}
		} else if (ACTION_FORWARD.equals(action)) {

			String sourceMessageUid = mSourceC35Message.getMailId();
			if ("nowSendMail".equals(sendState)) {
				localStore.setSendState(2, sourceMessageUid);
			}
			message.setReMailId(mSourceC35Message.getMailId());
			message.setSendType(2);

			if (mQuotedTextBar.getVisibility() == View.VISIBLE) {

				String tempHyperText = mSourceC35Message.getHyperText();
				String tempPlainText = mSourceC35Message.getPlainText();
				String sourceSubject = mSourceC35Message.getSubject();

				String sourceFrom = mSourceC35Message.getFrom().toString();
				Address[] sourceFromAddress = Address.parse(sourceFrom);
				String sourceFromName = Address.toString(sourceFromAddress);

				String sourceTo = TextUtils.join(",", mSourceC35Message.getTo());
				Address[] sourceToAddress = Address.parse(sourceTo);
				String sourceToName = Address.toString(sourceToAddress);

				// The recipient slot gets a single space when the source To list yields no name.
				hyperText += String.format(getString(R.string.forward_message_label), sourceSubject,
						sourceFromName, sourceToName == null ? " " : sourceToName);
				plainText += tempPlainText;

				String sourceCc = TextUtils.join(",", mSourceC35Message.getCc());
				Address[] sourceCcAddress = Address.parse(sourceCc);
				String sourcCcName = Address.toString(sourceCcAddress);
				// Adds the Cc label only when the source had Cc names; otherwise two newlines
				// stand in, and later become <br> when source HTML exists.
				if (sourcCcName != null) {
					sourcCcName = String.format(getString(R.string.forward_cc_label), sourcCcName);
					hyperText += sourcCcName;
				} else {
					hyperText += "\n" + "\n";
				}

				if (tempHyperText != null) {
					final String html = "<p>" + hyperText.replaceAll("\n", "<br>") + "</p>";
					final StringBuilder sb = new StringBuilder(html);
					sb.append(tempHyperText);
					hyperText = sb.toString();
				}
			}
		}
		message.setPlainText(plainText);

		if (hyperText != null && hyperText.trim().equals("")) {
			hyperText = pText2Html(plainText);
		}
		message.setHyperText(hyperText);

		if (mAttachments.getChildCount() > 0) {
			int numAttachments = mAttachments.getChildCount();
			for (int i = 0; i < numAttachments; i++) {
				AttachmentTag attachmentTag = (AttachmentTag) mAttachments.getChildAt(i).getTag();
				C35Attachment attachment = new C35Attachment();
				attachment.setFileName(attachmentTag.fileName);
				attachment.setPath(attachmentTag.path);
				attachment.setFileSize(attachmentTag.size);
				attachment.setDownState(attachmentTag.downState);
				attachment.setId(attachmentTag.id);
				attachment.setMailId(attachmentTag.mailId);
				attachment.setSourceAttachmentId(attachmentTag.sourceAttachmentId);
				attachment.setSourceMessageUid(attachmentTag.sourceMessageUid);
				attachment.setCompressItemNum(attachmentTag.compressItemNum);
				attachSourceList.add(attachment);
			}
		}
		// This is a saved draft being re-edited
		if (ACTION_EDIT_DRAFT.equals(action)) {
			if (mDraftUid != null) {
				message.setMailId(mDraftUid);
			} else {
				message.setMailId("");
			}
		}
		// Messages opened from these folders get an empty mail id, so saving or sending creates a
		// new message instead of reusing the source's id.
		if ("sent".equals(mFolder) || "search".equals(mFolder)) {
			message.setMailId("");

		}
		// Clones every attachment so later changes to the rows or to the source do not change this
		// message; if cloning fails, the exception is printed and the original objects are
		// attached.
		try {
			if (!attachSourceList.isEmpty()) {
				List<C35Attachment> attachTrueList = new ArrayList<C35Attachment>();
				for (C35Attachment attach : attachSourceList) {
					attachTrueList.add((C35Attachment) attach.clone());
				}
				attachSourceList = attachTrueList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.setAttachs(attachSourceList);
		return message;

	}

	/**
	 * Focuses the first empty field among To and Subject; if both are filled, the cursor goes to
	 * the start of the body.
	 */
	final void setNewMessageFocus() {
		if (mToView.length() == 0) {
			mToView.requestFocus();
		} else if (mSubjectView.length() == 0) {
			mSubjectView.requestFocus();
		} else {
			mMessageContentView.requestFocus();
			mMessageContentView.setSelection(0, 0);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_SAVE_DRAFT:
			return new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.save_draft_warning)
					.setPositiveButton(R.string.save_draft_action,
							new DiscardConfirmListener(MessageCompose.this))
					.setNegativeButton(R.string.discard_action,
							new DiscardCancelListener(MessageCompose.this)).create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * For each field, converts its text with HtmlToText, splits it on commas and leaves it as it
	 * is when there is only one part. Otherwise duplicates are dropped and the parts rejoined with
	 * ",", so "a,b,a" becomes "a,b"; matching is on the exact strings, spaces included.
	 */
	private void initToContent(MultiAutoCompleteTextView... views) {
		if (views.length <= 0)
			return;

		for (MultiAutoCompleteTextView view : views) {
			String emailString = HtmlToText.getString(view.getText().toString());
			String[] emailtrim = emailString.split(",");

			if (emailtrim.length <= 1)
				continue;
			List removeDuplicate = MessageCompose.removeDuplicateWithOrder(Arrays.asList(emailtrim));
			emailString = "";
			Iterator it = removeDuplicate.iterator();
			while (it.hasNext()) {
				emailString += it.next() + ",";
			}
			emailString = emailString.substring(0, emailString.lastIndexOf(","));
			view.setText(emailString);
		}
	}

	/**
	 * Runs only when a field loses focus. An empty field gets the no-recipient error, and text
	 * that parses to no valid address gets the invalid-email error. In either case the duplicate
	 * removal still runs, exactly as in initToContent.
	 */
	final void onFocusChangeMultiplexing(View view, boolean hasFocus, MultiAutoCompleteTextView addressView) {
		if (!hasFocus) {
			if (addressView.getText().toString().trim().length() == 0) {

				addressView.setError(getString(R.string.express_verify_noto));
				toast = MailToast.makeText(getApplicationContext(),
						getString(R.string.express_verify_noto), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 6, 2);
				toast.show();

			}
			/* 判断邮箱地址是否正确 */
			else if (getAddresses(addressView).length == 0 || !isValidatAddresses(getAddresses(addressView))) {

				addressView.setError(getString(R.string.message_compose_error_invalid_email));
				toast = MailToast.makeText(
						getApplicationContext(),
						getString(R.string.message_compose_error_invalid_email, 1),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 6, 2);
				toast.show();
			}
			String emailString = HtmlToText.getString(addressView.getText().toString());
			String[] emailtrim = emailString.split(",");

			if (emailtrim.length <= 1)
				return;
			List removeDuplicate = MessageCompose.removeDuplicateWithOrder(Arrays.asList(emailtrim));
			emailString = "";
			Iterator it = removeDuplicate.iterator();
			while (it.hasNext()) {
				emailString += it.next() + ",";
			}
			emailString = emailString.substring(0, emailString.lastIndexOf(","));
			addressView.setText(emailString);
		}
	}

	private boolean checkSendTo(MultiAutoCompleteTextView... views) {
		boolean result = false;
		for (MultiAutoCompleteTextView to : views) {
			if (to.getText() != null && to.getText().length() > 0) {
				Address[] addresses = getAddresses(to);
				if (addresses.length == 0 || !isValidatAddresses(addresses)) {
					to.setError(getString(R.string.message_compose_error_invalid_email));
					toast = MailToast.makeText(
							getApplicationContext(),
							getString(R.string.message_compose_error_invalid_email, 1),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 6, 2);
					toast.show();
					return result;
				}
			}
		}
		result = true;
		return result;
	}
}
