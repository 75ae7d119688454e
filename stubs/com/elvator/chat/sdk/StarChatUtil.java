package com.elvator.chat.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvator.chat.sdk.common.listener.QueryUnreadMessageListener;

/**
 * Stand-in for the optional customer-service chat module (its chat service cannot be reached
 * here), with exactly the members ThirdChat looks up. It keeps its configuration, opens its
 * screens as intents carrying their values, and counts the unread messages it holds (none arrive
 * without the chat service).
 */
public class StarChatUtil {
    public static final String ACTION_CHAT = "com.elvator.chat.OPEN_CHAT";
    public static final String ACTION_FAQ = "com.elvator.chat.OPEN_FAQ";

    public static String deviceId;
    public static Object[] config;
    private static int unread;

    public void initApplication(Application app) {
        // Nothing to set up without the chat service.
    }

    public void initConfig(Activity activity, int tagId, String appKey, String gwAppId, int gwServerTag) {
        config = new Object[]{tagId, appKey, gwAppId, gwServerTag};
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public void openCustomModel(Activity activity, int tagId, String sdkAccountId, int serverId, String serverName,
                                String cpActivePlayerId, String cpActivePlayerName, String cpActivePlayerLevel,
                                String cpActivePlayerVipLevel, String cpActivePlayerBalance,
                                String cpActivePlayerPartyId, String cpActivePlayerPartyName) {
        activity.startActivity(new Intent(ACTION_CHAT)
                .putExtra("values", new String[]{tagId + "", sdkAccountId, serverId + "", serverName,
                        cpActivePlayerId, cpActivePlayerName, cpActivePlayerLevel, cpActivePlayerVipLevel,
                        cpActivePlayerBalance, cpActivePlayerPartyId, cpActivePlayerPartyName}));
    }

    public void starSdkNativeOpenFAQ(Activity activity, int channelId, String platformAccountId, String appKey, int tagId, String id) {
        activity.startActivity(new Intent(ACTION_FAQ)
                .putExtra("values", new String[]{channelId + "", platformAccountId, appKey, tagId + "", id}));
    }

    public void queryUnreadMessageNumber(Activity activity, String channelAccountData, String channelName,
                                         String channelOpenId, String customerId, String tagIds, String jsonString,
                                         QueryUnreadMessageListener listener) {
        listener.queryUnreadMessageBack(unread);
    }

    public void onDestroy() {
    }
}
