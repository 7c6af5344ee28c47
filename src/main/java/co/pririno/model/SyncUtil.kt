/*
 * Keeps user data in step between the local database and the remote API. It pushes pending
 * highlights, devotion plans, devotion notes, shelf groups and reading positions to the server,
 * then pulls devotion data, reading positions and highlights back. The caller drives it through
 * onTimerTick, which calls syncUserData and then doSync, where every upload step runs before any
 * download step. The class keeps retryDelaySeconds, lastSyncTime and statusMessage as shared
 * state, and the download steps report through one SyncFlags per pass. Each failure lengthens the
 * delay before the next pass, up to 180 seconds.
 */
package co.pririno.model

import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.pririno.reader.DomainErrorType
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import events.ReloadEvent
import java.io.IOException
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.ReaderAppKt
import life.tti.readerui.view.SharedPrefsHelper.withPrefs

/**
 * Handles periodic upload/download of user data (highlights, devotion plans,
 * devotion notes, book grouping, reading positions) between the local
 * database and the remote API.
 */
class SyncUtil(private val activity: AppCompatActivity) {

    companion object {
        private var syncEnabled = true
    }

    /**
     * Seconds that must pass since lastSyncTime before a tick syncs when no local data is pending.
     * It starts at 20 and grows by 10 per adjustRetryDelay(false) up to 180. A failed upload or
     * download sets it straight to 180.
     */
    private var retryDelaySeconds = 20L
    /**
     * Epoch milliseconds of the last attempt. Starting at 0 makes the elapsed time huge, so the
     * first tick always syncs.
     */
    private var lastSyncTime = 0L
    private val database: PririnoDB = getPririnoDB(activity)
    private var listener: SyncListener? = null
    /**
     * showStatus shows toasts only while this is true.
     */
    private var showToasts = false
    /**
     * Last progress label set by an upload or download step, written to the debug log when an
     * IOException ends a pass.
     */
    private var statusMessage = ""

    fun setListener(l: SyncListener?) {
        listener = l
    }

    fun hasPendingSync(): Boolean {
        // Runs the four table queries in order and stops at the first non-empty one.
        return (database.podcastDao().allHighlights.isNotEmpty()) ||
            (database.favoriteDao().allPlans.isNotEmpty()) ||
            (database.bookDao().getAllBooks().isNotEmpty()) ||
            (database.bookDao().listAllIds().isNotEmpty())
    }

    /**
     * Triggers a sync when local changes are pending or the retry delay has passed.
     */
    suspend fun onTimerTick(email: String, backToken: String) {
        // Integer division truncates the elapsed time. With a delay of 20, an elapsed 20.9 s gives
        // 20, which does not sync, while 21.0 s gives 21, which does.
        val shouldSync = hasPendingSync() || ((System.currentTimeMillis() - lastSyncTime) / 1000 > retryDelaySeconds)
        if (shouldSync) {
            syncUserData(email, backToken)
            // Set after syncUserData returns, including when it returned early because the session
            // is logged out.
            lastSyncTime = System.currentTimeMillis()
        }
    }

    /**
     * reset=true restores 20. Otherwise the delay adds 10 and clamps, so 170 becomes 180 and 180
     * stays 180.
     */
    fun adjustRetryDelay(reset: Boolean) {
        val maxDelay = 180L
        if (reset) {
            retryDelaySeconds = 20
        } else {
            retryDelaySeconds += 10
            if (retryDelaySeconds > maxDelay) {
                retryDelaySeconds = maxDelay
            }
        }
    }

