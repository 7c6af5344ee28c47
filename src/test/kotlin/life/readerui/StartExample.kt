/*
 * Prints and pictures each screen a user reaches at launch. settle pumps the main looper in 50 ms
 * steps while sleeping as long in real time. texts walks the visible view tree, reading Compose
 * content through its semantics, and show prints those texts and draws the decor view into a PNG.
 * start builds the splash, settles, and follows the intent the splash started into the home
 * activity. It then selects each bottom-navigation tab in a fixed order, settling before each
 * show.
 */
package life.readerui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.time.Duration

/**
 * Starts the program the way a user does: the stub backend runs, the Application starts, the launcher
 * SplashActivity opens the home screen, and each home tab is selected in turn. Prints what each screen shows.
 * A PNG of each screen goes to target/start-example (or the folder -DstartExample.out names). Not part of `mvn test`; run it with `mvn -B -o test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    private val pngDir = File(System.getProperty("startExample.out", "target/start-example"))

    companion object {
        @BeforeClass @JvmStatic
        fun backend() { println("Stub backend at ${TestBackend.server.baseUrl}") }
    }

    // Runs the main looper for ms of app time, in real time too, so the answers of the stub backend come in.
    private fun settle(ms: Long = 1500) {
        // The step count rounds down: the default 1500 gives 30 steps, and 1220 would give 24,
        // dropping the 20 ms left over.
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun texts(v: View, out: MutableList<String>) {
        // Returning here skips a hidden view together with its whole subtree, since the recursion
        // below is never reached.
        if (!v.isShown) return
        // Compose hosts are read through their unmerged semantics tree; EditText is tested before
        // TextView because it is a TextView subclass, and it shows its text, else its hint, else
        // nothing, in brackets.
        when (v) {
            is ViewRootForTest -> composeTexts(v.semanticsOwner.unmergedRootSemanticsNode, out)
            is EditText -> out += "[" + (v.text?.toString()?.ifEmpty { null } ?: v.hint ?: "") + "]"
            is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }?.let { out += it }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    private fun composeTexts(node: SemanticsNode, out: MutableList<String>) {
        // Each node's Text entries are collected in tree order with blank ones skipped; the
        // unmerged tree keeps each node's text separate.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) out += it.text }
        node.children.forEach { composeTexts(it, out) }
    }

    private fun show(n: Int, activity: AppCompatActivity, tab: String? = null) {
        println()
        println("== Screen $n: ${activity.javaClass.simpleName}" + (tab?.let { ", tab $it" } ?: ""))
        val out = mutableListOf<String>()
        texts(activity.window.decorView, out)
        println("   texts: " + out.joinToString(" | ").ifEmpty { "(none)" })
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // yields a 1 by 1 picture.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are named by screen number and overwritten on each run; the folder is created if
        // it is missing.
        val png = File(pngDir.apply { mkdirs() }, "screen-$n.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: $png")
    }

    @Test
    fun start() {
        val splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = splashController.get()
        show(1, splash)

        settle(1200)  // the splash waits a second, then starts the home screen
        val next = shadowOf(splash).nextStartedActivity
        println("   next: ${next?.component?.className}, splash finishing: ${splash.isFinishing}")

        val home = Robolectric.buildActivity(EndaohomeActivity::class.java, next).setup().get()
        settle()
        val nav = home.findViewById<BottomNavigationView>(ViewIds.bottomNav)
        // Screens after the splash are numbered from 2, so the fifth tab, navDiscover, becomes
        // screen 6.
        val ids = listOf(ViewIds.navBookshelf, ViewIds.navHome, ViewIds.navSpiritual, ViewIds.navMyInfo, ViewIds.navDiscover)
        ids.forEachIndexed { i, id ->
            nav.selectedItemId = id
            settle()
            // The label joins the tab's menu title, its resource entry name and the class of the
            // fragment shown after the switch.
            val tab = "${nav.menu.findItem(id).title} (${home.resources.getResourceEntryName(id)}) -> ${home.currentFragment.javaClass.simpleName}"
            show(2 + i, home, tab)
        }
        println()
    }
}
