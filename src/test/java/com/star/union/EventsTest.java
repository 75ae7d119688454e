/*
 * Tests that game calls reach the tracking, push, ad, chat and data-tracking modules with the
 * right values. The recording test versions of AppsFlyer, Firebase and the chat module are read
 * directly. Messages from the SDK are awaited as in the other tests. Data-tracking posts are read
 * from the test server. The last test drives ForegroundWatcher through activity lifecycles while
 * moving the Robolectric clock.
 */
package com.star.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.appsflyer.AppsFlyerLib;
import com.elvator.chat.sdk.StarChatUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.star.union.network.utils.ForegroundWatcher;
import com.star.union.starunion.third.StarFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking, push, ads, customer-service chat and data tracking. */
public class EventsTest extends SdkTestBase {

    /**
     * Searches from the newest event back, so a repeated event name gives its latest params; it
     * returns null if the event was never logged.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastAppsFlyer(String event) {
        List<Object[]> events = AppsFlyerLib.getInstance().events;
        for (int i = events.size() - 1; i >= 0; i--) {
            if (event.equals(events.get(i)[0])) {
                return (Map<String, Object>) events.get(i)[1];
            }
        }
        return null;
    }

    @Test
    public void appsFlyerEvents() throws Exception {
        init();
        // The key and value form sends the value as the string "12".
        game.trackEvent("level_up", "level", "12");
        assertEquals("12", lastAppsFlyer("level_up").get("level"));
        game.trackEvent("purchase_intent", "{\"item\":\"sword\",\"count\":2}");
        // JSON params keep their types, so count is the number 2.
        assertEquals(2, lastAppsFlyer("purchase_intent").get("count"));
        game.trackEvent("broken", "{not json");
        // Params that are not valid JSON log no event.
        assertNull(lastAppsFlyer("broken"));
        game.requestLogin("tourist");
        assertEquals(game.getDeviceID(), lastAppsFlyer("star_login_start").get("device_id"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(game), game.getAppsFlyerId());
    }

    @Test
    public void appsFlyerStartsOnlyWithItsAppId() throws Exception {
        init();
        // Without the AF_APP_ID meta-data, AppsFlyer is not started.
        assertNull(AppsFlyerLib.getInstance().getStartedAppId());
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("com.elvator.sdk.AF_APP_ID", "af-app-7");
        // The second init reads the meta-data added above.
        init();
        assertEquals("af-app-7", AppsFlyerLib.getInstance().getStartedAppId());
    }

    @Test
    public void firebaseEventsCarryTheirParams() throws Exception {
        init();
        FirebaseAnalytics.logged.clear();
        // The key and value form becomes item_name and content in the bundle.
        game.requestFireBaseEvent("tutorial", "step", "3");
        game.requestFireBaseEvent("battle", "{\"win\":true,\"stage\":4}");
        game.requestFireBaseEvent("broken", "{not json");
        // The broken JSON event is dropped, so only two are logged.
        assertEquals(2, FirebaseAnalytics.logged.size());
        Bundle tutorial = (Bundle) FirebaseAnalytics.logged.get(0)[1];
        assertEquals("step", tutorial.getString("item_name"));
        assertEquals("3", tutorial.getString("content"));
        Bundle battle = (Bundle) FirebaseAnalytics.logged.get(1)[1];
        assertEquals("battle", FirebaseAnalytics.logged.get(1)[0]);
        // JSON values arrive as strings: true becomes "true" and 4 becomes "4".
        assertEquals("true", battle.getString("win"));
        assertEquals("4", battle.getString("stage"));
    }

    @Test
    public void pushTokenAndUnreadMessages() throws Exception {
        init();
        game.getFireBaseToken();
        assertTrue(await("fireBaseToken").getString("data").startsWith("fcm-"));

        StarFirebaseMessagingService service = Robolectric.buildService(StarFirebaseMessagingService.class).create().get();
        // A new token reaches the game and also becomes AppsFlyer's uninstall token.
        service.onNewToken("token-2");
        assertEquals("token-2", await("fireBaseToken").getString("data"));
        assertEquals("token-2", AppsFlyerLib.getInstance().getUninstallToken());

        // The body JSON reaches the game as the message data.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "{\"badge\":3}")));
        assertEquals(3, await("starUnReadMessage").getJSONObject("data").getInt("badge"));
        // An empty body sends nothing.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "")));
        assertNothingSent();
    }

    /**
     * Waits for one message per state, in order, each for slot-1.
     */
    private void assertAdStates(String event, String... states) throws Exception {
        for (String state : states) {
            JSONObject data = await(event).getJSONObject("data");
            assertEquals("slot-1", data.getString("gameSlotId"));
            assertEquals(state, data.getString("state"));
        }
    }

