// Stand-in for OkGo 3 (not served here): logs request and response lines via android.util.Log
// unless the level is NONE.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final String tag;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any level but NONE logs just these two lines, with no headers or body.
        if (level == Level.NONE) return chain.proceed(request);
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
