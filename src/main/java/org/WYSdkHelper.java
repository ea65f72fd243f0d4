/*
 * Static facade the game calls for platform features. Its constructor must run first, because it
 * stores the Activity, initialises WYIapHelper and creates the SdkHelper that each static method
 * forwards to.
 */
package org;

import android.app.Activity;

public class WYSdkHelper {
    static Activity mact;
    static SdkHelper msdkHelper;
    public WYSdkHelper(Activity act){
        mact = act;
        WYIapHelper.Init(act);
        msdkHelper = new SdkHelper(act);
    }

    public static void AutoLogin(){
        msdkHelper.AutoLogin();
    }

    public static void Login(){
        msdkHelper.Login();
    }

    public static void Exit(){
        msdkHelper.Exit();
    }

    /**
     * appname is not used; Rate opens the store page of the running package.
     */
    public static void Rate(String appname){
        msdkHelper.Rate();
    }

    public static String GetMuid(){
        return msdkHelper.GetMuid();
    }

    public static void SetMuid(String userid){
        msdkHelper.SetMuid(userid);
    }

    public static boolean CanRate(){
        return msdkHelper.CanRate();
    }

    public static void ClipBoard(String content){
        msdkHelper.ClipBoard(content);
    }
}
