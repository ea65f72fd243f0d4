/*
 * Robolectric tests of the two tracking bridges, checked through the log lines their SDKs write
 * and ShadowLog captures. UmengTrack's static calls must log under the "UMGameAgent" tag in call
 * order. AdjustTrack's events are logged by Adjust on threads of its own, so the second test polls
 * the log.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Collects the messages logged under one tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(l -> lines.add(l.msg));
        return lines;
    }

    @Test
    public void umengSendsEventsLevelsAndPay() {
        new UmengTrack(activity);
        // Clears what the constructor logged, so only the calls below are compared.
        ShadowLog.clear();
        UmengTrack.TrackEvent("level_clear", "{\"stars\":\"3\"}");
        UmengTrack.TrackEventValue("level_clear", "{\"stars\":\"3\"}", 5);
        // An attribute string that is not JSON logs no event, since nothing for "bad" is in the
        // expected list.
        UmengTrack.TrackEvent("bad", "not json");
        // Level actions 1, 2 and 3 log the start, finish and failure of the level.
        UmengTrack.TrackPlayLevel(1, "L1");
        UmengTrack.TrackPlayLevel(2, "L1");
        UmengTrack.TrackPlayLevel(3, "L1");
        UmengTrack.TrackLevelUp(7);
        UmengTrack.OnPause();
        UmengTrack.OnResume();
        // The coin count is logged as a float, so 100 becomes 100.0; the currency is not in the
        // line.
        UmengTrack.TrackPay(2.5f, "USD", 100, 1);
        assertEquals(List.of("onEvent level_clear {stars=3}", "onEventValue level_clear {stars=3} 5",
                "startLevel L1", "finishLevel L1", "failLevel L1", "setPlayerLevel 7", "onPause", "onResume",
                "pay money=2.5 coin=100.0 source=1"),
                logs("UMGameAgent"));
    }

    @Test
    public void adjustQueuesEventWithTokenAndRevenueInYuan() throws Exception {
        // Adjust is started before AdjustTrack is built and sends its events.
        UnityStart.startAdjust(activity);
        new AdjustTrack(activity);
        AdjustTrack.TrackEvent("id", "abc123");
        AdjustTrack.TrackEventValue("id", "abc123", 1.99f);
        // Polls up to 50 times at 100 ms, about 5 s in all, until a line with the revenue appears.
        for (int i = 0; i < 50 && logs("Adjust").stream().noneMatch(l -> l.contains("yuan")); i++) {
            Thread.sleep(100);
        }
        assertTrue(logs("Adjust").stream().anyMatch(l -> l.endsWith(" (event'abc123')")));
        // The value 1.99 is logged with five decimals and the currency "yuan".
        assertTrue(logs("Adjust").stream().anyMatch(l -> l.endsWith(" (event(1.99000 yuan, 'abc123'))")));
    }
}
