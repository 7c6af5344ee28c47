/*
 * Builds the reader's shared services at startup and keeps the reader theme in step with the app's
 * night mode. onCreate wires Readium, the book database and the preferences DataStore into a
 * ReaderRepository, so the lateinit fields can be read only after it runs. applyTheme and
 * resolveTheme derive night mode the same way from ThemeSettings.
 */
package co.pririno.reader

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.text.IntentFactory
import co.pririno.model.PririnoDB
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import life.tti.common.model.SessionState
import org.readium.r2.lcp.service.LcpDrmConfig
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.preferences.Theme
import life.tti.readerui.activity.DialogHelper

open class ReaderApp : Application() {
    fun logout() {
        // Launched in a new main-thread scope; the call is skipped when getOrNull yields null.
        MainScope().launch {
            readium.lcpService.getOrNull()?.c()
        }
    }

    lateinit var readium: Readium
        private set

    lateinit var readerRepository: ReaderRepository
        private set

    /**
     * DataStore migrations, here PrefMigration, run before the store's data is first read.
     */
    private val navigatorPreferencesDelegate = preferencesDataStore(
        name = "navigator-preferences",
        produceMigrations = { listOf(PrefMigration(this)) }
    )
    private val Context.navigatorPreferences: DataStore<Preferences>
            by navigatorPreferencesDelegate

    lateinit var db: PririnoDB

    override fun onCreate() {
        super.onCreate()
        lcpDomain?.let { LcpDrmConfig.useDefaultDomain(it) }
        readium = Readium(this)
        db = PririnoDB.getInstance(this)
        // SessionState.email is read once here, so the repository keeps the value current at
        // startup.
        readerRepository = ReaderRepository(
            this,
            readium,
            db.bookDao(),
            SessionState.email,
            navigatorPreferences
        )
    }

    /**
     * Default domain handed to [LcpDrmConfig] on startup; null leaves it unchanged.
     */
    protected open val lcpDomain: String?
        get() = null

    /**
     * Switches the app's night mode to match [th] when they disagree, asking first when
     * night mode follows the system, then runs [act].
     */
    fun applyTheme(th: Theme, activity: Activity, act: () -> Unit) {
        val mode = ThemeSettings.getMode(this)
        // && binds tighter than ||, so this is true for mode "on", or for "auto" when the system
        // is dark; any other mode gives false.
        val nightModeOn = mode == "auto" && IntentFactory.isSystemDarkMode(this)
                || mode == "on"
        // LIGHT and SEPIA both count as not dark; for example, SEPIA under mode "on" is a mismatch
        // and gives newMode "off".
        val themeMismatch = (th == Theme.DARK) != nightModeOn
        val newMode = when (th) {
            Theme.LIGHT, Theme.SEPIA -> "off"
            Theme.DARK -> "on"
        }
        if (themeMismatch) {
            // Under "auto", act runs only if the user confirms the dialog.
            if (mode == "auto") {
                DialogHelper.showConfirm(
                    activity, R.string.system_attention,
                    R.string.system_attention_reason,
                    onConfirm = {
                        ThemeSettings.saveMode(this, newMode)
                        ThemeSettings.setRestartNeeded(true)
                        act()
                    }
                )
            } else {
                ThemeSettings.saveMode(this, newMode)
                ThemeSettings.setRestartNeeded(true)
                act()
            }
        } else {
            act()
        }
    }

    /**
     * Forces the theme of [p] to dark or light so it matches the app's night mode setting.
     */
    fun resolveTheme(p: EpubPreferences): EpubPreferences {
        val mode = ThemeSettings.getMode(this)
        val nightModeOn = mode == "auto" && IntentFactory.isSystemDarkMode(this)
                || mode == "on"
        // Example: SEPIA with night mode on becomes DARK, and DARK with night mode off becomes
        // LIGHT, not SEPIA.
        return if ((p.theme == Theme.DARK) != nightModeOn) {
            if (nightModeOn) p.copy(
                theme = Theme.DARK,
            )
            else p.copy(
                theme = Theme.LIGHT,
            )
        } else p
    }
}
