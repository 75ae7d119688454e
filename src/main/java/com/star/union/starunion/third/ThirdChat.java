/*
 * Calls into an optional chat library only through reflection, so the host runs whether or not the
 * library is packaged. Each public method first checks that the chat class can be found by name,
 * looks up one method by name and exact parameter types, creates a new instance with the
 * no-argument constructor and invokes the method on it. No instance is kept between calls, so any
 * chat state must live inside the library. Reflection failures are printed and swallowed, so
 * callers never see an error. The unread-count query also builds a dynamic proxy for the library's
 * listener interface, which turns each callback into a JSON string for the SDK's listeners.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.star.union.network.StarUnionSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.starunion.Utils.StarUnionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 作用：接入Chat接口
 */
public class ThirdChat {

    /**
     * Created lazily by getInstance. ThirdChat has no other fields, so the singleton carries no
     * state.
     */
    private static ThirdChat instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ThirdChat getInstance() {
        if (instance == null) {
            instance = new ThirdChat();
        }
        return instance;
    }

    /**
     * 反射
     *
     * @param application
     */
    public void initApplication(Application application) {

        // If the library is absent, this method and initConfig log an error and return; the other
        // entry points return without logging.
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");

        if (!isChatPresent) {
            Log.e("StarUnionSDK", "严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return;
        }else{
            try {
                Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");
                // getMethod matches the declared parameter type Application exactly, not the
                // runtime class of the argument passed later.
                Method initApplicationMethod = chatClass.getMethod("initApplication", Application.class);
                // Class.newInstance needs an accessible no-argument constructor; without one, the
                // exception is caught below.
                Object chatUtil = chatClass.newInstance();
                initApplicationMethod.invoke(chatUtil, application);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
                // InvocationTargetException wraps anything thrown inside the library, so the
                // library's own failures are also only printed.
                e.printStackTrace();
            }
        }
    }


    public void openChatModule(Activity activity,
                               int tagId,
                               String sdkAccountId,
                               int serverId,
                               String serverName,
                               String cpActivePlayerId,
                               String cpActivePlayerName,
                               String cpActivePlayerLevel,
                               String cpActivePlayerVipLevel,
                               String cpActivePlayerBalance,
                               String cpActivePlayerPartyId,
                               String cpActivePlayerPartyName) {
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            return;
        }
        try {
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            // Twelve parameter types, in the same order as the arguments below. tagId and serverId
            // use int.class, so the lookup only finds a method declared with primitive ints, and
            // invoke unboxes the autoboxed values.
            Method openChatMethod = chatClass.getMethod("openCustomModel",
                    Activity.class,
                    int.class,
                    String.class,
                    int.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class);

            // A fresh instance per call, as in every method here.
            Object chatUtil = chatClass.newInstance();
            openChatMethod.invoke(chatUtil, activity,
                    tagId,
                    sdkAccountId,
                    serverId,
                    serverName,
                    cpActivePlayerId,
                    cpActivePlayerName,
                    cpActivePlayerLevel,
                    cpActivePlayerVipLevel,
                    cpActivePlayerBalance,
                    cpActivePlayerPartyId,
                    cpActivePlayerPartyName);

        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setChatDeviceId(String deviceId) {
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            return;
        }
        try {
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            // Looked up with a single String parameter.
            Method setDeviceIdMethod = chatClass.getMethod("setDeviceId",
                    String.class);
            Object chatUtil = chatClass.newInstance();
            setDeviceIdMethod.invoke(chatUtil, deviceId);

        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openFaq(Activity activity, int channelId, String platformAccountId, String appKey, int tagId, String deviceId
    ){
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            return;
        }
        try {
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            // Six parameters; channelId and tagId are primitive ints in the lookup.
            Method openFaqMethod = chatClass.getMethod("starSdkNativeOpenFAQ",
                    Activity.class,
                    int.class,
                    String.class,
                    String.class,
                    int.class,
                    String.class);

            Object chatUtil = chatClass.newInstance();
            openFaqMethod.invoke(chatUtil, activity, channelId, platformAccountId, appKey, tagId, deviceId);

        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * activity 生命周期资源消耗性操作关闭
     */
    public void onDestroy() {
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            return;
        }
        try {
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            // Looked up with no parameters and invoked on a newly created object, so any cleanup
            // can only affect state the library keeps outside that object.
            Method onDestroyMethod = chatClass.getMethod("onDestroy");

            Object chatUtil = chatClass.newInstance();
            onDestroyMethod.invoke(chatUtil);

        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
    //初始化配置
    public void initConfig(Activity activity, int tagId, String appKey, String gwAppId, int gwServerTag) {
        // As in initApplication, a missing library is logged as an error before returning.
        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            Log.e("StarUnionSDK", "严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return;
        }

        try {
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            // Five parameters; tagId and gwServerTag are primitive ints.
            Method initConfigMethod = chatClass.getMethod("initConfig",
                    Activity.class,
                    int.class,
                    String.class,
                    String.class,
                    int.class);

            Object chatUtil = chatClass.newInstance();
            initConfigMethod.invoke(chatUtil, activity, tagId, appKey, gwAppId, gwServerTag);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取未读消息数量
     */
    public void queryUnreadMessageNumber(Activity activity,
                                         String channelAccountData,
                                         String channelName,
                                         String channelOpenId,
                                         String customerId,
                                         String tagIds,
                                         String jsonString) {

        boolean isChatPresent = StarUnionUtil.isPresent("com.elvator.chat.sdk.StarChatUtil");
        if (!isChatPresent) {
            return;
        }

        try {
            // The listener interface is loaded first and is needed as the last parameter type. If
            // it is missing, ClassNotFoundException skips the query entirely.
            Class<?> queryUnreadMsgListenerCls = Class.forName("com.elvator.chat.sdk.common.listener.QueryUnreadMessageListener");
            Class<?> chatClass = Class.forName("com.elvator.chat.sdk.StarChatUtil");

            Method queryUnreadMsgNumberMethod = chatClass.getMethod("queryUnreadMessageNumber",
                    Activity.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    queryUnreadMsgListenerCls);

            Object chatUtil = chatClass.newInstance();
            // The proxy is built from channelOpenId, customerId and tagIds, which the JSON reports
            // as sdk_account_id, cp_account_id and cp_active_player_id. If listenerWrapper fails,
            // it returns null and null is passed as the listener.
            queryUnreadMsgNumberMethod.invoke(chatUtil, activity, channelAccountData, channelName, channelOpenId, customerId, tagIds, jsonString, listenerWrapper(channelOpenId, customerId, tagIds));
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a proxy that implements the library's unread-message listener interface, or null if
     * that interface cannot be loaded. The three strings are captured by the lambda and echoed in
     * every callback's JSON.
     */
    private Object listenerWrapper(String sdkAccountId, String cpAccountId, String cpActivePlayerId) {

        try {
            Class<?> queryUnreadMsgListenerCls = Class.forName("com.elvator.chat.sdk.common.listener.QueryUnreadMessageListener");

            // Every call on the proxied interface lands here. Only queryUnreadMessageBack does
            // anything; equals and hashCode answer by identity, every other method returns null.
            return Proxy.newProxyInstance(queryUnreadMsgListenerCls.getClassLoader(), new Class[]{queryUnreadMsgListenerCls}, (Object o, Method method, Object[] args) -> {

                String methodName = method.getName();
                // args is null for calls without arguments, so the first argument is logged only
                // when there is one.
                Log.e("", "methodName:" + methodName + ">>>>args:" + (args == null ? null : args[0]));

                if (methodName.equals("queryUnreadMessageBack")) {
                    // The first argument is unboxed as the unread count. For example, 5 with "u1",
                    // "c9" and "t2" gives a JSON object with badge 5, sdk_account_id "u1",
                    // cp_account_id "c9" and cp_active_player_id "t2", sent as one string to every
                    // registered listener.
                    int number = (int) args[0];
                    Log.e("", "未读消息数量：" + number);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("badge", number);
                    jsonObject.put("sdk_account_id", sdkAccountId);
                    jsonObject.put("cp_account_id", cpAccountId);
                    jsonObject.put("cp_active_player_id", cpActivePlayerId);

                    List<IElvaTorListener> elvaTorListenerList = StarUnionSDK.getInstance().getElvaTorListeners();

                    for (int i = 0; i < elvaTorListenerList.size(); i++) {
                        elvaTorListenerList.get(i).unReadMessage(jsonObject.toString());
                    }
                } else if (methodName.equals("equals")) {
                    return o == args[0];
                } else if (methodName.equals("hashCode")) {
                    return System.identityHashCode(o);
                }

                return null;

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building the proxy throws; the caller then passes null to the library.
        return null;
    }
}
