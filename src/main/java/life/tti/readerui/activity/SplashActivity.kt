/*
 * Shows the splash layout for one second, then starts EndaohomeActivity and finishes, while a
 * coroutine loads the launch config (Ads) in the background. The config cached as JSON in this
 * activity's private preferences is applied first to AdsManager, ReaderAppKt and spiritImgUrls, so
 * values exist before the network answers. A fresh copy is then fetched from the reader store. It
 * replaces the cache only under the condition noted in handleAds, and doing so also updates
 * notices, posts a RefreshNoticeEvent and may reload devotion books into the local database. The
 * coroutine runs in GlobalScope, so it is not tied to this activity's lifetime.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import org.greenrobot.eventbus.EventBus
import co.pririno.model.AdsPost
import co.pririno.model.PagedPost
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.PririnoBaseActivity
import com.google.gson.Gson
import events.RefreshNoticeEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import life.readerui.LayoutIds
import life.readerui.ReaderAppKt
import life.readerui.StringCipher
import life.tti.readerui.view.SharedPrefsHelper
import logging.AppLogger

class SplashActivity : PririnoBaseActivity() {
    /**
     * Preferences key shared by loadAds and saveAds; both must use it for the cached JSON to
     * round-trip.
     */
    private val adsCacheKey = StringCipher.decode(byteArrayOf(), byteArrayOf())

    /**
     * Assigned inside handleAds's coroutine, so it stays null until AdsManager.obtain has
     * returned.
     */
    var adapter: AdsManager? = null


    companion object {

        /**
         * Set from the cached config, then again from a fetched config that gets saved.
         */
        var spiritImgUrls = SpiritImgUrls()

    }

    /**
     * True when either list is non-empty; this drives both the cache-replacement test and
     * drmEnabled.
     */
    private fun Ads.hasBooksOrRents(): Boolean {
        return books.count() > 0 || rents.count() > 0
    }

    /**
     * Returns false when the service is absent or not a ConnectivityManager, when no network is
     * active, or when the active one lacks the internet capability.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(StringCipher.decode(byteArrayOf(), byteArrayOf())) as? ConnectivityManager
                ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    }

    /**
     * Returns null when offline, when the store reports failure (logging its first error message,
     * or null if none), or when the call throws; otherwise the result payload. onlyAds becomes
     * AdsPost.onlyConfig.
     */
    suspend fun fetchAds(onlyAds: Boolean = false): Ads? {
        if (!isNetworkAvailable()) {
            AppLogger.logger.debug(StringCipher.decode(byteArrayOf(), byteArrayOf()))
            return null
        }

        val adsPost = AdsPost()
        adsPost.onlyConfig = onlyAds
        return try {
            val dao = ReaderDbUtils.getReaderStore(this)
            val result = dao.getLaunchConfig(adsPost)

            if (!result.success) {
                AppLogger.logger.info(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) +
                            result.errorMessages.firstOrNull()
                )
                return null
            }

            result.result
        } catch (e: Exception) {
            AppLogger.logger.error(e, StringCipher.decode(byteArrayOf(), byteArrayOf()))
            null
        }
    }

    fun handleAds() {
        val sp = getPreferences(Context.MODE_PRIVATE)
        GlobalScope.launch {
            try {

                adapter = AdsManager.obtain(this@SplashActivity)

                // Cached values are applied before fetching so the app still has a config if the
                // fetch returns null.
                val ads = loadAds(sp)
                ads?.let {
                    adapter?.updateAds(it.adList)
                    adapter?.pickRandomAd()
                }
                ads?.let { ReaderAppKt.ads = it }
                ads?.let { ReaderAppKt.drmEnabled = it.books.count() > 0 || it.rents.count() > 0 }
                ads?.let { spiritImgUrls = it.spiritImg }
                fetchAds()?.let {

                    // The cached ads are replaced only when none were cached or the fresh ones carry books or rents
                    if (ads == null || it.hasBooksOrRents()) {
                        saveAds(sp, it)
                        ReaderAppKt.ads = it
                        ReaderAppKt.drmEnabled = it.hasBooksOrRents()
                        // Stops at the first book whose readLocation is non-empty; the flag is
                        // only set to true here.
                        for (book in it.books)
                            if (!book.readLocation.equals("")) {
                                ReaderAppKt.sessionFlag = true
                                break
                            }
                        SharedPrefsHelper.saveAds(this@SplashActivity, it)
                        EndaohomeActivity.updateNotices(it)

                        EventBus.getDefault().post(RefreshNoticeEvent())

                        val sp = getPreferences(Context.MODE_PRIVATE)

                        // Devotion books are refreshed only when the spirit time changed
                        if (sp.getLong(StringCipher.decode(byteArrayOf(), byteArrayOf()), -1) != it.spiritTime) {
                            // The new spirit time is written only inside the callback, which runs
                            // after a successful insert, so a failed reload leaves the old time
                            // and is tried again next launch.
                            updateDevotionBooks {
                                val editor = sp.edit()
                                editor.putLong(StringCipher.decode(byteArrayOf(), byteArrayOf()), it.spiritTime)
                                editor.apply()
                            }
                        }
                        spiritImgUrls = it.spiritImg
                    } else {
                        // For example, with a cached config and a fetched one holding 0 books and
                        // 0 rents, the cache stays as loaded and only the cached list sizes are
                        // logged.
                        AppLogger.logger.info(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()) +
                                    "${ads?.books?.size}" +
                                    StringCipher.decode(byteArrayOf(), byteArrayOf()) +
                                    "${ads?.rents?.size}"
                        )
                    }

                }

            } catch (e: Exception) {
                AppLogger.logger.error(e, StringCipher.decode(byteArrayOf(), byteArrayOf()))
            }
        }

    }

    /**
     * Returns null when nothing is cached; malformed JSON makes Gson throw, which handleAds's
     * catch logs.
     */
    fun loadAds(sp: SharedPreferences): Ads? {
        return sp.getString(adsCacheKey, null)?.let { Gson().fromJson(it, Ads::class.java) }

    }


    fun saveAds(sp: SharedPreferences, ads: Ads) {
        val editor = sp.edit()
        editor.putString(adsCacheKey, Gson().toJson(ads))
        editor.apply()

    }

    /**
     * Numbers page 1 of devotion books 1, 2, 3… into their order field in list order and inserts
     * them; any exception skips blk and is only logged.
     */
    suspend fun updateDevotionBooks(blk: () -> Unit) {
        try {
            val post = PagedPost()
            post.email = ""
            post.page = 1

            val dao = ReaderDbUtils.getReaderStore(this)
            val result = dao.listDevotionBooks(post)
            val bookDao = ReaderDbUtils.getPririnoDB(this).highlightDao()
            result.result.forEachIndexed { index, it ->
                it.order = index + 1
            }

            bookDao.insertAll(result.result)

            blk()
        } catch (e: Exception) {
            AppLogger.logger.error(e, StringCipher.decode(byteArrayOf(), byteArrayOf()))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginActivity.initPrefs(this)
        setContentView(LayoutIds.activity_splash)


        handleAds()

        // Navigation does not wait for handleAds; after 1000 ms the home screen opens while the
        // coroutine may still run.
        Handler().postDelayed({
            startActivity(Intent(this, EndaohomeActivity::class.java))
            finish()
        }, 1000)

    }


}
