/*
 * Displays one stored mail message in an Android activity and lets the user page, reply, forward,
 * delete, re-edit, open and save its attachments. onCreate reads the account, folder, message uid
 * and ordered uid list from the intent, builds the views, registers the controller listener and
 * starts a load thread. Worker threads and listener callbacks never touch views directly; they
 * post codes to MessageViewHandler, which runs on the UI thread and fills headers, labels,
 * attachment rows and the web view body. Previous/next navigation relaunches this activity through
 * actionView, while attachment saves go through DirectoryPicker and finish in onActivityResult,
 * which copies the file under a numbered name and records its path in shared preferences.
 */
package com.cynefen.net.mail.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.Label;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.provider.AttachmentProvider;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.ApkUtil;
import com.cynefen.net.mail.util.ContactUitl;
import com.cynefen.net.mail.util.CopyFile;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.MimeUtility;
import com.cynefen.net.mail.util.NotificationClose;
import com.cynefen.net.mail.util.OpenFileUtil;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.view.RowLayout;
import com.cynefen.net.mail.view.ToggleScrollView;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageView extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    private static final String CLASS = "com.cynefen.net.mail.activity.DirectoryPicker";
    private static final String PACKAGE_NAME = "com.cynefen.net.mail.activity" ;
    /**
     * Package-style prefix shared by the intent extra keys and by the external-storage folders
     * that hold temporary and to-be-opened copies of attachments.
     */
    static final String PREFIX = "com.cynefen.net.mail";
    /**
     * Extra keys written by actionView and getActionMessageView and read back in onCreate and
     * onNewIntent; the folder-uids extra carries the ordered list used for previous/next paging.
     */
    private static final String EXTRA_ACCOUNT_UUID = PREFIX
            + ".MessageView_account_uuid";
    private static final String EXTRA_FOLDER = PREFIX + ".MessageView_folder";

    private static final String EXTRA_MESSAGE = PREFIX + ".MessageView_message";

    private static final String EXTRA_FOLDER_UIDS = PREFIX
            + ".MessageView_folderUids";

    /**
     * Put into the extras only by onNext; nothing in this class reads it back.
     */
    private static final String EXTRA_NEXT = PREFIX + ".MessageView_next";
    private static final String TAG = "MessageView";
    /**
     * Request code for the DirectoryPicker save flow; onActivityResult looks at other results by
     * their result code alone.
     */
    private static final int REQUEST_CODE_SAVE = 1;
    private String filepath;
    /**
     * Name the next saved copy gets; onActivityResult falls back to the attachment's own name when
     * it is null and sets it back to null after a successful copy, so each save starts from the
     * attachment name.
     */
    private String fileName;
    public static final String DEF_DIR = "/sdcard/";
    /**
     * Shared-preferences file that maps getPath() plus "/" plus an attachment id, with "_" and the
     * part sID appended for compressed parts, to the full path of the last saved copy.
     */
    public static final String PREF_INFO = PACKAGE_NAME + ".DirectoryPicker.pref_info";
    public static final String FILE_NAME = PACKAGE_NAME + ".DirectoryPicker.filename";
    public static final String BACK_DATA = PACKAGE_NAME + ".DirectoryPicker.backdata";
    public static final String TAG_NAME = PACKAGE_NAME + ".DirectoryPicker.dirname"; 
    /**
     * External-storage folder that attachments are copied into before they are handed to the image
     * viewer or to an external app.
     */
    public static final String FILE_PATH_FOR_OPEN = Environment.getExternalStorageDirectory()+File.separator+PREFIX+File.separator+"files2open";
    WebSettings webSettings = null;
    Account mAccount;
    String mFolder;
    String mMessageUid;
    private String mNextMessageUid = null;
    private String mPreviousMessageUid = null;
    /**
     * Ordered uids of the folder's messages; findSurroundingMessagesUid reads neighbours from it,
     * and deletions remove the current uid so paging skips deleted messages.
     */
    private ArrayList mFolderUids;
    // title
    private ImageView mTitleBackBtn;
    // header
    WebView mMessageContentView;
    TextView attsizeTextView;
    TextView mSubjectView;
    TextView mFromView;
    TextView mTimeView;

    public String path;
    ToggleScrollView mToggleScrollView;
    View attachmentView = null;
    View compressitemView;
    LinearLayout toContainer;
    RowLayout toLinarLayout;
    RowLayout ccLinarLayout;

    LinearLayout mLabels;
    View mCcContainerView;
    View mShowPicturesSection;
    LinearLayout mAttachments;
    ImageView mAttachmentIcon;
    ImageView mImportImageView;
    ImageView unfoldImage;
    // bottom bar and its buttons
    private View mReplyBtn = null;
    private View mRepalyAll = null;
    private View mForwardBtn = null;
    View deleteButton = null;
    private TextView deleteText = null;
    private ImageView deleteImage = null;
    private TextView mReplyText;
    private TextView mReplyAllText;
    private TextView mForwardText;
    private ImageView mReplyImage;
    private ImageView mReplyAllImage;
    private ImageView mForwardImage;
    final TrafficStats ts = new TrafficStats();


    // bottom bar shown for the sent mailbox
    private View mReplyBtnSentbox = null;
    private View mForwardBtnSentbox = null;
    private View mEditAgainBtnSentbox = null;
    private View mRepalyAllSentbox = null;
    private TextView mReplyTextSentbox;
    private TextView mForwardTextSentbox;
    private TextView mEditAgainTextSentbox;
    private TextView mReplyAllTextSentbox;
    private ImageView mReplyImageSentbox;
    private ImageView mForwardImageSentbox;
    private ImageView mEditAgainImageSentbox;
    private ImageView mReplyAllImageSentbox;

    MessagingController mController;
    /**
     * Built while the activity object is constructed on the UI thread, so its messages run there;
     * background code changes views only by posting through it.
     */
    MessageViewHandler mHandler = new MessageViewHandler(this);
    C35Message mC35Message;
    MessageViewListener mC35Listener = new MessageViewListener(this);
    /**
     * Cached favorite state of the current message, refreshed from the controller whenever headers
     * or the favorite code are handled.
     */
    boolean mFavorite = false;
    Drawable mFavoriteIconOff;
    Drawable mFavoriteIconOn;

    /**
     * True when the activity was opened for the "search" folder; onBackFolder then only clears it,
     * and onResume asks the store for the message's real folder.
     */
    boolean fromSearch = false;
    /**
     * Attachment whose save dialog is open; set by openSaveDialog and consumed and cleared by
     * onActivityResult.
     */
    private AttachmentViewHolder mTempAttachment = null;
    boolean unfoldContactsFlag = false;
    /**
     * True while the previous/next arrows are on screen; pagerHidden acts only when it is set, and
     * dispatchTouchEvent schedules hiding only then.
     */
    boolean pagerIsShow = false;
    boolean isClick = true;
    /**
     * Static, so shared by every instance of this activity: the arrows' top and bottom captured on
     * the first pagerShow and reused by resetPreNextViewPosition; -1 means not captured yet.
     */
    static int intPreNexViewPositionTop = -1;
    static int intPreNexViewPositionBottom = -1;
    /**
     * The hide runnable is posted here 500 ms after a touch ends while the arrows are shown.
     */
    Handler pagerHiddenHandler=new Handler();
    Runnable pagerHiddenThread=new HidePagerRunnable(this);
    View.OnTouchListener pageLayoutTouchListener=new PagerTouchListener(this);
    View.OnClickListener mOnClickListener = new NavigationClickListener(this);
    View.OnTouchListener mOnTouchListener=new PagerDragListener(this);

    View next;
    View previous;
    /**
     * Launches the viewer in a new task for one message; the uid list must contain the folder's
     * uids in display order for paging to work.
     */
    public static void actionView(Context context, Account account,
            String folder, String messageUid, ArrayList folderUids) {
        actionView(context, account, folder, messageUid, folderUids, null);
    }


    /**
     * The account must be non-null because its uuid is read; a non-null bundle is merged into the
     * extras, which is how onNext adds EXTRA_NEXT.
     */
    private static void actionView(Context context, Account account,
            String folder, String messageUid, ArrayList folderUids, Bundle bundle) {
        Intent intent = new Intent(context, MessageView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        intent.putExtra(EXTRA_FOLDER, folder);
        intent.putExtra(EXTRA_MESSAGE, messageUid);
        intent.putExtra(EXTRA_FOLDER_UIDS, folderUids);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as actionView but sets no task flag and does not start anything, so
     * the caller chooses how to launch it.
     */
    public static Intent getActionMessageView(Context context, Account account,
            String folder, String messageUid, ArrayList folderUids, Bundle bundle) {
        Intent intent = new Intent(context, MessageView.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        intent.putExtra(EXTRA_FOLDER, folder);
        intent.putExtra(EXTRA_MESSAGE, messageUid);
        intent.putExtra(EXTRA_FOLDER_UIDS, folderUids);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Outbox messages get no bottom bar at all: the inbox bar and the sent bar are both hidden.
     */
    private void bottomBarControlOutbox() {
        findViewById(R.id.message_view_bottom_inbox).setVisibility(View.GONE);
        findViewById(R.id.message_view_bottom_sentbox).setVisibility(View.GONE);
    }

    /**
     * Sent messages swap the inbox bar for the sent bar; its buttons are looked up and bound to
     * onClick and onTouch only here, so the sentbox fields stay null until this runs.
     */
    private void bottomBarControlSentbox() {
        findViewById(R.id.message_view_bottom_inbox).setVisibility(View.GONE);
        findViewById(R.id.message_view_bottom_sentbox).setVisibility(View.VISIBLE);
        mReplyBtnSentbox = findViewById(R.id.reply_btn_sentbox);
        mReplyBtnSentbox.setOnClickListener(this);
        mReplyBtnSentbox.setOnTouchListener(this);
        mForwardBtnSentbox = findViewById(R.id.forward_btn_sentbox);
        mForwardBtnSentbox.setOnClickListener(this);
        mForwardBtnSentbox.setOnTouchListener(this);
        mEditAgainBtnSentbox = findViewById(R.id.edit_agin_btn_sentbox);
        mEditAgainBtnSentbox.setOnClickListener(this);
        mEditAgainBtnSentbox.setOnTouchListener(this);
        mRepalyAllSentbox = findViewById(R.id.reply_all_btn_sentbox);
        mRepalyAllSentbox.setOnClickListener(this);
        mRepalyAllSentbox.setOnTouchListener(this);
        mReplyTextSentbox = (TextView) findViewById(R.id.reply_tv_sentbox);
        mForwardTextSentbox = (TextView) findViewById(R.id.forward_tv_sentbox);
        mEditAgainTextSentbox = (TextView) findViewById(R.id.edit_again_tv);
        mReplyAllTextSentbox = (TextView) findViewById(R.id.reply_all_tv_sentbox);
        mReplyImageSentbox = (ImageView) findViewById(R.id.reply_btn_sentbox);
        mForwardImageSentbox = (ImageView) findViewById(R.id.forward_btn_sentbox);
        mEditAgainImageSentbox = (ImageView) findViewById(R.id.edit_again_btn);
        mReplyAllImageSentbox = (ImageView) findViewById(R.id.reply_all_btn_sentbox);
    }

    /**
     * Must run after mFolder is set, because the favorite marker is hidden for the trash folder.
     * It inflates the layout, configures the web view, hides attachments until rows arrive, and
     * leaves both paging arrows invisible until pagerShow.
     */
    private void initViews() {
        setContentView(R.layout.com_cynefen_mail_message_view);
        mFavoriteIconOff=getResources().getDrawable(R.drawable.message_view_favorite_ibn_tranparse);
        mFavoriteIconOn=getResources().getDrawable(R.drawable.message_view_favorite_ibn);
        mToggleScrollView = (ToggleScrollView) findViewById(R.id.toggleScrollView);
        mLabels = (LinearLayout) findViewById(R.id.labels);
        mSubjectView = (TextView) findViewById(R.id.subject);
        mFromView = (TextView) findViewById(R.id.from);
        mCcContainerView = findViewById(R.id.cc_container);
        mTimeView = (TextView) findViewById(R.id.time);
        mTimeView.setTextColor(Color.GRAY);
        mMessageContentView = (WebView) findViewById(R.id.message_content);
        configWebView();
        mAttachments = (LinearLayout) findViewById(R.id.attachments);
        mAttachmentIcon = (ImageView) findViewById(R.id.attachment);
        mShowPicturesSection = findViewById(R.id.show_pictures_section);
        mImportImageView = (ImageView) findViewById(R.id.import_image);
        mImportImageView
                .setVisibility("trash".equals(mFolder) ? View.INVISIBLE
                        : View.VISIBLE);
        // The header gets a minimum height of the display height less 50 px;
        // onConfigurationChanged repeats the calculation after rotation.
        WindowManager wm = getWindowManager();
        int height=wm.getDefaultDisplay().getHeight();
        View headerView=findViewById(R.id.header);
        headerView.setMinimumHeight(height-50);
        mAttachments.setVisibility(View.GONE);
        mAttachmentIcon.setVisibility(View.GONE);

        mTitleBackBtn = (ImageView) findViewById(R.id.title_back);
        // The title back arrow goes through BackFolderClickListener, not onBackPressed, so the
        // folder list can be reopened.
        mTitleBackBtn.setOnClickListener(new BackFolderClickListener(this));

        findViewById(R.id.from_container).setOnTouchListener(new FavoriteTouchListener(this));

        // initialize bottombar button
        mReplyBtn = findViewById(R.id.reply_btn);
        mReplyBtn.setOnClickListener(this);
        mReplyBtn.setOnTouchListener(this);
        mReplyImage = (ImageView) findViewById(R.id.reply_icon);
        mReplyText = (TextView) findViewById(R.id.reply_text);

        mForwardBtn = findViewById(R.id.forward_btn);
        mForwardBtn.setOnClickListener(this);
        mForwardBtn.setOnTouchListener(this);
        mForwardText = (TextView) findViewById(R.id.forward_text);
        mForwardImage = (ImageView) findViewById(R.id.forward_icon);

        mRepalyAll = findViewById(R.id.reply_all_btn);
        mRepalyAll.setOnClickListener(this);
        mRepalyAll.setOnTouchListener(this);
        mReplyAllText = (TextView) findViewById(R.id.reply_all_text);
        mReplyAllImage = (ImageView) findViewById(R.id.reply_all_icon);

        deleteButton = findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(this);
        deleteText = (TextView) findViewById(R.id.delete_text);
        deleteImage = (ImageView) findViewById(R.id.delete_icon);
        getResources();

        mFromView.setOnClickListener(this);
        findViewById(R.id.show_pictrues_btn).setOnClickListener(this);
        setTitle("");

        toContainer = (LinearLayout) findViewById(R.id.to_container);
        // Recipient rows start hidden; the unfold button and the header touch listener decide when
        // they appear.
        toContainer.setVisibility(View.GONE);

        unfoldImage = (ImageView) findViewById(R.id.unfold);
        unfoldImage.setOnClickListener(this);
        toLinarLayout = (RowLayout) findViewById(R.id.to_container_linear);
        ccLinarLayout = (RowLayout) findViewById(R.id.cc_container_linear);

        attsizeTextView = (TextView) findViewById(R.id.attach_size);
        findViewById(R.id.message_view_header).setOnTouchListener(new UnfoldTouchListener(this));
        TextView labelText=(TextView) findViewById(R.id.label_text);
        TextView toLabelText=(TextView) findViewById(R.id.to_label_text);
        labelText.getPaint().setFakeBoldText(true);
        toLabelText.getPaint().setFakeBoldText(true);
        // The arrows use their own click and drag listeners, not this activity's onClick and
        // onTouch; touches on the top and bottom bars go to pageLayoutTouchListener.
        previous = (ImageView) findViewById(R.id.previous);
        previous.setOnClickListener(mOnClickListener);
        previous.setOnTouchListener(mOnTouchListener);
        previous.setVisibility(View.INVISIBLE);
        next = (ImageView) findViewById(R.id.next);
        next.setOnClickListener(mOnClickListener);
        next.setOnTouchListener(mOnTouchListener);
        next.setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_bottombar).setOnTouchListener(pageLayoutTouchListener);
        findViewById(R.id.layout_top).setOnTouchListener(pageLayoutTouchListener);
    }

    /**
     * If the uuid extra matches no account, the user is sent to the main account screen and the
     * activity finishes without building views. Otherwise the folder extra must be present, since
     * equals is called on it, and the steps run in order: views built, listener added once, the
     * account's notification cancelled by account number, a blank page shown, and the load thread
     * started last so it finds views and controller ready.
     */
    @Override
    public void onCreate(Bundle icicle) {
    	Debug.i(TAG, "onCreate(Bundle icicle)");
        super.onCreate(icicle);
        ActivityStackManager.getInstance().pushActivity(this);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        mAccount = AccountManager.getInstance(this).getAccount(
                getIntent().getStringExtra(EXTRA_ACCOUNT_UUID));

        if (mAccount == null) {
            MainActivity.actionMainAccount(this);
            finish();
        } else {
            Intent intent = getIntent();
            mFolder = intent.getStringExtra(EXTRA_FOLDER);
            fromSearch = mFolder.equals("search");
            mMessageUid = intent.getStringExtra(EXTRA_MESSAGE);
            mFolderUids = intent.getStringArrayListExtra(EXTRA_FOLDER_UIDS);
            initViews();
            mController = MessagingController.getInstance(getApplication());
            // The controller comes from getInstance and is shared, so the listener is added only
            // when not already registered.
            if (!mController.containListener(mC35Listener)) {
                mController.addListener(mC35Listener);
            }
            if (mAccount != null) {
                NotificationManager notifMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notifMgr.cancel(mAccount.getAccountNumber());
            }
            findViewById(R.id.next);
            findViewById(R.id.previous);
            loadUrl("file:///android_asset/empty.html");
            (new MessageLoadThread(MessageView.this)).start();
        }
    }

    /**
     * Recomputes the header's minimum height from the new display height after a rotation or other
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Debug.i(TAG, "onConfigurationChanged()  window height" + height);
        findViewById(R.id.header).setMinimumHeight(height - 50);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reuses this instance for another message; an intent without a message uid is ignored. The
     * uid, image blocking, uid list and account are replaced, while mFolder keeps its value from
     * the first intent; the uid list extra must be present because its size is logged. Old header,
     * attachment rows and show-pictures bar are cleared before a delayed load thread starts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Debug.v(TAG, "onNewIntent()");
        String uid = intent.getStringExtra(EXTRA_MESSAGE);
        if (uid == null)
            return;
        mMessageUid = uid;
        mMessageContentView.getSettings().setBlockNetworkImage(!isPicShown());
        mFolderUids = intent.getStringArrayListExtra(EXTRA_FOLDER_UIDS);
        mAccount = AccountManager.getInstance(this).getAccount(
                intent.getStringExtra(EXTRA_ACCOUNT_UUID));
        Debug.d(TAG, "onNewIntent()->mMessageUid = " + mMessageUid);
        Debug.d(TAG, "onNewIntent()->mFolderUids.size() = "
                + mFolderUids.size());
        // Leftovers from the previous message are removed first so the new load's posts do not mix
        // with old rows.
        chearHeader();
        mAttachments.removeAllViews();
        if (mShowPicturesSection.isShown())
            mHandler.showShowPictures(false);
        if (mAttachments.getChildCount() > 0)
            mAttachments.removeAllViewsInLayout();
        if (!mController.containListener(mC35Listener)) {
            mController.addListener(mC35Listener);
        }
        if (mAccount != null) {
            loadUrl("file:///android_asset/empty.html");
            (new DelayedMessageLoadThread(this)).start();
            NotificationManager notifMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notifMgr.cancel(mAccount.getAccountNumber());
        }
        super.onNewIntent(intent);
    }

    /**
     * Resets everything MSG_SET_HEADERS fills, so a new message never shows stale subject, sender,
     * time, cc, attachment icon or size; the header handler calls it before setting new values.
     */
    final void chearHeader() {
        mLabels.removeAllViews();
        mSubjectView.setText("");
        mFromView.setText("");
        mTimeView.setText("");
        mCcContainerView.setVisibility(View.GONE);
        mAttachmentIcon.setVisibility(View.GONE);
        attsizeTextView.setVisibility(View.GONE);
        attsizeTextView.setText("");
    }

    /**
     * Takes the activity's lock, the same one the INIT_CONTENT case holds, so page loads do not
     * interleave; the null check skips loads after onDestroy has cleared the view.
     */
    final void loadUrl(final String url) {
        synchronized (this) {
            if (mMessageContentView != null)
                mMessageContentView.loadUrl(url);
        }
    }

    final void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
        synchronized (this) {
            if (mMessageContentView != null)
                mMessageContentView.loadDataWithBaseURL(
                        "email://" /* baseUrl */, data/* data */,
                        "text/html" /* mimeType */, "utf-8" /* encoding */,
                        null /* historyUrl */);
        }
    }


    /**
     * Per-message flag in the shared preferences file, keyed by the uid followed by
     * "pic_is_shown"; false until setPicShown stores true. configWebView and onNewIntent use it to
     * decide whether network images are blocked.
     */
    final boolean isPicShown() {
        SharedPreferences sharedPre = getSharedPreferences(
                "eyou_push_mail_pref_file", 0);
        return sharedPre.getBoolean(mMessageUid + "pic_is_shown", false);
    }

    /**
     * Records that the user asked for pictures for the current uid, so reopening that message
     * loads its images without the button.
     */
    private void setPicShown() {
        SharedPreferences sharedPre = getSharedPreferences(
                "eyou_push_mail_pref_file", 0);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putBoolean(mMessageUid + "pic_is_shown", true);
        editor.commit();
    }

    /**
     * Handles clicks for attachment buttons, the sender, the show-pictures button and both bottom
     * bars. Any of these acts only when no message is loaded, when the message's download flag is
     * nonzero, or when the view is a paging arrow. The attachment holder comes from the view's
     * tag, and the save and view cases use it directly.
     */
    @Override
    public void onClick(View view) {
        if (mC35Message == null
                || mC35Message.getDownFalg() != 0 || view.getId() == R.id.next || view
                        .getId() == R.id.previous) {
        	AttachmentViewHolder attachment = (AttachmentViewHolder) view
                    .getTag();
        switch (view.getId()) {
            // Saving first checks the preference map: if a recorded copy still exists, the user is
            // told where it is and no dialog opens. Otherwise the source is the local attachment
            // store for server ids, or the attachment's own existing path for ids starting with
            // "Local"; an empty source ends in a "fail open" toast.
            case R.id.save: {
                if (!StoreDirectory.isSDCardExistandAvailable(this)) {
                    Debug.e(TAG, " No Available  Store");
                    MailToast.makeText(this, getString(R.string.no_sdcard),
                            Toast.LENGTH_LONG).show();
                    break;
                }
                if (attachment.getAttachment().getId() != null
                        && !(attachment.getAttachment().getId()).equals("")) {
                    // The key matches the one onActivityResult writes; for example attachment id
                    // "abc" that is a compressed part with sID 3 gives getPath() + "/abc_3", a
                    // plain attachment gives getPath() + "/abc".
                    String savedPath = getSharedPreferences(PREF_INFO, 0).getString(
                            getPath() + "/" + attachment.getAttachment().getId()
                                    + (attachment.getAttachment().isCompress() ? ("_"
                                            + attachment.getAttachment().getsID()) : ""), "");
                    File savedFile = new File(savedPath);
                    if (!"".equals(savedPath) && savedFile.exists()) {
                        MailToast.makeText(this, String.format(getString(R.string.attach_save_to), savedPath, ""),
                                2).show();
                        break;
                    }
                    String path;
                    if (!attachment.getAttachment().getId().startsWith("Local")) {
                        try {
                            // Server attachments live beside the local store: the store URI's path
                            // followed by "_att" and the attachment id.
                            path = new URI(mAccount.getLocalStoreUri())
                                    .getPath() + "_att" + File.separator
                                    + attachment.getAttachment().getId();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            path = "";
                        }
                    } else if (attachment.getAttachment().getId().startsWith("Local")
                            && attachment.getAttachment().getPath() != null
                            && !attachment.getAttachment().getPath().equals("")
                            && new File(attachment.getAttachment().getPath()).exists()) {
                        path = attachment.getAttachment().getPath();
                    } else {
                        path = "";
                    }
                    if (path != null && !path.equals("")) {
                        openSaveDialog(attachment, path);
                        break;
                    }
                    MailToast.makeText(this, getString(R.string.fail_open),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Download needs a network connection and available storage; when the store reports no
            // space, an alert activity opens instead of downloading.
            case R.id.download:
            	if (!ShowNoConnectionActivity
                        .isConnectInternet(MessageView.this)) {
                    MailToast.makeText(this,getString(R.string.no_net), Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (!StoreDirectory.isSDCardExistandAvailable(this)) {
                        Debug.e(TAG, " No Available  Store");
                        MailToast.makeText(this, getString(R.string.no_sdcard),
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (view.getTag() != null) {
                            Debug.d(TAG,
                                    "download pressed......."
                                            + ((AttachmentViewHolder) view
                                                    .getTag()).getAttachment()
                                            .getId());
                            AttachmentViewHolder tag = (AttachmentViewHolder) view
                                    .getTag();
                            if (StoreDirectory
                                    .isNoAvailableStore(getApplicationContext())) {
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        C35NoSpaceAlertActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                // Progress for the attachment id is seeded at 1 and the bar reset
                                // to 0 before the worker starts, so the row always begins from an
                                // empty bar.
                                GlobalVariable.recordProgress(tag.getAttachment().getId(), 1);
                                tag.progressBar.setProgress(0);
                                startDownloadThread(view);
                            }
                        }
                    }
                }
                break;
            // Cancel acts only while the row's third button still reads the download text: it
            // disables the thumbnail, relabels the button, and records 1205 as the progress value
            // for this attachment id.
            case R.id.cancel:
                if (!ShowNoConnectionActivity
                        .isConnectInternet(MessageView.this)) {
                    MailToast.makeText(MessageView.this,getString(R.string.no_net),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (view.getTag() != null) {
                        Debug.d(TAG,
                                "download pressed......."
                                        + ((AttachmentViewHolder) view.getTag())
                                                .getAttachment().getId());
                        AttachmentViewHolder tag = (AttachmentViewHolder) view
                                .getTag();
                        if (tag.tertiaryButton.getText().equals(getString(R.string.download))) {
                            tag.thumbnail.setEnabled(false);
                            tag.tertiaryButton
                                    .setText(getString(R.string.cancel));
                            Debug.d(TAG, "点击取消");
                            GlobalVariable.recordProgress(tag.getAttachment()
                                                .getId(), 1205);
                        }
                    }
                }
                break;
            // Same checks as download but for a part inside a compressed attachment: progress is
            // keyed by the part's sID as a string, and missing storage also shows the no-storage
            // dialog before the toast.
            case R.id.downloadchildfile:
                if (!ShowNoConnectionActivity
                        .isConnectInternet(MessageView.this)) {
                    MailToast.makeText(this,getString(R.string.no_net), Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (!StoreDirectory.isSDCardExistandAvailable(this)) {
                        Debug.e(TAG, " No Available  Store");
                        StoreDirectory.showNoAvailableStoreDialog(this).show();
                        MailToast.makeText(this, getString(R.string.no_sdcard),
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (view.getTag() != null) {
                            Debug.d(TAG,
                                    "download pressed......."
                                            + ((AttachmentViewHolder) view
                                                    .getTag()).getAttachment()
                                            .getId());
                            AttachmentViewHolder tag = (AttachmentViewHolder) view
                                    .getTag();
                            if (StoreDirectory
                                    .isNoAvailableStore(getApplicationContext())) {
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        C35NoSpaceAlertActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                GlobalVariable.recordProgress(String.valueOf(tag
                                        .getAttachment().getsID()), 1);
                                tag.progressBar.setProgress(0);
                                startDownloadThread(view);
                            }
                        }
                    }
                }
                break;
            // Opening looks for a source in this order: a previously saved copy (its key has no
            // sID suffix), the local attachment store for server ids, then the existing own path
            // of a "Local" id. The source is copied into FILE_PATH_FOR_OPEN; image content types
            // open in ImageFullActivity and everything else goes through OpenFileUtil.
            case R.id.view: {
                if (!StoreDirectory.isSDCardExistandAvailable(this)) {
                    Debug.e(TAG, " No Available  Store");
                    MailToast.makeText(this,getString(R.string.no_sdcard), Toast.LENGTH_LONG)
                            .show(); 
                } else {
                    String path = "";
                    if (attachment.getAttachment().getId() != null
                            && !(attachment.getAttachment().getId()).equals("")) {
                        String savedPath = getSharedPreferences(PREF_INFO,
                                0).getString(
                                getPath() + "/" + attachment.getAttachment().getId(), "");
                        File sourceFile = new File(savedPath);
                        if (!"".equals(savedPath) && sourceFile.exists()) {
                            path = sourceFile.getAbsolutePath();
                        } else if (!attachment.getAttachment().getId()
                                .startsWith("Local")) {
                            try {
                                path = new URI(mAccount.getLocalStoreUri())
                                        .getPath() + "_att" + File.separator
                                        + attachment.getAttachment().getId();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                path = "";
                            }
                        } else if (attachment.getAttachment().getId()
                                .startsWith("Local")
                                && (attachment.getAttachment().getPath() != null
                                && !attachment.getAttachment().getPath().equals("")) && new File(attachment.getAttachment().getPath()).exists()) {
                            path = attachment.getAttachment().getPath();
                        }
                        if (path.equals("")) {
                            MailToast.makeText(MessageView.this,getString(R.string.fail_open),
                                    Toast.LENGTH_LONG).show();
                        } else {
                        	 String fileSave=FILE_PATH_FOR_OPEN;
                        	 // Compressed parts use the text after the first ":" of their file
                        	 // name; for example "a.zip:b.txt" is opened as "b.txt". Slashes and
                        	 // backslashes become underscores so the name stays in one folder.
                        	 String openName=toLocalFileName(attachment.getAttachment().isCompress()?attachment.getAttachment().getFileName().split(":")[1]:attachment.getAttachment().getFileName());
                        	 CopyFile.copyFile(initSourcePath(attachment), fileSave, openName);
                        	 if(attachment.getAttachment().getContentType().contains("image/")){
                        		 String imagePath=FILE_PATH_FOR_OPEN+File.separator+openName;
                        		 openImage(imagePath);
                        	 	}else{
                        	 	 OpenFileUtil.fileHandle(FILE_PATH_FOR_OPEN+File.separator+openName,attachment.getAttachment().getFileName(),
	      	                    								this); 
                    		}
                        }
                    }
                }

                break;
            }
            // The checked flag flips each click: true hides the part list and labels the toggle
            // "display", false shows it and labels it "hide".
            case R.id.attach_unfold:
                if (view.getTag() != null) {
                    AttachmentViewHolder tag = (AttachmentViewHolder) view
                            .getTag();
                    tag.checked = !tag.checked;
                    tag.titleText.setText(tag.checked ? getString(R.string.display)
                            : getString(R.string.hide));
                    tag.container.setVisibility(tag.checked ? View.GONE : View.VISIBLE);
                }
                break;
            // Opens a quick-contact screen for the sender's display name and address parsed from
            // the stored From header.
            case R.id.from: {
                Pair mailofSender = getMailofSender();
                QuickContact.actionQuickContactIntent(MessageView.this, mAccount,
                        (String) mailofSender.first, (String) mailofSender.second);
                break;
            }
            case R.id.show_pictrues_btn:
               onShowPictures();
               break;
            case R.id.reply_btn:
				onReply();
				break;
            case R.id.reply_all_btn:
				onReplyAll();
				break;
            case R.id.forward_btn:
				onForward();
				break;
            case R.id.delete_btn:
				onDelete();
				break;
            case R.id.edit_agin_btn_sentbox:
				this.editAgain();
				break;
            case R.id.reply_btn_sentbox:
				this.onReply();
				break;
            case R.id.reply_all_btn_sentbox:
				this.onReplyAll();
				break;
            case R.id.forward_btn_sentbox:
				this.onForward();
				break;
            default:
                break;
        }
        }
    }

    /**
     * This gives <external storage>/com.cynefen.net.mail/temp/<uid>. It serves both as the prefix of
     * the saved-path keys and as the per-message temp folder that onActivityResult cleans up.
     */
    private String getPath() {
        // mMessageUid must already be set; this only builds the path and creates nothing on disk.
        return new File(Environment.getExternalStorageDirectory()
                + "/"+PREFIX+"/temp" + "/" + mMessageUid).getPath();
    }

    /**
     * The clicked view is handed to the worker, which reads its holder tag; the thread is not
     * kept, so nothing here can stop it later.
     */
    private void startDownloadThread(final View view) {
        Thread thread = new Thread(new DownloadAttachmentRunnable(this,view));
        thread.start();
    }

    /**
     * Downloads all attachments of the loaded message on one worker thread; mC35Message must
     * already be set.
     */
    final void showContentInsertPicture() {
        List attachments = mC35Message.getAttachs();
        Thread thread = new Thread(new DownloadAttachmentsRunnable(this,attachments));
        thread.start();
    }

    /**
     * Lets the outer scroll view scroll again when a finger lifts and stops it while a second
     * finger is down, so two-finger gestures do not drag the page. When the arrows are shown,
     * lifting a finger schedules their hiding 500 ms later.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mToggleScrollView.setScrolling(true);
        }
        // 当第二个或者后个手指按下时(该行为只在API8以上才能监测)
        if (ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
        mToggleScrollView.setScrolling(false);
        }

        // 如果最后一个手指抬起(该行为只在API8以上才能监测)
        else if (ev.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
            mToggleScrollView.setScrolling(true);
        }
        switch(ev.getAction()){
        case MotionEvent.ACTION_UP:
            if (pagerIsShow) {
                pagerHiddenHandler.postDelayed(pagerHiddenThread, 500);
            }
            break;
        default:
            break;
    }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Supported means the content type matches an acceptable download type and no unacceptable
     * one; any exception from the match counts as unsupported.
     */
    final boolean isSupportType(AttachmentViewHolder attachment) {
        boolean supported=false;
        try {
            if (MimeUtility.mimeTypeMatches(attachment.getAttachment().getContentType(),
                    Email.ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES)
                    && !MimeUtility.mimeTypeMatches(attachment.getAttachment().getContentType(),
                            Email.UNACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES)) {
                supported=true;
            }
        } catch (Exception e) {
            Debug.e(TAG , "isSupportType()->Exception = "+e.getMessage());
            supported=false;
        }
        return supported;
    }

    /**
     * Decodes a preview from the attachment provider with inSampleSize 5, so the bitmap is
     * subsampled well below full size. Out-of-memory and any other failure give null, and the
     * stream is closed in every case.
     */
    final Bitmap getC35PreviewIcon(String attId) {
        Bitmap bitmap=null;
        InputStream in=null;
        try {
            Uri uri = AttachmentProvider.getAttachmentUri(attId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            Debug.d(TAG, "mUri is " + uri.toString());
            in=getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory
                    .decodeStream(in,
                            null, options);
        } catch (OutOfMemoryError e) {
            bitmap=null;
        } catch (Exception e) {
            bitmap=null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Shared by the options menu; unknown items return false so onOptionsItemSelected falls back
     * to the superclass. The read toggle passes whether the message is currently read, for
     * onMarkAsRead to invert.
     */
    boolean handleMenuItem(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.delete:
            onDelete();
            break;
        case R.id.send_edit:
            this.editAgain();
            break;
        case R.id.forward:
            onForward();
            break;
        case R.id.reply:
            onReply();
            break;
        case R.id.reply_all:
            onReplyAll();
            break;
        case R.id.toggle_read_status:
            if (mC35Message != null) {
                onMarkAsRead(mC35Message.getRead() == 1);
            }
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Rebuilt on every opening: unread messages get the menu with the read option, read or not yet
     * loaded ones the other menu. For messages the store files under "sent", the second menu item
     * is made visible; store errors leave the menu as inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (mC35Message != null && mC35Message.getRead() != 1) {
            getMenuInflater().inflate(
                    R.menu.com_cynefen_mail_message_view_optionrea, menu);
        } else {
            getMenuInflater().inflate(R.menu.com_cynefen_mail_message_view_option,
                    menu);
        }
        try {
            if ("sent".equals(((LocalStore) Store.getInstance(
                    mAccount.getLocalStoreUri(), this))
                    .getFolderNameByAccountAndMessageUid(mAccount,
                            mMessageUid))) {
                // Depends on the edit-again entry being at index 1 in both menu resources.
                MenuItem editAgain = menu.getItem(1);
                editAgain.setVisible(true);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = handleMenuItem(item);
        if(!ret){
            ret=super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Forces a refresh of the home-screen widget every time the viewer stops.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	Debug.i(TAG, "onStop()");
    	PushMailWidget.forceUpdate(this);
    }

    @Override
	public void onRestart() {
        Debug.i(TAG, "onRestart()");
		super.onRestart();
	}

    /**
     * mAccount must be set, since its font is read. The inbox keeps the default bar; outbox hides
     * both bars, sent shows the sent bar, and trash keeps the default.
     */
    @Override
	public void onResume() {
        super.onResume();
        Debug.i(TAG, "onResume()");
        NotificationClose.closeAllNotifications(this);
        // reset the font size
        int font=mAccount.getMailFont();
        Log.d("font==", font+"");
        mMessageContentView.setInitialScale(font);
        if(!"inbox".equals(mFolder)){
            if ("outbox".equals(mFolder)) {
                bottomBarControlOutbox();
            } else if ("sent".equals(mFolder)) {
                bottomBarControlSentbox();
    }else if(!"trash".equals(mFolder)){
            // A search result can come from any folder, so the store is asked for the message's
            // real folder; only outbox hides the bars, other folders keep the inbox bar.
            if (fromSearch) {
            try {
                if ("outbox".equals(((LocalStore) Store
                        .getInstance(
                                mAccount.getLocalStoreUri(),
                                this)).getFolderNameByAccountAndMessageUid(
                                mAccount, mMessageUid))) {
                    bottomBarControlOutbox();
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            }
        }
        }
        Debug.i(TAG, "resume end!!!");
    }

    private void setAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 0.2f);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);
    }

    /**
     * fromX and toX move the view along X in fractions of its own width, so -1 is one width to the
     * left. Y is fixed at 0. Fill-after keeps the end position, and the listener receives isShow.
     */
    private AnimationSet creatAnimation(final View animView ,boolean isShow,float fromX,float toX,long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation transAnim=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        transAnim.setDuration(duration);
        animationSet.addAnimation(transAnim);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new ClickableAnimationListener(this,animView, isShow));
        return animationSet;
    }

    /**
     * Fades both arrows from 20% to full opacity over 100 ms and keeps the final state.
     */
    private void defaultAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);
        previous.startAnimation(animationSet);
        next.startAnimation(animationSet);
    }

    /**
     * Coming from search only clears the flag; otherwise the folder's message list is opened for
     * this account. The activity is popped from the stack in both cases.
     */
    final void onBackFolder() {
        if (fromSearch) {
            fromSearch = false;
        } else {
            if (mFolder != null && mAccount != null) {
            	MessageList.actionHandleMailbox(this, mAccount.getUuid(), mFolder);
            }
        }
        ActivityStackManager.getInstance().popActivity(this);
    }

    /**
     * Popped from the activity stack before the platform finishes it, keeping the stack in step
     * with the back button.
     */
    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    /**
     * Without a network connection the no-connection screen opens; with no free space the space
     * alert opens. Only when both checks pass is the choice remembered per message and the
     * pictures loaded on a background thread.
     */
    private void onShowPictures() {
        if (!ShowNoConnectionActivity.isConnectInternet(this)) {
            ShowNoConnectionActivity.setAlive(false);
            GlobalVariable.setAlert(false);
            ShowNoConnectionActivity
                    .actionShowNoConnectionActivity(getApplicationContext());
        } else if (StoreDirectory.isNoAvailableStore(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(),
                    C35NoSpaceAlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            setPicShown();
            (new Thread(new ShowPicturesRunnable(this))).start();
        }
    }

    /**
     * Delete is disabled until MSG_ADD_ATTACHMENT enables it again. Neighbours are found before
     * the uid leaves the list: with uids [a, b, c] while viewing b, previous is a and next is c,
     * so after deleting b the viewer opens c. With no neighbours left it finishes.
     */
    private void onDelete() {
        if (mC35Message != null) {
            deleteButton.setEnabled(false);
            mController.deleteMessage(mAccount, mC35Message.getMailId());
            MailToast.makeText(this, R.string.message_deleted_toast, Toast.LENGTH_SHORT).show();
            findSurroundingMessagesUid();
            mFolderUids.remove(mMessageUid);
            if (mNextMessageUid != null) {
                onNext();
            } else if (mPreviousMessageUid != null) {
                onPrevious();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Each compose action passes the message id, folder name and download flag, then finishes the
     * viewer so it is not left behind the composer.
     */
    private void onReply() {
        if (mC35Message != null) {
            MessageCompose.actionReply(this, mAccount,
                    mC35Message.getMailId(), mC35Message.getFolderName(), mC35Message.getDownFalg(), false);
            this.finish();
        }
    }

    private void onReplyAll() {
        if (mC35Message != null) {
            MessageCompose.actionReply(this, mAccount,
                    mC35Message.getMailId(), mC35Message.getFolderName(), mC35Message.getDownFalg(), true);
            this.finish();
        }
    }

    private void onForward() {
        if (mC35Message != null) {
            MessageCompose.actionForward(this, mAccount,
                    mC35Message.getMailId(), mC35Message.getFolderName(), mC35Message.getDownFalg());
            this.finish();
        }
    }

    /**
     * check is the current read state. A read message (read 1) gives check true, so the controller
     * sets it unread, the local copy becomes 0 and the "set unread" toast shows; an unread one
     * goes the other way.
     */
    private void onMarkAsRead(boolean check) {
        if (mC35Message != null) {
            boolean newState = !check;
            mController.setReadFlag(mAccount, mC35Message.getMailId(), newState);
            mC35Message.setRead((!check) ? 1 : 0);
            MailToast.makeText(this, (!check) ? R.string.message_view_set_unread
                    : R.string.message_view_set_read, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the sender's display name (first) and mail address (second).
     */
    private Pair getMailofSender() {
        String mail = null;
        String result[] = { null, null };
        C35Message message = null;
        try {
            message = ((LocalStore) Store.getInstance(
                    mAccount.getLocalStoreUri(), getApplication())).getC35MessageWithQuickContact(mMessageUid);
            if (message != null) {
                mail = message.getFrom();
                if(mail!=null)
                	{
                	// For a From value of the form name<address>, the name is the text before "<",
                	// cut at "@" if it contains one. Without "<" both parts stay null.
                	if (mail.contains("<") ) {
                    result[1] = mail.split("<")[0];
                    if(result[1].contains("@")){
                        result[1]=result[1].split("@")[0];
                    }
                	}
                }
                // The address is the text after the first "<" minus its last character, which
                // drops the closing ">".
                if ( !TextUtils.isEmpty(mail) && mail.contains("<")) {
                    result[0] = mail.split("<")[1].substring(0,
                            mail.split("<")[1].length() - 1);
                }
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return Pair.create(result[1], result[0]);

    }

    /**
     * Takes the address between "<" and the last character of From and looks up a contact photo
     * for it; returns null when there is no message, no angle bracket, or the store throws.
     */
    private Bitmap getAvatarofSender() {
        Bitmap pic=null;
        String mail = null;
        C35Message message = null;
        try {
            message = ((LocalStore) Store.getInstance(
                    mAccount.getLocalStoreUri(), getApplication())).getC35MessageWithQuickContact(mMessageUid);
            if (message != null) {
                mail = message.getFrom();
            }
            if (!TextUtils.isEmpty(mail) && mail.contains("<")) {
                mail = mail.split("<")[1].substring(0, mail.split("<")[1].length() - 1);
                pic = ContactUitl.getImageByMailAddress(mail, this);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return pic;
    }

    /**
     * Both neighbours are cleared first. If the current uid is not in the list, the first uid
     * becomes current. For [a, b, c]: current a gives next b and no previous; current c gives
     * previous b and no next; an empty list leaves both null.
     */
    private void findSurroundingMessagesUid() {
        mPreviousMessageUid = null;
        mNextMessageUid = null;
        if (mFolderUids.indexOf(mMessageUid) < 0 && mFolderUids.size() > 0) {
            mMessageUid = (String) mFolderUids.get(0);
        }
        int index = mFolderUids.indexOf(mMessageUid);
        if (index >= 0) {
            if (index != 0) {
                mPreviousMessageUid = (String) mFolderUids.get(index - 1);
            }

            if (index != mFolderUids.size() - 1) {
                mNextMessageUid = (String) mFolderUids.get(index + 1);
            }
        }
    }

    /**
     * Blanks the web view first so the old body is not visible while the relaunched viewer loads
     * the previous message with the same folder and uid list.
     */
    final void onPrevious() {
        loadUrl("file:///android_asset/empty.html");	
        actionView(this, mAccount, mFolder, mPreviousMessageUid, mFolderUids);
    }

    /**
     * Same as onPrevious but moves forward, marking the launch with EXTRA_NEXT in the extras
     * bundle.
     */
    final void onNext() {
        loadUrl("file:///android_asset/empty.html");
        Bundle bundle = new Bundle(1);
        bundle.putBoolean(EXTRA_NEXT, true);
        actionView(this, mAccount, mFolder, mNextMessageUid, mFolderUids,
                bundle);
    }

    /**
     * Asks the runtime for a garbage collection after the superclass handles the low-memory
     * callback.
     */
    @Override
    public void onLowMemory() {
        Debug.e(TAG, "onLowMemory()");
        super.onLowMemory();
        java.lang.System.gc();
    }

    /**
     * Detaches the controller listener while the viewer is in the background; onCreate,
     * onNewIntent and completed saves add it again.
     */
    @Override
    public void onPause() {
    	Debug.i(TAG, "onPause()");
        if (mController != null && mController.containListener(mC35Listener)) {
            mController.removeListener(mC35Listener);
        }
        super.onPause();
    }

    /**
     * The web view is hidden, destroyed and set to null, so later loadUrl, loadDataWithBaseURL and
     * INIT_CONTENT calls skip it through their null checks.
     */
    @Override
    public void onDestroy() {
    	Debug.i(TAG, "onDestroy()");
        if (mMessageContentView != null) {
            mMessageContentView.setVisibility(View.GONE);
            mMessageContentView.destroy();
            mMessageContentView = null;
        }

        super.onDestroy();
    }

                /**
                 * Refreshes the neighbours, captures the arrows' vertical bounds on the first call
                 * only, and restores them before sliding in each arrow that has a neighbour:
                 * previous from one width to the left, next from one width to the right, over 100
                 * ms.
                 */
                final void pagerShow() {
                pagerIsShow = true;
                findSurroundingMessagesUid();
                if (intPreNexViewPositionTop < 0) {
                    intPreNexViewPositionTop = next.getTop();
                    intPreNexViewPositionBottom = next.getBottom();
                }
                resetPreNextViewPosition();
                if (mPreviousMessageUid != null) {
                    previous.setVisibility(View.VISIBLE);
                    previous.startAnimation(creatAnimation(previous, true, -1.0f, 0.0f, 100));
                }
                if (mNextMessageUid != null) {
                    next.setVisibility(View.VISIBLE);
                    next.startAnimation(creatAnimation(next, true, 1.0f, 0.0f, 100));
                }
                }

                /**
                 * Slides each visible arrow back out to its own side over 100 ms and clears
                 * pagerIsShow; does nothing when the arrows are not shown.
                 */
                final void pagerHidden() {
                if (pagerIsShow) {
                    if (previous.getVisibility() == View.VISIBLE) {
                        previous.setVisibility(View.INVISIBLE);
                        previous.startAnimation(creatAnimation(previous, false,
                                        0.0f, -1.0f, 100));
                    }
                    if (next.getVisibility() == View.VISIBLE) {
                        next.setVisibility(View.INVISIBLE);
                        next.startAnimation(creatAnimation(next, false, 0.0f,
                                        1.0f, 100));
                    }
                    pagerIsShow = false;
                }
                }
                /**
                 * Lays out both arrows at the captured top and bottom, undoing any vertical drag,
                 * while keeping their left and right edges.
                 */
                private void resetPreNextViewPosition() {
                next.layout(next.getLeft(), intPreNexViewPositionTop,
                    next.getRight(), intPreNexViewPositionBottom);
                previous.layout(previous.getLeft(), intPreNexViewPositionTop,
                    previous.getRight(), intPreNexViewPositionBottom);
                }

    /**
     * Integer arithmetic only: returns {ms * 2 / 59, ms / 59}; for example 118 gives {4, 2}.
     */
    public long[] processTime(long ms) {
        long second = ms * 2 / 59;
        long minute = ms / 59;
        return new long[] { second, minute };
    }

    /**
     * Uses 1024-based units: 500 gives "500 bytes", 1536 gives "1.5 KB", 3145728 gives "3.0 MB";
     * anything from 1024^3 up is shown in GB.
     */
    public static String formatSize(float s) {
        String fs;
        float size = s;
        if (size < 1024) {
            fs = String.format("%d bytes", (int) size);
        } else if (size < 1024 * 1024) {
            fs = String.format("%.1f KB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            fs = String.format("%.1f MB", size / 1024 / 1024);
        } else {
            fs = String.format("%.1f GB", size / 1024 / 1024 / 1024);
        }
        return fs;
    }

    /**
     * A save result copies the chosen attachment into the picked folder under a unique name and
     * records where it went. Result code 3 means a message was deleted elsewhere and the viewer
     * moves to a neighbour; 1205 refreshes the favorite marker; 1206 flips the local read state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Debug.i(TAG, "onActivityResult--- requestCode: " + requestCode+ "    resultCode: " + resultCode);
        
        // Per-message temp folder, the same location getPath returns.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/"+PREFIX+"/temp/" + mMessageUid);

        if (requestCode == REQUEST_CODE_SAVE) {
            switch (requestCode) {// 根据requestCode来判断是哪一个activity返回的结果
            case REQUEST_CODE_SAVE: {
                try {
                    if (resultCode == RESULT_OK && mTempAttachment != null) {// 如果返回的结果代码为RESULT_OK，则说明Activity结束成功，否则为失败
                        AttachmentViewHolder holder = mTempAttachment;
                        SharedPreferences shared = getSharedPreferences(
                                PREF_INFO, 0);
                        String path = shared.getString(getPath() + "/"
                                + holder.getAttachment().getId(), "");// 显示的路径
                        // With no recorded path the picker's default folder is assumed, so the
                        // temp clean-up below still runs.
                        if(path.length()<=0){
                            path = DirectoryPicker.DEF_DIR;
                        }
                        // Removes the temporary copy of this attachment and then the temp folder
                        // itself once it is empty.
                        if (!"".equals(path) && file.exists()) {
                            File deleteFlie = new File(file,toLocalFileName(holder.getAttachment().getFileName()));
                            deleteFlie.delete();
                            if (file.listFiles().length == 0) {
                                    file.delete();
                                }
                        }

                        if (path.equals(file.getPath() + "/") && !file.exists()) {
                            file.mkdirs();
                        }

                        if(!mController.containListener(mC35Listener)) {
            mController.addListener(mC35Listener); 
        } 

        shared = getSharedPreferences(PREF_INFO,0);
        // The picker returns its chosen folder as "filepath"; the path stored below is filepath +
        // fileName with no separator added, so this value must end with one.
        filepath = data.getStringExtra("filepath");// 保存到的路径
                    ArrayList filesList=new ArrayList();
                    filesList=getFileName(filepath, filesList);
                    fileName=fileName==null?(holder.getAttachment().isCompress()?holder.getAttachment().getFileName().split(":")[1]:holder.getAttachment().getFileName()):fileName;
                    // Name clash handling. numbers holds every file whose name, with a trailing
                    // "(n)" removed, equals the wanted name. Sorted, the plain name comes last
                    // because "(" sorts before ".", so the second-to-last entry holds the highest
                    // number. Example: report.pdf and report(01).pdf exist, second-to-last is
                    // report(01).pdf, its number 1 plus one gives report(02).pdf.
                    if(filesList.contains(fileName)){
                        int number=10;
                        ArrayList numbers=new ArrayList();
                        numbers=getAssignFileList(filesList, fileName);
                        Object [] numbersTODracket;
                        numbersTODracket=numbers.toArray();
                        Arrays.sort(numbersTODracket);
                        String orignalNumbers="";
                        if(numbersTODracket.length>=2){
                            orignalNumbers=numbersTODracket[numbersTODracket.length-2].toString();
                        }else{
                            orignalNumbers="";
                        }
                        // Only the plain name exists, so the first copy becomes "(01)"; below 10
                        // matches the number gets a leading zero, from 10 on it does not.
                        if(numbers.size()==1){
                            fileName=getNewStringAdd(fileName, "(01)");
                        }else if(numbers.size()<number){
                            fileName=getNewStringAdd(fileName, "(0"+(new Integer(getNewStringDracket(orignalNumbers)).intValue()+1)+")");
                        }else{
                            fileName=getNewStringAdd(fileName, "("+(new Integer(getNewStringDracket(orignalNumbers)).intValue()+1)+")");
                        }
                    }
              
              
                        fileName=toLocalFileName(fileName);
                        Debug.d(TAG, "filepath"+filepath);
                        Debug.d(TAG, "fileName"+fileName);
                       CopyFile.copyFile(initSourcePath(holder),filepath,fileName);
                       shared = getSharedPreferences(
                                PREF_INFO, 0);
                       SharedPreferences.Editor editor = shared.edit();
                       // The key includes "_" and the sID for compressed parts, matching the
                       // lookup in the save click, so saving the same attachment again finds this
                       // copy.
                       editor.putString(getPath()+"/"+holder.getAttachment().getId()+
                               (holder.getAttachment().isCompress() ? ("_"
                                                                    + holder.getAttachment().getsID()) : ""),
                                                                    filepath+fileName);  
                       editor.commit();
                       MailToast.makeText(this, String.format(getString(R.string.attach_save_to),filepath, fileName),
                                2).show();
                       fileName=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debug.e(TAG, "onActivityResult()->e.getMessage()" + e.getMessage());
        }
                    // Cleared even when the copy fails, so a later result cannot reuse a stale
                    // attachment.
                    mTempAttachment =null;
            break;
        }
        default:
        break;
        }
        } else if (resultCode == 3) {
            // deleteMessage
            Debug.i(TAG, "delete message  next message");
            // Neighbours are computed from the current uid before the returned uid is removed,
            // then the viewer moves next, else previous, else finishes.
            findSurroundingMessagesUid();
            mMessageUid = data.getStringExtra("uid");
            mFolderUids.remove(mMessageUid);
            if (mNextMessageUid != null) {
                onNext();
            } else if (mPreviousMessageUid != null) {
                onPrevious();
            } else {
                this.finish();
            }
        } else if (resultCode == 1205) {
            mHandler.setFavorite();
        } else if (resultCode == 1206) {
            // Flips the local read state: 1 becomes 0 and anything else becomes 1.
            int status = mC35Message.getRead() == 1 ? 0 : 1;
            mC35Message.setRead(status);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces slashes and backslashes with underscores so an attachment name cannot point into
     * another folder; null stays null.
     */
    private static String toLocalFileName(String name){
        if(name==null){
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Inserts the suffix before the last dot: "report.pdf" with "(01)" gives "report(01).pdf".
     * Names with no dot or a dot only at index 0 get it appended, so ".bashrc" gives
     * ".bashrc(01)".
     */
    private static String getNewStringAdd(String fileName,String suffix){
        String replaceFileName;
        if(fileName.indexOf(".")==-1||fileName.indexOf(".")<=0){
            replaceFileName=fileName+suffix;
        }else{
            String baseName=fileName.substring(0, fileName.lastIndexOf("."));
            String extension=fileName.substring(fileName.lastIndexOf("."), fileName.length());
            replaceFileName=baseName+suffix+extension;
        }

        return replaceFileName;
    }

    /**
     * Removes a "(n)" that sits right before the last dot: "report(02).pdf" gives "report.pdf".
     * Names without a dot after index 0, or whose character before the last dot is not ")", come
     * back unchanged.
     */
    private static String getNewStringDe1(String fileName){
        String fileNameBeforeDot="";
        if (fileName.indexOf(".") != -1 && fileName.indexOf(".") > 0) {
            fileNameBeforeDot = fileName.substring(
                    fileName.lastIndexOf(".") - 1, fileName.lastIndexOf("."));
        }
        String replaceFileName="";
        if(fileNameBeforeDot.equals(")")){
            String baseName=fileName.substring(0, fileName.lastIndexOf("("));
            String extension=fileName.substring(fileName.lastIndexOf("."), fileName.length());
            replaceFileName=baseName+extension;
        }else{
            replaceFileName=fileName;
        }

        return replaceFileName;
    }

    /**
     * Returns the text between the last "(" and ")" when ")" sits right before the last dot:
     * "report(02).pdf" gives "02". Otherwise the whole name comes back, as does an empty string,
     * which the integer parse in onActivityResult needs to be a number.
     */
    private static String getNewStringDracket(String fileName){
        String fileNameBeforeDot="";
        if (fileName.indexOf(".") != -1 && fileName.indexOf(".") > 0) {
            fileNameBeforeDot = fileName.substring(
                    fileName.lastIndexOf(".") - 1, fileName.lastIndexOf("."));
        }
        String replaceFileName="";
        if(fileNameBeforeDot.equals(")")){
            replaceFileName=fileName.substring(fileName.lastIndexOf("(")+1, fileName.lastIndexOf(")"));
        }else{
            replaceFileName=fileName;
        }

        return replaceFileName;
    }
    /**
     * Appends the names of plain files only, not subfolders; the path must name an existing
     * readable directory because the listFiles result is iterated directly.
     */
    public static ArrayList getFileName(String path,ArrayList filesList){
        File[] allFiles = new File(path).listFiles();
        for (File file : allFiles) {
            if(!file.isDirectory()){
                filesList.add(file.getName());
            }
        }
        return filesList;
    }

    /**
     * Collects every file name whose bracket-stripped form equals the stripped target, so
     * "report.pdf", "report(01).pdf" and "report(02).pdf" all match "report.pdf". Names are
     * trimmed before comparing.
     */
    public static ArrayList getAssignFileList(ArrayList filesList,String filesrc){
        ArrayList touchFileList=new ArrayList();
        String replaceFileName="";
        replaceFileName=getNewStringDe1(filesrc);
        int intSize=filesList.size();
        for(int i=0;i<intSize;i++){
            String fileNameInFolder=((String) filesList.get(i)).toString().trim();
               if(getNewStringDe1(fileNameInFolder).equals(replaceFileName.trim())){
                   touchFileList.add(fileNameInFolder);
               }
        }
        return touchFileList;

    }

    /**
     * UI-thread side of the activity: each public method packs one code with its argument into
     * arg1 or obj, and handleMessage decodes it and changes the activity's views. It holds the
     * activity it was built for.
     */
    @SuppressLint("HandlerLeak") 
    public  class MessageViewHandler extends Handler {
        private static final int MSG_PROGRESS = 2;
        private static final int MSG_ADD_ATTACHMENT = 3;
        private static final int MSG_SET_DOWN_ENABLED = 4;
        private static final int MSG_SET_HEADERS = 5;
        private static final int MSG_NETWORK_ERROR = 6;
        private static final int MSG_ATTACHMENT_NOT_SAVED = 8;
        private static final int MSG_SHOW_SHOW_PICTURES = 9;
        private static final int MSG_FETCHING_ATTACHMENT = 10;
        private static final int MSG_SET_SENDER_PRESENCE = 11;
        private static final int MSG_VIEW_ATTACHMENT_ERROR = 12;
        private static final int MSG_LOW_MEMORY_ERROR = 14;
        private static final int MSG_SET_LABELS = 1017;
        private static final int MSG_SET_FAVORITE_ENABLED = 1018;
        private static final int MSG_UPDATEPPRESENTVIEW = 535;
        private static final int MSG_SET_ATTACHMENTS_ENABLED = 678;
        private static final int PUSH_CHECK_ERROR = 100;
        private static final int UPDATE_DOWN_PROGRESS = 478;
        private static final int UPDATE_ATT_BUTTON = 479;
        private static final int START_UPDATE_DIALOG = 1207;
        private static final int INIT_CONTENT=1019;
        private static final int UPDATE_DIALOG=1206;
        private static final int LOADALL_BUTTON_FINISHED=1205;
        private static final int MSG_SHOW_ERROR=1208;
        private static final int LOAD_MEG_CPMPLETE=67;
        final MessageView messageView;

        public MessageViewHandler(MessageView activity){
            this.messageView=activity;

        }
        /**
         * Asks the handler to read the favorite flag again from the controller and swap the marker
         * icon.
         */
        public void setFavorite() {
            Message msg = new Message();
            msg.what = MSG_SET_FAVORITE_ENABLED;
            this.sendMessage(msg);
        }

        public void setSenderPresence(int presence) {
            Message.obtain(this, MSG_SET_SENDER_PRESENCE, presence, 0)
                    .sendToTarget();
        }

        public void updatePrresentView(int action) {
            Message msg = new Message();
            msg.what = MSG_UPDATEPPRESENTVIEW;
            msg.arg1 = action;
            this.sendMessage(msg);
        }

        public void loadMegComplete() {
            this.sendEmptyMessage(LOAD_MEG_CPMPLETE);
        }
        /**
         * init Content
         */

        public void initContent(String messageBody) {
            // Posts through messageView.mHandler, which is this handler when the activity built
            // it.
            Message msg = new Message();
            msg.what = INIT_CONTENT;
            msg.obj = messageBody;
            messageView.mHandler.sendMessage(msg);
        }

        /**
         * arg1 records the enabled flag, while the handler case always resets the row to its
         * download state.
         */
        public void setdownloadEnabled(boolean enabled, AttachmentViewHolder holder) {
            Message msg = new Message();
            msg.what = MSG_SET_DOWN_ENABLED;
            msg.arg1 = (enabled) ? 1 : 0;
            msg.obj = holder;
            this.sendMessage(msg);
        }

        public void setAttachmentsEnabled(boolean enabled) {
            Message msg = new Message();
            msg.what = MSG_SET_ATTACHMENTS_ENABLED;
            msg.arg1 = (enabled) ? 1 : 0;
            this.sendMessage(msg);
        }

        public void progress(boolean progress) {
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            msg.arg1 = (progress) ? 1 : 0;
            this.sendMessage(msg);
        }

        public void addAttachment(View addToAttachmentsList) {
            Message msg = new Message();
            msg.what = MSG_ADD_ATTACHMENT;
            msg.obj = addToAttachmentsList;
            this.sendMessage(msg);
        }

        /**
         * The six header strings travel in obj in fixed order: subject, from, date, time, to, cc.
         * The bundle must carry the To and Cc name and address lists under keyNameTo,
         * keyAddressTo, keyNameCc and keyAddressCc.
         */
        public void setHeaders(String subject, String from, String date, String time, String to,
                String cc, boolean showAttachmentIcon, Bundle bundle) {
            Message msg = new Message();
            msg.what = MSG_SET_HEADERS;
            msg.arg1 = showAttachmentIcon ? 1 : 0;
            msg.obj = new String[] { subject, from, date, time, to, cc };
            msg.setData(bundle);
            this.sendMessage(msg);
        }

        public void setLabels(List labelList) {
            Message msg = new Message();
            msg.what = MSG_SET_LABELS;
            msg.obj = labelList;
            this.sendMessage(msg);
        }

        public void networkError() {
            this.sendEmptyMessage(MSG_NETWORK_ERROR);
        }

        public void attachmentNotSaved() {
            this.sendEmptyMessage(MSG_ATTACHMENT_NOT_SAVED);
        }

        public void attachmentViewError() {
            this.sendEmptyMessage(MSG_VIEW_ATTACHMENT_ERROR);
        }

        public void controlLoadAllButton() {
            this.sendEmptyMessage(LOADALL_BUTTON_FINISHED);
        }

        public void showOnLowMemory() {
            this.sendEmptyMessage(MSG_LOW_MEMORY_ERROR);
        }

        /**
         * Notify the user that we didn't receive attachments because we're not
         * fully synced
         */
        public void fetchingAttachment() {
            this.sendEmptyMessage(MSG_FETCHING_ATTACHMENT);
        }

        /**
         * Used to show or hide the "Show Pictures" button.
         * 
         * @param show
         *            true if the button should be shown
         */
        public void showShowPictures(boolean show) {
            Message msg = new Message();
            msg.what = MSG_SHOW_SHOW_PICTURES;
            msg.arg1 = (show) ? 1 : 0;
            this.sendMessage(msg);
        }

        /**
         * Compressed parts are found by sID inside each row's part list, plain attachments by id
         * among top-level rows; when no row matches, nothing is posted.
         */
        public void updateDownProgress(int progress, C35Attachment attachment) {
            AttachmentViewHolder holder = null;
            if (attachment.isCompress()) {
                holder = getAttObj(attachment.getsID());
            } else {
                holder = getAttObj(attachment.getId());

            }

            if (holder != null) {
                Message msg = new Message();
                msg.what = UPDATE_DOWN_PROGRESS;
                msg.arg1 = progress;
                msg.obj = holder;
                this.sendMessage(msg);
            }
        }

        /**
         * Compressed attachments sit one level deeper: every child of mAttachments must contain
         * compressitems, whose children carry the holders as tags.
         */
        private AttachmentViewHolder getAttObj(int sid) {
            // Returns the first part whose sID matches, or null when none does.
            int attachCount = messageView.mAttachments.getChildCount();
            for (int i = 0; i < attachCount; i++) {
                View view = messageView.mAttachments.getChildAt(i);
                LinearLayout compressItems = (LinearLayout) view.findViewById(R.id.compressitems);
                int count = compressItems.getChildCount();
                for (int k = 0; k < count; k++) {
                    AttachmentViewHolder holder = (AttachmentViewHolder) compressItems
                            .getChildAt(k).getTag();
                    if (sid == holder.getAttachment().getsID()) {
                        return holder;
                    }
                }
            }
            return null;
        }

        /**
         * Top-level rows carry their holder as tag; id must be non-null since equals is called on
         * it, and the first match wins.
         */
        private AttachmentViewHolder getAttObj(String id) {
            AttachmentViewHolder holder = null;
            int attachCount = messageView.mAttachments.getChildCount();
            for (int i = 0; i < attachCount; i++) {
                holder = ((AttachmentViewHolder) messageView.mAttachments.getChildAt(i).getTag());
                if (id.equals(holder.getAttachment().getId())) {
                    return holder;
                }
            }
            return null;
        }

        /**
         * The row is found by the attachment's own compressed flag, while the isCompress argument
         * decides arg1: false sends 1 (show open and save), true sends 0 (show the thumbnail).
         */
        public void updateAttButton(C35Attachment attachment, boolean isCompress) {
            AttachmentViewHolder holder = null;
            if (attachment.isCompress()) {
                holder = getAttObj(attachment.getsID());
            } else {
                holder = getAttObj(attachment.getId());

            }
            if (holder != null) {
                Message msg = new Message();
                msg.what = UPDATE_ATT_BUTTON;
                msg.obj = holder;
                msg.arg1 = isCompress ? 0 : 1;
                this.sendMessage(msg);
            }
        }

        public void startUpdateHandlerDialog() {
            Message msg = new Message();
            msg.what = START_UPDATE_DIALOG;
            this.sendMessage(msg);
        }
        public void updateHandlerDialog() {
            Message msg = new Message();
            msg.what = UPDATE_DIALOG;
            this.sendMessage(msg);
        }

        /**
         * Splits a comma-separated address line into one blue, single-line, ellipsized TextView
         * per entry, with ";" after every entry except the last; each view's id is its index.
         * Every entry gets a listener holding the full name and address lists. A null line leaves
         * the row empty.
         */
        private void initAddresstUI(String address, RowLayout layout, final List name, final List addresses) {
            layout.removeAllViews();
            if (address != null) {
                String toName[] = address.split(",");
            for (int i = 0; i < toName.length; i++) {
                TextView tv = new TextView(messageView);
                tv.setTextColor(messageView.getResources().getColor(R.drawable.blue_2));
                tv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tv.setId(i);
                tv.setGravity(1);
                tv.setPadding(2, 0, 2, 0);
                layout.addView(tv);
                if (i == toName.length - 1) {
                    tv.setText(toName[i]);
                } else {
                    tv.setText(toName[i] + ";");
                }
                tv.setSingleLine(true);
                tv.setTextSize(16);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setBackgroundColor(0);
                tv.setOnClickListener(new QuickContactClickListener(this,name,addresses));
            }
            // Entries whose measured width is 300 px or more are capped at 300 px.
            for (int j = 0; j < layout.getChildCount(); j++) {
            	if(((TextView) layout.getChildAt(j)).getWidth()>=300)
            		{
            		((TextView) layout.getChildAt(j)).setWidth(300);
            		}

            }
            }
        }

        /**
         * Runs on the UI thread; codes without a case here go to Handler's default handling.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SET_HEADERS:
                messageView.chearHeader();
                Bundle bundle = msg.getData();
                ArrayList<String> nameTo = bundle.getStringArrayList("keyNameTo");
                ArrayList<String> addressTo = bundle.getStringArrayList("keyAddressTo");
                ArrayList<String> nameCC = bundle.getStringArrayList("keyNameCc");
                ArrayList<String> addressCC = bundle.getStringArrayList("keyAddressCc");
                String[] values = (String[]) msg.obj;
                messageView.mSubjectView.setText(values[0]);
                // "<" becomes a space and ">" is dropped, so a name<address> sender reads as name
                // address.
                String from=values[1].replace("<"," ").replace(">", "");
                messageView.mFromView.setText(from);
                String time=values[2]+" "+values[3];
                // Date and time are joined and parsed strictly as yyyy-MM-dd HH:mm:ss; on success
                // only month, day, hour and minute are shown, otherwise the joined text is shown
                // as it came.
                SimpleDateFormat fullFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
                fullFormat.setLenient(false);
                Date date=null;
                try {
                    date=fullFormat.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat shortFormat=new SimpleDateFormat("MM-dd HH:mm"); 
                time=date==null?time:shortFormat.format(date);
                if (!TextUtils.isEmpty(time))
                    messageView.mTimeView.setText(time);
                initAddresstUI(values[4], messageView.toLinarLayout, nameTo, addressTo);
                initAddresstUI(values[5], messageView.ccLinarLayout, nameCC, addressCC);
                // The cc row is shown only when a cc line was sent, and the favorite marker comes
                // from the controller's favorite value for this message.
                messageView.mCcContainerView.setVisibility((values[5] != null) ? View.VISIBLE : View.GONE);
                messageView.mAttachmentIcon.setVisibility((msg.arg1 == 1) ? View.VISIBLE : View.GONE);
                messageView.mFavorite=messageView.mController.getFavorite(messageView.mAccount, messageView.mFolder, messageView.mMessageUid)==1;
                messageView.mImportImageView.setImageDrawable(messageView.mFavorite ? messageView.mFavoriteIconOn:messageView.mFavoriteIconOff);
                break;
            // Holds the same lock as loadUrl, and the null check skips messages arriving after
            // onDestroy; the break inside the block still leaves the switch.
            case INIT_CONTENT:
                synchronized(messageView){
                    if (messageView.mMessageContentView != null) {
                        messageView.mMessageContentView
                                .loadDataWithBaseURL ("email://"           /* baseUrl */,
                                        (String) msg.obj   /* data */,
                                        "text/html"   /* mimeType */,
                                        "utf-8" /* encoding */,
                                        null  /* historyUrl */);
                    }
                    break;
                }
            case LOAD_MEG_CPMPLETE:
                break;
            // Puts the row back into its download state: thumbnail hidden, third button labelled
            // download and visible.
            case MSG_SET_DOWN_ENABLED:
                AttachmentViewHolder holder = (AttachmentViewHolder) msg.obj;
                holder.thumbnail.setVisibility(View.GONE);
                holder.tertiaryButton.setText(messageView.getString(R.string.download));
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                break;

            case MSG_FETCHING_ATTACHMENT:
                MailToast.makeText(messageView,
                        messageView.getString(R.string.still_fetching_msg_attachment), Toast.LENGTH_LONG)
                        .show();
                break;

            case MSG_NETWORK_ERROR:
                MailToast.makeText(messageView, R.string.status_network_error, Toast.LENGTH_LONG).show();
                Debug.d(TAG,"MSG_NETWORK_ERROR");
                break;

            case MSG_ATTACHMENT_NOT_SAVED:
                MailToast.makeText(messageView, messageView
                        .getString(R.string.attachment_not_saved),Toast.LENGTH_LONG).show();
                break;

            // Adding a row marks the message read and re-enables delete, so mC35Message must be
            // set by then. A null view still makes the attachment area visible.
            case MSG_ADD_ATTACHMENT:
                Debug.i(TAG, "case MSG_ADD_ATTACHMENT=============================");
                messageView.mController.setReadFlag(messageView.mAccount, messageView.mC35Message.getMailId(), true);
                messageView.deleteButton.setEnabled(true);
                if (msg.obj != null) {
                    View view = (View) msg.obj;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    messageView.mAttachments.addView((View) msg.obj);
                }
                messageView.mAttachments.setVisibility(View.VISIBLE);
                break;

            case MSG_SHOW_SHOW_PICTURES:
                messageView.mShowPicturesSection.setVisibility((msg.arg1 == 1) ? View.VISIBLE
                        : View.GONE);
                // Network images are blocked exactly while the show-pictures bar is visible.
                messageView.webSettings.setBlockNetworkImage((messageView.mShowPicturesSection.getVisibility() == View.VISIBLE) ? true
                        : false);
                break;

            case MSG_SET_FAVORITE_ENABLED:
                messageView.mFavorite = (messageView.mController.getFavorite(messageView.mAccount,
                        messageView.mFolder, messageView.mMessageUid) == 1);
                messageView.mImportImageView
                        .setImageDrawable((messageView.mFavorite) ? messageView.mFavoriteIconOn
                                : messageView.mFavoriteIconOff);
                break;
            case PUSH_CHECK_ERROR:
                MailToast.makeText(messageView, messageView.getString(R.string.account_check_error)
                ,Toast.LENGTH_LONG).show();
                break;
            // -1 shows the bar, values above 100 hide it, anything else from 0 to 100 becomes the
            // bar's progress.
            case UPDATE_DOWN_PROGRESS:
                AttachmentViewHolder progressHolder = (AttachmentViewHolder) msg.obj;
                if (msg.arg1 == -1) {
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                } else if (msg.arg1 > 100) {
                    progressHolder.progressBar.setVisibility(View.GONE);
                } else {
                    progressHolder.progressBar.setProgress(msg.arg1);
                }
                break;
            // arg1 1 is the downloaded state: open and save buttons show, thumbnail and third
            // button hide. arg1 0 shows an enabled thumbnail and hides the buttons and progress
            // bar.
            case UPDATE_ATT_BUTTON:
                Debug.d(TAG, "UPDATE_ATT_BUTTON");
                AttachmentViewHolder buttonHolder = (AttachmentViewHolder) msg.obj;
                if (msg.arg1 == 1) {
                    buttonHolder.primaryButton.setVisibility(View.VISIBLE);
                    buttonHolder.secondaryButton.setVisibility(View.VISIBLE);
                    buttonHolder.thumbnail.setVisibility(View.GONE);
                    buttonHolder.tertiaryButton.setVisibility(View.GONE);
                    AudioManager manager =(AudioManager) messageView.getSystemService(Context.AUDIO_SERVICE);
                    // A sound plays only when the music stream volume is above zero and the ringer
                    // is normal; the player releases itself once playback completes.
                    if(manager.getStreamVolume(AudioManager.STREAM_MUSIC)>0&&manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
                      MediaPlayer    mediaPlayer=MediaPlayer.create(messageView, R.raw.note);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start();
                    }
                    // Supported types get a subsampled preview as their icon; a null decode keeps
                    // the existing icon.
                    if(messageView.isSupportType(buttonHolder)){
                        Bitmap img=messageView.getC35PreviewIcon(buttonHolder.getAttachment().getId());
                        if(img!=null){
                            buttonHolder.typeIcon.setImageBitmap(img);
                        }
                    }else{
                        // For ".apk" files the icon is read from the package file: the
                        // attachment's own path, or the local store's "_att" folder plus id when
                        // no path is set.
                        if(buttonHolder.getAttachment().getFileName().endsWith(".apk")){
                            Drawable apkIcon;
                            try {
                                String path=(buttonHolder.getAttachment().getPath()==null||buttonHolder.getAttachment().getPath().equals(""))?
                                        (new URI(messageView.mAccount.getLocalStoreUri()).getPath()+"_att"+File.separator+buttonHolder.getAttachment().getId()):
                                            buttonHolder.getAttachment().getPath();
                                apkIcon = ApkUtil.showUninstallAPKIcon(messageView, path);
                                if (apkIcon!= null) {
                                    buttonHolder.typeIcon.setImageDrawable(apkIcon);
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (msg.arg1 == 0) {
                    buttonHolder.primaryButton.setVisibility(View.GONE);
                    buttonHolder.secondaryButton.setVisibility(View.GONE);
                    buttonHolder.thumbnail.setVisibility(View.VISIBLE);
                    buttonHolder.thumbnail.setEnabled(true);
                    buttonHolder.progressBar.setVisibility(View.GONE);
                    buttonHolder.tertiaryButton.setVisibility(View.GONE);
                }
                break;
            case MSG_LOW_MEMORY_ERROR:
                MailToast.makeText(messageView, R.string.low_memory_label, Toast.LENGTH_LONG).show();
                break;

            // The label list is reversed in place, so the caller's list changes. Up to three
            // labels are drawn with 5 px spacers; a fourth one adds ">>" between spacers and
            // stops. Example: five labels show three tags and ">>".
            case MSG_SET_LABELS:
                List<Label> labels = (List<Label>)msg.obj;
                Collections.reverse(labels);
                if (!labels.isEmpty()) {
                    int index = 0;
                    for (Label label : labels) {
                    	index++;
                        if(index>3){
                          	TextView split = new TextView(messageView);
                            split.setLayoutParams(new ViewGroup.LayoutParams(5,
                                  LayoutParams.FILL_PARENT));
                            messageView.mLabels.addView(split);
                            TextView more = new TextView(messageView);
                            more.setText(">>");
                            more.setSingleLine(true);
                            more.setTextSize(13);
                            more.setBackgroundColor(0);
                            messageView.mLabels.addView(more);
                            TextView closingSplit = new TextView(messageView);
                            closingSplit.setLayoutParams(new ViewGroup.LayoutParams(5,
                                    LayoutParams.FILL_PARENT));
                            messageView.mLabels.addView(closingSplit); 
                            break;
                        }else{
                        TextView split = new TextView(messageView);
                        split.setLayoutParams(new ViewGroup.LayoutParams(5,LayoutParams.FILL_PARENT));
                        TextView tag = new TextView(messageView);
                        String labelName = label.getLabelName();
                        // Names longer than four characters are cut to four and ".." is added.
                        if (labelName.length() > 4) {
                            labelName = labelName.substring(0, 4) + "..";
                        }
                        tag.setTextSize(13);
                        tag.setText(labelName);
                        tag.setSingleLine(true);
                        tag.setTextColor(Color.WHITE);
                        tag.setBackgroundColor(Color.MAGENTA);
                        // Labels are white on magenta unless they carry their own color string,
                        // which Color.parseColor must accept.
                        if (StringUtil.isNotEmpty(label.getLabelColor())) {
                            tag.setBackgroundColor(Color.parseColor(label
                                    .getLabelColor()));
                        }
                        messageView.mLabels.addView(split);
                        messageView.mLabels.addView(tag);                
                        }
                    }
                    // all labels shown: close the row with a trailing spacer
                    if (index <= 3) {
                        // When at most three labels were drawn, a final spacer closes the row; the
                        // ">>" branch already added its own.
                        TextView split = new TextView(messageView);
                        split.setLayoutParams(new ViewGroup.LayoutParams(5,
                                LayoutParams.FILL_PARENT));
                        messageView.mLabels.addView(split);
                    }
                }
                break;

            case MSG_SHOW_ERROR:
                // obj must be an Integer string resource id. The no-connection screen opens only
                // for the no-network message while the device is still offline.
                int msgId=(Integer)msg.obj;
                MailToast.makeText(messageView, messageView.getString(msgId),
                        Toast.LENGTH_SHORT).show();                
                if(!ShowNoConnectionActivity
                        .isConnectInternet(messageView)&&msgId==R.string.no_network){
                    ShowNoConnectionActivity.setAlive(false);
                    GlobalVariable.setAlert(false);
                    ShowNoConnectionActivity
                    .actionShowNoConnectionActivity(messageView.getApplicationContext());                    
                }
                break;

            default:
                super.handleMessage(msg);
            }
        }

    }
    /**
     * Only messages viewed from the sent or search folder open as drafts, then the viewer
     * finishes.
     */
    private void editAgain(){
        if ((null != mC35Message)
                && ((null != mFolder && mFolder.equals("sent")) || (null != mFolder && mFolder
                        .equals("search")))) {
            MessageCompose.actionEditDraft(this, mAccount,
                    mC35Message.getMailId(), mFolder);
            this.finish();
        }
    }

     /**
      * Compressed parts without a path map to the store's "_att" folder plus id, "_" and the part
      * name after ":", for example id 9 and "a.zip:b.txt" give .../_att/9_b.txt. Plain attachments
      * use id only. An own path always wins; a bad store URI returns null.
      */
     private String initSourcePath(AttachmentViewHolder holder){
         String path=null;
        try {
            if(holder.getAttachment().isCompress())
            {
                if ((holder.getAttachment().getPath() != null && !holder.getAttachment().getPath().equals(""))) {
                    path=holder.getAttachment().getPath();
                } else {
                    path= new URI(mAccount.getLocalStoreUri()).getPath()
                            + "_att"+"/"+ holder.getAttachment().getId()
                            + "_"+holder.getAttachment().getFileName().split(":")[1];
                }
                Debug.d("attachment.getC35Attachment()path==", path);
            }else
            {
                if ((holder.getAttachment().getPath() != null
                        && !holder.getAttachment().getPath().equals(""))) {
                    path=holder.getAttachment().getPath();
                } else {
                    path = new URI(mAccount.getLocalStoreUri())
                            .getPath()
                            + "_att" + "/"
                            + holder.getAttachment().getId();
                }
                Debug.d("attachment.getC35Attachment()path==", path);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return path;
     } 
    /**
     * Sends the attachment name and the pending fileName to DirectoryPicker and remembers the
     * holder for onActivityResult; the path argument goes to the picker as "path". Failures are
     * only logged.
     */
    private void openSaveDialog(AttachmentViewHolder holder,String path){
        try {
    	Intent intent=new Intent(MessageView.this,DirectoryPicker.class);
    	intent.putExtra(FILE_NAME,holder.getAttachment().getFileName());
    	intent.putExtra("filename", fileName);
    	Debug.i(TAG, "openSaveDialog"+holder.getAttachment().getFileName());
    	intent.putExtra("path", path);
    	MessageView.this.startActivityForResult(intent, REQUEST_CODE_SAVE);
    	mTempAttachment=holder;
        } catch (Exception e) {
            e.printStackTrace();
            Debug.e(TAG,"openSaveDialog()->e.getMessage()"+e.getMessage());
        }

    }

    /**
     * Configures scroll bars, zoom and image loading of the message web view.
     */
      private   void configWebView(){
         mMessageContentView.setVerticalScrollBarEnabled(false);
         mMessageContentView.setVerticalScrollbarOverlay(true);
         mMessageContentView.setHorizontalScrollBarEnabled(false);
         mMessageContentView.setHorizontalScrollbarOverlay(true);
         mMessageContentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
         webSettings=mMessageContentView.getSettings();
         webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
         webSettings.setSupportZoom(true);
         webSettings.setJavaScriptEnabled(false);
         webSettings.setLoadsImagesAutomatically(true);
         webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
         webSettings.setBuiltInZoomControls(true);
         webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
         // Network images stay blocked unless the user has already asked for pictures for this
         // uid; JavaScript stays off.
         webSettings.setBlockNetworkImage(!isPicShown());
     }


             /**
              * Hands the copied image's full path to the full-screen image activity under
              * "imageSorce".
              */
             private void openImage(String path){
                 Intent intent=new Intent(MessageView.this,ImageFullActivity.class);
                 intent.putExtra("imageSorce", path);
                 startActivity(intent);
             }



                 /**
                  * Gives bottom-bar buttons a pressed look: white text and an active icon on touch
                  * down, gray text and the normal icon on touch up. Returning false lets the click
                  * still reach onClick.
                  */
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     switch (v.getId()) {
                         case R.id.reply_btn:
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mReplyText.setTextColor(Color.GRAY);
                                 mReplyImage.setImageResource(R.drawable.reply_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mReplyText.setTextColor(Color.WHITE);
                                 mReplyImage.setImageResource(R.drawable.reply_icon_acitve);
                             }
                             break;
                         case R.id.reply_all_btn:
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mReplyAllText.setTextColor(Color.GRAY);
                                 mReplyAllImage.setImageResource(R.drawable.reply_all_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mReplyAllText.setTextColor(Color.WHITE);
                                 mReplyAllImage.setImageResource(R.drawable.reply_all_icon_active);
                             }
                             break;
                         case R.id.forward_btn :
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mForwardText.setTextColor(Color.GRAY);
                                 mForwardImage.setImageResource(R.drawable.forward_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mForwardText.setTextColor(Color.WHITE);
                                 mForwardImage.setImageResource(R.drawable.forward_icon_active);
                             }
                             break;
                         case R.id.delete_btn:
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 deleteText.setTextColor(Color.GRAY);
                                 deleteImage.setImageResource(R.drawable.delete_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 deleteText.setTextColor(Color.WHITE);
                                 deleteImage.setImageResource(R.drawable.delete_icon_active);
                             }
                             break;
                         case R.id.reply_btn_sentbox:
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mReplyTextSentbox.setTextColor(Color.GRAY);
                                 mReplyImageSentbox.setImageResource(R.drawable.reply_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mReplyTextSentbox.setTextColor(Color.WHITE);
                                 mReplyImageSentbox.setImageResource(R.drawable.reply_icon_acitve);
                             }
                             break;
                         case R.id.reply_all_btn_sentbox:
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mReplyAllTextSentbox.setTextColor(Color.GRAY);
                                 mReplyAllImageSentbox.setImageResource(R.drawable.reply_all_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mReplyAllTextSentbox.setTextColor(Color.WHITE);
                                 mReplyAllImageSentbox.setImageResource(R.drawable.reply_all_icon_active);
                             }
                             break;
                         case R.id.forward_btn_sentbox :
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mForwardTextSentbox.setTextColor(Color.GRAY);
                                 mForwardImageSentbox.setImageResource(R.drawable.forward_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mForwardTextSentbox.setTextColor(Color.WHITE);
                                 mForwardImageSentbox.setImageResource(R.drawable.forward_icon_active);
                             }
                             break;
                         case R.id.edit_agin_btn_sentbox :
                             if (event.getAction() == MotionEvent.ACTION_UP) {
                                 mEditAgainTextSentbox.setTextColor(Color.GRAY);
                                 mEditAgainImageSentbox.setImageResource(R.drawable.edit_again_icon);
                             }
                             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                 mEditAgainTextSentbox.setTextColor(Color.WHITE);
                                 mEditAgainImageSentbox.setImageResource(R.drawable.edit_again_icon_active);
                             }
                             break;
                         default:
                             break;
                     }
                     return false;
                 }
}
