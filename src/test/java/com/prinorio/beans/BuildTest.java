/*
 * Checks in one test that the app's string resources resolve, that the named native library loads,
 * and that a bean compiles and reports its upgrade policy in toString.
 */
package com.prinorio.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build links the app's resources, loads the stand-in native library and compiles the app's beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildTest {

    @Test
    public void resourcesNativeLibraryAndBeans() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Game Center", context.getString(com.prinorio.zeropone.R.string.app_name));
        // System.loadLibrary throws UnsatisfiedLinkError if the library is not on the library
        // path, which fails the test.
        System.loadLibrary("msaoaidsec");
        UpgradeBean bean = new UpgradeBean();
        // NEED_UPDATE has to print as 2 in the bean's toString for the check below to pass.
        bean.upgradePolicy = UpgradeBean.NEED_UPDATE;
        assertTrue(bean.toString().contains("upgradePolicy=2"));
    }
}
