/*
 * Shows feedback messages as chat bubbles. Each row layout holds two bubbles: msgFlag 1 shows the
 * "mine" bubble with the user's head image, and any other value shows the "yours" bubble with a
 * fixed system head. A long press on a message's text opens a small popup whose one option copies
 * that text to the clipboard. addItem and addItems(list) refresh the list. addItems(index, list)
 * and clear do not, so the caller must call notifyDataSetChanged after them.
 */
package com.prinorio.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorio.net.datasource.feedback.FeedbackData;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.widget.CircleImageView;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class FeedbackAdapter extends BaseAdapter {

    /**
     * Raw-typed list created empty, so the methods below never see it null.
     */
    private ArrayList<FeedbackData.FeedbackItem> items = new ArrayList();
    private Context context;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    public void addItem(FeedbackData.FeedbackItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<FeedbackData.FeedbackItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(int index, ArrayList<FeedbackData.FeedbackItem> items) {
        // Does not refresh the list. The index must be between 0 and the current size, and a null
        // list is not checked here.
        this.items.addAll(index, items);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackData.FeedbackItem getItem(int position) {
        // Only the upper bound is checked. A negative position goes on to items.get.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_feedback_item, null);
            holder = new Holder();
            holder.yours = convertView.findViewById(R.id.feedback_yours);
            holder.mine = convertView.findViewById(R.id.feedback_mine);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getView reads the list directly. Null entries are skipped and leave the recycled row as
        // it was.
        final FeedbackData.FeedbackItem item = items.get(position);
        if (item != null) {
            // One bubble is shown and the other hidden on every bind, because a recycled row may
            // have shown the other kind of message.
            if (item.msgFlag == 1) {//是自己的消息
                holder.mine.setVisibility(View.VISIBLE);
                final TextView msg = holder.mine.findViewById(R.id.m_feedback_item_msg);
                // The listener is replaced on each bind so that it copies the current item's text.
                // Returning false leaves the long click unconsumed.
                msg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("m_msg", "我被安了");
                        showPopWindows(msg, item.msgContent);
                        return false;
                    }
                });
                TextView time = holder.mine.findViewById(R.id.m_feedback_time_tv);
                CircleImageView header = holder.mine.findViewById(R.id.m_feedback_item_header);
                setContent(header, msg, time, item);
                holder.yours.setVisibility(View.GONE);
            } else {
                holder.yours.setVisibility(View.VISIBLE);
                final TextView msg = holder.yours.findViewById(R.id.feedback_item_msg);
                msg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("msg", "我被安了");
                        showPopWindows(msg, item.msgContent);
                        return false;
                    }
                });
                TextView time = holder.yours.findViewById(R.id.feedback_time_tv);
                CircleImageView header = holder.yours.findViewById(R.id.feedback_item_header);
                setContent(header, msg, time, item);
                holder.mine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 设置内容
     */
    private void setContent(CircleImageView header, TextView msgTV, TextView timeTV, FeedbackData.FeedbackItem item) {
        if (item.msgFlag == 1) {
            // The user's head is loaded only when MainApplication has a non-empty head image URL.
            if (MainApplication.getHeadImg() != null && !MainApplication.getHeadImg().isEmpty()) {
                Picasso.with(context).load(MainApplication.getHeadImg()).placeholder(R.drawable.user_head).into(header);
            }
        } else {
            header.setImageResource(R.drawable.feedback_system_head);
        }
        msgTV.setText(item.msgContent);
        // createTime is passed to the Date constructor, so it is read as milliseconds since the
        // epoch.
        timeTV.setText(JoloDateUtils.getTimeYMDHMS(new Date(item.createTime)));
    }


    /**
     * 长按弹出pop窗口
     */
    private void showPopWindows(View view, final String copyContent) {
        // A new popup is built on every long press. Its text view is the single copy option.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView contentView = new TextView(context);
        contentView.setText("复制");
        contentView.setTextColor(context.getResources().getColor(R.color.gray33));
        contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_white_shape_rect5));
        contentView.setPadding(30, 10, 30, 10);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is created with a null label and only the message text.
                cm.setPrimaryClip(ClipData.newPlainText(null, copyContent));
                ToastUtils.showToast("已复制到剪贴板");
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 设置允许获取焦点
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // With focus, outside touch and a background drawable set, a touch outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is shown below the pressed text, shifted 30 pixels left and 10 pixels down.
        popupWindow.showAsDropDown(view, -30, 10);
    }

    /**
     * Only the two bubble layouts are cached. The views inside them are looked up again on each
     * bind.
     */
    private class Holder {
        RelativeLayout mine;
        RelativeLayout yours;
    }
}
