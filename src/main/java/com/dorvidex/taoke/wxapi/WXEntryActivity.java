/*
 * Receives results the WeChat SDK sends back to this app and turns them into toasts, log lines or
 * an EventBus event, then closes after each response. onCreate and onNewIntent both hand the
 * intent to the IWXAPI, which calls onResp with this activity as the handler. onResp switches on
 * the error code and then on the response type. For an OK response of type 1, the auth code is
 * checked against the last one stored in preferences, so each code is posted only once.
 */
package com.dorvidex.taoke.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.Bean.MessageTKEvent;
import com.dorvidex.taoke.utils.FunctionTKUtils;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Preference key that holds the last auth code posted to EventBus.
     */
    public static final String wx_code = "Wx_Code";

    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        api = WXAPIFactory.createWXAPI(this, FunctionTKUtils.INSTANCE.getWeChatID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the original
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored, and this path does not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                KLog.e("yxs", "微信登陆失败");
                // Carries an empty string, whereas the success path below posts the same event id
                // with the real code.
                MessageTKEvent messageEvent = new MessageTKEvent(6, "");
                EventBus.getDefault().post(messageEvent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Other response types get no toast.
                if (resp.getType() == 5) {
                    RxToast.info("取消支付");
                } else if (resp.getType() == 2) {
                    RxToast.info("取消分享");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == 5) {
                    KLog.e("yxs", "支付成功");
                } else if (resp.getType() == 2) {
                    KLog.e("yxs", "分享成功");
                } else if (resp.getType() == 1) {
                    SendAuth.Resp resp2 = (SendAuth.Resp) resp;
                    String code = resp2.code;
                    // Same code already handled: skip posting and just close
                    if (code.equals(YxsSpUtils.INSTANCE.getString(wx_code, ""))) {
                        WXEntryActivity.this.finish();
                        return;
                    }
                    KLog.e("yxs", "登录返回：" + code);
                    // Stored before posting, so a repeated delivery hits the check above and only
                    // closes; for example, a first "abc" is saved and posted, and a second "abc"
                    // matches and finishes.
                    YxsSpUtils.INSTANCE.putString(wx_code, code);
                    MessageTKEvent messageEvent2 = new MessageTKEvent(6, code);
                    EventBus.getDefault().post(messageEvent2);
                }
                break;
        }
        // Every other path reaches this, including error codes not listed.
        WXEntryActivity.this.finish();
    }
}
