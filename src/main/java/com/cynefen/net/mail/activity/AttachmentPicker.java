/*
 * Lets the user walk the external storage from its top folder and pick a file. mCurDir holds the
 * folder shown. onCreate starts it at the root, and goSubFolder and goUpFolder move it and then
 * call showFolder, which rebuilds both the row strings and mFolderInfoList. The click listener
 * made in onCreate is handed this activity. Entering a folder keeps the activity open, while
 * choosing a file ends it with the result.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cynefen.net.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the storage for a file to attach. Outside the root the first row leads up. Picking a
 * file returns its file Uri with its name and size (MessageCompose.EXTRA_ATTACHMENT_NAME and
 * EXTRA_ATTACHMENT_SIZE); back returns nothing.
 */
public class AttachmentPicker extends BaseActivity {

	private File mRootDir;

	private File mCurDir;

	/**
	 * Holds one AttachmentItem per listed name, in row order but without the up row, so outside
	 * the root row n maps to entry n-1.
	 */
	List mFolderInfoList = new ArrayList();

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attachmentpicker);
		mListView = (ListView) findViewById(R.id.attachmentpicker_lv_directory);
		mListView.setOnItemClickListener(new AttachmentPickerItemClickListener(this));
		mRootDir = Environment.getExternalStorageDirectory();
		mCurDir = mRootDir;
		showFolder();
	}

	final boolean isRootDir() {
		return mCurDir.equals(mRootDir);
	}

	final void goSubFolder(AttachmentItem item) {
		File file = new File(mCurDir, item.name);
		if (file.isDirectory()) {
			mCurDir = file;
			showFolder();
			return;
		}
		Intent data = new Intent();
		data.setData(Uri.fromFile(file));
		data.putExtra(MessageCompose.EXTRA_ATTACHMENT_NAME, file.getName());
		data.putExtra(MessageCompose.EXTRA_ATTACHMENT_SIZE, file.length());
		setResult(RESULT_OK, data);
		finish();
	}

	final void goUpFolder() {
		mCurDir = mCurDir.getParentFile();
		showFolder();
	}

	/** Lists the current folder, folders marked with a trailing "/". */
	private void showFolder() {
		mFolderInfoList.clear();
		List<String> rows = new ArrayList<String>();
		if (!isRootDir()) {
			rows.add(getString(R.string.directorypicker_listview_up));
		}
		String[] names = mCurDir.list(new AttachmentPickerFilter(this, (byte) 0));
		if (names != null) {
			// Natural String order is case-sensitive, so the names b, a, B list as B, a, b.
			Arrays.sort(names);
			for (String name : names) {
				AttachmentItem item = new AttachmentItem(this);
				item.name = name;
				mFolderInfoList.add(item);
				// Only the shown text gets the slash; item.name stays the bare name that
				// goSubFolder joins to mCurDir.
				rows.add(new File(mCurDir, name).isDirectory() ? name + "/" : name);
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
