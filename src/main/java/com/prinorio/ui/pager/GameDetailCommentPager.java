/*
 * Shows a game's comments in a list and sends new ones. The constructor wires both net sources so
 * their results are posted to a main-thread handler. The first getView calls onCreateView and then
 * onActivityCreated, which calls loadData. loadData covers the list with the waiting view and
 * requests the comments, and onComments hides the waiting view and replaces the list. A sent
 * comment comes back in onSent, which reloads the list when the server answers 200.
 */
package com.prinorio.ui.pager;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.GameComment;
import com.prinorio.net.datasource.comment.GameCommentNetSource;
import com.prinorio.net.datasource.comment.SendCommentNetSource;
import com.prinorio.ui.dialog.EditorJDialog;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The comments tab of the game detail screen: the game's comments, loaded each time the tab is
 * shown. doComment asks a signed-out user to log in and a user without a real-name check to do
 * it; otherwise it opens the comment editor, whose text the host hands back to doSendComment.
 */
public class GameDetailCommentPager extends BasePager {

    /**
     * The host routes each dialog's answer by its tag. The login tag has the same text as
     * DialogUtils.LOGIN_DIALOG.
     */
    private static final String LOGIN_DIALOG = "login_dialog";
    private static final String COMMENT_EDIT_DIALOG = "comment_edit_dlg";
    private static final String REAL_NAME_DIALOG = "real_name_dialog";
    /** UserBean.realnameType of a user whose real name was checked. */
    private static final int REALNAME_CHECKED = 3;
    private static final int COMMENT_MAX_LENGTH = 200;

    private final String gameCode;
    private final GameBean gameBean;
    private int pagersCount;
    /**
     * Both listeners post through this handler, so onComments and onSent run on the main thread,
     * where they touch the list and the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GameCommentNetSource commentSource = new GameCommentNetSource();
    private final SendCommentNetSource sendSource = new SendCommentNetSource();
    /**
     * This list backs the adapter. It changes only in onComments, which runs on the main thread
     * and is followed by notifyDataSetChanged.
     */
    private final ArrayList<GameComment> comments = new ArrayList<GameComment>();
    private BaseAdapter adapter;

    public GameDetailCommentPager(RootActivity activity, String gameCode, GameBean gameBean, String pkgName,
                                  RootActivity dialogHost, int tabIndex, boolean from3rdMarket) {
        super(activity);
        this.gameCode = gameCode;
        this.gameBean = gameBean;
        // Without this, showWaiting and hideWaiting would have no waiting view to toggle.
        setNeedAddWaitingView(true);
        // The request takes its game code from this field, so it is set here before any doRequest.
        commentSource.gameCode = gameCode;
        commentSource.setListener((code, data) -> handler.post(() -> onComments(code, data)));
        sendSource.setListener((code, data) -> handler.post(() -> onSent(code, data)));
    }

    /** The number of tabs up to and including this one. */
    public void setPagersCount(int pagersCount) {
        this.pagersCount = pagersCount;
    }

    @Override
    public View onCreateView() {
        // Inflated without a parent, so the root's layout params are dropped. BasePager.getView
        // then adds the view to its FrameLayout at MATCH_PARENT both ways.
        View view = LayoutInflater.from(activity).inflate(R.layout.pager_game_comment, null);
        ListView listView = view.findViewById(R.id.comment_lv);
        // This view takes the list's place whenever the adapter reports zero comments.
        listView.setEmptyView(view.findViewById(R.id.comment_empty_tv));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return comments.size();
            }

            @Override
            public GameComment getItem(int position) {
                return comments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, and every field is refilled below, so no text from an earlier
                // comment remains.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.gamedetail_comment_item, parent, false);
                }
                GameComment comment = getItem(position);
                ((TextView) convertView.findViewById(R.id.comment_user_tv)).setText(comment.userName);
                ((TextView) convertView.findViewById(R.id.comment_content_tv)).setText(comment.content);
                ((TextView) convertView.findViewById(R.id.comment_time_tv)).setText(comment.createTime == null ? ""
                        : JoloDateUtils.getTimeYMDHMS(new Date(comment.createTime)));
                ((RatingBar) convertView.findViewById(R.id.comment_mark_rb)).setRating(comment.mark == null ? 0 : comment.mark);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated() {
        // The first load waits until the view exists, so the waiting view is already in place.
        loadData();
    }

    @Override
    public void loadData() {
        showWaiting();
        commentSource.doRequest();
    }

    private void onComments(int code, GameCommentNetSource.CommentData data) {
        // The waiting view is hidden before the code check, so a failed request does not leave it
        // covering the list.
        hideWaiting();
        // Only code 100 counts as success. Any other code keeps the old list and shows a long
        // error toast.
        if (code != 100) {
            ToastUtils.showErrorToast(R.string.toast_net_error);
            return;
        }
        // The list is replaced rather than appended to, so a reload after a sent comment shows no
        // duplicates.
        comments.clear();
        comments.addAll(data.comments);
        // adapter is null only while onCreateView has not run yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void doComment() {
        // Login is checked first, so getCurUser is read only for a signed-in user. Any
        // realnameType other than 3 then leads to the real-name prompt.
        if (!BaseApplication.isLogin()) {
            showDialog(TextJDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.comment_no_login_hint),
                    activity.getString(R.string.login_login_btn), activity.getString(R.string.cancel), true), LOGIN_DIALOG);
        } else if (BaseApplication.getCurUser().realnameType != REALNAME_CHECKED) {
            showDialog(TextJDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.comment_real_name_hint),
                    activity.getString(R.string.ok), activity.getString(R.string.cancel), true), REAL_NAME_DIALOG);
        } else {
            showDialog(EditorJDialog.newInstance(activity, activity.getString(R.string.comment_edit_title, gameBean.gameName),
                    activity.getString(R.string.comment_edit_hint), null, COMMENT_MAX_LENGTH, 0, false, true), COMMENT_EDIT_DIALOG);
        }
    }

    public void doSendComment(String content, short mark) {
        // The result comes back in onSent. No waiting view is shown while the comment is sent.
        sendSource.sendComment(gameCode, content, mark);
    }

    private void onSent(int code, AbstractNetData data) {
        // With code 100 the server's message is toasted, whatever it says. Only a reponseCode of
        // 200 reloads the list.
        if (code == 100) {
            ToastUtils.showToast(data.responseMsg);
            // reponseCode is boxed, and the null check avoids unboxing a missing code.
            if (data.reponseCode != null && data.reponseCode == 200) {
                loadData();
            }
        } else if (code == 90030000) {
            ToastUtils.showToast(R.string.toast_session_out_date);
        } else {
            ToastUtils.showErrorToast(R.string.toast_net_error);
        }
    }

    /**
     * Dismisses by the same tag that doComment used to show the editor.
     */
    public void hideCommetDlg() {
        activity.dismissDialog(COMMENT_EDIT_DIALOG);
    }

    /**
     * Dismisses by the same tag that doComment used for the login prompt.
     */
    public void hideLoginDlg() {
        activity.dismissDialog(LOGIN_DIALOG);
    }

    @Override
    public String getPageName() {
        return "GameDetailCommentPager";
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {
    }
}
