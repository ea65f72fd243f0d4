/*
 * Robolectric tests of WYIapHelper's purchase flow against the GoogleBillingUtil catalogue:
 * InitEvent, then BuyEvent with an order JSON, with results sent to Unity as IapManager messages.
 * setUp puts gem_100 at $0.99 into the catalogue and makes the store refuse payment. Each test
 * then turns paying on or holds a sku to set up its case.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WYIapHelperTest {
    /**
     * A single order for gem_100, whose answer echoes the orderId and productId along with a
     * state.
     */
    private static final String ORDER =
            "{\"orderId\":\"o1\",\"iapDataId\":\"1\",\"productId\":\"gem_100\",\"amount\":1,\"name\":\"100 gems\",\"des\":\"gems\"}";

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WYSdkHelper(activity);
        GoogleBillingUtil.addCatalogue("gem_100", "100 gems", "$0.99");
        GoogleBillingUtil.setStorePays(false);
        UnityPlayer.messages.clear();
    }

    /**
     * Initialises with two skus in the first list and an empty second list, then drops the init
     * callbacks so later asserts see only the buy result.
     */
    private void init() throws Exception {
        WYIapHelper.InitEvent("[[\"gem_100\",\"100 gems\"],[\"gem_500\",\"500 gems\"]]", "[]");
        UnityPlayer.messages.clear();
    }

    private static String bought(int state) {
        return "IapManager.OnIosIapCallBack {\"orderId\":\"o1\",\"productId\":\"gem_100\",\"state\":" + state + "}";
    }

    @Test
    public void initSendsCatalogueSkusPerType() throws Exception {
        assertEquals("google", WYIapHelper.GetChannel());
        // Each list gets one callback. Only gem_100, which is in the catalogue, comes back with
        // its price, and the empty list gives [].
        WYIapHelper.InitEvent("[[\"gem_100\",\"100 gems\"],[\"gem_500\",\"500 gems\"]]", "[]");
        assertEquals(Arrays.asList("IapManager.OnIapInitCallBack [{\"productId\":\"gem_100\",\"price\":\"$0.99\"}]",
                "IapManager.OnIapInitCallBack []"), UnityPlayer.messages);
    }

    @Test
    public void buyBeforeInitAndUnpaidFail() throws Exception {
        // Buying before init fails with state 2, and after init an order the store does not pay
        // also ends in state 2.
        WYIapHelper.BuyEvent(ORDER);
        assertEquals(Arrays.asList(bought(2)), UnityPlayer.messages);
        init();
        WYIapHelper.BuyEvent(ORDER);
        assertEquals(Arrays.asList(bought(2)), UnityPlayer.messages);
    }

    @Test
    public void paidAndAlreadyHeldAreDeliveredAndConsumed() throws Exception {
        init();
        // A paid order is delivered with state 1 and then consumed, leaving no owned in-app
        // purchases.
        GoogleBillingUtil.setStorePays(true);
        WYIapHelper.BuyEvent(ORDER);
        assertEquals(Arrays.asList(bought(1)), UnityPlayer.messages);
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());
        UnityPlayer.messages.clear();
        GoogleBillingUtil.setStorePays(false);
        // A sku that is already owned is delivered with state 1 and consumed, even though the
        // store refuses a new payment.
        GoogleBillingUtil.holdSku("gem_100");
        WYIapHelper.BuyEvent(ORDER);
        assertEquals(Arrays.asList(bought(1)), UnityPlayer.messages);
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());
    }
}
