/*
 * Splits one game's comma-separated tag string once, at construction, and shows each tag as a text
 * cell. The list never changes afterwards.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinorio.zeropone.R;

import java.util.ArrayList;

/** The tags of one game (its comma-separated gameTag), one cell each. */
public class TagsAdapter extends BaseAdapter {

    private final Context ctx;
    private final ArrayList<String> tags = new ArrayList<String>();

    public TagsAdapter(Context ctx, String gameTag) {
        this.ctx = ctx;
        // Each piece is trimmed and blank pieces are skipped, so "RPG, ,Action " gives "RPG" and
        // "Action". A null or empty gameTag gives no cells.
        if (!TextUtils.isEmpty(gameTag)) {
            for (String tag : gameTag.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public String getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell layout's root must be a TextView, because getView casts the row to one and
            // sets the tag on it.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.gamedetail_tag_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
