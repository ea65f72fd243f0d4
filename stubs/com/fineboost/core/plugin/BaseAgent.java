// Stand-in for the ad SDK's core plugin base (the ad service is not here): its handler on the main looper.
package com.fineboost.core.plugin;

import android.os.Handler;
import android.os.Looper;

public class BaseAgent {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
}
