package life.tti.readerui.library

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import life.readerui.StringRes
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }

        fun waitFor(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) // lets frames (layout passes) run
                if (done()) return
                Thread.sleep(25)
            }
        }

        // The screens' Compose content, read through its semantics (no compose test rule: the home screen's asset
        // import in other test classes leaves uncaught coroutine errors that such a rule reports here).
        fun composeRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

        // The host draws no frames: what Compose lays out in the draw pass (changes inside a pager's page) is laid out
        // here before reading, as compose-ui-test does; the work that posts runs too, so no test ends with it queued
        // (Compose's static main dispatcher would then stall the next test).
        @OptIn(ExperimentalComposeUiApi::class)
        fun nodes(a: Activity, merged: Boolean): List<SemanticsNode> {
            val root = composeRoot(a.window.decorView) ?: return emptyList()
            root.measureAndLayoutForTest()
            shadowOf(Looper.getMainLooper()).idle()
            val owner = root.semanticsOwner
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            return all(if (merged) owner.rootSemanticsNode else owner.unmergedRootSemanticsNode)
        }

        fun texts(n: SemanticsNode) = n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

        fun shown(a: Activity, text: String) = nodes(a, false).any { text in texts(it) }

        fun click(a: Activity, text: String) {
            val node = nodes(a, true).firstOrNull { SemanticsActions.OnClick in it.config && text in texts(it) }
                ?: throw AssertionError("no clickable \"$text\" in " + nodes(a, true).map { texts(it) to (SemanticsActions.OnClick in it.config) })
            node.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun loginAsReader() {
            val login = Robolectric.buildActivity(LoginActivity::class.java).create().start().resume().get()
            login.binding.emailInput.setText("reader@example.com")
            login.binding.passwordInput.setText("password")
            login.binding.loginButton.performClick()
            waitFor { login.isFinishing }
            assertTrue(SessionState.isLoggedIn)
        }
    }

    // Nobody is signed in at the start (the session object outlives tests that sign in).
    @Before
    fun signedOut() = SessionState.resetFields()

    @Test
    fun myLibrariesListServerLibraryAndOpenItsCatalogue() {
        loginAsReader()
        // MyLibraryActivity has no launcher in the app; it is started as its own screen.
        val mine = Robolectric.buildActivity(MyLibraryActivity::class.java).setup().get()
        val lib = TestBackend.server.state.libraries.values.single()
        waitFor { shown(mine, lib.name) }
        assertTrue(shown(mine, lib.name))
        assertTrue(shown(mine, mine.getString(StringRes.maxBorrowBooks, lib.maxBorrowBooks)))

        click(mine, mine.getString(StringRes.libraryBooks))
        val next = shadowOf(mine).nextStartedActivity
        assertEquals(LibraryBooksActivity::class.java.name, next.component!!.className)
        val books = Robolectric.buildActivity(LibraryBooksActivity::class.java, next).setup().get()
        waitFor { shown(books, lib.categories.first().en) }
        // the catalogue's category bar holds the library's categories
        lib.categories.forEach { assertTrue(it.en, shown(books, it.en)) }
        // the booklists tab loads the library's booklists when it is chosen
        click(books, books.getString(StringRes.libraryTabBooklists))
        waitFor { shown(books, "New arrivals") }
        books.finish()
    }
}
