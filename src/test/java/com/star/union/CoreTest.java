/*
 * Tests the SDK core jobs that Unity calls: init, guest and e-mail accounts, bind info and
 * deletion, order and share uploads, device facts, and the HTTP client's server failover. Each
 * test drives the game activity and waits for the message it receives, or reads what the test
 * server recorded. The interceptor tests start small local HTTP servers that fail, answer slowly
 * or refuse connections, to show when a request moves on to the next server.
 */
package com.star.union;

import android.os.Build;
import android.os.Looper;

import com.star.union.network.BuildRequest;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.DeviceUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The SDK core's jobs, as Unity calls them. */
public class CoreTest extends SdkTestBase {

    @Test
    public void initAnswersByServerAndNeedsBothIds() throws Exception {
        // The debug flag and the country code must be set before init so that the init request
        // carries them.
        game.requestDebug("1");
        game.requestCountryCode("DE");
        init();
        assertEquals("DE", server.received("/sdk/init").get(0).get("country"));

        // An empty game id stops init before any request is made.
        game.requestInit("", "1");
        assertNothingSent();

        // With only a refusing server, init fails.
        game.requestABServer(refusingUrl());
        game.requestInit("1", "1");
        await("onInitFailed");
    }

    @Test
    public void guestLoginKeepsTheDeviceAccountAndNewAccountMakesAnother() throws Exception {
        JSONObject first = guest();
        // A tourist login on the same device returns the guest account made earlier.
        game.requestLogin("tourist");
        assertEquals(first.getLong("account_id"), await("onStarLoginSuccess").getLong("account_id"));
        assertEquals(String.valueOf(first.getLong("account_id")), game.getUserId_2());

        // The new-account request always creates another account, even for a device that already
        // has one.
        game.requestLoginNewAccount();
        JSONObject fresh = await("onStarLoginSuccess");
        assertTrue(fresh.getBoolean("is_new_account"));
        assertNotEquals(first.getLong("account_id"), fresh.getLong("account_id"));
    }

    @Test
    public void emailCodeBindPasswordLoginAndUnbind() throws Exception {
        long accountId = guest().getLong("account_id");
        String email = "player@example.com";
        game.getEmailCode(email, "1");
        assertEquals(20000, await("getEmailCode").getInt("code"));
        String code = server.mailedCode(email);

        // Picks a code that differs from the mailed one: if "000000" was mailed, "111111" is sent,
        // otherwise "000000", so it always fails with 40002.
        game.verifyEmailCode(email, "000000".equals(code) ? "111111" : "000000");
        assertEquals(40002, await("verifyEmailCode").getInt("code"));
        game.verifyEmailCode(email, code);
        // The data of a successful code check is the token that the status and password calls
        // below need.
        String authToken = await("verifyEmailCode").getString("data");

        // Binding with a wrong code fails with 40002 and leaves the e-mail unbound.
        game.bindEmail(String.valueOf(accountId), email, "secret", "wrong");
        assertEquals(40002, await("onStarBindFailed").getInt("code"));
        game.bindEmail(String.valueOf(accountId), email, "secret", code);
        assertEquals(email, await("onStarBindSuccess").getString("email"));

        game.checkBindAccountStatus(email);
        // Status 1 means the e-mail has an account and 0 that it has none.
        assertEquals(1, await("checkBindAccountStatus").getInt("status"));
        game.checkBindAccountStatus("nobody@example.com");
        assertEquals(0, await("checkBindAccountStatus").getInt("status"));
        game.checkBindEmailStatus(authToken);
        assertEquals(1, await("checkBindStatus").getInt("status"));

        // After the password change, the old password fails with 40001 and the new one logs in to
        // the same account.
        game.requestUpdatePwd(authToken, "changed");
        assertEquals(20000, await("updatePwdResult").getInt("code"));
        game.requestEmailLogin(email, "secret");
        JSONObject failed = await("onStarLoginFailed");
        assertEquals(40001, failed.getInt("code"));
        assertEquals("wrong e-mail or password", failed.getString("message"));
        game.requestEmailLogin(email, "changed");
        assertEquals(accountId, await("onStarLoginSuccess").getLong("account_id"));

        // Unbinding needs a fresh code, requested here with the second purpose value.
        game.getEmailCode(email, "2");
        await("getEmailCode");
        game.unBindEmail(server.mailedCode(email));
        // After unbinding, the account's e-mail field is empty.
        assertEquals("", await("unbindStarSuccess").getString("email"));
    }

