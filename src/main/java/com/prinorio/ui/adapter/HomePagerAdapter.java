/*
 * Builds the home page list from server panel beans and draws it through one ListView adapter.
 * setData runs each panel through convert, which flattens it into HomePageItem rows chosen by the
 * panel's subGamelistDisplayType: panel and game dividers, titles, single games, four-game grid
 * rows and topic strips. getView then picks a holder class for each row type, inflates its layout
 * and binds it. Rows hold the beans themselves, so taps on titles, games, tags and topics go
 * straight to UIUtils navigation. A download listener made in the constructor redraws the whole
 * list on each refresh while it is registered with AppManagerCenter, between
 * setDownlaodRefreshHandle and removeDownLoadHandler.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.ProgressButton;
import com.prinorio.zeropone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomePagerAdapter extends BaseAdapter {

    /**
     * Row type ids returned by getItemViewType; ListView recycles a convertView only among rows
     * with the same id, and each id must stay below TYPE_COUNT.
     */
    private static final int TYPE_TITLE=0;
    private static final int TYPE_TOPIC=1;
    private static final int TYPE_GAME_FOUR=2;
    private static final int TYPE_GAME=3;
    private static final int TYPE_DRIVER_GAME = 4;
    private static final int TYPE_DRIVER_PANEL = 5;
    private static final int TYPE_VIDEO_GAME = 6;

    /**
     * Returned by getViewTypeCount; it must exceed the largest row type id, which is 6.
     */
    private static final int TYPE_COUNT = 7;

    /**
     * Number of games in each grid row built for display type 5 panels; GameThreeHolder has
     * exactly four slots, so raising this needs matching slots in the layout.
     */
    private static final int GRID_COUNT = 4;

    /**
     * Flattened rows shown by the list; setData replaces the whole list and never edits it in
     * place.
     */
    private ArrayList<HomePageItem> items = new ArrayList<>();
    private Context ctx;
    public String preType;
    public int curBgId;

    /**
     * Fixed for the adapter's life; for display type 6 panels it picks which game to show,
     * wrapping by the panel's game count.
     */
    private final int lastTodayPanelPos;// 上次看到的今日一游位置

    private UIDownLoadListener listener = null;

    public HomePagerAdapter(Context ctx, int lastTodayPanelPos){
        this.ctx = ctx;
        this.lastTodayPanelPos = lastTodayPanelPos;

        // The same listener instance is both registered and removed, so the two handle methods
        // always pass this one object; any refresh message redraws every visible row.
        listener = new UIDownLoadListener() {
            @Override
            public void onRefreshUI(String refsh) {
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null list keeps the current rows but still notifies, so the list redraws unchanged; a
     * non-null empty list clears the rows because convert returns an empty list.
     */
    public void setData(ArrayList<GameListItemBean> itemBeans){
        if(itemBeans!=null){
            items = convert(itemBeans);
        }
        notifyDataSetChanged();
    }

    public void removeDownLoadHandler() {
        AppManagerCenter.removeDownloadRefreshHandle(listener);
    }

    public void setDownlaodRefreshHandle() {
        AppManagerCenter.setDownloadRefreshHandle(listener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type was fixed by convert, so getView can trust it to match the holder stored on a
        // recycled view.
        return items.get(position).itemtype;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch inflates its layout once and stores the holder as the view's tag; a recycled
        // convertView comes back with the same type, so the tag cast matches. Divider rows (types
        // 4 and 5) carry no data and are only inflated.
        int type = getItemViewType(position);
        HomePageItem pageItem = (HomePageItem) getItem(position);
        if(type == TYPE_TITLE){
            if(convertView==null){
                TitleHolder titleHolder = new TitleHolder();
                titleHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_titlebar, null);
                titleHolder.root.setTag(titleHolder);
                convertView = titleHolder.root;
            }
            TitleHolder titleHolder = (TitleHolder)convertView.getTag();
            titleHolder.setdata(pageItem);
        }else if(type == TYPE_GAME){
            if(convertView==null){
                GameHolder gameHolder = new GameHolder();
                gameHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_game, null);
                gameHolder.root.setTag(gameHolder);
                convertView = gameHolder.root;
            }
            GameHolder gameHolder = (GameHolder)convertView.getTag();
            gameHolder.setdata(pageItem);
        } else if (type == TYPE_GAME_FOUR) {
            if(convertView==null){
                GameThreeHolder threeHolder = new GameThreeHolder();
                threeHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_gamethree, null);
                threeHolder.root.setTag(threeHolder);
                convertView = threeHolder.root;
            }
            GameThreeHolder threeHolder = (GameThreeHolder)convertView.getTag();
            threeHolder.setdata(pageItem);
        }else if (type == TYPE_TOPIC) {
            if(convertView==null){
                TopicHolder topicHolder = new TopicHolder();
                topicHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_topic, null);
                topicHolder.root.setTag(topicHolder);
                convertView = topicHolder.root;
            }
            TopicHolder topicHolder = (TopicHolder)convertView.getTag();
            topicHolder.setdata(pageItem);
        } else if (type == TYPE_DRIVER_GAME) {
            if (convertView==null) {
                DriverHolder driverHolder = new DriverHolder();
                driverHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_driver_game, null);
                driverHolder.root.setTag(driverHolder);
                convertView = driverHolder.root;
            } else {
                DriverHolder driverHolder = (DriverHolder)convertView.getTag();
            }
        } else if (type == TYPE_DRIVER_PANEL) {
            if (convertView==null) {
                DriverHolder driverHolder = new DriverHolder();
                driverHolder.root = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_driver_panel, null);
                driverHolder.root.setTag(driverHolder);
                convertView = driverHolder.root;
            } else {
                DriverHolder driverHolder = (DriverHolder)convertView.getTag();
            }
        }
        return convertView;
    }

    private class TitleHolder {
        public View root;

        /**
         * Shows the panel's nickname. A tap on a display type 7 panel opens the subjects list by
         * itemCode; any other type opens the generic game list with code, nickname and
         * description.
         */
        public void setdata(final HomePageItem pageitem) {
            TextView panel_title_tv = root.findViewById(R.id.panel_title_tv);
            panel_title_tv.setText(pageitem.itemBean.itemNickName);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameListItemBean gameListItemBean = pageitem.itemBean;
                    if(gameListItemBean.subGamelistDisplayType == 7){
                        UIUtils.gotoSubjectsListActivity(gameListItemBean.itemCode);
                    }else {
                        UIUtils.gotoGameListActivity(gameListItemBean.itemCode, gameListItemBean.itemNickName, gameListItemBean.itemDesc);
                    }
                }
            });
        }
    }

    private class GameHolder {
        public View root;

        /**
         * Kept as a field so the tag click listener can read the text it currently shows.
         */
        TextView gameTypeTV;

        /**
         * Rebinds every view and listener on each call, because the row view may be recycled from
         * another game; visibility is set on both branches of each check for the same reason.
         */
        public void setdata(final HomePageItem pageitem) {


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.onClickGameListItem(pageitem.itemBean);
                }
            });

            ImageView iconIv = root.findViewById(R.id.game_iv);
            TextView nameTv = root.findViewById(R.id.game_name_tv);
            TextView discountTV =root.findViewById(R.id.home_game_discount_tv);
            TextView couponAmountTV =root.findViewById(R.id.home_game_coupon_tv);
            TextView sizeTv = root.findViewById(R.id.game_size_tv);
            TextView downloadCountTv = root.findViewById(R.id.download_count_tv);
            final ProgressButton downloadBtn = root.findViewById(R.id.game_download_btn);
            ImageView tagIV = root.findViewById(R.id.game_image_tag);
            TextView gameDescTv = root.findViewById(R.id.game_desc);
            TextView gameTagTv = root.findViewById(R.id.game_tag_tv);
            gameTypeTV =root.findViewById(R.id.game_type_tv);
            // Padding is reset on every bind, 2 pixels left and 13 right.
            gameTypeTV.setPadding(2,0,13,0);
            gameTypeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search uses the text on screen, which is the gameClass from the last
                    // bind.
                    UIUtils.gotoSearchTagActivity(gameTypeTV.getText().toString());
                }
            });
            TextView dividerTV = root.findViewById(R.id.divider_tv);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadBtn.onClick();
                }
            });
            GameBean gameBean = pageitem.itemBean.game;
            // The progress button is given the game on each bind, so a recycled row follows the
            // new game's download; taps are passed on to the button's own onClick.
            downloadBtn.setGameInfo(gameBean);

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_icon1);
            options.centerCrop();
            // A null or empty icon URL skips the load; a reused row then drops the icon it showed
            // before.
            if(gameBean.gameIconSmall!=null&&!gameBean.gameIconSmall.isEmpty()){
                Glide.with(ctx).load(gameBean.gameIconSmall).apply(options).into(iconIv);
            }else {
                Glide.with(ctx).clear(iconIv);
                iconIv.setImageResource(R.drawable.default_icon1);
            }

            // The rich-text name wins whenever it is present and is parsed as HTML; otherwise the
            // plain name is shown.
            if(gameBean.gameRTFGameName!=null){
                nameTv.setText(Html.fromHtml(gameBean.gameRTFGameName));
            }else{
                nameTv.setText(gameBean.gameName);
            }

            // A discount of "10" counts as none. When a discount badge shows, the coupon badge is
            // hidden; coupons appear only with no discount and a non-zero sum.
            if(gameBean.dctGame!=null&&!"10".equals(gameBean.dctGame)){
                discountTV.setVisibility(View.VISIBLE);
                String discount = gameBean.dctGame +"折";
                discountTV.setText(discount);
                couponAmountTV.setVisibility(View.GONE);

            }else{
                discountTV.setVisibility(View.GONE);

                if(gameBean.getCouponAmountSum()!=0){
                    couponAmountTV.setVisibility(View.VISIBLE);
                    // The coupon sum is divided by 100 before the 元优惠券 suffix is added.
                    String amount = String.valueOf(gameBean.getCouponAmountSum() / 100) + "元优惠券";
                    couponAmountTV.setText(amount);
                }else {
                    couponAmountTV.setVisibility(View.GONE);
                }
            }

            // Platform 2 games hide the size with INVISIBLE, which keeps its space, and show the
            // download count instead; other games show the size and hide the count.
            if(gameBean.platform == 2){
                sizeTv.setText("");
                sizeTv.setVisibility(View.INVISIBLE);
                downloadCountTv.setVisibility(View.VISIBLE);
            }else{

                sizeTv.setText(gameBean.gameSizeShow);
                sizeTv.setVisibility(View.VISIBLE);
                downloadCountTv.setVisibility(View.GONE);
            }

            // Runs after the platform block, so a null count nick hides the count even on platform
            // 2; the string resource is chosen by the same platform test.
            if(gameBean.gameDownloadCountNick!=null){
                if(gameBean.platform == 2){
                    downloadCountTv.setText(ctx.getString(R.string.h5game_list_download,gameBean.gameDownloadCountNick));
                }else{
                    downloadCountTv.setText(ctx.getString(R.string.game_list_download,gameBean.gameDownloadCountNick));
                }
            }else{
                downloadCountTv.setVisibility(View.GONE);
            }

            String gameimageTag = gameBean.itemCornerIcon;
            String gameDesc = gameBean.itemComment;
            // The description shows only when it is non-empty.
            if( gameDesc != null && !TextUtils.isEmpty(gameDesc)) {
                gameDescTv.setVisibility(View.VISIBLE);
                gameDescTv.setText(gameDesc);
            } else {
                gameDescTv.setVisibility(View.GONE);
            }

            String gameclass = gameBean.gameClass;
            // A null or empty gameClass hides the tag view, so the tag search cannot be tapped
            // with old text.
            if(TextUtils.isEmpty(gameclass)){
                gameTypeTV.setVisibility(View.GONE);
            }else {
                gameTypeTV.setVisibility(View.VISIBLE);
                gameTypeTV.setText(gameclass);
            }


        }

    }

    private class GameThreeHolder {
        public View root;

        /**
         * convert only makes grid rows with one to four games, so game_one needs no hide branch.
         */
        public void setdata(final HomePageItem pageitem) {
            View gameview_1 = root.findViewById(R.id.game_one);
            View gameview_2 = root.findViewById(R.id.game_two);
            View gameview_3 = root.findViewById(R.id.game_three);
            View gameview_4 = root.findViewById(R.id.game_four);
            ArrayList<GameListItemBean> gameList = pageitem.itemBeans;
            int gameCount = gameList.size();
            // Slots are filled in order. A row with 2 games fills only game_one and game_two, and
            // the other slots are hidden as the layout has them.
            if (gameCount >= 1) {
                initGameThreeView(gameview_1, gameList.get(0));
                gameview_1.setVisibility(View.VISIBLE);
            }
            if (gameCount >= 2) {
                initGameThreeView(gameview_2, gameList.get(1));
                gameview_2.setVisibility(View.VISIBLE);
            } else {
                gameview_2.setVisibility(View.INVISIBLE);
            }
            if (gameCount >= 3) {
                initGameThreeView(gameview_3, gameList.get(2));
                gameview_3.setVisibility(View.VISIBLE);
            } else {
                gameview_3.setVisibility(View.INVISIBLE);
            }
            if (gameCount >= 4) {
                initGameThreeView(gameview_4, gameList.get(3));
                gameview_4.setVisibility(View.VISIBLE);
            } else {
                gameview_4.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Binds one slot, whose tap opens that slot's own bean. When the bean has no game, only
         * the click listener is set.
         */
        private void initGameThreeView(final View gameview, final GameListItemBean curViewData) {
            final GameBean curGame = curViewData.game;
            gameview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.onClickGameListItem(curViewData);
                }
            });

            ImageView gameicon = gameview.findViewById(R.id.game_icon_iv);
            TextView gamename = gameview.findViewById(R.id.game_name_tv);
            TextView gamesize = gameview.findViewById(R.id.game_size_tv);
            TextView downloadCountTv = gameview.findViewById(R.id.game_download_count_tv);
            TextView discountTV =gameview.findViewById(R.id.game_discount_tv);
            final ProgressButton downloadBtn = gameview.findViewById(R.id.game_download_btn);
            if (curGame != null) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_icon1);
                options.centerCrop();
                // Unlike the single-game row, no empty-URL check is made before the load.
                Glide.with(ctx).load(curGame.gameIconSmall).apply(options).into(gameicon);
                gamename.setText(curGame.gameName);
                // 显示游戏大小
                gamesize.setText(curGame.gameSizeShow);


                // Same discount rule as the single-game row, where "10" shows no badge; this slot
                // has no coupon badge.
                if(curGame.dctGame!=null&&!"10".equals(curGame.dctGame)){
                    discountTV.setVisibility(View.VISIBLE);
                    String discount = curGame.dctGame +"折";
                    discountTV.setText(discount);

                }else{
                    discountTV.setVisibility(View.GONE);
                }

                // Same platform 2 swap of size and download count as in GameHolder, again followed
                // by the null-count check that can hide the count.
                if (curGame.platform == 2) {
                    gamesize.setText("");
                    gamesize.setVisibility(View.INVISIBLE);
                    downloadCountTv.setVisibility(View.VISIBLE);
                } else {
                    gamesize.setText(curGame.gameSizeShow);
                    gamesize.setVisibility(View.VISIBLE);
                    downloadCountTv.setVisibility(View.GONE);
                }

                if (curGame.gameDownloadCountNick != null) {
                    if (curGame.platform == 2) {
                        downloadCountTv.setText(ctx.getString(R.string.h5game_list_download, curGame.gameDownloadCountNick));
                    } else {
                        downloadCountTv.setText(ctx.getString(R.string.game_list_download, curGame.gameDownloadCountNick));
                    }
                } else {
                    downloadCountTv.setVisibility(View.GONE);
                }

                downloadBtn.setGameInfo(curGame);
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadBtn.onClick();
                    }
                });

            }
        }
    }

    private class TopicHolder{
        public View root;

        /**
         * A null or empty list returns before topicList is touched.
         */
        public void setdata(HomePageItem pageitem){
            LinearLayout topicList = root.findViewById(R.id.topic_list);
            if (pageitem.itemBeans == null || pageitem.itemBeans.size() == 0) {
                return;
            }
            // Each topic card is four fifths of the screen width less a margin of 15 on each side,
            // at a 2:1 ratio, with integer division: a width of 1080 gives 1050, then a card 840
            // by 420.
            int margin = 15;
            int width = ClientInfo.getInstance().screenWidth - 2 * margin;
            int itemwidth = width * 4 / 5;
            int itemheight = itemwidth / 2;
            // Cards are rebuilt from scratch on each bind, since the strip may be a recycled row
            // holding another panel's topics.
            topicList.removeAllViews();
            for (GameListItemBean curItem : pageitem.itemBeans) {
                View item = LayoutInflater.from(ctx).inflate(R.layout.homenew_topicpanel_item, null);
                ImageView topicimage = item.findViewById(R.id.topic_iv);
                // The bean is stored as the image's tag, so every card gets the same kind of
                // listener and reads back its own item.
                topicimage.setTag(curItem);
                topicimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameListItemBean bean = (GameListItemBean) v.getTag();
                        UIUtils.onClickGameListItem(bean);
                    }
                });
                item.setLayoutParams(new LinearLayout.LayoutParams(itemwidth, itemheight));
                // A card with no image URL keeps the layout's default image, and Picasso is not
                // called.
                if (curItem.itemImg != null && !curItem.itemImg.isEmpty()) {
                    Picasso.with(ctx).load(curItem.itemImg).placeholder(R.drawable.default_icon2).into(topicimage);
                }
                topicList.addView(item);
            }
        }
    }

    /**
     * Holder for divider rows; it keeps only the inflated root, since dividers bind no data.
     */
    protected class DriverHolder {
        public View root;
    }

    /**
     * Walks the panels in order and appends each panel's rows. Panels with no sub-games, and
     * display types other than 3, 5, 6 and 7, add nothing; every kept panel starts with a panel
     * divider and then its title row.
     */
    public ArrayList<HomePageItem> convert(ArrayList<GameListItemBean> itemBeans){
        ArrayList<HomePageItem> infos = new ArrayList<>();

        if(itemBeans==null||itemBeans.size()==0){
            return infos;
        }

        for (GameListItemBean gameListItemBean : itemBeans) {
            byte subGamelistDisplayType = gameListItemBean.subGamelistDisplayType;
            ArrayList<GameListItemBean> gameBeans = gameListItemBean.subGameListItems;
            if(gameBeans == null || gameBeans.size() == 0){
                continue;
            }
            if (subGamelistDisplayType == 6) {
                HomePageItem panelDividerItem = new HomePageItem();
                panelDividerItem.itemtype = TYPE_DRIVER_PANEL;
                infos.add(panelDividerItem);

                HomePageItem titlePageItem = new HomePageItem();
                titlePageItem.itemtype = TYPE_TITLE;
                titlePageItem.itemBean = gameListItemBean;
                infos.add(titlePageItem);

                HomePageItem pageItem = new HomePageItem();
                pageItem.itemtype = TYPE_GAME;
                int allTodayPanelCount = gameBeans.size();// 今日一游总数
                // Picks one game by position modulo count: lastTodayPanelPos 7 with 3 games gives
                // index 1. lastTodayPanelPos must be non-negative, since Java's % keeps the sign.
                pageItem.itemBean = gameBeans.get(lastTodayPanelPos % allTodayPanelCount);
                infos.add(pageItem);
            } else if (subGamelistDisplayType == 3) {
                HomePageItem panelDividerItem = new HomePageItem();
                panelDividerItem.itemtype = TYPE_DRIVER_PANEL;
                infos.add(panelDividerItem);

                HomePageItem titlePageItem = new HomePageItem();
                titlePageItem.itemtype = TYPE_TITLE;
                titlePageItem.itemBean = gameListItemBean;
                infos.add(titlePageItem);

                HomePageItem pageItem = new HomePageItem();
                pageItem.itemtype = TYPE_GAME;
                // remove(0) takes the first game out of the bean's own sub-list, so the input
                // changes and converting the same beans again would lead with the former second
                // game. The other games follow, each after a game divider.
                pageItem.itemBean = gameBeans.remove(0);
                infos.add(pageItem);
                for (GameListItemBean itemBean: gameBeans) {
                    HomePageItem gameDividerItem = new HomePageItem();
                    gameDividerItem.itemtype = TYPE_DRIVER_GAME;
                    infos.add(gameDividerItem);

                    HomePageItem gameItem = new HomePageItem();
                    gameItem.itemtype = TYPE_GAME;
                    gameItem.itemBean = itemBean;
                    infos.add(gameItem);
                }
            } else if(subGamelistDisplayType == 7){
                HomePageItem panelDividerItem = new HomePageItem();
                panelDividerItem.itemtype = TYPE_DRIVER_PANEL;
                infos.add(panelDividerItem);

                HomePageItem titlePageItem = new HomePageItem();
                titlePageItem.itemtype = TYPE_TITLE;
                titlePageItem.itemBean = gameListItemBean;
                infos.add(titlePageItem);

                HomePageItem gameDividerItem = new HomePageItem();
                gameDividerItem.itemtype = TYPE_DRIVER_GAME;
                infos.add(gameDividerItem);

                HomePageItem pageItem = new HomePageItem();
                pageItem.itemtype = TYPE_TOPIC;
                // The topic row shares the panel's list itself instead of copying it, in place of
                // the empty list HomePageItem starts with.
                pageItem.itemBeans = gameBeans;
                infos.add(pageItem);
            }else if (subGamelistDisplayType == 5) {
                HomePageItem panelDividerItem = new HomePageItem();
                panelDividerItem.itemtype = TYPE_DRIVER_PANEL;
                infos.add(panelDividerItem);

                HomePageItem titlePageItem = new HomePageItem();
                titlePageItem.itemtype = TYPE_TITLE;
                titlePageItem.itemBean = gameListItemBean;
                infos.add(titlePageItem);
                
                // Splits the games into rows of GRID_COUNT: 10 games give rows [0,4), [4,8) and
                // [8,10). addAll copies the subList's elements, so each row keeps its own list.
                int counts = gameBeans.size();
                int start=0;
                while (start<counts){
                    HomePageItem pageItem = new HomePageItem();
                    pageItem.itemtype = TYPE_GAME_FOUR;
                    int end = start+GRID_COUNT >= counts?counts:start+GRID_COUNT;
                    pageItem.itemBeans.addAll(gameBeans.subList(start,end));
                    infos.add(pageItem);
                    start = start+GRID_COUNT;
                }

            }
        }
        return infos;
    }

    /**
     * One flattened row: title and single-game rows use itemBean, grid and topic rows use
     * itemBeans, and dividers use neither; itemtype selects the holder.
     */
    protected class HomePageItem{
        GameListItemBean itemBean;
        /**
         * Starts empty so grid rows can addAll into it directly.
         */
        ArrayList<GameListItemBean> itemBeans = new ArrayList<>();
        int itemtype;
    }
}
