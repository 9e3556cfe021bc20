package com.dorvidex.taoke.support

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import androidx.core.content.FileProvider
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.YxsSpUtils
import com.lzy.okgo.OkGo
import com.tencent.imsdk.TIMManager
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The backend stand-in for the tests: started once per JVM. `start()` also clears what one test
 * leaves behind in the app's process-wide state (the settings file and the activity stack, which
 * Robolectric does not reset between tests), and points `base_url` at the server before `Urls`
 * loads (it reads the setting once, when the class loads).
 */
object TestBackend {
    private var server: StubServer? = null
    private val http = OkHttpClient()
    private var lastClient: OkHttpClient? = null

    fun start(): StubServer {
        val s = server ?: StubServer.start(0).also { server = it }
        settlePreviousTest()
        val delegate = YxsSpUtils::class.java.getDeclaredField("spDelegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        ((delegate.get(YxsSpUtils) as Lazy<SharedPreferences>).value).edit().clear().commit()
        BaseUtils.mActivityList?.clear()
        YxsSpUtils.putString("base_url", s.baseUrl())
        YxsSpUtils.putBoolean("first_in", false)
        return s
    }

    /**
     * The previous test's screens stay alive (nothing destroys them): let its HTTP replies land and run
     * now, where a failure can't be blamed on this test, and drop its EventBus and IM listeners.
     */
    private fun settlePreviousTest() {
        lastClient?.dispatcher()?.let { d ->
            val end = System.currentTimeMillis() + 3000
            while (d.runningCallsCount() + d.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        }
        for (i in 0 until 50) if (runCatching { shadowOf(Looper.getMainLooper()).idle() }.isSuccess) break
        lastClient = OkGo.getInstance().okHttpClient
        BaseUtils.mActivityList?.forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
        for (name in listOf("listeners", "conversations")) {
            val f = TIMManager::class.java.getDeclaredField(name).apply { isAccessible = true }
            (f.get(TIMManager.getInstance()) as? MutableCollection<*>)?.clear()
                ?: (f.get(TIMManager.getInstance()) as MutableMap<*, *>).clear()
        }
        // FileProvider keeps the roots it found (under the previous test's storage folders) in a static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A direct form POST to the stand-in (for a test's set-up only); returns the body. */
    fun post(path: String, vararg params: Pair<String, String>): String {
        val form = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server!!.baseUrl() + path).post(form).build()
        return http.newCall(request).execute().use { it.body()!!.string() }
    }

    /** Registers the phone (with the SMS code the server issued) and logs it in through the app's own loginSuccess. */
    fun login(activity: Activity, phone: String = "13800000001", password: String = "abc12345"): String {
        post("sms/sendsms", "user_phone" to phone)
        post("user/userreg", "user_phone" to phone, "user_password" to password, "smscode" to server!!.smsCode(phone))
        val body = post("user/login", "user_phone" to phone, "user_password" to password)
        FunctionTKUtils.loginSuccess(activity, body)
        return body
    }

    /** Test-only: adds to the logged-in user's balance inside the backend stand-in (no endpoint can). */
    fun addBalance(amount: String) {
        val backend = server!!.javaClass.getDeclaredField("backend").apply { isAccessible = true }.get(server)
        val users = backend.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(backend) as Map<*, *>
        val user = users[YxsSpUtils.getString("user_ID")]!!
        val f = user.javaClass.getDeclaredField("balance").apply { isAccessible = true }
        f.set(user, (f.get(user) as java.math.BigDecimal).add(java.math.BigDecimal(amount)))
    }
}

/** Lets the main looper run (OkGo replies arrive from OkHttp's thread) until [done] holds or the time is up. */
fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}
