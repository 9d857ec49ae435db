/*
 * Runs the game-detail managers against the test server. For a known game, the related list, the
 * detail and the gift list arrive under their success codes. For an unknown game or a stopped
 * server, each request gives its failure code.
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameGiftBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameDetailManagersTest extends StandInServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void detailPageGetsRelatedGamesDetailAndGifts() throws Exception {
        GameDetailDataManager dm = new GameDetailDataManager(callBack, "g001", null);
        dm.doRelativeRequest();
        Object[] answer = next();
        assertEquals(602, answer[0]);
        List<String> related = new ArrayList<>();
        // The answer's data is a plain Object, hence the unchecked cast to a list of games.
        for (GameBean g : (ArrayList<GameBean>) answer[1]) {
            related.add(g.gameCode);
        }
        assertEquals(Arrays.asList("g003"), related);

        dm.doGetGameDetail();
        answer = next();
        assertEquals(600, answer[0]);
        GameBean game = (GameBean) answer[1];
        assertEquals("星海远征", game.gameName);
        assertEquals("http://pic.example/bg/g001.jpg", game.gameBgPic);
        assertEquals(1767312000000L, game.gameNewsUpdatetime);
        assertEquals("http://pic.example/shot/g001-2.jpg", game.screenshots.get(1).gameImgBig);
        // Permissions come in groups; the first group's list is compared in order.
        assertEquals(Arrays.asList("读取存储卡", "写入存储卡"), game.gamePermissionList.get(0).permissions);

        new GameDetailPagerManager(callBack, "g001").doGiftRequest();
        answer = next();
        assertEquals(1, answer[0]);
        List<String> gifts = new ArrayList<>();
        for (GameGiftBean g : (ArrayList<GameGiftBean>) answer[1]) {
            gifts.add(g.giftName);
        }
        assertEquals(Arrays.asList("星海新手礼包", "星海舰长礼包"), gifts);
    }

    @Test
    public void unknownGameAndFailedRequestsGiveTheirOwnCodes() throws Exception {
        GameDetailDataManager dm = new GameDetailDataManager(callBack, "g999", null);
        dm.doRelativeRequest();
        assertEquals(603, next()[0]);
        dm.doGetGameDetail();
        // An unknown game's detail gives 601, and so does a detail request with the server
        // stopped, so this code does not tell the two cases apart.
        assertEquals(601, next()[0]);

        server.stop();
        dm.doGetGameDetail();
        assertEquals(601, next()[0]);
        new GameDetailPagerManager(callBack, "g001").doGiftRequest();
        // The gift request fails with code 2. The server is started again before the test ends.
        assertEquals(2, next()[0]);
        server.start();
    }
}
