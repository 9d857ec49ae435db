/*
 * Checks that the favourites and played-H5-game lists are stored and read back after their
 * singletons are dropped and rebuilt. Each init starts a load on the SQL executor. awaitLoad
 * queues a latch behind that load, so the test waits until the earlier work has finished. reset
 * clears each class's static instance field through reflection, so the next init builds a fresh
 * object.
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.threads.SQLSingleThreadExcutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/** Favourites and played H5 games kept across restarts, the latest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalGameListsTest {

    @Test
    public void favouritesAndH5GamesSurviveARestart() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // GameDAO's instance is cleared as well, so nothing left from an earlier test is reused.
        reset(GameDAO.class, MyFavorDataMgr.class, MyH5GameDataMgr.class);
        MyFavorDataMgr.initMyFavorDataMgr();
        MyH5GameDataMgr.initMyH5GameDataMgr();
        awaitLoad();
        MyFavorDataMgr.getInstance().addMyFavor(game("g1"));
        MyFavorDataMgr.getInstance().addMyFavor(game("g2"));
        // After adding g1 and g2 and then removing g1, only g2 should remain stored.
        MyFavorDataMgr.getInstance().removeMyFavor(game("g1"));
        MyH5GameDataMgr.getInstance().addMyH5Game(game("h1"));
        MyH5GameDataMgr.getInstance().addMyH5Game(game("h2"));
        // Adding h1 a second time must not duplicate it; after the reload the order is h1, h2.
        MyH5GameDataMgr.getInstance().addMyH5Game(game("h1"));

        // Only the managers are reset here, so the reload reads what the kept DAO already stored.
        reset(MyFavorDataMgr.class, MyH5GameDataMgr.class);
        List<List<String>> told = new ArrayList<>();
        MyFavorDataMgr.initMyFavorDataMgr();
        // The listener is set right after init so it catches the load's notification; exactly one
        // call, holding g2, is expected.
        MyFavorDataMgr.getInstance().setOnGamesChangedListener(games -> told.add(codes(games)));
        MyH5GameDataMgr.initMyH5GameDataMgr();
        awaitLoad();
        // Runs whatever the load posted to the main looper before the listener's calls are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(List.of("g2")), told);
        assertEquals(List.of("h1", "h2"), codes(MyH5GameDataMgr.getInstance().getGames()));
    }

    private static GameBean game(String code) {
        GameBean game = new GameBean();
        game.gameCode = code;
        return game;
    }

    private static List<String> codes(List<GameBean> games) {
        return games.stream().map(g -> g.gameCode).collect(Collectors.toList());
    }

    private static void awaitLoad() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Relies on the executor running tasks one at a time in order, so this countdown happens
        // only after the loads queued before it.
        SQLSingleThreadExcutor.getInstance().execute(done::countDown);
        done.await();
    }

    private static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            // Each class must have a static field named instance; a missing one throws
            // NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
