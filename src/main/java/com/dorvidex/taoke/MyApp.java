/*
 * Starts the application. onCreate first reads whether the build is debuggable. It then sets up,
 * in order: logging, the utility libraries, the HTTP client, sharing, instant messaging, deep-link
 * handling, push, crash collection, a timeout fix and the floating playback window. The static
 * debug flag is written first because KLog, Umeng, LinkedME, JPush, OkGo and crash reporting all
 * read it through isDebug(). Last, a lifecycle callback is registered. It uses BGPlayWindowUtils
 * to show a floating window when a logged-in user comes back to a qualifying activity and to hide
 * it when the app goes to the background. That logic is driven by the isForeground field, which
 * initWindow also writes.
 */
package com.dorvidex.taoke;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.constanct.YxsConstantUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.microquation.linkedme.android.LinkedME;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.vondear.rxtools.RxCrashTool;
import com.vondear.rxtools.RxTool;
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity;
import com.dorvidex.taoke.ui.act.SplashTKActivity;
import com.dorvidex.taoke.ui.act.linkpage.MiddleTKActivity;
import com.dorvidex.taoke.utils.CrashCollectTKHandler;
import com.dorvidex.taoke.utils.FunctionTKUtils;
import com.dorvidex.taoke.ui.act.user.LoginTKActivity;
import com.dorvidex.taoke.utils.ali.background.BGPlayWindowUtils;
import com.dorvidex.taoke.ui.act.live.LivePlayTKActivity;
import com.dorvidex.taoke.utils.data.GetDataTKUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends MultiDexApplication {
    /**
     * Set once in onCreate. Until then it keeps Java's default of false, so a call to isDebug()
     * made earlier reports a non-debuggable build.
     */
    private static boolean debug;
    /**
     * tag
     */
    private static final String tag = "YXSApplication";



    /**
     * IM聊天id
     */
    private static final int TIMID = 1400226584;
    private static final String UM_ID = "YOUR_UMENG_APP_KEY";


    @Override
    public void onCreate() {
        super.onCreate();
        //MultiDex主DexApp, 需在BaseApp初始化前执行
        MultiDex.install(this);


        // FLAG_DEBUGGABLE is a single bit of the manifest flags, and masking it gives a non-zero
        // result only for a debuggable build. A debuggable variant therefore yields true and any
        // other build yields false.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ///日志,如果为调试包，开启调试
        KLog.init(isDebug());
        //self Yxs Xrc
        initRxAndYxs();
        //网络请求库
        initOkGo();
        //友盟分享
        initUM();
        //IM聊天
        initTim();
        //口令解析
        initLinkPage();
        //极光推送
        initJPush();
        //崩溃收集
        initCrash();
        //解决超时异常
        YxsUtils.fixTimeoutException();

        //悬浮窗
        initWindow();
        // Registered last, after initWindow has set isForeground, so the first onActivityStarted
        // sees the value derived from the preference.
        MyApp.this.registerActivityLifecycleCallbacks(lifecycleCallbacks);


    }

    /**
     * Initialises the shared utility libraries with this context. The crash tool is pointed at
     * YxsConstantUtils.ErrorLog_Path.
     */
    private void initRxAndYxs() {
        BaseUtils.init(this);
        RxTool.init(this);
        RxCrashTool.init(YxsConstantUtils.ErrorLog_Path);
    }

    /**
     * 初始化TIM
     */
    private void initTim() {
        //初始化IM SDK
        TIMSdkConfig config = new TIMSdkConfig(TIMID);
        // The IM SDK is started with TIMID before TUIKit. TUIKit then gets its own TIMSdkConfig
        // built from the same id, so both use one app id.
        TIMManager.getInstance().init(this, config);

        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(TIMID));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(this, TIMID, configs);

        // userConfig is an instance field, initialised when the Application object is constructed,
        // so it already holds its listeners here. Wrapping it in TIMUserConfigMsgExt switches on
        // auto-report before it is handed to the manager.
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig).enableAutoReport(true);
        TIMManager.getInstance().setUserConfig(ext);
    }

    /**
     * Listeners for the IM session. A forced offline triggers a login check and an expired
     * signature triggers a fresh IM login. Connection, group and refresh events are only logged.
     */
    TIMUserConfig userConfig = new TIMUserConfig()
            .setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    KLog.i(tag, "onForceOffline");
                    FunctionTKUtils.INSTANCE.checkLogin();
                }

                @Override
                public void onUserSigExpired() {
                    KLog.i(tag, "onUserSigExpired");
                    GetDataTKUtils.INSTANCE.loginTIM();
                }
            })
            .setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                    KLog.i(tag, "onConnected");
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    KLog.i(tag, "onDisconnected");
                    //net work error
                }

                @Override
                public void onWifiNeedAuth(String name) {
                    KLog.i(tag, "onWifiNeedAuth");
                }
            })
            .setGroupEventListener(new TIMGroupEventListener() {
                @Override
                public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                    KLog.i(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                }
            })
            .setRefreshListener(new TIMRefreshListener() {
                @Override
                public void onRefresh() {
                    KLog.i(tag, "onRefresh");
                }

                @Override
                public void onRefreshConversation(List<TIMConversation> conversations) {
                    KLog.i(tag, "onRefreshConversation, conversation size: " + conversations.size());
                }
            });

    /**
     * 友盟
     */
    private void initUM() {
        // Umeng logging follows the debug flag. The WeChat id and secret are read from
        // FunctionTKUtils rather than set here.
        UMConfigure.init(this, UM_ID, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(isDebug());
        //初始化微信参数
        PlatformConfig.setWeixin(FunctionTKUtils.INSTANCE.getWeChatID(), FunctionTKUtils.INSTANCE.getWeChatSecret());



    }
    /**
     * 口令
     */
    private void initLinkPage() {
        //LinkedME初始化
        LinkedME.getInstance(this, "YOUR_LINKEDME_KEY");
        //调试模式
        if (isDebug()) {
            LinkedME.getInstance().setDebug();
        }
        // The getInstance call that takes a context runs first, and the no-argument calls below
        // act on that same instance. Links are then routed to MiddleTKActivity, which is passed by
        // its full class name.
        LinkedME.getInstance().setImmediate(true);


        //注册处理跳转的activity的全名
        LinkedME.getInstance().setHandleActivity(MiddleTKActivity.class.getName());
    }


    /**
     * 极光
     */
    private void initJPush() {
        JPushInterface.setDebugMode(isDebug());
        JPushInterface.init(this);
    }

    /**
     * 崩溃收集
     */
    private void initCrash() {
        // Bugly is started only for non-debuggable builds, so the debug value passed to it is
        // always false there. The local crash handler below is installed in both cases.
        if (!isDebug()) {
            //Bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);
        }
        //崩溃保存SD卡
        CrashCollectTKHandler.Companion.getInstance().init(this);
    }
    /**
     * Debuggable builds use OkGo's default client. Other builds go through BanLog, which adds
     * 90-second timeouts and a logging interceptor that prints nothing, so timeout behaviour
     * differs between the two.
     */
    private void initOkGo() {
        if (!isDebug()) {
            BanLog();
        } else {
            OkGo.getInstance().init(this);
        }

    }





    public void BanLog() {
        //禁用日志 打包 release 把这段代码调用
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);        //log打印级别，决定了log显示的详细程度
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        // 90000 ms is 90 seconds, applied to each of read, write and connect.
        builder.readTimeout(90000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(90000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(90000, TimeUnit.MILLISECONDS);
        //通过builder构建出okhttpclient对象，并对okgo进行配置
        OkGo.getInstance().init(this)//必须调用初始化
                .setOkHttpClient(builder.build());

    }

    /**
     * 悬浮窗
     */
    public void initWindow() {
        // Reads the is_show_window preference, which is false when unset. If it is true,
        // isForeground starts false, so the first qualifying onActivityStarted shows the window.
        // If it is false, isForeground stays true and no window appears until the app has been in
        // the background.
        isForeground = !YxsSpUtils.INSTANCE.getBoolean("is_show_window", false);
    }

    /**
     * Shared by initWindow and both lifecycle callbacks. This initialiser runs when the object is
     * constructed, and initWindow overwrites it in onCreate.
     */
    private boolean isForeground = true;//默认在前台

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            KLog.e("yxs", activity.getClass().getName() + "-OnStart：" + isForeground + "===" + YxsSpUtils.INSTANCE.getBoolean("is_show_window", false));
            // The window never appears over the splash, login, live play and ALiPlay activities.
            // They are excluded by exact class name, so a subclass of any of them has a different
            // name and is not excluded.
            if (!activity.getClass().getName().equals(SplashTKActivity.class.getName()) &&
                    !activity.getClass().getName().equals(LoginTKActivity.class.getName()) &&
                    !activity.getClass().getName().equals(LivePlayTKActivity.class.getName()) &&
                    !activity.getClass().getName().equals(ALiPlayTKActivity.class.getName())) {
                //程序切换到前台
                if (FunctionTKUtils.INSTANCE.isLogin()) {
                    // Shows the window when returning from the background, that is when
                    // isForeground is false, or at every start while the preference is on. Example
                    // with the preference off: a stop that leaves the app hidden sets false, and
                    // the next start here shows the window and sets true. Later starts inside the
                    // app then do not show it again.
                    if (!isForeground || YxsSpUtils.INSTANCE.getBoolean("is_show_window", false)) {
                        //显示悬浮窗
                        BGPlayWindowUtils.getInstance(activity).applicationShow();
                        isForeground = true;
                    }
                }

            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Recomputed on every stop instead of being counted. A stop caused by moving between
            // the app's own activities leaves it true whenever isAppOnForeground still reports the
            // app in front, so only a real move to the background hides the window.
            isForeground = YxsUtils.isAppOnForeground(activity);
            if (!isForeground) {
                //程序切换到后台
                BGPlayWindowUtils.getInstance(activity).hide();
            }
            KLog.e("yxs", activity.getClass().getName() + "-OnStop：" + isForeground);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    public static boolean isDebug() {
        return debug;
    }
}
