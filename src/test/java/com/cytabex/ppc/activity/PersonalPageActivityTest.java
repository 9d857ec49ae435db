package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.PlayPlusClientActivity;
import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.ClientInfo;
import com.prinorio.constants.Constants;
import com.prinorio.net.datasource.login.LoginData;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.FileUtils;
import com.prinorio.zeropone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The personal page of a signed-in user (nickname, log off) and the consent dialog's agreement links. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        FileUtils.initAppPath();
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        server = new GameCenterServer();
        server.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.form_et1)).setText("star_pilot");
        ((EditText) login.findViewById(R.id.form_et2)).setText("pw1001");
        login.findViewById(R.id.form_btn).performClick();
        idleUntil(login::isFinishing);
    }

    @After
    public void tearDown() {
        server.stop();
        JoloAccoutUtil.logoff();
    }

    private static TextView value(PersonalPageActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.item_value_tv);
    }

    private static Dialog dialog(PersonalPageActivity a, int row, String tag) {
        a.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void editNickname(PersonalPageActivity a, String text) {
        Dialog d = dialog(a, R.id.nickname_view, "nick_name_dlg");
        ((EditText) d.findViewById(R.id.dlg_edit_et)).setText(text);
        d.findViewById(R.id.dlg_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheUserAndChangesTheNicknameOnTheServer_refusesAnEmptyOne() throws Exception {
        PersonalPageActivity a = Robolectric.buildActivity(PersonalPageActivity.class).setup().get();
        assertEquals("star_pilot", value(a, R.id.username_view).getText().toString());
        assertEquals("星际旅人", value(a, R.id.nickname_view).getText().toString());

        editNickname(a, "");
        assertEquals(a.getString(R.string.my_toast_nickname_cannt_null), ShadowToast.getTextOfLatestToast());

        editNickname(a, "银河旅人");
        idleUntil(() -> "银河旅人".equals(value(a, R.id.nickname_view).getText().toString()));
        Object[] back = new Object[1];
        JoloAccoutUtil.loginAuto((code, what, sub, data) -> back[0] = data);
        idleUntil(() -> back[0] != null);
        assertEquals("银河旅人", ((LoginData) back[0]).user.nickName);
    }

    @Test
    public void logOffClosesThePageAndTheMinePageOffersToLogIn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView personal = main.get().findViewById(R.id.mine_personal_tv);
        assertEquals(main.get().getString(R.string.main_personal), personal.getText().toString());
        personal.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        PersonalPageActivity a = Robolectric.buildActivity(PersonalPageActivity.class, open).setup().get();

        dialog(a, R.id.log_off_btn, "logoff_dlg").findViewById(R.id.dlg_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        main.resume();
        assertEquals(main.get().getString(R.string.login_login_btn), personal.getText().toString());
        personal.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void theConsentDialogsLinksOpenTheAgreementAndThePrivacyPolicy() {
        Robolectric.buildActivity(PlayPlusClientActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.dlg_user_agreement_tv).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, open).setup().get();
        assertEquals("file:///android_asset/user_rule.html", shadowOf(webView(protocol.getWindow().getDecorView())).getLastLoadedUrl());

        consent.findViewById(R.id.dlg_privacy_policy_tv).performClick();
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivacyStatementActivity privacy = Robolectric.buildActivity(PrivacyStatementActivity.class, open).setup().get();
        assertEquals(Constants.PRIVACY_STATEMENT_URL,
                shadowOf((WebView) privacy.findViewById(R.id.jolo_privacy_statement_web)).getLastLoadedUrl());
    }
}
