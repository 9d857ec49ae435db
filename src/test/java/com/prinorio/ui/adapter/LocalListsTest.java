/*
 * Robolectric tests for the adapters over local data: favourites, downloads, hot games, related
 * games and the my-games desktop page. Each test builds GameBean values with game() and feeds them
 * to an adapter on a fresh PagersTest.Host. It then checks the bound views and the
 * GameDetailActivity intent that detailOpened() pops from the host. The favourites and my-games
 * tests also go through the MyFavorDataMgr and MyGamesDataSource singletons.
 */
package com.prinorio.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.cytabex.ppc.activity.GameDetailActivity;
import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.download.DownloadTask;
import com.prinorio.local.datasource.mygame.MyGameBean;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.pager.PagersTest;
import com.prinorio.zeropone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalListsTest {

    private PagersTest.Host host;

    @Before
    public void setUp() {
        // This is set before the host is built, so code that reads BaseApplication.appContext gets
        // the Robolectric application.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
    }

    /**
     * Each test game gets a package name derived from its code, listcode "hot" and dctGame "10".
     * The related-games test shows that "10" means no discount is displayed.
     */
    private static GameBean game(String code, String name) {
        GameBean game = new GameBean();
        game.gameCode = code;
        game.gameName = name;
        game.gamePkgName = "com.example." + code;
        game.listcode = "hot";
        game.dctGame = "10";
        return game;
    }

    /**
     * Pops the next started intent, so each call uses up one activity start and calls must follow
     * the click order.
     */
    private Intent detailOpened(String gameCode) {
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(gameCode, detail.getStringExtra("gamecode"));
        return detail;
    }

    @Test
    public void favouriteMenuOpensTheDetailSharesAndRemovesTheGameOnceConfirmed() {
        GameBean star = game("g001", "星海远征");
        GameBean blocks = game("g002", "方块消消乐");
        // Only blocks is a favourite beforehand, so its removal is what the last assertion
        // observes.
        MyFavorDataMgr.getInstance().addMyFavor(blocks);
        MyFavorAdapter adapter = new MyFavorAdapter(host);
        adapter.updateGames(new ArrayList<>(Arrays.asList(star, blocks)));
        // Focusing row 1 puts the action menu under it. The detail, share and delete entries below
        // are reached through that menu.
        adapter.onItemClick(1);
        View row = adapter.getView(1, null, null);
        assertEquals("方块消消乐", ((TextView) row.findViewById(R.id.game_name_tv)).getText().toString());

        row.findViewById(R.id.detail_ll).performClick();
        detailOpened("g002");
        row.findViewById(R.id.share_fav_ll).performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, and that intent's text must name the game.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("方块消消乐"));
        row.findViewById(R.id.del_fav_ll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The removal waits for the positive button. Idling the looper then runs whatever that
        // click posted.
        confirm.findViewById(R.id.dlg_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MyFavorDataMgr.getInstance().getGames().stream().anyMatch(g -> "g002".equals(g.gameCode)));
    }

    @Test
    public void recycledFavouriteRowsShowTheirVersionAndTheMenuStaysUnderTheFocusedGame() {
        GameBean h5 = game("g006", "口袋农场");
        // h5 differs from the other game only by platform 2. The reused row must still show the
        // version label.
        h5.platform = 2;
        MyFavorAdapter adapter = new MyFavorAdapter(host);
        adapter.updateGames(new ArrayList<>(Arrays.asList(game("g001", "星海远征"), h5)));
        adapter.onItemClick(1);
        View row = adapter.getView(1, null, null);
        View recycled = adapter.getView(0, row, null);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.curver_tv).getVisibility());
        // The menu belongs only to the focused row: the view reused for row 0 loses it, while a
        // fresh view for row 1 keeps it.
        assertNull(recycled.findViewById(R.id.detail_ll));
        assertNotNull(adapter.getView(1, null, null).findViewById(R.id.detail_ll));
    }

    @Test
    public void downloadRowsKeepTheResumeAllButtonAndAnEmptyListIsTold() {
        DownloadTask loading = new DownloadTask(game("g001", "星海远征"));
        DownloadTask loaded = new DownloadTask(game("g002", "方块消消乐"));
        // With one task in each state, position 1 gives the view named loadedHeader. Reusing that
        // view for position 0 must keep the title button visible.
        loaded.gameDownloadState = 1;
        DownloadMgrAdapter adapter = new DownloadMgrAdapter(host);
        adapter.updateDownloadTasks(new ArrayList<>(Arrays.asList(loading, loaded)));
        View loadedHeader = adapter.getView(1, null, null);
        assertEquals(View.VISIBLE, adapter.getView(0, loadedHeader, null).findViewById(R.id.title_btn).getVisibility());

        final int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Replacing the tasks with an empty list must notify observers exactly once.
        adapter.updateDownloadTasks(new ArrayList<DownloadTask>());
        assertEquals(1, changes[0]);
    }

    @Test
    public void hotGamesShowAtMostSixteenAndOpenTheDetail() {
        ArrayList<GameBean> games = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            games.add(game("h" + i, "game " + i));
        }
        // "7" shows as "7折", while the other games keep "10".
        games.get(3).dctGame = "7";
        HotGamesAdapter adapter = new HotGamesAdapter(host);
        adapter.setGamesList(games);
        // Twenty games are capped at sixteen.
        assertEquals(16, adapter.getCount());
        View cell = adapter.getView(3, null, null);
        assertEquals("game 3", ((TextView) cell.findViewById(R.id.hotgames_tv)).getText().toString());
        assertEquals("7折", ((TextView) cell.findViewById(R.id.hotgames_discount_tv)).getText().toString());
        adapter.onItemClick(3);
        // The fromlistcode extra equals the "hot" listcode set in game().
        assertEquals("hot", detailOpened("h3").getStringExtra("fromlistcode"));
    }

    @Test
    public void relatedGamesOpenTheirDetailUnderTheAdaptersListCode() {
        // The detail receives the adapter's own list code "relative", not the games' "hot".
        GameDetailRelativeAdapter adapter = new GameDetailRelativeAdapter(host, "relative");
        adapter.setMyGameBeans(new ArrayList<>(Arrays.asList(game("g001", "星海远征"), game("g003", "江湖剑影"))));
        assertEquals(2, adapter.getCount());
        View cell = adapter.getView(1, null, null);
        assertEquals("江湖剑影", ((TextView) cell.findViewById(R.id.game_name_tv)).getText().toString());
        // dctGame "10" shows no discount, so that view is GONE.
        assertEquals(View.GONE, cell.findViewById(R.id.game_discount_tv).getVisibility());
        adapter.onItemClick(1);
        assertEquals("relative", detailOpened("g003").getStringExtra("fromlistcode"));
    }

    @Test
    public void myGamesCellShowsTheGameAndItsUpdateDotAndALongPressOpensItsDetail() {
        // Adds the game and flags it as one of my games, so that the page below lists it.
        MyGameBean mine = MyGamesDataSource.getInstance().addGame(game("g005", "极速赛车"));
        MyGamesDataSource.getInstance().setMygameFlag(mine, MyGamesDataSource.FLAG_MYGAME, 0);
        // Resets the static page count before a page is built.
        DesktopGamesAdapter.setTotalpages(0);
        DesktopGamesAdapter page = new DesktopGamesAdapter(host, 0, 8);
        // The game appears at position 1 of page 0. With no download running and no package
        // installed, the progress ring and the update dot are both hidden.
        View cell = page.getView(1, null, null);
        assertEquals("极速赛车", ((TextView) cell.findViewById(R.id.mygame_name_tv)).getText().toString());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.round_pb).getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.mygame_state_iv).getVisibility());
        PackageInfo older = new PackageInfo();
        older.packageName = mine.gamePkgName;
        // The installed package keeps PackageInfo's default version code of 0. Raising the bean's
        // version to 2 makes the installed copy older, so a new view shows the update dot.
        shadowOf(host.getPackageManager()).installPackage(older);
        mine.gameVersionCode = 2;
        assertEquals(View.VISIBLE, page.getView(1, null, null).findViewById(R.id.mygame_state_iv).getVisibility());
        page.onItemLongClick(1);
        // A long press opens the detail with "SG" as its fromlistcode.
        assertEquals("SG", detailOpened("g005").getStringExtra("fromlistcode"));
    }
}
