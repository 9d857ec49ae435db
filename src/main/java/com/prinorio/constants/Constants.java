/*
 * Gathers the app's shared constants: account-type codes, list codes, web addresses, and the event
 * names and parameter labels used in event records. Each value is a public static final primitive
 * or string literal, so the compiler inlines it into any code that reads it, and a changed value
 * only reaches classes that are recompiled.
 */
package com.prinorio.constants;

public class Constants {

    /**
     * The three account types are plain ints 0, 1 and 2, not an enum, so nothing but their
     * distinct values keeps them apart.
     */
    public static final int ACCOUNT_TYPE_DEFAULT =0;

    public static final int ACCOUNT_TYPE_HTC =1;

    public static final int ACCOUNT_TYPE_JOLO =2;

    public static final String BC_RECEIVE_LOGIN_STATE = "bc_login_state";

    /**
     * These addresses mix the https and http schemes, and each is a complete page address rather
     * than one built from the host constants further down.
     */
    public static final String PRIVACY_STATEMENT_URL="https://cdn.gamecenter.example/privacy/privacy_statement.html";
    public static final String USER_PRIVACY_STATEMENT_URL ="http://cdn.gamecenter.example/privacy/user_privacy.html";
    public static final String ICP_CHECK_URL = "https://beian.miit.gov.cn";

    /**
     * List codes are short string keys; any comparison done with String.equals is case-sensitive,
     * so myG and MYG would not match.
     */
    public static final String DESKTOP_SHORTCUT_LIST_CODE= "SG";
    public static final String HOME_PIRATE_UPDATE_LIST_CODE= "PIRATE";
    public static final String MYGAMES_LIST_CODE= "myG";
    public static final String GAMEDETAIL_LIST_CODE= "|D";
    public static final String SEARCH_GAMES_LISTCODE= "search";
    public static final String RELATIVE_GAMES_LISTCODE= "relative_games";

    public static final String MARKET_LIST_CODE= "market";

    /**
     * The address ends with username=, so the name is appended straight after it, and a name
     * holding characters reserved in URLs must be percent-encoded first.
     */
    public final static String UserAuth_URL ="http://m.gamecenter.example/getrealnameauth.html?username=";

    public static final String CFG_HEADUPLOAD_URL = "http://pic.gamecenter.example/headupload.do";


    /**
     * The suffix includes the leading dot, so joining a base name such as game gives game.apk with
     * no separator added.
     */
    public static final String ANDROID_APP_SUFFIX =".apk";

    public static final String USER_INFO = "user_info";


    public static final String FROM_APP_SHARE = "fromAPP";

    // 推送的界面
    public static final String EVT_MAIN_PAGE_SHOW = "EVT_MAIN_PAGE_SHOW";

    public static final String EVT_MAIN_PAGE_CLICK = "EVT_MAIN_PAGE_CLICK";

    public static final String EVT_PUSH_BIG_SHOW = "EVT_PUSH_BIG_SHOW";

    /**
     * An event field's name and its string value do not always match, as E_CLICK_PUSH here shows,
     * so search by value when tracing an event in recorded data.
     */
    public static final String EVT_CLICK_PUSH = "E_CLICK_PUSH";
    public static final String EVT_DOWNLOAD_GAME = "E_DOWNLOAD_GAME";

    public static final String EVT_DOWNLOAD_GAME_SUCCESS = "E_DOWNLOAD_GAME_SUCCESS";

    public static final String EVT_DESKTOP_MORE_BTN= "E_DESKTOP_MORE_BTN";


    //首页导航页面
    public static final String EVT_HOME_LIST_CLICK = "E_HOME_LIST_CLICK";

    public static final String EVT_HOME_IMGBTN_CLICK= "E_HOME_IMGBTN_CLICK";

    public static final String EVT_HOME_BANNER_CLICK= "E_HOME_BANNER_CLICK";

    /**
     * Parameter labels start with a space and end with ' = ', so appending a label and then a
     * value to an event name yields text such as E_HOME_BANNER_CLICK [id] = 7.
     */
    public static final String EVT_P_ID = " [id] = ";

    public static final String EVT_P_VAL = " [VAL] = ";

    public static final String EVT_P_PUSH_ID = " [PUSH_ID] = ";

    /**
     * The EVT_HOMENEW events keep their full field name as their value, unlike the E_ prefixed
     * events, so both prefixes occur among these values.
     */
    public static final String EVT_HOMENEW_LIST_CLICK= "EVT_HOMENEW_LIST_CLICK";

    public static final String EVT_HOMENEW_GRID_CLICK= "EVT_HOMENEW_GRID_CLICK";

    public static final String EVT_HOMENEW_DLIST_CLICK= "EVT_HOMENEW_DLIST_CLICK";

    public static final String EVT_HOMENEW_TOPIC_CLICK= "EVT_HOMENEW_TOPIC_CLICK";

    public static final String EVT_HOMENEW_GRID_ITEM_CLICK= "EVT_HOMENEW_GRID_ITEM_CLICK";

    public static final String EVT_HOMENEW_DLIST_ITEM_CLICK= "EVT_HOMENEW_DLIST_ITEM_CLICK";

    public static final String EVT_HOMENEW_LIST_ITEM_CLICK= "EVT_HOMENEW_LIST_ITEM_CLICK";

    public static final String EVT_HOMENEW_TOPIC_ITEM_CLICK= "EVT_HOMENEW_TOPIC_ITEM_CLICK";

    public static final String EVT_HOME_UPDATE_CLICK= "E_HOME_UPDATE_CLICK";

