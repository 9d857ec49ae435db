/*
 * Shows one game's detail screen as tabbed pages: the launch intent picks the tab to open, then
 * two requests run side by side, the game-detail chain through GameDetailDataManager and the gift
 * list through GameDetailPagerManager. When the detail reply arrives, the tab pages are built once
 * into a ViewPager kept in step with a CommonTabLayout, and the flags dmReqcomple and
 * pagerManagerReqcomple decide when the waiting view is hidden. The theme comes from the game's
 * background picture: Glide loads it and Palette picks colours for it, or a plain white and orange
 * theme is used when there is no picture. While resumed, the download-count badge follows
 * DownloadTaskMgr, and each package's last-seen news time is kept in SharedPreferences.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.beans.WapLinkBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.DownloadTaskMgr;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.download.UIDownloadCountListener;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.ui.actionBar.GameDetailBaseActivity;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.datamgr.GameDetailDataManager;
import com.prinorio.ui.datamgr.GameDetailPagerManager;
import com.prinorio.ui.pager.BasePager;
import com.prinorio.ui.pager.GameDatailGiftPager;
import com.prinorio.ui.pager.GameDetailBiblePager;
import com.prinorio.ui.pager.GameDetailCommentPager;
import com.prinorio.ui.pager.GameDetailInfoPager;
import com.prinorio.ui.pager.GameDetailNewsPager;
import com.prinorio.ui.pager.GameDetailServerListPager;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.DialogUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.GameDetailDTPanel;
import com.prinorio.ui.widget.GameDetailProgressButton;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.bean.GiftTabEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDetailActivityNew extends GameDetailBaseActivity {

    /**
     * Taken from the "3rd_market" extra. When true, initData asks for the game detail directly and
     * skips the relative-games request that otherwise comes first.
     */
    private boolean fromOtherSearch;
    private TextView countTv;
    private GameDetailCommentPager commentPager;

    public static final String REAL_NAME_DIALOG = "real_name_dialog";
    public static final String LOGIN_DIALOG = "login_dialog";
    public static final String COMMNET_EDIT_DIALOG = "comment_edit_dlg";
    public static final String SHARE_DIALOG = "share_dlg";
    public static final String CANCEL_DIALOG = "cancel_dialog";
    public static final String DOWNLOAD_DIALOG = "download_dlg";
    private ViewPager pager;
    private CommonTabLayout tabLayout;
    private RelativeLayout toolBar;
    private ImageView actBack;
    private TextView titleTv;
    private ImageButton downloadMgrBtn;
    private ImageButton searchBtn;
    private GameBean gamebean;
    private String gamecode;
    private String gamepkgName;
    /**
     * Set on every reply from dm. Read with pagerManagerReqcomple to decide whether both requests
     * have answered before the waiting view is hidden.
     */
    private boolean dmReqcomple;
    /**
     * The tab-strip entities, built from content once all titles are known.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab titles. Index i here is the title of pagers.get(i); both lists are filled together,
     * once, in GameDetailAdapter.setData.
     */
    private ArrayList<String> content = new ArrayList<>();
    /**
     * Page objects backing the ViewPager. The list stays empty until the detail reply arrives, so
     * every index into it is guarded or comes from a tab that exists.
     */
    private ArrayList<BasePager> pagers = new ArrayList<>();
    private static final String WAITING_DIALOG = "waiting_dialog";
    private ImageView gameBackgroundImg;

    private GameDetailDataManager dm;
    /**
     * Applied to gameDetailLl in initView. colorToWhite or the Palette callback later replace that
     * background with a rounded drawable.
     */
    private int backgroundColor = 0xffffff;
    private LinearLayout gameDetailLl;
    private TextView gameShareTV;
    private ImageView gameShareImg;
    private TextView gameReportTV;
    private ImageView gameReportImg;
    private GameDetailProgressButton downloadBtn;
    /**
     * Defaults to an empty string in getdata and is copied into the game's listcode with a "|D"
     * suffix.
     */
    private String fromListCode;
    /**
     * Optional link from the intent. Its wapType (1 to 4) picks the opening tab and may override
     * one of the game's page URLs.
     */
    private WapLinkBean wapLinkBean;
    /**
     * Package name and news time are copied from the game in initIndicator and are the key and
     * value used for the news-seen record.
     */
    private String pkgName;
    private long newsUpdateTime;
    private Resources res;
    /**
     * Passed with every comment sent from the comment dialog.
     */
    public static final short COMMENT_MARK = 4;
    private int currentPage;
    /**
     * Last bitmap delivered by Glide for the background picture.
     */
    private Bitmap currenBackGround;
    /**
     * Gift list from the gift request. It is read only when the tabs are built, so a gift tab
     * appears only if this list was already filled by then.
     */
    private ArrayList<GameGiftBean> gifts;
    /**
     * Created in setData. The download refresh listener checks it to know whether the tabs exist
     * yet.
     */
    private GameDetailInfoPager gameDetailPager;
    private GameDatailGiftPager gameDatailGiftPager;
    private RelativeLayout bottomBar;
    /**
     * Set on every reply from pagerManager, whether it succeeded or failed.
     */
    private boolean pagerManagerReqcomple;
    private GameDetailPagerManager pagerManager;
    /**
     * True between onResume and onPause. initIndicator uses it to resume the initially selected
     * page only while the screen is in the foreground.
     */
    private boolean isActivity;


    public static final String DETAIL_INFO = "info";
    public static final String DETAIL_NEWS = "news";
    public static final String DETAIL_TACTICE = "tactice";
    public static final String DETAIL_BBS = "bbs";
    public static final String DETAIL_BIBLE = "bible";
    public static final String DETAIL_COMMENT = "comment";
    public static final String DETAIL_EVALUATION = "evaluation";
    public static final String DETAIL_SERVICE = "service";
    /**
     * Set in onResume and cleared in onBackPressed. A newly created detail screen finishes the
     * instance recorded here.
     */
    public static GameDetailActivityNew thisActivity;
    /**
     * Static flag, 1 when the current game has a background picture and 0 when it does not. It is
     * set before the tabs are built because the pagers and the detail panel read it.
     */
    public static int hasBackgroundPic = 0;
    /**
     * Created lazily in setGameCountTV, then registered in onResume and removed in onPause.
     */
    protected UIDownloadCountListener onLoadCountListener;
    private LinearLayout gameShareLL;
    private LinearLayout gameReportLL;
    private GameDetailDTPanel dtPanel;
    /**
     * Index into pagers of the page currently shown.
     */
    private int curPageId;
    /**
     * Stays -1 until a news tab is added, so the news check in onTabSelect cannot match before
     * then.
     */
    private int newsPageId = -1;
    /**
     * Maps a tab tag to its index. Only info, service, news and bible ever get entries. A tag such
     * as "tactice" or "bbs", or a tab that was never built, finds nothing, and the screen stays on
     * tab 0.
     */
    private HashMap<String, Integer> fromMap = new HashMap<String, Integer>();
    /**
     * Tag of the tab to open first, derived in getdata from the wap link or pageType.
     */
    private String fromTag;
    /**
     * Related games from the relative request. setData replaces this list with a trimmed copy.
     */
    private ArrayList<GameBean> relativeGames;
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedAddWaitingView(true);
        setContentView(R.layout.activity_game_detail_new);
        enableSlideLayout(false);
        res = getResources();
        // getdata must run before initData because it fills gamecode and gamepkgName, which the
        // data manager is built with. initView must also run first, since showWaiting and the
        // callbacks use the views.
        getdata();
        initView();
        initData();
        // At this point thisActivity still refers to an earlier detail screen, because this
        // instance records itself only in onResume.
        if (thisActivity != null) {
            thisActivity.finish();
        }
        // Redraws the download button on refresh events. The handle is removed in onDestroy.
        AppManagerCenter.setDownloadRefreshHandle(listener);
    }

    /**
     * Closes the comment pager's login dialog when this broadcast arrives.
     */
    private BroadcastReceiver gamedetailLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (commentPager != null) {
                commentPager.hideLoginDlg();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the count listener and refreshes the badge without animation, because the
        // count may have changed while paused.
        if (onLoadCountListener != null) {
            DownloadTaskMgr.getInstance().setDownloadCountListener(onLoadCountListener);
            updateDownloadCount(DownloadTaskMgr.getInstance().getDownloadCount(), false);
        }
        // Guarded because pagers is empty until the detail reply builds the tabs.
        if (curPageId < pagers.size()) {
            pagers.get(curPageId).onResume();
        }
        isActivity = true;
        thisActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onLoadCountListener != null) {
            DownloadTaskMgr.getInstance().removeDownloadCountListener(onLoadCountListener);
        }
        // Mirrors onResume so that only the visible page is in a resumed state.
        if (curPageId < pagers.size()) {
            pagers.get(curPageId).onPause();
        }
        isActivity = false;
    }

    /**
     * Repaints the download button when downloads change, but only once the tabs have been built.
     */
    private UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String key) {
            if (gameDetailPager != null) {
                downloadBtn.invalidate();
            }
        }
    };

    private void initView() {

        pager = findViewById(R.id.game_detail_pager);
        // The adapter starts with no pages. Its content is filled when the detail arrives.
        adapter = new GameDetailAdapter();
        pager.setAdapter(adapter);

        tabLayout = findViewById(R.id.game_detail_tab);
        initTabLayout();

        gameBackgroundImg = findViewById(R.id.game_detail_background_img);

        gameDetailLl = findViewById(R.id.game_detail_ll);
        gameDetailLl.setBackgroundColor(backgroundColor);

        gameBackgroundAlphaImg = findViewById(R.id.game_detail_background_alpha_img);

        toolBar = findViewById(R.id.game_detail_toolbar);
        titleTv = findViewById(R.id.game_detail_title_tv);
        actBack = findViewById(R.id.back_btn);
        downloadMgrBtn = findViewById(R.id.action_bar_load_ibtn);
        searchBtn = findViewById(R.id.action_bar_search);
        bottomBar = findViewById(R.id.bottom_bar);

        gameShareLL = findViewById(R.id.game_detail_share_ll);
        gameReportLL = findViewById(R.id.game_detail_report_ll);
        gameShareImg = findViewById(R.id.game_share_img);
        gameShareTV = findViewById(R.id.game_share_tv);
        gameReportImg = findViewById(R.id.game_report_img);
        gameReportTV = findViewById(R.id.game_report_tv);

        downloadBtn = findViewById(R.id.game_detail_download_btn);

        // Must come before setGameCountTV because countTv is looked up in initActionBar.
        initActionBar();

        titleTv.setText(R.string.gamedetail_tab_gamedetail);
        setGameCountTV();

        gameShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses gamebean, which stays null until the detail reply has been shown.
                UIUtils.shareGame(GameDetailActivityNew.this, gamebean);
            }
        });
        gameReportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The report screen receives the current game code under "report_gamecode".
                bundle.putString("report_gamecode", gamecode);
                UIUtils.gotoActivity(ReportActivity.class, bundle);
            }
        });

        dtPanel = findViewById(R.id.game_detail_dtpanel);
    }

    private void initTabLayout() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (pagers.get(position) == null) return;
                // Pauses the old page and resumes the new one only when the tab really changes.
                // The page's data is loaded on every select.
                if (curPageId != position) {
                    pagers.get(curPageId).onPause();
                    pagers.get(position).onResume();
                }
                curPageId = position;
                pagers.get(position).loadData();
                pager.setCurrentItem(curPageId);
                // Opening the news tab stores the server's news time as seen for this package.
                if (newsPageId == position) {
                    saveNewsUpdateTime(pkgName, newsUpdateTime);
                    if (!fromTag.endsWith("news")) {
                        isNewsUpdate(pkgName, newsUpdateTime);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                pagers.get(position).loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化 ActionBar
     */
    private void initActionBar() {
        // One listener serves every action-bar view and dispatches on the view id. The count badge
        // and the download button both open the download manager.
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_btn:
                        onBackPressed();
                        break;
                    case R.id.action_bar_load_ibtn:
                    case R.id.count:
                        UIUtils.gotoActivity(DownloadManagerActivity.class);
                        break;
                    case R.id.action_bar_search:
                        UIUtils.gotoSearchActivity(null);
                        break;
                    default:
                        break;
                }
            }
        };
        // 返回
        actBack.setOnClickListener(clickListener);
        // 搜索
        searchBtn.setOnClickListener(clickListener);

        // 管理&下载
        downloadMgrBtn.setOnClickListener(clickListener);
        countTv = findViewById(R.id.count);
        countTv.setOnClickListener(clickListener);
        // Hidden until setGameCountTV knows the count.
        countTv.setVisibility(View.GONE);
    }

    private void setGameCountTV() {
        // Sets the initial badge: hidden for 0, otherwise shows the number.
        int count = DownloadTaskMgr.getInstance().getDownloadCount();
        if (count == 0) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count));
        }
        // The listener is created once. Live count changes animate the badge.
        if (onLoadCountListener == null) {
            onLoadCountListener = new UIDownloadCountListener() {

                @Override
                public void onDownloadCountListener(int count) {
                    updateDownloadCount(count, true);
                }
            };
        }
    }

    /**
     * load is true only for live count changes, which animate the badge. The refresh in onResume
     * passes false, so it updates silently.
     */
    protected void updateDownloadCount(int count, boolean load) {
        // The text is set even for 0, but the badge is then hidden.
        countTv.setText(String.valueOf(count));
        if (count == 0) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setVisibility(View.VISIBLE);
            if (load) {
                Animation animation = AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.count_scale);
                countTv.setAnimation(animation);
                countTv.startAnimation(animation);
            }
        }
    }


    @Override
    public void doPositiveClick(String dialogTag, Object data) {
        if (LOGIN_DIALOG.equals(dialogTag)) {
            UIUtils.doLogin(this, 0);
        } else if (CANCEL_DIALOG.equals(dialogTag)) {
            AppManagerCenter.cancelDownload(gamebean);
        } else if ("net_set_dlg".equals(dialogTag)) {
            DialogUtils.doNetSetDlgPositive();
        } else if (COMMNET_EDIT_DIALOG.equals(dialogTag)) {
            // The local content shadows the tab-title list. An empty or null comment shows a toast
            // and sends nothing.
            String content = (String) data;
            if (commentPager != null) {
                if (content != null && content.length() > 0) {
                    commentPager.doSendComment(content, GameDetailActivityNew.COMMENT_MARK);
                } else {
                    ToastUtils.showToast(R.string.toast_comment_cannot_empty);
                }
            }
        } else if (SHARE_DIALOG.equals(dialogTag)) {
            UIUtils.shareGame(this, gamebean);
        } else if (DOWNLOAD_DIALOG.equals(dialogTag)) {
            UIUtils.downloadApp(gamebean);
        } else if (REAL_NAME_DIALOG.equals(dialogTag)) {
            Intent intent = new Intent(this, UserAuthActivity.class);
            // Passes the current user's name to the real-name authentication screen.
            intent.putExtra("AUTH_USERNAME_KEY", BaseApplication.getCurUser().userName);
            startActivity(intent);
        }
    }

    @Override
    public void doNegativeClick(String dialogTag) {
        // The base class handles the tag first. Cancelling the real-name dialog also closes the
        // comment dialog.
        super.doNegativeClick(dialogTag);
        if (REAL_NAME_DIALOG.equals(dialogTag)) {
            if (commentPager != null) {
                commentPager.hideCommetDlg();
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The data manager and the pager manager are created once and reused when initData runs
        // again from the reload action.
        if (dm == null) {
            dm = new GameDetailDataManager(this, gamecode, gamepkgName);
        }
        // The waiting view is hidden from onBack or pagerOnBack, depending on which reply
        // completes the pair.
        showWaiting();
        // On the normal path the relative-games request goes first, and its reply (action 602 or
        // 603) then asks for the detail.
        if (fromOtherSearch) {
            dm.doGetGameDetail();
        } else {
            dm.doRelativeRequest();
        }
        if (pagerManager == null) {
            pagerManager = new GameDetailPagerManager(pagerOnBack, gamecode);
        }
        // The gift request runs in parallel with the detail chain and reports to pagerOnBack.
        pagerManager.doGiftRequest();
    }


    /**
     * 加载页签,设置GamaDetal 的状态信息
     */
    private void initIndicator(final GameBean game) {
        downloadBtn.setGameInfo(game);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the app's install and download state before the button reacts to the
                // click.
                AppManagerCenter.getGameAppState(game.gamePkgName, game.gameCode, game.gameVersionCode);
                downloadBtn.onClick();
            }
        });
        if (game != null) {
            // Example: an empty fromListCode gives the listcode "|D".
            game.listcode = fromListCode + "|D";
            if (game != null) {
                // Takes the code and package name from the server's game and passes them to the
                // data manager for later requests.
                gamebean = game;
                titleTv.setText(game.gameName);
                gamecode = game.gameCode;
                gamepkgName = game.gamePkgName;
                dm.updateGamecodeAndPkgName(gamecode, gamepkgName);
            }
        }

        // Without a wap link, the game's own URLs are used. With one, wapType 1 means tactics, 2
        // news, 3 bbs and 4 bible.
        if (wapLinkBean == null) {
            if (game == null) {
                ToastUtils.showErrorToast(R.string.my_game_unexist);
                onBackPressed();
            } else {
                adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, game.gameBbsUrl, game.gameBibleUrl);
            }
        } else {
            if (game == null) {
                if (wapLinkBean.wapType == 2) {
                    adapter.setData(game, wapLinkBean.wapUrl, null, null, null);
                }

                if (wapLinkBean.wapType == 1) {
                    adapter.setData(game, null, wapLinkBean.wapUrl, null, null);
                }

                if (wapLinkBean.wapType == 3) {
                    adapter.setData(game, null, null, wapLinkBean.wapUrl, null);
                }

                if (wapLinkBean.wapType == 4) {
                    adapter.setData(game, null, null, null, wapLinkBean.wapUrl);
                }
            } else {
                // With a game present, the link URL replaces that one URL only when isUrl accepts
                // it. For example, wapType 2 with a link not starting with "http" keeps
                // gameNewsUrl.
                if (wapLinkBean.wapType == 2) {
                    String newsUrl = isUrl(wapLinkBean.wapUrl) ? wapLinkBean.wapUrl : game.gameNewsUrl;
                    adapter.setData(game, newsUrl, game.gameTacticsUrl, game.gameBbsUrl, game.gameBibleUrl);
                }

                if (wapLinkBean.wapType == 1) {
                    String tacticeUrl = isUrl(wapLinkBean.wapUrl) ? wapLinkBean.wapUrl : game.gameTacticsUrl;
                    adapter.setData(game, game.gameNewsUrl, tacticeUrl, game.gameBbsUrl, game.gameBibleUrl);
                }

                if (wapLinkBean.wapType == 3) {
                    String bbsUrl = isUrl(wapLinkBean.wapUrl) ? wapLinkBean.wapUrl : game.gameBbsUrl;
                    adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, bbsUrl, game.gameBibleUrl);
                }

                if (wapLinkBean.wapType == 4) {
                    String bibleUrl = isUrl(wapLinkBean.wapUrl) ? wapLinkBean.wapUrl : game.gameBibleUrl;
                    adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, game.gameBbsUrl, bibleUrl);
                }
            }

        }

        // If the screen did not open on news, only compares the stored and server news times. If
        // it opened on news, records the server time as seen.
        if (game != null) {
            newsUpdateTime = game.gameNewsUpdatetime;
            pkgName = game.gamePkgName;
            if (!fromTag.equals(DETAIL_NEWS)) {
                isNewsUpdate(pkgName, newsUpdateTime);
            } else {
                saveNewsUpdateTime(pkgName, newsUpdateTime);
            }
        }

        adapter.notifyDataSetChanged();
        // The limit equals the number of pages, so the ViewPager keeps every page alive instead of
        // destroying off-screen ones.
        pager.setOffscreenPageLimit(pagers.size());
        //指定页面的初始化
        if (fromMap.get(fromTag) != null) {
            curPageId = fromMap.get(fromTag);
            tabLayout.setCurrentTab(curPageId);
            pager.setCurrentItem(curPageId);
            // While paused, onResume will resume curPageId later, so it is resumed here only when
            // the screen is already in the foreground.
            if (isActivity) {
                pagers.get(curPageId).onResume();
            }
        }
    }

    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // All values come from intent extras. Missing strings stay null, and pageType defaults
            // to 0.
            gamecode = intent.getStringExtra("gamecode");
            intent.getStringExtra("gamename");
            fromOtherSearch = intent.getBooleanExtra("3rd_market", false);
            gamepkgName = intent.getStringExtra("gamepkgname");
            fromListCode = intent.getStringExtra("fromlistcode");
            wapLinkBean = (WapLinkBean) intent.getSerializableExtra("waplink");
            pageType = intent.getIntExtra("pagetype", 0);
        }
        if (fromListCode == null) {
            fromListCode = "";
        }

        // The wap link takes precedence over pageType. Both use the same mapping: 1 tactics, 2
        // news, 3 bbs, 4 bible, anything else info.
        if (wapLinkBean != null) {
            if (wapLinkBean.wapType == 2) {
                fromTag = DETAIL_NEWS;
            } else if (wapLinkBean.wapType == 1) {
                fromTag = DETAIL_TACTICE;
            } else if (wapLinkBean.wapType == 3) {
                fromTag = DETAIL_BBS;
            } else if (wapLinkBean.wapType == 4) {
                fromTag = DETAIL_BIBLE;
            } else {
                fromTag = DETAIL_INFO;
            }
        } else {
            if (pageType == 1) {
                fromTag = DETAIL_TACTICE;
            } else if (pageType == 2) {
                fromTag = DETAIL_NEWS;
            } else if (pageType == 3) {
                fromTag = DETAIL_BBS;
            } else if (pageType == 4) {
                fromTag = DETAIL_BIBLE;
            } else {
                fromTag = DETAIL_INFO;
            }
        }
    }

    private boolean isUrl(String url) {
        return !(url == null || url.isEmpty() || !url.startsWith("http"));
    }

    /**
     * Serves pages from the pagers list. Each page keeps its own view, which is added to and
     * removed from the container as the ViewPager asks.
     */
    private class GameDetailAdapter extends PagerAdapter {

        public void setData(GameBean game, String newsUrl, String tacticeUrl, String bbsUrl, String bibleUrl) {

            // Builds the tabs only on the first call, while both lists are empty. Later calls
            // change nothing. The order is info, then gifts, server list, news and bible, each
            // added only when its data exists.
            if (content.size() == 0 && pagers.size() == 0) {
                content.add(res.getString(R.string.gamedetail_brief_title));
                fromMap.put(DETAIL_INFO, 0);
                // gamebean was set in initIndicator just before this call.
                gameDetailPager = new GameDetailInfoPager(GameDetailActivityNew.this, gamecode, gamebean, relativeGames);
                if (game.gameBgPic != null) {
                    gameDetailPager.setHasBackgroundPic(hasBackgroundPic);
                }
                pagers.add(gameDetailPager);
                // The info pager has already received the untrimmed list. The pages built after
                // this line get the trimmed list, or null when there were no related games.
                relativeGames = relativeMoreGame(relativeGames);
                // Index the next tab will get. Example: gifts, no server list, plus news and bible
                // gives info 0, gifts 1, news 2, bible 3. The gift tab gets no fromMap entry.
                int nextIndex = 1;
                if (gifts != null && gifts.size() > 0) {
                    content.add(res.getString(R.string.game_gifts));
                    gameDatailGiftPager = new GameDatailGiftPager(GameDetailActivityNew.this, gifts);
                    gameDatailGiftPager.setHasBackgroundPic(hasBackgroundPic);
                    pagers.add(gameDatailGiftPager);
                    nextIndex++;
                }
                String servereListUrl = game.gameServerListUrl;
                if (!TextUtils.isEmpty(servereListUrl)) {
                    content.add(res.getString(R.string.gamedetail_server));
                    fromMap.put(DETAIL_SERVICE, nextIndex);
                    nextIndex++;
                    pagers.add(new GameDetailServerListPager(GameDetailActivityNew.this, servereListUrl, gamebean, relativeGames));
                }

                if (isUrl(newsUrl)) {
                    newsPageId = nextIndex;
                    content.add(res.getString(R.string.gamedetail_news));
                    fromMap.put(DETAIL_NEWS, nextIndex);
                    nextIndex++;
                    pagers.add(new GameDetailNewsPager(GameDetailActivityNew.this, newsUrl, gamebean, relativeGames));
                }

                if (isUrl(bibleUrl)) {
                    content.add(res.getString(R.string.gamedetail_bible));
                    fromMap.put(DETAIL_BIBLE, nextIndex);
                    nextIndex++;
                    pagers.add(new GameDetailBiblePager(GameDetailActivityNew.this, bibleUrl, gamebean, relativeGames));
                }

                // Tab entities are built in the same order as the pages, so tab i selects page i.
                for (int i = 0; i < content.size(); i++) {
                    mTabEntities.add(new GiftTabEntity(content.get(i)));
                }
                tabLayout.setTabData(mTabEntities);
            }

        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(pagers.get(position).getView());
        }

        @Override
        public View instantiateItem(ViewGroup view, int position) {
            view.addView(pagers.get(position).getView());
            return pagers.get(position).getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (content == null || content.size() == 0) {
                return "";
            }
            // The modulo keeps the title lookup inside the list for any position.
            return content.get(position % content.size());
        }

        @Override
        public int getCount() {
            return content == null ? 0 : content.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }

    DataManagerCallBack pagerOnBack = new DataManagerCallBack() {

        @Override
        public void onBack(int state, int result, int errorCode, Object data) {
            pagerManagerReqcomple = true;
            if (state == 1) {
                // Gifts are only stored here. They show as a tab only if this reply beats the
                // detail reply, because setData builds the tabs once.
                if (data != null) {
                    gifts = (ArrayList<GameGiftBean>) data;
                }
                // gamebean is set once the detail is shown, which then waited for this reply.
                if (gamebean != null) {
                    hideWaiting();
                }
            } else if (state == 2) {
                // On failure, the waiting view is hidden only if the detail chain has also
                // answered.
                if (dmReqcomple && pagerManagerReqcomple) {
                    hideWaiting();
                }
                ToastUtils.showErrorToast(R.string.toast_net_error);
            }
        }
    };


    /**
     * Splits the list into games not in My Games and games already in it. Up to 8 slots are filled
     * with the former, topped up from the latter. Returns null for a null or empty list.
     */
    public ArrayList<GameBean> relativeMoreGame(ArrayList<GameBean> data) {
        ArrayList<GameBean> temp = new ArrayList<>();
        ArrayList<GameBean> mygamesTemp = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return null;
        } else {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (MyGamesDataSource.getInstance().mygamesContain(data.get(i).gamePkgName)) {
                    mygamesTemp.add(data.get(i));
                } else {
                    temp.add(data.get(i));
                }
            }
            int tempSize = temp.size();
            int mySize = mygamesTemp.size();
            // Example: 5 others and 4 of the user's games, so the loop adds 3 of the user's games
            // and the result has 8.
            if (tempSize <= 8) {
                for (int i = 0; i < 8 - tempSize; i++) {
                    if (i < mySize) temp.add(mygamesTemp.get(i));
                }
            }
            // From 9 to 11 others, the removals bring the list down to 8. For example, 10 others
            // leads to 2 removals.
            if (tempSize < 12 && tempSize > 8) {
                for (int i = 0; i < tempSize - 8; i++) {
                    temp.remove(i);
                }
            }
            ArrayList<GameBean> endTwelveGame = new ArrayList<>();
            if (tempSize < 12) {
                return temp;
            } else {
                // From 12 others up, the result is the eight entries at indices 4 to 11.
                for (int i = 4; i < 12; i++) {
                    endTwelveGame.add(temp.get(i));
                }
                return endTwelveGame;
            }
        }
    }

    /**
     * Same split as relativeMoreGame, but capped at 4: with 4 or fewer others the list is topped
     * up from the user's games, otherwise it is the first four others.
     */
    public ArrayList<GameBean> relativeGame(ArrayList<GameBean> data) {
        ArrayList<GameBean> temp = new ArrayList<>();
        ArrayList<GameBean> mygamesTemp = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return null;
        } else {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (MyGamesDataSource.getInstance().mygamesContain(data.get(i).gamePkgName)) {
                    mygamesTemp.add(data.get(i));
                } else {
                    temp.add(data.get(i));
                }
            }
            int tempSize = temp.size();
            int mySize = mygamesTemp.size();
            if (tempSize <= 4) {
                for (int i = 0; i < 4 - tempSize; i++) {
                    if (i < mySize) temp.add(mygamesTemp.get(i));
                }
                return temp;
            } else {
                ArrayList<GameBean> endFourGame = new ArrayList<>();
                if (tempSize < 4) {
                    return data;
                } else {
                    for (int i = 0; i < 4; i++) {
                        endFourGame.add(temp.get(i));
                    }
                    return endFourGame;
                }
            }
        }
    }

    @Override
    public void onBack(int action, int result, int errorCode, Object data) {
        dmReqcomple = true;
        switch (action) {
            case 600:
                // Action 600 carries the game detail. A null game shows a toast and leaves the
                // screen.
                GameBean game = (GameBean) data;

                if (game == null) {
                    ToastUtils.showToast(R.string.my_game_unexist);
                    onBackPressed();
                } else {
                    // If the gift reply has not arrived yet, pagerOnBack hides the waiting view
                    // later, because gamebean is set by then.
                    if (pagerManagerReqcomple) {
                        hideWaiting();
                    }
                    // A non-empty picture URL selects the Palette theme. hasBackgroundPic must be
                    // set before initIndicator, because setData reads it when building the pages.
                    if (game != null && !"".equals(game.gameBgPic) && game.gameBgPic != null) {
                        hasBackgroundPic = 1;
                        initBackgroundColor(game.gameBgPic);
                    } else {
                        hasBackgroundPic = 0;
                        colorToWhite();
                    }
                    initIndicator(game);
                    dtPanel.setGameBean(game, hasBackgroundPic);
                }
                break;
            case 601:
                if (pagerManagerReqcomple) {
                    hideWaiting();
                }
                // Action 601 shows the failure view, and its reload runs the whole initData
                // sequence again.
                loadingFailed(new ReloadFunction() {
                    @Override
                    public void reload() {
                        initData();
                    }
                });
                break;
            case 602:
                // Action 602 stores the related games before asking for the detail, so they exist
                // when the tabs are built. Action 603 asks for the detail without them.
                relativeGames = (ArrayList<GameBean>) data;
                if (dm != null) {
                    dm.doGetGameDetail();
                }
                break;
            case 603:
                if (dm != null) {
                    dm.doGetGameDetail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no MainActivity open, starts it and finishes this screen instead of the default
        // back behaviour.
        if (MainActivity.thisActivity == null) {
            UIUtils.gotoActivity(MainActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
        thisActivity = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only pageType is kept across recreation. The other values are read again from the
        // intent.
        outState.putInt("pageType", pageType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        pageType = savedInstanceState.getInt("pageType", 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void colorToWhite() {
        // Theme for games without a picture: zero margins, a white panel, and orange tabs and
        // download button.
        margin(dtPanel, 0, 0, 0, 0);
        dtPanel.setBackgroundColor(Color.WHITE);
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.WHITE);
        float r = CommonUtils.dpToPx(this, 10.0F);
        // The radii come as pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners get 10dp rounding.
        round.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        gameDetailLl.setBackground(round);
        gameBackgroundAlphaImg.setBackgroundColor(getResources().getColor(R.color.transparent));
        bottomBar.setVisibility(RelativeLayout.VISIBLE);
        bottomBar.setBackgroundColor(Color.WHITE);

        tabLayout.setTextSelectColor(getResources().getColor(R.color.cmmn_orange));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.gray66));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.cmmn_orange));
        actBack.setBackgroundResource(R.drawable.act_back);
        gameShareImg.setBackgroundResource(R.drawable.game_detail_share_orange);
        gameShareTV.setTextColor(getResources().getColor(R.color.cmmn_orange));
        gameReportImg.setBackgroundResource(R.drawable.game_detail_report_black);
        gameReportTV.setTextColor(getResources().getColor(R.color.cmmn_black));
        downloadBtn.setBackground(getResources().getDrawable(R.drawable.btn_orange_solid_rect48));
        downloadBtn.setDownloadColor(getResources().getColor(R.color.cmmn_orange));
        titleTv.setVisibility(View.VISIBLE);
    }

    private GameDetailAdapter adapter;
    private ImageView gameBackgroundAlphaImg;

    /**
     * The margins are given in dp and converted to pixels. Views whose layout params carry no
     * margins are left unchanged.
     */
    public void margin(View view, int l, int t, int r, int b) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(CommonUtils.dip2px(this, l), CommonUtils.dip2px(this, t),
                    CommonUtils.dip2px(this, r), CommonUtils.dip2px(this, b));
            view.requestLayout();
        }
    }

    private void initBackgroundColor(String bgpic) {
        // Avoids starting a Glide request for an activity that is finishing or destroyed.
        if (isDestroy(this)) return;

        Glide.with(this).asBitmap().load(bgpic).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                currenBackGround = resource;
                getColorIntValue(resource);
                // Returning false lets Glide still put the bitmap into gameBackgroundImg. The
                // colours are derived from the same bitmap.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).into(gameBackgroundImg);

    }

    private void getColorIntValue(Bitmap bitmap) {
        // Palette computes the swatches asynchronously, and the theme is applied in the callback.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                if (palette == null) return;
                Palette.Swatch vibrantSwatch = palette.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = palette.getMutedSwatch();

                margin(dtPanel, 0, 20, 0, 0);
                dtPanel.setBackgroundColor(getResources().getColor(R.color.transparent));
                GradientDrawable round = new GradientDrawable();
                // Falls back to the app's background colour and orange when the image yields no
                // muted or light vibrant swatch.
                int rgb = mutedSwatch != null ? mutedSwatch.getRgb() : getResources().getColor(R.color.game_detail_background);
                int vibrantRgb = vibrantSwatch != null ? vibrantSwatch.getRgb() : getResources().getColor(R.color.cmmn_orange);
                round.setColor(rgb);
                // These radii are raw pixels, while colorToWhite converts its radius from dp.
                round.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});
                gameDetailLl.setBackground(round);

                gameBackgroundAlphaImg.setBackgroundColor(Color.parseColor("#52000000"));
                actBack.setImageResource(R.drawable.act_back_white);
                titleTv.setVisibility(View.GONE);
                searchBtn.setBackgroundResource(R.drawable.act_search_white);
                tabLayout.setTextSelectColor(vibrantRgb);
                tabLayout.setTextUnselectColor(Color.WHITE);
                tabLayout.setIndicatorColor(vibrantRgb);
                downloadMgrBtn.setBackgroundResource(R.drawable.act_load_white);

                bottomBar.setVisibility(RelativeLayout.VISIBLE);
                // The bottom bar uses the muted colour darkened by colorBurn.
                bottomBar.setBackgroundColor(colorBurn(rgb));
                gameShareImg.setBackgroundResource(R.drawable.game_detail_share_white);
                gameShareTV.setTextColor(Color.WHITE);
                gameReportImg.setBackgroundResource(R.drawable.game_detail_report_white);
                gameReportTV.setTextColor(Color.WHITE);
                GradientDrawable downloadBtnRound = new GradientDrawable();
                downloadBtnRound.setColor(vibrantRgb);
                // Corner radius of 48 pixels, with the vibrant colour used for both the fill and
                // the progress.
                downloadBtnRound.setCornerRadius(48);
                downloadBtn.setBackground(downloadBtnRound);
                downloadBtn.setDownloadColor(vibrantRgb);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManagerCenter.removeDownloadRefreshHandle(listener);
    }

    public static boolean isDestroy(Activity act) {
        boolean destroy = false;
        if (act == null || act.isFinishing()) {
            destroy = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed()) {
            destroy = true;
        }
        return destroy;
    }

    private int colorBurn(int color) {
        // Each RGB channel is scaled by 0.9 and rounded down, and the alpha becomes opaque.
        // Example: grey 128 per channel becomes 115 per channel.
        return Color.rgb((int) Math.floor(((color >> 16) & 0xff) * 0.9),
                (int) Math.floor(((color >> 8) & 0xff) * 0.9), (int) Math.floor((color & 0xff) * 0.9));
    }

    private int colorBurnHigh(int color) {
        return Color.rgb((int) Math.floor(((color >> 32) & 0xff) * 0.9),
                (int) Math.floor(((color >> 16) & 0xff) * 0.9), (int) Math.floor(((color >> 8) & 0xff) * 0.9));
    }

    private int colorAlpha(int color) {
        // Same darkening as colorBurn, but with a fixed alpha of 179 out of 255.
        return Color.argb(179, (int) Math.floor(((color >> 16) & 0xff) * 0.9),
                (int) Math.floor(((color >> 8) & 0xff) * 0.9), (int) Math.floor((color & 0xff) * 0.9));
    }

    @Override
    public String getActivityName() {
        return null;
    }

    public boolean isNewsUpdate(String pkgName, long serverUpdateTime) {
        // A negative server time never counts as new.
        if (serverUpdateTime < 0) {
            return false;
        }
        SharedPreferences preferences = getSharedPreferences("prinorio", Context.MODE_PRIVATE);
        // The stored time defaults to 0 for a package never seen. Example: stored 100 and server
        // 150 returns true.
        long updatetime = preferences.getLong(pkgName, 0);
        JLog.i("test", "updateTime=" + updatetime + "/serverTime=" + serverUpdateTime);
        return updatetime < serverUpdateTime;
    }

    public void saveNewsUpdateTime(String pkgName, long updateTime) {
        SharedPreferences preferences = getSharedPreferences("prinorio", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(pkgName, updateTime);
        // commit writes synchronously before returning.
        edit.commit();
    }
}
