/*
 * Application subclass that sets up app-wide services at process start and exposes them, with
 * navigation and network helpers, through its companion object. onCreate runs a fixed order:
 * lifecycle observer, floating window and theme before the base class, then DRM domain sync, a
 * reflective DRM error hook, playback, session, repository, database, analytics and the saved
 * currency and version label. An activity callback keeps the foreground and home activities
 * current, and startHome and startDiscover rely on that home reference after a 200 ms delay.
 */
package life.readerui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import co.pririno.discover.TabbedDiscoverFragment
import co.pririno.model.ApiService
import co.pririno.model.ApiSupport
import co.pririno.model.Currency
import co.pririno.model.DomainUtil
import co.pririno.model.PririnoDB
import co.pririno.model.LocaleSettings
import co.pririno.network.Hosts
import co.pririno.podcast.ComposeFloatingWindowManager
import co.pririno.podcast.PodcastPlaybackManager
import co.pririno.reader.DomainErrorType
import co.pririno.reader.ReaderApp
import co.pririno.reader.DrmRecovery
import co.pririno.reader.ThemeSettings
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.io.File
import kotlin.jvm.functions.Function1
import life.tti.readerui.activity.Ads
import life.tti.readerui.activity.ClickDebouncer
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.LoginActivity
import life.tti.common.model.SessionState
import logging.AppLogger
import app.net.SniSettings
import storage.TextUtil

class ReaderAppKt : ReaderApp(), DrmRecovery {
  var foregroundActivity: Activity? = null
  lateinit var appRepository: ApiService
  lateinit var floatingWindowManager: ComposeFloatingWindowManager
  lateinit var database: PririnoDB

  /**
   * Blank host entries are skipped, so the first usable main host becomes the LCP domain, or null
   * if there is none.
   */
  override val lcpDomain: String?
    get() = Hosts.getMainHosts().firstOrNull { it.isNotBlank() }

  /**
   * DRM recovery is delegated to the shared DomainUtil for this context, and its result is
   * returned unchanged.
   */
  override suspend fun recover(): Boolean {
    return DomainUtil.getOrCreate(this).recoverDrmDomainForBlockingError()
  }

