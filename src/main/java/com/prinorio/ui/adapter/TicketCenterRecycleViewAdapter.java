/*
 * Shows a vertical list of games, each with a horizontally scrolling row of coupons, all built
 * from one list of GameCenterCoupon. Rows before headCount, and row 0 when its game code is
 * "system", use the head layout. The other rows use the body layout and read the list at position
 * minus headCount. Each bind builds a fresh horizontal LinearLayoutManager and a fresh
 * CommonAdapter over that game's coupon list. Taps go out through listener interfaces, and setData
 * replaces the list and picks either a one-row refresh or a full refresh.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count is headCount + number of games + footCount, so headCount 1 with three games gives
 * four rows, at positions 0 to 3.
 */
public class TicketCenterRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view types are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * Number of leading head rows; every body row's list index is shifted down by this amount.
     */
    private int headCount = 1;
    /**
     * Added to the item count; isFoot can only match while this is nonzero.
     */
    private int footCount = 0;
    /**
     * Replaced on every body bind, so it refers only to the inner adapter of the most recently
     * bound body row.
     */
    private CommonAdapter mBodyAdapter;
    /**
     * Replaced on every head bind, in the same way as mBodyAdapter.
     */
    private CommonAdapter mHeadAdapter;
    /**
     * The adapter keeps its own list and copies the caller's entries into it, so later edits to
     * the caller's list show only after another setData.
     */
    private List<GameCenterCoupon> gameCoupons = new ArrayList<>();
    private Context mContext;
    /**
     * Set by setData, where -1 means no targeted row.
     */
    private int updateFirstPostion = -1;
    private int updateSconedPostion = -1;
    /**
     * These are receive-type codes compared with Coupon.getReceiveType: 2 and 3 pick their own
     * button labels, and any other value gets the claim-now label.
     */
    private static int VERIFIED_AVAILABLE = 1;
    private static int VERIFIED_RECEIVED = 2;
    private static int VERIFIED_FINISHED = 3;

    /**
     * Both constructors build the inflater from the given context and keep headCount; only the
     * argument order differs.
     */
    public TicketCenterRecycleViewAdapter(int headCount, Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.headCount = headCount;
        this.mContext = context;
    }


    public TicketCenterRecycleViewAdapter(Context context, int headCount) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.headCount = headCount;
    }

    /**
     * A full refresh is needed because changing headCount shifts the list index of every body row.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
        notifyDataSetChanged();
    }

    /**
     * 重置数据
     * 再次点击领取优惠券刷新部分数据 first 刷新所在的父布局 sconed 被点击的位置
     *
     * @param datas
     */
    public void setData(List<GameCenterCoupon> datas, int first, int sconed) {
        // A null list leaves both the data and the display unchanged.
        if (datas == null) {
            return;
        }
        gameCoupons.clear();
        gameCoupons.addAll(datas);
        updateFirstPostion = -1;
        updateSconedPostion = -1;
        // first is an adapter position, and sconed is only stored, not used to pick the row. With
        // first = 2, only row 2 is rebound, against the list just replaced. With first = -1, every
        // row is rebound.
        if (first != -1) {
            updateFirstPostion = first;
            if (sconed != -1) {
                updateSconedPostion = sconed;
                notifyItemChanged(first);
            } else {
                notifyItemChanged(first);
            }
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Counts only game entries, so head and foot rows do not make the adapter non-empty.
     */
    public boolean isEmpty() {
        return getBodySize() == 0;
    }

    private int getBodySize() {
        return gameCoupons == null ? 0 : gameCoupons.size();
    }

    /**
     * 是否是头item
     *
     * @param position
     * @return
     */
    private boolean isHead(int position) {
        // With headCount 2, positions 0 and 1 are heads; with headCount 0 there are none.
        return headCount != 0 && position < headCount;
    }

    private boolean isSystemTicket(int position) {
        // Reached for row 0 only when headCount is 0, since otherwise isHead has already matched.
        // A first game whose code is "system" is then drawn with the head layout.
        return position == 0 && "system".equals(gameCoupons.get(position).getGameCode());
    }

    private boolean isFoot(int position) {

        // Returns false whenever footCount is 0, whatever the position.
        return footCount != 0 && position >= getBodySize() + headCount;

    }

    @Override
    public int getItemViewType(int position) {
        // The head check runs first, so a position below headCount is a head whatever its data.
        if (isHead(position)) {
            return HEAD_TYPE;
        } else if (isSystemTicket(position)) {
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            return FOOT_TYPE;
        }
        return BODY_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD_TYPE:
                // The head layout carries a title, a link to check unavailable games and its own
                // inner coupon list.
                holder = new HeadViewHolder(mLayoutInflater.inflate(R.layout.recycleview_ticket_center_head_item, viewGroup, false));
                break;
            case BODY_TYPE:
                holder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.recycleview_ticket_center_body_item, viewGroup, false));
                break;

        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return headCount + getBodySize() + footCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Head rows read gameCoupons at the raw position, while body rows subtract headCount. With
        // headCount 1, row 0 and row 1 therefore both read entry 0.
        if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            headViewHolder.ticket_center_system_tv.setText(gameCoupons.get(position).getGameName());
            // Each bind installs a new horizontal layout manager and inner adapter, replacing
            // whatever the recycled holder had before.
            LinearLayoutManager ll = new LinearLayoutManager(mContext);
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            ll.canScrollHorizontally();
            headViewHolder.ticket_center_item_rcy.setLayoutManager(ll);
            // The inner adapter binds each Coupon of this game into the default child layout and
            // is stored in mHeadAdapter.
            mHeadAdapter = new CommonAdapter<Coupon>(mContext, gameCoupons.get(position).getCouponList(), R.layout.ticket_center_default_child_recycleview_item) {
                @Override
                public void convert(ViewHolder helper, Coupon item) {
                    helper.setText(R.id.jolo_ticket_default_chance_tv, "每个账号限领取" + item.getUserChanceNum() + "张");

                    // A receive type of 2 shows the received label, 3 shows the all-claimed label,
                    // and any other value shows the claim-now label.
                    if (item.getReceiveType() == VERIFIED_RECEIVED) {
                        helper.setText(R.id.receive_ticket_default_btn, "已领取");
                    } else if (item.getReceiveType() == VERIFIED_FINISHED) {
                        helper.setText(R.id.receive_ticket_default_btn, "已领完");
                    } else {
                        helper.setText(R.id.receive_ticket_default_btn, "立即领取");
                    }
                    //优惠金额
                    helper.setText(R.id.jolo_ticket_default_value_tv, String.valueOf((item.getDeductionAmount() / 100)));
                    //满元使用
                    if (item.getFullAmount() == 0) {
                        // Amounts are divided by 100 with integer division: a deduction of 1050
                        // displays as 10, and a full amount of 2050 displays as 满20元使用. A full
                        // amount of 0 shows the no-threshold label instead.
                        helper.setText(R.id.jolo_ticket_default_boundary_tv, "无门槛");
                    } else {
                        helper.setText(R.id.jolo_ticket_default_boundary_tv, "满" + String.valueOf(item.getFullAmount() / 100) + "元使用");
                    }
                    // The remaining share is remain*100/quota in integer maths, so 30 left of 120
                    // gives 25. A quota of 0 skips setProgress and so avoids dividing by zero.
                    if (item.getCouponQuotaNum() != 0) {
                        //以百分比的形式 设置
                        helper.setProgress(R.id.jolo_ticket_default_progressbar, (item.getCouponRemainNum() * 100) / item.getCouponQuotaNum());
                    }
                    //进度条 文本进度
                    helper.setText(R.id.jolo_ticket_default_last_count_tv, "剩余" + item.getCouponRemainNum() + "张");
                    //平台 活动 名称
                    helper.setText(R.id.jolo_ticket_default_title_tv, item.getCouponTitle());
                    //活动时间
                    helper.setText(R.id.jolo_ticket_default_date_tv, JoloDateUtils.getTimeYMD(item.getCouponShowStartTime())
                            + "--" + JoloDateUtils.getTimeYMD(item.getCouponShowEndTime()));
                    //领取按钮
                    helper.setOnClickListener(R.id.receive_ticket_default_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the outer row captured at bind time, not the coupon's
                            // index in the inner list. The coupon code and the receive type at
                            // bind time identify the coupon.
                            ticketReceiveOnclickListener.ticketReceive(position, item.getCouponCode(), item.getReceiveType());
                        }
                    });
                }
            };
            headViewHolder.ticket_center_item_rcy.setAdapter(mHeadAdapter);

            //查看不可用游戏
            headViewHolder.jolo_ticket_center_check_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click calls the listener directly, so
                    // setTicketUnavailableGameOnclidkListener must be called before this link can
                    // be tapped.
                    ticketUnavailableGameOnclidkListener.checkUnavailableGame();
                }
            });
        } else if (viewHolder instanceof BodyViewHolder) {
            // The icon gets 9-pixel rounded corners, and default_icon1 shows while it loads.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(
                    new RoundedCorners(9)).placeholder(R.drawable.default_icon1);
            // A null icon URL skips the load; a reused row then drops the icon it showed before.
            if (gameCoupons.get(position - headCount).getGameIconSmall() != null) {
                // Body rows index the list at position - headCount, so with headCount 1, row 3
                // shows entry 2.
                Glide.with(mContext).load(gameCoupons.get(position - headCount).getGameIconSmall())
                        .apply(requestOptions)
                        .into(((BodyViewHolder) viewHolder).ticket_center_game_icon_img);
            } else {
                Glide.with(mContext).clear(((BodyViewHolder) viewHolder).ticket_center_game_icon_img);
                ((BodyViewHolder) viewHolder).ticket_center_game_icon_img.setImageResource(R.drawable.default_icon1);
            }
            BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
            ((BodyViewHolder) viewHolder).ticket_center_game_icon_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the game code and name are passed on; the other two arguments are
                    // always null here.
                    gameDetailOnclickListener.gotoGameDetail(
                            gameCoupons.get(position - headCount).getGameCode(), null,
                            gameCoupons.get(position - headCount).getGameName(), null);
                }
            });
            bodyViewHolder.ticket_center_game_name_tv.setText(gameCoupons.get(position - headCount).getGameName());
            LinearLayoutManager ll = new LinearLayoutManager(mContext);
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            ll.canScrollHorizontally();
            bodyViewHolder.ticket_center_item_rcy.setLayoutManager(ll);
            // Built fresh on each bind like the head's inner adapter, but with the body child
            // layout and its view ids.
            mBodyAdapter = new CommonAdapter<Coupon>(mContext, gameCoupons.get(position - headCount).getCouponList(), R.layout.ticket_center_child_recycleview_item) {
                @Override
                public void convert(ViewHolder helper, Coupon item) {
                    helper.setText(R.id.jolo_ticket_chance_tv, "每个账号限领取" + item.getUserChanceNum() + "张");

                    // Labels, amounts, progress and dates follow the same rules as the head binder
                    // above; only the view ids differ.
                    if (item.getReceiveType() == VERIFIED_RECEIVED) {
                        helper.setText(R.id.receive_ticket_btn, "已领取");
                    } else if (item.getReceiveType() == VERIFIED_FINISHED) {
                        helper.setText(R.id.receive_ticket_btn, "已领完");
                    } else {
                        helper.setText(R.id.receive_ticket_btn, "立即领取");
                    }
                    //优惠金额
                    helper.setText(R.id.jolo_ticket_value_tv, String.valueOf((item.getDeductionAmount() / 100)));
                    //满元使用
                    if (item.getFullAmount() == 0) {
                        helper.setText(R.id.jolo_ticket_boundary_tv, "无门槛");
                    } else {
                        helper.setText(R.id.jolo_ticket_boundary_tv, "满" + String.valueOf(item.getFullAmount() / 100) + "元使用");
                    }
                    if (item.getCouponQuotaNum() != 0) {
                        //以百分比的形式 设置
                        helper.setProgress(R.id.jolo_ticket_progressbar, (item.getCouponRemainNum() * 100) / item.getCouponQuotaNum());
                    }
                    //进度条 文本进度
                    helper.setText(R.id.jolo_ticket_last_count_tv, "剩余" + item.getCouponRemainNum() + "张");
                    //平台 活动 名称
                    helper.setText(R.id.jolo_ticket_title_tv, item.getCouponTitle());
                    //活动时间
                    helper.setText(R.id.jolo_ticket_date_tv, JoloDateUtils.getTimeYMD(item.getCouponShowStartTime())
                            + "--" + JoloDateUtils.getTimeYMD(item.getCouponShowEndTime()));
                    //领取按钮
                    helper.setOnClickListener(R.id.receive_ticket_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in the head binder, this reports the outer row position, and the
                            // receive listener must be set before a button is tapped.
                            ticketReceiveOnclickListener.ticketReceive(position, item.getCouponCode(), item.getReceiveType());
                        }
                    });
                }
            };
            bodyViewHolder.ticket_center_item_rcy.setAdapter(mBodyAdapter);
        } else if (viewHolder instanceof FootViewHolder) {

        }
    }


    /**
     * Converts dp to pixels with the display density, so 8 dp at density 2.0 gives 16; the int
     * cast drops any fraction.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the head layout's views once, when the holder is created.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        RecyclerView ticket_center_item_rcy;
        TextView ticket_center_system_tv;
        TextView jolo_ticket_center_check_tv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ticket_center_item_rcy = itemView.findViewById(R.id.ticket_center_item_rcy);
            ticket_center_system_tv = itemView.findViewById(R.id.ticket_center_system_tv);
            jolo_ticket_center_check_tv = itemView.findViewById(R.id.jolo_ticket_center_check_tv);
        }
    }

    /**
     * Looks up the body layout's views once, when the holder is created.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView ticket_center_item_rcy;
        ImageView ticket_center_game_icon_img;
        TextView ticket_center_game_name_tv;
        TextView ticket_center_game_des_tv;
        TextView type_more_tv;

        public BodyViewHolder(View itemView) {
            super(itemView);
            ticket_center_item_rcy = itemView.findViewById(R.id.ticket_center_item_rcy);
            ticket_center_game_icon_img = itemView.findViewById(R.id.ticket_center_game_icon_img);
            ticket_center_game_name_tv = itemView.findViewById(R.id.ticket_center_game_name_tv);
            ticket_center_game_des_tv = itemView.findViewById(R.id.ticket_center_game_des_tv);
            type_more_tv = itemView.findViewById(R.id.type_more_tv);
        }
    }


    /**
     * Holds no views of its own.
     */
    private static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * These stay null until their setters are called, and the click handlers call them without a
     * null check.
     */
    private TicketReceiveOnclickListener ticketReceiveOnclickListener;
    private GameDetailOnclickListener gameDetailOnclickListener;
    private TicketUnavailableGameOnclidkListener ticketUnavailableGameOnclidkListener;

    public interface TicketReceiveOnclickListener {
        public void ticketReceive(int position, long couponCode, int receiveType);
    }

    public interface GameDetailOnclickListener {
        public void gotoGameDetail(String gameCode, String
                contentItemId, String appName, String packageName);
    }

    public interface TicketUnavailableGameOnclidkListener {
        public void checkUnavailableGame();
    }

    public void setTicketReceiveOnclickListener(TicketReceiveOnclickListener ticketReceiveOnclickListener) {
        this.ticketReceiveOnclickListener = ticketReceiveOnclickListener;
    }

    public void setGameDetailOnclickListener(GameDetailOnclickListener gameDetailOnclickListener) {
        this.gameDetailOnclickListener = gameDetailOnclickListener;
    }

    public void setTicketUnavailableGameOnclidkListener(TicketUnavailableGameOnclidkListener ticketUnavailableGameOnclidkListener) {
        this.ticketUnavailableGameOnclidkListener = ticketUnavailableGameOnclidkListener;
    }

    /**
     * Set by setOnRecyclerViewItemListener and called from itemOnClick.
     */
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    //暴露的接口
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }



    public void  setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener){
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }



    /**
     * item被单击调用方法
     * @param holder
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        // The listener gets the layout position minus headCount, so with headCount 1 a tap on row
        // 3 reports 2 and a tap on head row 0 reports -1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //根据holder对象获取点击位置Position
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position - headCount);
            }
        });
    }


}
