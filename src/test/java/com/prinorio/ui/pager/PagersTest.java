/*
 * Puts the game-detail pages on small activities and checks what they show against the test
 * server. The comment tests use DetailHost, which routes the editor dialog's positive click to the
 * comment page. A signed-in user's typed text therefore goes from the dialog through doSendComment
 * to the server and back into the list. With no user, the login dialog comes first, then the
 * real-name dialog. The gift, news and coupon tests build their pages from a manager answer, from
 * a URL, or by starting the full detail activity.
 */
package com.prinorio.ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.RootActivity;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.beans.UserBean;
import com.prinorio.ui.datamgr.GameDetailPagerManager;
import com.prinorio.ui.datamgr.StandInServerTest;
import com.prinorio.zeropone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class PagersTest extends StandInServerTest {

    /**
     * Host supplies a name and an empty onBack so the pages can run on a plain activity.
     */
    public static class Host extends RootActivity {
        @Override
        public String getActivityName() {
            return "Host";
        }

        @Override
        public void onBack(int code, int arg1, int arg2, Object data) {
        }
    }

    /** Hands the comment editor's text to the comment page, as the detail screen does. */
    public static class DetailHost extends Host {
        /**
         * Set by the test after the activity is created; clicks under any other tag are ignored.
         */
        GameDetailCommentPager commentPager;

        @Override
        public void doPositiveClick(String tag, Object data) {
            if ("comment_edit_dlg".equals(tag)) {
                // The click data is cast to String, so only the comment editor's tag may reach
                // this branch.
                commentPager.doSendComment((String) data, (short) 4);
            }
        }
    }

    /**
     * Uses the same timing as the base class's next(): up to 800 rounds of 25 ms, idling the main
     * looper each round. A final check then fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The session id is "s-" plus the code, matching the sessions saved in the data-manager tests.
     */
    private static UserBean user(String code, int realnameType) {
        UserBean user = new UserBean();
        user.userCode = code;
        user.sessionid = "s-" + code;
        // realnameType 3 for u1001 lets the comment go through; 0 for u1002 leads to the real-name
        // dialog.
        user.realnameType = realnameType;
        return user;
    }

    private static DialogFragment dialog(RootActivity host, String tag) {
        // Idling first lets a just-committed dialog fragment be added, or a dismissed one removed,
        // before the lookup.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void signedInUserCommentsOnTheGameAndSeesTheComment() throws Exception {
        // The user is made current before the page is built.
        JoloAccoutUtil.updateCurUserInfo(user("u1001", 3), 0, null);
        DetailHost host = Robolectric.buildActivity(DetailHost.class).setup().get();
        GameBean game = new GameBean();
        game.gameName = "星海远征";
        host.commentPager = new GameDetailCommentPager(host, "g001", game, "com.example.starsea", host, 1, false);
        View page = host.commentPager.getView();
        ListView list = page.findViewById(R.id.comment_lv);
        // The list's parent starts hidden and is expected to turn visible once the first load
        // finishes, even when there are no comments.
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        waitFor(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());

        host.commentPager.doComment();
        DialogFragment editor = dialog(host, "comment_edit_dlg");
        ((EditText) editor.getDialog().findViewById(R.id.dlg_edit_et)).setText("  画面很棒 ");
        editor.getDialog().findViewById(R.id.dlg_positive_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row's name is the one the server holds for u1001; the user built here sets no
        // nickname.
        assertEquals("星际旅人", ((TextView) row.findViewById(R.id.comment_user_tv)).getText().toString());
        assertEquals("画面很棒", ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());
    }

    @Test
    public void commentAsksForLoginThenForTheRealNameCheck() {
        DetailHost host = Robolectric.buildActivity(DetailHost.class).setup().get();
        GameDetailCommentPager pager = new GameDetailCommentPager(host, "g001", new GameBean(), null, host, 1, false);
        pager.doComment();
        // With no current user, commenting opens the login dialog.
        assertTrue(dialog(host, "login_dialog").getDialog().isShowing());
        JoloAccoutUtil.updateCurUserInfo(user("u1002", 0), 0, null);
        // The login dialog is hidden before the second try, so only the real-name dialog appears,
        // since u1002 has realnameType 0.
        pager.hideLoginDlg();
        pager.doComment();
        assertNull(dialog(host, "login_dialog"));
        assertTrue(dialog(host, "real_name_dialog").getDialog().isShowing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void giftPageShowsTheGiftsOfTheGame() throws Exception {
        new GameDetailPagerManager(callBack, "g001").doGiftRequest();
        Object[] answer = next();
        assertEquals(1, answer[0]);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GameDatailGiftPager pager = new GameDatailGiftPager(host, (ArrayList<GameGiftBean>) answer[1]);
        pager.setHasBackgroundPic(1);
        View page = pager.getView();
        // getView returns the same view on repeated calls.
        assertSame(page, pager.getView());
        ListAdapter gifts = ((ListView) page.findViewById(R.id.gift_panel_lv)).getAdapter();
        assertEquals(2, gifts.getCount());
        View row = gifts.getView(0, null, null);
        TextView name = row.findViewById(R.id.gift_name_tv);
        assertEquals("星海新手礼包", name.getText().toString());
        // Opaque white text is expected after setHasBackgroundPic(1).
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertEquals("金币x1000，加速卡x2", ((TextView) row.findViewById(R.id.gift_content_tv)).getText().toString());
        assertEquals("320 left", ((TextView) row.findViewById(R.id.gift_remain_tv)).getText().toString());
    }

    @Test
    public void newsTabLoadsTheGamesNewsPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GameBean game = new GameBean();
        game.gameCode = "g001";
        GameDetailNewsPager pager = new GameDetailNewsPager(host, "http://news.example/g001", game, new ArrayList<GameBean>());
        WebView web = pager.getView().findViewById(R.id.webviewpanel_wv);
        // The page starts loading its URL as soon as its view is built.
        assertEquals("http://news.example/g001", shadowOf(web).getLastLoadedUrl());
        pager.onDestroy();
    }

    @Test
    public void detailTabShowsTheGamesCouponsFromTheCouponManager() throws Exception {
        // The full detail screen is started with only the gamecode extra.
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gamecode", "g001")).setup().get();
        // Both conditions must hold: the coupon list view must exist and its container must be
        // visible.
        waitFor(() -> detail.findViewById(R.id.game_detail_ticket_rcy) != null
                && detail.findViewById(R.id.game_detail_ticket_ll).getVisibility() == View.VISIBLE);
        RecyclerView.Adapter<?> cards = ((RecyclerView) detail.findViewById(R.id.game_detail_ticket_rcy)).getAdapter();
        // Three cards match the three coupons the coupon centre returns for g001 in
        // TicketManagersTest.
        assertEquals(3, cards.getItemCount());
    }
}
