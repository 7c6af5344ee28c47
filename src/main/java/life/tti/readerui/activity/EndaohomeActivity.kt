/*
 * Hosts the reader's main screen, where a bottom navigation bar switches among five fragments that
 * sit in one container and are shown or hidden, with the visible one tracked in currentFragment.
 * On a fresh start initFragments adds the fragments. After recreation restoreFragments looks them
 * up by tag and picks the current one from the saved tab id. A background thread polls SyncUtil
 * every five seconds until the activity is destroyed, and notifyChanged passes sync results to the
 * info and bookshelf fragments. Companion state such as initialized and notices lasts across
 * recreation, so ads, the first notice check and the update check run only on the first onCreate
 * in the process.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.DialogTitle
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

import co.pririno.discover.TabbedDiscoverFragment
import co.pririno.model.Store
import co.pririno.model.SyncListener
import co.pririno.model.SyncUtil
import co.pririno.reader.LibraryActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

import app.ui.binding.MainActivityBinding

import app.text.SecurityChecks

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import events.RefreshNoticeEvent
import events.ReLoginEvent

import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.thread

import kotlinx.coroutines.runBlocking

import life.tti.common.model.SessionState

import life.readerui.AssetImporter
import life.readerui.ByteTransforms
import life.readerui.DefaultStore
import life.readerui.DrawableIds
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import life.readerui.StringIds
import life.readerui.ViewIds
import life.readerui.launchRequest
import life.readerui.localizeString
import life.readerui.bookshelf.BookshelfComposeFragment
import life.tti.readerui.view.CategoryTabFragment
import life.tti.readerui.view.CheckUpdate
import life.tti.readerui.view.MyInfoFragment
import life.tti.readerui.view.SpiritualTabsFragment

import org.greenrobot.eventbus.ThreadMode

import dialog.AlertDialogHelper

class EndaohomeActivity : LibraryActivity(), SyncListener {
    /**
     * restoreFragments passes these tags to findFragmentByTag, so each must equal the tag its
     * fragment was added with in initFragments.
     */
    private val bookshelfTag = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val homeTag = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val settingsTag = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val myInfoTag = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val discoverTag = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

    /**
     * prefsName and noticeKey locate the stored list of notice ids that checkNews records as
     * acknowledged; selectedTabKey carries the selected nav item id through onSaveInstanceState.
     */
    private val prefsName = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val noticeKey = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    private val selectedTabKey = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

    /**
     * Assigned in startSyncThread, so reading it before onCreate reaches that call throws.
     */
    lateinit var syncUtil: SyncUtil

    /**
     * SyncListener callback, registered by startSyncThread. The isInitialized guards skip
     * fragments not yet created. The shelf reload is posted with runOnUiThread whatever thread
     * calls this, while doGetNoteCount runs on the caller's thread.
     */
    override fun notifyChanged() {
        if (::myInfoFragment.isInitialized) {
            myInfoFragment.doGetNoteCount()
        }
        if (::bookshelfFragment.isInitialized) {
            runOnUiThread {
                bookshelfFragment.reloadShelves()
            }
        }
    }

    lateinit var adsView: AdsView

    lateinit var bookshelfFragment: BookshelfComposeFragment
    lateinit var homeFragment: CategoryTabFragment
    lateinit var spiritualFragment: SpiritualTabsFragment
    lateinit var myInfoFragment: MyInfoFragment
    lateinit var discoverFragment: Fragment
    lateinit var currentFragment: Fragment

    /**
     * Above 0 only inside the one-second window after a first back press.
     */
    var backPressCount = 0

    /**
     * Two-step exit: the first press shows a centered hint, sets the counter to 1 and schedules a
     * Timer task that resets it after 1000 ms. A press while it is still above 0 finishes the
     * activity. For example, presses at 0 and 600 ms exit, but presses at 0 and 1500 ms only show
     * the hint twice.
     */
    fun handleBackPress() {
        if (backPressCount > 0) {
            finish()
            return
        }
        val toast = Toast.makeText(this, ResIdsString.exitHint, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        backPressCount++
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                backPressCount = 0
            }
        }, 1000)
    }

    /**
     * Runs on every onCreate, including after recreate.
     */
    fun initServices() {
        AssetImporter().apply {
            attach(this@EndaohomeActivity)
        }.importOnce()
    }

    /**
     * All five fragments go into the same container. Only the bookshelf stays visible and becomes
     * currentFragment. The rest are added hidden so that switchFragment can toggle them without
     * adding them again.
     */
    fun initFragments() {
        bookshelfFragment = BookshelfComposeFragment()
        attachFragment(bookshelfFragment, ByteTransforms.transform(byteArrayOf(), byteArrayOf()), true)
        homeFragment = CategoryTabFragment()
        attachFragment(homeFragment, homeTag)
        spiritualFragment = SpiritualTabsFragment()
        attachFragment(spiritualFragment, settingsTag)
        myInfoFragment = MyInfoFragment()
        attachFragment(myInfoFragment, myInfoTag)
        discoverFragment = TabbedDiscoverFragment()
        attachFragment(discoverFragment, discoverTag)
    }

    fun handleNewIntent(intent: Intent) {
        // Setting selectedItemId fires navigationListener, which does the fragment switch.
        findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navBookshelf
        if (::bookshelfFragment.isInitialized) {
            val view = bookshelfFragment.view
            if (view != null) {
                // The bookshelf fragment handles the intent in view.post, after the view's pending
                // work. With no fragment or no view, the intent is dropped and only an error is
                // logged.
                view.post {
                    bookshelfFragment.handleSearchResult(intent)
                }
            } else {
                Log.e(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                )
            }
        } else {
            Log.e(
                ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            )
        }
    }

    /**
     * On recreation the FragmentManager has already restored the fragments, so they are fetched by
     * tag instead of being created. Each tag must resolve to a fragment of the cast type, because
     * a null result or another type makes the cast throw.
     */
    fun restoreFragments(savedInstanceState: Bundle) {
        val oldFragmentHome = supportFragmentManager.findFragmentByTag(bookshelfTag)
        if (oldFragmentHome != null) {
            // commitNow applies the removal synchronously, before the lookups below run.
            supportFragmentManager.beginTransaction().remove(oldFragmentHome).commitNow()
        }
        bookshelfFragment = supportFragmentManager.findFragmentByTag(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as BookshelfComposeFragment
        homeFragment = supportFragmentManager.findFragmentByTag(homeTag) as CategoryTabFragment
        spiritualFragment = supportFragmentManager.findFragmentByTag(settingsTag) as SpiritualTabsFragment
        myInfoFragment = supportFragmentManager.findFragmentByTag(myInfoTag) as MyInfoFragment
        discoverFragment = supportFragmentManager.findFragmentByTag(discoverTag) as TabbedDiscoverFragment
        // Defaults to the bookshelf tab. An id matching none of the five branches assigns nothing,
        // and currentFragment stays uninitialized.
        val lastTabId = savedInstanceState.getInt(selectedTabKey, ViewIds.navBookshelf)
        when (lastTabId) {
            ViewIds.navBookshelf -> currentFragment = bookshelfFragment
            ViewIds.navHome -> currentFragment = homeFragment
            ViewIds.navSpiritual -> currentFragment = spiritualFragment
            ViewIds.navMyInfo -> currentFragment = myInfoFragment
            ViewIds.navDiscover -> currentFragment = discoverFragment
        }
    }

    fun openHomeTab() {
        findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navHome
        // Unlike selectHomeTab, this also calls deselectTab on the home fragment after the switch
        // is requested.
        homeFragment.deselectTab()
    }

    fun selectHomeTab() {
        findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = ViewIds.navHome
    }

    fun selectTab(id: Int) {
        findViewById<BottomNavigationView>(ViewIds.bottomNav).selectedItemId = id
    }

    fun refreshStore() {
        if (::bookshelfFragment.isInitialized) {
            bookshelfFragment.resetLoading()
        }
    }

    /**
     * hide and show go into one transaction. commit is asynchronous, but currentFragment is
     * updated at once so that the next switch hides the right fragment.
     */
    fun switchFragment(targetFragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .hide(currentFragment)
            .show(targetFragment)
            .commit()
        currentFragment = targetFragment
    }

    /**
     * Returning true marks the item as selected. An unknown id returns false and leaves the
     * selection unchanged. The My info branch also calls maybeShowFirstRunDialog after switching.
     */
    private val navigationListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                ViewIds.navBookshelf -> {
                    switchFragment(bookshelfFragment)
                    return@OnNavigationItemSelectedListener true
                }

                ViewIds.navHome -> {
                    switchFragment(homeFragment)
                    return@OnNavigationItemSelectedListener true
                }

                ViewIds.navSpiritual -> {
                    switchFragment(spiritualFragment)
                    return@OnNavigationItemSelectedListener true
                }

                ViewIds.navMyInfo -> {
                    switchFragment(myInfoFragment)
                    myInfoFragment.maybeShowFirstRunDialog()
                    return@OnNavigationItemSelectedListener true
                }

                ViewIds.navDiscover -> {
                    switchFragment(discoverFragment)
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }

    fun setNavVisible(visible: Boolean) {
        findViewById<BottomNavigationView>(ViewIds.bottomNav).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Each onCreate, including one after recreate, creates a new SyncUtil and thread. The loop
     * re-registers this activity as listener and calls onTimerTick with the current SessionState
     * values every 5000 ms. It checks isDestroyed before each tick, so it stops within one sleep
     * after destruction.
     */
    fun startSyncThread() {
        syncUtil = SyncUtil(this)
        val that = this
        thread {
            runBlocking {
                while (!that.isDestroyed) {
                    syncUtil.setListener(that)
                    syncUtil.onTimerTick(SessionState.email, SessionState.sessionId)
                    Thread.sleep(5000)  // Pause for 5 seconds
                }
            }
        }
    }

    /**
     * Acts only on request code 21 with RESULT_OK and non-null data. It passes the uri and its
     * resolved type, or an empty string when unresolved, to saveFile inside launchRequest. The !!
     * throws when the result carries no uri. super is called in every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uri = data.data
                launchRequest {
                    saveFile(uri!!, data.resolveType(this@EndaohomeActivity) ?: "")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every configuration change delivered here rebuilds the activity, going through
        // onSaveInstanceState and restoreFragments.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run before any layout is inflated, each receiving this activity.
        SecurityChecks.securityChecks.apply {
            finishIfBadSignature(this@EndaohomeActivity)
            finishIfEmulator(this@EndaohomeActivity)
            finishIfHooked(this@EndaohomeActivity)
        }

        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowCompat.setDecorFitsSystemWindows(window, true)

        configureMenuItems(binding.bottomNav)
        initLcpDialog(binding.root)
        intent
        adsView = binding.adsView
        // initialized is process-wide, so ads load only on the first creation and stay hidden
        // after any recreate. setZ of 999 raises the ads view above its siblings.
        if (initialized) {
            adsView.isVisible = false
        } else {
            adsView.loadAds()
            ViewCompat.setZ(adsView, 999.0f)
        }

        // Paired with the unregister in onDestroy, so the two @Subscribe reload methods receive
        // events only between these points.
        EventBus.getDefault().register(this)

        val nav = binding.bottomNav
        nav.setOnNavigationItemSelectedListener(navigationListener)
        nav.itemIconTintList = null
        // For the Google store, the menu item at index 1 gets another icon and title.
        if (DefaultStore.store == Store.Google) {
            nav.menu.getItem(1).setIcon(DrawableIds.storeTabIcon)
            nav.menu.getItem(1).setTitle(ResIdsString.storeTabTitle)
        }
        if (savedInstanceState != null) {
            restoreFragments(savedInstanceState)
        } else {
            initFragments()
            // The bookshelf is already currentFragment, so the switch this triggers hides and
            // shows the same fragment.
            selectTab(ViewIds.navBookshelf)
        }
        // Only the first creation checks notices here; later checks come from RefreshNoticeEvent.
        if (!initialized) {
            checkNews()
        }
        initServices()
        if (!initialized && ReaderAppKt.isUpdateCheckEnabled) {
            CheckUpdate(this@EndaohomeActivity).checkForUpdate(false)
        }

        startSyncThread()
        // Set last so that every !initialized check above sees the first-run value during this
        // call.
        initialized = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Back is handled in this order: pop the fragment back stack, showing the nav bar again when
     * the last entry goes; then any enabled OnBackPressedDispatcher callbacks; then the two-press
     * exit. Back always returns true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val fm = supportFragmentManager
                val count = fm.backStackEntryCount
                if (count > 0) {
                    fm.popBackStack()
                    if (count == 1) {
                        findViewById<View>(ViewIds.bottomNav).visibility = View.VISIBLE
                    }
                    return true
                }
                if (onBackPressedDispatcher.hasEnabledCallbacks()) {
                    onBackPressedDispatcher.onBackPressed()
                    return true
                }
                handleBackPress()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The My info badge is shown while hasUnreadNotice is true. Otherwise it is hidden and its
     * number cleared.
     */
    override fun onResume() {
        super.onResume()
        val badge =
            findViewById<BottomNavigationView>(ViewIds.bottomNav).getOrCreateBadge(ViewIds.navMyInfo)
        badge.setBackgroundColor(resources.getColor(StringIds.badgeColor))
        if (hasUnreadNotice(this)) {
            badge.setVisible(true)
            return
        }
        badge.setVisible(false)
        badge.clearNumber()
    }

    /**
     * restoreFragments reads this id to choose currentFragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val nav = findViewById<BottomNavigationView>(ViewIds.bottomNav)
        outState.putInt(selectedTabKey, nav.selectedItemId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(refreshNoticeEvent: RefreshNoticeEvent?) {
        // The isDestroyed guard keeps the notice dialog from opening on a destroyed activity.
        if (!isDestroyed) {
            checkNews()
        }
    }

    /**
     * Adds f with tag t to the container viewIdUserName. With vis true it becomes currentFragment
     * and stays visible. Otherwise it is hidden in the same transaction, and the commit is
     * asynchronous.
     */
    fun attachFragment(f: Fragment, t: String, vis: Boolean = false) {
        val m = supportFragmentManager.beginTransaction()
            .add(
                ViewIds.viewIdUserName,
                f, t
            )
        if (vis) {
            currentFragment = f
            m.commit()
        } else {
            m.hide(f).commit()
        }
    }

    /**
     * The dialog opens on the app's foreground activity, which may be another activity, and the !!
     * calls need both the instance and that activity to be non-null. The positive button passes
     * the raw event message to handleLoginError, while the dialog shows the localized text.
     * Touches outside the dialog do not close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(reLoginEvent: ReLoginEvent) {
        val s = reLoginEvent.message
        val activity = ReaderAppKt.instance!!.foregroundActivity!!
        AlertDialogHelper.create(activity).setMessage(localizeString(reLoginEvent.message))
            .setPositiveButton(ResIdsString.reloginButtonText) { _, _ ->
                LoginActivity.handleLoginError(activity, s)
            }
            .show().apply {
                setCanceledOnTouchOutside(false)
            }
    }

    /**
     * When no ids are stored, the first entry of notices is shown. Otherwise the first entry whose
     * key is not stored is shown, or none. For example, keys 3, 5 and 7 with stored [3, 5] show 7,
     * while stored [3, 5, 7] shows nothing. Only the positive button saves msgId, so a notice
     * closed with the negative button comes back at the next check.
     */
    private fun checkNews() {
        if (notices.isNotEmpty()) {
            val listStore = PrefsListStore(this, prefsName)
            val list = listStore.getDataList<Int>(noticeKey) ?: mutableListOf()
            val info = if (list.isNotEmpty()) {
                var first: NoticeInfo? = null
                for ((id, noticeInfo) in notices) {
                    if (!list.contains(id)) {
                        first = noticeInfo
                        break
                    }
                }
                first
            } else {
                notices.values.first()
            }
            info?.apply {
                val builder = AlertDialogHelper.create(context = this@EndaohomeActivity).setMessage(text)
                    .setPositiveButton(ResIdsString.positiveButtonText) { _, _ ->
                        list.add(msgId)
                        listStore.saveList(noticeKey, list)
                    }
                    .setNegativeButton(ResIdsString.negativeButtonText) { _, _ ->
                    }
                if (title.isNotBlank()) {
                    builder.setTitle(info.title)
                }
                val alert = builder.show()
                // The title view is found by a resource identifier after show, and its text is
                // centered. A null lookup leaves the alignment unchanged.
                if (title.isNotBlank()) {
                    val titleView = alert.findViewById<DialogTitle>(
                        resources.getIdentifier(
                            ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                            ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                            packageName
                        )
                    )
                    if (titleView != null) {
                        titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                }
                alert.setCanceledOnTouchOutside(false)
            }
        }
    }

    companion object {
        private val TAG = EndaohomeActivity::class.java.simpleName
        /**
         * Companion fields are shared by every instance in the process and outlive recreation.
         */
        private var initialized = false
        private val notices = mutableMapOf<Int, NoticeInfo>()
        var latestNoticeTime = 0L
        /**
         * With latestNoticeTime at 0 the result is always false. Otherwise it is true when the
         * stored time, read as 0 if missing, is smaller. For example, stored 100 and latest 150
         * give true.
         */
        fun hasUnreadNotice(context: Context): Boolean {
            if (latestNoticeTime != 0L) {
                val preferences = context.getSharedPreferences(
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    Context.MODE_PRIVATE
                )
                val receivedTime = preferences.getLong(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)
                return receivedTime < latestNoticeTime
            }
            return false
        }

        /**
         * Rebuilds notices keyed by msgId in list order. A repeated msgId keeps the later entry's
         * data but the first entry's position, because the map keeps insertion order.
         * latestNoticeTime is replaced even when the list is empty.
         */
        fun updateNotices(ads: Ads) {
            notices.clear()
            if (ads.noticeMsgList.isNotEmpty()) {
                ads.noticeMsgList.forEach {
                    notices.put(it.msgId, it)
                }
            }
            latestNoticeTime = ads.latestNoticeTime
        }
    }
}
