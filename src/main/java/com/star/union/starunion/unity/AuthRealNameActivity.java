package com.star.union.starunion.unity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.star.union.network.StarUnionSDK;
import com.star.union.network.listener.IElvaTorListener;

/**
 * The real-name verification page. The page closes itself through window.StarUnion.close(), or the
 * player leaves it; either way every listener gets closeAuthRealName(), but not when the page is
 * only recreated (the screen turned).
 */
public class AuthRealNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void close() {
                runOnUiThread(AuthRealNameActivity.this::finish);
            }
        }, QuestionActivity.BRIDGE);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("auth_real_name_url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            StarUnionSDK.getInstance().notifyListeners(IElvaTorListener::closeAuthRealName);
        }
    }
}
