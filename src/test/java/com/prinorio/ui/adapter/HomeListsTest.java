/*
 * Tests the home feed adapter, the topic and list panels and the category adapter against list
 * data that SimpleGamePageNetSource fetches. sections() turns a list code into its sections: it
 * runs one request and reads the answer through next(), inherited from StandInServerTest along
 * with callBack. Each test builds a PagersTest.Host activity, binds views from that data and
 * clicks them. It then checks the Intent the host was asked to start, or, for the long press, the
 * MyFavorDataMgr singleton.
 */
package com.prinorio.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.GameListActivity;
import com.cytabex.ppc.activity.GameListPageActivity;
import com.cytabex.ppc.activity.GameSubjectListActivity;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.net.datasource.base.GameTypeData;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.datamgr.StandInServerTest;
import com.prinorio.ui.pager.PagersTest;
import com.prinorio.ui.widget.HomeNewListPanel;
import com.prinorio.ui.widget.HomeNewTopicPanel;
import com.prinorio.zeropone.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The home lists fed by the list source from the stand-in server. */
public class HomeListsTest extends StandInServerTest {

    /**
     * The home feed's list code, used by the feed test and the list-panel test.
     */
    private ArrayList<GameListItemBean> homeSections() throws Exception {
        return sections("home_recommand");
    }

    private ArrayList<GameListItemBean> sections(String listCode) throws Exception {
        SimpleGamePageNetSource source = new SimpleGamePageNetSource(listCode);
        Handler main = new Handler(Looper.getMainLooper());
        // The listener re-posts onto the main looper, so callBack receives the code and data
        // there. The two zeros fill its middle arguments.
        source.setListener((code, data) -> main.post(() -> callBack.onBack(code, 0, 0, data)));
        source.doRequest();
        // The assertions read answer[0] as the result code, which must be 100, and answer[1] as
        // the GameTypeData that was delivered.
        Object[] answer = next();
        assertEquals(100, answer[0]);
        return ((GameTypeData) answer[1]).items;
    }

