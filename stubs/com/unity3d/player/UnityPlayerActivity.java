package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity host's player activity: a plain Activity. In a game build Unity ships the
 * real one; StarUnityActivity only needs something to extend.
 */
public class UnityPlayerActivity extends Activity {
}