    @Test
    public void rewardedAdFailsBeforeInitAndPlaysAfter() throws Exception {
        init();
        game.showAd("slot-1");
        // Before requestInitAdSDK the load fails and play fails right away.
        assertAdStates("onRewardLoadStateChanged", "loading", "load_failed");
        assertAdStates("onRewardPlayStateChanged", "play_failed");

        game.requestInitAdSDK();
        game.showAd("slot-1");
        // After ad init, the same slot loads and plays through to close.
        assertAdStates("onRewardLoadStateChanged", "loading", "loaded");
        assertAdStates("onRewardPlayStateChanged", "play_success", "play_user_reward", "play_end", "play_close");
    }

    @Test
    public void chatModuleGetsItsValues() throws Exception {
        init();
        game.initConfig(2, "app-key", "player-1", 3);
        assertArrayEquals(new Object[]{2, "app-key", "player-1", 3}, StarChatUtil.config);
        game.setChatDeviceId("device-9");
        assertEquals("device-9", StarChatUtil.deviceId);

        game.openChatModule(1, "game-1", 2, "head", "Hero", "google", "key", "user-1", "cp-1", "role-1", "s-1");
        Intent chat = shadowOf(game).getNextStartedActivity();
        assertEquals(StarChatUtil.ACTION_CHAT, chat.getAction());
        // Index 10 is the eleventh argument, the last one given to openChatModule.
        assertEquals("s-1", chat.getStringArrayExtra("values")[10]);
        game.openFAQ(1, "key", "account-1", 2, "game-1");
        assertEquals(StarChatUtil.ACTION_FAQ, shadowOf(game).getNextStartedActivity().getAction());

        game.queryUnreadMessageNumber("key", "game-1", "role-1", "server-1", "player-1", "account-1");
        JSONObject unread = await("starUnReadMessage").getJSONObject("data");
        assertEquals(0, unread.getInt("badge"));
        // The arguments are mapped by position: role-1 goes to sdk_account_id, server-1 to
        // cp_account_id and player-1 to cp_active_player_id.
        assertEquals("role-1", unread.getString("sdk_account_id"));
        assertEquals("server-1", unread.getString("cp_account_id"));
        assertEquals("player-1", unread.getString("cp_active_player_id"));
    }

    @Test
    public void dataTrackingPostsKeptFieldsAndUploadsTheLogUntilDestroyed() throws Exception {
        init();
        // The first argument, 5, comes back as each post's tag.
        game.initDataSDK(5, server.url() + "/dot", "package-1");
        game.setGameInfo("role-1", "Hero", "player-1");
        game.setOtherInfo("user-1", "google", "s-1", "10", "2", "ad-1");
        game.setBindInfo("a@b.c", "4", "0");
        game.addTrackEvent("level_up", "level", "12");
        // A touch at (10, 20) is posted as a touch action with y "20".
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.uploadLogFile();
        assertEquals(20000, await("uploadFileResult").getInt("code"));

        List<Map<String, String>> posts = server.received("/dot");
        Map<String, String> event = posts.get(0);
        assertEquals("level_up", event.get("event"));
        assertEquals("role-1", event.get("role_id"));
        assertEquals("s-1", event.get("server_partition_id"));
        assertEquals("4", event.get("bind_type"));
        assertEquals("5", event.get("tag"));
        assertEquals("touch", posts.get(1).get("action"));
        assertEquals("20", posts.get(1).get("y"));
        // Posts are expected in order: event, touch, then log upload.
        assertTrue(posts.get(2).get("log").contains("gameObjectName=StarSDK"));

        // Once the activity is destroyed, new events are not posted and the log upload fails with
        // 30001.
        controller.pause().stop().destroy();
        game.addTrackEvent("level_up", "level", "13");
        game.uploadLogFile();
        assertEquals(30001, await("uploadFileResult").getInt("code"));
        assertEquals(3, posts.size());
    }

    /**
     * Moves the clock one second at a time and sleeps briefly after each step so that background
     * work can see it.
     */
    private static void advanceSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    @Test
    public void foregroundWatcherCountsOnlyForegroundTimeAcrossActivities() throws Exception {
        ForegroundWatcher watcher = new ForegroundWatcher();
        watcher.init(game.getApplication());
        AtomicInteger calls = new AtomicInteger();
        // Asks for a callback after 3000 ms of foreground time.
        watcher.watch(3000, calls::incrementAndGet);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        advanceSeconds(1);
        second.pause().stop();
        advanceSeconds(5);
        // With every activity stopped, five seconds pass without a call.
        assertEquals(0, calls.get());

        Robolectric.buildActivity(Activity.class).setup();
        // Starting an activity again is expected to give exactly one call shortly after.
        Thread.sleep(200);
        assertEquals(1, calls.get());
        watcher.destroy(game.getApplication());
    }
}
