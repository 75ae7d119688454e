/*
 * Every account-server call goes through request(). It adds the game, channel, country, device and
 * token fields to the form, posts it on a cached thread pool, and hands the parsed code, message
 * and data to a Reply on the main looper. Most replies fan out to the registered IElvaTorListener
 * list through notifyListeners. E-mail binding and order verification instead answer a listener
 * passed with the call. setTServer must come before any request, and init stores the game and
 * channel ids that later forms carry. The signed-in AccountInfo is held here and replaced by
 * login, bind and info replies.
 */
package com.star.union.network;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.entity.response.SdkParams;
import com.star.union.network.entity.response.VerifyResponse;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.StarAd;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.plugin.interfaces.QuestionListener;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;
import com.star.union.starunion.third.ThirdChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/**
 * The SDK's core: the account server's requests and the listeners that get their answers. Every
 * answer reaches the listeners on the main thread.
 */
public class StarUnionSDK {
    private static final StarUnionSDK instance = new StarUnionSDK();
    /**
     * Class names the plugin facades load by reflection. The classes must be present at run time
     * for the plugins to load.
     */
    private static final String ACCOUNT_PLUGIN = "com.star.union.starunion.third.SuAccount";
    private static final String EVENT_PLUGIN = "com.star.union.starunion.event.SuEvent";
    /**
     * Every reply code is compared with this to choose the success or the failure path.
     */
    private static final int SUCCESS = ErrorCode.Server.SUCCESS.code;

    /**
     * A synchronized list, because listeners may be added from any thread while replies iterate it
     * on the main thread.
     */
    private final List<IElvaTorListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Created with the singleton, so the main looper must exist when this class first loads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    private final SdkParams sdkParams = new SdkParams();
    /**
     * Volatile because setTServer writes these on the caller's thread while request reads them.
     * request copies both into locals, so one request uses one matching pair.
     */
    private volatile OkHttpClient client;
    private volatile String[] baseUrls;
    /**
     * Written by reply callbacks on the main thread and read by request on any thread. It is null
     * while no one is signed in.
     */
    private volatile AccountInfo accountInfo;
    private Application application;
    private String country = "";
    private int gameId;
    private int channelId;
    private QuestionListener questionListener;

    /**
     * Receives one reply on the main thread. data is null when the request failed or the body had
     * no data field.
     */
    private interface Reply {
        void done(int code, String message, JsonElement data);
    }

    public static StarUnionSDK getInstance() {
        return instance;
    }

