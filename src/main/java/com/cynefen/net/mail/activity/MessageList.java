/*
 * Shows one folder of one account as a pull-to-refresh list backed by MessageAdapter, with an
 * account switcher popup and dialogs for adding, deleting and re-entering the password of
 * accounts. onCreate builds the views, reads the account and folder from the intent and asks
 * MessagingController to sync the inbox; onResume reloads the account, registers mListener and
 * either rebinds the current cursor or loads messages on a worker thread. Multi-select state lives
 * in the adapter's mChecked, and the multi panel buttons act on that set through MessageBatchTask
 * or toggleMultiple. Account checks run on worker threads and report back through myMessageHandler
 * using the integer codes declared here.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalConstants;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.LocalStoreAccountsInfo;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35MailMessageUtil;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailDialog;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.util.NotificationClose;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.view.PullView;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageList extends ListActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullView.RefreshListener
{
    /**
     * Set to this in init; creatErrorPasswordDialog and passWordChanged check it for null.
     */
    Context mContext;

    MessageAdapter mAdapter;

    MessagingController mController;

    String mAccountUuid;

    Account mAccount;

    /**
     * Receives refreshListView calls and the numeric codes 6 and 7 posted by onRefresh.
     */
    MessageListRefreshHandler mHandler;

    /**
     * Compared against literal folder names throughout. A name not listed in getI18NFolderName
     * gives an empty folder part in the title.
     */
    String mFolderName;

    private TextView mTitleView;

    PullView pullView;

    /**
     * Visible while at least one message is selected; refeshBottomBtns hides the folder's bottom
     * buttons while it is shown.
     */
    private View mutilPanel;

    private Button mutilPanelReadUnread;

    private Button mutilPanelFavorite;

    private Button mutilPanelDelete;

    private Button mutilPanelRestore;

    private static final String EXTRA_ACCOUNT_UUID = "accountUuid";

    private static final String EXTRA_FOLDER_NAME = "folderName";

    /**
     * Row limit used by onLoadLocalMessages() with no argument.
     */
    private static final int DEFAULT_MESSAGES_VISIABLE_LIMIT = 20;

    MessageListMessagingListener mListener;

    private View messageListBottomBtns;

    private ImageView btnOutboxDeleteAll;

    private ImageView btnOutboxResendAll;

    private ImageView btnTrashboxDeleteAll;

    LayoutInflater mInflater;

    TextView accountName;

    private ListView mListView;

    private View mFooterView;

    private ProgressBar mProgressBar;

    /**
     * Footer states for updateFooterView; MessageAdapter.changeCursor passes 0 and 2 as literals,
     * so these values must stay in step with it.
     */
    private static final int LOAD_MORE = 0;

    private static final int LOADING = 1;

    private static final int REFRESH_DOWN = 2;

    private static final int LOAD_FINISH = 3;

    /**
     * Written by MessageAdapter.updateSelected and read by updateListPosition; a position of -1
     * means there is nothing to scroll to.
     */
    int mFirstSelectedItemTop = 0;

    int mFirstSelectedItemPosition = -1;

    int mFirstSelectedItemHeight = -1;

    /**
     * Loaded from the account in onResume; a value above 0 switches rows to subject-plus-preview
     * mode.
     */
    int mPreviewLines;

    /**
     * 0 shows all rows, 1 only unread rows and 2 only rows addressed to the user. The adapter
     * tests these numbers directly, and onDisplayOptions stores the chosen item index here.
     */
    int mFilter;

    private static final int SHOW_ALL = 0;

    private static final int SHOW_UNREAD = 1;

    private static final int SHOW_TOME = 2;

    /**
     * Codes for Message.what sent to myMessageHandler from the account check paths.
     */
    protected static final int VALIDATE_SUCCESS = 264;

    private static final String TAG = "MessageList";

    PopupWindow popupWindow;

    private ListView userListView;

    AccountListAdapter mAdapterAccount;

    /**
     * Set in popwindowinit and used by onPause and by onMultiDelete's trash dialog, apart from
     * mContext.
     */
    Context context;

    /**
     * The account being added or validated, created by initAccount; mAccount is the account
     * currently shown.
     */
    Account account;

    /**
     * Together with mHost and mPort, these supply the scheme, host and port used to build a new
     * account's store URI.
     */
    public String mScheme;

    public static String mHost = MailUtil.eyou_host;

    public static int mPort = MailUtil.mail_port;

    String password = "";

    private AddAccountDialog accountdialog;

    protected static final int ACCOUNT_UNUSERED = 2;

    protected static final int ACCOUNT_CLOSED = 3;

    public MessageList()
    {
        super();
        mScheme = MailUtil.eyou_scheme;
    }

    private static final int ERROR_EMAIL = 0;

    ProgressDialog mpDialog;

    protected static final int SERVER_ERROR = 274;

    protected static final int VALIDATE_ERROR_PASSWORD = 273;

    private static final String SUCCESS = "1";

    private static final String FAILED = "0";

    /**
     * When true, a successful checkProxyMailServer makes the newly added account the current one.
     */
    boolean setdefalutaccount = true;

    boolean showDelUser = false;

    protected static final int DEL_ACCOUNT_ALL = 1089;

    protected static final int DEL_ACCOUNT_SHOW = 1092;

    private static final String IS_35_EMAIL = "1";

    protected static final int VALIDATE_NOT_35_MAIL = 272;

    protected static final int CLOSE_LOCAL_PUSH = 278;

    protected static final int SHOW_EXTRA_ACCOUNT_DIALOG = 309;

    private static final String IS_PUSH_EMAIL = "1";

    protected static final int OPEN_LOCAL_PUSH = 277;

    private static final String PUSH_CLOSE = "0";

    private static final String PUSH_OPEN = "1";

    protected static final int LOGINSERVER = 276;

    protected static final int VALIDATE_NOT_PUSH = 280;

    boolean updateWidget;

    /**
     * Shared with MessageAdapter's outbox icon logic to mark that a row being sent has already
     * been bound.
     */
    boolean bAfterSendingMsg = false;

    protected static final int VALIDATE_IS_PUSH = 275;

    protected static final int TRY_LOGIN_OA = 279;

    /**
     * Receives result codes from the account check paths, such as checkProxyMailServer and
     * externalAccount.
     */
    Handler myMessageHandler = new MessageListHandler(MessageList.this);

    Handler delaccount = new MessageListUpdateHandler(this);

    public static final String HIPPO_SERVICE_IDENTIFIER = "HIPPO_ON_SERVICE_001";

    public static void actionHandleMailbox(Context context)
    {
        // A null account uuid makes onNewIntent fall back to the default account.
        actionHandleMailbox(context, null, "inbox");
    }

    public static void actionHandleMailbox(Context context, String folderName)
    {
        actionHandleMailbox(context, null, folderName);
    }

    public static void actionHandleMailbox(Context context, String accountUuid, String folderName)
    {
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, accountUuid);
        intent.putExtra(EXTRA_FOLDER_NAME, folderName);
        // CLEAR_TOP removes any activities above an existing MessageList in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * No account extra is set, so the default account is used; a null folder leaves the folder to
     * onNewIntent's fallback.
     */
    public static Intent actionHandleMailboxIntent(Context context, String folderName)
    {
        Intent intent = new Intent(context, MessageList.class);
        if (folderName != null)
        {
            intent.putExtra(EXTRA_FOLDER_NAME, folderName);
        }
        return intent;
    }

    /**
     * Rebuilds the current account's store URI with the new password, keeping the host and port
     * reported by the open store. It then saves the account, shows a toast, closes the socket,
     * logs the subscription and registers push with the new credentials. Failures are only logged
     * and show no toast.
     */
    final void amendPassword(String new_pass)
    {

        String new_email = mAccount.getEmail();

        // An address with the short domain suffix is rewritten to the main domain before it is
        // used as the user name.
        if (new_email.endsWith("shortdomain.example"))
        {
            new_email = new_email.replace("shortdomain.example", "maindomain.example");
        }

        if (new_email != null && new_pass != null)
        {
            String split[] = new_email.split("@");
            if (split != null && split.length > 0)
            {

                try
                {

                    C35Store store = (C35Store) Store
                            .getInstance(mAccount.getStoreUri(), getApplication());

                    String[] info = store.getHostInfo();
                    // Credentials travel as the URI user-info "email:password"; info[0] is the
                    // host and info[1] the port as text.
                    URI uri = new URI(mScheme, new_email + ":" + new_pass, info[0],
                            Integer.parseInt(info[1]), null, null, null);
                    mAccount.setStoreUri(uri.toString());

                    mAccount.save(AccountManager.getInstance(mContext), false);

                    MailToast.makeText(getApplicationContext(), getString(R.string.amend_password_success),
                            Toast.LENGTH_LONG).show();

                    store.closeSocket();

                    C35AppServiceUtil.writeSubscribeInformationToSdcard(
                            " , " + new_email
                                    + " , RegisterIPPush , " + "Send  Code: "
                                    + "MessageList.amendPassword", this);

                    C35AppServiceUtil.registerIPPush(this, new_email, new_pass);

                }
                catch (URISyntaxException e)
                {
                    Log.i(TAG, e.toString());
                }
                catch (MessagingException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the pending account's store URI and opens the store. A non-empty location from open
     * counts as success: the account is stored, push is registered, settings are copied from the
     * current account and VALIDATE_SUCCESS is posted. An empty location posts nothing. The finally
     * block dismisses mpDialog on every path, so mpDialog must already be showing.
     */
    final void checkProxyMailServer(String email, String password)
    {
        try
        {
            String host = mHost;
            // Short-domain addresses are rewritten and sent to a fixed host; all other addresses
            // use mHost.
            if (email.endsWith("@shortdomain.example"))
            {
                email = email.replace("@shortdomain.example", "@maindomain.example");
                host = "mail.maindomain.example";
            }

            URI uri = new URI(mScheme, email + ":" + password, host, mPort,
                    null, null, null);

            account.setStoreUri(uri.toString());

            try
            {
                Store store = Store.getInstance(account.getStoreUri(), getApplication());
                String location = ((C35Store) store).open();
                if (StringUtil.isNotEmpty(location))
                {
                    AccountManager.getInstance(MessageList.this).insertaccountdata(
                            account);
                    save2SharedPreferences(account);
                    saveAccountInfo(account);
                    registerIPPush();
                    AccountManager.copySettings2NewAccount(MessageList.this, mAccount,
                            account);
                    if (setdefalutaccount)
                    {
                        mAccount = account;
                    }
                    // accountdialog is created in dialogshow, which must have run before this
                    // point.
                    if (accountdialog.isShowing())
                    {
                        accountdialog.cancel();
                    }
                    Message message = new Message();
                    message.what = VALIDATE_SUCCESS;
                    myMessageHandler.sendMessage(message);
                }
            }
            catch (MessagingException e)
            {
                e.printStackTrace();
                Message message = new Message();
                // Exception type 902 maps to VALIDATE_ERROR_PASSWORD; types 35, 901 and every
                // other type map to SERVER_ERROR.
                switch (e.getExceptionType())
                {
                    case 35:
                        message.what = SERVER_ERROR;
                        break;
                    case 901:
                        message.what = SERVER_ERROR;
                        break;
                    case 902:
                        message.what = VALIDATE_ERROR_PASSWORD;
                        break;
                    default:
                        message.what = SERVER_ERROR;
                        break;
                }
                myMessageHandler.sendMessage(message);
            }
        }
        catch (URISyntaxException e1)
        {
            e1.printStackTrace();
        }
        finally
        {
            mpDialog.dismiss();
        }
    }

    /**
     * Returns null when mContext is not set yet. The positive button opens the password reset path
     * through ResetPasswordDialogListener, and the negative button clears the dialog flag.
     */
    final AlertDialog.Builder creatErrorPasswordDialog()
    {
        AlertDialog.Builder builder = null;
        if (mContext != null)
        {
            builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.connect_cont_login_title));
            builder.setMessage(getString(R.string.connect_cont_login_message));
            builder.setPositiveButton(getString(R.string.connect_cont_checkpass),
                    new ResetPasswordDialogListener(this));
            builder.setNegativeButton(getString(R.string.cancel_action), new ClearDialogFlagListener(this));
        }
        return builder;
    }

    /**
     * The EditText is handed to AmendPasswordListener so that it can read the typed password when
     * OK is pressed; null is returned when there is no context.
     */
    final AlertDialog.Builder creatResetPasswordDialog()
    {
        AlertDialog.Builder builder = null;
        if (mContext != null)
        {
            builder = new AlertDialog.Builder(mContext);
            final EditText pwd = new EditText(mContext);
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The transformation method masks the typed characters on screen.
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwd.setMaxHeight(1);
            pwd.setMaxWidth(40);
            builder.setTitle(getString(R.string.amend_password_title));
            builder.setMessage(getString(R.string.account_id) + " : "
                    + mAccount.getmEmailShow());

            builder.setView(pwd);
            builder.setPositiveButton(getString(R.string.okay_action), new AmendPasswordListener(this, pwd));
            builder.setNegativeButton(getString(R.string.cancel_action), new CancelDialogListener(this));
        }
        return builder;
    }


    final void delAccount(final Account account, final Context mContext, final int size,
            final AccountManager aManager)
    {
        // The progress dialog is stored in mpDialog so the worker thread can dismiss it. size is
        // the account count captured when the confirm dialog was built.
        mpDialog = ProgressDialog.show(MessageList.this, null,
                getString(R.string.delete_account_show_message), true);
        new Thread(new DeleteAccountRunnable(this, account, mContext, size, aManager)).start();
    }

    final void deleteAccountInfo(Account account)
    {
        // Removes the local accounts row keyed by the account's display address.
        LocalStoreAccountsInfo accountsInfo = new LocalStoreAccountsInfo(MessageList.this);
        accountsInfo.open();
        accountsInfo.deleteData(account.getmEmailShow());
        accountsInfo.close();
    }

    final void dialogshow()
    {
        // A new dialog is created only when none is showing, so repeated taps don't stack dialogs.
        if (accountdialog == null || !accountdialog.isShowing())
        {
            accountdialog = new AddAccountDialog(MessageList.this, MessageList.this);
            accountdialog.show();
        }
    }

    final void doValidate(final String emailAccount, final String password)
    {

        // The pending account is created on this thread before the check starts, so the worker
        // finds account already set.
        mpDialog = ProgressDialog.show(MessageList.this, null, getString(R.string.progress_Info_login),
                true);
        initAccount(emailAccount, password);
        new Thread(new CheckAccountRunnable(this, emailAccount, password)).start();
    }

    /**
     * Collects the id of every row in the cursor, ignoring the filter, and deletes them through
     * MessageBatchTask mode 1, the same mode onMultiDelete uses. A null or empty cursor does
     * nothing.
     */
    final void emptyListItemsFromDB()
    {
        Set<Long> ids = Collections.synchronizedSet(new HashSet<Long>());
        Cursor cursor = mAdapter.getCursor();
        if (cursor != null && cursor.getCount() != 0)
        {
            // moveToFirst followed by do/while is correct only because the count was checked to be
            // nonzero.
            cursor.moveToFirst();
            do
            {
                ids.add(cursor.getLong(MessageAdapter.COLUMN_ID));
            }
            while (cursor.moveToNext());
            new MessageBatchTask(this, mContext, 1)
                    .execute(new Set[] { ids });
        }
    }

    final void emptyTrash()
    {
        // Local rows are queued for deletion before the controller empties the trash; the
        // selection is then cleared and the panel hidden.
        emptyListItemsFromDB();
        mController.emptyTrash(mAccount, mListener);
        btnTrashboxDeleteAll.setEnabled(false);
        mAdapter.mChecked.clear();
        showMultiPanel(false);
    }

    /**
     * Looks up the address on the server. A raw result of "2" or "3" posts ERROR_EMAIL, while "4"
     * or null posts SERVER_ERROR. Any other result is parsed as JSON: its useraccount replaces the
     * pending email, and loginstate 1 goes on to checkProxyMailServer. Unlisted states and any
     * exception post nothing.
     */
    private void externalAccount(final String mail)
    {
        Log.i(TAG, "login     externalAccount()");
        try
        {
            String result = C35ServerUtil.getMailByMailname(mail, password);
            if (result != null)
            {
                if ("3".equals(result) || "2".equals(result))
                {
                    Message message = new Message();
                    message.what = ERROR_EMAIL;
                    myMessageHandler.sendMessage(message);
                }
                else if ("4".equals(result))
                {
                    Message message = new Message();
                    message.what = SERVER_ERROR;
                    myMessageHandler.sendMessage(message);
                }
                else
                {
                    JSONObject json = new JSONObject(result);
                    String user_email = json.getString("useraccount");
                    Log.i(TAG, "user__________email:" + user_email);
                    account.setEmail(user_email);
                    int state = json.getInt("loginstate");
                    Log.i(TAG, "result__________state:" + state);
                    switch (state)
                    {
                        case 1:
                            C35ServerUtil.checkPush(context, account, mail, false);
                            checkProxyMailServer(user_email, password);
                            break;
                        case 2:
                        case 3:
                        {
                            Message message = new Message();
                            message.what = ERROR_EMAIL;
                            myMessageHandler.sendMessage(message);
                            break;
                        }
                        case 4:
                        {
                            Message message = new Message();
                            message.what = SERVER_ERROR;
                            myMessageHandler.sendMessage(message);
                            break;
                        }
                        default:
                            break;
                    }
                }

            }
            else
            {
                Message message = new Message();
                message.what = SERVER_ERROR;
                myMessageHandler.sendMessage(message);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private View getFooterView(ViewGroup parent)
    {
        // The footer is created once and reused; onItemClick recognises it by identity.
        if (mFooterView == null)
        {
            mFooterView = mInflater.inflate(R.layout.message_list_item_footer, parent, false);
            mFooterView.setId(R.layout.message_list_item_footer);
        }
        return mFooterView;
    }

    /**
     * Returns an empty string for any folder name outside the six listed here.
     */
    private String getI18NFolderName(String foldername)
    {
        String str = "";
        if (foldername.equals("inbox"))
        {
            str = getString(R.string.special_mailbox_name_inbox);
        }
        else if (foldername.equals("trash"))
        {
            str = getString(R.string.special_mailbox_name_trash);
        }
        else if (foldername.equals("drafts"))
        {
            str = getString(R.string.special_mailbox_name_drafts);
        }
        else if (foldername.equals("outbox"))
        {
            str = getString(R.string.special_mailbox_name_outbox);
        }
        else if (foldername.equals("sent"))
        {
            str = getString(R.string.special_mailbox_name_sent);
        }
        else if (foldername.equals("favorite"))
        {
            str = getString(R.string.special_mailbox_name_favorite);
        }

        return str;
    }

    private void init()
    {
        // Fields are set up before any listener that reads them is registered.
        mContext = this;
        mFilter = SHOW_ALL;
        mController = MessagingController.getInstance(getApplication());
        mAdapter = new MessageAdapter(this, mContext);
        mHandler = new MessageListRefreshHandler(this);
        mListener = new MessageListMessagingListener(this);
        mInflater = getLayoutInflater();
        mListView = getListView();
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(getFooterView(mListView));
        mListView.setAdapter(mAdapter);
        mListView.setFastScrollEnabled(true);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnScrollListener(new LoadMoreScrollListener(this));
        pullView = (PullView) findViewById(R.id.pullview_message_list);
        mTitleView = (TextView) findViewById(R.id.title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mutilPanel = findViewById(R.id.mutil_panel);
        mutilPanelReadUnread = (Button) findViewById(R.id.m_readunread);
        mutilPanelFavorite = (Button) findViewById(R.id.m_favorite);
        mutilPanelDelete = (Button) findViewById(R.id.m_delete);
        mutilPanelRestore = (Button) findViewById(R.id.m_restore);
        pullView.setRefreshListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.compose).setOnClickListener(this);
        mutilPanelReadUnread.setOnClickListener(this);
        mutilPanelFavorite.setOnClickListener(this);
        mutilPanelDelete.setOnClickListener(this);
        mutilPanelRestore.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        
        messageListBottomBtns = findViewById(R.id.message_list_bottom_btns);

        findViewById(R.id.btn_outbox_account).setOnClickListener(this);
        
        btnTrashboxDeleteAll = (ImageView) findViewById(R.id.delete_all_trashbox);
        btnTrashboxDeleteAll.setOnClickListener(this);
        
        btnOutboxDeleteAll = (ImageView) findViewById(R.id.delete_all_outbox);
        btnOutboxResendAll = (ImageView) findViewById(R.id.resend_all_outbox);
        
        btnOutboxDeleteAll.setOnClickListener(this);
        btnOutboxResendAll.setOnClickListener(this);
    }

    private void initAccount(String account35, String password)
    {
        // Replaces any previously pending account in account.
        account = AccountManager.getInstance(MessageList.this).createAccount(account35, password,
                false);
    }

    // True if any selected message has the given column equal to the given state.
    private boolean initMultiple(Set set, int type, boolean state)
    {
        Cursor cursor = mAdapter.getCursor();
        if (cursor == null || cursor.isClosed())
        {
            return false;
        }
        // Scans the whole cursor regardless of the filter and returns at the first selected row
        // whose column matches.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            if (set.contains(Long.valueOf(cursor.getInt(MessageAdapter.COLUMN_ID)))
                    && cursor.getInt(type) == (state ? 1 : 0))
            {
                return true;
            }
        }
        return false;
    }

    final void loadLocalMessages(int cursorLimit)
    {
        // Negative limits are clamped to 0 before LoadMessagesTask runs.
        new LoadMessagesTask(this).execute(new Integer[] { (cursorLimit <= 0) ? 0 : cursorLimit });
    }

    final boolean mailIsSendding(String uid)
    {
        // True while the controller's set of messages being sent contains this uid.
        boolean result = mController.synchronizedSendMessageContains(uid);
        return result;
    }

    private void onAccountSetting()
    {
        MyPushAccountSettings.actionSettings(mContext, mAccount);
    }

    private void onCompose()
    {
        MessageCompose.actionCompose(mContext, mAccount);
    }

    private void onDisplayOptions()
    {
        // The preselected item is the current mFilter, and the chosen index becomes the new
        // filter, so the array order must match codes 0, 1 and 2. doRequery rebuilds the position
        // map again after requerying.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.message_list_display_options)
                .setSingleChoiceItems(R.array.message_list_show_options, mFilter,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int item)
                            {
                                mFilter = item;
                                mAdapter.refreshPositionMap();
                                dialog.cancel();
                                mAdapter.doRequery();
                            }
                        }).show();
    }

    private void onFolders()
    {
        // Opens the folder list and removes this activity from the stack manager.
        FolderList.actionHandleFolderList(mContext, mAccount.getUuid());
        ActivityStackManager.getInstance().popActivity(this);
    }

    final void onLoadLocalMessages()
    {
        loadLocalMessages(DEFAULT_MESSAGES_VISIABLE_LIMIT);
    }
    
    /**
     * Loads the current total row count plus step. Example: 20 rows with step -1 gives a limit of
     * 19, and step 0 reloads the same 20 rows.
     */
    final void onLoadLocalMessages(int step)
    {
        int cursorLimit = mAdapter.getRealCount();
        cursorLimit += step;
        cursorLimit = (cursorLimit <= 0) ? 0 : cursorLimit;
        loadLocalMessages(cursorLimit);
    }

    final void onLoadMoreMessages()
    {
        // Resetting the filter first makes getVisibleUids return every row, so the last row's uid
        // becomes the start point for the remote fetch.
        mFilter = SHOW_ALL;
        List<String> uids = mAdapter.getVisibleUids();
        String startUid = uids.size() == 0 ? null : uids.get(uids.size() - 1);

        int cursorLimit = mAdapter.getRealCount();
        // The local limit grows by the account's receive limit. Example: 20 rows plus a limit of
        // 20 gives 40.
        cursorLimit += mAccount.getRecvMailLimit();
        cursorLimit = (cursorLimit <= 0) ? 0 : cursorLimit;
        Cursor cursor = mController.loadLocalMessages(mAccount, mFolderName, cursorLimit, null);
        if (null != cursor && !cursor.isClosed())
        {
            mAdapter.changeCursor(cursor);
            showMultiPanel();
            onUpdateTitle();
        }

        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Remote fetching happens only for the inbox, with an active network and an available
        // store; the footer switches to loading while it runs.
        if (mFolderName.equals("inbox") && cManager.getActiveNetworkInfo() != null
                && !StoreDirectory.isNoAvailableStore(mContext))
        {
            updateFooterView(LOADING);
            mController.loadMoreMessages(mAccount, mFolderName, startUid, null);
        }
    }

    final void onMarkAllSelected(boolean checked)
    {
        int count = mAdapter.markAllSelected(checked);
        showMultiPanel(count > 0);
    }

    /**
     * An empty selection shows a toast, and the outbox refuses while it is sending. Trash asks for
     * confirmation through DeleteSelectedListener. Other folders hide the panel and delete at once
     * through batch mode 1. The live selection set itself is passed on.
     */
    private void onMultiDelete(Set<Long> multiSelect)
    {

        if (multiSelect.size() <= 0)
        {
            MailToast.makeText(this, R.string.no_message_selected, Toast.LENGTH_LONG).show();
        }
        else
        {
            if (mFolderName.equals("outbox")
                    && mController.isSendingMessage())
            {
                MailToast.makeText(this, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
            }
            else if (mFolderName.equals("trash"))
            {
                MailDialog.Builder builder = new MailDialog.Builder(MessageList.this.context);
                builder.setTitle(getString(R.string.operate_notice));
                builder.setMessage(getString(R.string.messageboxactivity_tv_prompt));
                builder.setPositiveButton(getString(R.string.okay_action),
                        new DeleteSelectedListener(this, multiSelect));
                builder.setNegativeButton(getString(R.string.cancel_action), new DismissClickListener(this));
                builder.create().show();
            }
            else
            {
                showMultiPanel(false);
                new MessageBatchTask(this, mContext, 1)
                        .execute(new Set[] { multiSelect });
            }
        }
    }

    /**
     * Batch mode 2 restores the selected messages from the trash.
     */
    private void onMultiRestore(Set<Long> multiSelect)
    {
        if (multiSelect.size() <= 0)
        {
            MailToast.makeText(this, R.string.no_message_selected, Toast.LENGTH_LONG).show();
        }
        else
        {
            showMultiPanel(false);
            new MessageBatchTask(this, mContext, 2)
                    .execute(new Set[] { multiSelect });
        }
    }

    private void onMultiToggleFavorite(Set<Long> multiSelect)
    {
        if (multiSelect.size() <= 0)
        {
            MailToast.makeText(this, R.string.no_message_selected, Toast.LENGTH_LONG).show();
        }
        else
        {
            // toggleMultiple decides one target state for all selected rows and hands them to
            // FlagStateAction.
            toggleMultiple(multiSelect, new FlagStateAction(this));
        }
    }

    private void onMultiToggleRead(Set<Long> multiSelect)
    {
        if (multiSelect.size() <= 0)
        {
            MailToast.makeText(this, R.string.no_message_selected, Toast.LENGTH_LONG).show();
        }
        else
        {
            toggleMultiple(multiSelect, new ReadStateAction(this));
        }
    }

    /**
     * position indexes the visible uid list, whose order matches the rows in the list. Drafts open
     * in the editor, the outbox refuses while it is sending, and other folders open the viewer
     * with the full uid list. Exceptions, such as an index out of range, are only printed.
     */
    private void onOpenMessage(int position)
    {
        try
        {
            ArrayList<String> uidSet = (ArrayList<String>) mAdapter.getVisibleUids();
            String messageUid = uidSet.get(position);
            if (mFolderName.equals("drafts"))
            {
                MessageCompose.actionEditDraft(mContext, mAccount, messageUid, mFolderName);
            }
            else if (mFolderName.equals("outbox")
                    && mController.isSendingMessage())
            {
                MailToast.makeText(mContext, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
            }
            else
            {
                MessageView.actionView(mContext, mAccount, mFolderName, messageUid, uidSet);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The cursor must already be positioned on the pressed row, as MessageAdapter.getItem leaves
     * it. Messages that are being sent cannot be opened this way.
     */
    private void onQuickContact(Cursor cursor)
    {
        if (mailIsSendding(cursor.getString(MessageAdapter.COLUMN_UID)))
        {
            MailToast.makeText(getApplicationContext(), R.string.toast_alert_cannotquickopera,
                    Toast.LENGTH_LONG).show();
        }
        else
        {

            Intent intent = new Intent(mContext, QuickEmail.class);
            intent.putExtra("uid", cursor.getString(MessageAdapter.COLUMN_UID));
            intent.putExtra("favourflag", cursor.getInt(MessageAdapter.COLUMN_FAVORITE));
            intent.putExtra("foldername", mFolderName);
            intent.putExtra("messageid", cursor.getLong(MessageAdapter.COLUMN_ID));
            intent.putExtra("accountuid", mAccountUuid);
            intent.putExtra("fromwho", cursor.getString(MessageAdapter.COLUMN_SENDER));
            startActivity(intent);

        }
    }

    final void onRefreshAccountlist()
    {
        // The account list is refreshed on a worker thread running at maximum priority.
        Thread thread = new Thread(new ListAccountsRunnable(this));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    final void onSetMessageFavorite(long messageId, boolean isFavorite)
    {
        mController.setFavorite(mAccount, messageId, isFavorite);
    }

    final void onUpdateTitle()
    {
        String folderNameI18N = null;
        String title = getString(R.string.messagelist_title);
        folderNameI18N = getI18NFolderName(mFolderName);
        // The resource string must take the folder name followed by the unread count as its format
        // arguments.
        mTitleView.setText(String.format(title, folderNameI18N,
                mAdapter.getUnreadMessagesCount()));
    }

    /**
     * Builds the account switcher popup and wires its buttons to listeners bound to this activity.
     * The width is an integer resource scaled by screen density; for example, 200 at density 1.5
     * gives 300 px. The near-transparent background drawable is needed so that outside touches
     * dismiss the popup.
     */
    private void popwindowinit()
    {
        context = this;
        LayoutInflater qinflater = getLayoutInflater();
        View popview = qinflater.inflate(R.layout.user_list, null);

        popview.setFocusableInTouchMode(true);
        popview.setOnKeyListener(new MenuKeyListener(this));
        popview.findViewById(R.id.account_info);
        ImageView addAccount = (ImageView) popview.findViewById(R.id.addAccount);

        addAccount.setOnClickListener(new AccountDialogClickListener(this));

        TextView adddelAccount = (TextView) popview.findViewById(R.id.manager_account);
        adddelAccount.setOnClickListener(new AccountDialogButtonListener(this));
        TextView donedeletemode = (TextView) popview.findViewById(R.id.delete_mode);
        donedeletemode.setOnClickListener(new DismissPopupClickListener(this));
        TextView deletemode = (TextView) popview.findViewById(R.id.text);
        deletemode.setOnClickListener(new ToggleDeleteModeClickListener(this));
        ImageView deletemodepic = (ImageView) popview.findViewById(R.id.del);
        deletemodepic.setOnClickListener(new ToggleDeleteModeButtonListener(this));
        userListView = (ListView) popview.findViewById(R.id.list_account);
        onRefreshAccountlist();
        mAdapterAccount = new AccountListAdapter(this, this);
        userListView.setAdapter(mAdapterAccount);
        userListView.setFooterDividersEnabled(false);
        userListView.setOnItemClickListener(new AccountSelectedListener(this));

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (mContext.getResources().getInteger(R.integer.popupWindowSize) * metrics.density);

        popupWindow = new PopupWindow(popview, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);


        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(5, 239, 239, 239)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * In the trash, delete-all is shown when there are rows and the multi panel is hidden. In the
     * outbox the buttons are updated only while the panel is hidden, so they keep their state when
     * it is shown. Other folders are left unchanged.
     */
    final void refeshBottomBtns()
    {
        if (mFolderName.equals("trash"))
        {
            if (mAdapter != null && mAdapter.getCount() > 0 && !mutilPanel.isShown())
            {
                messageListBottomBtns.setVisibility(View.VISIBLE);
                btnTrashboxDeleteAll.setVisibility(View.VISIBLE);
            }
            else
            {
                messageListBottomBtns.setVisibility(View.GONE);
                btnTrashboxDeleteAll.setVisibility(View.GONE);
            }
        }
        else if (mFolderName.equals("outbox") && !mutilPanel.isShown())
        {
            if (mAdapter != null && mAdapter.getCount() > 0)
            {
                messageListBottomBtns.setVisibility(View.VISIBLE);
                btnOutboxDeleteAll.setVisibility(View.VISIBLE);
                btnOutboxResendAll.setVisibility(View.VISIBLE);
            }
            else
            {
                messageListBottomBtns.setVisibility(View.GONE);
                btnOutboxDeleteAll.setVisibility(View.GONE);
                btnOutboxResendAll.setVisibility(View.GONE);
            }
        }
    }

    private void registerIPPush()
    {
        // Registers the pending account, not mAccount, after rewriting a short-domain address.
        String email35 = account.getEmail();
        String passWord = account.getPassword();
        String account_name35 = email35;
        if (account_name35.trim().endsWith("shortdomain.example"))
        {
            account_name35 = account_name35.replace("shortdomain.example", "maindomain.example");
        }
        C35AppServiceUtil.writeSubscribeInformationToSdcard(
                " , " + account_name35
                        + " , RegisterIPPush , " + "Send  Code: "
                        + "MessageList.registerIPPush", this);
        C35AppServiceUtil.registerIPPush(this, account_name35, passWord);
    }

    private void resendAllMessageOfOutbox()
    {
        // Resending starts only when no send is running, and the work runs on a new thread.
        if (!mController.isSendingMessage())
        {
            MailToast.makeText(getApplicationContext(), R.string.send_mail,
                    Toast.LENGTH_LONG).show();
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    mController.battachSendPendingMailsSynchronous(mAccount);
                }
            }).start();
        }
        else
        {
            MailToast.makeText(getApplicationContext(), R.string.toast_alert_cannotresend,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void save2SharedPreferences(Account account)
    {
        account.save(AccountManager.getInstance(this), true);
        Email.setServicesEnabled(this);
    }

    private void saveAccountInfo(Account account)
    {
        LocalStoreAccountsInfo accountsInfo = new LocalStoreAccountsInfo(
                MessageList.this);
        accountsInfo.open();
        // Stores the display address and password in the local accounts table, then appends the
        // address to the added-accounts file.
        accountsInfo.insertData(account.getmEmailShow(), account.getPassword(), "");
        accountsInfo.close();
        StringUtil.writeString2Array(account.getmEmailShow(),
                GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);
    }

    private void showEmptyOutboxAlertDlg()
    {
        MailDialog.Builder builder = new MailDialog.Builder(MessageList.this);
        builder.setTitle(getString(R.string.operate_notice));

        // While a send is running, the dialog only offers OK to dismiss; otherwise OK empties the
        // outbox.
        if (mController.isSendingMessage())
        {
            builder.setMessage(getString(R.string.alerttext_emptyoutbox_eror));
            builder.setPositiveButton(getString(R.string.okay_action), new DismissAlertListener(this));
        }
        else
        {
            builder.setMessage(getString(R.string.alerttext_emptyoutbox));
            builder.setPositiveButton(getString(R.string.okay_action),
                    new EmptyListItemsListener(this))
                    .setNegativeButton(getString(R.string.cancel_action), new DismissPopupListener(this));
        }
        builder.create().show();
    }

    private void showEmptyTrashboxAlertDlg()
    {
        MailDialog.Builder builder = new MailDialog.Builder(MessageList.this);
        builder.setTitle(getString(R.string.operate_notice));
        builder.setMessage(getString(R.string.confirm_mails_trash));
        builder.setPositiveButton(getString(R.string.okay_action), new EmptyTrashListener(this))
                .setNegativeButton(getString(R.string.cancel_action), new DismissDialogListener(this));

        builder.create().show();
    }

    final void showMultiPanel()
    {
        int numSelected = mAdapter.getSelectedSet().size();
        showMultiPanel(numSelected > 0);
    }

    final void showMultiPanel(boolean show)
    {

        // The appear animation plays only when the panel changes to visible. Button labels refresh
        // on every show, and the bottom buttons are rechecked after the visibility change.
        if (show && mutilPanel.getVisibility() != View.VISIBLE)
        {
            mutilPanel.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.mutilpanel_appear);
            anim.setAnimationListener(new ListAnimationListener(this));
            mutilPanel.startAnimation(anim);
        }
        else if (!show && mutilPanel.getVisibility() != View.GONE)
        {
            mutilPanel.setVisibility(View.GONE);
        }

        if (show)
        {
            updateFooterBar();
        }
        refeshBottomBtns();
    }

    /**
     * Makes two passes over the whole cursor. The first sets targetState to true as soon as a
     * selected row fails action.matches, and returns 0 if no selected row is present. The second
     * gives every selected row to unmatchedId and collects each result other than -1. Example: if
     * A matches and B doesn't, the target is true for both.
     */
    private int toggleMultiple(Set<Long> ids, MessageSelectionAction action)
    {
        int updateCount = 0;
        boolean targetState = false;
        boolean found = false;
        Set<Long> changedIds = new HashSet<Long>();
        Cursor cursor = mAdapter.getCursor();

        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            long id = cursor.getInt(MessageAdapter.COLUMN_ID);
            if (ids.contains(id))
            {
                found = true;
                if (!action.matches(cursor))
                {
                    targetState = true;
                    break;
                }
            }
        }
        if (!found)
        {
            return 0;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            long id = cursor.getInt(MessageAdapter.COLUMN_ID);
            if (ids.contains(id))
            {
                long changedId = action.unmatchedId(id, cursor, targetState);

                if (changedId != -1)
                {
                    changedIds.add(changedId);
                    updateCount++;
                }
            }
        }
        // The changed ids are applied once, as a batch, after the scan.
        action.applyToSelection(changedIds, targetState);
        return updateCount;
    }

    /**
     * The read button offers mark-as-read if any selected message is unread; the favorite button
     * offers star if any selected message is not a favorite.
     */
    private void updateFooterBar()
    {
        boolean multiUnread = initMultiple(mAdapter.getSelectedSet(),
                MessageAdapter.COLUMN_READ_FLAG, false);
        if (multiUnread)
        {
            mutilPanelReadUnread.setText(R.string.mark_as_read_action);
        }
        else
        {
            mutilPanelReadUnread.setText(R.string.mark_as_unread_action);
        }

        if (initMultiple(mAdapter.getSelectedSet(), MessageAdapter.COLUMN_FAVORITE, false))
        {
            mutilPanelFavorite.setText(R.string.mark_as_star_action);
        }
        else
        {
            mutilPanelFavorite.setText(R.string.mark_as_unstar_action);
        }
    }

    final void updateFooterView(int state)
    {
        switch (state)
        {
            case LOAD_MORE:
                mListView.setFooterDividersEnabled(true);
                ((TextView) findViewById(R.id.tv_message_list_item)).setText(R.string.status_load_more);
                mProgressBar.setVisibility(View.GONE);
                getFooterView(mListView).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                break;
            case LOADING:
                mListView.setFooterDividersEnabled(true);
                ((TextView) findViewById(R.id.tv_message_list_item)).setText(R.string.status_loading_more);
                mProgressBar.setVisibility(View.VISIBLE);
                getFooterView(mListView).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                break;
            case REFRESH_DOWN:
                mListView.setFooterDividersEnabled(false);
                getFooterView(mListView).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.message_list_tv_notify_no_message)).setText(R.string.no_every_messge);
                // REFRESH_DOWN fetches the progress bar again and hides it while showing the empty
                // view.
                mProgressBar = (ProgressBar) findViewById(R.id.progress);
                mProgressBar.setVisibility(View.INVISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                break;
            case LOAD_FINISH:
                mListView.setFooterDividersEnabled(true);
                ((TextView) findViewById(R.id.tv_message_list_item)).setText(R.string.status_load_finish);
                mProgressBar.setVisibility(View.GONE);
                getFooterView(mListView).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Scrolls only when exactly one message is selected and its recorded bottom edge is below the
     * list's height. Example: a list 800 px high with the item's bottom at 850 and height 100
     * gives setSelectionFromTop(position, 700).
     */
    final void updateListPosition()
    {
        int listHeight = getListView().getHeight();
        if (mAdapter.getSelectedSet().size() == 1
                && mFirstSelectedItemPosition >= 0
                && mFirstSelectedItemPosition < getListView().getCount()
                && listHeight < mFirstSelectedItemTop)
        {
            getListView().setSelectionFromTop(
                    mFirstSelectedItemPosition,
                    listHeight - mFirstSelectedItemHeight);
        }
    }

    public void compareVisibleCountAndTotalCount(Cursor cursor)
    {
        // Applies only outside the inbox: when the loaded rows equal the folder's total, for
        // example 12 of 12, the footer shows finished. An empty cursor keeps the footer that
        // changeCursor set.
        if (cursor != null && !"inbox".equals(mFolderName))
        {
            int totalCount = mController.getTotalCountByFolderName(mAccount, mFolderName);
            if (cursor.getCount() != 0 && cursor.getCount() == totalCount)
            {
                updateFooterView(LOAD_FINISH);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The first back press clears the selection; a press with nothing selected leaves the
        // activity.
        if (mAdapter.getSelectedSet().size() > 0)
        {
            mAdapter.getSelectedSet().clear();
            mHandler.refreshListView();
            showMultiPanel(false);
        }
        else
        {
            ActivityStackManager.getInstance().popActivity(this);

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                onFolders();
                break;
            case R.id.search:
                SearchActivity.actionSearch(mContext, mAccount.getUuid());
                break;
            case R.id.compose:
                onCompose();
                break;
            case R.id.m_restore:
                onMultiRestore(mAdapter.getSelectedSet());
                // The filter is reset after the action runs, so the action itself used the old
                // filter.
                mFilter = 0;
                break;
            case R.id.m_readunread:
                onMultiToggleRead(mAdapter.getSelectedSet());
                mFilter = 0;
                break;
            case R.id.m_favorite:
                onMultiToggleFavorite(mAdapter.getSelectedSet());
                mFilter = 0;
                break;
            case R.id.m_delete:
                onMultiDelete(mAdapter.getSelectedSet());
                mFilter = 0;
                break;

            case R.id.btn_outbox_account:
                onRefreshAccountlist();
                // Refreshes the accounts and drops the popup below the account name, offset by -80
                // and -15 px.
                popupWindow.showAsDropDown(findViewById(R.id.name_text), -80, -15);
                break;
            case R.id.delete_all_trashbox:
                if (mAdapter == null || mAdapter.getCount() == 0)
                {
                    MailToast.makeText(getApplicationContext(), R.string.toast_alert_epmty, Toast.LENGTH_SHORT).show();
                    btnTrashboxDeleteAll.setEnabled(false);
                }
                else
                {
                    showEmptyTrashboxAlertDlg();
                }
                break;
            case R.id.delete_all_outbox:
                if (mAdapter == null || mAdapter.getCount() == 0)
                {
                    MailToast.makeText(getApplicationContext(), R.string.toast_alert_epmty, Toast.LENGTH_SHORT).show();
                    btnOutboxDeleteAll.setEnabled(false);
                    btnOutboxResendAll.setEnabled(false);
                }
                else
                {
                    showEmptyOutboxAlertDlg();
                }
                break;
            case R.id.resend_all_outbox:
                // Resend runs only when the outbox cursor has rows.
                Cursor cursor = mAdapter.getCursor();
                if (cursor != null && cursor.getCount() != 0)
                {
                    resendAllMessageOfOutbox();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Clearing the flag makes the outbox send icons start fresh on the next bind.
        bAfterSendingMsg = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before setContentView, and init needs the inflated views.
        // onNewIntent sets mAccount before the inbox sync below uses it; that sync runs whichever
        // folder is shown.
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
        setTheme(android.R.style.Theme_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_list);
        
        init();
        popwindowinit();
        onNewIntent(getIntent());
        mController.synchronizeMailbox(mAccount, "inbox", mListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (mFolderName.equals("trash"))
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.message_list_trash_menu, menu);
        }
        else if (mFolderName.equals("outbox"))
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.message_list_outbox_menu, menu);
        }
        else
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.message_list_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        // changeCursor(null) closes the current cursor and runs the adapter's empty-footer path.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // The footer is identified by view identity and triggers loading more messages.
        if (v == mFooterView)
        {
            onLoadMoreMessages();
        }
        else
        {
            onOpenMessage(position);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // The last list position belongs to the footer and is ignored. The handler returns true in
        // every case, consuming the long press.
        if ((position + 1) != mListView.getCount())
        {
            Cursor cursor = mAdapter.getCursor();
            if (cursor != null && !cursor.isClosed())
            {
                onQuickContact((Cursor) mAdapter.getItem(position));
            }
            else
            {
                Debug.e(TAG, "cannot get email cursor!");
            }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back with a selection is consumed here and only clears it; otherwise the stack
            // manager exits the app before the default handling runs.
            if (mAdapter != null && mAdapter.getSelectedSet().size() != 0)
            {
                mAdapter.getSelectedSet().clear();
                mHandler.refreshListView();
                return true;
            }
            else
            {
                ActivityStackManager.getInstance().exitApp();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_HOME)
        {

            try
            {
                C35MailMessageUtil.sendMailMessageBroadcast(MessageList.this,
                        (LocalStore) Store.getInstance(mAccount.getLocalStoreUri(), this), false);
            }
            catch (MessagingException e)
            {
                e.printStackTrace();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The account uuid comes from the extra, falling back to the default account. The folder
        // keeps its previous value when there is no extra, and defaults to inbox only when it has
        // none at all.
        setIntent(intent);
        mAccountUuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID);
        if (mAccountUuid == null)
        {
            mAccountUuid = AccountManager.getInstance(mContext).getDefaultAccountUuid();

        }
        if (mAccountUuid != null)
        {
            mAccount = AccountManager.getInstance(mContext).getAccount(mAccountUuid);
            String fn = intent.getStringExtra(EXTRA_FOLDER_NAME);
            mFolderName = (fn == null) ? mFolderName : fn;
            if (mFolderName == null)
                mFolderName = "inbox";
            accountName = (TextView) findViewById(R.id.name_text);
            accountName.setText(mAccount.getmEmailShow());

        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch (item.getItemId())
        {
            case R.id.check_mail:
                onFolders();
                break;
            case R.id.select_all:
                onMarkAllSelected(true);
                break;
            case R.id.deselect_all:
                onMarkAllSelected(false);
                break;
            case R.id.account_settings:
                onAccountSetting();
                break;
            case R.id.display_options:
                onDisplayOptions();
                break;
            case R.id.empty_trashbox:
                if (mAdapter == null || mAdapter.getCount() == 0)
                {
                    MailToast.makeText(getApplicationContext(), R.string.toast_alert_epmty, Toast.LENGTH_SHORT).show();
                    btnTrashboxDeleteAll.setEnabled(false);
                }
                else
                {
                    showEmptyTrashboxAlertDlg();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        // The listener is removed so that controller updates don't reach the paused activity;
        // onResume adds it back.
        mController.removeListener(mListener);
        
        try
        {
            // Uses context, which popwindowinit set during onCreate.
            C35MailMessageUtil.sendMailMessageBroadcast(context,
                    (LocalStore) Store.getInstance(mAccount.getLocalStoreUri(), context), false);
        }
        catch (MessagingException e)
        {
            e.printStackTrace();
        }
        GlobalVariable.setCheckPassword(false);
        GlobalVariable.setInboxFront(false);

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Outside the outbox, exactly one of select-all and deselect-all is shown: deselect when
        // there are rows and a selection.
        if (!mFolderName.equals("outbox"))
        {
            MenuItem selectAll = menu.findItem(R.id.select_all);
            MenuItem disSelectAll = menu.findItem(R.id.deselect_all);
            if (mAdapter != null && mAdapter.getCount() != 0
                    && mAdapter.getSelectedSet().size() != 0)
            {
                selectAll.setVisible(false);
                disSelectAll.setVisible(true);
            }
            else
            {
                selectAll.setVisible(true);
                disSelectAll.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh()
    {
        // Only the inbox syncs. Paths that start no sync post 6 to mHandler, and other folders
        // also post 7.
        if (mFolderName.equals("inbox"))
        {
            ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager.getActiveNetworkInfo() != null)
            {
                if (StoreDirectory.isNoAvailableStore(mContext))
                {
                    StoreDirectory.showNoAvailableStoreDialog(mContext).show();
                    mHandler.sendEmptyMessage(6);
                }
                else
                {
                    mController.synchronizeMailbox(mAccount, "inbox", mListener);
                }
            }
            else
            {
                mHandler.sendEmptyMessage(6);
                ShowNoConnectionActivity.showNoConnectionDialog(mContext, 0);
            }
        }
        else
        {
            mHandler.sendEmptyMessage(6);
            mHandler.sendEmptyMessage(7);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        NotificationClose.closeAllNotifications(mContext);
        NotificationClose.closeDeskDeskTopNotifyActivity();
       
        // The account is reloaded on each resume; a missing account sends the user to the main
        // account screen and removes this activity.
        mAccount = AccountManager.getInstance(mContext).getAccount(mAccountUuid);
        if (mAccount == null)
        {
            MainActivity.actionMainAccount(this);
            ActivityStackManager.getInstance().popActivity(this);
        }
        else
        {
            GlobalVariable.setInboxFront(true);
            // onPause sets the global flag to false and onStop sets it to true, so the password
            // prompt appears only when resuming after a stop and the account has the check
            // enabled.
            if (GlobalVariable.isCheckPassword() && mAccount.isCheckPassword())
            {
                SetPasswordActivity.startActivity(MessageList.this, true, false, false);
            }
            GlobalVariable.setCheckPassword(false);
            mController.addListener(mListener);
            pullView.setUpdateDate(mController.getLastUpdate(mAccount, "inbox"));

            mPreviewLines = mAccount.getMailReview();

            mutilPanelRestore.setVisibility(mFolderName.equals("trash") ? View.VISIBLE
                    : View.GONE);
            mutilPanelFavorite
                    .setVisibility(mFolderName.equals("trash") ? View.GONE
                            : View.VISIBLE);

            // A cursor with rows is rebound to itself, which reruns the adapter's footer, map and
            // count steps without replacing it; otherwise messages load on a high-priority thread.
            if (mAdapter.getCursor() != null && mAdapter.getCursor().getCount() != 0 )
            {
                mAdapter.changeCursor(mAdapter.getCursor());
                mHandler.refreshListView();
            }
            else
            {
                Thread cursorThread = new Thread(new LoadLocalMessagesRunnable(this));
                cursorThread.setPriority(Thread.MAX_PRIORITY);
                cursorThread.start();
            }

        }

    }

    @Override
    protected void onStop()
    {
        // The widget update happens only when a flag was set during this visit, and the flag is
        // then reset.
        if (updateWidget)
        {
            PushMailWidget.forceUpdate(mContext);
            updateWidget = false;
        }
        GlobalVariable.setCheckPassword(true);
        GlobalVariable.setDialog(false);
        super.onStop();
    }

    public void passWordChanged(String message)
    {
        String errorPassword = getString(R.string.account_setup_failed_dlg_auth_message);
        // Acts only for the auth-failure message, when no dialog is flagged and a builder can be
        // made. The flag is set before posting to the UI thread so that repeated calls show a
        // single dialog; onStop clears it.
        if (mAccount != null && errorPassword.equals(message) && !GlobalVariable.isDialog
                && creatErrorPasswordDialog() != null && mContext != null)
        {
            GlobalVariable.setDialog(true);
            runOnUiThread(new ErrorPasswordDialogTask(this));
        }

    }

    public void showDeleteAccountDialog(final Context mContext, final Account account)
    {
        final AccountManager aManager = AccountManager.getInstance(mContext);
        // The account count is captured when the dialog is built and passed on to the confirm
        // listener.
        final int size = aManager.getAccountsSize();
        MailDialog.Builder builder = new MailDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.setting_reset_account_title))
                .setMessage(
                        mContext.getString(R.string.delete_account_accountlist)
                                + account.getmEmailShow() + " ?")
                .setPositiveButton(R.string.okay_action,
                        new DeleteAccountConfirmListener(this, account, mContext, size, aManager))
                .setNegativeButton(R.string.cancel_action, new CancelClickListener(this));
        builder.create().show();
    }
}
