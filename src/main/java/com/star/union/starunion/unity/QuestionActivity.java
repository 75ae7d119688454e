package com.star.union.starunion.unity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.star.union.network.StarUnionSDK;
import com.star.union.network.plugin.interfaces.QuestionListener;

/**
 * The survey page. Its script reaches the SDK as window.StarUnion: getQuestionJson() gives it the
 * game's survey data, and done() says the survey is finished, which reaches the QuestionListener
 * with the survey's id and closes the page.
 */
public class QuestionActivity extends Activity {
    public static final String BRIDGE = "StarUnion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    public class Bridge {
        @JavascriptInterface
        public String getQuestionJson() {
            return getIntent().getStringExtra("question_json");
        }

        @JavascriptInterface
        public void done() {
            runOnUiThread(() -> {
                QuestionListener listener = StarUnionSDK.getInstance().getQuestionListener();
                if (listener != null) {
                    listener.onQue(getIntent().getStringExtra("question_id"));
                }
                finish();
            });
        }
    }
}
