/*
 * Searches one account's messages by keyword. onCreate looks up the account from the uuid extra
 * set by actionSearch; if it exists, init wires the keyword box, the range spinner, the result
 * list with its footer, and the two buttons. The search button picks a server or local search
 * depending on whether an active network exists. onSearch then clears the old results and calls
 * onLoadMoreMessages, which starts a SearchTask only when no earlier one is still running. The
 * package-visible fields mIndex, mKeyWord, mSearchType and mSearchRange hold the query state, and
 * onResume reruns the last search.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.MailToast;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    static final int DEFAULT_PAGE_SIZE = 20;
    private static final String EXTRA_ACCOUNT_UUID = "accountUuid";
    /**
     * 0 in mSearchType means no search has been run yet.
     */
    private static final int SEARCH_TYPE_LOCAL = 2;
    static final int SEARCH_TYPE_SERVER = 1;
    private static final String TAG = "SearchActivity";
    private EditText keyWordEdit;
    Account mAccount;
    private String mAccountUuid;
    SearchResultAdapter mAdapter;
    Context mContext;
    MessagingController mController;
    View mFooterView;
    /**
     * Reset to 0 by onSearch before every new search.
     */
    int mIndex;
    LayoutInflater mInflater;
    String mKeyWord;
    private ListView mListView;
    int mSearchRange;
    /**
     * Stays 0 until the search button is pressed; onResume reruns a search only once this is
     * non-zero.
     */
    int mSearchType;
    private Spinner mSearchWith;
    private SearchTask searchTask;

    public static void actionSearch(Context context, String accountUuid) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, accountUuid);
        context.startActivity(intent);
    }

    /**
     * Inflated once and cached, so repeated calls return the same footer. Its id is set to the
     * layout resource id.
     */
    private View getFooterView(ViewGroup parent) {
        if (this.mFooterView == null) {
            this.mFooterView = this.mInflater.inflate(R.layout.search_message_item,
                                    parent,
                                    false);
            this.mFooterView.setId(R.layout.search_message_item);
        }
        return this.mFooterView;
    }

    private void hideSoftKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.keyWordEdit.getWindowToken(), 0);
    }

    private void init() {
        this.mContext = this;
        this.mController = MessagingController.getInstance(getApplication());
        this.mInflater = getLayoutInflater();
        this.keyWordEdit = (EditText) findViewById(R.id.search_activity_key_word);
        this.mAdapter = new SearchResultAdapter(this);
        this.mListView = (ListView) findViewById(R.id.message_list);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        this.mListView.addFooterView(getFooterView(this.mListView));
        // A cache color hint of 0 is transparent, so the list background stays visible while
        // scrolling.
        this.mListView.setCacheColorHint(0);
        this.mListView.setOnItemClickListener(new SearchItemClickListener(this));
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnScrollListener(new SearchScrollListener(this));
        this.mSearchWith = (Spinner) findViewById(R.id.search_with);
        ArrayAdapter<CharSequence> rangeAdapter = ArrayAdapter.createFromResource(this.mContext,
                R.array.search_range,
                android.R.layout.simple_spinner_item);
        rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mSearchWith.setAdapter(rangeAdapter);
        this.mSearchWith.setOnItemSelectedListener(
                new SearchRangeSelectedListener(this));
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void onBack() {
        ActivityStackManager.getInstance().popActivity(this);
    }

    final void onLoadMoreMessages() {
        // Start a new search only when none is running
        if (this.searchTask == null || this.searchTask.getStatus().equals(
                AsyncTask.Status.FINISHED)) {
            // Switches the footer text to the load-more label while the task runs.
            updateFooterView(true);
            this.searchTask = new SearchTask(this);
            // The task is started with an empty argument array, so it takes no parameters.
            this.searchTask.execute(new Integer[0]);
        }
    }

    /**
     * Position indexes directly into the adapter's items. If the folder id cannot be parsed or the
     * store lookup throws, folderName stays null and the message view path is taken.
     */
    final void onOpenMessage(int position) {
        List<C35Message> msgs = this.mAdapter.getItems();

        C35Message msg = msgs.get(position);
        String folderName = null;
        try {
            long parentFolderId = Long.parseLong(msg.getFolderId());
            folderName = ((LocalStore) Store.getInstance(this.mAccount.getLocalStoreUri(),
                    this.mContext)).getFolderName(parentFolderId);
        } catch (Exception e) {
        }
        // Drafts open in the composer, everything else in the message view
        if (folderName == null || !folderName.equals("drafts")) {
            // The viewer receives every result's mail id under the folder name "search", along
            // with the tapped one.
            ArrayList<String> mailIds = new ArrayList<>();
            for (C35Message m : msgs) {
                mailIds.add(m.getMailId());
            }
            MessageView.actionView(this.mContext, this.mAccount, "search",
                    msgs.get(position).getMailId(), mailIds);
            return;
        }
        // Only a message whose local folder is named "drafts" reopens in the composer.
        MessageCompose.actionEditDraft(this.mContext, this.mAccount, msg.getMailId(), folderName);
    }

    /**
     * Hides the keyboard, resets paging and empties the adapter before the new keyword is read.
     * The keyword is taken untrimmed; onClick trims it only for the empty check.
     */
    private void onSearch() {
        hideSoftKeyboard();
        this.mIndex = 0;
        this.mAdapter.getItems().clear();
        this.mAdapter.notifyDataSetChanged();
        this.mKeyWord = this.keyWordEdit.getText().toString();
        onLoadMoreMessages();
    }

    /**
     * Looks the text up by id in the whole activity, which reaches the footer's label; true shows
     * the load-more text and false the no-more text.
     */
    final void updateFooterView(boolean hasMore) {
        int footerStrId;
        TextView textView = (TextView) findViewById(R.id.message_list_more_messages);
        if (hasMore) {
            footerStrId = R.string.message_list_load_more_messages_action;
        } else {
            footerStrId = R.string.message_list_no_more_messages_action;
        }
        textView.setText(footerStrId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ActivityStackManager.getInstance().popActivity(this);
                return;
            case R.id.search_btn:
                // A keyword of only spaces counts as empty and is rejected with a toast.
                if (this.keyWordEdit.getText().toString().trim().equals("")) {
                    MailToast.makeText(this, R.string.search_none_key_word_alert, Toast.LENGTH_LONG).show();
                    return;
                }
                // Search on the server when a network is available, otherwise locally
                this.mSearchType = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo() != null ? SEARCH_TYPE_SERVER : SEARCH_TYPE_LOCAL;
                onSearch();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_activity);
        ActivityStackManager.getInstance().pushActivity(this);
        this.mAccountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
        this.mAccount = AccountManager.getInstance(this).getAccount(this.mAccountUuid);
        // Without an account, init is skipped and the screen closes; the start screen takes over.
        if (this.mAccount == null) {
            MainActivity.actionMainAccount(this);
            // The screen is popped from the stack instead of being initialised.
            ActivityStackManager.getInstance().popActivity(this);
        } else {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The footer starts at the no-more text. If a search has already run with a non-empty
        // keyword, it is rerun from the start, which switches the footer back to load more.
        updateFooterView(false);
        if (!(this.mSearchType == 0 || this.mKeyWord == null || this.mKeyWord.equals(""))) {
            onSearch();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