    /** Adds the listener once; a listener already added is not added again. */
    public void setListener(IElvaTorListener listener) {
        // Duplicates are found by equals, so a listener registered twice is still called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The live list of listeners; iterate it while holding its lock. */
    public List<IElvaTorListener> getElvaTorListeners() {
        return listeners;
    }

    /** Calls every listener, in the order they were added. */
    public void notifyListeners(Consumer<IElvaTorListener> call) {
        List<IElvaTorListener> copy;
        // The snapshot is taken under the list's lock and the calls run outside it. A listener may
        // therefore register others while being called without changing the current round.
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (IElvaTorListener listener : copy) {
            call.accept(listener);
        }
    }

    /** The server's base URL, or several separated by commas: the first is used, the others on failure. */
    public void setTServer(String server) {
        // For example, " a, b" splits into " a" and " b" and trims to "a" and "b". request posts
        // to "a", and the client's interceptor is given both.
        String[] urls = server.split(",");
        for (int i = 0; i < urls.length; i++) {
            urls[i] = urls[i].trim();
        }
        baseUrls = urls;
        // A new client is built on each call, and only requests queued afterwards use it.
        client = BuildRequest.client(urls);
    }

    public void setIp_address_operation(String countryCode) {
        country = countryCode;
    }

    public void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    public void init(Activity activity, int gameId, int channelId) {
        // Stored first because request reads the application for the device id.
        this.application = activity.getApplication();
        this.gameId = gameId;
        this.channelId = channelId;
        StarAccount.getInstance().init(ACCOUNT_PLUGIN, application, activity);
        StarUnionEvent.getInstance().init(EVENT_PLUGIN, application, activity);
        ThirdChat.getInstance().initApplication(application);
        // The ad id lookup runs on the pool. Any Throwable from it, including a missing library
        // class, is only logged. /sdk/init is sent after the lookup whether or not an id was
        // found.
        executor.execute(() -> {
            try {
                sdkParams.setAdID(AdvertisingIdClient.getAdvertisingIdInfo(application).getId());
            } catch (Throwable e) {
                Logger.d("advertising id unavailable: " + e);
            }
            // onInit gets the server's code and message, or the NETWORK code when the post failed.
            request("/sdk/init", form(), null, (code, message, data) ->
                    notifyListeners(l -> l.onInit(code, message)));
        });
    }

    public SdkParams getSdkParams() {
        return sdkParams;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getDeviceInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Signs in this device's guest account; isNew asks for a fresh one. */
    public void buildAccount(boolean isNew) {
        request("/account/guest", form("new", isNew ? "1" : "0"), null, this::onLogin);
    }

    public void loginByEmail(String email, String password) {
        request("/account/email_login", form("email", email, "password", password), null, this::onLogin);
    }

    /**
     * The account is stored before the listeners run, so a listener that calls getAccountInfo sees
     * the new one.
     */
    private void onLogin(int code, String message, JsonElement data) {
        if (code == SUCCESS) {
            AccountInfo info = account(data);
            accountInfo = info;
            notifyListeners(l -> l.loginSuccess(info));
        } else {
            notifyListeners(l -> l.loginFailed(code, message));
        }
    }

    /**
     * A sign-in channel's identity token, for action 1 bind, 2 unbind, 3 login, 4 verify,
     * 5 enterGame or 6 backgroundBind.
     */
    public void thirdLogin(String channel, String token, int action) {
        // For example, channel "line" with action 6 sends identity_type 5 and action bind. The
        // channel must not be null, because switching on a null String throws.
        Map<String, String> form = form("identity_type", String.valueOf(identityType(channel)),
                "identity_token", token, "action", actionName(action));
        request("/account/third", form, null, (code, message, data) -> {
            boolean ok = code == SUCCESS;
            AccountInfo info = ok ? account(data) : null;
            // A verify (action 4) only checks the identity and leaves the stored account as it is.
            // A success for any other action replaces it.
            if (ok && action != 4) {
                accountInfo = info;
            }
            // Dispatching on the name, not the number, keeps the listener call in step with the
            // action sent to the server. Actions 3 and 5, and any unknown number, report as login.
            switch (actionName(action)) {
                case "bind":
                    notifyListeners(l -> { if (ok) l.bindSuccess(info); else l.bindFailed(code, message); });
                    break;
                case "unbind":
                    notifyListeners(l -> { if (ok) l.unBindSuccess(info); else l.unBindFailed(code, message); });
                    break;
                case "verify":
                    notifyListeners(l -> { if (ok) l.verifySuccess(channel, info); else l.verifyFailed(code, message); });
                    break;
                default:
                    notifyListeners(l -> { if (ok) l.loginSuccess(info); else l.loginFailed(code, message); });
            }
        });
    }

    /** The sign-in screen of a channel was left without signing in. */
    public void thirdCancel(int action) {
        switch (actionName(action)) {
            case "bind":
                notifyListeners(IElvaTorListener::cancelBind);
                break;
            case "unbind":
                notifyListeners(IElvaTorListener::cancelUnBind);
                break;
            case "verify":
                notifyListeners(IElvaTorListener::verifyCancel);
                break;
            default:
                notifyListeners(IElvaTorListener::cancelLogin);
        }
    }

    /**
     * 1 and 6 both give bind, 2 gives unbind, 4 gives verify, and every other number gives login.
     */
    static String actionName(int action) {
        switch (action) {
            case 1:
            case 6:
                return "bind";
            case 2:
                return "unbind";
            case 4:
                return "verify";
            default:
                return "login";
        }
    }

    /** The server's identity type of a channel, as StarAccount.isBindChannel numbers them. */
    static int identityType(String channel) {
        // An unknown channel maps to 0.
        switch (channel) {
            case "google":
                return 2;
            case "facebook":
                return 3;
            case "line":
                return 5;
            case "vk":
                return 11;
            case "gpg":
                return 12;
            default:
                return 0;
        }
    }

    public void getEmailCode(String email, String type) {
        request("/email/code", form("email", email, "type", type), null,
                (code, message, data) -> notifyListeners(l -> l.getEmailCode(code)));
    }

    /** On success the listeners get the auth token that proves the e-mail, else the error message. */
    public void verifyEmailCode(String email, String emailCode) {
        request("/email/verify", form("email", email, "code", emailCode), null, (code, message, data) -> {
            // On success, data is read as a JSON string that holds the auth token.
            String result = code == SUCCESS ? data.getAsString() : message;
            notifyListeners(l -> l.verifyCode(code, result));
        });
    }

    public void bindEmail(long accountId, String email, String password, String emailCode, OnBindListener listener) {
        request("/email/bind", form("account_id", String.valueOf(accountId), "email", email,
                "password", password, "code", emailCode), null, bindReply(listener));
    }

    public void unBindEmail(long accountId, String emailCode, OnBindListener listener) {
        request("/email/unbind", form("account_id", String.valueOf(accountId), "code", emailCode), null, bindReply(listener));
    }

    /**
     * The reply goes only to the given listener, not to the registered ones. A success also
     * replaces the stored account.
     */
    private Reply bindReply(OnBindListener listener) {
        return (code, message, data) -> {
            if (code == SUCCESS) {
                AccountInfo info = account(data);
                accountInfo = info;
                listener.onBindSuccess(info);
            } else {
                listener.onBindFailed(code, message);
            }
        };
    }

    /** Listeners get 1 when the e-mail is bound to an account, 0 when not, else the error code. */
    public void checkisBindEmail(String email) {
        request("/email/is_bind", form("email", email), null,
                (code, message, data) -> notifyListeners(l -> l.isBindEmail(status(code, data))));
    }

    /** As checkisBindEmail, for the e-mail an auth token from verifyEmailCode proves. */
    public void checkBindEmailStatus(String authToken) {
        request("/email/bind_status", form("auth_token", authToken), null,
                (code, message, data) -> notifyListeners(l -> l.checkBindStatus(status(code, data))));
    }

    /**
     * For example, a success whose data is {"status":1} gives 1, and a failed post gives 30001.
     * Failure codes share this slot with 0 and 1, so callers tell them apart by value.
     */
    private static int status(int code, JsonElement data) {
        return code == SUCCESS ? data.getAsJsonObject().get("status").getAsInt() : code;
    }

    public void updatePassWord(String authToken, String newPassword) {
        request("/account/password", form("auth_token", authToken, "password", newPassword), null,
                (code, message, data) -> notifyListeners(l -> l.updatePassWord(code, message)));
    }

    public void deleteAccount() {
        request("/account/delete", form(), null, (code, message, data) -> {
            if (code == SUCCESS) {
                // The account is cleared only on success, and later requests then carry no token.
                accountInfo = null;
            }
            notifyListeners(l -> l.deleteResult(code));
        });
    }

    public void loadBindInfo(long accountId) {
        request("/account/info", form("account_id", String.valueOf(accountId)), null, (code, message, data) -> {
            if (code != SUCCESS) {
                Logger.d("loadBindInfo failed: " + code + "," + message);
                return;
            }
            AccountInfo info = account(data);
            AccountInfo current = accountInfo;
            // The fresh info replaces the stored account only when it is for the signed-in account
            // id, and the current token is carried over into it.
            if (current != null && current.account_id == accountId) {
                info.token = current.token;
                accountInfo = info;
            }
            // Listeners get the info even when it is for another account id. A failed request
            // reaches only the log.
            notifyListeners(l -> l.loadBindInfo(info));
        });
    }

    /** The callback gets the QuestionResponse and the reply's data as text, or on failure the message twice. */
    public void getQuestionInfo(String questionId, Callback callback) {
        request("/question/info", form("id", questionId), null, (code, message, data) -> {
            if (code == SUCCESS) {
                // data.toString() gives the raw JSON of the reply's data field.
                callback.onback(gson.fromJson(data, QuestionResponse.class), data.toString());
            } else {
                callback.onback(message, message);
            }
        });
    }

    public void verify_flexion_order(String store, String transactionId, String payload, String roleId, String serverId,
                                     String cpOrderId, String currency, double price, String productId) {
        // The result of this request is only logged and reaches no listener.
        request("/order/flexion", form("store", store, "transaction_id", transactionId, "payload", payload,
                "role_id", roleId, "server_id", serverId, "cp_order_id", cpOrderId, "currency", currency,
                "price", String.valueOf(price), "product_id", productId), null,
                (code, message, data) -> Logger.d("flexion order: " + code + "," + message));
    }

    public void uploadShareParams(String sendRequestId, String params) {
        request("/share/params", form("send_request_id", sendRequestId, "params", params), null,
                (code, message, data) -> Logger.d("share params: " + code + "," + message));
    }

    /**
     * Has the server verify a paid Google Play purchase, on the first server only; the listener
     * gets the VerifyResponse as JSON, or the failure.
     */
    public void verifyGoogleOrder(String orderId, String productId, String purchaseToken, String price,
                                  String currency, OnPayListener listener) {
        request("/order/verify", form("order_id", orderId, "product_id", productId, "purchase_token", purchaseToken,
                "price", price, "currency", currency), BuildRequest.tagDisablingRouteSwitchover, (code, message, data) -> {
            if (code == SUCCESS) {
                // Parsing into VerifyResponse and serializing again means the listener's JSON
                // holds only the fields that class maps.
                listener.paySuccess(gson.toJson(gson.fromJson(data, VerifyResponse.class)));
            } else {
                listener.payFailed(code, message);
            }
        });
    }

    public void initAdModule() {
        // Uses the application stored by init, so init must run first.
        StarAd.getInstance().init(application);
    }

    public QuestionListener getQuestionListener() {
        return questionListener;
    }

    public void setQuestionListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
    }

    private AccountInfo account(JsonElement data) {
        AccountInfo info = gson.fromJson(data, AccountInfo.class);
        // The raw JSON is kept on the AccountInfo alongside its parsed fields.
        info.setDefaultJson(data.toString());
        return info;
    }

    private static Map<String, String> form(String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        // Pairs each key with the value after it, and a trailing odd key is dropped. Null values
        // stay in the map, and BuildRequest.post skips them.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return form;
    }

    /** Posts to the server off the main thread and answers on the main thread. */
    private void request(String path, Map<String, String> form, Object tag, Reply reply) {
        // The shared fields are added to the caller's map and overwrite any key of the same name.
        form.put("game_id", String.valueOf(gameId));
        form.put("channel_id", String.valueOf(channelId));
        form.put("country", country);
        // device_id is sent only after init has stored the application.
        if (application != null) {
            form.put("device_id", DeviceUtils.getDeviceId(application));
        }
        AccountInfo current = accountInfo;
        if (current != null) {
            // The signed-in account's token goes with every request while an account is stored.
            form.put("token", current.token);
        }
        // Client and urls are read once, on the caller's thread, so a later setTServer does not
        // affect this queued request.
        OkHttpClient http = client;
        String[] urls = baseUrls;
        executor.execute(() -> {
            int code;
            String message;
            JsonElement data = null;
            try {
                // With no server set, the reply still arrives on the main thread as a NETWORK
                // failure carrying this message.
                if (http == null) {
                    throw new IllegalStateException("no server set: call requestABServer first");
                }
                // The path is appended to the first base URL, and the client's interceptor may
                // move to another base on failure. A non-2xx status throws in BuildRequest.post
                // and lands in the catch.
                JsonObject body = JsonParser.parseString(BuildRequest.post(http, urls[0] + path, form, tag)).getAsJsonObject();
                code = body.get("code").getAsInt();
                // A missing message becomes an empty string. A missing code throws and is reported
                // as NETWORK.
                message = body.has("message") ? body.get("message").getAsString() : "";
                data = body.get("data");
            } catch (Exception e) {
                code = ErrorCode.Server.NETWORK.code;
                // Any exception, including unreadable JSON, becomes NETWORK with the exception's
                // message, or its toString when the message is empty.
                message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
            }
            // Final copies for the lambda, since code, message and data are assigned in two
            // branches.
            int c = code;
            String m = message;
            JsonElement d = data;
            mainHandler.post(() -> reply.done(c, m, d));
        });
    }
}
