/*
 * Lists preordered games by name. setNewData replaces the rows, giving an empty list on null, and
 * addData appends the next page; both copy into the adapter's own list and redraw.
 */
package com.prinorio.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.zeropone.R;

import java.util.ArrayList;
import java.util.List;

/** The user's preordered games, one row each; pages are replaced or appended. */
public class PreorderListAdapter<T extends GameSubscribeItem> extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<T> items = new ArrayList<T>();

    public PreorderListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setNewData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // The list must not be null. Rows are appended after the current ones, so pages must
        // arrive in order.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** Null outside the list: the list view's header and footer rows ask for those positions. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item layout's root must be a TextView, because getView casts the row to one and
            // puts the game name on it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.preorder_list_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getGameName());
        return convertView;
    }
}
