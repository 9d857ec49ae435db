/*
 * Runs the game list, subject list, search, tag list and keyword list screens under Robolectric
 * against a GameCenterServer that is started before each test and stopped after it. idleUntil is
 * the shared wait used by the other screen tests. It pumps the main looper until a condition
 * holds, then waits until no more requests are logged as finished. rows counts only data rows, so
 * page sizes can be checked directly. One test stops the server before opening a screen, to reach
 * the error state and then reload.
 */
package com.cytabex.ppc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.prinorio.beans.GameBean;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The game list, search and tag screens against the game-center server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreensTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds and the source has marked its request done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives the condition at most 200 tries of a 50 ms sleep followed by a looper idle, about
        // 10 seconds, before the assertion fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
        // Then waits for the finished-request count to hold still across a 100 ms sleep; reads of
        // 3, 4 and 4 end the loop after the third read.
        long count = requestsDone();
        Thread.sleep(100);
        while (requestsDone() != count) {
            count = requestsDone();
            Thread.sleep(100);
        }
    }

    private static long requestsDone() {
        return ShadowLog.getLogsForTag(JLog.TAG).stream()
                .filter(l -> "AbstractNetSource requestDone".equals(l.msg)).count();
    }

    /**
     * Header and footer views, such as pull-to-refresh and load-more, are left out so only the
     * game rows are counted.
     */
    private static int rows(GameListActivity a) {
        return a.xlv.getCount() - a.xlv.getHeaderViewsCount() - a.xlv.getFooterViewsCount();
    }

    @Test
    public void gameListPagesToItsEndATapOpensTheGameAndSubjectsOpenTheirList() throws Exception {
        Intent i = new Intent().putExtra(UIUtils.GAME_LISTCODE, "classic").putExtra(UIUtils.GAME_DESC, "Classics");
        GameListPageActivity a = Robolectric.buildActivity(GameListPageActivity.class, i).setup().get();
        // The "classic" list gives a first page of 10 rows with more to come; one more load adds
        // the last row and ends the paging.
        idleUntil(() -> rows(a) == 10);
        assertTrue(a.hasMoreData(0));
        a.onLoadMore(0);
        idleUntil(() -> rows(a) == 11);
        assertFalse(a.hasMoreData(0));
        // Position header + 10 is the eleventh game, which must open the detail screen for g016.
        a.xlv.performItemClick(null, a.xlv.getHeaderViewsCount() + 10, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g016", detail.getStringExtra(UIUtils.DETAIL_GAME_CODE));

        GameSubjectListActivity s = Robolectric.buildActivity(GameSubjectListActivity.class,
                new Intent().putExtra(GameSubjectListActivity.SUBJECT_LISTCODE, "subjects")).setup().get();
        // The third subject opens a plain game list for its list code "classic".
        idleUntil(() -> rows(s) == 3);
        s.xlv.performItemClick(null, s.xlv.getHeaderViewsCount() + 2, 0);
        Intent list = shadowOf(s).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("classic", list.getStringExtra(UIUtils.GAME_LISTCODE));
    }

    @Test
    public void searchOpensTheTagListOfTheWordsAndAKeywordListPagesToItsEnd() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(UIUtils.SEARCH_KEY, "RPG")).setup().get();
        GridView hot = search.findViewById(R.id.hot_gv);
        // The search screen fills the hot grid with five entries and keeps the word from the
        // intent in the search box.
        idleUntil(() -> hot.getCount() == 5);
        assertEquals("RPG", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        // Searching opens the tag list for the typed word, and that intent is then used to build
        // the tag screen.
        search.findViewById(R.id.search_btn).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTagAppListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("RPG", opened.getStringExtra(UIUtils.APP_TAG));

        SearchTagAppListActivity tag = Robolectric.buildActivity(SearchTagAppListActivity.class, opened).setup().get();
        idleUntil(() -> rows(tag) == 2);
        assertEquals("g003", ((GameBean) tag.xlv.getItemAtPosition(tag.xlv.getHeaderViewsCount() + 1)).gameCode);

        // type is put as a byte, the extra type the keyword screen is given here; it pages 10 then
        // 11 rows like the game list.
        SearchKeyWordActivity key = Robolectric.buildActivity(SearchKeyWordActivity.class,
                new Intent().putExtra("key_word", "经典").putExtra("type", (byte) 1)).setup().get();
        idleUntil(() -> rows(key) == 10);
        key.onLoadMore(0);
        idleUntil(() -> rows(key) == 11);
        assertFalse(key.hasMoreData(0));
    }

    @Test
    public void failedLoadLeavesTheEmptyListAndAReloadShowsTheGames() throws Exception {
        // With the server down, the first load fails, which must leave the empty view and a
        // network-error toast.
        server.stop();
        GameListActivity a = Robolectric.buildActivity(GameListActivity.class,
                new Intent().putExtra(UIUtils.GAME_LISTCODE, "new")).setup().get();
        ShadowLooper.idleMainLooper();
        idleUntil(() -> a.findViewById(R.id.empty_text).isShown());
        assertEquals(a.getString(R.string.toast_net_error), ShadowToast.getTextOfLatestToast());
        server.start();
        // Restarting the server and calling onRefresh must load the two games of the "new" list.
        a.onRefresh(0);
        idleUntil(() -> rows(a) == 2);
    }
}
