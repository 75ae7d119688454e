/*
 * Bridges a Unity game to the StarUnion account, payment, ad, chat and tracking services. Public
 * request methods take plain strings or ints and forward them to StarUnionSDK, StarAccount, StarAd
 * or the Third* singletons. Results come back through the shared IElvaTorListener field or
 * per-call listeners, and each builds a JSON object with code, message and often data.
 * newCallUnity then stamps that object with an event_name and sends it to the Unity game object
 * set by setUnityGameObjectName. A single lazily created LoadingDialog is shown before most
 * asynchronous requests and dismissed by the callbacks or by onPause. setUnityGameObjectName must
 * be called before results arrive, requestDebug and setPackageName before requestInit, and
 * loadQuestionData before requestOpenWebView.
 */
package com.star.union.starunion.unity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.star.union.network.AdConstants;
import com.star.union.network.ErrorCode;
import com.star.union.network.StarUnionEvent;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.GoodIds;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.StarAd;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.plugin.interfaces.QuestionListener;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;
import com.star.union.starunion.Utils.Share;
import com.star.union.starunion.Utils.StarUnionUtil;
import com.star.union.starunion.Utils.SystemShareUtils;
import com.star.union.starunion.account.LoadingDialog;
import com.star.union.starunion.third.ThirdChat;
import com.star.union.starunion.third.ThirdCoins;
import com.star.union.starunion.third.ThirdDot;
import com.star.union.starunion.third.ThirdFB;
import com.star.union.starunion.third.ThirdGoogle;
import com.elvator.image.imagepicker.ImagePicker;
import com.elvator.image.imagepicker.cropper.CropImage;
import com.elvator.image.imagepicker.cropper.CropImageView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public methods return nothing, and their outcome reaches Unity later as a StarNativeBack
 * message; only the getters and isBind queries answer synchronously.
 */
public abstract class StarUnityActivity extends UnityPlayerActivity {

    /**
     * Read only inside requestInit, where it is passed to StarUnionSDK.setDebug, so a requestDebug
     * call after init has no effect on the SDK.
     */
    private boolean isDebug = false;
    /**
     * False from the moment requestPay hands a purchase to StarAccount until paySuccess,
     * payFailed, payCancel or payComplete sets it back; together with LAST_PAY_TIME it gates
     * repeat purchases.
     */
    private boolean is_pay_end = true;
    /**
     * Wall-clock milliseconds of the last purchase that requestPay let through; compared against a
     * 30 000 ms window while is_pay_end is false.
     */
    private long LAST_PAY_TIME = 0;
    /**
     * Used only by isFastClick.
     */
    private final static int FAST_CLICK_DELAY_TIME = 8 * 1000;// 8秒内不可重复点击
    /**
     * Target object for UnitySendMessage; while it is null or empty, callUnityFunc drops every
     * message instead of queueing it.
     */
    private String gameObjectName;
    /**
     * Optional override for the package whose signing certificates getSignature hashes; left
     * unset, the current process name is used instead.
     */
    private String packageName;
    /**
     * Static, so the fast-click window is shared by every instance of this activity and survives
     * activity recreation within the process.
     */
    private static long lastClickTime;
    private boolean isRunning = false;
    /**
     * Assigned in onCreate; the listener callbacks, tracking calls and image picker all use it, so
     * they rely on onCreate having run first.
     */
    private Activity mContext;
    /**
     * Only consulted by requestLogin for a named channel; the channel-picker dialog path never
     * shows the loading overlay.
     */
    private boolean needShowLoginLoading = true;
    /**
     * Written by getSignature and logged; with several signing certificates only the last digest
     * remains here.
     */
    private String fbSignature;
    /**
     * Set by the getQuestionInfo callback in loadQuestionData; requestOpenWebView does nothing
     * while it is still null.
     */
    private QuestionResponse questionResponse;
    /**
     * Parsed from the loadQuestionData argument and enriched with device_os and later title;
     * serialised into the question_json extra.
     */
    private JSONObject jsonQuestion;
    /**
     * One dialog instance shared by every request; created on the first showProgress call and
     * reused afterwards, never recreated after dismissal.
     */
    private LoadingDialog loadingDialog;
    /**
     * The same picker instance must receive onActivityResult and onRequestPermissionsResult,
     * otherwise its camera and chooser flows never reach their callbacks.
     */
    private ImagePicker imagePicker = new ImagePicker();//图片库
    /**
     * The LOAD_* strings are the data.state values sent by onRewardAdLoadStateChanged; the PLAY_*
     * strings below are those sent by onRewardAdPlayStateChanged.
     */
    public static final String LOAD_FAILED = "load_failed";
    public static final String LOADED = "loaded";
    public static final String LOADING = "loading";
    public static final String PLAY_CLOSE = "play_close";//关闭
    public static final String PLAY_END = "play_end";//完成
    public static final String PLAY_FAILED = "play_failed";//播放失败
    public static final String PLAY_SUCCESS = "play_success";//播放成功
    public static final String PLAY_USER_REWARD = "play_user_reward";//回调通知

