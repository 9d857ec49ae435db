/*
 * Shows a titled panel of image cards, one for each GameListItemBean, stacked in a container from
 * the inflated layout. setData stores a non-empty list, and updateView rebuilds every card. Each
 * card is sized from the screen width and tagged with its bean, so both the click handler and the
 * image reload can read the bean back. Calling invalidate here goes to refreshView, which reloads
 * the images on the existing cards without rebuilding them. A tap on the title bar opens the
 * subjects list for the stored list code.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.picmgr.BitmapMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

public class HomeNewTopicPanel extends LinearLayout implements View.OnClickListener {
    private TextView mTitleTV;
    private TextView mMoreTV;
    private LinearLayout mTopicView;
    private Context mContext;
    private String mListcode;
    private String mListname;
    private RelativeLayout titleBar;
    /**
     * This is the last non-empty list given to setData, and the card tags point at its elements.
     */
    private ArrayList<GameListItemBean> mList;

    public HomeNewTopicPanel(Context context) {
        super(context);
        init(context);
    }

    public HomeNewTopicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.homenew_topicpanel, this);
        mTitleTV = findViewById(R.id.panel_title_tv);
        mMoreTV = findViewById(R.id.panel_more_tv);
        mTopicView = findViewById(R.id.topic_list);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);

    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setListCode(String listcode, String listName) {
        mListcode = listcode;
        mListname = listName;
    }

    public void setVisiable(boolean visiable) {
        setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setData(ArrayList<GameListItemBean> dataList) {
        // A null or empty list keeps the previous list, but updateView still runs, so the cards
        // are rebuilt from that older list.
        if (dataList != null && dataList.size() > 0) {
           mList = dataList;
        }
        updateView();
    }


    @Override
    public void onClick(View v) {
        // The code comes from setListCode; if it is null, the tap is only logged and nothing
        // opens.
        if (mListcode != null) {
            UIUtils.gotoSubjectsListActivity(mListcode);
        } else {
            JLog.e("test", "listcode is null!!!");
        }
    }

    @Override
    public void invalidate() {
        refreshView();
    }

    private void updateView() {
        if(mList==null || mList.size() ==0){
            return;
        }
        // The multiply runs before the divide in integer math. For example, a screen width of 1080
        // gives (1080 - 30) * 4 / 5 = 840 wide, and half of that, 420, is the height.
        int eachW = (ClientInfo.getInstance().screenWidth - 30) * 4/5;
        int eachH = eachW/2;
        // Clearing the container first stops repeated setData calls from adding duplicate cards.
        mTopicView.removeAllViews();
        for (GameListItemBean topic : mList) {
            // The card is inflated without a parent, so the root's XML layout params are not
            // applied; the explicit LayoutParams below supply its size.
            View v = LayoutInflater.from(mContext).inflate(R.layout.homenew_topicpanel_item, null);
            final ImageView iv = v.findViewById(R.id.topic_iv);
            // The bean is kept in the tag so the click listener and refreshView can get it back
            // from the view itself.
            iv.setTag(topic);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.onClickGameListItem((GameListItemBean) v.getTag());
                }
            });
            LinearLayout.LayoutParams lp = new LayoutParams(eachW, eachH);
            v.setLayoutParams(lp);
            BitmapMgr.loadBitmap(iv, topic.itemImg);
            mTopicView.addView(v);
        }
    }

    private void refreshView(){
        if(mList==null || mList.size() ==0){
            return;
        }
        // This guards invalidate calls that arrive before init has found the container.
        if(mTopicView == null){
            return;
        }
        // Every child was built by updateView, so each has a topic_iv whose tag holds a
        // GameListItemBean.
        int count = mTopicView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTopicView.getChildAt(i);
            final ImageView iv = v.findViewById(R.id.topic_iv);
            BitmapMgr.loadBitmap(iv, ((GameListItemBean)iv.getTag()).itemImg);
        }
    }
}
