package com.star.union.network;

import com.star.union.network.interceptor.RetryAndChangeUrlInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the HTTP client and the form POSTs the SDK sends to its servers.
 */
public class BuildRequest {
    /**
     * A request whose tag contains this is sent to the first server only, never switched to
     * another one (order verification must not be answered twice).
     */
    public static final String tagDisablingRouteSwitchover = "disablingRouteSwitchover";

    /** A client that switches to the next of baseUrls when the first one fails. */
    public static OkHttpClient client(String[] baseUrls) {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new RetryAndChangeUrlInterceptor(baseUrls[0], baseUrls))
                .build();
    }

    /** Posts the form to url and returns the reply's body; tag may be null. */
    public static String post(OkHttpClient client, String url, Map<String, String> form, Object tag) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).tag(tag).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
