/*
 * Shows a titled panel holding a list of games, backed by a GameListAdapter that init creates and
 * attaches to the inflated ListView. Callers set the title, the list code and name, and the data;
 * setData unwraps each GameListItemBean into its GameBean before passing the list to the adapter.
 * Item taps and long presses are forwarded to the adapter by position, and a tap on the title bar
 * opens the full game list for the stored code and name. Calling invalidate here refreshes the
 * adapter's data instead of redrawing the panel.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.ui.adapter.GameListAdapter;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.RootActivity;

import java.util.ArrayList;

public class HomeNewListPanel extends LinearLayout implements ListView.OnItemClickListener, View.OnClickListener, ListView.OnItemLongClickListener {
    private TextView mTitleTV;
    private TextView mMoreTV;
    private ListView mLv;
    private GameListAdapter mAdapter;
    private Context mContext;
    /**
     * Set only through setListCode and read when the title bar is tapped; it stays null until
     * setListCode runs, and a null value is passed on as is.
     */
    private String mListcode;
    private String mListname;
    private RelativeLayout titleBar;

    public HomeNewListPanel(Context context) {
        super(context);
        init(context);
    }

    public HomeNewListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to the panel, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.homenew_listpanel, this);
        mTitleTV = findViewById(R.id.panel_title_tv);
        mMoreTV = findViewById(R.id.panel_more_tv);
        mLv = findViewById(R.id.listpanel_lv);
        mAdapter = new GameListAdapter(context);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mLv.setOnItemLongClickListener(this);
        titleBar = findViewById(R.id.titlebar);
        // Only the title bar is clickable at panel level; list rows are handled through the item
        // listeners set just above.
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

    /**
     * A null or empty list returns early, so the adapter keeps whatever it showed before; for
     * example, three items become three GameBeans in the same order.
     */
    public void setData(ArrayList<GameListItemBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        ArrayList<GameBean> gameList = new ArrayList<>();
        for(GameListItemBean item:dataList){
             gameList.add(item.game);
        }
        mAdapter.setData(gameList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.onItemClick(position,false);
    }

    @Override
    public void onClick(View v) {
        UIUtils.gotoGameListActivity(mListcode, mListname, null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The context is cast to RootActivity, so the panel must be hosted in that activity type,
        // or the cast throws on a long press.
        mAdapter.onItemLongClick((RootActivity) mContext,position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void removeDownLoadHandler() {
        mAdapter.removeDownLoadHandler();
    }

    public void setDownlaodRefreshHandle() {
        mAdapter.setDownlaodRefreshHandle();
    }

    @Override
    public void invalidate() {
        // The null check covers calls that arrive before init has created the adapter.
        if(mAdapter !=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
