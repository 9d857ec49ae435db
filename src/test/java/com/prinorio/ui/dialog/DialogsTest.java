/*
 * Opens dialogs and sends a broadcast on a small RootActivity subclass, Host, which records which
 * click callback fired and under what tag. The tests show a text dialog and press its negative
 * button, send the finish broadcast, and agree to the privacy dialog. After agreeing, the flag in
 * local storage reads "true". The main looper is idled after steps that post work, so fragment
 * transactions and broadcasts are delivered before the assertions.
 */
package com.prinorio.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.BaseApplication;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.zeropone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {

    /**
     * The click overrides only record the tag, so a test can see which callback the dialog
     * reported.
     */
    public static class Host extends RootActivity {
        String positiveTag;
        String negativeTag;

        @Override
        public String getActivityName() {
            return "Host";
        }

        @Override
        public void onBack(int code, int arg1, int arg2, Object data) {
        }

        @Override
        public void doPositiveClick(String tag, Object data) {
            positiveTag = tag;
        }

        @Override
        public void doNegativeClick(String tag) {
            negativeTag = tag;
        }
    }

    @Before
    public void setUp() {
        // Set before any activity is built in each test.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void textDialogAnswersItsHostUnderItsTag() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.showDialog(TextJDialog.newInstance("Update", "A new version", "OK", "Cancel"), "tip_dialog");
        // The fragment transaction behind showDialog is applied only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("tip_dialog");
        assertTrue(shown.getDialog().isShowing());

        shown.getDialog().findViewById(R.id.dlg_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tip_dialog", host.negativeTag);
        // Only the negative callback fires, under the tag the dialog was shown with, and the
        // fragment has been removed.
        assertNull(host.positiveTag);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("tip_dialog"));
    }

    @Test
    public void finishBroadcastClosesTheScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Setting up the activity makes it the application's current activity.
        assertSame(host, BaseApplication.curActivityContext);
        host.sendBroadcast(new Intent("com.prinorio.activity.finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void agreeingToThePrivacyDialogIsRemembered() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final boolean[] agreed = {false};
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(host, "tips", "content");
        dialog.setOnSureClickListener(new PrivacyAgreementDialog.OnSureClickListener() {
            @Override
            public void agreeClick() {
                agreed[0] = true;
            }
        });
        dialog.show();
        // Before any click, the agreement key reads as the empty string.
        assertEquals("", DataStoreUtils.readLocalInfo("n_tip_again"));

        // No looper idle follows this click, so the listener call, the dismissal and the stored
        // flag must all happen during the click itself.
        dialog.findViewById(R.id.dlg_positive_btn).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
        assertEquals("true", DataStoreUtils.readLocalInfo("n_tip_again"));
    }
}
