/*
 * Shows one game's detail screen. It reads the game code, package, list code and an optional web
 * link from the launching intent, then asks GameDetailDataManager for related games and the game
 * detail, while GameDetailPagerManager fetches gifts in parallel. When the detail arrives
 * (callback tag 600), the header is themed with a muted video or a background image, and
 * GameDetailAdapter builds the tab pages once, adding info, gifts, comments, server list, news and
 * bible pages according to the data and URLs present. The waiting view is hidden only after both
 * request chains have answered. Dialog buttons are routed by fragment tag through doPositiveClick
 * and doNegativeClick, and a static reference keeps only one detail screen open.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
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
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.pager.BasePager;
import com.prinorio.ui.pager.GameDatailGiftPager;
import com.prinorio.ui.pager.GameDetailBiblePager;
import com.prinorio.ui.pager.GameDetailCommentPager;
import com.prinorio.ui.pager.GameDetailInfoPager;
import com.prinorio.ui.pager.GameDetailNewsPager;
import com.prinorio.ui.pager.GameDetailServerListPager;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.DialogUtils;
import com.prinorio.ui.util.DisplayUtil;
import com.prinorio.ui.util.StatusBarUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.GameDetailDTPanel;
import com.prinorio.ui.widget.GameDetailProgressButton;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;
import com.cytabex.ppc.bean.GiftTabEntity;
import com.cytabex.ppc.widgets.DKVideoView.AdControlView;
import com.cytabex.ppc.widgets.DKVideoView.MyPrepareView;
import com.cytabex.ppc.widgets.DKVideoView.MyVodControlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The waiting view, loadingFailed and the dialog callbacks come from the inherited base activity,
 * while onBack here receives tags 600 to 603 from the detail requests started in initData.
 */
public class GameDetailActivity extends GameDetailBaseActivity {

    /**
     * Passed as the second argument to commentPager.doSendComment when the comment edit dialog is
     * confirmed with non-empty text.
     */
    public static final short COMMENT_MARK = 4;
    /**
     * True only between onResume and onPause, so initIndicator resumes the initially selected page
     * itself only when the screen is already in the foreground; otherwise onResume does it.
     */
    private boolean isActivity;
    /**
     * Index into pagers of the selected tab; pagers stays empty until the detail arrives, so every
     * use in a lifecycle method is guarded against the list size.
     */
    private int curPageId;
    private CommonTabLayout tabLayout;
    /**
     * Tab titles, kept index-aligned with pagers below; both are filled exactly once by
     * GameDetailAdapter.setData.
     */
    private ArrayList<String> content = new ArrayList<String>();
    private ArrayList<BasePager> pagers = new ArrayList<BasePager>();
    private GameDetailInfoPager gameDetailPager;
    private GameDetailCommentPager commentPager;
    private GameDatailGiftPager gameDatailGiftPager;
    /**
     * Static so pages and the panel can read it: set to 2 when the detail has a background picture
     * and 0 when it has neither video nor picture, and left unchanged on the video branch.
     */
    public static int hasBackgroundPic;
    private GameDetailBiblePager biblePager;

    /**
     * Created in setGameCountTV during onCreate, registered with DownloadTaskMgr in onResume and
     * removed in onPause, so badge updates only reach a foreground screen.
     */
    protected UIDownloadCountListener onLoadCountListener;

    private static final String WAITING_DIALOG = "waiting_dialog";
    public static final String LOGIN_DIALOG = "login_dialog";
    public static final String COMMNET_EDIT_DIALOG = "comment_edit_dlg";
    public static final String CANCEL_DIALOG = "cancel_dialog";
    public static final String DOWNLOAD_DIALOG = "download_dlg";
    public static final String SHARE_DIALOG = "share_dlg";
    public static final String REAL_NAME_DIALOG = "real_name_dialog";
    public static final String H5GAME_ADD_SHORTCUT_DIALOG = "h5game_add_shortcut_dlg";
    public static final String H5GAME_ADD_SHORTCUT_RESULT_DIALOG = "h5game_add_shortcut_result_dlg";
    public static final String H5GAME_OPEN_WAY_DIALOG = "h5game_open_way_dlg";
    private static final int REQUEST_ALL = 0;

    public static final String DETAIL_INFO = "info";
    public static final String DETAIL_COMMENT = "comment";
    public static final String DETAIL_EVALUATION = "evaluation";
    public static final String DETAIL_SERVICE = "service";
    public static final String DETAIL_TACTICE = "tactice";
    public static final String DETAIL_NEWS = "news";
    public static final String DETAIL_BBS = "bbs";
    public static final String DETAIL_BIBLE = "bible";
    private Resources res;

    private Toolbar toolbar;
    private RelativeLayout toolBarRl;
    private TextView countTv;
    private Button shortCutBtn;
    private GameDetailDataManager dm;
    private GameDetailPagerManager pagerManager;
    private String fromListCode;
    private GameBean gamebean;
    private ViewPager pager;
    private GameDetailAdapter adapter;
    private String gamecode;
    private String gamepkgName;
    private ArrayList<GameGiftBean> gifts;
    private boolean fromOtherSearch;
    private WapLinkBean wapLinkBean;
    private int pageType;

    /**
     * Set in onResume and cleared in onBackPressed; onCreate uses it to finish an earlier detail
     * screen before this one takes its place.
     */
    public static GameDetailActivity thisActivity;
    private String fromTag;
    /**
     * Set by any detail-chain callback; together with pagerManagerReqcomple it decides when the
     * waiting view can be hidden.
     */
    private boolean dmReqcomple = false;
    /**
     * Set by any gift-request callback in pagerOnBack.
     */
    private boolean pagerManagerReqcomple = false;

    private LinearLayout gameShareLL;
    private LinearLayout gameReportLL;

    private ImageView gameShareImg;
    private TextView gameShareTV;

    private ImageView gameReportImg;
    private TextView gameReportTV;
    private int currentPage;

    private int backgroundColor = 0xFFFFFF;
    /**
     * Holds the last bitmap Glide delivered for the background image, a possible input for
     * getColorIntValue.
     */
    private Bitmap currenBackGround;
    private long newsUpdateTime;
    private String pkgName;
    /**
     * Tab index of the news page, or -1 while there is none, so the tab listener can mark news as
     * read only when that tab is picked.
     */
    private int newsPageId = -1;
    private GameDetailDTPanel dTPanel;
    private GameDetailProgressButton downloadBtn;
    private AppBarLayout appbar;
    private ImageView gameBackgroundImg;
    private VideoView gameBackgroundVideo;
    private ImageView actBack;
    private ImageButton ibtnLoad;
    private ImageButton searchBtn;
    private RelativeLayout bottomBar;
    private ImageView floatingActionButton;
    private LinearLayout gamePanelLL;
    private LinearLayout webviewBottomBar;
    private ImageView webviewBackIv;
    private ImageView webviewreRreshIv;
    private ImageView webviewRorwardIv;