    @Test
    public void bindInfoThenDeleteLeavesNoAccount() throws Exception {
        long accountId = guest().getLong("account_id");
        game.requestBindInfo(String.valueOf(accountId));
        // A guest account's first binding has identity type 1.
        assertEquals(1, await("loadBindInfo").getJSONArray("bind_infos").getJSONObject(0).getInt("identity_type"));
        // An empty id asks about the current account.
        game.requestBindInfo("");
        assertEquals(accountId, await("loadBindInfo").getLong("account_id"));

        game.deleteAccount();
        assertEquals(20000, await("deleteAccountResult").getInt("code"));
        // Deleting the account clears the user id.
        assertEquals("", game.getUserId_2());
        // With no account, neither call sends anything to the game.
        game.unBindEmail("123456");
        game.requestBindInfo("");
        assertNothingSent();
    }

    @Test
    public void shareParamsAndFlexionOrderReachTheServer() throws Exception {
        init();
        game.uploadShareParams("req-1", "{\"a\":1}");
        // The flexion JSON keys are renamed for the server: TransactionID becomes transaction_id,
        // and price 4.99 arrives as "4.99". No payload is sent.
        game.verifyflexionOrder("{\"Store\":\"flexion\",\"TransactionID\":\"t-9\",\"cp_order_id\":\"o-3\",\"price\":4.99,\"currency\":\"EUR\"}");
        idle();
        assertEquals("{\"a\":1}", server.received("/share/params").get(0).get("params"));
        Map<String, String> order = server.received("/order/flexion").get(0);
        assertEquals("t-9", order.get("transaction_id"));
        assertEquals("o-3", order.get("cp_order_id"));
        assertEquals("4.99", order.get("price"));
        assertEquals("EUR", order.get("currency"));
        assertEquals(null, order.get("payload"));
    }

    @Test
    public void deviceFacts() throws Exception {
        init();
        assertEquals(DeviceUtils.getDeviceId(game), game.getDeviceID());
        assertEquals(game.getDeviceID(), server.received("/sdk/init").get(0).get("device_id"));
        assertEquals(Build.MANUFACTURER, game.requestDeviceManuf());
        assertEquals(Build.MODEL, game.requestDeviceModel());
        assertEquals("en", game.requestDeviceLanguage());
        assertEquals("", game.getAdId());
        // The version string is fixed, so this must change with each release.
        assertEquals("1.3.7", game.getSDKVersion());
    }

    @Test
    public void failoverUsesTheNextServerButNotForTaggedRequests() throws Exception {
        // Comma-separated server list; the space after the comma is allowed, and the first server
        // refuses connections.
        game.requestABServer(refusingUrl() + ", " + server.url());
        guest();

        String[] failure = new String[1];
        // Order checks are expected to stay on the first server, so this fails with 30001 and the
        // working server never gets /order/verify.
        StarUnionSDK.getInstance().verifyGoogleOrder("o-1", "gem", "token", "1", "USD", new OnPayListener() {
            public void paySuccess(String msg) {
                failure[0] = "paid";
            }

            public void payFailed(int code, String msg) {
                failure[0] = String.valueOf(code);
            }

            public void payCancel() {
            }

            public void payComplete() {
            }
        });
        idle();
        assertEquals("30001", failure[0]);
        assertTrue(server.received("/order/verify").isEmpty());
    }

