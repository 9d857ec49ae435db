/*
 * Checks four client services against the server the base class starts: the self-update check, the
 * splash's basic info and start picture, the online game key, and a feedback message. Requests
 * made through managers are read with the base class's next(). Sources used directly report into a
 * local queue that reply() drains. reply() idles the main looper while it waits, because the
 * online-key Handler is bound to that looper and only delivers while it runs.
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinorio.net.NetSourceListener;
import com.prinorio.net.datasource.feedback.FeedbackData;
import com.prinorio.net.datasource.feedback.FeedbackNetSource;
import com.prinorio.net.datasource.onlinekey.OnlineGameKeyNetSource;
import com.prinorio.net.datasource.onlinekey.OnlineKey;
import com.prinorio.net.datasource.platbasic.PlatBasicNetSource;
import com.prinorio.net.datasource.startimage.StartImageInfo;
import com.prinorio.net.datasource.startimage.UpdateStartImageNet;
import com.prinorio.net.datasource.update.UpdateData;
import com.prinorio.util.AccountSPManager;
import com.prinorio.util.DataStoreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.LinkedBlockingQueue;

/** The splash's, the self-update's, the online game start's and the feedback's requests. */
public class ClientServicesTest extends StandInServerTest {

    /** The next code and data a source or handler queued, running the main looper meanwhile. */
    private static <T> T reply(LinkedBlockingQueue<Object[]> queue, int code) throws InterruptedException {
        // Polls every 25 ms for at most 800 rounds, about 20 seconds. On timeout poll gives null,
        // so reading r[0] throws.
        for (int i = 0; i < 800 && queue.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Object[] r = queue.poll();
        assertEquals(code, r[0]);
        // Unchecked cast: the caller's target type decides T, so an unexpected data type shows up
        // as a ClassCastException at the assignment.
        return (T) r[1];
    }

    @Test
    public void selfUpdateIsOfferedUntilThisIsTheLatestVersion() throws Exception {
        // One manager is reused for all three checks in sequence.
        UpdateDataManager update = new UpdateDataManager(callBack);
        update.checkUpdate(true);
        Object[] answer = next();
        assertEquals(1, answer[0]);
        assertEquals(2, ((UpdateData) answer[1]).upgrade.upgradePolicy);
        assertEquals(110, ((UpdateData) answer[1]).upgrade.apkNewVerInt);
        // No toast is shown while an update is on offer.
        assertNull(ShadowToast.getLatestToast());

        // With the server's apkNewVerInt at 0, the next check reports policy 0 and raises the
        // latest-version toast.
        server.data.getJSONObject("client").put("apkNewVerInt", 0);
        update.checkUpdate(true);
        assertEquals(0, ((UpdateData) next()[1]).upgrade.upgradePolicy);
        assertEquals("This is the latest version.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the check answers code 2. The server is then started again
        // before the test ends.
        server.stop();
        update.checkUpdate(false);
        assertEquals(2, next()[0]);
        server.start();
    }

    @Test
    public void splashKeepsTheTerminalIdAndGetsTheCurrentPicture() throws Exception {
        new PlatBasicDataManager(callBack).getBasicInfo();
        Object[] answer = next();
        assertEquals(100, answer[0]);
        String terminalId = ((PlatBasicNetSource.PlatBasicData) answer[1]).terminalId;
        assertTrue(terminalId.startsWith("T"));
        // The terminal id from the answer must also be written to local storage, with account_type
        // set to "0".
        assertEquals(terminalId, DataStoreUtils.readLocalInfo("terminal_Id"));
        assertEquals("0", DataStoreUtils.readLocalInfo("account_type"));

        LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
        UpdateStartImageNet image = new UpdateStartImageNet();
        // The cast fixes the listener's generic type for the lambda. The listener only queues code
        // and data, and reply() does the checking on the test thread.
        image.setListener((NetSourceListener<StartImageInfo>) (code, data) -> queue.add(new Object[]{code, data}));
        image.doRequest();
        StartImageInfo info = reply(queue, 100);
        assertEquals("http://pic.example/splash/starsea.jpg", info.getMainImageDownloadUrl());
        assertEquals("prinorio://details?g=g001", info.getActionUrl());
        // The end time is compared as the string the info object returns.
        assertEquals("1893456000000", info.getEndTime());
    }

    @Test
    public void onlineGameKeyIsForTheSignedInUserOnly() throws Exception {
        LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
        // The handler is bound to the main looper, so its messages arrive only while reply() idles
        // that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                queue.add(new Object[]{msg.what, msg.obj});
            }
        };
        OnlineGameKeyNetSource.getOnlineGameKey("g003", handler);
        // Without a saved session the key request answers with this what code and a null obj.
        assertNull(reply(queue, 90030000));

        AccountSPManager.saveSession("s-u1001");
        OnlineGameKeyNetSource.getOnlineGameKey("g003", handler);
        OnlineKey key = reply(queue, 100);
        assertEquals("g003", key.getGameCode());
        // Only the signature's length of 32 is checked.
        assertEquals(32, key.getGameSignature().length());
    }

    @Test
    public void feedbackMessageJoinsTheConversation() throws Exception {
        // The sender is set up through the saved user code and session alone, with no login call.
        AccountSPManager.saveUserCode("u1001");
        AccountSPManager.saveSession("s-u1001");
        LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
        FeedbackNetSource feedback = new FeedbackNetSource();
        feedback.setListener((code, data) -> queue.add(new Object[]{code, data}));
        feedback.sendFeedback("g001", "进入游戏后闪退");
        FeedbackData data = reply(queue, 100);
        // The reply holds the conversation: item 0 with msgFlag 2, then the message just sent with
        // msgFlag 1.
        assertEquals(2, data.items.size());
        assertEquals(2, data.items.get(0).msgFlag);
        assertEquals(1, data.items.get(1).msgFlag);
        assertEquals("进入游戏后闪退", data.items.get(1).msgContent);
    }
}