    /**
     * Maps a page key such as DETAIL_INFO or DETAIL_NEWS to its tab index, filled in setData; keys
     * with no page stay absent, which leaves the first tab selected.
     */
    private HashMap<String, Integer> fromMap = new HashMap<String, Integer>();
    /**
     * Raw related-game list from tag 602, which setData later replaces with the trimmed list from
     * relativeMoreGame.
     */
    private ArrayList<GameBean> relativeGames;
    private static final int REQUEST_STORAGE = 10010;
    private TextView mGameDetailTitle;
    private ArrayList<CustomTabEntity> mTabEntities=new ArrayList<>();

    /**
     * On any broadcast it received, it closes the comment pager's login dialog if that pager
     * exists.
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
    public String getActivityName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setNeedAddWaitingView(true);
        setContentView(R.layout.activity_game_detail);
        StatusBarUtils.setColor(this, Color.WHITE);
        StatusBarUtils.setTextDark(this, true);
        enableSlideLayout(false);
        res = this.getResources();
        // Must run before initView and initData, since those read fromTag, gamecode and
        // gamepkgName, which only getdata sets.
        getdata();

        initToolBar();
        initView();
        initData();

        // 关闭之前打开的详情页
        if (thisActivity != null) {
            // At this point thisActivity still points at an earlier instance, because this
            // instance only assigns itself in onResume.
            thisActivity.finish();
        }

        // Paired with removeDownloadRefreshHandle in onDestroy so the download center stops
        // calling into a destroyed screen.
        AppManagerCenter.setDownloadRefreshHandle(listener);
    }

    private UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String key) {
            // gameDetailPager exists only after setData has built the pages, so refreshes that
            // come before the detail arrives are ignored.
            if (gameDetailPager != null) downloadBtn.invalidate();
        }
    };

    protected void initToolBar() {
        try {
            // initView looks up the toolbar again and sets its insets, so a failure caught here is
            // not relied upon.
            toolbar = findViewById(R.id.toolbar);
            toolBarRl = findViewById(R.id.game_detail_toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAndroidLStyle() {
        // From API 21 the status bar is made transparent with dark icons and content laid out
        // behind it; on API 19 and 20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform dimension from system resources, giving the height in pixels; if the
        // identifier is missing, getIdentifier returns 0 and getDimensionPixelSize throws.
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        result = res.getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onLoadCountListener != null){
            // Re-registers the count listener and syncs the badge without animation, since
            // downloads may have started or finished while the screen was paused.
            DownloadTaskMgr.getInstance().setDownloadCountListener(onLoadCountListener);
            updateDownloadCount(DownloadTaskMgr.getInstance().getDownloadCount(), false);
        }
        // The bound check matters before the detail arrives, when pagers is still empty and
        // curPageId is 0.
        if (curPageId<pagers.size()) pagers.get(curPageId).onResume();
        isActivity = true;
        thisActivity = this;
        // The background video is paused in onPause and resumed here, so playback follows the
        // screen's visibility.
        gameBackgroundVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onLoadCountListener != null) {
            DownloadTaskMgr.getInstance().removeDownloadCountListener(onLoadCountListener);
        }
        // Pauses only the current page; other pages were paused when the user left them through
        // the tab listener.
        if (curPageId<pagers.size())pagers.get(curPageId).onPause();
        isActivity = false;
        gameBackgroundVideo.pause();
    }

    // 初始化控件
    private void initView() {
        gameBackgroundImg = findViewById(R.id.game_detail_background_img);
        gameBackgroundVideo = findViewById(R.id.game_detail_video);
        actBack = findViewById(R.id.back_btn);
        ibtnLoad = findViewById(R.id.action_bar_load_ibtn);
        searchBtn = findViewById(R.id.action_bar_search);
        bottomBar = findViewById(R.id.bottom_bar);

        gameShareLL = findViewById(R.id.game_detail_share_ll);
        gameReportLL = findViewById(R.id.game_detail_report_ll);

        gameShareImg = findViewById(R.id.game_share_img);
        gameShareTV = findViewById(R.id.game_share_tv);

        gameReportImg = findViewById(R.id.game_report_img);
        gameReportTV = findViewById(R.id.game_report_tv);
        downloadBtn = findViewById(R.id.game_detail_download_btn);
        shortCutBtn = findViewById(R.id.game_detail_shortcut_btn);

        floatingActionButton = findViewById(R.id.gamedetail_fab);
        webviewBottomBar = findViewById(R.id.game_detail_webpager_bottom_bar);
        webviewBackIv = findViewById(R.id.back);
        webviewreRreshIv = findViewById(R.id.refresh);
        webviewRorwardIv = findViewById(R.id.forward);

        pager = findViewById(R.id.game_detail_pager);
        adapter = new GameDetailAdapter();
        // The adapter starts with empty lists; pages appear once setData fills them and
        // initIndicator calls notifyDataSetChanged.
        pager.setAdapter(adapter);

        toolbar = findViewById(R.id.toolbar);
        // Zero insets let the custom title layout span the full toolbar width.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setContentInsetsRelative(0, 0);
        appbar = findViewById(R.id.app_bar);
        mGameDetailTitle = findViewById(R.id.gamedetail_title_tv);
        tabLayout = findViewById(R.id.game_detail_tab);
        // Needs pager and tabLayout found above, because it attaches listeners to both.
        initTabLayout();// 初始化有数据的控件

        DisplayUtil.dip2px(this, 150);
        // The toolbar starts fully transparent; mutate gives this view its own drawable state, so
        // the alpha change does not reach other users of the same drawable.
        toolbar.getBackground().mutate().setAlpha(0);

        // Every offset change, whatever verticalOffset is, makes the toolbar opaque with the dark
        // back, download and search icons, so the first scroll ends the transparent start state.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                toolbar.getBackground().mutate().setAlpha(255);
                mGameDetailTitle.setAlpha(1);
                actBack.setImageResource(R.drawable.act_back);
                ibtnLoad.setImageResource(R.drawable.act_load);
                searchBtn.setImageResource(R.drawable.act_search);
            }
        });

        // Must precede setGameCountTV, because countTv is found inside initActionBar.
        initActionBar();
        mGameDetailTitle.setText(R.string.gamedetail_tab_gamedetail);
        setGameCountTV();

        gameShareLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.shareGame(GameDetailActivity.this, gamebean);
            }
        });

        gameReportLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The report screen receives the game code under the key report_gamecode; gamecode
                // may still be the intent value if the detail has not arrived.
                mBundle.putString("report_gamecode", gamecode);
                UIUtils.gotoActivity(ReportActivity.class,mBundle);
            }
        });

        floatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is shown only while the comment tab is selected, and commentPager is
                // null until setData has built it.
                if (commentPager != null) {
                    commentPager.doComment();
                }
            }
        });

        webviewBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three web controls sit in a bar shown only on the bible tab, and each
                // delegates to biblePager, which is null when no bible URL was present.
                if (biblePager != null) {
                    biblePager.doWebViewBack();
                }
            }
        });

        webviewreRreshIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (biblePager != null) {
                    biblePager.doWebViewRefresh();
                }
            }
        });

        webviewRorwardIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (biblePager != null) {
                    biblePager.doWebViewRorward();
                }
            }
        });

        gamePanelLL = findViewById(R.id.game_detail_panel_ll);
        dTPanel = findViewById(R.id.game_detail_dtpanel);
    }

    // 初始化tabLayout
    private void initTabLayout() {
        // Tap path: the old page is paused and the new one resumed only when the index changes,
        // then the new page loads its data and the ViewPager follows.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (pagers.get(position) == null) return;
                if (curPageId != position){
                    pagers.get(curPageId).onPause();
                    pagers.get(position).onResume();
                }
                curPageId = position;
                pagers.get(position).loadData();
                pager.setCurrentItem(curPageId);
                // Opening the news tab stores the current server news time as seen, so
                // isNewsUpdate reports nothing new for that package until the server time grows.
                if (newsPageId == position) {
                    saveNewsUpdateTime(pkgName, newsUpdateTime);
                    if (!fromTag.endsWith(DETAIL_NEWS)) {
                        isNewsUpdate(pkgName, newsUpdateTime);
                    }
                }

                // The comment button and its label share one visibility, and the web bar follows
                // the bible tab in the same way.
                if (pagers.get(position) == commentPager) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    floatingActionButton.setVisibility(View.GONE);
                }
                findViewById(R.id.gamedetail_fab_label).setVisibility(floatingActionButton.getVisibility());

                if (pagers.get(position) == biblePager) {
                    webviewBottomBar.setVisibility(View.VISIBLE);
                } else {
                    webviewBottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Swipe path: keeps the tab strip in step with the pager and applies the same loading and
        // button visibility as a tab tap.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                pagers.get(position).loadData();
                if (pagers.get(position) == commentPager) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    floatingActionButton.setVisibility(View.GONE);
                }
                findViewById(R.id.gamedetail_fab_label).setVisibility(floatingActionButton.getVisibility());

                if (pagers.get(position) == biblePager) {
                    webviewBottomBar.setVisibility(View.VISIBLE);
                } else {
                    webviewBottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initActionBar() {
        // One listener shared by the back, search, download and count views, dispatched by view
        // id; the count badge and the download icon both open DownloadManagerActivity.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_btn:
                        onBackPressed();
                        break;
                    case R.id.count:
                    case R.id.action_bar_load_ibtn: // 进去下载管理中心。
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
        actBack.setOnClickListener(clickListener);
        searchBtn.setOnClickListener(clickListener);
        ibtnLoad.setOnClickListener(clickListener);
        countTv = findViewById(R.id.count);
        countTv.setOnClickListener(clickListener);
        // Hidden until setGameCountTV finds a non-zero download count.
        countTv.setVisibility(View.GONE);
    }

    private void setGameCountTV() {
        // Example: with 3 active downloads the badge shows "3"; with 0 it stays hidden.
        int count = DownloadTaskMgr.getInstance().getDownloadCount();

        if (count != 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count));
        } else {
            countTv.setVisibility(View.GONE);
        }

        // Created only once, so repeated calls keep one listener that onResume and onPause can add
        // and remove.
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
     * The load flag selects the scale animation for live count changes, while the onResume sync
     * passes false to update silently; a count of 0 hides the badge.
     */
    protected void updateDownloadCount(int count, boolean load) {

        countTv.setText(String.valueOf(count));
        if (count == 0) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setVisibility(View.VISIBLE);
            if (load) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_scale);
                countTv.setAnimation(animation);
                countTv.startAnimation(animation);
            }
        }
    }

    @Override
    public void doPositiveClick(String tag, Object data) {
        if (LOGIN_DIALOG.equals(tag)) {
            UIUtils.doLogin(this, REQUEST_ALL);
        } else if (CANCEL_DIALOG.equals(tag)) {
            AppManagerCenter.cancelDownload(gamebean);
        } else if ("net_set_dlg".equals(tag)) {
            DialogUtils.doNetSetDlgPositive();
        } else if (COMMNET_EDIT_DIALOG.equals(tag)) {// 点击评论请框
            // The comment dialog returns its text as data; null or empty text shows a toast
            // instead of sending, and nothing happens if the comment page does not exist.
            String comment = (String) data;
            if (commentPager != null) {
                if (comment != null && comment.length() > 0) {
                    commentPager.doSendComment(comment, COMMENT_MARK);
                } else {
                    ToastUtils.showToast(R.string.toast_comment_cannot_empty);
                }
            }
        } else if (SHARE_DIALOG.equals(tag)) {
            UIUtils.shareGame(GameDetailActivity.this, gamebean);
            // 进行分享
        } else if (DOWNLOAD_DIALOG.equals(tag)) {
            UIUtils.downloadApp(gamebean);
        } else if (REAL_NAME_DIALOG.equals(tag)) {
            Intent verifiedIntent = new Intent(GameDetailActivity.this, VerifiedActivity.class);
            // The verification screen receives the current user's name under AUTH_USERNAME_KEY.
            verifiedIntent.putExtra("AUTH_USERNAME_KEY", BaseApplication.getCurUser().userName);
            startActivity(verifiedIntent);
        }else if(H5GAME_OPEN_WAY_DIALOG.equals(tag)) {
            // Positive on the open-way dialog uses the download button's own action, while the
            // negative button opens the game URL in an external browser.
            downloadBtn.onClick();
        }else if(H5GAME_ADD_SHORTCUT_DIALOG.equals(tag)) {
            createShortCut(gamebean);
        }else if(H5GAME_ADD_SHORTCUT_RESULT_DIALOG.equals(tag)){
            UIUtils.gotoActivity(ShortcutTipActivity.class);
        }
    }

    @Override
    public void doNegativeClick(String tag) {
        // The base handling runs first, then the tag-specific cases below.
        super.doNegativeClick(tag);
        if (REAL_NAME_DIALOG.equals(tag)) {
            // Declining real-name verification also closes the comment dialog that led to it.
            commentPager.hideCommetDlg();
        }else if (H5GAME_OPEN_WAY_DIALOG.equals(tag)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(gamebean.gameDownloadUrl));
            intent.addCategory("android.intent.category.DEFAULT");
            // MATCH_ALL counts every activity that can view the URL; with none, a toast is shown
            // instead of starting a chooser that would have no choices.
            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            Log.e("GamedetailActivity","resolveInfos size:"+resolveInfos.size());
            if(resolveInfos.size() > 0){
                intent = Intent.createChooser(intent, "请选择浏览器");
                startActivity(intent);
            }else{
                Toast.makeText(this, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also used as the reload action after a failed detail request; the managers are created
     * lazily, so a reload reuses them and only repeats the requests.
     */
    private void initData() {

        if (dm == null) {
            dm = new GameDetailDataManager(this, gamecode, gamepkgName);
        }
        showWaiting();
        // For third-party search entries the detail is requested at once; otherwise the
        // related-games request goes first and its reply (602 or 603) starts the detail request.
        if (fromOtherSearch)// 第三方搜索数据
            dm.doGetGameDetail();
        else
            dm.doRelativeRequest();

        if (pagerManager == null) {
            pagerManager = new GameDetailPagerManager(pagerOnBack, gamecode);
        }
        // Runs in parallel with the detail chain; its reply lands in pagerOnBack, and the gift tab
        // appears only if that reply comes before the detail builds the pages.
        pagerManager.doGiftRequest();
    }

    /**
     * Called from onBack tag 600 with a non-null game; it wires the action buttons, settles the
     * game identity, builds the pages once and selects the starting tab.
     */
    private void initIndicator(GameBean game) {
        // The shortcut button is shown only when platform equals 2 and the device runs API 26 or
        // later, where pinned shortcuts through ShortcutManager exist.
        if (game.platform == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            shortCutBtn.setVisibility(View.VISIBLE);

            shortCutBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextJDialog textJDialog = TextJDialog.newInstance(MainApplication.curActivityContext.getString(R.string.tip), MainApplication.curActivityContext.getString(R.string.add_shortcut_tip), MainApplication.curActivityContext.getString(R.string.ok), MainApplication.curActivityContext.getString(R.string.cancel), true);
                    // Confirming this dialog reaches doPositiveClick with
                    // H5GAME_ADD_SHORTCUT_DIALOG, which calls createShortCut.
                    gameDetailShowDialog(textJDialog, H5GAME_ADD_SHORTCUT_DIALOG);
                }
            });

        }else{
            shortCutBtn.setVisibility(View.GONE);
        }
        downloadBtn.setGameInfo(game);
        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app state is refreshed from package name, code and version before the button
                // acts, so its action matches what is installed or downloading.
                AppManagerCenter.getGameAppState(game.gamePkgName, game.gameCode,
                        game.gameVersionCode);
                downloadBtn.onClick();
            }
        });

        // 此时应该更新 gamecode
        if (game != null) {
            // Marks the list code as coming from the detail screen: a fromListCode of "home"
            // becomes "home|D", and an empty one becomes "|D".
            game.listcode = fromListCode + "|D";
            gamebean = game;
            gamecode = game.gameCode;
            gamepkgName = game.gamePkgName;
            // Later data-manager requests then use the server's code and package instead of the
            // intent's values.
            dm.updateGamecodeAndPkgName(gamecode, gamepkgName);
        }

        if (null == wapLinkBean) {
            if (game == null) {
                ToastUtils.showErrorToast(R.string.my_game_unexist);
                // Without a game and without a web link there is nothing to show, so the screen
                // closes.
                onBackPressed();
            } else {
                adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, game.gameBbsUrl, game.gameBibleUrl);
            }
        } else {
            if (null != game) {
                // A link of a given type replaces only that type's URL, and only if it starts with
                // "http"; for example, type 2 with an http URL replaces the news URL and keeps the
                // game's tactics, bbs and bible URLs.
                if (wapLinkBean.wapType == 2) {//新闻
                    String newsUrl = game.gameNewsUrl;
                    if (isUrl(wapLinkBean.wapUrl)) {//判断是否是url
                        newsUrl = wapLinkBean.wapUrl;
                    }
                    adapter.setData(game, newsUrl, game.gameTacticsUrl, game.gameBbsUrl, game.gameBibleUrl);
                }
                if (wapLinkBean.wapType == 1) {//攻略
                    String tacticsUrl = game.gameTacticsUrl;
                    if (isUrl(wapLinkBean.wapUrl)) {//判断是否是url
                        tacticsUrl = wapLinkBean.wapUrl;
                    }
                    adapter.setData(game, game.gameNewsUrl, tacticsUrl, game.gameBbsUrl, game.gameBibleUrl);
                }
                if (wapLinkBean.wapType == 3) {//版块
                    String bbsUrl = game.gameBbsUrl;
                    if (isUrl(wapLinkBean.wapUrl)) {//判断是否是url
                        bbsUrl = wapLinkBean.wapUrl;
                    }
                    adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, bbsUrl, game.gameBibleUrl);
                }
                if (wapLinkBean.wapType == 4) {//游戏百科
                    String gameBibleUrl = game.gameBibleUrl;
                    if (isUrl(wapLinkBean.wapUrl)) {
                        gameBibleUrl = wapLinkBean.wapUrl;
                    }
                    adapter.setData(game, game.gameNewsUrl, game.gameTacticsUrl, game.gameBbsUrl, gameBibleUrl);
                }
            } else {
                // Without a game, the link's URL alone fills the slot for its type and the other
                // URLs are null.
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
            }
        }

        // Arriving straight on the news tab counts as reading the news, so the time is stored; any
        // other entry only compares it with the stored value.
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
        // A limit equal to the page count keeps every page attached, so switching tabs does not
        // rebuild page views.
        pager.setOffscreenPageLimit(pagers.size());
        // Selects the tab named by fromTag. Example: without gifts, with a server list and a news
        // URL, the tabs are info 0, comment 1, service 2, news 3, so DETAIL_NEWS opens index 3;
        // DETAIL_TACTICE and DETAIL_BBS never get an entry, so they leave tab 0.
        if (fromMap.get(fromTag) != null) {
            curPageId = fromMap.get(fromTag);
            tabLayout.setCurrentTab(curPageId);
            pager.setCurrentItem(curPageId);
            // When not yet resumed, onResume resumes this page instead.
            if (isActivity)
                pagers.get(curPageId).onResume();
        }
    }

    private void getdata() {
        Intent intent = getIntent();
        // Every extra is optional; a missing intent leaves gamecode, package and link null, and
        // fromListCode is defaulted below.
        if (intent != null) {
            gamecode = intent.getStringExtra("gamecode");
            intent.getStringExtra("gamename");
            fromOtherSearch = intent.getBooleanExtra("3rd_market", false);
            gamepkgName = intent.getStringExtra("gamepkgname");
            fromListCode = intent.getStringExtra("fromlistcode");
            wapLinkBean = (WapLinkBean) intent.getSerializableExtra("waplink");
            pageType = intent.getIntExtra("pagetype", 0);
        }

        if (fromListCode == null) fromListCode = "";

        // The link's type takes precedence over pagetype, and both use the same codes: 1 tactics,
        // 2 news, 3 bbs, 4 bible; anything else opens the info tab.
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

    private boolean isUrl(String urlStr) {
        // A prefix check only, so "https" URLs pass as well; null and empty strings do not.
        return urlStr != null && !urlStr.isEmpty() && urlStr.startsWith("http");
    }

    /**
     * Returns null for a null or empty input; otherwise games not in MyGamesDataSource come first,
     * followed by installed ones used as padding.
     */
    public ArrayList<GameBean> relativeMoreGame(ArrayList<GameBean> getReleate) {
        ArrayList<GameBean> getReleateMoreGame = new ArrayList<>();//存储没有安装的游戏
        ArrayList<GameBean> settedGames = new ArrayList<>();//存储已经安装的游戏
        if (getReleate == null || getReleate.isEmpty()) return null;
        for (int i = 0, size = getReleate.size(); i < size; i++) {
            if (MyGamesDataSource.getInstance().mygamesContain(getReleate.get(i).gamePkgName)) {
                settedGames.add(getReleate.get(i));
            } else {
                getReleateMoreGame.add(getReleate.get(i));
            }
        }
        int moreGamesSize = getReleateMoreGame.size();
        int settedGamesSize = settedGames.size();
        // 未安装的不足8个时用已安装的补足
        if (moreGamesSize <= 8) {
            // Example: 5 uninstalled and 10 installed games give the 5 followed by the first 3
            // installed, 8 in all; with only 1 installed the result has 6.
            for (int i = 0; i < 8 - moreGamesSize; i++) {
                if (i < settedGamesSize)
                    getReleateMoreGame.add(settedGames.get(i));
            }
        }
        //如果服务器给的数据大于8个游戏
        if (moreGamesSize < 12 && moreGamesSize > 8) {
            // For 9 to 11 uninstalled games, moreGamesSize minus 8 entries near the front are
            // removed so eight remain.
            for (int i = 0; i < moreGamesSize - 8; i++) {
                getReleateMoreGame.remove(i);
            }

        }
        ArrayList<GameBean> endTwelveGame = new ArrayList<>();
        // From 12 uninstalled games on, entries 4 to 11 are returned; example: 15 games give the
        // 5th through the 12th, eight games.
        if (moreGamesSize >= 12) {
            for (int i = 4; i <12; i++) {
                endTwelveGame.add(getReleateMoreGame.get(i));
            }
            return endTwelveGame;
        } else {
            return getReleateMoreGame;
        }
    }

    /**
     * Same split as relativeMoreGame but aimed at four games; returns null for a null or empty
     * input.
     */
    public ArrayList<GameBean> relativeGame(ArrayList<GameBean> getReleate) {
        ArrayList<GameBean> getReleateGame = new ArrayList<>();//存储没有安装的游戏
        ArrayList<GameBean> settedGames = new ArrayList<>();//存储已经安装的游戏
        if (getReleate == null || getReleate.isEmpty()) return null;
        for (int i = 0, size = getReleate.size(); i < size; i++) {
            if (MyGamesDataSource.getInstance().mygamesContain(getReleate.get(i).gamePkgName)) {
                settedGames.add(getReleate.get(i));
            } else {
                getReleateGame.add(getReleate.get(i));
            }
        }
        int gamesSize = getReleateGame.size();
        int settedGamesSize = settedGames.size();
        //需要4个游戏
        if (gamesSize <= 4) {
            // Example: 2 uninstalled and 1 installed give 3 games; the result is short whenever
            // there are too few installed games to pad.
            for (int i = 0; i < 4 - gamesSize; i++) {
                if (i < settedGamesSize)
                    getReleateGame.add(settedGames.get(i));
            }
            return getReleateGame;
        }

        ArrayList<GameBean> endFourGame = new ArrayList<>();
        if (gamesSize >= 4) {

            // With more than four uninstalled games, the first four in server order are taken.
            for (int i = 0; i <4; i++) {
                endFourGame.add(getReleateGame.get(i));
            }
            return endFourGame;

        } else {
            return getReleate;
        }
    }

    /**
     * Compares against the last seen time stored under the package name in the "prinorio"
     * preferences. The default is 0, so any positive server time counts as new on the first visit.
     * A negative time means there is no news and always gives false.
     */
    public boolean isNewsUpdate(String pkgName, long serviceNewTime) {
        if (serviceNewTime < 0) return false;
        SharedPreferences sp = this.getSharedPreferences("prinorio", Context.MODE_PRIVATE);
        long updateTime = sp.getLong(pkgName, 0);
        JLog.i("test", "updateTime=" + updateTime + "/serverTime=" + serviceNewTime);
        return updateTime < serviceNewTime;
    }

    /**
     * commit writes synchronously, so a comparison made right after sees the new value.
     */
    public void saveNewsUpdateTime(String pkgName, long newsUpdateTime) {
        SharedPreferences sharePreferences = this.getSharedPreferences("prinorio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putLong(pkgName, newsUpdateTime);
        editor.commit();
    }

    @Override
    public void onBack(int tag, int type, int typeCount, Object obj) {
        // Set for every tag, failures included, so a failed detail still lets the gift side hide
        // the waiting view.
        dmReqcomple = true;
        switch (tag) {
            case 600:
                GameBean gameBean = (GameBean) obj;
                // A null game for 600 means the server had no such game, so the screen closes.
                if (gameBean == null) {
                    ToastUtils.showToast(R.string.my_game_unexist);
                    onBackPressed();
                    return;
                }

                Log.i("gameDetail", "gameDetail==" + gameBean.toString());

                // Both flags must be set; if gifts are still pending, pagerOnBack hides the
                // waiting view once gamebean exists.
                if (dmReqcomple && pagerManagerReqcomple) {
                    hideWaiting();
                }

                // A video takes over the header: the prepare view's thumbnail is loaded from
                // gameBgPic, orientation switching is off and the sound is muted; the ad
                // listener's callbacks do nothing.
                if (!TextUtils.isEmpty(gameBean.gameVideo)) {
                    Log.e("gameDetailActivity","gameVideo:"+gameBean.gameVideo);
                    gameBackgroundVideo.setVisibility(View.VISIBLE);
                    gameBackgroundImg.setVisibility(View.GONE);
                    gameBackgroundVideo.setUrl(gameBean.gameVideo);//详情页视频
                    StandardVideoController controller = new StandardVideoController(this);
                    MyVodControlView myVodControlView = new MyVodControlView(this);
                    MyPrepareView mMyPrepareView = new MyPrepareView(this);
                    mMyPrepareView.setClickStart();
                    ImageView thumb = mMyPrepareView.findViewById(R.id.thumb);
                    thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(this).asBitmap().load(gameBean.gameBgPic).apply(new RequestOptions().placeholder(R.drawable.default_icon2)).into(thumb);
                    controller.addControlComponent(mMyPrepareView);
                    AdControlView adControlView = new AdControlView(this);
                    adControlView.setListener(new AdControlView.AdControlListener() {
                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onSkipAd() {
                        }
                    });
                    controller.addControlComponent(myVodControlView);
                    controller.addControlComponent(adControlView);
                    controller.setEnableOrientation(false);//设置不允许
                    gameBackgroundVideo.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);//设置画面缩放模式
                    gameBackgroundVideo.setMute(true);//设置静音
                    gameBackgroundVideo.setVideoController(controller); //设置控制器
                    // The light theme also shows the bottom bar with the download button.
                    colorToWhite();
                } else {
                    gameBackgroundImg.setVisibility(View.VISIBLE);
                    gameBackgroundVideo.setVisibility(View.GONE);
                    // The order of checks is harmless, because "".equals(null) is false, so a null
                    // picture also reaches the else branch.
                    if (gameBean != null && !"".equals(gameBean.gameBgPic) && gameBean.gameBgPic != null) {
                        hasBackgroundPic = 2;

                        toolbar.getBackground().mutate().setAlpha(255);
                        mGameDetailTitle.setAlpha(1);

                        // Only loads the picture into the header; the light theme below is applied
                        // at once without waiting for the bitmap.
                        initBackgroundColor(gameBean.gameBgPic);
                        colorToWhite();

                    } else {
                        hasBackgroundPic = 0;
                        toolbar.getBackground().mutate().setAlpha(255);
                        mGameDetailTitle.setAlpha(1);

                        gameBackgroundImg.setVisibility(View.GONE);
                        colorToWhite();
                    }
                }

                // Runs after the theme so setData sees hasBackgroundPic already set for this game.
                initIndicator(gameBean);
                // The panel receives the same background state as the pages: 2, 0, or the earlier
                // value on the video branch.
                dTPanel.setGameBean(gameBean, hasBackgroundPic);
                break;
            case 601:
                // Detail failure: the waiting view is hidden only if the gift side has already
                // answered, and loadingFailed offers a reload that reruns initData.
                if (pagerManagerReqcomple) {
                    hideWaiting();
                }
                loadingFailed(new ReloadFunction() {
                    @Override
                    public void reload() {
                        initData();
                    }
                });
                break;
            case 602:
                // Related games are stored before the detail request, so setData can hand them to
                // the pages when the detail arrives.
                relativeGames = (ArrayList<GameBean>) obj;
                if (dm != null) {
                    dm.doGetGameDetail();
                }
                break;
            case 603:
                // Tag 603 also goes on to the detail request, with relativeGames left unset.
                if (dm != null) {
                    dm.doGetGameDetail();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Gift-chain callbacks: tag 1 carries the gift list, tag 2 a failed request.
     */
    DataManagerCallBack pagerOnBack = new DataManagerCallBack() {
        @Override
        public void onBack(int tag, int arg1, int arg2, Object obj) {
            pagerManagerReqcomple = true;
            switch (tag) {
                case 1:
                    // 通过游戏界面传进来的gameCode创建礼包数据
                    if (obj != null) gifts = (ArrayList<GameGiftBean>) obj;
                    // gamebean is set once the detail is shown, which then waited for this reply.
                    if (gamebean != null) hideWaiting();
                    break;
                case 2:
                    // On failure the waiting view is hidden only if the detail side has already
                    // answered, then a network error toast is shown.
                    if (dmReqcomple && pagerManagerReqcomple) {
                        hideWaiting();
                    }
                    // 请求失败
                    ToastUtils.showErrorToast(R.string.toast_net_error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press itself, the screen stays open.
        if (gameBackgroundVideo != null && gameBackgroundVideo.onBackPressed()){
            return;
        }
        super.onBackPressed();
        // If MainActivity.thisActivity is null, MainActivity is started first so leaving the
        // detail screen goes to the main screen.
        if (MainActivity.thisActivity == null) {
            UIUtils.gotoActivity(MainActivity.class);
            finish();
        } else {
            finish();
        }
        // Cleared so a later detail screen does not try to finish this one.
        thisActivity = null;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only pageType is saved across recreation; other state is rebuilt from the intent and new
        // requests.
        outState.putInt("pageType", pageType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        pageType = savedInstanceState.getInt("pageType", 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Applies the light theme used on every detail branch: white panel and toolbar, orange
     * accents, dark report icon and a visible bottom bar.
     */
    private void colorToWhite() {
        GradientDrawable gamePanelgd = new GradientDrawable();
        gamePanelgd.setColor(Color.WHITE);
        float dpTopTop = CommonUtils.dpToPx(this, 20);
        // The radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded by 20 dp.
        gamePanelgd.setCornerRadii(new float[]{dpTopTop, dpTopTop, dpTopTop, dpTopTop, 0, 0, 0, 0});
        gamePanelLL.setBackground(gamePanelgd);
        // Removes any top offset that getColorIntValue's 20 dp margin would add, so the panel sits
        // flush on the white theme.
        margin(dTPanel, 0, 0, 0, 0);
        dTPanel.setBackgroundColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.WHITE);
        mGameDetailTitle.setTextColor(getResources().getColor(R.color.black));
        GradientDrawable bottomBarGd = new GradientDrawable();
        bottomBarGd.setColor(Color.WHITE);
        float dpTopTopBottomBar = CommonUtils.dpToPx(this, 10);
        bottomBarGd.setCornerRadii(new float[]{dpTopTopBottomBar, dpTopTopBottomBar, dpTopTopBottomBar, dpTopTopBottomBar, 0, 0, 0, 0});
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundColor(Color.WHITE);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.cmmn_orange));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.gray66));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.cmmn_orange));
        gameShareImg.setBackgroundResource(R.drawable.game_detail_share_orange);
        gameShareTV.setTextColor(getResources().getColor(R.color.cmmn_orange));
        gameReportImg.setBackgroundResource(R.drawable.game_detail_report_black);
        gameReportTV.setTextColor(getResources().getColor(R.color.cmmn_black));
        downloadBtn.setBackground(getResources().getDrawable(R.drawable.btn_orange_solid_rect48));
        shortCutBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_solid_rect48));
        // The progress color matches the orange button background set just above.
        downloadBtn.setDownloadColor(getResources().getColor(R.color.cmmn_orange));
    }

    public void margin(View view, int left, int top, int right, int bottom) {
        // Values are in dp and converted to pixels; views without margin-capable layout params are
        // left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(CommonUtils.dip2px(this, left), CommonUtils.dip2px(this, top),
                    CommonUtils.dip2px(this, right), CommonUtils.dip2px(this, bottom));
            view.requestLayout();
        }
    }

    /**
     * 加载游戏背景图片
     *
     * @param gameBgPic
     */
    private void initBackgroundColor(String gameBgPic) {

        // Glide refuses to start a load for a destroyed activity, so a detail that arrives after
        // finishing is ignored.
        if (isDestroy(GameDetailActivity.this)) {
            return;
        }
        gameBackgroundImg.setVisibility(View.VISIBLE);
        // The listener keeps the bitmap in currenBackGround, and returning false from both
        // callbacks lets Glide still set the view and handle failures as usual.
        Glide.with(this).asBitmap().load(gameBgPic).apply(new RequestOptions().placeholder(R.drawable.default_icon2)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                currenBackGround = resource;
                return false;
            }
        }).into(gameBackgroundImg);
    }

    private void getColorIntValue(Bitmap currenBackGround) {
        // Palette runs off the main thread and calls back with the swatches; a null palette leaves
        // the theme unchanged.
        Palette.from(currenBackGround).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    Palette.Swatch vibrantSwatch = palette.getLightVibrantSwatch();
                    Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                    // The panel moves down 20 dp and becomes transparent so the background picture
                    // shows through above it.
                    margin(dTPanel, 0, 20, 0, 0);
                    dTPanel.setBackgroundColor(getResources().getColor(R.color.transparent));
                    GradientDrawable backPanelGd = new GradientDrawable();
                    int rgb = 0;
                    // The muted swatch sets the base color, falling back to
                    // game_detail_background, and the light vibrant swatch sets the accents,
                    // falling back to cmmn_orange.
                    if (mutedSwatch != null) {
                        rgb = mutedSwatch.getRgb();
                    } else {
                        rgb = getResources().getColor(R.color.game_detail_background);
                    }
                    int vibrantRgb = 0;
                    if (vibrantSwatch != null) {
                        vibrantRgb = vibrantSwatch.getRgb();
                    } else {
                        vibrantRgb = getResources().getColor(R.color.cmmn_orange);
                    }

                    backPanelGd.setColor(rgb);
                    float dpTopTop = 20;
                    backPanelGd.setCornerRadii(new float[]{dpTopTop, dpTopTop, dpTopTop, dpTopTop, 0, 0, 0, 0});
                    searchBtn.setBackgroundResource(R.drawable.act_search_white);
                    tabLayout.setTextSelectColor(vibrantRgb);
                    tabLayout.setTextUnselectColor(Color.WHITE);
                    tabLayout.setIndicatorColor(vibrantRgb);
                    ibtnLoad.setBackgroundResource(R.drawable.act_load_white);
                    bottomBar.setVisibility(View.VISIBLE);
                    // The bottom bar uses a 10% darker shade of the base color, computed by
                    // colorBurn.
                    bottomBar.setBackgroundColor(colorBurn(rgb));
                    gameShareImg.setBackgroundResource(R.drawable.game_detail_share_white);
                    gameShareTV.setTextColor(Color.WHITE);
                    gameReportImg.setBackgroundResource(R.drawable.game_detail_report_white);
                    gameReportTV.setTextColor(Color.WHITE);
                    GradientDrawable downloadBtnGd = new GradientDrawable();
                    downloadBtnGd.setColor(vibrantRgb);
                    // The radius is in pixels, not dp, so the button's rounding varies with screen
                    // density.
                    downloadBtnGd.setCornerRadius(48);
                    downloadBtn.setBackground(downloadBtnGd);
                    downloadBtn.setDownloadColor(vibrantRgb);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the refresh handle added in onCreate and releases the player, which onResume
        // and onPause only resumed and paused.
        AppManagerCenter.removeDownloadRefreshHandle(listener);
        gameBackgroundVideo.release();
    }

    /**
     * Serves the views of the BasePager objects in pagers, with titles from content; both lists
     * belong to the activity and are filled here only once.
     */
    private class GameDetailAdapter extends PagerAdapter {

        public void setData(GameBean gameBean, String newsUrl, String tacticsUrl, String bbsUrl, String bibleUrl) {
            // Pages are built at most once per screen; later calls, such as after a reload, keep
            // the first set of tabs.
            if (content.size() != 0 || pagers.size() != 0) return;
            int i = 0;
            content.add(res.getString(R.string.gamedetail_brief_title));
            fromMap.put(DETAIL_INFO, i);
            // Info is always tab 0 and receives the raw related-games list, before the trimming
            // below.
            gameDetailPager = new GameDetailInfoPager(GameDetailActivity.this, gamecode, gamebean, relativeGames);
            if (gameBean.gameBgPic != null) {
                gameDetailPager.setHasBackgroundPic(hasBackgroundPic);
            }
            pagers.add(gameDetailPager);

            // Pages built below, such as server list, news and bible, receive the trimmed list
            // instead.
            relativeGames = relativeMoreGame(relativeGames);

            // The gift tab shifts the later indices by one but gets no fromMap key, so no entry
            // path can open it directly.
            if (gifts != null && gifts.size() > 0) {// 假如有礼品数据
                i++;
                content.add(res.getString(R.string.game_gifts));
                gameDatailGiftPager = new GameDatailGiftPager(GameDetailActivity.this, gifts);
                gameDatailGiftPager.setHasBackgroundPic(hasBackgroundPic);
                pagers.add(gameDatailGiftPager);
            }
            i++;
            content.add(res.getString(R.string.game_comment_title));
            fromMap.put(DETAIL_COMMENT, i);
            commentPager = new GameDetailCommentPager(GameDetailActivity.this, gamecode, gamebean, gamepkgName,
                    GameDetailActivity.this, i, fromOtherSearch);
            pagers.add(commentPager);
            // At this point the count covers only info, the optional gift page and comments, so 2
            // or 3.
            commentPager.setPagersCount(pagers.size());
            if (!TextUtils.isEmpty(gameBean.gameServerListUrl)) {
                i++;
                content.add(res.getString(R.string.gamedetail_server));
                fromMap.put(DETAIL_SERVICE, i);
                GameDetailServerListPager serverListPager = new GameDetailServerListPager(GameDetailActivity.this, gameBean.gameServerListUrl,
                        gamebean, relativeGames);
                pagers.add(serverListPager);
            }


            // A news page is added only when newsUrl starts with "http", and its index is
            // remembered for the news-seen handling in the tab listener.
            if (isUrl(newsUrl)) {
                i++;
                newsPageId = i;
                content.add(res.getString(R.string.gamedetail_news));
                fromMap.put(DETAIL_NEWS, i);
                pagers.add(new GameDetailNewsPager(GameDetailActivity.this, newsUrl, gamebean, relativeGames));

            }

            if (isUrl(bibleUrl)) {
                i++;
                content.add(res.getString(R.string.gamedetail_bible));
                fromMap.put(DETAIL_BIBLE, i);
                biblePager = new GameDetailBiblePager(GameDetailActivity.this, bibleUrl, gamebean, relativeGames);
                pagers.add(biblePager);
            }

            // The tab strip gets one entry per title, so its indices match pagers and the
            // ViewPager.
            for (int j = 0; j < content.size(); j++) {
                mTabEntities.add(new GiftTabEntity(content.get(j)));
            }
            tabLayout.setTabData(mTabEntities);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With the offscreen limit set to the page count this rarely runs; it detaches the
            // same view instantiateItem attached.
            container.removeView(pagers.get(position).getView());
        }

        @Override
        public View instantiateItem(ViewGroup container, int i) {
            // The page's view is also the key object, which isViewFromObject then matches by
            // identity.
            container.addView(pagers.get(i).getView());
            return pagers.get(i).getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (content == null || content.size() == 0) {
                return "";
            }
            // The modulo keeps any position inside the title list; an empty list yields "".
            return content.get(position % content.size());
        }

        @Override
        public int getCount() {
            if (content == null) return 0;
            return content.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Scales each channel by 0.9 and rounds down, dropping alpha: 0x804020 gives 115, 57, 28, that
     * is 0xFF73391C.
     */
    private int colorBurn(int RGBValues) {
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * 0.9);
        green = (int) Math.floor(green * 0.9);
        blue = (int) Math.floor(blue * 0.9);
        return Color.rgb(red, green, blue);
    }

    private int colorBurnHigh(int RGBValues) {
        int red = RGBValues >> 32 & 0xFF;
        int green = RGBValues >> 16 & 0xFF;
        int blue = RGBValues >> 8 & 0xFF;
        red = (int) Math.floor(red * 0.9);
        green = (int) Math.floor(green * 0.9);
        blue = (int) Math.floor(blue * 0.9);
        return Color.rgb(red, green, blue);
    }

    /**
     * The same 10% darkening as colorBurn, with alpha 179, about 70% opacity.
     */
    private int colorAlpha(int RGBValues) {
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * 0.9);
        green = (int) Math.floor(green * 0.9);
        blue = (int) Math.floor(blue * 0.9);
        return Color.argb(179, red, green, blue);
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices rely on the null and isFinishing
        // checks.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    public void gameDetailShowDialog(DialogFragment dialog, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removing an existing dialog with the same tag in the same transaction keeps at most one
        // dialog per tag.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialog, tag);
        try {
            // Allowing state loss lets dialogs open from callbacks that arrive after
            // onSaveInstanceState; any other exception is logged instead of thrown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            JLog.e("Dialog", "exception when showDialog");
        }
    }

    private void createShortCut(GameBean gameBean){
        // Below API 8 the shortcut goes through the launcher's install broadcast; every newer
        // device takes the ShortcutManager branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.prinorio.gamecenter.H5GamePlayActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("h5_game_url", gameBean.gameDownloadUrl);
            Intent installShortcutIntent = new Intent();
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcut_icon));
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, gameBean.gameName);
            installShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(installShortcutIntent);
        } else {
            Log.e("shortCut","添加快捷方式");
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // ShortcutManager requires API 26, which the button's visibility check in
            // initIndicator guarantees; launchers that cannot pin shortcuts are skipped silently.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Log.e("shortCut","添加快捷方式2");
                Intent intent = new Intent(GameDetailActivity.this, H5GamePlayActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("h5_game_url", gameBean.gameDownloadUrl);
                // The game code serves as the shortcut id, so pinning the same game again reuses
                // the same id; the shortcut opens H5GamePlayActivity with the game's URL.
                ShortcutInfo info = new ShortcutInfo.Builder(GameDetailActivity.this, gameBean.gameCode)
                        .setShortLabel(gameBean.gameName)
                        .setLongLabel(gameBean.gameName)
                        .setIcon(Icon.createWithResource(GameDetailActivity.this, R.drawable.shortcut_icon))
                        .setIntent(intent)
                        .build();
                Intent pinnedShortcutCallbackIntent = new Intent(thisActivity, GameDetailShortCutCallBackReceiver.class);


                // The pending broadcast is how the launcher reports a successful pin back to
                // GameDetailShortCutCallBackReceiver.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(thisActivity, 0, pinnedShortcutCallbackIntent, 0);


                shortcutManager.requestPinShortcut(info, pendingIntent.getIntentSender());
            }
        }
        // The result dialog opens on every path, whether pinning was supported or not; its
        // positive button opens ShortcutTipActivity through doPositiveClick.
        gameDetailShowDialog(TextJDialog.newInstance(MainApplication.curActivityContext.getString(R.string.add_shortcut_result_title), MainApplication.curActivityContext.getString(R.string.add_shortcut_result_tip),MainApplication.curActivityContext.getString(R.string.add_shortcut_ok),MainApplication.curActivityContext.getString(R.string.back),true),H5GAME_ADD_SHORTCUT_RESULT_DIALOG);
    }


    /**
     * Target of the pin callback intent; onReceive does nothing.
     */
    class GameDetailShortCutCallBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 快捷方式创建结果回调
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_ALL is also the request code passed to UIUtils.doLogin.
        if (requestCode == REQUEST_ALL) {
            try {
                super.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resumes the background video after any permission result, whatever the request code.
        gameBackgroundVideo.resume();
    }
}
