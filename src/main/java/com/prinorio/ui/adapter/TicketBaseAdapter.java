/*
 * Holds a coupon list for subclasses, which supply getView and read rows through getItem or the
 * list field.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list of coupons of one kind; subclasses bind the rows. */
public abstract class TicketBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> list;

    public TicketBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list passed, not a copy, and redraws; null means no rows.
     */
    public void setData(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