    public static final String EVT_HOME_UPDATE_ALL_CLICK= "E_HOME_UPDATE_ALL";

    public static final String EVT_POP_IMAGE_WIN = "E_POP_IMG_WIN";

    public static final String EVT_POP_BACK_IMAGE_WIN = "E_POP_BACK_IMG_WIN";

    public static final String EVT_CLICK_POP_WIN = "E_CLICK_POP_WIN";

    public static final String EVT_CLICK_BACK_POP_WIN = "E_CLICK_BACK_POP_WIN";

    public static final String EVT_CLOSE_POP_WIN= "E_CLOSE_POP_WIN";

    public static final String EVT_CLOSE_BACK_POP_WIN= "E_CLOSE_BACK_POP_WIN";

    public static final String EVT_NOTIFY_PUSH = "E_NOTIFY_PUSH";

    public static final String EVT_SET_WIFI_LOAD = "E_SET_WIFI_LOAD";

    public static final String EVT_SET_AUTO_LOAD_UPDATEAPK = "E_SET_AUTO_LOAD_UPDATEAPK";

    public static final String EVT_SET_REPLACE_GAME = "E_SET_REPLACE_GAME";

    public static final String EVT_SET_UPDATE_NOTIFY = "E_SET_UPDATE_NOTIFY";

    public static final String EVT_SET_DEL_APK = "E_SET_DEL_APK";

    public static final String EVT_SET_SHORT_CUT = "E_SET_SHORT_CUT";

    public static final String EVT_SET_EXIT_CONTINUE_LOAD = "E_SET_EXIT_CONTINUE_LOAD";

    public static final String EVT_INSTALL_NECESSARY = "E_INSTALL_NECESSARY";

    public static final String EVT_CLOSE_NECESSARY_ACTIVITY = "E_CLOSE_NECESSARY_ACTIVITY";

    public static final String EVT_BANNER_BTN = "E_BANNER_BTN";

    public static final String EVT_USER_UPDATE_APP = "E_USER_UPDATE_APP";

    public static final String EVT_CANCEL_UPDATE_APP = "E_CANCEL_UPDATE_APP";

    /**
     * LISTCODE and PKG carry the same leading space and trailing ' = ' as the labels above, so
     * they concatenate without extra separators.
     */
    public static final String EVT_P_LISTCODE = " [LISTCODE] = ";

    public static final String EVT_P_PKG_NAME = " [PKG] = ";

    public static final String EVT_ONLINE_LIST_CLICK= "E_ONLINE_LIST_CLICK";

    public static final String EVT_ONLINE_BANNER_CLICK= "E_ONLINE_BANNER_CLICK";

    /**
     * These host addresses have no trailing slash, so any path joined to them must begin with a
     * slash to form a valid address.
     */
    public static final String DTS_URL= "http://dts.gamecenter.example";

    public static final String PPS_URL= "http://pps.gamecenter.example";

    public static final String GIS_URL= "http://gis.gamecenter.example";

    public static final String RECHARGE_URL= "http://pas.gamecenter.example";

    public static final String EVT_MYGAME_UPDATEALL = "E_MYGAME_UPDATEALL";

    /**
     * This field name lacks the EVT_ prefix its neighbours use, while its value matches the field
     * name exactly.
     */
    public static final String E_SET_GAMECENTER_PUSH = "E_SET_GAMECENTER_PUSH";

    public static final String EVT_MYGAME_L_CLICK = "E_MYGAME_L_CLICK";

    public static final String EVT_MYGAME_CLICK = "E_MYGAME_CLICK";

    /**
     * JUMP_FROM, MAXPAGE and JUMP_PARAMS follow the same label format as the other EVT_P_
     * constants.
     */
    public static final String EVT_P_JUMP_FROM = " [JUMP_FROM] = ";

    public static final String EVT_CANCEL_DOWNLOAD= "E_CANCEL_DOWNLOAD";

    public static final String EVT_P_MAXPAGE =" [MAXPAGE] = ";

    public static final String EVT_P_JUMP_PARAMS =" [JUMP_PARAMS] = ";

    public static final String EVT_SUBJECT_CLICK ="E_SUBJECT_CLICK";

    public static final String EVT_GAMERANK_TITLE ="E_GAMERANK_TITLE";

    public static final String EVT_GAMETYPE_ITEM ="E_GAMETYPE_ITEM";

    public static final String EVT_GAMERANK_LIST_CLICK ="E_GAMERANK_LIST_CLICK";

    public static final String EVT_GAMETYPE_GAME_CLICK ="E_GAMETYPE_GAME_CLICK";

    // 搜索顶部推荐游戏
    public static final String EVT_HOT_SEARCH_GAME_CLICK ="E_HOT_SEARCH_GAME_CLICK";

    public static final String EVT_SEARCH_BTN = "E_SEARCH_BTN";

    public static final String EVT_LOAD_MORE = "E_LOAD_MORE";

    public static final String EVT_GAMEDETAIL_DOWNLOAD_BTN = "E_GAMEDETAIL_DOWNLOAD_BTN";

    public static final String EVT_DOWNLOAD_BTN = "E_DOWNLOAD_BTN";

    public static final String EVT_NEWS_ITEM = "E_NEWS_ITEM";

    public static final String EVT_ONLINE_GIFTS = "E_ONLINE_GIFTS";

    public static final String EVT_ONLINE_NEWS = "E_ONLINE_NEWS";

    public static final String EVT_HTC_ACCOUNT_FAILED = "E_HTC_ACCOUNT_FAILED";

}
