/*
 * Robolectric tests of the banner AdView's cycle on the main looper. Attached without a ready
 * banner, it drops its child and retries about 5 s later; once a banner loads it shows a view and
 * replaces it every 60 s; detached, it stops refreshing. reSize scales the view to fit a box.
 * Queued tasks run only when the shadow looper is idled for a set time, so every timing here is
 * checked against the looper's clock rather than real time.
 */
package com.lanvavia.battleoflegion.nads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.lanvavia.battleoflegion.nads.ad.BannerAdAdapter;
import com.lanvavia.battleoflegion.nads.service.AdCtrlManager;

import org.ADHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void noReadyBannerClearsAsksAndRetriesIn5sThenRefreshesEvery60s() {
        // Built only for what its construction does to the activity's ad setup; the reference is
        // dropped.
        new ADHelper(activity);
        AdView adView = new AdView(activity);
        adView.addView(new View(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView);
        // idle() runs only the tasks due now: the attach pass that removes the placeholder child
        // while leaving the retry posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());
        // Delay from now until the next queued main-looper task, which must lie in [5000, 6000)
        // ms: the retry after an unready banner.
        long retry = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(retry >= 5000 && retry < 6000);
        // Idling 6 s passes the retry, after which the loaded banner shows a TextView reading
        // "Ad".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View first = adView.getChildAt(0);
        assertEquals("Ad", ((TextView) first).getText());
        // A further 60 s reaches the refresh, which puts a new child in place of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View shown = adView.getChildAt(0);
        assertNotSame(first, shown);
        // Once detached, two refresh periods pass and the child is the same one, so refreshing
        // stops when the view leaves the window.
        content.removeView(adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertSame(shown, adView.getChildAt(0));
    }

    @Test
    public void readyBannerWithoutViewIsCheckedAgainIn60s() {
        new ADHelper(activity);
        // The banner adapter now reports ready but has no ad data or listener, so there is nothing
        // to show on attach.
        AdCtrlManager.getInstance().setAdAdapter("banner", new BannerAdAdapter(null, null) {
            @Override
            public boolean isReady() {
                return true;
            }
        });
        AdView adView = new AdView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());
        // A ready banner without a view is checked again at the 60 s refresh rather than at the 5
        // s retry, so a banner reads "Ad" by 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText());
    }

    @Test
    public void reSizeFitsWidthOrHeight() {
        // A fresh AdView reports a banner height of 50.
        AdView adView = new AdView(activity);
        assertEquals(50, adView.getBannerHeight());
        adView.setLayoutParams(new ViewGroup.LayoutParams(600, 100));
        // A 600x100 layout into a 300x100 box is limited by width: scale 300 / 600 = 0.5, and
        // translationX -150 = (300 - 600) / 2 keeps it centred, while Y stays 0.
        adView.reSize(300, 100);
        assertEquals(0.5f, adView.getScaleX(), 1e-6);
        assertEquals(-150f, adView.getTranslationX(), 1e-6);
        assertEquals(0f, adView.getTranslationY(), 1e-6);
        // Into 600x50 the height limits: scale 50 / 100 = 0.5 and translationY -25 = (50 - 100) /
        // 2, while translationX goes back to 0.
        adView.reSize(600, 50);
        assertEquals(0.5f, adView.getScaleY(), 1e-6);
        assertEquals(0f, adView.getTranslationX(), 1e-6);
        assertEquals(-25f, adView.getTranslationY(), 1e-6);
    }
}
