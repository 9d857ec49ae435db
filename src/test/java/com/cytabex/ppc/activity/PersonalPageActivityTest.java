/*
 * Robolectric tests for the signed-in user's personal page and the screens it opens: nickname
 * editing, taking an avatar photo, the phone, password, real-name and account-cancel rows, and
 * log-off. They also cover the report screen's sign-in prompt and the links in the consent dialog.
 * Before each test, setUp starts a fresh GameCenterServer and signs in as star_pilot through the
 * real LoginActivity. tearDown stops that server and logs off, so no test inherits another's
 * session. The helpers value, dialog, follow and submit turn a row id into the view, dialog or
 * started screen the tests assert on.
 */
package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.PlayPlusClientActivity;
import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.jolo.account.activity.ModifyPwdActivity;
import com.jolo.account.activity.UnbindPhoneActivity;
import com.jolo.account.activity.BindPhoneActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.constants.Constants;
import com.prinorio.net.datasource.login.LoginData;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.FileUtils;
import com.prinorio.zeropone.R;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal page of a signed-in user (avatar, nickname, phone, real name, cancel, log off), the
 * report's way to sign in and the consent dialog's agreement links.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

    /**
     * Created and started anew for each test and stopped in tearDown; the login in setUp and every
     * request the screens make during the test go to this instance.
     */
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        // Both values are set before any activity is built, so the login screen and the pages see
        // the app path and a wifi network from their first use.
        FileUtils.initAppPath();
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        server = new GameCenterServer();
        server.start();
        // The sign-in goes through the real form and waits until the login screen finishes, so
        // every test starts with star_pilot as the current user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.form_et1)).setText("star_pilot");
        ((EditText) login.findViewById(R.id.form_et2)).setText("pw1001");
        login.findViewById(R.id.form_btn).performClick();
        idleUntil(login::isFinishing);
    }

    @After
    public void tearDown() {
        // The server is stopped before logging off, and logoff runs even when a test has already
        // logged off itself.
        server.stop();
        JoloAccoutUtil.logoff();
    }

    /**
     * Each row on the page holds its own item_value_tv, so the search starts at the row id to read
     * that row's value rather than the first one on the page.
     */
    private static TextView value(PersonalPageActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.item_value_tv);
    }

    /**
     * The looper is idled between the click and the lookup because the DialogFragment is only
     * added when its transaction runs; a wrong tag makes findFragmentByTag return null and this
     * helper throws.
     */
    private static Dialog dialog(PersonalPageActivity a, int row, String tag) {
        a.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The final idle lets the page handle the confirmation (a toast for an empty name, or the
     * update request) before the caller checks the result.
     */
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
        // A one-element array is used because the lambda can only capture an effectively final
        // local; the login callback writes its data into slot 0 and the wait polls it.
        Object[] back = new Object[1];
        JoloAccoutUtil.loginAuto((code, what, sub, data) -> back[0] = data);
        idleUntil(() -> back[0] != null);
        assertEquals("银河旅人", ((LoginData) back[0]).user.nickName);
    }

    /** Android's MediaStore, which the camera writes the photo into: one file per inserted row. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            File f = new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
            try {
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                // ParcelFileDescriptor.open declares FileNotFoundException, which openFile here
                // does not declare, so the failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Waits with the clock running (the picture libraries post with delays). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads can work, then advances the
        // main looper clock by 100 ms. After 200 rounds (about 10 s real, 20 s looper time) the
        // final assert fails if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int shownWidth(ImageView iv) {
        Drawable d = iv.getDrawable();
        // The value is -1 when no bitmap is shown; since a decoded width is never negative, the
        // wait below cannot pass before a real image appears.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void aPhotoTakenForTheAvatarIsCroppedUploadedAndShownFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The authority "media" is the one MediaStore uris use, so the capture uri the selector
        // creates resolves to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents only match filters that include CATEGORY_DEFAULT, so without
        // it the capture intent would resolve to no activity.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // With CAMERA already granted, no permission request comes between the selector and the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The old head image value is kept so the test can wait until the upload has replaced it.
        String oldHead = BaseApplication.getHeadImg();

        ActivityController<PersonalPageActivity> page = Robolectric.buildActivity(PersonalPageActivity.class).setup();
        PersonalPageActivity a = page.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // PictureSelector takes no tap in its first 600 ms
        a.findViewById(R.id.user_icon_iv).performClick();
        // The first item of the avatar chooser leads to the picture selector, which the page
        // starts for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(PictureSelectorTransparentActivity.class, pick).setup().get();
        Intent shoot = shadowOf(selector).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The photo is written through the content resolver to the selector's EXTRA_OUTPUT uri,
        // which lands in the provider's cache file, as a camera app would do.
        try (OutputStream os = app.getContentResolver().openOutputStream(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // RESULT_OK comes with an empty intent because the photo already sits at the output uri.
        shadowOf(selector).receiveResult(shoot, Activity.RESULT_OK, new Intent());
        runUntil(selector::isFinishing);
        // The selector's own result code and data are handed back to the page, as the framework
        // would do when the selector finishes.
        shadowOf(a).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        runUntil(() -> !oldHead.equals(BaseApplication.getHeadImg()));
        assertEquals(a.getString(R.string.update_icon_success), ShadowToast.getTextOfLatestToast());

        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        uploaded.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size of the saved upload. Width equal to height shows
        // the 300x200 photo was cropped to a square before it was sent.
        BitmapFactory.decodeFile(new File(a.getFilesDir(), "head_u1001.png").getPath(), uploaded);
        assertEquals(uploaded.outWidth, uploaded.outHeight);
        // Pausing and resuming the page makes it load the avatar again, which must end up showing
        // a bitmap as wide as the uploaded file.
        page.pause().resume();
        ImageView avatar = a.findViewById(R.id.user_icon_iv);
        runUntil(() -> shownWidth(avatar) == uploaded.outWidth);
    }

    private static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks only the
        // screen started by this click.
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    private static void submit(Activity form, String... fields) {
        // Values fill form_et1 and then form_et2 in order. Zero, one or two may be given, and a
        // third would run past the id array.
        int[] ids = {R.id.form_et1, R.id.form_et2};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        form.findViewById(R.id.form_btn).performClick();
        // The form must already be finishing right after the click, without idling the looper.
        assertTrue(form.isFinishing());
    }

    @Test
    public void thePhoneRealNameAndCancelRowsOpenTheirScreens() {
        ActivityController<PersonalPageActivity> page = Robolectric.buildActivity(PersonalPageActivity.class).setup();
        PersonalPageActivity a = page.get();
        View phone = a.findViewById(R.id.bind_phone_view);
        assertEquals("138****1001", value(a, R.id.bind_phone_view).getText().toString());
        submit(follow(a, R.id.bind_phone_view, UnbindPhoneActivity.class));
        // The page reads the user again only on resume, hence pause and resume after each change
        // made on another screen.
        page.pause().resume();
        assertEquals(View.INVISIBLE, value(a, R.id.bind_phone_view).getVisibility());
        assertEquals(a.getString(R.string.my_phone), ((TextView) phone.findViewById(R.id.item_key_tv)).getText().toString());
        submit(follow(a, R.id.bind_phone_view, BindPhoneActivity.class), "13900002002");
        page.pause().resume();
        assertEquals("139****2002", value(a, R.id.bind_phone_view).getText().toString());
        submit(follow(a, R.id.modify_pswd_view, ModifyPwdActivity.class), "pw1001", "pw2002");
        assertEquals("star_pilot", value(a, R.id.username_view).getText().toString());

        follow(a, R.id.name_auth, VerifiedActivity.class);
        // realnameType is set directly on the current user to choose which screen the real-name
        // row opens next. Type 0 leads to the web auth page for star_pilot, and type 2 leads to a
        // confirmation dialog first.
        BaseApplication.getCurUser().realnameType = 0;
        page.pause().resume();
        UserAuthActivity auth = follow(a, R.id.name_auth, UserAuthActivity.class);
        assertEquals("https://m.auth-portal.example/getrealnameauth.html?username=star_pilot",
                shadowOf(webView(auth.getWindow().getDecorView())).getLastLoadedUrl());
        BaseApplication.getCurUser().realnameType = 2;
        page.pause().resume();
        a.findViewById(R.id.name_auth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive_btn).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // The first field takes the name and the second the ID number; after submitting, the
        // current user's type must be 3.
        submit(Robolectric.buildActivity(VerifiedActivity.class, open).setup().get(), "张三", "110101199001011234");
        assertEquals(3, BaseApplication.getCurUser().realnameType);

        submit(follow(a, R.id.account_logout, AccountLogoutActivity.class));
        // Idling lets the page react to the cancelled account before checking that it finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void logOffClosesThePageAndTheMinePageOffersToLogIn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView personal = main.get().findViewById(R.id.mine_personal_tv);
        assertEquals(main.get().getString(R.string.main_personal), personal.getText().toString());
        personal.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused while the page is open and resumed afterwards, so its onResume
        // runs once the user is gone.
        main.pause();
        PersonalPageActivity a = Robolectric.buildActivity(PersonalPageActivity.class, open).setup().get();

        dialog(a, R.id.log_off_btn, "logoff_dlg").findViewById(R.id.dlg_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        main.resume();
        assertEquals(main.get().getString(R.string.login_login_btn), personal.getText().toString());
        personal.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView reasons = report.findViewById(R.id.report_type_lv);
        idleUntil(() -> reasons.getAdapter() != null && reasons.getCount() > 1);
        // getChildAt(1) needs the list to have laid out at least two rows, which the wait above
        // makes sure of; position 1 picks the second reason.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        report.findViewById(R.id.report_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog()
                .findViewById(R.id.dlg_positive_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first WebView under v, or null when there is none.
     */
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
        // The started intents are read from the application's shadow, and each link is checked in
        // turn against the screen it opens.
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
