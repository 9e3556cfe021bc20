/*
 * Builds form-encoded OkGo POST requests. Both public overloads create the request, and the first
 * also tags it with the Context; both then pass it to one private helper. That helper copies every
 * map entry into the form fields and appends the caller's signature last. It then executes the
 * request asynchronously, delivering the response to the given callback.
 */
package com.example.baseutils.network;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

/**
 * OkGo 请求统一入口：表单 POST，参数 + 签名（字段 sign）
 */
public class MyOkGoUtils {

    private static MyOkGoUtils mOkGoUtils;

    public static MyOkGoUtils getInstance() {
        if (mOkGoUtils == null) {
            synchronized (MyOkGoUtils.class) {
                if (mOkGoUtils == null) {
                    mOkGoUtils = new MyOkGoUtils();
                }
            }
        }
        return mOkGoUtils;
    }

    /**
     * POST 请求，以 context 作为 tag，可用 OkGo.getInstance().cancelTag(context) 取消
     */
    public void postloadData(Context context, String url, Map<String, String> params, String sign, MyStringCallBack callBack) {
        post(OkGo.<String>post(url).tag(context), params, sign, callBack);
    }

    public void postloadData(String url, Map<String, String> params, String sign, MyStringCallBack callBack) {
        post(OkGo.<String>post(url), params, sign, callBack);
    }

    private void post(PostRequest<String> request, Map<String, String> params, String sign, MyStringCallBack callBack) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.params(entry.getKey(), entry.getValue());
        }
        request.params("sign", sign).execute(callBack);
    }
}
