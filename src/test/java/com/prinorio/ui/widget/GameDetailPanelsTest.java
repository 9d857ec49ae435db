/*
 * Builds each game-detail panel on a plain activity that is also the application's current
 * activity, triggers a click or a draw, and checks the result. Started screens are read from
 * Robolectric's record of that activity's started intents. Each call to next() takes the oldest
 * intent not yet read. Static fields of the related-games screen and the button's static paint are
 * read directly.
 */
package com.prinorio.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.GameDetailRelativeActivity;
import com.cytabex.ppc.activity.PrivacyStatementActivity;
import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameScreenshotBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The detail panels' links open the screens they name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameDetailPanelsTest {
    /**
     * Serves as both the panels' context and the activity whose started intents next() reads.
     */
    private Activity activity;

    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set to the same activity, so started intents land where next() looks, whichever of the
        // two a panel uses.
        BaseApplication.curActivityContext = activity;
    }

    /**
     * Name and package are derived from the code: g1 gives Game g1 and com.example.g1.
     */
    private static GameBean game(String code) {
        GameBean g = new GameBean();
        g.gameCode = code;
        g.gameName = "Game " + code;
        g.gamePkgName = "com.example." + code;
        return g;
    }

    private Intent next() {
        // Returns null when nothing was started, which would make the callers' getComponent calls
        // throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webPageLoadsAndItsLinkOpensTheRelatedGamesSheet() {
        WebViewPanel panel = new WebViewPanel(activity);
        GameBean game = game("g1");
        ArrayList<GameBean> related = new ArrayList<>(Arrays.asList(game("g2")));
        // The game and related list given here are the objects the more link hands over later.
        panel.enableDownloadButton(game, related);
        panel.loadUrl("http://news.example/g1");
        assertEquals("http://news.example/g1", shadowOf((WebView) panel.findViewById(R.id.webviewpanel_wv)).getLastLoadedUrl());

        panel.findViewById(R.id.webviewpanel_more_tv).performClick();
        assertEquals(GameDetailRelativeActivity.class.getName(), next().getComponent().getClassName());
        // The sheet receives the very same objects through static fields, checked with assertSame.
        assertSame(game, GameDetailRelativeActivity.gameBean);
        assertSame(related, GameDetailRelativeActivity.relativeGames);
    }

    private static GameScreenshotBean shot(String big) {
        GameScreenshotBean shot = new GameScreenshotBean();
        shot.gameImgBig = big;
        return shot;
    }

    @Test
    public void coverPanelShowsOnlyItsLatestScreenshots() {
        GameDetailCoverPanel panel = new GameDetailCoverPanel(activity);
        LinearLayout covers = new LinearLayout(activity);
        // setLv gives the panel the layout its screenshot views are added to.
        panel.setLv(covers);
        panel.setGameImgUrl(new ArrayList<>(Arrays.asList(shot("http://pic.example/a.png"), shot("http://pic.example/b.png"))), (byte) 0);
        // The second call replaces the first set: the first child now opens only c.png, at
        // position 0.
        panel.setGameImgUrl(new ArrayList<>(Arrays.asList(shot("http://pic.example/c.png"))), (byte) 0);
        covers.getChildAt(0).findViewById(R.id.cover_item_iv).performClick();
        Intent big = next();
        assertEquals(Arrays.asList("http://pic.example/c.png"), big.getStringArrayListExtra(UIUtils.BIGCOVER_BIGURL));
        // The -1 default makes a missing extra fail the check.
        assertEquals(0, big.getIntExtra(UIUtils.BIGCOVER_CURRENTITEM, -1));
    }

    @Test
    public void detailDownloadButtonFromALayoutTakesItsDownloadColour() {
        // The download colour comes from an attribute set, as it would when the button is inflated
        // from a layout.
        GameDetailProgressButton button = new GameDetailProgressButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.downloadColor, "#FF00AA00").build());
        GameBean game = game("g1");
        game.itemType = 4;
        button.setGameInfo(game);
        button.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        // paint is static, so this reads the colour left by the last draw of any button.
        assertEquals(0xFF00AA00, GameDetailProgressButton.paint.getColor());
        button.setDownloadColor(0xFFFF752C);
    }

    @Test
    public void recommendedGameAndAboutLinksOpenTheirScreens() {
        GameDetailRecommendPanel recommend = new GameDetailRecommendPanel(activity);
        recommend.setData(new ArrayList<>(Arrays.asList(game("g2"), game("g3"))), 0);
        ((ViewGroup) recommend.findViewById(R.id.recommend_list)).getChildAt(1).performClick();
        Intent detail = next();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g3", detail.getStringExtra(UIUtils.DETAIL_GAME_CODE));

        GameDetailAboutPannel about = new GameDetailAboutPannel(activity);
        GameBean game = game("g1");
        game.privacyAgreementUrl = "http://cp.example/privacy.html";
        about.setGameAbout(game);
        // The permission link is hidden for this game, which sets only a privacy URL.
        assertEquals(View.GONE, about.findViewById(R.id.about_permission_tv).getVisibility());
        about.findViewById(R.id.about_privacy_tv).performClick();
        Intent privacy = next();
        assertEquals(PrivacyStatementActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy URL reaches the statement screen under the LINK_URL extra.
        assertEquals(game.privacyAgreementUrl, privacy.getStringExtra("LINK_URL"));
    }
}