    /**
     * Performs full user data synchronization when logged in; network errors
     * are reported and push the next attempt further out.
     */
    suspend fun syncUserData(email: String, backToken: String) {
        // Returns without changing the delay or lastSyncTime.
        if (!SessionState.isLoggedIn) return
        try {
            // Only IOException is caught here. Any other exception propagates to the caller of
            // onTimerTick.
            doSync(email, backToken)
        } catch (e: IOException) {
            DomainUtil.getOrCreate(activity).onError(e, DomainErrorType.API)
            // Backs off and restamps the time, so the next tick waits the longer delay unless
            // local data is pending.
            adjustRetryDelay(false)
            lastSyncTime = System.currentTimeMillis()
            Log.d(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), "$retryDelaySeconds/$statusMessage")
        }
    }

    /**
     * One instance per doSync pass, shared by all three download steps. changed is set when a
     * download writes local data. reloadNeeded starts true and is cleared by any download that
     * received data.
     */
    class SyncFlags {
        var changed = false
        var reloadNeeded = true
    }

    /**
     * The actual sync logic, split into an upload phase and a download phase.
     * Notifies the listener when local data changed, otherwise lengthens the retry delay.
     */
    suspend fun doSync(email: String, backToken: String) {
        val f = SyncFlags()
        val highlightDao = database.podcastDao()
        // ========== Upload ==========
        uploadHighlight(backToken, email, highlightDao)
        uploadDevotionPlan(database.favoriteDao())
        uploadDevotionNote(database.noteDao())
        uploadGroupingData(database.bookDao())
        uploadReadLocation(database.bookDao())
        uploadLibraryReadLocation(database.bookDao())

        // ========== Download ==========
        val uploadHighlightPost = SyncPost()
        // downloadHighlight fills in updateTime before sending this post.
        uploadHighlightPost.email = email

        downloadDevotionData(DevotionSyncPost(), database.favoriteDao(), database.noteDao(), email, f)
        downloadBookLocator(database.bookDao(), f)
        downloadHighlight(uploadHighlightPost, highlightDao, email, f)

        if (f.changed) {
            listener?.notifyChanged()
        }
        // reloadNeeded is still true only when no download brought data. Three such passes in a
        // row take the delay from 20 to 50.
        if (f.reloadNeeded) {
            adjustRetryDelay(false)
        }
    }

    /**
     * Sends the whole pending list and deletes each sent row by id, then re-reads the table and
     * repeats while rows remain. A failed response leaves the rows for a later pass.
     */
    suspend fun uploadHighlight(backToken: String, email: String, highlightDao: HighlightDao) {
        val post = HighlightPost()
        post.email = email
        post.list = highlightDao.allHighlights
        if (post.list.isEmpty()) {
            return
        }
        while (true) {
            statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            val result = getApi().uploadHighlight(post)
            if (result.success) {
                post.list.forEach { highlight ->
                    highlightDao.deleteHighlightById(highlight.id)
                }
                showStatus(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + Gson().toJson(result))
            } else break
            // The re-read also picks up rows added while the request was in flight.
            post.list = highlightDao.allHighlights
            if (post.list.isEmpty()) {
                break
            }
        }
    }

    /**
     * Same batch loop as uploadHighlight, but it deletes by bookId and returns early when logged
     * out.
     */
    private suspend fun uploadDevotionPlan(planDao: DevotionPlanDao) {
        val post = DevotionPlanPost()
        if (!SessionState.isLoggedIn) return
        post.list = planDao.allPlans
        if (post.list.isEmpty()) {
            return
        }
        while (true) {
            statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            val result = getApi().uploadDevotionPlan(post)
            if (result.success) {
                post.list.forEach { item ->
                    planDao.deletePlan(item.bookId)
                }
                showStatus(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + Gson().toJson(result))
            } else break
            post.list = planDao.allPlans
            if (post.list.isEmpty()) {
                break
            }
        }
    }

    /**
     * Uses the same loop, but sent notes are marked done by email and bookId rather than deleted.
     * Each next batch comes from unsyncedNotes.
     */
    private suspend fun uploadDevotionNote(noteDao: DevotionNoteDao) {
        val post = DevotionNotePost()
        if (!SessionState.isLoggedIn) return
        post.list = noteDao.unsyncedNotes
        if (post.list.isEmpty()) {
            return
        }
        while (true) {
            statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            val result = getApi().uploadDevotionNote(post)
            if (result.success) {
                for (item in post.list) {
                    noteDao.markNotesDone(item.email, item.bookId)
                }
                showStatus(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + Gson().toJson(result))
            } else break
            post.list = noteDao.unsyncedNotes
            if (post.list.isEmpty()) {
                break
            }
        }
    }

    /**
     * Groups books by groupName and sends one request per group. Books A and B in "x" and C in "y"
     * give two posts, [A, B] and [C]. A failed group is left unmarked, and the loop moves on to
     * the next group.
     */
    private suspend fun uploadGroupingData(bookDao: BookDao) {
        val books = bookDao.getAllBooks()
        val groupedBooks = HashMap<String, ArrayList<Book>>()
        for (book in books) {
            val groups = groupedBooks[book.groupName]
            if (groups == null) {
                val groupList = ArrayList<Book>()
                groupList.add(book)
                groupedBooks[book.groupName] = groupList
            } else {
                groups.add(book)
            }
        }
        for (groupName in groupedBooks.keys) {
            val post = GroupBooksPost()
            post.groupName = groupName
            for (book in groupedBooks.getValue(groupName)) {
                post.list.add(book.bookId)
            }
            val result = getApi().uploadShelfGroupName(post)
            if (result.success) {
                for (bookId in post.list) {
                    bookDao.markFinished(bookId)
                }
            }
        }
    }

    private suspend fun uploadReadLocation(bookDao: BookDao) {
        // On success each row is deleted by bookId. The first failure sets the delay to 180 and
        // stops the rest of the rows.
        val books = bookDao.listAllIds()
        for (book in books) {
            if (book.bookId <= 0) {
                continue
            }
            val post = BookProgressionPost()
            post.bookId = book.bookId
            post.readLocation = book.progression
            val result = getApi().uploadBookProgress(post)
            if (result.success) {
                bookDao.deleteById(book.bookId)
            } else {
                retryDelaySeconds = 180
                break
            }
        }
    }

    private suspend fun uploadLibraryReadLocation(bookDao: BookDao) {
        // Rows with a null or non-positive libraryId or libBookId are skipped. A failure sets the
        // delay to 180 and stops the loop, like uploadReadLocation.
        for (book in bookDao.listRecent()) {
            val libId = book.libraryId
            val libBookId = book.libBookId
            if (libId == null || libBookId == null || libId <= 0 || libBookId <= 0) {
                continue
            }
            val post = LibraryProgressionPost()
            post.libraryId = libId
            post.libBookId = libBookId
            post.readLocation = book.progression
            val result = getApi().uploadLibraryProgress(post)
            if (result.success) {
                bookDao.markReadLocationStatus(libId, libBookId)
            } else {
                retryDelaySeconds = 180
                break
            }
        }
    }

    /**
     * Asks for highlights newer than the first timestamp getHighlightsByEmail returns. After
     * writing each batch it re-reads that timestamp and asks again, until the server returns an
     * empty list or fails.
     */
    suspend fun downloadHighlight(post: SyncPost, highlightDao: HighlightDao, email: String, f: SyncFlags) {
        var errorMsg = ""
        statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        post.updateTime = highlightDao.getHighlightsByEmail(email)[0]
        var result = getApi().syncHighlights(post)
        while (true) {
            if (result.success) {
                // Every received highlight gets doneStatus = true before updateHighlights stores
                // it.
                result.result.forEach { sync ->
                    sync.doneStatus = true
                }
                if (result.result.isEmpty()) {
                    break
                }
                f.reloadNeeded = false
                showStatus(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + result.result.size + ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                highlightDao.updateHighlights(result.result)
                f.changed = true
                statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                post.updateTime = highlightDao.getHighlightsByEmail(email)[0]
                result = getApi().syncHighlights(post)
            } else {
                if (result.errorMessages.isNotEmpty()) {
                    result.errorMessages.forEach { m ->
                        errorMsg += m
                    }
                }
                // On failure the batches already written stay stored, and the delay is set to 180.
                retryDelaySeconds = 180
                break
            }
        }
    }

    /**
     * Sends one request carrying two timestamps, the first value from the plan query and the first
     * from the note query.
     */
    private suspend fun downloadDevotionData(post: DevotionSyncPost, planDao: DevotionPlanDao, noteDao: DevotionNoteDao, email: String, f: SyncFlags) {
        var errMsg = ""
        statusMessage = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        post.updateTimeSpiritPlan = planDao.getPlanBooks(email)[0]
        post.updateTimeSpiritNote = noteDao.getLatestUpdateTimes(email)[0]
        val result = getApi().syncDevotion(post)
        if (result.success) {
            result.result.spiritNoteList.forEach { note ->
                note.doneStatus = true
            }
            result.result.spiritPlanList.forEach { plan ->
                plan.doneStatus = true
            }
            if (result.result.spiritNoteList.size + result.result.spiritPlanList.size > 0) {
                f.reloadNeeded = false
                f.changed = true
            }
            showStatus(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + result.result.spiritPlanList.size + ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + result.result.spiritNoteList + ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            // Server plans go to deletePlans and server notes go to insertNotes. A ReloadEvent is
            // posted only when at least one plan arrived.
            planDao.deletePlans(result.result.spiritPlanList)
            noteDao.insertNotes(result.result.spiritNoteList)
            if (result.result.spiritPlanList.isNotEmpty()) {
                EventBus.getDefault().post(ReloadEvent(""))
            }
            // The timestamp is saved on every successful response, including an empty one.
            withPrefs(activity) { prefs -> saveSyncTimestamp(prefs) }
        } else {
            if (result.errorMessages.isNotEmpty()) {
                result.errorMessages.forEach { m ->
                    errMsg += m
                }
            }
            retryDelaySeconds = 180
        }
    }

    /**
     * Fetches the launch config, stores its result in ReaderAppKt.ads, and adopts a remote reading
     * position only when the bookId matches, the location differs, and readTime is newer than
     * lastRead. With a local lastRead of 100, a remote readTime of 150 replaces the position and
     * 90 leaves it.
     */
    private suspend fun downloadBookLocator(bookDao: BookDao, f: SyncFlags) {
        val post = AdsPost()
        post.onlyConfig = false
        val result = getApi().getLaunchConfig(post)
        ReaderAppKt.ads = result.result
        val readLocationBooks = result.result.books.filter {
            it.readLocation != ""
        }
        if (readLocationBooks.size <= 0) {
            return
        }
        val list = ArrayList<Book>()
        val localBooks = bookDao.queryByCategory(SessionState.email)
        for (remotePos in readLocationBooks) {
            for (book in localBooks) {
                if (remotePos.bookId == book.bookId && remotePos.readLocation != book.progression) {
                    if (remotePos.readTime!! > book.lastRead) {
                        book.progression = "${remotePos.readLocation}"
                        book.lastRead = remotePos.readTime!!
                        list.add(book)
                    }
                }
            }
        }
        if (list.size <= 0) {
            return
        }
        // insertReturnId writes each changed book back.
        list.forEach { book ->
            bookDao.insertReturnId(book)
        }
        f.reloadNeeded = false
        f.changed = true
    }

    fun showStatus(status: String) {
        if (!showToasts) {
            return
        }
        // runOnUiThread lets the sync steps call this from any thread.
        activity.runOnUiThread { showToast(status) }
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun saveSyncTimestamp(prefs: SharedPreferences) {
        // Records the current epoch milliseconds under the decoded key.
        prefs.edit().putLong(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis()).apply()
    }

    private fun getApi(): ApiService {
        // Looks up the ApiService from getReaderStore on every call.
        return getReaderStore(activity)
    }
}
