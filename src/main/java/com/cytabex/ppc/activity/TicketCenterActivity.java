/*
 * Shows the coupon center: a refreshable, pageable list of coupon groups fetched through
 * TicketCenterMgr, with per-coupon receive actions sent through TicketReceivedMgr. Scrolling the
 * page fades the title bar from a transparent bar with white text to an opaque white bar with
 * black text. initView wires the adapter and refresh listeners, and initData then starts the list
 * and excluded-game requests. Both responses arrive in DataManagerCallBack instances. The
 * uiCallBack reads updateState to decide whether a result replaces the list or is appended to it.
 * Font scaling is pinned to 1 so layouts keep their designed sizes.
 */
package com.cytabex.ppc.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.CouponData;
import com.prinorio.beans.TicketUnavailableGameListData;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.ui.adapter.TicketCenterRecycleViewAdapter;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.datamgr.TicketCenterMgr;
import com.prinorio.ui.datamgr.TicketReceivedMgr;
import com.prinorio.ui.datamgr.TicketUnavailableGameListMgr;
import com.prinorio.ui.dialog.CustomTransparentWaitingDialog;
import com.prinorio.ui.dialog.CustomWaitingDialog;
import com.prinorio.ui.dialog.TicketUnavailableGameDialog;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.DisplayUtil;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cytabex.ppc.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class TicketCenterActivity extends RootActivity {

    /**
     * Holds the most recently resumed instance, set in onResume and cleared in onBackPressed; a
     * newly created instance uses it to finish the previous one.
     */
    public static TicketCenterActivity thisActivity;

    /**
     * Sent as the game code with both the list request and every receive request.
     */
    private String GAME_CODE = "system";
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout toolbarRl;
    private RecyclerView recyclerView;
    private TicketCenterRecycleViewAdapter ticketCenterRecycleViewAdapter;
    /**
     * Backing list handed to the adapter; it is cleared on an UPDATE result and appended to on a
     * LOADMORE result.
     */
    private ArrayList<GameCenterCoupon> gameCenterCoupons = new ArrayList<>();
    private ArrayList<Coupon> ticketInfoList = new ArrayList<>();
    private NestedScrollView nestedScrollView;
    private RelativeLayout ticketCenterTitleBar;
    private ImageView headBackgroundImg;
    private TextView ticketCenterTitle;
    private ImageButton imageButton;
    private TextView myTicketTv;
    private ProgressBar loadingViewPb;
    private View net_error_rl;
    private TextView noMoreTv;
    private Button reload_btn;

    /**
     * Scroll distance over which the title bar fades: header image height minus title bar height,
     * measured once after the first layout.
     */
    private int alphaMaxOffset;

    private TicketUnavailableGameDialog ticketUnavailableGameDialog;

    /**
     * Extra key put on the result intent after a successful receive, so a caller that started this
     * screen for a result can detect it.
     */
    public static final String TICKET_RECEIVE_SUCCESS = "ticket_receive_succcess";
    private boolean receiveTicketSuccess = false;
    /**
     * Position and coupon code of the last tapped coupon, stored before the login check so the
     * receive callback can locate the coupon when the response arrives.
     */
    private int curPosition;
    private long curCouponCode;
    private TicketUnavailableGameListMgr ticketUnavailableGameListMgr;
    private TicketCenterMgr ticketCenterMgr;
    private TicketReceivedMgr ticketReceivedMgr;
    /**
     * Game names filled by unavailableGameCallBack and joined for the excluded-games dialog.
     */
    private List<String> unavailableGameList = new ArrayList<>();

    /**
     * Either UPDATE or LOADMORE; set just before each list request and read in uiCallBack to
     * choose between replacing and appending.
     */
    private int updateState;
    private int UPDATE = 1;
    private int LOADMORE = 2;

    /**
     * Values compared against the verifiedState the adapter reports for a tapped coupon.
     */
    private static int VERIFIED_AVAILABLE = 1;
    private static int VERIFIED_RECEIVED = 2;
    private static int VERIFIED_FINISHED = 3;

    /**
     * Views are looked up before initData runs, because the data callbacks touch
     * smartRefreshLayout and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_center);
        initToolBar();
        initView();
        initData();
        // A still-registered older instance is finished, so only one coupon center stays on the
        // back stack.
        if (thisActivity != null) {
            thisActivity.finish();
        }

        // Heights are zero until layout, so the fade range is computed in the first global layout
        // pass and the scroll listener is attached only after that.
        headBackgroundImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the offset is measured once and the scroll listener
                // is not attached again on later layouts.
                headBackgroundImg.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                alphaMaxOffset = headBackgroundImg.getHeight() - ticketCenterTitleBar.getHeight();
                Log.e("imageview", "height: " + headBackgroundImg.getHeight());

                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The back icon switches after a third of the fade range; with a 600 px
                        // header and 150 px bar the range is 450, so the switch happens at scrollY
                        // 151.
                        if (scrollY > alphaMaxOffset / 3) {
                            imageButton.setImageResource(R.drawable.act_back);
                        } else {
                            imageButton.setImageResource(R.drawable.abc_vector_test);
                        }

                        if (scrollY >= 0 && scrollY < alphaMaxOffset) {
                            // The ratio uses integer division before it is converted to float; at
                            // scrollY 150 of 450 it is 100*150/450 = 33, so the text is about a
                            // third of the way from white to black.
                            ticketCenterTitle.setTextColor(getColorChanges(Color.WHITE, Color.BLACK, 100 * scrollY / alphaMaxOffset));
                            myTicketTv.setTextColor(getColorChanges(Color.WHITE, Color.BLACK, 100 * scrollY / alphaMaxOffset));
                            // Alpha grows linearly from 0 to 255; at scrollY 150 of 450 it is
                            // 255*150/450 = 85.
                            ticketCenterTitleBar.setBackgroundColor(Color.argb(255 * scrollY / alphaMaxOffset, 255, 255, 255));
                        } else if (scrollY >= alphaMaxOffset) {
                            ticketCenterTitleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            ticketCenterTitle.setTextColor(Color.BLACK);
                            myTicketTv.setTextColor(Color.BLACK);
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the title bar extend under the status bar: its height becomes 45 dp plus the status
     * bar height, and its top padding keeps its contents below the status bar. Failures are only
     * printed.
     */
    protected void initToolBar() {
        try {
            toolbarRl = findViewById(R.id.ticket_center_title_bar_rl);
            if (toolbarRl != null) {
                int statusBarHeight = getStatusBarHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    openAndroidLStyle();
                    toolbarRl.getLayoutParams().height = DisplayUtil.dip2px(this,
                            45) + statusBarHeight;
                    toolbarRl.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Lollipop and later, draws a transparent status bar over full-screen layout with the
     * light-status-bar flag set. On KitKat it falls back to a translucent status bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void openAndroidLStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Reads the platform dimension status_bar_height from the system resources and returns it in
     * pixels.
     */
    public int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.ticket_center_rcy);
        nestedScrollView = findViewById(R.id.ticket_center_nest);
        ticketCenterTitleBar = findViewById(R.id.ticket_center_title_bar_rl);
        headBackgroundImg = findViewById(R.id.ticket_center_head_background_img);
        ticketCenterTitle = findViewById(R.id.ticket_center_title_tv);
        imageButton = findViewById(R.id.ticket_center_back_btn);
        myTicketTv = findViewById(R.id.my_ticket_title_tv);
        loadingViewPb = findViewById(R.id.loading_view_pb);
        noMoreTv = findViewById(R.id.no_more_tv);
        net_error_rl = findViewById(R.id.net_error_rl);
        reload_btn = findViewById(R.id.reload_btn);
        // Retry from the network-error panel hides the panel, shows the spinner and requests the
        // first page again.
        reload_btn.setOnClickListener(v -> {
            net_error_rl.setVisibility(View.GONE);
            loadingViewPb.setVisibility(View.VISIBLE);
            getTicketList();
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myTicketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.gotoActivity(MyTicketActivity.class);
            }
        });

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setDragRate(0.9f);
        smartRefreshLayout.setEnableNestedScroll(true);
        // Lets the user pull up to load more even when the first page does not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTicketList();
            }
        });

        // Asks the manager for the next page only while it reports more. Otherwise load-more is
        // ended after 1000 ms and flagged as having no more data.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMoreData()) {
                    updateState = LOADMORE;
                    ticketCenterMgr.requestMore();
                } else {
                    smartRefreshLayout.finishLoadMore(1000, true, true);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.canScrollVertically();
        recyclerView.setLayoutManager(linearLayoutManager);

        // Adapter taps are routed back here: a receive tap goes to checkTicketReceive, and a game
        // tap opens the game detail page.
        ticketCenterRecycleViewAdapter = new TicketCenterRecycleViewAdapter<>(this, 0);
        recyclerView.setAdapter(ticketCenterRecycleViewAdapter);
        ticketCenterRecycleViewAdapter.setTicketReceiveOnclickListener(new TicketCenterRecycleViewAdapter.TicketReceiveOnclickListener() {
            @Override
            public void ticketReceive(int position, long couponCode, int verifiedState) {
                checkTicketReceive(position, couponCode, verifiedState);
            }
        });

        ticketCenterRecycleViewAdapter.setGameDetailOnclickListener(new TicketCenterRecycleViewAdapter.GameDetailOnclickListener() {
            @Override
            public void gotoGameDetail(String gameCode, String gameName, String gameIcon, String gameExtra) {
                UIUtils.gotoGameDetail(gameCode, gameName, gameIcon, gameExtra);
            }
        });

        // A new dialog is built on each tap from the current contents of unavailableGameList.
        ticketCenterRecycleViewAdapter.setTicketUnavailableGameOnclidkListener(new TicketCenterRecycleViewAdapter.TicketUnavailableGameOnclidkListener() {
            @Override
            public void checkUnavailableGame() {
                ticketUnavailableGameDialog = new TicketUnavailableGameDialog(TicketCenterActivity.this);
                // Names are joined with "、" and no trailing separator: ["A","B","C"] gives
                // "A、B、C". An empty list gives an empty string.
                String unavailableGameStr = "";
                if (unavailableGameList.size() != 0) {
                    for (int i = 0; i < unavailableGameList.size(); i++) {
                        if (i == unavailableGameList.size() - 1) {
                            unavailableGameStr += unavailableGameList.get(i);
                        } else {
                            unavailableGameStr += unavailableGameList.get(i) + "、";
                        }
                    }
                }
                ticketUnavailableGameDialog.showUnavailableGameDlg(unavailableGameStr, "当前不适用游戏", null);
            }
        });

    }

    /**
     * Both requests start together, and their results arrive separately through uiCallBack and
     * unavailableGameCallBack.
     */
    private void initData() {
        getTicketList();
        getUnavailableGameList();
    }

    /**
     * Receives every list page, first or later, and switches on reason.
     */
    DataManagerCallBack uiCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int reason, int fromCache, int action, Object data) {
            // The waiting dialog and both refresh and load-more animations are ended for every
            // reason, so neither gesture stays spinning after an error.
            CustomWaitingDialog.dismissWaitDlg();
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
            // Reason -2 carries a coupon group list. An empty list changes nothing, so existing
            // rows and visibility stay as they were.
            if (reason == -2) {
                if (data != null) {
                    List<GameCenterCoupon> tempList = (List<GameCenterCoupon>) data;
                    loadingViewPb.setVisibility(View.GONE);
                    if (tempList.size() != 0) {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        // A pull-to-refresh or initial load replaces the rows, and a load-more
                        // appends to them.
                        if (updateState == UPDATE) {
                            gameCenterCoupons.clear();
                        }
                        gameCenterCoupons.addAll(tempList);
                        ticketCenterRecycleViewAdapter.setData(gameCenterCoupons, -1, -1);
                    }
                }
            } else if (reason == -3) {
                // Reason -3 hides the list and shows the no-more text in its place.
                loadingViewPb.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
            } else if (reason == 403) {
                // With nothing loaded yet the full error panel with retry is shown; with rows on
                // screen only a toast appears, so the list stays visible.
                loadingViewPb.setVisibility(View.GONE);
                if (gameCenterCoupons.size() == 0) {
                    net_error_rl.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showSingleToast(TicketCenterActivity.this,
                            R.string.net_error_connect);
                }
            } else if (reason == 90030000 || reason == 90030007) {
                // These two codes only hide the spinner and show the login-expired toast.
                loadingViewPb.setVisibility(View.GONE);
                CommonUtils.showSingleToast(TicketCenterActivity.this, "您的登录已过期，请重新登录！");
            }
        }
    };


    /**
     * Only reason 100 with a non-empty list appends names, and nothing clears the list first.
     */
    DataManagerCallBack unavailableGameCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int reason, int fromCache, int action, Object data) {
            if (data != null) {
                TicketUnavailableGameListData objData = (TicketUnavailableGameListData) data;
                List<String> myAvailableGameList = objData.myAvailableGameList;
                if (reason == 100 && myAvailableGameList != null && myAvailableGameList.size() != 0) {
                    unavailableGameList.addAll(myAvailableGameList);
                }
            }
        }
    };

    /**
     * The manager is created once and reused, so later calls and requestMore share its paging
     * state. Each call resets updateState to UPDATE so the result replaces the list.
     */
    private void getTicketList() {
        if (ticketCenterMgr == null) {
            ticketCenterMgr = new TicketCenterMgr(this, GAME_CODE, uiCallBack);
        }
        updateState = UPDATE;
        ticketCenterMgr.request();
    }

    /**
     * Flow for a receive tap: store the target, require login, reject received or exhausted
     * coupons locally, then send the receive request and show a waiting dialog.
     */
    private void checkTicketReceive(int position, long couponCode, int state) {
        Log.e("刷新数据", "position" + position);
        this.curPosition = position;
        this.curCouponCode = couponCode;
        if (!MainApplication.isLogin()) {
            gotoLoginActivity();
            return;
        }
        // Any state other than received or finished is sent to the server.
        if (state == VERIFIED_RECEIVED) {
            ToastUtils.showToast("您已经领取过了哦");
            return;
        } else if (state == VERIFIED_FINISHED) {
            ToastUtils.showToast("很抱歉，代金券已经领光了");
            return;
        }

        // The manager keeps the callback passed on its first creation, so later taps run that
        // first callback. It reads the target from the fields through getCurPosition and
        // getCouponCode at response time rather than capturing arguments.
        DataManagerCallBack receivedCallBack = new DataManagerCallBack() {
            @Override
            public void onBack(int reason, int fromCache, int action, Object data) {
                CustomTransparentWaitingDialog.dismissWaitDlg();

                if (reason == 100) {
                    if (data != null) {
                        CouponData tempData = (CouponData) data;
                        int responseCode = tempData.reponseCode;
                        int couponIndex = -1;
                        // Response code 200 marks success and sets RESULT_OK with the success
                        // extra. Any other code shows the server's message, but the local coupon
                        // is still updated below.
                        if (responseCode == 200) {
                            Intent intent = new Intent();
                            intent.putExtra(TICKET_RECEIVE_SUCCESS, "receive_succcess");
                            TicketCenterActivity.this.setResult(Activity.RESULT_OK, intent);
                            receiveTicketSuccess = true;
                            ToastUtils.showToast("恭喜您，代金券领取成功，快去我的代金券看看吧！");
                        } else {
                            CommonUtils.showSingleToast(TicketCenterActivity.this, tempData.responseMsg);
                        }
                        // Finds the tapped coupon by code within its group. Its receive type,
                        // quota and remaining count are copied from the returned coupon.
                        // couponIndex stays -1 when no code matches or no coupon was returned.
                        List<Coupon> curCoupons = gameCenterCoupons.get(getCurPosition()).getCouponList();
                        Log.e("curCoupons", curCoupons.toString());
                        for (int i = 0; i < curCoupons.size(); i++) {
                            if (curCoupons.get(i).getCouponCode().equals(getCouponCode())) {
                                if (tempData.coupon != null) {
                                    Log.e("recieve", tempData.coupon.toString());
                                    curCoupons.get(i).setReceiveType(tempData.coupon.getReceiveType());
                                    curCoupons.get(i).setCouponQuotaNum(tempData.coupon.getCouponQuotaNum());
                                    curCoupons.get(i).setCouponRemainNum(tempData.coupon.getCouponRemainNum());
                                    couponIndex = i;
                                }
                            }
                        }
                        Log.e("刷新数据", "当前position" + getCurPosition());
                        // Passing the group position and coupon index tells the adapter which row
                        // changed; the initial load passes -1, -1.
                        ticketCenterRecycleViewAdapter.setData(gameCenterCoupons, getCurPosition(), couponIndex);
                    }

                } else if (reason == 90030000 || reason == 90030007) {
                    CommonUtils.showSingleToast(TicketCenterActivity.this, "您的登录已过期，请重新登录！");
                } else {
                    CommonUtils.showSingleToast(TicketCenterActivity.this, "代金券领取失败！");
                }
            }
        };

        // The request is sent before the dialog is shown; the callback dismisses it on every
        // reason.
        if (ticketReceivedMgr == null) {
            ticketReceivedMgr = new TicketReceivedMgr(receivedCallBack);
        }
        ticketReceivedMgr.doReceivedTicket(GAME_CODE, couponCode);
        CustomTransparentWaitingDialog.showWaitDlg(this);
    }

    private int getCurPosition() {
        return curPosition;
    }

    private long getCouponCode() {
        return curCouponCode;
    }


    private void getUnavailableGameList() {
        if (ticketUnavailableGameListMgr == null) {
            ticketUnavailableGameListMgr = new TicketUnavailableGameListMgr(unavailableGameCallBack);
        }


        ticketUnavailableGameListMgr.getUnavailableGameList();

    }

    /**
     * False until the first list request has created the manager.
     */
    public boolean hasMoreData() {
        if (ticketCenterMgr != null) {
            return ticketCenterMgr.hasMore();
        }
        return false;
    }


    /**
     * Required by RootActivity; this screen handles its data through its own callbacks instead.
     */
    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {

    }

    /**
     * Registers this instance so the next created instance can finish it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        thisActivity = this;
    }

    /**
     * Without a network connection only a toast is shown. Otherwise login opens with an extra
     * naming the coupon receive as its origin.
     */
    public void gotoLoginActivity() {
        if (!ClientInfo.netIsConnect()) {
            ToastUtils.showToast(R.string.toast_net_error);
            return;
        }
        Intent intent = new Intent(TicketCenterActivity.this, LoginActivity.class);
        intent.putExtra("login_from", "领取代金券");
        startActivity(intent);
    }

    /**
     * If MainActivity has no live instance it is opened first, so leaving here does not exit the
     * app. The static reference is cleared on both paths.
     */
    @Override
    public void onBackPressed() {
        if (MainActivity.thisActivity == null) {
            UIUtils.gotoActivity(MainActivity.class);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
        thisActivity = null;
    }

    /**
     * Null, finishing or destroyed all count as destroyed. isDestroyed is checked only from API
     * 17, where it exists.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 颜色值渐变
     * @param startColor 渐变的起始颜色
     * @param endColor   渐变后的颜色
     * @param ratio      渐变值 0-100
     */
    public int getColorChanges(int startColor, int endColor, float ratio) {
        // Each RGB channel moves linearly from start to end by ratio/100, and the result is
        // truncated to int with alpha forced opaque. White to black at 50 gives 255 - 127.5 =
        // 127.5, truncated to 127, so the color is rgb(127,127,127).
        int finalColor;
        float resultRed = Color.red(startColor);
        float resultGreen = Color.green(startColor);
        float resultBlue = Color.blue(startColor);
        // Differences are negative when the end channel is darker; white to black gives -255 per
        // channel.
        float diffRed = Color.red(endColor) - resultRed;
        float diffGreen = Color.green(endColor) - resultGreen;
        float diffBlue = Color.blue(endColor) - resultBlue;
        // 根据比例，算出颜色值。
        resultRed = resultRed + ((diffRed / 100) * ratio);
        resultGreen = resultGreen + ((diffGreen / 100) * ratio);
        resultBlue = resultBlue + ((diffBlue / 100) * ratio);


        // 转为int类型
        int finalRed = (int) resultRed;
        int finalGreen = (int) resultGreen;
        int finalBlue = (int) resultBlue;
        // 转换为int颜色值
        finalColor = Color.rgb(finalRed, finalGreen, finalBlue);
        return finalColor;
    }

    /**
     * A font-scale change reapplies the scale-1 override through getResources before the default
     * handling runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Whenever the current resources carry a font scale other than 1, a configuration with scale 1
     * is applied. Before Android N the returned resources are updated in place.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createConfigurationContext(newConfig);
            } else {
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * The base context is wrapped in one built with font scale 1, so every resource lookup in this
     * activity starts unscaled regardless of the system font size setting.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        config.fontScale = 1;
        Context newContext = newBase.createConfigurationContext(config);
        super.attachBaseContext(newContext);
    }

    @Override
    public String getActivityName() {
        return "TicketCenterActivity";
    }
}