    @Test
    public void interceptorGivesEachServerOneTurn() throws Exception {
        // Counts how many requests reach each failing server.
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        HttpServer a = failing(first);
        HttpServer b = failing(second);
        try {
            String[] urls = {"http://127.0.0.1:" + a.getAddress().getPort(), "http://127.0.0.1:" + b.getAddress().getPort()};
            OkHttpClient client = BuildRequest.client(urls);
            try {
                // Without a tag, a 500 sends the request on to the next server, so each server is
                // asked once and the error names the 500.
                BuildRequest.post(client, urls[0] + "/x", new HashMap<>(), null);
                fail("a 500 is no answer");
            } catch (Exception expected) {
                assertTrue(expected.getMessage().contains("500"));
            }
            assertEquals(1, first.get());
            assertEquals(1, second.get());
            try {
                // The tag stops switching, so only the first server is asked again: its count goes
                // to 2 while the second stays at 1.
                BuildRequest.post(client, urls[0] + "/x", new HashMap<>(), BuildRequest.tagDisablingRouteSwitchover);
                fail("a 500 is no answer");
            } catch (Exception expected) {
                assertFalse(expected.getMessage().isEmpty());
            }
            assertEquals(2, first.get());
            assertEquals(1, second.get());
        } finally {
            a.stop(0);
            b.stop(0);
        }
    }

    @Test
    public void interceptorOutlastsASlowFailingServerAndKeepsTheCause() throws Exception {
        // Waits half a second and then answers 500 with the body "busy".
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CountDownLatch asked = new CountDownLatch(1);
        slow.createContext("/", exchange -> {
            asked.countDown();
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            byte[] busy = "busy".getBytes();
            exchange.sendResponseHeaders(500, busy.length);
            exchange.getResponseBody().write(busy);
            exchange.close();
        });
        slow.start();
        try {
            String[] urls = {"http://127.0.0.1:" + slow.getAddress().getPort(), server.url()};
            String[] reply = new String[1];
            Thread call = new Thread(() -> {
                try {
                    reply[0] = BuildRequest.post(BuildRequest.client(urls), urls[0] + "/sdk/init", Map.of("game_id", "1", "channel_id", "1"), null);
                } catch (Exception e) {
                    reply[0] = e.toString();
                }
            });
            call.start();
            // Waits until the slow server has the request before the clock is moved.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // The first server's attempt outlasts the per-attempt limit, and its 500 has a body.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            call.join(10000);
            // The reply is the second server's init answer, with code 20000.
            assertTrue(reply[0], reply[0].contains("20000"));
        } finally {
            slow.stop(0);
        }

        // With both servers refusing, the caller gets the ConnectException itself, with or without
        // the tag.
        String[] refusing = {refusingUrl(), refusingUrl()};
        for (Object tag : new Object[]{null, BuildRequest.tagDisablingRouteSwitchover}) {
            try {
                BuildRequest.post(BuildRequest.client(refusing), refusing[0] + "/x", new HashMap<>(), tag);
                fail("nothing listens");
            } catch (ConnectException expected) {
            }
        }
    }

    /**
     * Starts a loopback server on a free port that counts each request and answers 500 with no
     * body.
     */
    private static HttpServer failing(AtomicInteger hits) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        http.start();
        return http;
    }

    @Test
    public void thirdCancelAnswersByAction() throws Exception {
        init();
        // Indexed by action minus 1: enterGame (5) is answered as a cancelled login, and
        // backgroundBind (6) as a cancelled bind.
        String[] expected = {"onStarBindCancel", "onStarUnBindCancel", "onStarCancelLogin", "verifyCancel",
                "onStarCancelLogin", "onStarBindCancel"};
        for (int action = 1; action <= 6; action++) {
            StarUnionSDK.getInstance().thirdCancel(action);
            await(expected[action - 1]);
        }
    }
}
