/*
 * Adapts a fixed array of mail-domain suffixes for an autocomplete field, rendering each item as
 * text in a TextView. The adapter keeps its own item list, mObjects, which SuffixFilter replaces
 * with each filtered list. mOriginalValues holds the unfiltered copy that the filter makes on its
 * first run. getView and getDropDownView share createViewFromResource and differ only in the
 * layout resource they pass.
 */
package com.cynefen.net.mail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailSuffixAdapter extends ArrayAdapter implements Filterable {
    /**
     * Unfiltered items; null until SuffixFilter's first run copies mObjects into it.
     */
    ArrayList mOriginalValues;
    /**
     * Items currently shown: starts as the constructor's array view and is swapped for each filter
     * result.
     */
    List mObjects;
    /**
     * Guards SuffixFilter's copying of the original values.
     */
    final Object mLock = new Object();
    /**
     * Zero means the inflated layout itself is the TextView; otherwise this is the id of a
     * TextView inside it. The only constructor passes zero.
     */
    private int mFieldId = 0;
    private int mResource;
    private Context mContext;
    private LayoutInflater mInflater;
    private SuffixFilter mFilter;
    private boolean mNotifyOnChange = true;
    private int mDropDownResource;

    public MailSuffixAdapter(Context context, int resource, Object[] objects) {
        // The superclass receives the same items, but getCount, getItem and the view methods read
        // this class's own fields instead.
        super(context, resource, Arrays.asList(objects));
        init(context, resource, 0, Arrays.asList(objects));
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView textView;

        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        // A layout whose root, or whose mFieldId view, is not a TextView ends here in an
        // IllegalStateException.
        try {
            if (mFieldId == 0)
                textView = (TextView) view;
            else
                textView = (TextView) view.findViewById(mFieldId);
        } catch (ClassCastException e) {
            Log.e("MyArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Object item = getItem(position);
        // Items that are not a CharSequence are shown through toString(), so a null item would
        // throw here.
        if (item instanceof CharSequence)
            textView.setText((CharSequence) item);
        else
            textView.setText(item.toString());

        return view;
    }

    private void init(Context context, int resource, int textViewResourceId, List objects) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Drop-down rows use the same layout until setDropDownViewResource changes it.
        mResource = mDropDownResource = resource;
        mObjects = objects;
        mFieldId = textViewResourceId;
    }

    public Context getContext() {
        return mContext;
    }

    public int getCount() {
        return mObjects.size();
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mDropDownResource);
    }

    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new SuffixFilter(this);
        return mFilter;
    }

    public Object getItem(int position) {
        return mObjects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mNotifyOnChange = true;
    }

    public void setDropDownViewResource(int resource) {
        mDropDownResource = resource;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }
}
