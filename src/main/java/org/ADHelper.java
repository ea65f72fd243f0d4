/*
 * Bridges a Unity game to SDKAgent ads. The constructor registers listeners, sets flags and starts
 * the SDK for the given activity. Unity calls PlayVedio and ADEvent with JSON that holds an "id".
 * Video results go back through UnitySendMessage to ADManager.OnVideoReward as {"id","state"}:
 * state 1 means rewarded, and state 2 means closed or no video. The host must forward onResume,
 * onPause and onDestroy.
 */
package org;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.lanvavia.battleoflegion.AdListener;
import com.lanvavia.battleoflegion.GDPRListener;
import com.lanvavia.battleoflegion.SDKAgent;
import com.lanvavia.battleoflegion.TaskActiveListener;
import com.lanvavia.battleoflegion.ads.model.AdBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ADHelper extends ADHelperBase
{
    private Activity activity;
    /**
     * Id of the video being played; the listener echoes it in reward and close messages.
     */
    private int m_videoid = 0;

    public ADHelper(Activity activity)
    {
        this.activity = activity;

        SDKAgent.setDebug(true);
        SDKAgent.setGameAnalytics(false);
        // Only video close and reward events reach Unity; error, load and not-found callbacks do
        // nothing.
        SDKAgent.setAdListener(new AdListener() {

            @Override
            public void onAdError(AdBase adData, String errorState,
                                  Exception e) {
            }

            @Override
            public void onAdLoadSucceeded(AdBase adData) {
            }

            @Override
            public void onAdClosed(AdBase adData) {
                // A rewarded video that is then closed sends both state 1 and state 2 for the same
                // id.
                if(adData.type.equals("video"))
                    OnPlayVedioEnd(m_videoid,2);
            }

            @Override
            public void onAdNoFound(AdBase adData) {

            }

            @Override
            public void onRewarded(AdBase adData) {
                if(adData.type.equals("video"))
                    OnPlayVedioEnd(m_videoid,1);
            }

        });

        // 设置首页是否显示插页广告
        SDKAgent.setHomeShowInterstitial(false);
        //任务的签到事件
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {

            @Override
            public void onReward(Context context, int rewardDay) {
            }
        });
        SDKAgent.setGDPRListener(new GDPRListener() {

            @Override
            public void agree() {
            }

            @Override
            public void disagree() {
            }
        });
        // Called after all listeners and flags are set; ads are loaded right after.
        SDKAgent.onCreate ( this.activity ) ;
        SDKAgent.onLoadAds ( this.activity ) ;
    }

    @Override
    public boolean HasVedio()
    {
        return SDKAgent.hasVideo("main");
    }
    public void PlayVedio(String param) throws JSONException
    {
        JSONObject jsonObject=new JSONObject(param);
        // getInt throws JSONException if "id" is missing, before m_videoid is touched.
        int m_id=jsonObject.getInt("id");
        // When no video is available, Unity gets an immediate state 2 for the requested id, and
        // m_videoid stays 0.
        m_videoid=0;
        if (HasVedio())
        {
            m_videoid=m_id;
            SDKAgent.showVideo("main");
        }
        else
            OnPlayVedioEnd (m_id ,2);
    }


    public void OnPlayVedioEnd(int m_id,int reward)
    {
        // A failed put is only printed; the message is still sent with whatever fields were added.
        JSONObject data=new JSONObject();
        try {
            data.put("id",m_id);
            data.put("state",reward);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("ADManager","OnVideoReward",data.toString());
    }

    public  void  ADEvent(String name) throws JSONException
    {
        JSONObject jsonObject=new JSONObject(name);
        int templet_id=jsonObject.getInt("id");
         // Ids 1 and 2 show the banner at the top or hide it; 3 to 6 show the interstitial for
         // home, pause, success or failed; 7 and 8 turn the home interstitial off or on; any other
         // id does nothing.
         switch (templet_id)
        {
            case 1:
                SDKAgent.showBanner ( this.activity , Gravity.TOP);
                break;
            case 2:
                SDKAgent.hideBanner(this.activity);
                break;
            case 3:
                SDKAgent.showInterstitial ( "home" ) ;
                break;
            case 4:
                SDKAgent.showInterstitial ( "pause" ) ;
                break;
            case 5:
                SDKAgent.showInterstitial ( "success" ) ;
                break;
            case 6:
                SDKAgent.showInterstitial ( "failed" ) ;
                break;
            case 7:
                SDKAgent.setHomeShowInterstitial(false);
                break;
            case 8:
                SDKAgent.setHomeShowInterstitial(true);
                break;
            default:
                break;
        }
    }

    /**
     * Lifecycle calls are passed straight to SDKAgent with the stored activity.
     */
    public void onResume() {
        SDKAgent.onResume(activity);
    }

    public void onPause() {
        SDKAgent.onPause(activity);
    }

    public void onDestroy() {
        SDKAgent.onDestroy(activity);
    }
}
