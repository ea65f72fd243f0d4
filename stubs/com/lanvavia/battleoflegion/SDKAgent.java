// Stand-in for the ad SDK's entry point (the ad service is not here): it keeps the ad listener it is
// given, "loads" one rewarded video and an interstitial, shows placeholder dialogs for the
// interstitial and the exit prompt, and puts the project's AdView into the activity for the banner.
package com.lanvavia.battleoflegion;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fineboost.utils.DLog;
import com.lanvavia.battleoflegion.ads.common.AdSize;
import com.lanvavia.battleoflegion.ads.model.AdBase;
import com.lanvavia.battleoflegion.nads.service.AdCtrlManager;
import com.lanvavia.battleoflegion.nads.view.AdView;

public class SDKAgent {
    private static Activity activity;
    private static AdListener adListener;
    private static boolean homeShowInterstitial;
    private static boolean videoLoaded;
    private static boolean interstitialLoaded;
    private static AdView banner;

    public static Activity getActivity() {
        return activity;
    }

    public static AdListener getAdListener() {
        return adListener;
    }

    public static void setDebug(boolean debug) {
        DLog.setDebug(debug);
    }

    public static void setGameAnalytics(boolean on) {
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
    }

    public static void setGDPRListener(GDPRListener listener) {
    }

    public static void setHomeShowInterstitial(boolean show) {
        homeShowInterstitial = show;
    }

    /** Starts the SDK for this activity; ads loaded for an earlier activity are dropped. */
    public static void onCreate(Activity act) {
        activity = act;
        AdSize.density = act.getResources().getDisplayMetrics().density;
        dropAds();
        DLog.d("onCreate");
    }

    private static void dropAds() {
        AdCtrlManager.getInstance().clear();
        videoLoaded = false;
        interstitialLoaded = false;
        banner = null;
    }

    public static void onLoadAds(Activity act) {
        videoLoaded = true;
        interstitialLoaded = true;
        DLog.d("onLoadAds: video and interstitial loaded");
    }

    public static boolean hasVideo(String placement) {
        return videoLoaded;
    }

    public static void showVideo(String placement) {
        if (!videoLoaded) {
            return;
        }
        videoLoaded = false;
        AdBase ad = new AdBase("video", placement);
        DLog.d("showVideo " + placement);
        adListener.onRewarded(ad);
        adListener.onAdClosed(ad);
    }

    public static void showInterstitial(final String placement) {
        if (!interstitialLoaded || activity == null) {
            return;
        }
        DLog.d("showInterstitial " + placement);
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Interstitial: " + placement)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> adListener.onAdClosed(new AdBase("interstitial", placement)))
                .show();
    }

    public static void showBanner(Activity act, int gravity) {
        if (banner == null || banner.getContext() != act) {
            banner = new AdView(act);
            banner.setBannerGravity(gravity);
            ViewGroup content = act.findViewById(android.R.id.content);
            content.addView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, banner.getBannerHeight(), gravity));
        }
        banner.setVisibility(View.VISIBLE);
        DLog.d("showBanner");
    }

    public static void hideBanner(Activity act) {
        if (banner != null) {
            banner.setVisibility(View.INVISIBLE);
        }
        DLog.d("hideBanner");
    }

    /** The app is back: the rewarded video is loaded again and the home interstitial shows if on. */
    public static void onResume(Activity act) {
        DLog.d("onResume");
        videoLoaded = true;
        if (homeShowInterstitial) {
            showInterstitial("home");
        }
    }

    public static void onPause(Activity act) {
        DLog.d("onPause");
    }

    /** The activity is gone: the SDK holds no ads or views of it any more. */
    public static void onDestroy(Activity act) {
        DLog.d("onDestroy");
        activity = null;
        dropAds();
    }

    public static void showExit(Activity act, final ExitListener listener) {
        DLog.d("showExit");
        new AlertDialog.Builder(act)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", (dialog, which) -> listener.onExit())
                .setNegativeButton("No", (dialog, which) -> listener.onNo())
                .show();
    }

    public static void exit(Activity act) {
        DLog.d("exit");
        act.finish();
    }
}
