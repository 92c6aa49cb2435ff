/*
 * Filters the suffix adapter's items against the text typed so far on the filter's worker thread,
 * then hands the result to the adapter on publish. The first run snapshots the adapter's items as
 * the unfiltered source. An empty constraint returns all of them.
 */
package com.cynefen.net.mail.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class SuffixFilter extends Filter {
	final MailSuffixAdapter adapter;

	SuffixFilter(MailSuffixAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		if (adapter.mOriginalValues == null) {
			synchronized (adapter.mLock) {
				adapter.mOriginalValues = new ArrayList(adapter.mObjects);
			}
		}

		if (prefix == null || prefix.length() == 0) {
			ArrayList array;
			synchronized (adapter.mLock) {
				array = new ArrayList(adapter.mOriginalValues);
				results.values = array;
				results.count = array.size();
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();
			ArrayList values = adapter.mOriginalValues;
			int count = values.size();
			ArrayList newValues = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				Object value = values.get(i);
				String valueText = value.toString().toLowerCase(); 
				String regx = "^[-|\\.|_|a-z0-9A-Z]*"+ valueText +"$";
				Pattern pattern = Pattern.compile(regx);
				// Once an @ is typed, only suffixes that extend the typed domain are kept: 'a@gm'
				// keeps '@gmail.com' but not '@gm', while 'a@' splits into one part and keeps
				// every suffix.
				if (prefixString.contains("@")){
					String [] addressParts = prefixString.split("@");
					if(addressParts.length>=2){
						// suffix must start with the typed domain part but not equal it
						if (valueText.startsWith("@"+addressParts[1]) && !valueText.equals("@"+addressParts[1]))
							newValues.add(value);
					}else{
						newValues.add(value);
					}
				}else if(pattern.matcher(prefixString+valueText).find()){
					newValues.add(value);
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	protected final void publishResults(CharSequence constraint,
			FilterResults results) {

		// The adapter shows exactly the filtered list, and an empty result invalidates the data
		// set.
		adapter.mObjects = (List) results.values;
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
