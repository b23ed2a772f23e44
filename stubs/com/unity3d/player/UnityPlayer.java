/*
 * Stand-in for the Unity engine's player class, which hosts this plug-in in the game. It holds the
 * activity that Unity runs on, and logs each message sent to a game object instead of delivering it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

  public static final String TAG = "Unity";

  public static Activity currentActivity;

  public static void UnitySendMessage(String gameObject, String methodName, String message) {
    Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
  }
}
