package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.JLog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Data managers against the game-center server stand-in; every answer must come on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class StandInServerTest {

    protected GameCenterServer server;
    private final List<Object[]> answers = new ArrayList<>();
    private int answered;

    protected final DataManagerCallBack callBack = (code, arg1, arg2, data) -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        answers.add(new Object[]{code, data});
    };

    @Before
    public void startServer() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        JoloAccoutUtil.logoff();
    }

    /**
     * Runs the main looper until the next answer (up to 20 s), then waits until its request is
     * marked done, so that the test may ask the same source again.
     */
    protected Object[] next() throws InterruptedException {
        for (int i = 0; i < 800 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", !answers.isEmpty());
        answered++;
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(JLog.TAG).stream()
                .filter(l -> "AbstractNetSource requestDone".equals(l.msg)).count() < answered; i++) {
            Thread.sleep(25);
        }
        return answers.remove(0);
    }
}
