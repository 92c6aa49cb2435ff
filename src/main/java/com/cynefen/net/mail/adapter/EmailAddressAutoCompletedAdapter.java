/*
 * Supplies email-address suggestions to a filterable text field. The constructor starts a
 * background load that fills allData. For each typed constraint, AddressFilter rebuilds
 * adapterData from allData, and getCount and getView read adapterData. Filtering, the loader's
 * hand-over, getCount and getView all lock on the class object, so these threads do not interleave
 * list changes. Until the load finishes, allData is null and filtering yields no entries.
 */
package com.cynefen.net.mail.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.VersionCompatible;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class EmailAddressAutoCompletedAdapter extends BaseAdapter implements Filterable {
    private AddressFilter mFilter;
    Context mContext;
    /**
     * The filter clears and refills this same list for each constraint.
     */
    List adapterData = new ArrayList();
    /**
     * Sorted strings set by LoadAddressesTask; stays null until that load completes, or if it
     * fails.
     */
    TreeSet allData;
    private LayoutInflater mInflater;
    Account mAccount;
    public static final int NAME_INDEX = 1;
    public static final int DATA_INDEX = 2;
    public EmailAddressAutoCompletedAdapter(Context context, Account account) {
        mContext = context;
        mAccount = account;
        mInflater = LayoutInflater.from(context);
        // Loading runs off the calling thread, so suggestions stay empty until it assigns allData.
        new Thread(new LoadAddressesTask(this)).start();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        AddressViewHolder viewHolder;
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.mailbox_item, parent, false);
            viewHolder = new AddressViewHolder();

            viewHolder.nameView = (TextView) rowView.findViewById(R.id.name);

            viewHolder.addressView = (TextView) rowView.findViewById(R.id.address);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) rowView.getTag();
        }
        parent.setScrollbarFadingEnabled(false);
        rowView.setScrollbarFadingEnabled(false);
        // The lock keeps the filter from clearing adapterData between the lookups; an out-of-range
        // position is caught and leaves the row's existing text.
        synchronized (EmailAddressAutoCompletedAdapter.class) {
            try {
                viewHolder.nameView.setText(((AddressEntry) adapterData.get(position)).personalName);
                viewHolder.addressView.setText(((AddressEntry) adapterData.get(position)).address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rowView;
    }

    /**
     * Returns the position itself rather than the entry; convertResultToString uses that Integer
     * to look the entry up in adapterData.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        synchronized (EmailAddressAutoCompletedAdapter.class) {
            return adapterData.size();
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new AddressFilter(this);
        return mFilter;
    }

    /**
     * Builds a contacts query from VersionCompatible's URI, columns, selection and sort order for
     * the given path; the caller must close the returned cursor.
     */
    public static Cursor query(ContentResolver resolver, String path) {
        Uri uri = VersionCompatible.getContactUri(path);
        String[] columns = VersionCompatible.getContactStr();
        String selection = VersionCompatible.getContactQueryStr(null);
        String[] selectionArgs = null;
        String sortOrder = VersionCompatible.getSortOrder();

        return resolver.query(uri, columns, selection, selectionArgs, sortOrder);
    }
}
