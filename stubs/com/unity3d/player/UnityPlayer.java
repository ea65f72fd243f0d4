// Stand-in for the Unity engine's UnityPlayer: the game itself is not here, so each message that
// would reach a game object is logged and kept in order for the start and the tests to read.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        Log.d("Unity", line);
        messages.add(line);
    }
}
