package life.tti.readerui.spirituality

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.binding.AudioPlayerBinding
import co.pririno.model.DevotionPlan
import co.pririno.model.ReaderDbUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import life.readerui.FeatureIds
import life.readerui.R
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.DevotionActivity
import life.tti.readerui.activity.DialogHelper
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.SpiritualIntroActivity
import life.tti.readerui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DevotionTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
        const val EMAIL = "other@example.com"
        const val BOOK = 201

        fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

        fun serverPlan() = TestBackend.server.state.users.values.first { it.email == EMAIL }.plans[BOOK]?.takeIf { it.deleted == 0 }

        /** The texts of the app's message dialogs (its own layout or the platform's) now showing, newest first. */
        fun shownMessages(): List<String> = ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }
            .mapNotNull { (it.findViewById<TextView>(FeatureIds.messageView) ?: it.findViewById(android.R.id.message))?.text?.toString() }

        var homeScreen: ActivityController<EndaohomeActivity>? = null

        /**
         * The home screen on its spiritual tab, signed in, with the catalogue stored and no plan of the devotion book on
         * the server or in the app. Home opens before signing in: once signed in, a Boolean under the hidden (empty) key of the
         * hidden-named settings file makes the shelf guide's getInt (BookshelfGuideController.kt:24) throw.
         */
        fun signedInHome(): EndaohomeActivity {
            SessionState.resetFields()
            TestBackend.server.state.users.values.first { it.email == EMAIL }.plans.remove(BOOK)
            // The start screen's refresh waits on a network check that asks getSystemService for a hidden name (null): run its step.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
            runBlocking(Dispatchers.IO) { splash.updateDevotionBooks {} }
            homeScreen = Robolectric.buildActivity(EndaohomeActivity::class.java).setup()
            val home = homeScreen!!.get()
            io { ReaderDbUtils.getPririnoDB(home).favoriteDao().deletePlan(BOOK) }   // the app's database outlives a test
            AccountTest.login(EMAIL, "password")
            waitFor { SessionState.isLoggedIn }
            home.findViewById<BottomNavigationView>(ViewIds.bottomNav)!!.selectedItemId = ViewIds.navSpiritual
            waitFor { true }
            return home
        }

        /** The spiritual tab's [page] (0 my plans, 1 all devotions). */
        inline fun <reified F> EndaohomeActivity.spiritualPage(page: Int): F {
            spiritualFragment.binding.tabs.getTabAt(page)!!.view.performClick()
            var f: F? = null
            waitFor { f = spiritualFragment.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull(); f != null }
            return f!!
        }

        /** Joins the plan from the devotion's intro page (opened from the catalogue); returns the intro screen. */
        fun EndaohomeActivity.joinFromIntro(): SpiritualIntroActivity {
            val all = spiritualPage<AllSpiritualFragment>(1)
            waitFor { all.binding.listView.adapter.count > 0 }
            all.binding.listView.performItemClick(null, 0, 0)
            return joinOnIntro(shadowOf(this).nextStartedActivity)
        }

        /** Joins the plan with the "add plan" button of the intro page [started] for the devotion book. */
        fun joinOnIntro(started: Intent): SpiritualIntroActivity {
            val intro = Robolectric.buildActivity(SpiritualIntroActivity::class.java, started).setup().get()
            waitFor { intro.binding.titleText.text.isNotEmpty() }
            intro.binding.actionButton.performClick()
            waitFor { intro.getString(R.string.added_message) in shownMessages() }
            return intro
        }
    }

    @Before
    fun signedOut() = SessionState.resetFields()

    // The home screen syncs plans every 5 s until it is destroyed: stop it before the next test resets the server's plan.
    @After
    fun closeHome() { homeScreen?.pause()?.stop()?.destroy(); homeScreen = null }

    @Test
    fun aPlanDayAfterTheClockGoesBackIsStillItsOwnDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val start = Calendar.getInstance().apply { clear(); set(2026, Calendar.OCTOBER, 31) }
            val day = Calendar.getInstance().apply { time = DialogHelper.getDateForDay(DevotionPlan(BOOK, "", EMAIL, start.timeInMillis), 2) }
            assertEquals(listOf(Calendar.NOVEMBER, 2, 0), listOf(day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun introPageAddsPlan() {
        val intro = signedInHome().joinFromIntro()
        assertEquals("A Daily Walk", intro.binding.titleText.text.toString())
        assertEquals(intro.getString(R.string.added_label), intro.binding.actionButton.text.toString())
        assertFalse(intro.binding.actionButton.isEnabled)
        assertNotNull(serverPlan())
    }

    @Test
    fun myPlansListJoinedPlanAndOpenReader() {
        val home = signedInHome()
        home.joinFromIntro()
        val mine = home.spiritualPage<MySpiritualListFragment>(0)
        waitFor { mine.binding.listView.adapter.count == 1 }
        assertEquals("A Daily Walk", mine.items[0].book.name)
        mine.binding.listView.performItemClick(null, 0, 0)
        assertEquals(DevotionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun finishedPlanRestartsFromMyPlans() {
        val home = signedInHome()
        val intro = home.joinFromIntro()
        val weekAgo = serverPlan()!!.startFrom - 8 * 86_400_000L   // the book has 7 days: the plan is over
        serverPlan()!!.startFrom = weekAgo
        val dao = ReaderDbUtils.getPririnoDB(intro).favoriteDao()
        io { dao.insertPlan(dao.getPlan(EMAIL, BOOK)!!.apply { startFrom = weekAgo }) }
        val list = home.spiritualPage<MySpiritualListFragment>(0).binding.listView
        waitFor { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list).tag as AudioPlayerBinding
        assertEquals(View.VISIBLE, row.button.visibility)
        row.button.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { io { dao.getPlan(EMAIL, BOOK)!! }.startFrom > weekAgo }
        assertEquals(serverPlan()!!.startFrom, io { dao.getPlan(EMAIL, BOOK)!! }.startFrom)
    }
}
