/*
 * Process-wide entry point that loads an account plugin by class name and forwards login, bind,
 * payment and lifecycle calls to it. Each forwarding call does nothing when no plugin is loaded.
 * The plugin's login method serves several flows, told apart by its integer argument: 1 bind, 2
 * unBind, 3 login, 4 verify, 5 enterGame, 6 backgroundBind. Login, enterGame and loginNewAccount
 * also record analytics events through StarUnionEvent, using the activity stored by init as their
 * context.
 */
package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.star.union.network.StarUnionEvent;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.plugin.interfaces.IElvaTorAccount;
import com.star.union.network.plugin.interfaces.OnPayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注意：此类用来处理SDK接口中的插件
 */
public class StarAccount extends ElvaTorBase {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final StarAccount instance = new StarAccount();
    private IElvaTorAccount account;
    /**
     * Set only by a successful init, so it stays null before then.
     */
    private Activity mActivity;

    public static StarAccount getInstance() {
        return instance;
    }

    /**
     * key must name a class that implements IElvaTorAccount and has a no-arg constructor. On
     * failure this returns false and account keeps its previous value.
     */
    @Override
    public boolean init(String key, Application application, Activity mainActivity) {
        try {
            Class<?> clazz = Class.forName(key);
            // Needs an accessible no-arg constructor; a class that does not implement
            // IElvaTorAccount fails the cast with a ClassCastException, which the catch below also
            // turns into false.
            account = (IElvaTorAccount) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 初始化插件
        account.init(application, mainActivity);
        // Stored only after the plugin's own init has returned.
        mActivity = mainActivity;

        return true;
    }

    /**
     * Sends mode 3 to the plugin, then records login and register events on every call, even when
     * no plugin is loaded.
     */
    public void login(String channel) {
        if (account != null) {
            account.login(channel, 3);
        }
        StarUnionEvent.getInstance().trackLogin(mActivity);
        StarUnionEvent.getInstance().firebaseEvent("login", "", "");
        StarUnionEvent.getInstance().firebaseEvent("register", "", "");
        StarUnionEvent.getInstance().trackRegister(mActivity, channel);
        try {
            // Only google and facebook logins also count as an account switch.
            if ("google".equals(channel) || "facebook".equals(channel)) {
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    // account_id is added only when account info exists; otherwise the Firebase
                    // event below gets "" through getOrDefault.
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                StarUnionEvent.getInstance().trackEvent(mActivity, "switch_account", params);
                StarUnionEvent.getInstance().firebaseEvent("switch_account", "account_id", String.valueOf(params.getOrDefault("account_id", "")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as login but with mode 5; it records only the login event, and for google or facebook a
     * switch_account event without the Firebase copy.
     */
    public void enterGame(String channel) {
        if (account != null) {
            account.login(channel, 5);
        }
        StarUnionEvent.getInstance().trackLogin(mActivity);
        try {
            if ("google".equals(channel) || "facebook".equals(channel)) {
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                StarUnionEvent.getInstance().trackEvent(mActivity, "switch_account", params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void verify(String channel) {
        if (account != null) {
            account.login(channel, 4);
        }
    }

    public void backgroundBind(String channel) {
        if (account != null) {
            account.login(channel, 6);
        }
    }

    /**
     * Unlike login, the return_life events are recorded only when a plugin is loaded.
     */
    public void loginNewAccount() {
        if (account != null) {
            account.loginNewAccount();
            try {
                Map<String, Object> params = new HashMap<>();
                if (StarUnionSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", StarUnionSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                StarUnionEvent.getInstance().trackEvent(mActivity, "return_life", params);
                StarUnionEvent.getInstance().firebaseEvent("return_life", "account_id", String.valueOf(params.getOrDefault("account_id", "")));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void bind(String channel) {
        if (account != null) {
            account.login(channel, 1);
        }
    }

    public void unBind(String channel) {
        if (account != null) {
            account.login(channel, 2);
        }
    }

    public void pay(String orderId, String productId, String price, String role, String extendsData, OnPayListener onPayListener) {
        if (account != null) {
            account.pay(orderId, productId, price, role, extendsData, onPayListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (account != null) {
            account.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startLoginDialog(Activity activity) {
        if (account != null) {
            account.showLoginDialog(activity);
        }
    }

    public void onResume() {
        if (account != null) {
            account.onResume();
        }
    }

    /**
     * Maps a channel name to the plugin's numeric type; for example "vk" gives 11. Any other name
     * leaves type 0, which is still passed to the plugin, and the result is false whenever no
     * plugin is loaded.
     */
    public boolean isBindChannel(String name) {
        int type = 0;
        if ("google".equals(name)) {
            type = 2;
        } else if ("facebook".equals(name)) {
            type = 3;
        } else if ("vk".equals(name)) {
            type = 11;
        } else if ("gpg".equals(name)) {
            type = 12;
        }

        return account != null && account.isBindChannel(type);
    }

    public void loadSkuList(List<String> skuList) {
        if (account != null) {
            account.loadAllSku(skuList);
        }
    }

    public void loadSubList(List<String> skuList) {
        if (account != null) {
            account.loadSubsDetail(skuList);
        }
    }

}
