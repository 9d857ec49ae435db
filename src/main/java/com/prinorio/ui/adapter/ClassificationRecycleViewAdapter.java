/*
 * Lays out a vertical list with a head section of tag-style chips, followed by one row per
 * category, and each row holds its own horizontal list of game icons. Positions below headCount
 * are head rows and the rest map into gameTypeListBeans at an offset of headCount, with footCount
 * slots after them. setData replaces both lists and triggers a full rebind. Each bind builds a
 * fresh nested CommonAdapter over the data for that row. Clicks go to UIUtils navigation chosen by
 * listcode or itemType.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.util.Log;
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
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.cytabex.ppc.widgets.FlowLayoutManager2;
import com.cytabex.ppc.widgets.SpaceItemDecoration;

import java.util.ArrayList;

public class ClassificationRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of leading positions treated as head rows. Every body index is position minus this
     * value, so changing it shifts all body rows. The default of 1 is replaced by either
     * constructor.
     */
    private int headCount = 1;
    /**
     * Number of slots counted after head and body. While it is 0, isFoot is false for every
     * position and getItemCount adds nothing for a footer.
     */
    private int footCount = 0;

    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private ArrayList<GameListItemBean> gameTypeListBeans = new ArrayList<>();
    private ArrayList<GameListItemBean> gameThematicListBeans = new ArrayList<>();

    /**
     * Five color ids cycled by index modulo 5, used for chip text and for the marker of each body
     * row.
     */
    private int[] textColorArry = {R.color.color_one, R.color.color_two, R.color.color_three, R.color.color_four, R.color.color_five};
    /**
     * Three chip backgrounds cycled modulo 3. Because text and background cycle on different
     * periods, the combined pattern repeats every 15 chips.
     */
    private int[] backgroundColorArry = {R.drawable.item_bg_flow_round1, R.drawable.item_bg_flow_round2, R.drawable.item_bg_flow_round3};

    public ClassificationRecycleViewAdapter(int headCount, Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        this.headCount = headCount;
        this.mContext = context;
    }

    public ClassificationRecycleViewAdapter(Context context, int headCount) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        this.headCount = headCount;
    }

    /**
     * Forces a full rebind, because the type and body offset of every position depend on
     * headCount.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
        notifyDataSetChanged();
    }

    /**
     * A null body list returns early, leaving both lists and the display unchanged. Otherwise the
     * contents are copied into the adapter's own lists, so later additions or removals in the
     * caller's lists do not show until setData is called again.
     */
    public void setData(ArrayList<GameListItemBean> bodyDataList, ArrayList<GameListItemBean> headDataList) {
        if (bodyDataList == null)
            return;

        gameTypeListBeans.clear();
        gameTypeListBeans.addAll(bodyDataList);

        gameThematicListBeans.clear();
        gameThematicListBeans.addAll(headDataList);
        notifyDataSetChanged();
    }

    /**
     * Counts data only, not headCount: with headCount 1 and both lists empty this returns true
     * while getItemCount still returns 1.
     */
    public boolean isEmpty() {
        return (getBodySize() + getHeadSeze() == 0);
    }

    private int getHeadSeze() {
        return (gameThematicListBeans == null) ? 0 : gameThematicListBeans.size();
    }

    private int getBodySize() {
        return (gameTypeListBeans == null) ? 0 : gameTypeListBeans.size();
    }

    /**
     * With headCount 1, only position 0 is a head; with headCount 0 no position is.
     */
    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * With headCount 1, three body items and footCount 2, positions 4 and 5 are footers.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= (getBodySize() + headCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Head is tested first, so head takes precedence if head and foot ranges ever overlap.
        if (isHead(position)) {
            return HEAD_TYPE;
        }

        if (isFoot(position)) {
            return FOOT_TYPE;
        }

        return BODY_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it; the parent is passed only
        // so layout params resolve.
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(mLayoutInflater.inflate(R.layout.recycleview_classification_head_item, parent, false));
            case BODY_TYPE:
                return new BodyViewHolder(mLayoutInflater.inflate(R.layout.recycleview_classification_body_item, parent, false));
            case FOOT_TYPE:
                return new FootViewHolder(mLayoutInflater.inflate(R.layout.activity_main_header, parent, false));
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder thematicHolder = ((HeadViewHolder) holder);
            thematicHolder.thematic_rcy.setVisibility(View.VISIBLE);

            FlowLayoutManager2 flowLayoutManager = new FlowLayoutManager2();
            // The tag marks a head view that already has its spacing decoration. Without it, every
            // rebind of a recycled head view would add another 5 dp decoration and the gaps would
            // keep growing.
            if (thematicHolder.itemView.getTag() == null) {
                thematicHolder.thematic_rcy.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
                thematicHolder.itemView.setTag("item");
            }

            thematicHolder.thematic_rcy.setLayoutManager(flowLayoutManager);

            // Reads gameThematicListBeans directly, so the chips reflect whatever setData last
            // copied in once the head is rebound.
            CommonAdapter<GameListItemBean> thematicAdapter = new CommonAdapter<GameListItemBean>(mContext, gameThematicListBeans, R.layout.recycleview_item_thematic) {
                @Override
                public void convert(ViewHolder holder, GameListItemBean gameListItemBean) {
                    // The adapter position picks the colors: the chip at index 4 gets background 4
                    // % 3 = 1 (the second drawable) and text color 4 % 5 = 4 (the fifth color).
                    holder.setBackgroundRes(R.id.thematic_tv, backgroundColorArry[(holder.getAdapterPosition() % 3)]);
                    holder.setTextColorRes(R.id.thematic_tv, textColorArry[(holder.getAdapterPosition() % 5)]);
                    holder.setText(R.id.thematic_tv, gameListItemBean.itemNickName);
                    holder.setOnClickListener(R.id.thematic_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Items whose listcode equals the string "118" go through
                            // onClickGameListItem. All others open the list page with their code,
                            // nickname and description.
                            if ("118".equals(gameListItemBean.listcode)) {
                                UIUtils.onClickGameListItem(gameListItemBean);
                            } else {
                                UIUtils.gotoGameListPageActivity(gameListItemBean.itemCode, gameListItemBean.itemNickName, gameListItemBean.itemDesc);
                            }
                        }
                    });
                }
            };

            thematicHolder.thematic_rcy.setAdapter(thematicAdapter);
        } else if (holder instanceof BodyViewHolder) {
            BodyViewHolder bodyHolder = (BodyViewHolder) holder;

            // Body index is position minus headCount. With headCount 1, position 3 shows category
            // 2 and marker color 2 % 5 = 2.
            bodyHolder.classification_view.setImageResource(textColorArry[(position - headCount) % 5]);
            bodyHolder.type_name_tv.setText(gameTypeListBeans.get(position - headCount).itemNickName);

            // Each category row scrolls horizontally through that category's subGameListItems.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.canScrollHorizontally();
            bodyHolder.typeRecycleView.setLayoutManager(layoutManager);

            CommonAdapter<GameListItemBean> typeAdapter = new CommonAdapter<GameListItemBean>(mContext, gameTypeListBeans.get(position - headCount).subGameListItems, R.layout.recycleview_item_type) {
                @Override
                public void convert(ViewHolder holder, GameListItemBean gameListItemBean) {
                    final GameBean item = gameListItemBean.game;
                    RequestOptions options = RequestOptions
                            .bitmapTransform(new RoundedCorners(9))
                            .placeholder(R.drawable.default_icon1);

                    // An icon is requested only when a non-empty URL exists. The placeholder shows
                    // until it loads, and corners are rounded by 9 px. Otherwise a reused cell
                    // drops the icon it showed before.
                    if (item != null && item.gameIconSmall != null && !item.gameIconSmall.isEmpty()) {
                        Glide.with(mContext)
                                .load(item.gameIconSmall)
                                .apply(options)
                                .into((ImageView) holder.getView(R.id.type_img));
                    } else {
                        Glide.with(mContext).clear((ImageView) holder.getView(R.id.type_img));
                        ((ImageView) holder.getView(R.id.type_img)).setImageResource(R.drawable.default_icon1);
                    }

                    // The discount label shows only when dctGame is non-null and not the string
                    // "10", as the value followed by a suffix character. Otherwise it is hidden so
                    // a recycled cell does not keep a stale label.
                    if (item != null && item.dctGame != null && !"10".equals(item.dctGame)) {
                        holder.setVisible(R.id.classification_discount_tv, true);
                        holder.setText(R.id.classification_discount_tv, item.dctGame + "折");
                    } else {
                        holder.setVisible(R.id.classification_discount_tv, false);
                    }

                    holder.setOnClickListener(R.id.type_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG2", "" + gameListItemBean.itemNickName);
                            // A cell with no game bean ignores clicks. itemType 4 opens the market
                            // with package name and game code; any other type opens the detail
                            // page with the flag false and the game's listcode.
                            if (item != null) {
                                if (gameListItemBean.itemType == 4) {
                                    UIUtils.gotoMarket(item.gamePkgName, item.gameCode);
                                } else {
                                    UIUtils.gotoGameDetail(item.gameCode, item.gamePkgName, item.gameName, false, item.listcode);
                                }
                            }
                        }
                    });
                }
            };

            bodyHolder.typeRecycleView.setAdapter(typeAdapter);

            // Captured for the listener below, so "more" acts on the category bound to this row,
            // using the same listcode rule as the head chips.
            GameListItemBean gameItem = gameTypeListBeans.get(position - headCount);
            bodyHolder.type_more_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("118".equals(gameItem.listcode)) {
                        UIUtils.onClickGameListItem(gameItem);
                    } else {
                        UIUtils.gotoGameListPageActivity(gameItem.itemCode, gameItem.itemNickName, gameItem.itemDesc);
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // The total must agree with isHead and isFoot: head slots, then one slot per category,
        // then footer slots.
        return headCount + getBodySize() + footCount;
    }

    /**
     * Holds the nested chip list; the view lookup happens once per inflated head view.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        RecyclerView thematic_rcy;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);

            thematic_rcy = itemView.findViewById(R.id.thematic_rcy);
        }
    }

    /**
     * Caches the category's icon list, marker, name and "more" views so binding skips repeated
     * lookups.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView typeRecycleView;
        ImageView classification_view;
        TextView type_name_tv, type_more_tv;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);

            typeRecycleView = itemView.findViewById(R.id.type_rcy);
            classification_view = itemView.findViewById(R.id.classification_view);
            type_name_tv = itemView.findViewById(R.id.type_name_tv);
            type_more_tv = itemView.findViewById(R.id.type_more_tv);
        }
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    private int dp2px(float value) {
        // Converts dp to pixels with the display density and truncates: 5 dp at density 2.75 gives
        // 13.75, stored as 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public interface OnBannerItemClickListener {
        void onItemClickListener(int itemPosition);
    }

    /**
     * Stored by the setter below for callers that register a banner click handler.
     */
    private OnBannerItemClickListener onBannerItemClickListener;

    public void setOnBannerItemClickListener(OnBannerItemClickListener OnBannerItemClickListener) {
        this.onBannerItemClickListener = OnBannerItemClickListener;
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener OnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = OnRecyclerViewItemListener;
    }

    /**
     * The listener reads the layout position at click time rather than at bind time, so it stays
     * correct after items move. It reports position minus headCount, so the first body row is 0. A
     * listener must already be set through setOnRecyclerViewItemListener when a click arrives.
     */
    private void itemOnClick(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position - headCount);
            }
        });
    }
}
