package com.star.union;

import android.content.pm.Signature;
import android.os.Looper;

import com.star.union.network.StarUnionSDK;
import com.star.union.server.AccountServer;
import com.star.union.starunion.unity.StarUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity host for the tests: a game activity under Robolectric, the account server
 * stand-in on loopback, and the messages Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected AccountServer server;
    protected ActivityController<Game> controller;
    protected Game game;

    public static class Game extends StarUnityActivity {
    }

    @Before
    public void startGame() throws Exception {
        server = new AccountServer().start();
        UnityPlayer.messages.clear();
        StarUnionSDK.getInstance().getElvaTorListeners().clear();
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .signatures = new Signature[]{new Signature("0123456789abcdef")};
        game.setUnityGameObjectName("StarSDK");
        game.requestABServer(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A loopback address where nothing listens. */
    protected static String refusingUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    protected void init() throws Exception {
        game.requestInit("1", "1");
        await("onInitSuccess");
    }

    /** Inits and signs in this device's guest account. */
    protected JSONObject guest() throws Exception {
        init();
        game.requestLogin("tourist");
        return await("onStarLoginSuccess");
    }

    /** The next message Unity got with this event_name, waiting up to 10 s for it. */
    protected static JSONObject await(String event) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] message : UnityPlayer.messages) {
                    JSONObject json = new JSONObject(message[2]);
                    if (event.equals(json.optString("event_name"))) {
                        UnityPlayer.messages.remove(message);
                        assertEquals("StarNativeBack", message[1]);
                        return json;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("Unity got no " + event + "; it got " + events());
        return null;
    }

    /** Lets answers in flight arrive, then checks that Unity got nothing. */
    protected static void assertNothingSent() throws Exception {
        idle();
        assertEquals("[]", events());
    }

    /** Runs the main looper for a while, so that server answers in flight arrive. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String events() {
        List<String> names = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                names.add(message[2].replaceAll(".*\"event_name\":\"([^\"]*)\".*", "$1"));
            }
        }
        return names.toString();
    }
}
