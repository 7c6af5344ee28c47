/*
 * Shows devotion books from the local database as a list, marks the ones that already have a plan
 * for the signed-in email, opens an intro screen when a row is tapped, and starts a plan for a
 * book on request. onCreateView inflates the binding, then onViewCreated builds the adapter, and
 * each onResume calls readData to refill books and addedBookIds before pushing them to the adapter
 * on the UI thread. addPlan checks sign-in and hands the work to DevotionPlanCommon, which reports
 * back through handlePlanResult.
 */
package life.tti.readerui.spirituality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.text.IntentFactory
import app.ui.binding.ListBinding
import co.pririno.model.DevotionBookInfo
import co.pririno.model.ReaderDbUtils
import co.pririno.model.StartPlanResult
import org.greenrobot.eventbus.EventBus
import events.ReloadEvent
import life.tti.readerui.Adapter.BookInfoAdapter
import life.readerui.R
import life.readerui.StringCipher
import life.tti.readerui.activity.SpiritualIntroActivity
import life.readerui.hideLoadingForFragment
import life.readerui.launchRequest
import life.readerui.showLoadingForFragment
import life.tti.readerui.view.SharedPrefsHelper
import life.tti.common.model.SessionState
import dialog.AlertDialogHelper

class AllSpiritualFragment: Fragment() {
    private lateinit var listView: ListView
    private lateinit var adapter: BookInfoAdapter
    private val books: MutableList<DevotionBookInfo> = mutableListOf()
    /**
     * The same set object is handed to the adapter, so changing it and then notifying the adapter
     * updates which rows show as added.
     */
    val addedBookIds: MutableSet<Int> = mutableSetOf()
    lateinit var binding: ListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so setupListView and addPlan, which read binding.listView, only
        // work after this runs.
        binding = ListBinding.inflate(inflater, container, false)
        val rootView = binding.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The list is read again on every resume, so plans added on other screens appear when the
        // user comes back.
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment lifecycle runs this before onResume, so the adapter exists before readData
        // touches it.
        setupListView()
    }

    public fun addPlan(bookInfo: DevotionBookInfo) {

        val activity = requireActivity() as AppCompatActivity
        val pririnoDB =  ReaderDbUtils.getPririnoDB(activity);

        launchRequest(activity, false) {

            // Only whether a user is signed in is checked below.
            var userId = if (SessionState.isLoggedIn) 1L else 0L

            if (userId <= 0) {
                // fall back to the user id kept in the preferences
                SharedPrefsHelper.withPrefs(requireContext()) { prefs ->
                    userId = prefs.getLong(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0)
                }
            }

            // The loading view, the toast and the plan start all run inside this UI-thread block.
            requireActivity().runOnUiThread {
                if (userId > 0) {
                    val listView = binding.listView
                    showLoadingForFragment(this@AllSpiritualFragment, listView)
                    val devotionPlanCommon = DevotionPlanCommon(activity)
                    // handlePlanResult later receives the book id and the result.
                    devotionPlanCommon.addPlan(bookInfo, ::handlePlanResult)
                } else {
                    Toast.makeText(context, getString(R.string.login_or_create_acct_required), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

     /**
      * The loading view is hidden first in every branch. On success the book id is recorded and
      * the row is redrawn, and the posted ReloadEvent tells subscribers to refresh. Errors that
      * match the filtered message are dropped, and all others are shown as a toast.
      */
     fun handlePlanResult(bookId: Int, startPlanResult: StartPlanResult) {
        hideLoadingForFragment(this@AllSpiritualFragment)
        if (startPlanResult.success) {
            addedBookIds.add(bookId)
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(ReloadEvent(""))
            AlertDialogHelper.create(requireContext()).setMessage(getString(R.string.reminders_scheduled_notified)).show()
        } else if (startPlanResult.errorMessages.contains(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))) {
            // this error is not shown to the user
        } else {
            Toast.makeText(activity, startPlanResult.message(requireContext()), Toast.LENGTH_SHORT).show()
        }
    }

    fun setupListView() {
        listView = binding.listView
        // books is emptied here and filled by readData.
        books.clear()
        adapter = BookInfoAdapter(activity as AppCompatActivity, addedBookIds, this).apply {
            setNotifyOnChange(true) // Refreshes the list after each change made through the adapter
        }

        listView.adapter = adapter
        listView.setOnItemClickListener { parent, view, position, id ->
            onBookItemClick(parent, view, position, id)
        }
    }

    private fun onBookItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes books, which readData adds to the adapter in the same order, so each
        // row maps to its book.
        SpiritualIntroActivity.start(requireActivity(), books[position].bookId)
    }

    fun readData() {
        val activity = requireActivity() as AppCompatActivity
        val pririnoDB = ReaderDbUtils.getPririnoDB(activity)

        launchRequest(activity, false) {
            //use local DB
            val bookInfoList = pririnoDB.highlightDao().getAll()
            // Both collections are replaced rather than merged, so repeated resumes don't stack up
            // duplicate entries.
            books.clear()
            books.addAll(bookInfoList)

            addedBookIds.clear()
            val devotionalBooksProgress = pririnoDB.favoriteDao().getPlansForEmail(SessionState.email)
            addedBookIds.addAll(devotionalBooksProgress.map { it.bookId })
            // If the fragment is detached by the time the query ends, context is null and the
            // adapter update is skipped.
            context?.let { ctx ->
                IntentFactory.onUiThread(ctx) {
                    // Clearing before addAll makes the adapter hold exactly the current books.
                    adapter.clear()
                    adapter.addAll(books)
                }
            }

        }
    }

    fun reloadData() {
        readData()
    }

}
