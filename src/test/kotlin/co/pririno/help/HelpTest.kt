/*
 * Robolectric tests of the me tab's menu rows and the screens they open. Tests run logged out
 * unless they log in through AccountTest's helpers. meTab builds the home activity and selects the
 * me item, and row builds the adapter's view for one NavTarget so it can be clicked without laying
 * out the list. Several tests read the stub server's state to check what the app sent or what it
 * should show.
 */
package co.pririno.help

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.pririno.subscribe.SubscribeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.readerui.FeatureIds
import life.readerui.ItemIds
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.common.model.SessionState
import life.tti.readerui.Adapter.NavTarget
import life.tti.readerui.Adapter.TabModeAdapter
import life.tti.readerui.activity.AccountTest.Companion.login
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.LoginActivity
import life.tti.readerui.view.MyInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The me-tab menu and what it opens: subscriptions, what's new, share the app, help, feedback, fix network. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {
    companion object {
        /**
         * Reads TestBackend.server once before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    private val state get() = TestBackend.server.state

    @Before
    fun loggedOut() = SessionState.resetFields()

    // The me tab, opened while logged out (see ProfileTest.meTab).
    private fun meTab(): Pair<EndaohomeActivity, MyInfoFragment> {
        val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNav)!!.selectedItemId = ViewIds.navMyInfo
        // Idling lets the navigation switch happen before currentFragment is cast to
        // MyInfoFragment.
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.currentFragment as MyInfoFragment
    }

    private fun row(me: MyInfoFragment, target: NavTarget): View =
        me.adapter.getView((0 until me.adapter.count).first { me.adapter.getItem(it) == target }, null, me.listView)

    private fun logIn() {
        val screen = login("reader@example.com", "password")
        // The login screen finishes once the login succeeds, so later steps run signed in.
        waitFor { screen.isFinishing }
    }

    @Test
    fun meMenuListsItsRowsAndAsksForLoginBeforeSubscriptions() {
        val (home, me) = meTab()
        val labels = (0 until me.adapter.count).map { me.adapter.getView(it, null, me.listView).findViewById<TextView>(ItemIds.row_label).text.toString() }
        // Row labels must be the descRes strings of the visible tabs, in the same order.
        assertEquals(TabModeAdapter.getVisibleTabs().map { home.getString(it.descRes) }, labels)
        // Logged out, the subscription row starts LoginActivity for a result instead of the
        // subscription screen.
        row(me, NavTarget.SubscribeTarget).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
        // The help row needs no login and opens HelpActivity directly.
        row(me, NavTarget.HelpTarget).performClick()
        assertEquals(HelpActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun subscriptionsListTheReadersRentalPlans() {
        val (home, me) = meTab()
        // Logging in after the me tab is built means the same row now starts the subscription
        // screen.
        logIn()
        row(me, NavTarget.SubscribeTarget).performClick()
        // Not attached to a window: a row's status colours are hidden text (Color.parseColor("") throws when bound).
        val subs = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(home).nextStartedActivity).create().start().get()
        waitFor { subs.items.isNotEmpty() }
        // Expects this user's rentals in server order; user(...)!! fails the test if the account
        // is missing.
        val mine = state.rentals.filter { it.userId == state.user("reader@example.com")!!.userId }.map { it.orderNum }
        assertEquals(mine, subs.items.map { it.orderNum })
    }

    @Test
    fun whatsNewStoresWhenItWasSeenSoTheBadgeGoes() {
        val (home, me) = meTab()
        row(me, NavTarget.NewestTarget).performClick()
        // Opening the page is what stores the time it was seen.
        Robolectric.buildActivity(NewestActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        // The badge reads the time the page stored (under hidden names that a boolean setting also uses, so it
        // can be read only after this page wrote it) against the server's latestNoticeTime, read at start.
        EndaohomeActivity.latestNoticeTime = state.devotionUpdatedAt
        try {
            assertEquals(View.INVISIBLE, row(me, NavTarget.NewestTarget).findViewById<ImageView>(ItemIds.row_icon_end).visibility)
            // A notice one minute ahead of the clock, so it is newer than any time the page could
            // have stored.
            EndaohomeActivity.latestNoticeTime = System.currentTimeMillis() + 60_000 // a newer notice
            assertEquals(View.VISIBLE, row(me, NavTarget.NewestTarget).findViewById<ImageView>(ItemIds.row_icon_end).visibility)
        } finally {
            // latestNoticeTime is shared across tests, so it is reset even when an assertion
            // fails.
            EndaohomeActivity.latestNoticeTime = 0L
        }
    }

    @Test
    fun shareAppShowsTheAppPoster() {
        val (home, me) = meTab()
        row(me, NavTarget.ShareAppTarget).performClick()
        val share = Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The ImageView with id back_button holds the poster, and sameAs compares it pixel by
        // pixel with getLocaleDrawable's bitmap.
        val poster = share.findViewById<ImageView>(ItemIds.back_button).drawable as BitmapDrawable
        assertTrue(poster.bitmap.sameAs(share.getLocaleDrawable().bitmap))
    }

    @Test
    fun helpOpensFeedbackWhichRefusesEmptyTextAndSendsText() {
        // Feedback is sent for a logged-in user, and its email is checked later.
        logIn()
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(ItemIds.feedbackButton).performClick()
        val fb = Robolectric.buildActivity(FeedBackActivity::class.java, shadowOf(help).nextStartedActivity).setup().get()
        // Records the feedback count, so the empty submit can be shown to add nothing.
        val sent = state.feedback.size

        shadowOf(fb).clickMenuItem(ItemIds.action_submit)
        // Empty text brings up a dialog with the empty_content message instead of sending
        // anything.
        assertEquals(fb.getString(ResIdsString.empty_content), ShadowDialog.getLatestDialog().findViewById<TextView>(FeatureIds.messageView).text.toString())
        assertEquals(sent, state.feedback.size)

        fb.findViewById<TextView>(ItemIds.edit_input).text = "Please add more books."
        shadowOf(fb).clickMenuItem(ItemIds.action_submit)
        // The screen finishes after a successful send.
        waitFor { fb.isFinishing }
        // The last server entry carries the typed text and the logged-in user's email.
        assertEquals("Please add more books.", state.feedback.last().content)
        assertEquals("reader@example.com", state.feedback.last().email)
        assertEquals(fb.getString(ResIdsString.submit_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun helpMenuOpensFixNetwork() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // The fixNetwork menu item starts FixNetworkActivity directly.
        shadowOf(help).clickMenuItem(ItemIds.fixNetwork)
        assertEquals(FixNetworkActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)
    }
}
