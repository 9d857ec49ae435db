/*
 * Builds and drives the info tab of a game detail screen. The constructor shows a waiting
 * indicator and starts a coupon list request. onCreateView inflates the layout and wires the
 * panels, the tags grid and a horizontal coupon RecyclerView, and onActivityCreated fills the
 * publisher, description, about, screenshot and recommendation panels from the GameBean passed in.
 * Coupon results arrive through onBack, which rebuilds the coupon adapter or, right after a claim,
 * rebinds only the tapped row. The fields currentPosition and updateTicketState carry state from a
 * claim tap to the next list response.
 */
package com.prinorio.ui.pager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinorio.beans.GameBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.Coupon;
import com.prinorio.ui.adapter.TagsAdapter;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.datamgr.GameDetailPagerManager;
import com.prinorio.ui.datamgr.TicketCenterMgr;
import com.prinorio.ui.datamgr.TicketReceivedMgr;
import com.prinorio.ui.datamgr.TicketStoreMgr;
import com.prinorio.ui.dialog.CustomTransparentWaitingDialog;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.GameDetailAboutPannel;
import com.prinorio.ui.widget.GameDetailBriefPanel;
import com.prinorio.ui.widget.GameDetailCPPanel;
import com.prinorio.ui.widget.GameDetailCoverPanel;
import com.prinorio.ui.widget.GameDetailRecommendPanel;
import com.prinorio.ui.widget.ScrollListView;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.cytabex.ppc.MainApplication;
import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.GameDetailActivityNew;
import com.cytabex.ppc.activity.RootActivity;
import com.cytabex.ppc.widgets.RecycleViewSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 游戏详情页
 */

public class GameDetailInfoPager extends BasePager {
    /**
     * Returns true when the activity is null, finishing, or already destroyed. Because && binds
     * tighter than ||, the SDK check only gates the isDestroyed call, which does not exist before
     * API 17.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
    /**
     * Tag given to showDialog for the login prompt and compared in doPositiveClick to tell which
     * dialog's positive button was pressed.
     */
    private final static String LOGIN_DIALOG = "login_dialog";


    private GameDetailPagerManager dm;
    private GameDetailCoverPanel coverPanel;
    private GameDetailAboutPannel aboutPanel;
    private GameDetailBriefPanel briefPanel;
    private NestedScrollView scrollView;
    private GameBean gameBean;
    private ArrayList<GameBean> relativeGames;
    private GameDetailActivity detailActivity;
    private GridView tagsGV;
    private TagsAdapter tagsAdapter;
    private String gameCode;

    private ImageButton addToFavorIBtn;

    private  GameDetailCPPanel cpPanel;//发布人
    private  GameDetailRecommendPanel recommendPanel;//推荐列表

    private TextView ticketTitleTV;         //优惠券布局区标题
    private ScrollListView ticketLV;
    private LinearLayout gameDetailTicketLl;
    private RecyclerView gameDetailTicketRecy;

    private TicketCenterMgr ticketCenterMgr;
    private TicketReceivedMgr ticketReceivedMgr;
    private List<Coupon> ticketInfoList = new ArrayList<Coupon>();
    private CommonAdapter ticketAdapter;
    /**
     * Adapter position of the coupon whose claim button was last tapped. At -1, setData does not
     * scroll, and onBack uses this position to rebind a single row.
     */
    private int currentPosition = -1;                   //领取代金券之后记录领取location

    /**
     * Passed as-is to the publisher, brief and recommendation panels to choose their styling. It
     * is read when onActivityCreated fills those panels, so a setHasBackgroundPic call made after
     * that does not restyle them.
     */
    private int hasBackgroundPic = 0;

    /**
     * Set to true when a claim response triggers a new list request, and reset at the end of every
     * onBack, so only the first list callback after a claim takes the single-row refresh path.
     */
    private boolean updateTicketState = false;          //领取后重新请求列表时只刷新当前条目

    private TicketStoreMgr mStoreMgr;

