package com.star.union.example;

import android.content.pm.Signature;
import android.os.Looper;

import com.star.union.server.AccountServer;
import com.star.union.starunion.unity.StarUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the Unity host's part. A game activity that subclasses StarUnityActivity runs
 * under Robolectric (the Android host) with the account server stand-in on loopback, and the bridge
 * is called as Unity's C# would call it; UnitySendMessage prints each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's launcher activity. */
    public static class GameActivity extends StarUnityActivity {
    }

    @Test
    public void play() throws Exception {
        AccountServer server = new AccountServer().start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // An installed game is signed; the Android host stand-in's package is not until told so.
            shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                    .signatures = new Signature[]{new Signature("0123456789abcdef")};
            game.setUnityGameObjectName("StarSDK");
            game.requestABServer(server.url());
            game.requestInit("1", "1");
            waitFor("onInitSuccess");
            game.requestLogin("tourist");
            waitFor("onStarLoginSuccess");
            game.requestBindInfo("");
            waitFor("loadBindInfo");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until UnitySendMessage has sent the event. */
    private static void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] message : UnityPlayer.messages) {
                    if (message[2].contains("\"event_name\":\"" + event + "\"")) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + event + " reached Unity");
    }
}
