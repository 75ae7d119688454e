/*
 * Tests the game's sign-in channel calls from start to finish: login, bind, unbind, verify and
 * enterGame. Each test starts the SDK, asks for a channel, plays the provider's screen with
 * answerSignIn, then waits for the message the game receives. Unknown or empty channels are
 * checked for each action, by error code or by nothing being sent.
 */
package com.star.union;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.star.union.starunion.third.SuAccount;
import com.vk.api.sdk.VK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in channels: login, bind, unbind, verify and enterGame through each provider. */
public class ChannelTest extends SdkTestBase {

    /** Plays the provider's sign-in screen: it answers with the token, or is cancelled when token is null. */
    private void answerSignIn(String token) {
        // Takes the screen the SDK just opened for a result, so it must be called after a request
        // that opens one.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        Intent result = new Intent();
        // Putting the token under every provider's extra lets one helper answer any channel's
        // screen.
        for (String key : new String[]{GoogleSignIn.EXTRA_TOKEN, LoginManager.EXTRA_TOKEN, VK.EXTRA_TOKEN, LineLoginApi.EXTRA_TOKEN}) {
            result.putExtra(key, token);
        }
        // Sends the result back through the game activity, which forwards it to the channel's
        // onActivityResult.
        shadowOf(game).receiveResult(screen.intent, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    private static int firstIdentityType(JSONObject account) throws Exception {
        return account.getJSONArray("bind_infos").getJSONObject(0).getInt("identity_type");
    }

    @Test
    public void loginThroughEachProvider() throws Exception {
        init();
        String[] channels = {"google", "facebook", "line", "vk"};
        int[] types = {2, 3, 5, 11};
        for (int i = 0; i < channels.length; i++) {
            game.requestLogin(channels[i]);
            answerSignIn(channels[i] + "-player");
            JSONObject account = await("onStarLoginSuccess");
            assertEquals(types[i], firstIdentityType(account));
            // Each channel gets its own token, so each sign-in creates a new account.
            assertTrue(account.getBoolean("is_new_account"));
        }
        // gpg opens no screen, so no answerSignIn is needed; its identity type is 12.
        game.requestLogin("gpg");
        assertEquals(12, firstIdentityType(await("onStarLoginSuccess")));
    }

    @Test
    public void cancelledScreenUnknownAndEmptyChannel() throws Exception {
        init();
        game.requestLogin("facebook");
        answerSignIn(null);
        await("onStarCancelLogin");

        game.requestLogin("nosuch");
        // An unknown channel name fails the login with code 10002.
        assertEquals(10002, await("onStarLoginFailed").getInt("code"));

        game.requestLogin("");
        // An empty channel opens no screen and sends the game nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertNothingSent();
    }

    @Test
    public void bindThenUnbindChangesOnlyThatChannelsCheck() throws Exception {
        guest();
        game.requestBind("google");
        answerSignIn("google-player");
        await("onStarBindSuccess");
        assertTrue(game.requestIsBindGoogle());
        assertFalse(game.requestIsBindFaceBook());
        assertFalse(game.requestIsBindVK());
        assertFalse(game.requestIsBindGPG());

        game.requestBind("gpg");
        await("onStarBindSuccess");
        assertTrue(game.requestIsBindGPG());

        // Unbinding also passes through the provider's screen.
        game.requestUnBind("google");
        answerSignIn("google-player");
        await("unbindStarSuccess");
        assertFalse(game.requestIsBindGoogle());

        game.requestBind("vk");
        // A cancelled screen is reported as a bind cancel or an unbind cancel, matching the
        // action.
        answerSignIn(null);
        await("onStarBindCancel");
        game.requestUnBind("vk");
        answerSignIn(null);
        await("onStarUnBindCancel");
        game.requestBind("");
        assertNothingSent();
    }

    @Test
    public void verifyAndEnterGame() throws Exception {
        init();
        game.requestLogin("google");
        answerSignIn("google-player");
        long accountId = await("onStarLoginSuccess").getLong("account_id");

        game.verifyAccount("google");
        answerSignIn("google-player");
        assertEquals(accountId, await("verifyResult").getLong("account_id"));
        game.verifyAccount("google");
        answerSignIn("someone-else");
        // A token for another player fails verification with 40006.
        assertEquals(40006, await("verifyResult").getInt("code"));

        game.enterGame("google");
        answerSignIn("google-player");
        assertEquals(accountId, await("onStarLoginSuccess").getLong("account_id"));
        // The fourth /account/third request comes after login and two verifies, so enterGame is
        // sent with action "login".
        assertEquals("login", server.received("/account/third").get(3).get("action"));
    }

    @Test
    public void newAccountIsTracked() throws Exception {
        guest();
        // Clearing the events first makes the new-account event the first one.
        AppsFlyerLib.getInstance().events.clear();
        game.requestLoginNewAccount();
        await("onStarLoginSuccess");
        idle();
        assertEquals("return_life", AppsFlyerLib.getInstance().events.get(0)[0]);
    }

    @Test
    public void unknownChannelFailsByAction() throws Exception {
        init();
        SuAccount account = new SuAccount();
        // Action 1 is bind, so an unknown channel gets a bind failure; action 2 gets an unbind
        // failure.
        account.login("nosuch", 1);
        assertEquals(10002, await("onStarBindFailed").getInt("code"));
        account.login("nosuch", 2);
        assertEquals(10002, await("unbindStarFailed").getInt("code"));
        account.verifyAccount("nosuch", 4);
        assertEquals(10002, await("verifyResult").getInt("code"));
        // Action 4 through login, and login with "twitter", are expected to send nothing.
        account.login("nosuch", 4);
        account.login("twitter", 3);
        assertNothingSent();
    }
}
