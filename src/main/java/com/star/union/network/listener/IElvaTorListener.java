package com.star.union.network.listener;

import com.star.union.network.AdConstants;
import com.star.union.network.entity.response.AccountInfo;

/**
 * The single callback sink for SDK results. Most failures carry an int code plus a message; a few
 * report only a code.
 */
public interface IElvaTorListener {

    //初始化回调
    void onInit(int code, String msg);

    //登录成功回调
    void loginSuccess(AccountInfo accountInfo);

    //登录失败回调
    void loginFailed(int code, String msg);

    //取消登录回调
    void cancelLogin();

    //===== 1、绑定接口定义-----------------------------------------------------
    //绑定成功回调
    void bindSuccess(AccountInfo accountInfo);

    //绑定失败回调
    void bindFailed(int code, String msg);

    //取消绑定回调
    void cancelBind();

    //===== 2、解绑接口定义-----------------------------------------------------
    //解绑成功回调
    void unBindSuccess(AccountInfo accountInfo);

    //解绑失败回调
    void unBindFailed(int code, String msg);


    //取消解绑回调
    void cancelUnBind();

    //===== 3、更新用户信息接口定义-----------------------------------------------------
    //更新用户信息回调
    void loadBindInfo(AccountInfo accountInfo);

    //===== 4、账号认证接口定义-----------------------------------------------------
    //账号认证成功回调
    void verifySuccess(String type, AccountInfo accountInfo);

    //账号认证失败回调
    void verifyFailed(int code, String msg);

    //账号认证取消回调
    void verifyCancel();

    //===== 5、上传类型文件结果-----------------------------------------------------
    void uploadFileResult(int code, String msg);

    //===== 6、删除账号-----------------------------------------------------
    void deleteResult(int code);

    //发验证码
    void verifyCode(int code, String msg);

    //修改密码
    void updatePassWord(int code, String msg);

    //===== 8、查询邮箱绑定情况-----------------------------------------------------
    void isBindEmail(int code);

    //===== 9、发送邮箱验证码-----------------------------------------------------
    void getEmailCode(int code);

    /**
     * ===== 关闭实名认证窗口
     */
    void closeAuthRealName();

    /**
     * 未读消息变化
     */
    void unReadMessage(String data);

    /**
     * ===== 商品列表加载成功
     *
     * @param skuList
     */
    void loadSkuSuccess(String skuList);

    /**
     * Failure counterpart of loadSkuSuccess.
     */
    void loadSkuFailed(int code, String message);

    /**
     * Subscription details arrive as one String, in the same shape as loadSkuSuccess.
     */
    void loadSubSuccess(String skuList);

    /**
     * Failure counterpart of loadSubSuccess.
     */
    void loadSubFailed(int code, String message);

    /**
     * Reports the status only as an int code.
     */
    void checkBindStatus(int code);

    /**
     * Delivers a newly issued token as a String.
     */
    void onNewToken(String token);

    /**
     * 激励视频广告加载状态变更
     *
     * @param state    加载状态 see {@link com.star.union.network.AdConstants.RewardLoadState}
     * @param slotId   广告位id
     */
    void onRewardAdLoadStateChanged(String slotId, AdConstants.RewardLoadState state);

    /**
     * 激励视频广告播放状态变更
     *
     * @param state    广告播放状态 see {@link com.star.union.network.AdConstants.RewardPlayState}
     * @param slotId   广告位id
     * @param isReward 是否获得奖励
     * @param count    广告奖励数量
     * @param name     广告奖励名称
     */
    void onRewardAdPlayStateChanged(String slotId, AdConstants.RewardPlayState state, boolean isReward, int count, String name);
}
