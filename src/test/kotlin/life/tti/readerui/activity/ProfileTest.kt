package life.tti.readerui.activity

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import life.readerui.FeatureIds
import life.readerui.ItemIds
import life.readerui.R
import life.readerui.TestBackend
import life.readerui.ViewIds
import life.tti.common.model.SessionState
import life.tti.readerui.Adapter.NavTarget
import life.tti.readerui.activity.AccountTest.Companion.login
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.view.MyFavoritesActivity
import life.tti.readerui.view.MyInfoFragment
import life.tti.readerui.view.MyNotesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    private val email = "other@example.com"
    /**
     * This is a getter, so each read looks the user up again in the server state and sees the
     * record as the app's requests left it. The !! fails the test if the seeded account is
     * missing.
     */
    private val user get() = TestBackend.server.state.user(email)!!

    /**
     * SessionState keeps its fields across tests in the same JVM. Resetting it here is what lets
     * meTab and the first click of the edit test see a logged-out user.
     */
    @Before
    fun loggedOut() { SessionState.resetFields() }

    /**
     * Logs in through AccountTest's helper and returns only once that LoginActivity is finishing,
     * after which the session counts as logged in.
     */
    private fun logIn() {
        val login = login(email, "password")
        waitFor { login.isFinishing }
    }

    /**
     * The me tab of a home screen opened while logged out: opened while logged in, the shelf tab's guide
     * check reads a preference that the asset importer wrote as a boolean (both names are hidden text).
     */
    private fun meTab(): Pair<EndaohomeActivity, MyInfoFragment> {
        val home = Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        // Selecting the me item swaps the shown fragment. The idle below lets any work that
        // selection posted run before currentFragment is read and cast.
        home.findViewById<BottomNavigationView>(ViewIds.bottomNav)!!.selectedItemId = ViewIds.navMyInfo
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.currentFragment as MyInfoFragment
    }

    @Test
    fun editProfileSavesNicknameGenderAndBirthday() {
        val (home, me) = meTab()
        // While logged out, tapping the code text must send the user to LoginActivity for a result
        // instead of opening the editor.
        me.onClick(me.binding.codeText)
        val toLogin = shadowOf(home).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, toLogin.intent.component!!.className)
        logIn()
        // After logIn the same tap starts the editor, and that intent is used to build
        // EditInfoActivity.
        me.binding.codeText.performClick()
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = edit.findViewById<ListView>(ItemIds.bookList)

        // The row view comes straight from the adapter and is clicked directly, because this
        // ListView is never laid out. Row 0 must start the nickname screen with request code 100.
        rows.adapter.getView(0, null, rows).performClick()
        val toNick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(100, toNick.requestCode)
        val nick = Robolectric.buildActivity(EditNicknameActivity::class.java, toNick.intent).setup().get()
        nick.findViewById<EditText>(ItemIds.searchInput).setText("Other Reader")
        save(nick)
        waitFor { nick.isFinishing }
        // RESULT_OK shows the editor gets a result, and the server's user name shows the value was
        // saved.
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        assertEquals("Other Reader", user.name)

        // Row 1 is the gender row, started with request code 101.
        rows.adapter.getView(1, null, rows).performClick()
        val toGender = shadowOf(edit).nextStartedActivityForResult
        assertEquals(101, toGender.requestCode)
        val gender = Robolectric.buildActivity(EditGenderActivity::class.java, toGender.intent).setup().get()
        val options = gender.findViewById<ListView>(ItemIds.chapterList)
        // Measuring and laying out the list gives it child views, so getChildAt(1) is not null.
        // Clicking position 1 must store sex value 2 on the server.
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        options.performItemClick(options.getChildAt(1), 1, 1)
        waitFor { gender.isFinishing }
        assertEquals(2, user.sex)

        // The row opens a date picker that needs a hidden system-service name; its result goes here.
        edit.submitBirthday("1990-05-17")
        // The save is polled until the server's birthday string equals the submitted one exactly.
        waitFor { user.birthday == "1990-05-17" }
    }

    @Test
    fun meTabHeaderOpensBooksNotesFavouritesAndGender() {
        val (home, me) = meTab()
        logIn()
        for ((view, page) in listOf(me.binding.layoutTop to MyBooksActivity::class, me.binding.layoutMiddle to MyNotesActivity::class,
                me.binding.layoutBottom to MyFavoritesActivity::class, me.binding.imageRight to EditGenderActivity::class)) {
            view.performClick()
            // Some header views start their page for a result and others start it plainly. The
            // for-result intent is tried first and the plain one otherwise. Each call takes the
            // intent off the shadow's queue, so the next loop step sees only its own page.
            assertEquals(page.java.name, (shadowOf(home).nextStartedActivityForResult?.intent ?: shadowOf(home).nextStartedActivity).component!!.className)
        }
    }

    private fun save(nick: EditNicknameActivity) {
        // Checks that the save item exists before triggering it, so a missing item fails here and
        // not as an unhandled performIdentifierAction.
        val menu = nick.findViewById<Toolbar>(ItemIds.toolbar)!!.menu
        assertTrue(menu.findItem(FeatureIds.action_save) != null)
        menu.performIdentifierAction(FeatureIds.action_save, 0)
    }

    @Test
    fun nicknameOverFourteenCharsIsRefused() {
        // Built with no intent and no login. Fifteen characters is one over the limit the test
        // name gives, so the screen must stay open and show a dialog.
        val nick = Robolectric.buildActivity(EditNicknameActivity::class.java).setup().get()
        nick.findViewById<EditText>(ItemIds.searchInput).setText("a".repeat(15))
        save(nick)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(nick.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun settingsOpensFromMeTabAndLogoutAsksToConfirm() {
        val (home, me) = meTab()
        logIn()
        // The settings row is found by its NavTarget rather than by a fixed position. first throws
        // if no row has that target.
        val settingsRow = (0 until me.adapter.count).first { me.adapter.getItem(it) == NavTarget.SettingsTarget }
        me.adapter.getView(settingsRow, null, me.listView).performClick()
        val toSettings = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, toSettings.component!!.className)
        // Created only, and the main looper is not run: its preference fragment looks its preferences up by
        // keys that are hidden text ("") and stops on the first one (the settings job can't go further).
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, toSettings).create().get()
        // The header text is the logout entry. Tapping it must only ask for confirmation, so the
        // session is still logged in at the end.
        settings.findViewById<TextView>(ItemIds.headerText).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        assertEquals(settings.getString(R.string.logout_confirm_message), AccountTest.dialogText())
        assertEquals(settings.getString(R.string.logout), confirm.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertTrue(SessionState.isLoggedIn)
    }

    // About is the settings screen's entry; that screen stops on its hidden preference keys before it shows
    // (ReaderSettingsFragment.kt:74), so the entry's intent is read from the screen's own preferences.
    @Test
    fun aboutShowsVersionAndOpensLegalPages() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // inflateFromResource builds the settings PreferenceScreen without any activity. single
        // fails if zero or several top-level entries have the About title.
        val entries = PreferenceManager(context).inflateFromResource(context, R.xml.settings_preferences, null)
        val toAbout = (0 until entries.preferenceCount).map { entries.getPreference(it) }.single { it.title == context.getString(R.string.about) }.intent
        val about = Robolectric.buildActivity(AboutActivity::class.java, toAbout).setup().get()
        assertEquals("1.0", AboutActivity.getVersionName(about))
        // The text view must show exactly what getShortVersion returns for this activity.
        assertEquals(AboutActivity.getShortVersion(about), about.findViewById<TextView>(ItemIds.readerPageDiscountView).text.toString())
        val docs = about.findViewById<ListView>(ItemIds.readerPageListView)
        // There are two legal documents, expected in this order: conditions first, then privacy.
        assertEquals(2, docs.adapter.count)
        for ((i, type) in listOf(HtmlDocType.Condition, HtmlDocType.Privacy).withIndex()) {
            docs.adapter.getView(i, null, docs).performClick()
            val next = shadowOf(about).nextStartedActivity
            assertEquals(SimpleInfoActivity::class.java.name, next.component!!.className)
            // The doc type is searched for among the values of all extras, so the test does not
            // depend on the extra's key.
            assertTrue(next.extras!!.keySet().map { next.extras!!.get(it) }.contains(type))
        }
    }
}
