/*
 * Checks that games flagged as my games survive a reset of their data source, and that the
 * start-up check against the local game-center server marks a pirated copy and a newer version.
 * Two packages are installed in the Robolectric package manager: starsea with signature 0102 and
 * blocks at version 100. Both are added with the my-game flag, then the source singleton is
 * dropped and MyGamesDataManager.initLocalGames rebuilds it from the database. The test polls
 * until blocks has version 105, then asserts the pirate flags, the list order and the update
 * state.
 */
package com.prinorio.local.datasource.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.ui.datamgr.MyGamesDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.IntSupplier;

/** My games kept in the database and checked with the server at start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyGamesDataSourceTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // Both singletons are dropped, so the DAO and the source are rebuilt on this test's
        // application.
        reset(GameDAO.class);
        reset(MyGamesDataSource.class);
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startedGamesSurviveARestartAndAnInstalledCopyWithAnotherSignatureIsPiratedAndANewerVersionOffersTheUpdate() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starsea";
        installed.versionCode = 230;
        // Per the test's name, this signature makes the installed starsea count as pirated.
        installed.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        PackageInfo older = new PackageInfo();
        older.packageName = "com.example.blocks";
        older.versionCode = 100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(older);
        GameBean starsea = new GameBean();
        starsea.gameCode = "g001";
        starsea.gamePkgName = "com.example.starsea";
        GameBean blocks = new GameBean();
        blocks.gameCode = "g002";
        blocks.gamePkgName = "com.example.blocks";
        MyGamesDataSource source = MyGamesDataSource.getInstance();
        // addGame returns what setMygameFlag marks; blocks is added first, yet the restored list
        // puts g001 first.
        source.setMygameFlag(source.addGame(blocks), MyGamesDataSource.FLAG_MYGAME, 0);
        source.setMygameFlag(source.addGame(starsea), MyGamesDataSource.FLAG_MYGAME, 0);

        reset(MyGamesDataSource.class);
        MyGamesDataManager.initLocalGames();
        MyGamesDataSource restored = MyGamesDataSource.getInstance();
        long end = System.currentTimeMillis() + 10000;
        IntSupplier blocksVersion = () -> restored.getGameByPkgName("com.example.blocks") == null ? 0
                : restored.getGameByPkgName("com.example.blocks").gameVersionCode;
        // Waits up to 10 seconds; running out is not a failure in itself, but the update assertion
        // below then fails.
        while (blocksVersion.getAsInt() != 105 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertTrue(restored.isPirateGame("com.example.starsea"));
        assertFalse(restored.isPirateGame("com.example.blocks"));
        assertEquals("g001", restored.getMyGames().get(0).gameCode);
        assertEquals("g002", restored.getMyGames().get(1).gameCode);
        assertTrue(restored.mygamesContain("com.example.blocks"));
        // With version 100 installed and 105 known, the game's state is update.
        assertEquals(AppManagerCenter.APP_STATE_UPDATE,
                AppManagerCenter.getGameAppState("com.example.blocks", "g002", blocksVersion.getAsInt()));
    }

    /**
     * Clears the static instance field so the next getInstance creates a new object.
     */
    private static void reset(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