  private fun registerActivityCallbacks() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      // Every resume replaces the foreground reference, and a resumed home activity also becomes
      // the companion's home reference that startHome and startDiscover use.
      override fun onActivityResumed(activity: Activity) {
        foregroundActivity = activity
        if (activity is EndaohomeActivity) {
          pririnoHomeActivity = activity
        }
      }
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityDestroyed(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    })
  }

  /**
   * The locale and version label are derived again, because the configuration change may have
   * switched the locale.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    LocaleSettings.applyLocale(resources.configuration.locale)
    versionLabel = getSavedSetting().substringAfter('(').substringBefore(')') + " "
  }

  override fun onCreate() {
    ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))

    floatingWindowManager = ComposeFloatingWindowManager(this)
    ThemeSettings.applySavedMode(this)
    // The observer, floating window manager and saved theme mode are set up before ReaderApp's own
    // onCreate runs; everything below comes after it.
    super.onCreate()
    DomainUtil.getOrCreate(this).syncPreferences()
    installDrmErrorHandler()

    PodcastPlaybackManager.init(this)

    // The device id is used only when no session id exists yet, so an id that is already set is
    // kept.
    if (SessionState.sessionId.isEmpty()) {
      SessionState.sessionId = SessionState.getDeviceId(this)
    }
    SessionState.loadDeviceInfo(this)
    SniSettings.loadSniPreference(this)

    initRepository()
    database = PririnoDB.getInstance(this)
    analytics = Firebase.analytics

    // Nothing saved yet (a fresh install) keeps the defaults of the companion.
    getSavedSetting().takeIf { it.isNotEmpty() }?.let { setting ->
      currency = Currency.valueOf(setting.substringBefore('('))
      // For a saved value such as "CNY(abc)" the currency becomes CNY and the label becomes "abc "
      // with a trailing space; a prefix that names no Currency constant makes valueOf throw.
      versionLabel = setting.substringAfter('(').substringBefore(')') + " "
    }
    // Until this point getReaderAppInstance returns null, including for anything that asks for it
    // earlier in onCreate.
    instance = this
    registerActivityCallbacks()
    // The text directory is a Book's full path plus a fixed suffix, and it is stored in TextUtil
    // for other code to share.
    TextUtil.dirPath = File(co.pririno.model.Book().fullPath(this)).path + ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    // mkdirs also creates any missing parent directories.
    File(TextUtil.dirPath).let { if (!it.exists()) it.mkdirs() }
    warmUpWebView()
    LocaleSettings.applyLocale(resources.configuration.locale)
  }

  /**
   * Creating and destroying a WebView right away makes the platform load its WebView
   * implementation during startup.
   */
  private fun warmUpWebView() {
    WebView(this).destroy()
  }

  // Registers a DRM error callback on a class that is looked up by reflection.
  private fun installDrmErrorHandler() {
    try {
      val reflectedClass = Class.forName(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
      // get(null) reads a static field, and its value is the receiver for the invoke below.
      val instance = reflectedClass.getField(ByteTransforms.transform(byteArrayOf(), byteArrayOf())).get(null)
      val errorHandler: (Exception) -> Unit = { e ->
        DomainUtil.getOrCreate(this).onError(e, DomainErrorType.DRM)
      }
      // The method is looked up by its Function1 parameter type, which the Kotlin lambda
      // implements, so errorHandler can be passed straight to invoke.
      reflectedClass.getMethod(
        ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
        Function1::class.java
      ).invoke(instance, errorHandler)
    } catch (e: Throwable) {
      // Any failure, from a missing class to an error thrown by the method, is logged at info
      // level so that startup goes on.
      AppLogger.i(e, ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }
  }

  /**
   * The key and the default both come from ByteTransforms; !! throws if the stored value is null.
   */
  fun getSavedSetting(): String =
    PreferenceManager.getDefaultSharedPreferences(this)
      .getString(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()))!!

  fun initRepository() {
    appRepository = ApiSupport.createApiService(this)
  }

  /**
   * Playback resources are released before the base class tears down.
   */
  override fun onTerminate() {
    PodcastPlaybackManager.release(this)
    super.onTerminate()
  }


  companion object {
    /**
     * Only onCreate assigns this, so it stays null until the application has been created.
     */
    var instance: ReaderAppKt? = null
      private set
    /**
     * Holds the most recently resumed home activity, which is set in onActivityResumed.
     */
    var pririnoHomeActivity: EndaohomeActivity? = null
    lateinit var ads: Ads

    private var analytics: FirebaseAnalytics? = null
    var currency: Currency = Currency.CNY
    var versionLabel: String = ""
    var drmEnabled: Boolean = false
    var sessionFlag: Boolean = false
    var isUpdateCheckEnabled: Boolean = true

    fun getReaderAppInstance(): ReaderAppKt? = instance
    fun getAppInstance(): ReaderAppKt? = getReaderAppInstance()
    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and removes the
     * activities above it instead of stacking a new one.
     */
    fun startHome(context: Context) {
      val intent = Intent(context, EndaohomeActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      context.startActivity(intent)
      // The no-argument Handler uses the calling thread's Looper; after 200 ms the home calls run
      // only if a home activity has been resumed by then.
      Handler().postDelayed({
        pririnoHomeActivity?.selectHomeTab()
        pririnoHomeActivity?.refreshStore()
      }, 200)
    }

    fun startDiscover(context: Context) {
      val intent = Intent(context, EndaohomeActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      context.startActivity(intent)
      Handler().postDelayed({
        // The safe cast makes a missing fragment, or one of another type, a no-op; otherwise page
        // index 2 is selected.
        pririnoHomeActivity?.selectTab(ViewIds.navDiscover)
        (pririnoHomeActivity?.supportFragmentManager?.findFragmentByTag(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as? TabbedDiscoverFragment)?.selectPage(2)
      }, 200)
    }

    /**
     * Counts as online only when an active network exists and reports Wi-Fi, cellular, Ethernet or
     * Bluetooth transport; any other transport returns false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
      val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetwork = connectivityManager.activeNetwork ?: return false
      val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
      return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }

    /**
     * Returns true only for a logged-in session; otherwise it opens the login screen unless the
     * debouncer reports a repeated click, and returns false either way.
     */
    fun requireLogin(activity: Activity): Boolean {
      if (!SessionState.isLoggedIn) {
        if (!ClickDebouncer.INSTANCE.isRepeatClick(-1)) {
          LoginActivity.openLoginForResult(activity)
        }
        return false
      }
      return true
    }
  }
}
