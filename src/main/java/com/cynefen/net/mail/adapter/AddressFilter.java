package com.cynefen.net.mail.adapter;

import android.widget.Filter;

import com.cynefen.net.mail.util.Address;

import java.util.TreeSet;

final class AddressFilter extends Filter {
	final EmailAddressAutoCompletedAdapter adapter;

	AddressFilter(EmailAddressAutoCompletedAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final CharSequence convertResultToString(Object resultObject) {
		synchronized (EmailAddressAutoCompletedAdapter.class) {
			String result = "";
			try {
				if (resultObject != null) {
					AddressEntry entry = (AddressEntry) adapter.adapterData
							.get((Integer) resultObject);
					Address address = new Address(entry.address,
							entry.personalName);
					result = address.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		synchronized (EmailAddressAutoCompletedAdapter.class) {
			adapter.adapterData.clear();
			if (adapter.allData != null && !adapter.allData.isEmpty()
					&& constraint != null && !constraint.equals("")) {
				for (String data : (TreeSet<String>) adapter.allData) {
					if (data.contains(constraint.toString().toLowerCase())) {
						int separater=data.indexOf("\u0002");
						String value=data.substring(separater + 1,data.length());
						String[] array = value.split(" (?=[^ ]*$)"); // at the last space: a name may hold spaces
						adapter.adapterData.add(new AddressEntry(adapter,
								array[0],
								array[1]));
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = adapter.adapterData;
			results.count = adapter.adapterData.size(); // the field shows its drop-down only for a count above 0
			return results;
		}
	}

	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		synchronized (EmailAddressAutoCompletedAdapter.class) {
			if (adapter.adapterData != null && !adapter.adapterData.isEmpty()) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}
		}
	}
}
