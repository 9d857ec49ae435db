/*
 * Drives the account managers through a signed-in session and an expired one, reading each
 * callback's code and data in order through next(). The first test logs in from a saved session
 * and makes that user current. It then changes the nickname, which is refused once and accepted
 * once, uploads a head picture and refetches it. The second test expects refusals for an unknown
 * session, for a change made with no user signed in, and for an upload whose body is HTML.
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.constants.Constants;
import com.prinorio.net.datasource.login.LoginData;
import com.prinorio.net.datasource.modifypersonalinfo.ModifyPersonalInfoData;
import com.prinorio.util.AccountSPManager;

import org.junit.Test;

public class AccountManagersTest extends StandInServerTest {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0};

    @Test
    public void signedInUserChangesNicknameAndHeadPicture() throws Exception {
        AccountSPManager.saveSession("s-u1001");
        JoloAccoutUtil.loginAuto(callBack);
        Object[] answer = next();
        assertEquals(100, answer[0]);
        UserBean user = ((LoginData) answer[1]).user;
        assertEquals("star_pilot", user.userName);
        assertEquals("s-u1001", user.sessionid);
        // Stores the logged-in user as current before any personal-info change is attempted.
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);

        ModifyPersonalInfoDataManager modify = new ModifyPersonalInfoDataManager(callBack);
        assertEquals("星际旅人", modify.getNickName());
        modify.modifyNickName("方块迷");
        modify.modifyPersonalInfo();
        answer = next();
        // The first name is refused: code -1, result 0 and the server's message.
        assertEquals(-1, answer[0]);
        assertEquals(0, ((ModifyPersonalInfoData) answer[1]).result);
        assertEquals("昵称已被使用", ((ModifyPersonalInfoData) answer[1]).responseMsg);
        modify.modifyNickName("银河旅人");
        modify.modifyPersonalInfo();
        answer = next();
        assertEquals(1, ((ModifyPersonalInfoData) answer[1]).result);
        // The server's acceptance is not what the app-wide name is checked against;
        // modifyCurNickName is called explicitly before reading it back.
        modify.modifyCurNickName("银河旅人");
        assertEquals("银河旅人", BaseApplication.getUserNickName());

        ModifyPersonalInfoDataManager.uploadProtrait(Constants.CFG_HEADUPLOAD_URL, PNG, callBack);
        assertEquals(1, next()[0]);
        // The refetch takes the password from the login result. Afterwards the app-wide head image
        // must be an address for u1001.
        new GetUserDataManager(callBack).onlyUpdateUserHeadImg(user.password);
        assertEquals(100, next()[0]);
        assertTrue(BaseApplication.getHeadImg(), BaseApplication.getHeadImg().startsWith("http://pic.example/head/u1001-"));
    }

    @Test
    public void expiredSessionsAndBadPicturesAreRefused() throws Exception {
        AccountSPManager.saveSession("s-gone");
        JoloAccoutUtil.loginAuto(callBack);
        Object[] answer = next();
        // An unknown session makes loginAuto answer with this error code and no data.
        assertEquals(90030000, answer[0]);
        assertNull(answer[1]);

        new ModifyPersonalInfoDataManager(callBack).modifyPersonalInfo();
        assertEquals(-2, next()[0]);

        // A valid session is saved first, so only the body differs from the accepted upload in the
        // first test.
        AccountSPManager.saveSession("s-u1002");
        ModifyPersonalInfoDataManager.uploadProtrait(Constants.CFG_HEADUPLOAD_URL, "<html/>".getBytes("UTF-8"), callBack);
        assertEquals(2, next()[0]);
    }
}
