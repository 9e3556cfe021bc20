package com.dorvidex.taoke.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.act.GuideTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.home.TabClassificationSortTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.example.baseutils.utils.YxsSpUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.net.Socket
import java.time.Duration

/**
 * The start (not a test; Surefire does not run it): `mvn -B -ntp -Plaunch -DskipTests test`.
 * Does the host's part: starts the backend stand-in on port 8089 unless it already runs, points
 * `base_url` at it, grants the permissions the user would grant, starts the manifest's LAUNCHER
 * activity under the real MyApp, lets the app's own flow go on from the splash, and prints the view
 * tree and saves a PNG of each screen it reaches. Where a first run waits for the user (guide, login,
 * project choice), it taps what a new user taps to reach the home screen, then shows each main tab.
 * The full https addresses the code names reach the stand-in through the run's hosts file and trust store.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    private val outDir = File(System.getProperty("launcher.out", "target/launcher")).apply { mkdirs() }

    @Test
    fun launch() {
        val port = StubServer.DEFAULT_PORT
        if (runCatching { Socket("127.0.0.1", port).close() }.isFailure) StubServer.start(port)
        YxsSpUtils.putString("base_url", "http://127.0.0.1:$port/")

        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty())

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        var step = 1
        while (intent != null && step <= 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            println("== screen $step: ${cls.name}")
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            idle(6)
            val root = activity.window.decorView
            dump(root, 0)
            screenshot(root, "$step-${cls.simpleName}.png")
            intent = shadowOf(activity).nextStartedActivity
            if (intent == null) userTap(activity)?.let { tap ->
                println("== the user taps ${tap.javaClass.simpleName} ${runCatching { tap.resources.getResourceEntryName(tap.id) }.getOrDefault("")}")
                tap.performClick()
                idle(4)
                intent = shadowOf(activity).nextStartedActivity
            }
            if (activity is MainTKActivity) for (tab in listOf(R.id.Activity_Main_Rad_LivePlay, R.id.Activity_Main_Rad_QuestionBank, R.id.Activity_Main_Rad_My)) {
                activity.findViewById<RadioButton>(tab).performClick()
                idle(4)
                println("== tab ${activity.resources.getResourceEntryName(tab)}")
                dump(root, 0)
                screenshot(root, "$step-${activity.resources.getResourceEntryName(tab)}.png")
            }
            step++
        }
    }

    /** What a new user taps on a screen that waits for them: a guide page, "browse", the first project. */
    private fun userTap(activity: Activity): View? = when (activity) {
        is GuideTKActivity -> activity.findViewById<RecyclerView>(R.id.Act_Guide_Recy).getChildAt(0)
        is LoginTKActivity -> activity.findViewById(R.id.Act_Login_ToLook)
        is TabClassificationSortTKActivity -> (activity.findViewById<RecyclerView>(R.id.Act_TabSort_AllSubject).getChildAt(0) as? ViewGroup)
            ?.findViewById<RecyclerView>(R.id.Item_ChooseTab_Recycler)?.getChildAt(0)
        else -> null
    }

    private fun idle(seconds: Long) {
        repeat(seconds.toInt() * 4) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }

    private fun screenshot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(outDir, name)
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot ${png.absolutePath} ${bitmap.width}x${bitmap.height}")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + "${v.javaClass.simpleName} $id [${v.left},${v.top} ${v.width}x${v.height}]$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
