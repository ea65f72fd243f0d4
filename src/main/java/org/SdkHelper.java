/*
 * Supplies the Activity-bound platform actions behind WYSdkHelper: an exit confirmation through
 * SDKAgent, opening this app's store page for rating, copying text to the clipboard, and holding a
 * user id set by the game. AutoLogin and Login do nothing here.
 */
package org;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvavia.battleoflegion.ExitListener;
import com.lanvavia.battleoflegion.SDKAgent;

public class SdkHelper extends SdkHelperBase {

    private Activity mainAct;
    private String muid;

    public SdkHelper(Activity act){
        mainAct = act;
    }

    @Override
    protected Activity getActivity(){return mainAct;}

    public String GetMuid(){return muid;}
    public void SetMuid(String userid){muid = userid;}

    public void AutoLogin() {

    }

    public void Login() {

    }

    public void Exit() {
        // Only onExit ends the app through SDKAgent.exit; answering no leaves it running.
        SDKAgent.showExit(mainAct, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(mainAct);
            }

            @Override
            public void onNo() {

            }
        });
    }

    public void Rate(){
        // Runs on the UI thread, and any exception from starting the store activity, such as when
        // no app handles market: links, is swallowed.
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("market://details?id=" + mainAct.getPackageName());
                    Intent goToAssess = new Intent(Intent.ACTION_VIEW, uri);
                    goToAssess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainAct.startActivity(goToAssess);
                } catch(Exception e){
                }
            }
        });
    }

    public void ClipBoard(String content){
        ClipboardManager clipboard = (ClipboardManager) mainAct.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; content is what gets pasted.
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }
}