    /**
     * Sets up the picker and the questionnaire listener before any Unity call can arrive; SDK
     * initialisation itself waits for requestInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Cropping is switched on because every picker callback here ignores onPickImage and only
        // delivers an image from onCropImage.
        imagePicker.setTitle("");
        imagePicker.setCropImage(true);
        // Registered on the SDK singleton, so a finished questionnaire reaches Unity as a
        // finishExamine message carrying the questionnaire id as data.
        StarUnionSDK.getInstance().setQuestionListener(new QuestionListener() {

            @Override
            public void onQue(String data) {
                try {
                    Log.d("StarUnionSDK","通知给unity的问卷调查ID："+data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("data", data);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "finishExamine");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }


    /**
     * The one listener handed to StarUnionSDK in requestInit; each method turns an SDK outcome
     * into JSON for newCallUnity, and most first call closeProgress to end the overlay opened by
     * the matching request.
     */
    private IElvaTorListener listener = new IElvaTorListener() {
        @Override
        public void onInit(int state, String msg) {
            try {
                Logger.d("SDK初始化结束，code：" + state + ",msg:" + msg);
                JSONObject jsonObject = new JSONObject();
                if (state == ErrorCode.Server.SUCCESS.code) {
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "onInitSuccess");
                } else {
                    jsonObject.put("code", state);
                    jsonObject.put("message", msg);
                    newCallUnity(jsonObject, "onInitFailed");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // The dialog is closed before parsing so it goes away even if the JSON is bad; the account
        // JSON is forwarded to Unity as it stands, not rebuilt.
        @Override
        public void loginSuccess(AccountInfo accountInfo) {
            closeProgress();

            try {
                // An empty account JSON is reported as a network failure with the NETWORK code,
                // through the same onStarLoginFailed event a real login failure uses.
                if (TextUtils.isEmpty(accountInfo.getDefaultJson())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.NETWORK.code);
                    jsonObject.put("message", "network is disConnection");
                    jsonObject.put("data", "network is disConnection");
                    newCallUnity(jsonObject, "onStarLoginFailed");
                    return;
                }
                JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                newCallUnity(jsonObject, "onStarLoginSuccess");
                Map<String, Object> loginParams = new HashMap<>();
                // account_id is added only when the SDK already holds account info, though its
                // value comes from the callback argument.
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    loginParams.put("account_id", accountInfo.getAccount_id());
                }
                loginParams.put("time", System.currentTimeMillis());
                loginParams.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                StarUnionEvent.getInstance().trackEvent(mContext, "star_login_success", loginParams);
                // A new account additionally produces a create_account event carrying the
                // advertising id; returning players only produce star_login_success.
                if (accountInfo.isIs_new_account()) {
                    Map<String, Object> params = new HashMap<>();
                    if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", accountInfo.getAccount_id());
                    }
                    params.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                    params.put("advertising_id", StarUnionSDK.getInstance().getSdkParams().getAdID());
                    StarUnionEvent.getInstance().trackEvent(mContext, "create_account", params);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                closeProgress();
            }
        }

        // Only JSONException is caught here, so an exception from the tracking call propagates to
        // the SDK that invoked the listener.
        @Override
        public void loginFailed(int code, String error) {

            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", error);
                jsonObject.put("data", error);
                newCallUnity(jsonObject, "onStarLoginFailed");
                Map<String, Object> params = new HashMap<>();
                params.put("desc", error);
                params.put("code", code);
                StarUnionEvent.getInstance().trackEvent(mContext, "star_login_failed", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Success and failure of a verify both use the verifyResult event; Unity tells them apart
        // by the code field, which the success path takes from the account JSON.
        @Override
        public void verifySuccess(String s, AccountInfo accountInfo) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());

                newCallUnity(jsonObject, "verifyResult");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void verifyFailed(int code, String error) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", error);
                jsonObject.put("data", error);
                newCallUnity(jsonObject, "verifyResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A cancelled verify still reports the SUCCESS code; the distinct verifyCancel event name
        // is what marks it as a cancellation.
        @Override
        public void verifyCancel() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "verifyCancel");
                jsonObject.put("data", "");
                newCallUnity(jsonObject, "verifyCancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // As with verifyCancel, the code is SUCCESS and the onStarCancelLogin event name carries
        // the meaning.
        @Override
        public void cancelLogin() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "onStarCancelLogin");
                jsonObject.put("data", "");
                newCallUnity(jsonObject, "onStarCancelLogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // event_name is set here and then overwritten with the same value by newCallUnity;
        // tracking runs only if the Unity message was built without throwing.
        @Override
        public void bindSuccess(AccountInfo accountInfo) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                jsonObject.put("event_name", "onStarBindSuccess");
                newCallUnity(jsonObject, "onStarBindSuccess");

                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", accountInfo.getAccount_id());
                }
                params.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                params.put("ad_id", StarUnionSDK.getInstance().getSdkParams().getAdID());
                params.put("time", System.currentTimeMillis());
                StarUnionEvent.getInstance().trackEvent(mContext, "star_bind_success", params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Two separate try blocks, so a failure building the Unity message does not stop the
        // star_bind_failed tracking event and vice versa.
        @Override
        public void bindFailed(int code, String error) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", error);
                newCallUnity(jsonObject, "onStarBindFailed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", code);
                params.put("message", error);
                StarUnionEvent.getInstance().trackEvent(mContext, "star_bind_failed", params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Reports only the SUCCESS code under onStarBindCancel, with no message or data fields.
        @Override
        public void cancelBind() {


            closeProgress();

            try {
                JSONObject jsonObject = new JSONObject().put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "onStarBindCancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same pattern as bindFailed: the Unity message and the star_unbind_failed tracking event
        // are built in independent try blocks.
        @Override
        public void unBindFailed(int code, String error) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", error);
                jsonObject.put("data", error);
                newCallUnity(jsonObject, "unbindStarFailed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", code);
                params.put("message", error);
                StarUnionEvent.getInstance().trackEvent(mContext, "star_unbind_failed", params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }


        }

        // The account JSON after unbinding goes to Unity first; tracking follows and is skipped if
        // that parse throws.
        @Override
        public void unBindSuccess(AccountInfo accountInfo) {
            closeProgress();
            try {
                newCallUnity(new JSONObject(accountInfo.getDefaultJson()), "unbindStarSuccess");
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                params.put("ad_id", StarUnionSDK.getInstance().getSdkParams().getAdID());
                StarUnionEvent.getInstance().trackEvent(mContext, "star_unbind_success", params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }

        // Mirrors cancelBind with the onStarUnBindCancel event name.
        @Override
        public void cancelUnBind() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject().put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "onStarUnBindCancel");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // The raw product JSON is cached under starskuDetials before parsing, so the cache is
        // refreshed even if it fails to parse here.
        @Override
        public void loadSkuSuccess(String defaultJson) {
            closeProgress();
            StarUnionUtil.saveDataToSharedPreferences(mContext, "starskuDetials", defaultJson);
            try {
                JSONObject jsonObject = new JSONObject(defaultJson);
                newCallUnity(jsonObject, "onStarSkuSuccess");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A failed product load with a cached list still reports onStarSkuSuccess with that cached
        // JSON; onStarSkuFailed is sent only when nothing was cached yet.
        @Override
        public void loadSkuFailed(int code, String error) {
            try {
                String cacheData = StarUnionUtil.getDataFromSharedPreferences(mContext, "starskuDetials");
                if (!TextUtils.isEmpty(cacheData)) {
                    newCallUnity(new JSONObject(cacheData), "onStarSkuSuccess");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", error);
                    newCallUnity(jsonObject, "onStarSkuFailed");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Caches subscription details under starSubsDetials, a key separate from the product
        // cache, before forwarding them as onStarSubSuccess.
        @Override
        public void loadSubSuccess(String defaultJson) {

            StarUnionUtil.saveDataToSharedPreferences(mContext, "starSubsDetials", defaultJson);
            try {
                JSONObject jsonObject = new JSONObject(defaultJson);
                newCallUnity(jsonObject, "onStarSubSuccess");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same fallback as loadSkuFailed: cached subscription JSON is replayed as
        // onStarSubSuccess, and onStarSubFailed is sent only with an empty cache.
        @Override
        public void loadSubFailed(int code, String error) {
            try {
                String cacheData = StarUnionUtil.getDataFromSharedPreferences(mContext, "starSubsDetials");
                if (!TextUtils.isEmpty(cacheData)) {
                    newCallUnity(new JSONObject(cacheData), "onStarSubSuccess");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", error);
                    newCallUnity(jsonObject, "onStarSubFailed");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Answers requestBindInfo; the account JSON is forwarded unchanged under loadBindInfo.
        @Override
        public void loadBindInfo(AccountInfo accountInfo) {
            try {
                newCallUnity(new JSONObject(accountInfo.getDefaultJson()), "loadBindInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Answers verifyEmailCode under the event verifyEmailCode, passing the SDK's code and data
        // through.
        @Override
        public void verifyCode(int code, String data) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "verifyEmailCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Answers getEmailCode with only the SDK's result code.
        @Override
        public void getEmailCode(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                newCallUnity(jsonObject, "getEmailCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Answers checkBindEmailStatus; code is always SUCCESS and the SDK's result lives in
        // status.
        @Override
        public void checkBindStatus(int status) {


            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("status", status);
                newCallUnity(jsonObject, "checkBindStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Answers checkBindAccountStatus, so the Unity event name follows the request method, not
        // this callback's name.
        @Override
        public void isBindEmail(int status) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("status", status);
                newCallUnity(jsonObject, "checkBindAccountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Answers requestUpdatePwd under updatePwdResult.
        @Override
        public void updatePassWord(int code, String error) {

            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", error);
                newCallUnity(jsonObject, "updatePwdResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Answers deleteAccount under deleteAccountResult with only the result code.
        @Override
        public void deleteResult(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                newCallUnity(jsonObject, "deleteAccountResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sent with the SUCCESS code and no data when the SDK reports the real-name screen closed.
        @Override
        public void closeAuthRealName() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "closeAuthRealName");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // data must itself be a JSON object string; it is nested as an object, and a non-JSON
        // string throws and is caught, so Unity then gets no message.
        @Override
        public void unReadMessage(String data) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", new JSONObject(data));
                newCallUnity(jsonObject, "starUnReadMessage");

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Putting null into an org.json object removes the key, so the Unity message carries only
        // code, message and event_name.
        @Override
        public void uploadFileResult(int code, String msg) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                jsonObject.put("data",null);
                newCallUnity(jsonObject, "uploadFileResult");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Uses the same fireBaseToken event and field layout as a successful getFireBaseToken, so
        // Unity handles refreshed and requested tokens alike.
        @Override
        public void onNewToken(String token) {


            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", token);
                newCallUnity(jsonObject, "fireBaseToken");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Maps the SDK's load state to a string: LOADING to loading, CACHED to loaded, LOAD_FAILED
        // to load_failed; any other state leaves state out of data.
        @Override
        public void onRewardAdLoadStateChanged(String slotId, AdConstants.RewardLoadState loadState) {
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("gameSlotId", slotId);
                if (loadState == AdConstants.RewardLoadState.LOADING) {
                    dataJson.put("state", LOADING);
                } else if (loadState == AdConstants.RewardLoadState.CACHED) {
                    dataJson.put("state", LOADED);
                } else if (loadState == AdConstants.RewardLoadState.LOAD_FAILED) {
                    dataJson.put("state", LOAD_FAILED);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", dataJson);
                newCallUnity(jsonObject, "onRewardLoadStateChanged");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Maps the play state to one of the five PLAY_* strings inside data next to gameSlotId; an
        // unmatched state leaves the state key absent.
        @Override
        public void onRewardAdPlayStateChanged(String slotId, AdConstants.RewardPlayState playState, boolean isReward, int count, String name) {
            try {

                JSONObject dataJson = new JSONObject();
                dataJson.put("gameSlotId", slotId);
                if (playState == AdConstants.RewardPlayState.PLAY_CLOSE) {
                    dataJson.put("state", PLAY_CLOSE);
                } else if (playState == AdConstants.RewardPlayState.PLAY_END) {
                    dataJson.put("state", PLAY_END);
                } else if (playState == AdConstants.RewardPlayState.PLAY_FAILED) {
                    dataJson.put("state", PLAY_FAILED);
                } else if (playState == AdConstants.RewardPlayState.PLAY_SUCCESS) {
                    dataJson.put("state", PLAY_SUCCESS);
                } else if (playState == AdConstants.RewardPlayState.PLAY_USER_REWARD) {
                    dataJson.put("state", PLAY_USER_REWARD);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", dataJson);
                newCallUnity(jsonObject, "onRewardPlayStateChanged");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Gives StarAccount a chance to react when the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StarAccount.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Every result is offered to StarAccount and then to the picker regardless of requestCode; if
     * the StarAccount call throws, the picker call is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            StarAccount.getInstance().onActivityResult(requestCode, resultCode, data);
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Closes the overlay whenever the activity leaves the foreground, so a dialog opened before a
     * login or pay screen is gone on return even without a callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lets the chat and tracking modules release their resources after the Unity activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdChat.getInstance().onDestroy();
        ThirdDot.getInstance().onDestroy(this);
    }

    /**
     * Always false on this platform.
     */
    public boolean isWindowsPlatForm() {
        return false;
    }


    /**
     * Permission results go only to the image picker; super is not called, so other components get
     * no permission callback through this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 设置用于获取签名的包名
     *
     * @param packageName
     */
    public void setPackageName(String packageName) {
        // Must be set before requestInit, because getSignature runs inside requestInit and reads
        // this field then.
        this.packageName = packageName;
    }

    /**
     * Computes a "SHA" digest (SHA-1 in the Java providers) of each signing certificate and
     * Base64-encodes it. With several signers only the last one is kept in fbSignature. The
     * 20-byte digest becomes 28 Base64 characters, and Base64.DEFAULT adds a trailing newline.
     */
    private void getSignature() {
        try {

            String apkPackageName;

            // An explicit package name wins; otherwise the process name from getApkPackageName is
            // used, and a failed lookup below is caught and logged.
            if (!TextUtils.isEmpty(packageName)) {
                apkPackageName = packageName;
            } else {
                apkPackageName = getApkPackageName(mContext);

            }
            // GET_SIGNATURES fills info.signatures with the app's signing certificates so each can
            // be hashed in the loop.
            PackageInfo info = getPackageManager().getPackageInfo(apkPackageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // A fresh digest per certificate keeps one certificate's bytes from mixing into
                // the next one's hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                fbSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("FB_SIGN:", fbSignature);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

    }

    /**
     * 获取当前进程名作为包名
     *
     * @param ctx
     * @return
     */
    public static String getApkPackageName(Context ctx) {
        // Finds this process's entry among the running processes by pid and returns its process
        // name; with no matching entry it returns an empty string.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return "";
    }


    /**
     * 将图片文件转为Base64字符串
     *
     * @param filePath 图片文件路径
     */
    public static String imageToBase64(String filePath) {

        byte[] data = null;
        // 读取图片字节数组
        try {
            InputStream in = new FileInputStream(filePath);
            // The whole file is read in one call, sized by available(), which for a local file
            // stream is the remaining byte count.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 对字节数组Base64编码
        // A file that cannot be opened gives null.
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);


    }

    //inputStream转Base64字符串
    public static String imageToBase64(FileInputStream in) {

        // Closes the stream it was given, so callers must not use it afterwards; the encoding
        // rules match the path-based overload.
        byte[] data = null;
        // 读取图片字节数组
        try {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 对字节数组Base64编码

        return Base64.encodeToString(data, Base64.DEFAULT);


    }

    /**
     * 获取FireBase推送token并通知unity
     */
    public void getFireBaseToken() {
        // The token arrives asynchronously on the Task listener; success and failure both reach
        // Unity as fireBaseToken, with code 1 and the exception message on failure.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the method returns right after notifying Unity, so no success message
                // follows.
                if (!task.isSuccessful()) {
                    Logger.d("Fetching FCM registration token failed" + task.getException());
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1);
                        jsonObject.put("message", task.getException().getMessage());
                        newCallUnity(jsonObject, "fireBaseToken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String token = task.getResult();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    jsonObject.put("data", token);
                    newCallUnity(jsonObject, "fireBaseToken");
                    Logger.d("正常获取到firebase token：" + token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both ids must be decimal integer strings; parseInt throws NumberFormatException otherwise,
     * and nothing here catches it.
     */
    public void requestInit(String gameId, String channelPackageId) {
        Log.d("StarUnionSDK", "requestInit:platAppId=" + gameId + ",channel=" + channelPackageId);
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(channelPackageId)) {
            // The listener is attached before init so that onInit and every later SDK result reach
            // this activity.
            StarUnionSDK.getInstance().setListener(listener);
            // isDebug holds whatever requestDebug last set, or false if it was never called.
            StarUnionSDK.getInstance().setDebug(isDebug);
            StarUnionSDK.getInstance().init(this, Integer.parseInt(gameId), Integer.parseInt(channelPackageId));
            // Runs after init is requested, so the signature hash is computed on every successful
            // requestInit call.
            getSignature();
        } else {
            Log.d("StarUnionSDK", "初始化参数缺失，初始化失败！！");
        }


    }

    /**
     * Passes the country code through to the SDK without checking it.
     */
    public void requestCountryCode(String countryCode) {
        StarUnionSDK.getInstance().setIp_address_operation(countryCode);
    }

    /**
     * An explicit account id wins; an empty id falls back to the logged-in account, and with
     * neither, nothing is requested and Unity gets no callback.
     */
    public void requestBindInfo(String accountId) {

        try {
            if (!TextUtils.isEmpty(accountId)) {
                // A non-numeric id makes parseLong throw; the catch below only logs it.
                StarUnionSDK.getInstance().loadBindInfo(Long.parseLong(accountId));
            } else {
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    StarUnionSDK.getInstance().loadBindInfo(StarUnionSDK.getInstance().getAccountInfo().getAccount_id());
                }
            }
        } catch (Throwable throwable) {
            Logger.d("数据转换时出现了异常");
            throwable.printStackTrace();
        }
    }

    /**
     * Delegates to the tracking module, passing this activity as the context.
     */
    public String getAppsFlyerId() {
        return StarUnionEvent.getInstance().getAppsFlyerId(this);
    }

    /**
     * 进入游戏
     */
    public void enterGame(String serverId) {
        // The overlay stays until a listener callback or onPause closes it; the server id is
        // forwarded as given.
        showProgress("", true);
        StarAccount.getInstance().enterGame(serverId);
    }

    /**
     * 加载sku商品表
     */
    public void requestSkuDetails(String productIds) {
        // An empty product list is only logged; Unity receives no onStarSkuSuccess or
        // onStarSkuFailed for it.
        if (TextUtils.isEmpty(productIds)) {
            Logger.d("普通商品id列表为空");
            return;
        }
        try {
            // The string is first parsed by org.json to reject malformed JSON, then mapped by Gson
            // into GoodIds to extract the product id list.
            JSONObject jsonObject = new JSONObject(productIds);
            GoodIds goodIds = new Gson().fromJson(jsonObject.toString(), GoodIds.class);
            StarAccount.getInstance().loadSkuList(goodIds.getProductIdList());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载订阅商品表
     */
    public void requestSubsDetails(String subsIds) {
        // Mirrors requestSkuDetails for subscriptions: empty input is logged and dropped without a
        // Unity callback.
        if (TextUtils.isEmpty(subsIds)) {
            Logger.d("订阅商品id列表为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(subsIds);
            GoodIds goodIds = new Gson().fromJson(jsonObject.toString(), GoodIds.class);
            StarAccount.getInstance().loadSubList(goodIds.getProductIdList());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The overlay opened here is closed by the listener's deleteResult callback.
     */
    public void deleteAccount() {
        showProgress("", true);
        StarUnionSDK.getInstance().deleteAccount();
    }

    /**
     * Puts the text on the clipboard as an unlabelled plain-text clip and always returns true.
     */
    public boolean copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);

        return true;
    }

    /**
     * The overlay is closed by verifySuccess, verifyFailed or verifyCancel on the listener.
     */
    public void verifyAccount(String token) {
        showProgress("", true);
        StarAccount.getInstance().verify(token);
    }

    /**
     * "1" turns debug on and any other non-empty value turns it off; for example "0" or "true"
     * both give false, while null or "" leave the previous setting untouched.
     */
    public void requestDebug(String is_debug) {
        if (!TextUtils.isEmpty(is_debug)) {
            if (is_debug.equals("1")) {
                isDebug = true;
            } else {
                isDebug = false;
            }
        }

    }

    /**
     * The answer arrives through the listener's checkBindStatus callback as a checkBindStatus
     * message.
     */
    public void checkBindEmailStatus(String token) {
        StarUnionSDK.getInstance().checkBindEmailStatus(token);
    }

    /**
     * The answer arrives through the listener's isBindEmail callback as a checkBindAccountStatus
     * message.
     */
    public void checkBindAccountStatus(String email) {
        StarUnionSDK.getInstance().checkisBindEmail(email);
    }

    /**
     * 登录方法，根据指定第三方渠道字段，自动选择登录 如果参数为空，则走多渠道登陆弹起
     *
     * @param plugin：登录渠道标识符
     */
    public void requestLogin(String plugin) {
        // star_login_start is tracked before either login path, so it fires even if the later
        // login fails or is cancelled.
        Logger.d("开始调用登录，渠道为：" + plugin);
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId(mContext));
        params.put("ad_id", StarUnionSDK.getInstance().getSdkParams().getAdID());
        StarUnionEvent.getInstance().trackEvent(mContext, "star_login_start", params);
        // With no channel the SDK's own channel-choice dialog opens and no overlay is shown; with
        // a channel the overlay appears unless needShowLoginLoading(false) was called.
        if (TextUtils.isEmpty(plugin)) {
            StarAccount.getInstance().startLoginDialog(this);
        } else {
            if (needShowLoginLoading) {
                showProgress("", true);
            }
            StarAccount.getInstance().login(plugin);
        }

    }

    /**
     * Only affects later requestLogin calls with a named channel.
     */
    public void needShowLoginLoading(boolean flag) {
        this.needShowLoginLoading = flag;
    }


    public void requestUpdatePwd(String authToken, String newPwd) {
        // The token and password are masked in the log; only their presence is recorded.
        Logger.d("修改密码传的参数：auth_token：***，newPwd：***");
        showProgress("", true);
        StarUnionSDK.getInstance().updatePassWord(authToken, newPwd);
    }

    /**
     * The result arrives through the listener's loginSuccess or loginFailed, both of which close
     * the overlay.
     */
    public void requestEmailLogin(String email, String password) {
        showProgress("", true);
        StarUnionSDK.getInstance().loginByEmail(email, password);
    }

    /**
     * Shows the overlay before asking StarAccount to log in with a new account.
     */
    public void requestLoginNewAccount() {
        showProgress("", true);
        StarAccount.getInstance().loginNewAccount();

    }


    /**
     * 绑定
     *
     * @param plugin：绑定指定渠道标识符
     */
    public void requestBind(String plugin) {
        // An empty channel returns without showing the overlay or sending any Unity message.
        Logger.d("将要绑定的第三方渠道为：" + plugin);
        if (TextUtils.isEmpty(plugin)) {
            return;
        }
        showProgress("", true);
        StarAccount.getInstance().bind(plugin);
    }


    /**
     * 解除绑定
     *
     * @param plugin：解除绑定指定渠道标识符
     */
    public void requestUnBind(String plugin) {
        // Same rule as requestBind: an empty channel is ignored, and results come through
        // unBindSuccess, unBindFailed or cancelUnBind.
        Logger.d("将要解除绑定的第三方渠道为：" + plugin);
        if (TextUtils.isEmpty(plugin)) {
            return;
        }
        showProgress("", true);
        StarAccount.getInstance().unBind(plugin);
    }

    /**
     * 查询指定渠道是否绑定
     *
     * @return
     */
    public boolean requestIsBindGPG() {
        // Synchronous check against the channel id "gpg".
        return StarAccount.getInstance().isBindChannel("gpg");
    }

    /**
     * Returns true when called within 8000 ms of the previous call; each call restarts the window,
     * so taps at 0 s, 5 s and 10 s give true for the second and third, while the first call
     * compares against 0 and gives false.
     */
    public static boolean isFastClick() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;

        if (timeD < FAST_CLICK_DELAY_TIME) {
            return true;
        }
        return false;
    }

    public void requestOpenWebView() {
        // questionResponse is only set inside the callback of loadQuestionData, which assigns
        // jsonQuestion first, so jsonQuestion is non-null whenever this branch runs.
        if (questionResponse != null) {
            Intent intent = new Intent(mContext, QuestionActivity.class);
            intent.putExtra("link", questionResponse.getLink());
            intent.putExtra("question_id", questionResponse.getUuid());//问卷调查id
            intent.putExtra("title", questionResponse.getTitle());
            try {
                // title and a fresh device_os are written into jsonQuestion before it is
                // serialised, so the extra always carries current values.
                jsonQuestion.put("title", questionResponse.getTitle());
                jsonQuestion.put("device_os", StarUnionSDK.getInstance().getDeviceInfo());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("question_json", jsonQuestion.toString());
            startActivity(intent);
        }

    }

    /**
     * The overlay opened here is closed on every exit: a missing id, a JSON parse error, or the
     * getQuestionInfo callback.
     */
    public void loadQuestionData(String json) {
        Logger.d("加载问卷调查的参数：" + json);
        showProgress("", true);
        try {
            // jsonQuestion is replaced even when the id check below fails, so a later
            // requestOpenWebView uses the new JSON with the older questionResponse.
            jsonQuestion = new JSONObject(json);
            String sdkQuestionId = null;
            if (jsonQuestion.has("sdk_questionnaire_id")) {
                sdkQuestionId = jsonQuestion.getString("sdk_questionnaire_id");
            }
            jsonQuestion.put("device_os", StarUnionSDK.getInstance().getDeviceInfo());

            if (TextUtils.isEmpty(sdkQuestionId)) {  //问卷调查id为空
                Logger.d("问卷调查id为空，无法调起问卷页面！！");
                closeProgress();
                return;
            }
            // The callback casts data to QuestionResponse and forwards msg as the data of
            // loadQuestionDataForResult; a failed cast is caught after closeProgress has already
            // run.
            StarUnionSDK.getInstance().getQuestionInfo(sdkQuestionId, new Callback() {
                @Override
                public void onback(Object data, String msg) {
                    closeProgress();
                    try {
                        questionResponse = (QuestionResponse) data;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                        jsonObject.put("data", msg);
                        newCallUnity(jsonObject, "loadQuestionDataForResult");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            closeProgress();
        }

    }


    /**
     * 调起支付
     *
     * @param skuId   商品id
     * @param orderId 订单号
     * @param roleId  角色id
     */

    public void requestPay(String skuId, String orderId, String roleId, String roleGrade) {
        // Refuses a purchase only while the previous one is unfinished and less than 30 000 ms
        // old; for example a pending pay at 0 s blocks a call at 20 s with code 10009, but one at
        // 35 s goes through.
        if (!is_pay_end) {
            if ((System.currentTimeMillis() - LAST_PAY_TIME) < 30 * 1000) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 10009);
                    jsonObject.put("message", "距离上次支付操作未满一分钟");
                    newCallUnity(jsonObject, "onStarPayFailed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // The flag and timestamp are set before the SDK call so a second tap arriving before any
        // callback already meets the guard.
        is_pay_end = false;
        LAST_PAY_TIME = System.currentTimeMillis();
        showProgress("", true);
        // The store channel is fixed to "google"; the four callbacks below all reset is_pay_end so
        // the next purchase is not blocked.
        StarAccount.getInstance().pay("google", skuId, orderId, roleId, roleGrade, new OnPayListener() {
            @Override
            public void paySuccess(String orderInfo) {
                closeProgress();

                // Unity is told first; the star_pay_success tracking runs in its own try block so
                // a tracking error cannot suppress the payment result.
                is_pay_end = true;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    jsonObject.put("data", orderInfo);
                    newCallUnity(jsonObject, "onStarPaySuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Map<String, Object> params = new HashMap<>();
                    if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("cp_order_id", orderId);
                    StarUnionEvent.getInstance().trackEvent(mContext, "star_pay_success", params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void payFailed(int code, String error) {
                // Unity gets the error both as message and data, then star_pay_failed is tracked
                // with the same code and text plus the order id.
                is_pay_end = true;
                closeProgress();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", error);
                    jsonObject.put("data", error);
                    newCallUnity(jsonObject, "onStarPayFailed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Map<String, Object> params = new HashMap<>();
                    if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("cp_order_id", orderId);
                    params.put("desc", error);
                    params.put("code", code);
                    StarUnionEvent.getInstance().trackEvent(mContext, "star_pay_failed", params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void payCancel() {
                // Cancellation reports only the SUCCESS code under onStarPayCancel, followed by a
                // star_pay_cancel tracking event.
                is_pay_end = true;
                closeProgress();

                try {
                    JSONObject jsonObject = new JSONObject().put("code", ErrorCode.Server.SUCCESS.code);
                    newCallUnity(jsonObject, "onStarPayCancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Map<String, Object> params = new HashMap<>();
                    if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("cp_order_id", orderId);
                    StarUnionEvent.getInstance().trackEvent(mContext, "star_pay_cancel", params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void payComplete() {
                // Completion sends nothing to Unity; it only releases the pay guard and hides the
                // overlay if it is still visible.
                is_pay_end = true;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }


    public void requestCallSDKShare(String shareType, String imageName, String base64, String filePath, String webUrl, String contentType, String quote, String hashtag) {
        // Forwards only webUrl to the ThirdFB share with this activity as host.
        ThirdFB.getInstance().share(this, webUrl);
    }


    /**
     * Returns an empty string when no account is logged in, otherwise the account id as decimal
     * text.
     */
    public String getUserId_2() {
        if (StarUnionSDK.getInstance().getAccountInfo() == null) {
            return "";
        }
        return StarUnionSDK.getInstance().getAccountInfo().getAccount_id() + "";
    }

    /**
     * Delegates to DeviceUtils with this activity as the context.
     */
    public String getDeviceID() {
        return DeviceUtils.getDeviceId(this);
    }

    public boolean requestIsBindGoogle() {

        return StarAccount.getInstance().isBindChannel("google");
    }

    /**
     * Sends one key/value pair as the event's parameter map.
     */
    public void trackEvent(String event, String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        StarUnionEvent.getInstance().trackEvent(this, event, params);
    }

    /**
     * value must be a JSON object string; each top-level key is copied, so
     * {"level":5,"mode":"pvp"} gives level mapped to 5 and mode to "pvp", and invalid JSON tracks
     * nothing.
     */
    public void trackEvent(String event, String value) {
        try {
            Map<String, Object> params = new HashMap<>();

            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.put(key, jsonObject.get(key));
            }
            StarUnionEvent.getInstance().trackEvent(this, event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询facebook绑定渠道
     *
     * @return
     */
    public boolean requestIsBindFaceBook() {
        return StarAccount.getInstance().isBindChannel("facebook");
    }


    /**
     * Shows a short toast on the base context and logs the same text.
     */
    public void showMsg(String msg) {
        Logger.d(msg);
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置gameOject名称，方便进行交互
     *
     * @param gameObjectName：unity空物体名字
     */
    public void setUnityGameObjectName(String gameObjectName) {
        // Until this runs, callUnityFunc drops every outgoing message, including the init result,
        // so it must precede requestInit.
        this.gameObjectName = gameObjectName;
        Logger.d("gameObjectName=" + this.gameObjectName);
    }

    /**
     * finish only schedules teardown; System.exit(0) then ends the whole process at once.
     */
    public void exitGame() {
        finish();
        System.exit(0);
    }

    /**
     * Reuses the single dialog; on first creation msg is not applied as the title, and the cleared
     * listeners keep a listener set by the three-argument variant from firing later.
     */
    public Dialog showProgress(CharSequence msg, boolean cancelable) {

        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else {
                loadingDialog.setTitle(msg);
            }
            loadingDialog.setOnCancelListener(null);
            loadingDialog.setOnDismissListener(null);
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Showing only when hidden lets nested requests call this repeatedly without stacking
            // show calls.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // May return null if creating the dialog threw on the first call.
        return loadingDialog;
    }

    /**
     * Same setup as the two-argument form but installs the given cancel listener and calls show
     * without checking isShowing.
     */
    public Dialog showProgress(CharSequence msg, boolean cancelable,
                               DialogInterface.OnCancelListener listener) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else {
                loadingDialog.setTitle(msg);
            }
            loadingDialog.setOnCancelListener(listener);
            loadingDialog.setOnDismissListener(null);
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    /**
     * Dismisses but keeps the instance for the next showProgress; it may be called when nothing is
     * shown or before any dialog exists.
     */
    public void closeProgress() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 切换服务器环境
     *
     * @param server
     */
    public void requestABServer(String server) {
        // An empty value is only logged and the SDK's server setting stays as it was.
        if (!TextUtils.isEmpty(server)) {
            StarUnionSDK.getInstance().setTServer(server);
        } else {
            Log.d("StarUnionSDK", "请传入当前出包的服务器环境配置！！");
        }
    }

    /**
     * Forwards a single key and value to the Firebase event helper.
     */
    public void requestFireBaseEvent(String eventName, String paramsKey, String params) {
        StarUnionEvent.getInstance().firebaseEvent(eventName, paramsKey, params);
    }

    /**
     * Forwards the event name and params string to the Firebase event helper unchanged.
     */
    public void requestFireBaseEvent(String eventName, String params) {
        StarUnionEvent.getInstance().firebaseEvent(eventName, params);
    }

    /**
     * type 1 拍照   type 2 相册
     *
     * @param type
     */
    public void selectImage(String type) {
        // "1" opens the camera and "2" the chooser; any other non-empty value is ignored without a
        // log or Unity message.
        if (TextUtils.isEmpty(type)) {
            Logger.d("调用的渠道类型不能为空");
            return;
        }
        if (type.equals("1")) {
            camera();
        } else if (type.equals("2")) {
            album();
        }
    }

    /**
     * 选择自定义图片  type 1 拍照   type 2 相册
     *
     * @param type
     * @param w    裁剪宽度
     * @param h    裁剪高度
     */
    public void selectCustomImage(String type, int w, int h) {
        // Same dispatch as selectImage, but passes w and h through as the requested crop size.
        if (TextUtils.isEmpty(type)) {
            Logger.d("调用的渠道类型不能为空");
            return;
        }
        if (type.equals("1")) {
            camera(w, h);
        } else if (type.equals("2")) {
            album(w, h);
        }
    }

    /**
     * 拍照并裁剪为150*150，结果以Base64回传unity
     */
    private void camera() {
        // The cropped image is read through a file descriptor from the content resolver and sent
        // Base64-encoded as customHead with code, data and message.
        imagePicker.startCamera(mContext, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onCropImage(Uri imageUri) {

                try {
                    FileDescriptor fileDescriptor = getContentResolver()
                            .openFileDescriptor(imageUri, "r").getFileDescriptor();
                    String base = imageToBase64(new FileInputStream(fileDescriptor));
                    Log.d("CROP_PICTURE:", base);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("data", base);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "customHead");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Crop is fixed at a 1:1 rectangle resized to 150 by 150 with guidelines and
                // multi-touch off.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(150, 150)
                        .setAspectRatio(1, 1);
            }
        });
    }

    private void album() {
        // Same result path as camera, starting from the system chooser instead of the camera.
        imagePicker.startChooser(mContext, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onCropImage(Uri imageUri) {
                try {
                    FileDescriptor fileDescriptor = getContentResolver()
                            .openFileDescriptor(imageUri, "r").getFileDescriptor();
                    String base = imageToBase64(new FileInputStream(fileDescriptor));
                    Log.d("CROP_PICTURE:", base);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("data", base);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "customHead");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Uses the same fixed 150 by 150 square crop as camera.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(150, 150)
                        .setAspectRatio(1, 1);
            }
        });
    }

    private void camera(int w, int h) {
        // Unlike the fixed-size variants, the customHead message here has code and data but no
        // message key.
        imagePicker.startCamera(mContext, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onCropImage(Uri imageUri) {

                try {
                    FileDescriptor fileDescriptor = getContentResolver()
                            .openFileDescriptor(imageUri, "r").getFileDescriptor();
                    String base = imageToBase64(new FileInputStream(fileDescriptor));
                    Log.d("CROP_PICTURE:", base);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("data", base);
                    newCallUnity(jsonObject, "customHead");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // The aspect ratio stays 1:1 even when w and h differ, while the requested output
                // size is w by h.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(w, h)
                        .setAspectRatio(1, 1);
            }
        });
    }

    private void album(int w, int h) {
        // Chooser variant of camera(w, h), sending the same customHead message without a message
        // key.
        imagePicker.startChooser(mContext, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onCropImage(Uri imageUri) {
                try {
                    FileDescriptor fileDescriptor = getContentResolver()
                            .openFileDescriptor(imageUri, "r").getFileDescriptor();
                    String base = imageToBase64(new FileInputStream(fileDescriptor));
                    Log.d("CROP_PICTURE:", base);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("data", base);
                    newCallUnity(jsonObject, "customHead");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Same crop rules as camera(w, h): square aspect with output size w by h.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(w, h)
                        .setAspectRatio(1, 1);
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param accountId
     * @param email
     * @param pwd
     * @param code
     */
    public void bindEmail(String accountId, String email, String pwd, String code) {
        try {
            // The log includes account id, email and code but not the password.
            Logger.d("绑定邮箱：" + accountId + "，" + email + "，" + code);
            showProgress("", true);
            // A non-numeric account id makes parseLong throw; the outer catch closes the overlay
            // and Unity gets no message.
            StarUnionSDK.getInstance().bindEmail(Long.parseLong(accountId), email, pwd, code, new OnBindListener() {
                @Override
                public void onBindSuccess(AccountInfo accountInfo) {
                    closeProgress();
                    try {
                        // Reuses the onStarBindSuccess event of the shared listener but, unlike
                        // bindSuccess, tracks no star_bind_success event.
                        newCallUnity(new JSONObject(accountInfo.getDefaultJson()), "onStarBindSuccess");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBindFailed(int code, String msg) {
                    closeProgress();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                        newCallUnity(jsonObject, "onStarBindFailed");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            closeProgress();
        }
    }


    /**
     * 解除绑定
     *
     * @param code
     */
    public void unBindEmail(String code) {
        // The overlay is shown first and closed at once when no account is logged in, which then
        // returns without any Unity message.
        showProgress("", true);
        AccountInfo accountInfo = StarUnionSDK.getInstance().getAccountInfo();
        if (accountInfo == null) {
            closeProgress();
            return;
        }
        StarUnionSDK.getInstance().unBindEmail(accountInfo.getAccount_id(), code, new OnBindListener() {
            @Override
            public void onBindSuccess(AccountInfo accountInfo) {
                try {
                    closeProgress();
                    JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                    // event_name is set ahead of newCallUnity, which writes the same value again.
                    jsonObject.put("event_name", "unbindStarSuccess");
                    newCallUnity(jsonObject, "unbindStarSuccess");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onBindFailed(int code, String msg) {
                closeProgress();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                    jsonObject.put("data", msg);
                    newCallUnity(jsonObject, "unbindStarFailed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startAuthRealName(String authRealNameUrl) {
        // The URL travels to AuthRealNameActivity as the auth_real_name_url extra.
        Intent intent = new Intent(this, AuthRealNameActivity.class);
        intent.putExtra("auth_real_name_url", authRealNameUrl);
        startActivity(intent);
    }

    public boolean requestIsBindVK() {
        // Synchronous check against the channel id "vk".
        return StarAccount.getInstance().isBindChannel("vk");
    }


    /**
     * 获取邮箱验证码
     */
    public void getEmailCode(String email, String type) {
        // The overlay is closed by the listener's getEmailCode callback, which reports only a
        // code.
        showProgress("", true);
        StarUnionSDK.getInstance().getEmailCode(email, type);
    }

    /**
     * 验证邮箱验证码
     *
     * @param email
     * @param code
     */
    public void verifyEmailCode(String email, String code) {
        // The overlay is closed by the listener's verifyCode callback, reported to Unity as
        // verifyEmailCode.
        showProgress("", true);

        StarUnionSDK.getInstance().verifyEmailCode(email, code);
    }


    /**
     * 上传flexion订单信息
     *
     * @param paramsJson
     */
    public void verifyflexionOrder(String paramsJson) {
        // Each field is read only if its key exists, so a missing key passes null, or 0.0 for
        // price, to verify_flexion_order; any parse error is only printed and Unity is not told.
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            String store = null;

            if (jsonObject.has("Store")) {
                store = jsonObject.optString("Store", "");
            }
            String transactionID = null;
            if (jsonObject.has("TransactionID")) {
                transactionID = jsonObject.optString("TransactionID", "");
            }
            String payload = null;
            if (jsonObject.has("Payload")) {
                payload = jsonObject.optString("Payload", "");
            }

            String roleId = null;
            if (jsonObject.has("role_id")) {
                roleId = jsonObject.optString("role_id", "");
            }
            String serverId = null;
            if (jsonObject.has("server_id")) {
                serverId = jsonObject.optString("server_id", "");
            }
            String cpOrderId = null;
            if (jsonObject.has("cp_order_id")) {
                cpOrderId = jsonObject.optString("cp_order_id", "");
            }
            // price falls back to 0.0 both when the key is absent and when its value is not a
            // number.
            double price = 0.00;
            if (jsonObject.has("price")) {
                price = jsonObject.optDouble("price", 0.00);
            }
            String currency = null;
            if (jsonObject.has("currency")) {
                currency = jsonObject.optString("currency", "");
            }
            String productId = null;
            if (jsonObject.has("cp_product_id")) {
                productId = jsonObject.optString("cp_product_id", "");
            }
            StarUnionSDK.getInstance().verify_flexion_order(store, transactionID, payload, roleId, serverId, cpOrderId, currency, price, productId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public String requestDeviceManuf() {
        // Manufacturer, model and language below are plain pass-throughs to DeviceUtils.
        return DeviceUtils.getDeviceManuf();
    }

    public String requestDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }

    public String requestDeviceLanguage() {
        return DeviceUtils.getDeviceLanguage(this);
    }

    public void newCallUnity(JSONObject jsonObject, String eventName) {
        try {
            // Mutates the caller's object and overwrites any existing event_name, so
            // {"code":0,"message":"ok"} with onInitSuccess becomes
            // {"code":0,"message":"ok","event_name":"onInitSuccess"}.
            jsonObject.put("event_name", eventName);
            // Every result goes to the single Unity method StarNativeBack, and the Unity side must
            // branch on event_name.
            callUnityFunc("StarNativeBack", jsonObject.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * @param funcName unity定义的接口名称
     * @param param    参数
     */
    public void callUnityFunc(String funcName, String param) {
        Logger.d("通知unity,funcName:" + funcName);

        // Messages sent before a game object name is set are logged and lost; there is no retry or
        // queue.
        if (TextUtils.isEmpty(gameObjectName)) {
            Logger.d("gameObject is null,no listener is Ready!!!");
            return;
        }

        UnityPlayer.UnitySendMessage(gameObjectName, funcName, param);
    }

    public String getAdId() {
        // Reads the advertising id from the SDK params each time it is called.
        return StarUnionSDK.getInstance().getSdkParams().getAdID();
    }

    /**
     * 社区调用，用Custom Tabs打开链接
     *
     * @param extra 要打开的链接
     */
    public void showCommunity(int place, int type, int style, int modle, String extra) {
        // The Custom Tabs class is looked up by name at run time, so without that dependency the
        // call only logs and opens nothing.
        if (StarUnionUtil.isPresent("androidx.browser.customtabs.CustomTabsIntent")) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();


            customTabsIntent.launchUrl(this, Uri.parse(extra));
        } else {
            Logger.d("没有发现必要依赖项");
        }
    }

    public void iptCoinsPay(String skuId, String orderId, String role_id, String server_id) {
        // Shows the overlay only if showProgress created it earlier; without a prior call no
        // overlay appears. Each callback below only hides it and sends nothing to Unity.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ThirdCoins.getInstance().startOneStepPayment(this, skuId, orderId, role_id, server_id, 1, "CATAPPULT", "", 0, "", new OnPayListener() {
            @Override
            public void paySuccess(String orderInfo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void payFailed(int code, String error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void payCancel() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void payComplete() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void uploadShareParams(String sendRequestId, String params) {
        // Passes the request id and params string to the SDK without checks.
        StarUnionSDK.getInstance().uploadShareParams(sendRequestId, params);

    }

    public void share(int index, String title, String activity) {
        // Hands the index, title and activity text to the Share helper with this activity as host.
        Share.shareText(this, index, title, activity);
    }

    public String getSDKVersion() {
        // Returns a fixed string.
        return "1.3.7";
    }

    public void requestInitAdSDK() {
        Logger.d("开始初始化广告SDK");
        // Ad load and play states later arrive through the listener's reward ad callbacks.
        StarUnionSDK.getInstance().initAdModule();
    }

    public void showAd(String adPosition) {
        Logger.d("展示广告：ID=" + adPosition);
        // The ad is shown centred in this activity.
        StarAd.getInstance().showAd(adPosition, this, Gravity.CENTER);
    }

    public void sharePic(String fileName) {
        // Passes the file name to the system share helper.
        SystemShareUtils.startSystemShare(this, fileName);
    }

    public void openSubsCenter(String subsId) {
        // Passes the subscription id to the ThirdGoogle helper.
        ThirdGoogle.getInstance().openSubsCenter(subsId);
    }

    /**
     * 打开客诉模块
     *
     * @param environmentNumber：环境
     * @param gameid：游戏id
     * @param language_id：语言id
     * @param head_base64：玩家头像
     * @param finalName：玩家昵称
     * @param type：登录类型
     * @param app_key
     * @param account_user_id：用户Id
     * @param cp_account_id
     * @param cp_active_player_id：角色id
     * @param service_id：服务器信息
     */
    public void openChatModule(int environmentNumber, String gameid, int language_id, String head_base64, String finalName, String type, String app_key, String account_user_id, String cp_account_id, String cp_active_player_id, String service_id) {
        // Every argument is logged on its own line before the chat module opens.
        Logger.d("打开客诉模块：environmentType=\n" + environmentNumber + "\ngameid=" + gameid +
                "\nlanguageId=" + language_id + "\nhead_base64=" + head_base64 +
                "\nfinalName=" + finalName + "\nloginType=" + type + "\napp_key=" + app_key +
                "\naccount_user_id=" + account_user_id + "\ncp_account_id=" + cp_account_id +
                "\ncp_active_player_id=" + cp_active_player_id + "\nservice_id=" + service_id);
        ThirdChat.getInstance().openChatModule(this, environmentNumber, gameid, language_id, head_base64, finalName, type, app_key, account_user_id, cp_account_id, cp_active_player_id, service_id);
    }


    /**
     * 打开FAQ模块
     *
     * @param environmentType：    环境
     * @param app_key
     * @param platformAccountId：平台方的Id
     * @param languageType：语言Id
     * @param gameId：              游戏id
     */
    public void openFAQ(int environmentType, String app_key, String platformAccountId, int languageType, String gameId) {
        // Logs the arguments, then opens the FAQ with this activity as host.
        Logger.d("打开FAQ模块：environmentType=\n" + environmentType + "\nappKey=" + app_key +
                "\nplayId=" + platformAccountId + "\nlanguage_id=" + languageType + "\ngameid=" + gameId);
        ThirdChat.getInstance().openFaq(this, environmentType, app_key, platformAccountId, languageType, gameId);
    }


    public void setChatDeviceId(String device_id) {
        // The same device id is handed to both the chat and the tracking module so their records
        // line up.
        ThirdChat.getInstance().setChatDeviceId(device_id);
        ThirdDot.getInstance().setDeviceId(this, device_id);
    }

    //初始化打点SDK
    public void initDataSDK(int tag, String url, String package_id) {

        // Initialises the tracking module; its other calls below, such as setGameInfo and
        // addTrackEvent, take this activity as context.
        ThirdDot.getInstance().init(this, tag, url, package_id);

    }

    /**
     * 添加打点事件
     *
     * @param event 事件信息
     * @param key   关键字
     * @param value 具体信息
     */
    public void addTrackEvent(String event, String key, String value) {
        // Passes event, key and value to the tracking module unchanged.
        ThirdDot.getInstance().addTrackEvent(this, event, key, value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to the tracking module before normal dispatch, and the return
        // value still comes from super.
        ThirdDot.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setGameInfo(String role_id, String role_name, String playerId) {
        // Forwards role and player identifiers to the tracking module.
        ThirdDot.getInstance().setGameInfo(this, role_id, role_name, playerId);
    }

    public void setOtherInfo(String account_user_id, String channel, String server_partition_id, String role_level, String role_vip_level, String advertising_id) {
        // Forwards account, channel, server and role details to the tracking module.
        ThirdDot.getInstance().setOtherInfo(this, account_user_id, channel, server_partition_id, role_level, role_vip_level, advertising_id);
    }

    //初始化配置
    public void initConfig(int environmentType, String appKey, String playerId, int languageType) {
        // Prepares the chat module ahead of openChatModule, openFAQ or queryUnreadMessageNumber.
        ThirdChat.getInstance().initConfig(this, environmentType, appKey, playerId, languageType);
    }


    /**
     * 获取未读消息
     *
     * @param appKey
     * @param gameId：游戏Id
     * @param roleId：角色id
     * @param serviceId：服务器id
     * @param playerId
     * @param accountID：平台方id
     */
    public void queryUnreadMessageNumber(String appKey, String gameId, String roleId, String serviceId, String playerId, String accountID) {
        // The count comes back asynchronously through the listener's unReadMessage callback as
        // starUnReadMessage.
        ThirdChat.getInstance().queryUnreadMessageNumber(this, appKey, gameId, roleId, serviceId, playerId, accountID);
    }

    //上传日志数据
    public void uploadLogFile() {
        // The overlay stays up until a listener callback such as uploadFileResult, or onPause,
        // closes it.
        showProgress("", true);
        ThirdDot.getInstance().updateFile(this);
    }

    public void setBindInfo(String bindAccount, String bindType, String isThird) {
        // Passes the bind details to the tracking module.
        ThirdDot.getInstance().setBindInfo(this, bindAccount, bindType, isThird);
    }

    public boolean isReady(String adPosition) {
        // Returns true for any ad position without asking the ad module.
        return true;
    }
}
