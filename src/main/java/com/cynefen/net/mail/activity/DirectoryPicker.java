package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.cynefen.net.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user choose a folder on the external storage. The result carries the folder, ending
 * with a separator, under "filepath".
 */
public class DirectoryPicker extends BaseActivity {
	static final String DEF_DIR = MessageView.DEF_DIR;
	/** the external storage folder, where browsing starts and above which it can't go */
	private String mRootDir;
	/** the folder shown, ending with a separator */
	String mCurDir;
	/** the name of the file that is to be saved */
	String mFileName;
	List mFolderInfoList = new ArrayList();
	private DirectoryPickerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directorypicker);
		mRootDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
		mCurDir = mRootDir;
		mFileName = getIntent().getStringExtra(MessageView.FILE_NAME);
		ListView listView = (ListView) findViewById(R.id.directorypicker_lv_directory);
		mAdapter = new DirectoryPickerAdapter(this, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new DirectoryPickerItemClickListener(this));
		findViewById(R.id.directorypicker_btn_save).setOnClickListener(new DirectoryPickerOkClickListener(this));
		findViewById(R.id.directorypicker_btn_cancel).setOnClickListener(new DirectoryPickerCancelClickListener(this));
		refresh();
	}

	boolean isRootDir() {
		return mCurDir.equals(mRootDir);
	}

	/** Enters the folder; a file is not entered. */
	void goSubFolder(FolderInfo info) {
		if (info.directory) {
			mCurDir = mCurDir + info.name + File.separator;
			refresh();
		}
	}

	void goUpFolder() {
		mCurDir = new File(mCurDir).getParent() + File.separator;
		refresh();
	}

	void onOk() {
		setResult(RESULT_OK, new Intent().putExtra("filepath", mCurDir));
		finish();
	}

	void onCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/** Lists the shown folder, folders before files, each by name. */
	private void refresh() {
		mFolderInfoList.clear();
		String[] names = new File(mCurDir).list(new AcceptAllFilenameFilter(this, (byte) 0));
		if (names != null) {
			Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
			for (int pass = 0; pass < 2; pass++) {
				for (String name : names) {
					FolderInfo info = new FolderInfo(this, (byte) 0);
					info.name = name;
					info.directory = new File(mCurDir, name).isDirectory();
					if (info.directory == (pass == 0)) {
						mFolderInfoList.add(info);
					}
				}
			}
		}
		setTitle(mCurDir);
		mAdapter.notifyDataSetChanged();
	}
}
