// Stand-in for OkGo 3 (not served here): base request; the call goes through OkHttp and the
// callback runs on the Android main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** A null value is left out, as OkGo does. */
    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Method, url and body of the OkHttp request. */
    protected abstract okhttp3.Request.Builder newRequest();

    // Unlike OkGo, this never calls the callback's onStart or onFinish; only onSuccess or onError
    // runs.
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = newRequest().headers(headers.build()).tag(tag).build();
        } catch (IllegalArgumentException e) { // bad url
            deliver(() -> callback.onError(new Response<T>(null)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure reaches onError as a null body alone; no exception or raw response
                // is passed, unlike OkGo's Response.
                deliver(() -> callback.onError(new Response<T>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T body = callback.convertResponse(response);
                    deliver(() -> callback.onSuccess(new Response<>(body)));
                } catch (Throwable e) {
                    deliver(() -> callback.onError(new Response<T>(null)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
