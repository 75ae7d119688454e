/*
 * Describes the account plugin that StarAccount drives: sign-in and binding by channel, payment,
 * sharing, the store's product lists, and the activity lifecycle calls it needs forwarded.
 */
package com.star.union.network.plugin.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;

/**
 * The account plugin StarAccount loads by name.
 */
public interface IElvaTorAccount {

    void init(Application application, Activity activity);

    /** action: 1 bind, 2 unbind, 3 login, 4 verify, 5 enterGame, 6 backgroundBind. */
    void login(String channel, int action);

    void verifyAccount(String channel, int action);

    void loginNewAccount();

    /**
     * The result reaches onPayListener, not a return value.
     */
    void pay(String identType, String currency, String orderId, String amount, String goodsId, OnPayListener onPayListener);

    /**
     * The host activity passes its results here so sign-in and payment screens can answer.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showLoginDialog(Activity activity);

    void onResume();

    void share(Activity activity, String localPath);

    boolean isBindChannel(int identityType);

    /**
     * Asks the store about these product ids, such as the list GoodIds carries.
     */
    void loadAllSku(List<String> list);

    void loadSubsDetail(List<String> list);
}
