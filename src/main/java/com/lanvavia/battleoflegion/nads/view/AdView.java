/*
 * Hosts a banner ad in a RelativeLayout anchored to the bottom centre and keeps it fresh with a
 * task that reschedules itself. Attaching to the window or becoming visible creates a Handler and
 * posts refreshTask. Detaching or turning invisible removes the task, and a null handler marks the
 * loop as stopped. Each run asks AdCtrlManager for the banner adapter: when one is ready, its view
 * is swapped in on BaseAgent.HANDLER and a show is reported; otherwise the view is cleared and a
 * new load is requested. Runs repeat every minute, or after 5 seconds while no banner is ready.
 */
package com.lanvavia.battleoflegion.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvavia.battleoflegion.ads.common.AdSize;
import com.lanvavia.battleoflegion.ads.common.AdType;
import com.lanvavia.battleoflegion.ads.model.AdBase;
import com.lanvavia.battleoflegion.nads.AdManager;
import com.lanvavia.battleoflegion.nads.ad.BannerAdAdapter;
import com.lanvavia.battleoflegion.nads.model.AdsData;
import com.lanvavia.battleoflegion.nads.service.AdCacheManager;
import com.lanvavia.battleoflegion.nads.service.AdConfigService;
import com.lanvavia.battleoflegion.nads.service.AdCtrlManager;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AdView extends RelativeLayout {

    /**
     * Last adapter fetched by hasBanner1 or checkBanner1; it may be null or not ready, and
     * getBanner hands it out as is.
     */
    private BannerAdAdapter bannerAdapter;
    private int bannerGravity;
    /**
     * Created by startRefresh and set to null by stopRefresh; a non-null value means the refresh
     * loop is running.
     */
    private Handler handler;
    //bannerView
    private View bannerView;
    /**
     * Delay in milliseconds between refreshes once a banner is ready: 1000 * 60 = 60000, one
     * minute.
     */
    private int refreshInterval = 1000 * 60;
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            // Every path through checkBanner1 posts this task again, so a single post keeps the
            // loop going until stopRefresh removes it.
            checkBanner1();
        }
    };
    //广告展示的高度
    private int bannerHeight;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        // 获取Banner广告实际高度
        if (AdConfigService.banner_style != 0) {
            // The empty layout is measured with no constraints only when banner_style is nonzero;
            // otherwise bannerHeight stays 0 and falls through to the default below.
            int w = MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measure(w, h);
            bannerHeight = getMeasuredHeight();
        }

        //测量高度无效时,默认高度为50dip
        if (bannerHeight <= 0) {
            // Scaled by screen density: at a density of 2.0 this gives 100 pixels.
            bannerHeight = (int) (AdSize.density * 50);
        }

    }

    /**
     * 检测banner广告1
     */
    public void checkBanner1() {
        boolean hasBanner = hasBanner1();

        if (!hasBanner) {
            long time = 5000;

            // Clears any stale banner before asking for a new one.
            removeAllViews();

            chooseBannerAds();

            //5秒后显示
            handler.postDelayed(refreshTask, time);

            return;
        }

        try {
            this.bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
            // Readiness is checked again here; if the adapter is no longer ready, only a new cache
            // is requested.
            if (null != bannerAdapter && bannerAdapter.isReady()) {
                View adView = this.bannerAdapter.getBannerView();
                if (null == adView) {
                    if (DLog.isDebug()) {
                        DLog.d("NGAds_banner view is null");
                    }
                    // A ready adapter with no view still triggers a new load and the normal
                    // one-minute retry.
                    cacheNextBanner();
                    handler.postDelayed(refreshTask, refreshInterval);
                    return;
                }

                // The child is replaced only when the adapter returns a different view, so the
                // same banner is not re-added on each refresh.
                if (getChildCount() == 0 || getChildAt(0) != adView) {
                    this.bannerView = adView;

                    // The swap is posted to BaseAgent.HANDLER, and the runnable reads the
                    // bannerView field when it runs, not when it is posted.
                    BaseAgent.HANDLER.post(new Runnable() {

                        @Override
                        public void run() {
                            AdView.this.removeAllViews();
                            try {
                                AdView.this.addView(bannerView);
                            } catch (Exception e) {
                                DLog.e(e);
                            }
                        }
                    });

                }

                // A show is reported on every refresh while the adapter is ready, even when its
                // view was already displayed.
                bannerAdapter.adsListener.onAdShow(bannerAdapter.getAdData());

            }

            if (DLog.isDebug()) {
                DLog.d("NGAds_checkBanner1_start cache ad");
            }

            // Starts loading the next banner right after showing the current one, so it can be
            // used at the next refresh.
            cacheNextBanner();


        } catch (Exception e) {
            DLog.e("AdView loadNextAd e" , e);
        }

        //定时刷新
        handler.postDelayed(refreshTask, refreshInterval);


    }

    /**
     * 当前应该用哪个广告商的广告
     */
    private void chooseBannerAds() {
        // Banner entries from the config, looked up by TYPE_BANNER_HASH; the result may be null.
        List<AdsData> bannerAdDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        List<AdBase> filterAdAdapters = new ArrayList<>(4);
        List<AdBase> failedAdAdapters = new ArrayList<>(4);
        List<AdBase> notLoadAdAdapters = new ArrayList<>(4);
        AdCacheManager.getInstance().chooseAds("banner", bannerAdDatas, filterAdAdapters, failedAdAdapters, notLoadAdAdapters);
        // The three lists start empty and are passed to chooseAds; a load is forced only when
        // banner data is configured and filterAdAdapters is still empty afterwards.
        if (bannerAdDatas != null && bannerAdDatas.size() > 0 && filterAdAdapters.isEmpty()) {
            cacheNextBanner();
        }
    }


    public void cacheNextBanner() {

        // Resets the banner failure state, then asks AdManager to cache with "banner" as both
        // arguments.
        AdManager.getInstance().resetFail("banner");
        AdManager.getInstance().cache("banner", "banner");
    }


    /**
     * 是否有首选广告
     */
    public boolean hasBanner1() {
        this.bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
        return null != bannerAdapter && bannerAdapter.isReady();
    }


    public void setBannerGravity(int gravity) {
        this.bannerGravity = gravity;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }


    /**
     * 缩放成指定的大小
     */
    public void reSize(int width, int height) {
        // 原始大小
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        int oW = lp.width;
        int oH = lp.height;

        // Compares the aspect ratio of the current layout size with that of the target to pick
        // which axis sets the uniform scale.
        float oScale = (oW * 1.0f) / (oH * 1.0f);
        float nScale = (width * 1.0f) / (height * 1.0f);

        float scale;
        // With a 320x50 layout and a 160x50 target, oScale 6.4 exceeds nScale 3.2, so scale is
        // 160/320 = 0.5.
        if (oScale < nScale) {
            // 缩放大小为height方向
            scale = (height * 1.0f) / (oH * 1.0f);
        } else {
            // 缩放大小为width方向
            scale = (width * 1.0f) / (oW * 1.0f);
        }

        // Shifts the view by half the size difference: in that example translationX is
        // -(320-160)/2 = -80 and translationY is 0.
        float translationX = -((oW - width) / 2.0f);
        float translationY = -((oH - height) / 2.0f);

        ViewUtils.setTranslationX(this, translationX);
        ViewUtils.setTranslationY(this, translationY);
        ViewUtils.setScaleX(this, scale);
        ViewUtils.setScaleY(this, scale);

        // Rotation is reset to 0 along with the other transforms.
        ViewUtils.setRotation(this, 0);
    }

    public BannerAdAdapter getBanner(){
        return  bannerAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 移除handler任务
        stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startRefresh();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only INVISIBLE stops refreshing; GONE leaves the loop as it is.
        if (visibility == View.VISIBLE) {
            startRefresh();
        } else if (visibility == View.INVISIBLE) {
            stopRefresh();
        }
    }

    /**
     * 移除任务
     */
    private void stopRefresh() {
        if (null != handler) {
            // The pending task is removed before the handler is dropped, so no queued run fires
            // later.
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }

    /**
     * 重新创建
     */
    private void startRefresh() {
        // The null check means repeated attach and visibility calls start only one loop; the first
        // check runs at once.
        if(null == handler) {
            handler = new Handler();
            handler.post(refreshTask);
        }
    }
}