    @Test
    public void homeFeedGivesEachSectionItsRowsAndTheirTapsOpenTheListAndTheGame() throws Exception {
        PagersTest.Host host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
        HomePagerAdapter adapter = new HomePagerAdapter(host, 0);
        adapter.setData(homeSections());

        // "hot" is a list section of 5 games, "new" a grid section of 2, then 3 subjects and today's game.
        int[] types = {5, 0, 3, 4, 3, 4, 3, 4, 3, 4, 3, 5, 0, 2, 5, 0, 4, 1, 5, 0, 3};
        // Type 5 opens each section and 0 is its title. List games are 3, with a 4 between them,
        // and grid rows are 2. For example, the five hot games fill rows 2 to 10 as
        // 3,4,3,4,3,4,3,4,3. Any change in how sections expand breaks the count or one of the
        // rows.
        assertEquals(types.length, adapter.getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
        // Row 1 is the hot section's title and row 2 is its first game. Row 13 is the only grid
        // row of the two-game "new" section, so its second slot holds that section's second game.
        View title = adapter.getView(1, null, null);
        assertEquals("热门游戏", ((TextView) title.findViewById(R.id.panel_title_tv)).getText().toString());
        View game = adapter.getView(2, null, null);
        assertEquals("星海远征", ((TextView) game.findViewById(R.id.game_name_tv)).getText().toString());
        assertEquals("8折", ((TextView) game.findViewById(R.id.home_game_discount_tv)).getText().toString());
        View grid = adapter.getView(13, null, null);
        assertEquals("跳跳小球", ((TextView) grid.findViewById(R.id.game_two).findViewById(R.id.game_name_tv)).getText().toString());

        // Each getNextStartedActivity call pops one intent, so the clicks are checked in the order
        // they happen.
        title.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("hot", list.getStringExtra("GAME_LISTCODE"));
        game.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g001", detail.getStringExtra("gamecode"));

        // Row 17, type 1, is the topic panel. Its third picture opens that subject's own list.
        ViewGroup topics = adapter.getView(17, null, null).findViewById(R.id.topic_list);
        assertEquals(3, topics.getChildCount());
        topics.getChildAt(2).findViewById(R.id.topic_iv).performClick();
        assertEquals("classic", shadowOf(host).getNextStartedActivity().getStringExtra("GAME_LISTCODE"));
        // Row 15 is a title row, and it opens the subject list instead of a game list.
        adapter.getView(15, null, null).performClick();
        Intent subjects = shadowOf(host).getNextStartedActivity();
        assertEquals(GameSubjectListActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("subjects", subjects.getStringExtra(GameSubjectListActivity.SUBJECT_LISTCODE));
        // Row 20 is the single game row of the last section.
        View today = adapter.getView(20, null, null);
        assertEquals("经典象棋", ((TextView) today.findViewById(R.id.game_name_tv)).getText().toString());
    }

    private static GameListItemBean item(String code, String gameClass) {
        GameListItemBean item = new GameListItemBean();
        item.game = new GameBean();
        item.game.gameCode = code;
        item.game.gameName = code;
        item.game.gameClass = gameClass;
        return item;
    }

    /**
     * The byte display type chooses the layout. In the test below, 3 expands to one row per game
     * with dividers between them, and 5 expands to grid rows of up to four games.
     */
    private static GameListItemBean section(int displayType, GameListItemBean... games) {
        GameListItemBean section = new GameListItemBean();
        section.subGamelistDisplayType = (byte) displayType;
        section.subGameListItems = new ArrayList<>(Arrays.asList(games));
        return section;
    }

    @Test
    public void recycledHomeRowsShowTheGameClassAndOnlyTheirOwnGridSlots() {
        PagersTest.Host host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
        HomePagerAdapter adapter = new HomePagerAdapter(host, 0);
        adapter.setData(new ArrayList<>(Arrays.asList(section(3, item("a", null), item("b", "RPG")),
                section(5, item("c", null), item("d", null), item("e", null), item("f", null), item("g", null)))));
        // Rows: divider, title, a, divider, b, divider, title, grid c-f, grid g.
        View classless = adapter.getView(2, null, null);
        assertEquals(View.VISIBLE, adapter.getView(4, classless, null).findViewById(R.id.game_type_tv).getVisibility());
        View fullGrid = adapter.getView(7, null, null);
        // Row 8 holds only g. The reused full-grid view must hide its second slot with INVISIBLE,
        // which keeps the slot's space, instead of still showing d.
        View lastGrid = adapter.getView(8, fullGrid, null);
        assertEquals(View.VISIBLE, lastGrid.findViewById(R.id.game_one).getVisibility());
        assertEquals(View.INVISIBLE, lastGrid.findViewById(R.id.game_two).getVisibility());
    }

    @Test
    public void topicPanelShowsTheSubjectsByPictureAndOpensTheirLists() throws Exception {
        GameListItemBean section = sections("home_notice").get(0);
        PagersTest.Host host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
        HomeNewTopicPanel panel = new HomeNewTopicPanel(host);
        // The panel gets the section's own code and nickname. Its titlebar click is then expected
        // to open the subject list under the code "subjects".
        panel.setListCode(section.itemCode, section.itemNickName);
        panel.setData(section.subGameListItems);
        ViewGroup topics = panel.findViewById(R.id.topic_list);
        assertEquals(3, topics.getChildCount());
        ImageView picture = topics.getChildAt(0).findViewById(R.id.topic_iv);
        // Each picture carries its GameListItemBean as the view tag. The first picture's bean is
        // checked by its image address.
        assertEquals("http://pic.example/topic/hot.jpg", ((GameListItemBean) picture.getTag()).itemImg);
        picture.performClick();
        assertEquals("hot", shadowOf(host).getNextStartedActivity().getStringExtra("GAME_LISTCODE"));
        panel.findViewById(R.id.titlebar).performClick();
        assertEquals("subjects", shadowOf(host).getNextStartedActivity().getStringExtra(GameSubjectListActivity.SUBJECT_LISTCODE));
    }

    @Test
    public void gameListRowsOpenTheGameAndALongPressAddsItToTheFavourites() throws Exception {
        // The first home section, holding the five hot games.
        ArrayList<GameListItemBean> hot = homeSections().get(0).subGameListItems;
        PagersTest.Host host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
        HomeNewListPanel panel = new HomeNewListPanel(host);
        panel.setData(hot);
        ListView list = panel.findViewById(R.id.listpanel_lv);
        assertEquals(5, list.getAdapter().getCount());
        // Position 3 is the fourth hot game, g004.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("跳跳小球", ((TextView) row.findViewById(R.id.game_name_tv)).getText().toString());

        list.performItemClick(row, 3, 3);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g004", detail.getStringExtra("gamecode"));
        // Because the default given here is true, the check passes only if the extra is present
        // and set to false.
        assertFalse(detail.getBooleanExtra("3rd_market", true));

        list.getOnItemLongClickListener().onItemLongClick(list, row, 3, 3);
        // Item 0 of the long-press dialog adds the game. Idling the main looper runs any work that
        // click posted before the favourites are read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertTrue(MyFavorDataMgr.getInstance().getGames().stream().anyMatch(g -> "g004".equals(g.gameCode)));
    }

    @Test
    public void categoryRowsShowEachSectionsGamesAndOpenItsListOrAGame() throws Exception {
        ArrayList<GameListItemBean> sections = sections("category");
        PagersTest.Host host = Robolectric.buildActivity(PagersTest.Host.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        // The same sections are passed for both data arguments.
        ClassificationRecycleViewAdapter<Object> adapter = new ClassificationRecycleViewAdapter<>(host, 1);
        adapter.setData(sections, sections);
        rv.setAdapter(adapter);
        // The 4000-pixel height leaves room for every section in a single layout pass, so child 1
        // exists to be read.
        host.setContentView(rv, new FrameLayout.LayoutParams(1080, 4000));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);

        // One leading row comes before the sections, which is why the hot section is child 1.
        assertEquals(1 + sections.size(), adapter.getItemCount());
        View hot = rv.getChildAt(1);
        assertEquals("热门游戏", ((TextView) hot.findViewById(R.id.type_name_tv)).getText().toString());
        // The section's games sit in a nested RecyclerView that is laid out in the same pass. Its
        // count of five matches the hot list.
        RecyclerView games = hot.findViewById(R.id.type_rcy);
        assertEquals(5, games.getAdapter().getItemCount());
        games.getChildAt(0).findViewById(R.id.type_img).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g001", detail.getStringExtra("gamecode"));
        // "More" opens GameListPageActivity, whereas the home feed's title opens GameListActivity.
        hot.findViewById(R.id.type_more_tv).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(GameListPageActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("hot", list.getStringExtra("GAME_LISTCODE"));
    }
}
