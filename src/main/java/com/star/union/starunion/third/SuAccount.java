/*
 * Routes account actions to per-channel classes. The channel string picks ThirdGoogle, ThirdFB,
 * ThirdLine, ThirdVK or ThirdGPG, and "tourist" builds a guest account through StarUnionSDK. The
 * integer action is passed to the chosen channel's login; for an unknown channel it decides which
 * failure callback each registered listener receives. Payment and SKU loading go to ThirdGoogle,
 * activity results are fanned out to several channel classes, and bind state is read from the
 * cached account info.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.star.union.network.StarUnionSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.BindResult;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.IElvaTorAccount;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.Logger;

import java.util.List;

public class SuAccount implements IElvaTorAccount {

    @Override
    public void login(String channel, int action) {
        // Calling equals on the literal means a null channel falls through to the unknown-channel
        // branch instead of throwing.
        if ("google".equals(channel)) {
            //执行GOOGLE登录
            ThirdGoogle.getInstance().login(action);
        } else if ("facebook".equals(channel)) {
            ThirdFB.getInstance().login(action);
        } else if ("tourist".equals(channel)) {
            // The false argument is what separates this from loginNewAccount, which passes true.
            StarUnionSDK.getInstance().buildAccount(false);
        } else if ("twitter".equals(channel)) {

        } else if ("line".equals(channel)) {
            ThirdLine.getInstance().login(action);
        } else if ("vk".equals(channel)) {
            ThirdVK.getInstance().login(action);
        } else if ("gpg".equals(channel)) {
            ThirdGPG.getInstance().login(action);
        } else {
            Logger.d("无效的登录渠道");
            List<IElvaTorListener> list = StarUnionSDK.getInstance().getElvaTorListeners();
            // Holding the list's monitor during the loop excludes any other code that also
            // synchronizes on this same list.
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    // Actions map to callbacks as 1 bind, 2 unbind and 3 login, each with code
                    // 10002. Any other value, such as 4, notifies no listener here.
                    if (action == 1){
                        list.get(i).bindFailed(10002,"NOT FOUND CHANNEL");
                    }else if(action == 3){
                        list.get(i).loginFailed(10002,"NOT FOUND CHANNEL");
                    }else if(action == 2){
                        list.get(i).unBindFailed(10002,"NOT FOUND CHANNEL");
                    }
                }
            }
        }
    }

    @Override
    public void verifyAccount(String channel,int action) {
        // Same dispatch as login, so a known channel starts that channel's login flow with the
        // given action. Only the unknown-channel branch differs, by also handling action 4 as
        // verifyFailed.
        if ("google".equals(channel)) {
            //执行GOOGLE登录
            ThirdGoogle.getInstance().login(action);
        } else if ("facebook".equals(channel)) {
            ThirdFB.getInstance().login(action);
        } else if ("tourist".equals(channel)) {
            StarUnionSDK.getInstance().buildAccount(false);
        } else if ("twitter".equals(channel)) {

        } else if ("line".equals(channel)) {
            ThirdLine.getInstance().login(action);
        } else if ("vk".equals(channel)) {
            ThirdVK.getInstance().login(action);
        } else if ("gpg".equals(channel)) {
            ThirdGPG.getInstance().login(action);
        } else {
            Logger.d("无效的登录渠道");
            List<IElvaTorListener> list = StarUnionSDK.getInstance().getElvaTorListeners();
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    if (action == 1){
                        list.get(i).bindFailed(10002,"NOT FOUND CHANNEL");
                    }else if(action == 3){
                        list.get(i).loginFailed(10002,"NOT FOUND CHANNEL");
                    }else if(action == 2){
                        list.get(i).unBindFailed(10002,"NOT FOUND CHANNEL");
                    }else if(action == 4){
                        list.get(i).verifyFailed(10002,"NOT FOUND CHANNEL");
                    }
                }
            }
        }
    }

    @Override
    public void loginNewAccount() {
        StarUnionSDK.getInstance().buildAccount(true);
    }

    @Override
    public void pay(String identType, String currency, String orderId, String amount, String goodsId, OnPayListener _onPayListener) {
        // Only the "google" type starts a payment. tryPay takes orderId, amount, goodsId and
        // currency, an order different from this method's parameters, so match arguments by name
        // when changing either signature.
        if ("google".equals(identType)) {
            //执行GOOGLE支付
            ThirdGoogle.getInstance().tryPay(orderId, amount, goodsId, currency, _onPayListener);
        } else if ("facebook".equals(identType)) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes unfiltered to all five handlers in turn, so each one also sees request
        // codes started by the others.
        ThirdGoogle.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdFB.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdVK.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdLine.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdCoins.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoginDialog(Activity activity) {
        Logger.d("不支持的登录渠道！！");
    }

    @Override
    public void onResume() {
        // Only the Google handler is told about resume.
        ThirdGoogle.getInstance().onResume();
    }

    /**
     * Initialises the Google, Facebook, VK, GPG and Line channels, in that order, each with the
     * activity.
     */
    @Override
    public void init(Application application, Activity activity) {
        //初始化GOOGLE
        ThirdGoogle.getInstance().init(activity);
        //初始化FACEBOOK
        ThirdFB.getInstance().init(activity);

        ThirdVK.getInstance().init(activity);

        ThirdGPG.getInstance().init(activity);
        ThirdLine.getInstance().init(activity);
    }

    @Override
    public void share(Activity activity, String localPath) {
        ThirdFB.getInstance().share(activity, localPath);
    }

    @Override
    public boolean isBindChannel(int identityType) {
        // With no cached account, the answer is false.
        AccountInfo accountInfo = StarUnionSDK.getInstance().getAccountInfo();
        if (accountInfo != null) {
            List<BindResult> bindInfos = accountInfo.getBind_infos();
            for (int i = 0; i < bindInfos.size(); i++) {
                // Identity types are compared as ints, and the first match returns true, so
                // duplicate bindings of one type change nothing.
                if (bindInfos.get(i).getIdentity_type() == identityType) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadAllSku(List<String> list) {
        // SKU and subscription lists both go to ThirdGoogle.
        ThirdGoogle.getInstance().loadAllSku(list);
    }

    @Override
    public void loadSubsDetail(List<String> list) {
        ThirdGoogle.getInstance().loadSubsDetail(list);
    }
}
