/*
 * Robolectric tests of WYSdkHelper's static calls on the activity it was built with: the exit
 * prompt, rating through the market page, the clipboard and the stored muid. Dialog buttons are
 * clicked on the latest AlertDialog, and the main looper is idled so their effects run.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WYSdkHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WYSdkHelper(activity);
    }

    @Test
    public void exitNoKeepsAndYesEndsTheActivity() {
        WYSdkHelper.Exit();
        // No leaves the activity running, while Yes, below, finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        WYSdkHelper.Exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensMarketPageAndCanRateOnlyWithAnAppForIt() {
        // The market URI the rating intent carries, built from the app's own package name.
        Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
        // With no app registered to handle this intent, CanRate is false.
        assertFalse(WYSdkHelper.CanRate());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // Registers an app for exactly this VIEW intent, so CanRate can resolve it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        assertTrue(WYSdkHelper.CanRate());
        // Rate starts the VIEW intent on the market URI; its string argument appears nowhere in
        // what is checked.
        WYSdkHelper.Rate("name");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(market, started.getData());
    }

    @Test
    public void clipboardAndMuid() {
        // ClipBoard sets the primary clip's text, and GetMuid reads back the value given to
        // SetMuid.
        WYSdkHelper.ClipBoard("text");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        WYSdkHelper.SetMuid("u1");
        assertEquals("u1", WYSdkHelper.GetMuid());
    }
}
