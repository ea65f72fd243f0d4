/*
 * Robolectric tests of ADHelper, the ad bridge that Unity calls with JSON strings. They cover the
 * rewarded video through HasVedio and PlayVedio, interstitials and the banner through ADEvent
 * codes, and the lifecycle hooks. Results sent back to the game are read from the static
 * UnityPlayer.messages, a list of "Object.Method payload" strings that setUp empties. An
 * interstitial is read as the latest AlertDialog. Each test builds a new activity and ADHelper.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {
    private Activity activity;
    private ADHelper ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new ADHelper(activity);
        UnityPlayer.messages.clear();
    }

    /**
     * Gives the latest AlertDialog's message while it is still showing, else null, so a dismissed
     * dialog counts as none.
     */
    private String interstitialShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void rewardThenNoVideoThenMissingId() throws Exception {
        // A video is ready from the start. Playing it sends state 1 and then state 2 for the same
        // id, following the SDK's reward-then-close callbacks, and uses the video up, so HasVedio
        // turns false.
        assertTrue(ads.HasVedio());
        ads.PlayVedio("{\"id\":4}");
        assertEquals(Arrays.asList("ADManager.OnVideoReward {\"id\":4,\"state\":1}",
                "ADManager.OnVideoReward {\"id\":4,\"state\":2}"), UnityPlayer.messages);
        assertFalse(ads.HasVedio());
        UnityPlayer.messages.clear();
        // With no video, PlayVedio still answers, sending only state 2 for the requested id, so
        // the game gets a result.
        ads.PlayVedio("{\"id\":7}");
        assertEquals(Arrays.asList("ADManager.OnVideoReward {\"id\":7,\"state\":2}"), UnityPlayer.messages);
        // JSON without an id makes PlayVedio throw JSONException to its caller.
        try {
            ads.PlayVedio("{}");
            throw new AssertionError("no JSONException");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void interstitialByCodeAndClosingItSendsNoVideoResult() throws Exception {
        String[] placements = {"home", "pause", "success", "failed"};
        // Codes 3 to 6 show interstitials for home, pause, success and failed, in that order. Each
        // dialog is dismissed and its close callback run before the next code.
        for (int code = 3; code <= 6; code++) {
            ads.ADEvent("{\"id\":" + code + "}");
            assertEquals("Interstitial: " + placements[code - 3], interstitialShown());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Code 9 shows nothing, and none of the interstitial closes above produced a message to
        // Unity.
        ads.ADEvent("{\"id\":9}");
        assertNull(interstitialShown());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void homeInterstitialOnAndOffAndLifecycle() throws Exception {
        // The video is used up first, so the HasVedio check below shows that onResume loads it
        // again.
        ads.PlayVedio("{\"id\":1}");
        // Code 8 turns the home interstitial on, and the onResume that follows shows it.
        ads.ADEvent("{\"id\":8}");
        ads.onPause();
        ads.onResume();
        assertEquals("Interstitial: home", interstitialShown());
        assertTrue(ads.HasVedio());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Code 7 turns it off again, so the next onResume shows no dialog.
        ads.ADEvent("{\"id\":7}");
        ads.onResume();
        assertNull(interstitialShown());
        // onDestroy drops the loaded video, so HasVedio becomes false.
        ads.onDestroy();
        assertFalse(ads.HasVedio());
    }

    @Test
    public void bannerShowHideShow() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Code 1 adds the banner view as the content's first child, and it fills in once the 5 s
        // retry has passed.
        ads.ADEvent("{\"id\":1}");
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
        View shown = banner.getChildAt(0);
        // Code 2 only makes the banner invisible, and while hidden it keeps its child through two
        // 60 s periods.
        ads.ADEvent("{\"id\":2}");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertSame(shown, banner.getChildAt(0));
        // Showing again reuses the same view (content still has one child) and loads a new banner
        // into it.
        ads.ADEvent("{\"id\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotSame(shown, banner.getChildAt(0));
    }
}
