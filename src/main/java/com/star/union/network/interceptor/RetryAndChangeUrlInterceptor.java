package com.star.union.network.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.star.union.network.BuildRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryAndChangeUrlInterceptor implements Interceptor {
    /**
     * Limit of the last attempt. When it passes, the whole call is cancelled, so it is set only
     * where no other server is left to try; earlier attempts end by the client's own timeouts.
     */
    private final long delayMillis = 15 * 1000;

    /**
     * The timer runs on the main looper, so it can fire while the calling thread is blocked in
     * proceed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int retryCount;

    //存放所有需要切换的url
    private String[] allBaseUrls;

    //默认domain_url
    private String defaultBaseUrl;

    public RetryAndChangeUrlInterceptor(String domain_url, String[] baseUrlList) {
        defaultBaseUrl = domain_url;
        // Without a list, retryCount stays 0 and the retry loop never runs.
        if (baseUrlList != null) {
            allBaseUrls = baseUrlList;
            retryCount = allBaseUrls.length;
        }
        logE("拦截器：defaultBaseUrl:" + defaultBaseUrl);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        logE("tags:" + String.valueOf(request.tag()));
        Object tag = request.tag();
        boolean tagged = tag != null && tag.toString().contains(BuildRequest.tagDisablingRouteSwitchover);
        Response originResponse = doRequest(chain, request, tagged || retryCount <= 1);
        // Tagged requests get the first result as is, even when it is unsuccessful.
        if (tagged) {
            return originResponse;
        }
        int retryNum = 0;
        String requestUrlPath = request.url().toString();
        logE("拦截器当前请求：url:" + requestUrlPath + "\nisSuccessful:" + String.valueOf(originResponse));
        // A null response counts as a failure. At most length-1 extra attempts are made, so each
        // base URL gets one turn.
        while ((originResponse == null || !originResponse.isSuccessful()) && retryNum < retryCount - 1) {
            int lastServerIndex = retryNum % allBaseUrls.length;
            retryNum++;
            int currentServerIndex = retryNum % allBaseUrls.length;
            // Only the text of the previous base URL is replaced. A URL that does not contain it
            // goes out unchanged.
            requestUrlPath = switchServer(requestUrlPath, lastServerIndex, currentServerIndex);
            logE(">>>拦截器-切换地址：url:" + requestUrlPath);
            if (originResponse != null) {
                originResponse.close();
            }
            originResponse = doRequest(chain, request.newBuilder().url(requestUrlPath).build(), retryNum >= retryCount - 1);
            logE(retryNum + ">>>拦截器-进入循环：response:" + String.valueOf(originResponse));
        }
        return originResponse;
    }

    private Response doRequest(Chain chain, Request request, boolean last) throws IOException {
        logE(">>>拦截器-开始请求");
        final Runnable runnable = () -> {
            logE("取消网络请求");
            chain.call().cancel();
        };
        logE("开启超时拦截");
        if (last) {
            handler.postDelayed(runnable, delayMillis);//计时
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception ex) {
            //报错
            logE(">>>拦截器-响应异常：" + ex.getMessage());
            // The last attempt's exception is the call's result. Before it, an exception becomes
            // null so the loop above treats it as a failed attempt.
            if (last) {
                throw ex;
            }
            response = null;
        } finally {
            logE("removeCallbacksAndMessages");
            // Removed so a finished attempt is not cancelled later by a stale timer.
            handler.removeCallbacks(runnable);
        }
        return response;
    }

    /**
     * 按照索引顺序从小到大切换请求地址
     */
    private String switchServer(String oldUrl, int lastServerIndex, int currentServerIndex) {
        String newSwitchUrl = oldUrl;
        if (currentServerIndex < allBaseUrls.length || lastServerIndex < allBaseUrls.length) {
            //用下一个地址换掉原来的
            newSwitchUrl = newSwitchUrl.replace(allBaseUrls[lastServerIndex], allBaseUrls[currentServerIndex]);
        }
        return newSwitchUrl;
    }

    private void logE(String  msg) {
    }

}
