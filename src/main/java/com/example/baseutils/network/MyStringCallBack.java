/*
 * Wraps OkGo string callbacks so that subclasses get a single success(String) call. Reply bodies
 * are logged, two server messages become an error toast instead, and failed requests pass a fixed
 * fallback text.
 */
package com.example.baseutils.network;

import com.example.baseutils.R;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;

/**
 * OkGo自定义回调类型方便统一管理
 */
public abstract class MyStringCallBack extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        KLog.e("netback", "返回数据：" + response.body());
        // When the message equals either text, a toast is shown and success is skipped entirely.
        if (YxsUtils.getMessage(response.body()).equals("请求超时") ||
                YxsUtils.getMessage(response.body()).equals("请求不合法")) {
            RxToast.error(UIUtils.getString(R.string.Time_error));
        } else {
            success(response.body());
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        KLog.e("yxs", "网络请求失败错误信息：" + response.body());
        if (response.body() != null) {
            RxToast.error(UIUtils.getString(R.string.Operation_error));
        }
        // success is called on every error with the Service_ReturnNull string, so subclasses must
        // compare against that text to tell a failure from a reply.
        success(UIUtils.getString(R.string.Service_ReturnNull));

    }

    public abstract void success(String result);


}
