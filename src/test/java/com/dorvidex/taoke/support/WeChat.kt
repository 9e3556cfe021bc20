package com.dorvidex.taoke.support

import android.content.Intent
import android.os.Bundle
import com.dorvidex.taoke.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The WeChat app is present on the device (the SDK and the share stand-in look it up by package). */
fun installWeChat() {
    val pkg = android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" }
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(pkg)
}

/** The WeChat app's part: it starts WXEntryActivity with the answer as the served SDK's handleIntent reads it. */
fun weChatAnswers(resp: SendAuth.Resp): WXEntryActivity {
    val extras = Bundle()
    resp.toBundle(extras)
    val content = "weixin://sendresp?appid=wx"
    val sdkVersion = 0x27000D00
    val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdkVersion)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
    return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
}
