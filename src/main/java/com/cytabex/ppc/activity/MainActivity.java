/*
 * Builds three pages inside a ViewPager kept in step with a CommonTabLayout: a home list with a
 * topic panel and a list panel in its header, a category RecyclerView, and a list of shortcuts
 * over the user's favorites. For each of three list codes it reads a cached copy and starts a
 * network request, and both feed show on the main thread. Once a code's server data has arrived,
 * late cache data for it is ignored, and server answers are saved back to the cache. A static
 * reference to the live instance lets jumptoPage switch tabs from elsewhere.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.cytabex.ppc.MainApplication;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.local.cache.AbstractCache;
import com.prinorio.net.NetSourceListener;
import com.prinorio.net.datasource.base.GameTypeData;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.ClassificationRecycleViewAdapter;
import com.prinorio.ui.adapter.HomePagerAdapter;
import com.prinorio.ui.adapter.MyFavorAdapter;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.HomeNewListPanel;
import com.prinorio.ui.widget.HomeNewTopicPanel;
import com.prinorio.zeropone.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The main screen: home feed, categories and the user's own page, one tab each over a ViewPager.
 * Each list shows its cached copy first and then the server's answer, which it caches.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
     * older instance's destruction never clears a newer one.
     */
    public static MainActivity thisActivity;
    /**
     * Each key is both the list code sent to the server and the cache key for that list.
     */
    private static final String HOME = "home_recommand", NOTICE = "home_notice", CATEGORY = "category";

    private ViewPager pager;
    private CommonTabLayout tabs;
    private HomePagerAdapter homeAdapter;
    private HomeNewTopicPanel topicPanel;
    private HomeNewListPanel listPanel;
    private ClassificationRecycleViewAdapter<GameListItemBean> categoryAdapter;
    private MyFavorAdapter favorAdapter;
    private TextView personalTv;
    /**
     * Cache and network callbacks post here, so show and fromServer run only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the keys whose server answer has been shown; cache data for these keys is dropped.
     */
    private final Set<String> fromServer = new HashSet<>();
    private final AbstractCache cache = new AbstractCache() {
        @Override
        protected void parserCacheData(String type, String json) {
            // JSON parsing happens in the callback; only the display step is posted.
            final GameTypeData data = JSON.parseObject(json, GameTypeData.class);
            handler.post(() -> {
                if (!fromServer.contains(type)) show(type, data);
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_name);
        showSearchIcon();
        showDownloadBtn();
        enableSlideLayout(false);

        ListView homeLv = new ListView(this);
        // Inflating with the list as parent but not attaching gives the header the list's layout
        // params.
        View header = getLayoutInflater().inflate(R.layout.main_home_header, homeLv, false);
        topicPanel = header.findViewById(R.id.home_topic_panel);
        listPanel = header.findViewById(R.id.home_list_panel);
        homeLv.addHeaderView(header);
        homeAdapter = new HomePagerAdapter(this, 0);
        homeLv.setAdapter(homeAdapter);

        RecyclerView categoryRv = new RecyclerView(this);
        categoryRv.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new ClassificationRecycleViewAdapter<>(this, 1);
        categoryRv.setAdapter(categoryAdapter);

        final ListView mineLv = new ListView(this);
        View mine = getLayoutInflater().inflate(R.layout.main_mine_header, mineLv, false);
        for (int id : new int[]{R.id.mine_personal_tv, R.id.mine_games_tv, R.id.mine_preorder_tv, R.id.mine_ticket_tv,
                R.id.mine_ticket_center_tv, R.id.mine_download_tv, R.id.mine_feedback_tv}) {
            mine.findViewById(id).setOnClickListener(this);
        }
        personalTv = mine.findViewById(R.id.mine_personal_tv);
        // The header is not selectable, and item clicks subtract the header count to index the
        // favorites.
        mineLv.addHeaderView(mine, null, false);
        favorAdapter = new MyFavorAdapter(this);
        mineLv.setAdapter(favorAdapter);
        mineLv.setOnItemClickListener((AdapterView<?> p, View v, int pos, long id) ->
                favorAdapter.onItemClick(pos - mineLv.getHeaderViewsCount()));
        MyFavorDataMgr favors = MyFavorDataMgr.getInstance();
        // The current favorites are shown now; the listener keeps them current and is cleared in
        // onDestroy.
        favorAdapter.updateGames(favors.getGames());
        favors.setOnGamesChangedListener(new MyFavorDataMgr.OnGamesChangedListener() {
            @Override
            public void onGamesChanged(ArrayList<GameBean> games) {
                favorAdapter.updateGames(games);
            }
        });

        final View[] pages = {homeLv, categoryRv, mineLv};
        pager = findViewById(R.id.main_vp);
        // A limit of 2 keeps all three pages attached, so each fixed view is added once and not
        // removed and re-added on swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return pages.length;
            }

            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the fixed views above, not new ones; the same view is returned for its
                // position every time.
                container.addView(pages[position]);
                return pages[position];
            }

            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        tabs = findViewById(R.id.main_tab);
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        for (int title : new int[]{R.string.main_tab_home, R.string.main_tab_category, R.string.main_tab_mine}) {
            tabData.add(new Tab(getString(title)));
        }
        tabs.setTabData(tabData);
        // Tab selection moves the pager, and page changes, swipes included, move the tab, keeping
        // both in step.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }
        });
        // Runs after thisActivity and the pager adapter are set, since jumptoPage needs both.
        // Pages outside 0 to 2 are ignored, and page 0 stays.
        jumptoPage(getIntent().getIntExtra("jumptopage", 0));

        // The cache is read before the request starts for each key; if the server answer lands
        // first, fromServer turns the later cache result into a no-op.
        for (String type : new String[]{NOTICE, HOME, CATEGORY}) {
            cache.readCache(type);
            load(type);
        }
    }

    public static void jumptoPage(int page) {
        if (thisActivity != null && page >= 0 && page < 3) {
            thisActivity.pager.setCurrentItem(page);
        }
    }

    private void load(final String type) {
        SimpleGamePageNetSource source = new SimpleGamePageNetSource(type);
        source.setListener(new NetSourceListener<GameTypeData>() {
            @Override
            public void sendMessage(int code, final GameTypeData data) {
                // A failed or empty answer changes nothing, so whatever the cache showed stays on
                // screen.
                if (code != 100 || data == null) return;
                // Saving happens before display is posted, so the next start reads this answer
                // from the cache.
                cache.saveCache(type, JSON.toJSONString(data));
                handler.post(() -> {
                    // Marked before show, so any cache result that runs after this point is
                    // skipped.
                    fromServer.add(type);
                    show(type, data);
                });
            }
        });
        source.doRequest();
    }

    private void show(String type, GameTypeData data) {
        // Posted tasks can run after the activity is destroyed; they are dropped then.
        if (isDestroyed() || data == null) return;
        if (HOME.equals(type)) {
            homeAdapter.setData(data.items);
        } else if (CATEGORY.equals(type)) {
            categoryAdapter.setData(data.items, data.items);
        } else {
            // "home_notice": a subject section (display type 7) fills the topic panel, another the list panel
            for (GameListItemBean section : data.items) {
                // Each section overwrites its panel, so with several of one kind the last one
                // wins. For display types 7, 3, 7 the topic panel ends with the third section and
                // the list panel with the second.
                boolean topic = section.subGamelistDisplayType == 7;
                if (topic) {
                    topicPanel.setTitle(section.itemNickName);
                    topicPanel.setListCode(section.itemCode, section.itemNickName);
                    topicPanel.setData(section.subGameListItems);
                    topicPanel.setVisiable(true);
                } else {
                    listPanel.setTitle(section.itemNickName);
                    listPanel.setListCode(section.itemCode, section.itemNickName);
                    listPanel.setData(section.subGameListItems);
                    listPanel.setVisiable(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_personal_tv:
                // Without login the personal entry opens login instead; onResume switches its
                // label to match.
                if (MainApplication.isLogin()) {
                    UIUtils.gotoActivity(PersonalPageActivity.class);
                } else {
                    UIUtils.doLogin(this, 0);
                }
                break;
            case R.id.mine_games_tv:
                UIUtils.gotoActivity(DesktopActivity.class);
                break;
            case R.id.mine_preorder_tv:
                UIUtils.gotoPreorderListActivity("preorder", getString(R.string.main_preorder), null);
                break;
            case R.id.mine_ticket_tv:
                UIUtils.gotoActivity(MyTicketActivity.class);
                break;
            case R.id.mine_ticket_center_tv:
                UIUtils.gotoTicketCenterActivity();
                break;
            case R.id.mine_download_tv:
                UIUtils.gotoActivity(DownloadManagerActivity.class);
                break;
            case R.id.mine_feedback_tv:
                UIUtils.gotoActivity(FeedbackGameActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state may have changed while away, so the label is reset on every resume.
        personalTv.setText(MainApplication.isLogin() ? R.string.main_personal : R.string.login_login_btn);
        // Download refresh handles are registered only while the screen is visible and removed in
        // onPause.
        homeAdapter.setDownlaodRefreshHandle();
        listPanel.setDownlaodRefreshHandle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeAdapter.removeDownLoadHandler();
        listPanel.removeDownLoadHandler();
    }

    @Override
    protected void onDestroy() {
        // The manager is a shared instance, so the listener is cleared to stop it calling into
        // this destroyed screen's adapter.
        MyFavorDataMgr.getInstance().setOnGamesChangedListener(null);
        favorAdapter.release();
        if (thisActivity == this) thisActivity = null;
        super.onDestroy();
    }

    @Override
    public void doPositiveClick(String tag, Object data) {
        // Only the favorites adapter receives dialog confirmations from this screen.
        favorAdapter.doPositiveClick(tag, data);
    }

    @Override
    public String getActivityName() {
        return "MainActivity";
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {
    }

    /**
     * A text-only tab entry: both icon ids are 0.
     */
    private static class Tab implements CustomTabEntity {
        private final String title;

        Tab(String title) {
            this.title = title;
        }

        public String getTabTitle() {
            return title;
        }

        public int getTabSelectedIcon() {
            return 0;
        }

        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
