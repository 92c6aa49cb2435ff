/*
 * Maps taps in the attachment picker's folder list to navigation on the AttachmentPicker it holds.
 * At the root each row is a folder at the same index; below the root row 0 is the up entry, so row
 * 3 opens mFolderInfoList entry 2.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.Debug;

final class AttachmentPickerItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			if(picker.isRootDir())
				picker.goSubFolder((AttachmentItem)picker.mFolderInfoList.get(position));
			else
			if(position == 0)
				picker.goUpFolder();
			else
				picker.goSubFolder((AttachmentItem)picker.mFolderInfoList.get(position - 1));
		}
		catch(Exception exception)
		{
			// Any failure, including a bad index or cast, is only logged, so the tap does nothing.
			Debug.e("AttachmentPicker", exception.getMessage());
		}
	}

	final AttachmentPicker picker;

	AttachmentPickerItemClickListener(AttachmentPicker attachmentPicker)
	{
		picker = attachmentPicker;
	}
}
