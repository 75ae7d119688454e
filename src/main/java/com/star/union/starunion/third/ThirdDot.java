/*
 * Keeps a set of player fields and posts them to a tracking url. Events, first touches and log
 * uploads each become one form request. init sets the url and base fields, the set* methods fill
 * in more fields, and onDestroy stops posting. All sending goes through post, which snapshots the
 * url and fields under the instance lock and sends on a single background thread.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.star.dot.tools.LogCollect;
import com.star.union.network.BuildRequest;
import com.star.union.network.ErrorCode;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * The data tracking client: it keeps the player's fields and posts them, with each event, touch
 * and log upload, to the url given to init.
 */
public class ThirdDot {
    private static final ThirdDot instance = new ThirdDot();
    /**
     * Guarded by the instance lock, since setters may run on other threads while post copies the
     * map.
     */
    private final Map<String, String> fields = new HashMap<>();
    /**
     * A single thread sends requests one at a time, in the order they were posted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used so that result callbacks from network replies run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private String url;

    public interface Result {
        void done(int code, String message);
    }

    public static ThirdDot getInstance() {
        return instance;
    }

    public synchronized void init(Activity activity, int tag, String url, String packageId) {
        this.url = url;
        fields.put("tag", String.valueOf(tag));
        fields.put("package_id", packageId);
        // putIfAbsent keeps a device id that setDeviceId set before init; otherwise the stored
        // per-install id is used.
        fields.putIfAbsent("device_id", DeviceUtils.getDeviceId(activity));
    }

    public synchronized void setDeviceId(Activity activity, String deviceId) {
        fields.put("device_id", deviceId);
    }

    public synchronized void setGameInfo(Activity activity, String roleId, String roleName, String playerId) {
        fields.put("role_id", roleId);
        fields.put("role_name", roleName);
        fields.put("player_id", playerId);
    }

    public synchronized void setOtherInfo(Activity activity, String accountUserId, String channel, String serverPartitionId,
                                          String roleLevel, String roleVipLevel, String advertisingId) {
        fields.put("account_user_id", accountUserId);
        fields.put("channel", channel);
        fields.put("server_partition_id", serverPartitionId);
        fields.put("role_level", roleLevel);
        fields.put("role_vip_level", roleVipLevel);
        fields.put("advertising_id", advertisingId);
    }

    public synchronized void setBindInfo(Activity activity, String bindAccount, String bindType, String isThird) {
        fields.put("bind_account", bindAccount);
        fields.put("bind_type", bindType);
        fields.put("is_third", isThird);
    }

    public void addTrackEvent(Activity activity, String event, String key, String value) {
        Map<String, String> form = new HashMap<>();
        form.put("event", event);
        form.put("key", key);
        form.put("value", value);
        // No result callback, so the server's answer to an event is not reported.
        post("event", form, null);
    }

    /** The first finger put down (ACTION_DOWN) is tracked with its place on the screen. */
    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Map<String, String> form = new HashMap<>();
        // Coordinates are truncated to whole pixels; for example, 123.7 is sent as 123.
        form.put("x", String.valueOf((int) event.getX()));
        form.put("y", String.valueOf((int) event.getY()));
        post("touch", form, null);
    }

    /** Uploads the log LogCollect has collected; every listener gets uploadFileResult. */
    public void updateFile(Activity activity) {
        Map<String, String> form = new HashMap<>();
        // The log is read once, before sending, and the stored log is cleared only when the server
        // answers SUCCESS.
        String log = LogCollect.collected();
        form.put("log", log);
        post("upload", form, (code, message) -> {
            if (code == ErrorCode.Server.SUCCESS.code) {
                LogCollect.clear();
            }
            // Listeners hear the outcome whether the upload succeeded or failed.
            StarUnionSDK.getInstance().notifyListeners(l -> l.uploadFileResult(code, message));
        });
    }

    /** Stops tracking: nothing is posted until init is called again. */
    public synchronized void onDestroy(Activity activity) {
        // The kept fields are not cleared, so a later init resumes with them.
        url = null;
        Logger.d("tracking stopped");
    }

    /** Sends the kept fields with the form as the given action; result, if any, is called on the main thread. */
    private void post(String action, Map<String, String> form, Result result) {
        String target;
        synchronized (this) {
            target = url;
            // Kept fields are copied after the caller's entries, so a kept field replaces a form
            // entry of the same name. action and time are put last and override both.
            form.putAll(fields);
        }
        form.put("action", action);
        form.put("time", String.valueOf(System.currentTimeMillis()));
        // When not initialised, result runs at once on the caller's thread, not on the main
        // thread.
        if (target == null) {
            Logger.d("tracking is not initialised: " + action);
            if (result != null) {
                result.done(ErrorCode.Server.NETWORK.code, "tracking is not initialised");
            }
            return;
        }
        executor.execute(() -> {
            int code;
            String message;
            try {
                // Any failure, whether in the request, in JSON parsing or a missing "code",
                // becomes the NETWORK code with the exception's message. "message" falls back to
                // "" when the reply lacks it.
                JSONObject reply = new JSONObject(BuildRequest.post(client, target, form, null));
                code = reply.getInt("code");
                message = reply.optString("message");
            } catch (Exception e) {
                code = ErrorCode.Server.NETWORK.code;
                message = String.valueOf(e.getMessage());
            }
            if (result != null) {
                // Copies into effectively final locals so the main-thread lambda can capture them.
                int c = code;
                String m = message;
                mainHandler.post(() -> result.done(c, m));
            }
        });
    }
}