    /**
     * TicketCenterMgr receives this pager as its callback, so the coupon list comes back through
     * onBack. The request starts here, before onCreateView has built any views. The value 2 is
     * passed through unchanged.
     */
    public GameDetailInfoPager(RootActivity activity, String gameCode, GameBean bean, ArrayList<GameBean> relativeGames) {
        super(activity);
        gameBean = bean;
        this.relativeGames = relativeGames;
        // The cast throws ClassCastException unless the activity is a GameDetailActivity.
        // detailActivity later supplies the tags context and the relativeGame call.
        detailActivity = (GameDetailActivity) activity;
        this.gameCode = gameCode;

       showWaiting();

        if(ticketCenterMgr == null) {
            ticketCenterMgr = new TicketCenterMgr(activity, gameCode, 2, this);
        }
        ticketCenterMgr.request();
    }


    public void setHasBackgroundPic(int hasBackgroundPic) {
        this.hasBackgroundPic = hasBackgroundPic;
    }

    @Override
    public void loadData() {
    }
    /**
     * Inflates the layout without a parent, then initView looks up the child views. The view
     * fields stay null until this has run.
     */
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.pager_game_detail, null);
        scrollView = view.findViewById(R.id.game_detail_nsv);
        initView(view);
        return view;
    }


    private void initView(View view) {
        cpPanel = view.findViewById(R.id.game_detail_cppanel);
        coverPanel = view.findViewById(R.id.game_detail_cover_panel);
        // Gives the cover panel the cover_list container found inside its own layout.
        LinearLayout layout = coverPanel.findViewById(R.id.cover_list);
        coverPanel.setLv(layout);

        briefPanel = view.findViewById(R.id.game_detail_brief_panel);
        aboutPanel = view.findViewById(R.id.game_detail_about_panel);

        ticketTitleTV = view.findViewById(R.id.game_detail_ticket_title_tv);
        ticketTitleTV.setText(R.string.gamedetail_ticket_title);
        gameDetailTicketRecy = view.findViewById(R.id.game_detail_ticket_rcy);
        gameDetailTicketLl = view.findViewById(R.id.game_detail_ticket_ll);

        recommendPanel = view.findViewById(R.id.game_detail_recommend_panel);

        tagsGV = view.findViewById(R.id.tags_grid);
        // Reads gameBean.gameTag directly, so gameBean must be non-null by the time the view is
        // created, even though showPanel checks it for null.
        tagsAdapter = new TagsAdapter(detailActivity.getApplicationContext(),gameBean.gameTag);
        tagsGV.setAdapter(tagsAdapter);
        // With no tags, the grid's parent container is hidden, which removes the whole tags
        // section instead of leaving an empty grid.
        if(tagsAdapter.getCount() == 0 ) {
            ((View)tagsGV.getParent()).setVisibility(View.GONE);
        }
        tagsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Tapping a tag opens a tag search for that tag's item.
                UIUtils.gotoSearchTagActivity(tagsAdapter.getItem(position));
            }
        });

        //RecycleView
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        // Coupons are laid out as a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.canScrollHorizontally();
        gameDetailTicketRecy.setLayoutManager(layoutManager);
        // Both arguments convert 0 dp, which is 0 px at any screen density.
        gameDetailTicketRecy.addItemDecoration(new RecycleViewSpaceItemDecoration(dp2px(0),
                dp2px(0)));
    }

    @Override
    public void onActivityCreated() {
       showPanel(gameBean);

        // The recommendation panel is shown only when a non-empty related-games list was given.
        // That list is passed through detailActivity.relativeGame before display.
        if(this.recommendPanel!=null){
            if(relativeGames!=null && relativeGames.size()>0){
                recommendPanel.setTitleColor(hasBackgroundPic);
                recommendPanel.setData(detailActivity.relativeGame(relativeGames),hasBackgroundPic);
                recommendPanel.setVisiable(true);
            }
        }



    }


    /**
     * Each panel becomes visible only when it has content. The publisher panel needs just a bean,
     * the brief panel a non-empty gameDesc, the about panel any non-empty privacy URL, developer
     * name, ICP record number or age rating or at least one permission, and the cover panel at
     * least one screenshot. gamePermissionList and screenshots are dereferenced directly, so they
     * must be non-null whenever the bean exists.
     */
    private void showPanel(GameBean gameBean) {
        //发布人
        if(gameBean!=null){
            cpPanel.setVisiable(true);
            cpPanel.setCP(gameBean,hasBackgroundPic);
        }


        if(gameBean!=null && !TextUtils.isEmpty(gameBean.gameDesc)){
            briefPanel.setVisiable(true);
            briefPanel.setGameBean(gameBean,hasBackgroundPic);
        }
        if(gameBean!=null && (!TextUtils.isEmpty(gameBean.privacyAgreementUrl)
                || !TextUtils.isEmpty(gameBean.developerCompanyName)
                || !TextUtils.isEmpty(gameBean.icpRecordNumber)
                || !TextUtils.isEmpty(gameBean.applicableAge)
                || !gameBean.gamePermissionList.isEmpty())){
            aboutPanel.setVisiable(true);
            aboutPanel.setGameAbout(gameBean);
        }

        if (gameBean != null && gameBean.screenshots.size() > 0) {
            coverPanel.setGameImgUrl(gameBean.screenshots,gameBean.gameImgDisplayType);
            coverPanel.setVisiable(true);
        }
    }


    /**
     * Only code -1 is treated as a list result, and the result is cast without a check to
     * List<Coupon>. A non-empty list shows the section and an empty list hides it. Any other code,
     * or a null result, leaves the UI as it was.
     */
    @Override
    public void onBack(int code, int arg1, int arg2, Object result) {
        if(code == -1) {
            if(result != null) {
                List<Coupon> list = (List<Coupon>)result;
                if (list.size() != 0) {
                    if(gameDetailTicketLl !=null) {
                        gameDetailTicketLl.setVisibility(View.VISIBLE);
                        // Clears and refills the field list rather than replacing it, because
                        // setData builds the adapter over ticketInfoList itself.
                        ticketInfoList.clear();
                        ticketInfoList.addAll(list);
                        // Example: after the claim button at position 2 is tapped,
                        // updateTicketState is true, so the existing adapter receives the new list
                        // and only row 2 rebinds. If no adapter exists yet, a full build is done
                        // instead.
                        if(updateTicketState) {
                            if(ticketAdapter != null) {
                                ticketAdapter.setDatas(ticketInfoList);
                                ticketAdapter.notifyItemChanged(currentPosition);
                            }else {
                                setData(ticketInfoList,0);
                            }

                        }else {
                            setData(ticketInfoList,0);
                        }
                    }
                }else {
                    if(gameDetailTicketLl !=null) {
                        gameDetailTicketLl.setVisibility(View.GONE);
                    }
                }

            }
        }
        // Reset no matter what code arrived, so a later unrelated list response rebuilds the whole
        // adapter.
        updateTicketState = false;
    }


    /**
     * Creates and attaches a new adapter on every call. The second parameter is not read.
     * Attaching a new adapter moves the row back to its start, so when a claim position is
     * recorded the row scrolls back to it.
     */
    public void setData(List<Coupon> ticketInfos, int getCurrentPosition) {
        ticketAdapter = new CommonAdapter<Coupon>(ctx, ticketInfos, R.layout.game_detail_ticket_recycleview_item2) {
            @Override
            public void convert(ViewHolder viewHolder, final Coupon item) {
                // Coupons whose game code is "system" get white text and say they suit multiple
                // games, while all others get orange and gray text and are limited to this game.
                // Each branch sets every color, background and progress drawable because rows are
                // recycled, so each bind must overwrite whatever the other branch left behind.
                if("system".equals(item.getGameCode())) {
                    viewHolder.setBackgroundRes(R.id.ticket_center_ll,R.drawable.ticket_center_default_child_item_background);
                    viewHolder.setTextColor(R.id.jolo_ticket_unit_tv, ctx.getResources().getColor(R.color.jolo_white));//金额单位
                    viewHolder.setTextColor(R.id.jolo_ticket_value_tv, ctx.getResources().getColor(R.color.jolo_white));//金额数值
                    viewHolder.setTextColor(R.id.jolo_ticket_boundary_tv, ctx.getResources().getColor(R.color.jolo_white));         //金额门槛
                    viewHolder.setTextColor(R.id.jolo_ticket_last_count_tv, ctx.getResources().getColor(R.color.jolo_white));//代金券可使用余额
                    viewHolder.setTextColor(R.id.jolo_ticket_title_tv, ctx.getResources().getColor(R.color.jolo_white));         //代金券名称
                    viewHolder.setTextColor(R.id.jolo_ticket_type_tv, ctx.getResources().getColor(R.color.jolo_white));         //代金券使用限制
                    viewHolder.setTextColor(R.id.jolo_ticket_chance_tv, ctx.getResources().getColor(R.color.jolo_white));       //单个用户领取上线
                    viewHolder.setTextColor(R.id.jolo_ticket_date_tv, ctx.getResources().getColor(R.color.jolo_white));       //日期区间
                    viewHolder.setTextColor(R.id.receive_ticket_btn, ctx.getResources().getColor(R.color.cmmn_red3));//领取按钮字体
                    viewHolder.setBackgroundRes(R.id.receive_ticket_btn, R.drawable.btn_yellow_stroke_solid_rect14);//领取按钮背景

                    ProgressBar pb = viewHolder.getView(R.id.jolo_ticket_progressbar);
                    pb.setProgressDrawable(ctx.getDrawable(R.drawable.ticket_center_default_progressbar_layer));
                    viewHolder.setText(R.id.jolo_ticket_type_tv,"多款游戏适用");
                }else {
                    viewHolder.setBackgroundRes(R.id.ticket_center_ll,R.drawable.ticket_center_child_item_background);
                    viewHolder.setTextColor(R.id.jolo_ticket_unit_tv, ctx.getResources().getColor(R.color.cmmn_orange_price));//金额单位
                    viewHolder.setTextColor(R.id.jolo_ticket_value_tv, ctx.getResources().getColor(R.color.cmmn_orange_price));//金额数值
                    viewHolder.setTextColor(R.id.jolo_ticket_boundary_tv, ctx.getResources().getColor(R.color.gray99));         //金额门槛
                    viewHolder.setTextColor(R.id.jolo_ticket_last_count_tv, ctx.getResources().getColor(R.color.gray99));//代金券可使用余额
                    viewHolder.setTextColor(R.id.jolo_ticket_title_tv, ctx.getResources().getColor(R.color.gray99));         //代金券名称
                    viewHolder.setTextColor(R.id.jolo_ticket_type_tv, ctx.getResources().getColor(R.color.gray99));         //代金券使用限制
                    viewHolder.setTextColor(R.id.jolo_ticket_chance_tv, ctx.getResources().getColor(R.color.gray99));       //单个用户领取上线
                    viewHolder.setTextColor(R.id.jolo_ticket_date_tv, ctx.getResources().getColor(R.color.gray99));       //日期区间
                    viewHolder.setTextColor(R.id.receive_ticket_btn, ctx.getResources().getColor(R.color.jolo_white));//领取按钮字体
                    viewHolder.setBackgroundRes(R.id.receive_ticket_btn, R.drawable.btn_orange_stroke_solid_rect14);//领取按钮背景

                    ProgressBar pb = viewHolder.getView(R.id.jolo_ticket_progressbar);
                    pb.setProgressDrawable(ctx.getDrawable(R.drawable.ticket_center_progressbar_layer));
                    viewHolder.setText(R.id.jolo_ticket_type_tv,"仅限当前游戏使用");
                }

                viewHolder.setText(R.id.jolo_ticket_chance_tv, "每个账号限领取" + item.getUserChanceNum() + "张");
                // A receiveType of 2 shows the claimed label, 3 shows the sold-out label, and any
                // other value offers an immediate claim.
                if (item.getReceiveType().shortValue() == 2) {
                    viewHolder.setText(R.id.receive_ticket_btn, "已领取");
                } else if (item.getReceiveType().shortValue() == 3) {
                    viewHolder.setText(R.id.receive_ticket_btn, "已领完");
                } else {
                    viewHolder.setText(R.id.receive_ticket_btn, "立即领取");
                }
                // Integer division by 100 drops any remainder. For example, a deductionAmount of
                // 1050 displays as 10.
                viewHolder.setText(R.id.jolo_ticket_value_tv, String.valueOf(item.getDeductionAmount().intValue() / 100));
                // A fullAmount of 0 shows no minimum spend. Otherwise the value is divided by 100,
                // so 5000 shows a minimum of 50 yuan.
                if (item.getFullAmount().intValue() == 0) {
                    viewHolder.setText(R.id.jolo_ticket_boundary_tv, "无门槛");
                } else {
                    viewHolder.setText(R.id.jolo_ticket_boundary_tv, "满" + String.valueOf(item.getFullAmount().intValue() / 100) + "元使用");
                }
                if (item.getCouponQuotaNum().intValue() != 0) {
                    // Progress is the percentage still remaining. For example, 30 left of a 120
                    // quota gives 3000 / 120 = 25. The step is skipped when the quota is 0, which
                    // avoids dividing by zero.
                    viewHolder.setProgress(R.id.jolo_ticket_progressbar, (item.getCouponRemainNum().intValue() * 100) / item.getCouponQuotaNum().intValue());
                }
                viewHolder.setText(R.id.jolo_ticket_last_count_tv, "剩余" + item.getCouponRemainNum() + "张");
                viewHolder.setText(R.id.jolo_ticket_title_tv, item.getCouponTitle());
                viewHolder.setText(R.id.jolo_ticket_date_tv, JoloDateUtils.getTimeYMD(item.getCouponShowStartTime()) + "--" + JoloDateUtils.getTimeYMD(item.getCouponShowEndTime()));
                viewHolder.setOnClickListener(R.id.receive_ticket_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTicketReceive(item);
                        // Stores this row's current position so that the list response following
                        // the claim can rebind it and setData can scroll back to it.
                        currentPosition = viewHolder.getBindingAdapterPosition();
                    }
                });
            }
        };
        gameDetailTicketRecy.setAdapter(ticketAdapter);
        if (currentPosition != -1) {
            gameDetailTicketRecy.scrollToPosition(currentPosition);
        }

    }

    /**
     * When a user is logged in and the item is non-null, sends a claim request and shows a waiting
     * dialog, which the callback dismisses for every code. Otherwise shows the login prompt. For a
     * code-100 response with a result, a success toast appears when reponseCode is 200 and the
     * server message otherwise, and in both cases the list is requested again with
     * updateTicketState set.
     */
    private void checkTicketReceive(Coupon item) {
        if(MainApplication.isLogin() &&  item != null) {
            DataManagerCallBack callBack = new DataManagerCallBack() {
                @Override
                public void onBack(int code, int arg1, int arg2, Object result) {
                    CustomTransparentWaitingDialog.dismissWaitDlg();
                    if (code == 100) {
                        if (result != null) {
                            AbstractNetData data = (AbstractNetData) result;
                            if (data.reponseCode == 200) {
                                ToastUtils.showToast("恭喜您，代金券领取成功！");
                            } else {
                                ToastUtils.showToast(data.responseMsg);
                            }
                            if(ticketCenterMgr != null) {
                                ticketCenterMgr.request();
                                updateTicketState =true;
                            }

                        }
                    } else if (code == 90030000 || code == 90030007 ) {
                        // 登录会话失效
                        CommonUtils.showSingleToast(activity, "您的登录已过期，请重新登录！");
                    } else {
                        CommonUtils.showSingleToast(activity, "代金券领取失败！");
                    }
                }
            };
            // The manager is created once, so it keeps the callback built on the first claim. That
            // callback only touches this pager's fields, so it serves later claims just as well.
            if(ticketReceivedMgr == null) {
                ticketReceivedMgr = new TicketReceivedMgr(callBack);
            }
            ticketReceivedMgr.doReceivedTicket(gameCode, item.getCouponCode());
            // The waiting dialog appears after the request is issued.
            CustomTransparentWaitingDialog.showWaitDlg(activity);
            //领取
        } else {
            //login
            TextJDialog dlg = TextJDialog.newInstance(activity.getString(R.string.tip),
                    activity.getString(R.string.detail_no_login_hint),
                    activity.getString(R.string.login_login_btn),
                    activity.getString(R.string.cancel), true);
            // The tag lets doPositiveClick start login when the user confirms.
            showDialog(dlg, LOGIN_DIALOG);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the listener from dm when one is set.
        if (dm != null) {
            dm.setNullListener();
        }
    }

    @Override
    public void doPositiveClick(String dialogTag, Object data) {
        if (LOGIN_DIALOG.equals(dialogTag)) {
            // Login starts from the static GameDetailActivityNew.thisActivity, not from this
            // pager's own activity.
            UIUtils.doLogin(GameDetailActivityNew.thisActivity, 0);
        }
    }

    /**
     * Converts using the display density, and the cast truncates. For example, 8 dp at density 2.0
     * gives 16 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    @Override
    public String getPageName() {
        return "GameDetailInfoPager";
    }

}
