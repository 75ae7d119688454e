/*
 * Receives Firebase Cloud Messaging callbacks and relays them to the listeners registered with
 * StarUnionSDK. A refreshed token goes first to AppsFlyer's uninstall tracking, then to each
 * listener's onNewToken. A data message with a non-empty "body" field is parsed as a JSON object
 * and handed to each listener's unReadMessage.
 */
package com.star.union.starunion.third;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // AppsFlyer gets the new token before any SDK listener is notified.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        Logger.d("firebase token发生了变化：" + token);
        List<IElvaTorListener> list = StarUnionSDK.getInstance().getElvaTorListeners();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onNewToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Logger.d("接收到Firebase 推送消息:" + remoteMessage.getData().size());
            // Messages whose data map is empty are ignored after logging their size.
            if (remoteMessage.getData().size() > 0) {
                String body = remoteMessage.getData().get("body");
                if (TextUtils.isEmpty(body)) {
                    Logger.d("没有解析到消息未读数据！！");
                    return;
                }
                // The body must be a JSON object, for example {"count":2}, which is re-serialised
                // before delivery. Anything unparseable is caught below, so no listener is called.
                JSONObject jsonObject = new JSONObject(body);
                Logger.d("接收到客诉未读消息提醒：" + jsonObject.toString());
                List<IElvaTorListener> list = StarUnionSDK.getInstance().getElvaTorListeners();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).unReadMessage(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here.
            e.printStackTrace();
        }

    }
}
