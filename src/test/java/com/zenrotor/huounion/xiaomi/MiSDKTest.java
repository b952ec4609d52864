/*
 * Drives MiSDK through the IActivityListener that a new UserImpl registers on HuoUnionSDK. Back
 * presses go to the stub's exit dialog, and its answer comes back as a logged exit flag. With no
 * current activity, the back press is left to the host. Destroy drops the live PayImpl and tells
 * Xiaomi the main activity is gone. The notch setup changes the window's cutout mode and system UI
 * flags.
 */
package com.zenrotor.huounion.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiSDKTest {
    private Activity activity;
    private IActivityListener listener;

    /**
     * The order matters: the context and the granted permissions must be in place before UserImpl
     * runs its gate. The listener can be read only after that.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuoUnionSDK.getInstance().setContext(activity);
        UserImplTest.grant();
        new UserImpl(activity);
        listener = HuoUnionSDK.getInstance().getActivityListener();
    }

    @Test
    public void backPressShowsExitDialogAndReportsItsAnswer() {
        // In the stub, answer 10001 becomes exit=true and 0 becomes exit=false.
        MiCommplatform.getInstance().setExitAnswer(10001);
        // True means the listener took the key and showed the dialog.
        assertTrue(listener.onBackPressed());
        assertEquals("onExistResult exit=true", Logs.last());

        MiCommplatform.getInstance().setExitAnswer(0);
        listener.onBackPressed();
        assertEquals("onExistResult exit=false", Logs.last());
    }

    @Test
    public void backPressWithoutActivityIsNotTaken() {
        HuoUnionSDK.getInstance().setContext(null);
        // Takes the last line beforehand, so the final assertion proves the back press logged
        // nothing.
        String before = Logs.last();

        assertFalse(listener.onBackPressed());
        assertEquals(before, Logs.last());
    }

    @Test
    public void destroyClearsPaymentAndTellsXiaomi() {
        // Creates a PayImpl so that currentPay has something for onDestroy to clear.
        new PayImpl(activity);
        listener.onDestroy();

        assertNull(PayImpl.currentPay);
        assertNull(MiCommplatform.getInstance().getMainActivity());
    }

    @Test
    public void notchParamsKeepFullScreenContentOutOfCutout() {
        MiSDK.getInstance().getNotchParams(activity);
        // Runs the work posted to the main looper before the log and the window are checked.
        // Robolectric gives no cutout, so the empty-cutout line is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("displayCutout为空", Logs.last());

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, lp.layoutInDisplayCutoutMode);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The mask keeps only these two bits, so other visibility flags can't make the check fail.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }
}
