/*
 * Lists the current user's note books from the local database, with pull-to-refresh and an
 * empty-state view. onCreateView builds the views and adapter, then loads once; onResume and each
 * swipe reload through onRefresh. loadNotes queries inside launchRequest and posts the results to
 * the UI thread. There, showNotes redraws the adapter, stops the spinner and toggles the empty
 * view. The notes list is shared by reference with the adapter, so it is cleared and filled in
 * place, never replaced.
 */
package life.tti.readerui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.pririno.model.NoteBook
import co.pririno.model.ReaderDbUtils
import life.tti.common.model.SessionState
import life.tti.readerui.Adapter.ItemClickListener
import life.tti.readerui.Adapter.NoteBookListAdapter
import life.readerui.ItemIds
import life.readerui.LayoutIds
import life.readerui.launchRequest
import life.readerui.setRefreshColors

class SpiritualNotesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private var listView: ExListView? = null
    /**
     * The same instance the adapter holds; assigning a new list would leave the adapter showing
     * the old one.
     */
    private lateinit var notes: ArrayList<NoteBook>
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Constant true; this is the value each load passes to setLoadCompleted.
     */
    private fun canLoadMore(): Boolean = true
    private lateinit var adapter: NoteBookListAdapter

    private fun openNoteBook(book: NoteBook) {
        val activity = requireActivity()
        SpiritualNotesListActivity.launch(activity, book)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(LayoutIds.fragmentSpiritualNotes, container, false)
        refreshLayout = v.findViewById(ItemIds.swipeRefreshLayout)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setRefreshColors()
        listView = v.findViewById(ItemIds.noteListView)
        notes = ArrayList()
        // The click looks up notes by the clicked position, so the adapter's positions must match
        // this list.
        adapter = NoteBookListAdapter(requireActivity(), notes, object : ItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val book = notes[position]
                openNoteBook(book)
            }
        })
        listView?.adapter = adapter
        // Load-more fetches nothing new; it only reports completion again.
        listView?.setOnLoadMoreListener {
            listView!!.setLoadCompleted(canLoadMore())
        }
        resetList()
        // On first display this load is followed by another one, because onResume calls onRefresh.
        loadNotes()
        return v
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onRefresh() {
        resetList()
        loadNotes()
    }

    fun loadNotes()
    {
        val activity = requireActivity() as AppCompatActivity
        launchRequest(activity) {
            val books = ReaderDbUtils.getPririnoDB(activity).planDao().getSyncedDates(SessionState.email)
            // Clearing, filling and redrawing happen together on the UI thread, so the adapter
            // never reads a list that is half updated.
            activity.runOnUiThread {
                notes.clear()
                notes.addAll(books)
                showNotes()
            }
        }
    }

    fun showNotes()
    {
        // Requires the views from onCreateView; the !! and requireView calls throw if a result
        // arrives after the view is destroyed.
        listView!!.setLoadCompleted(canLoadMore())
        refreshLayout!!.setRefreshing(false)
        adapter.notifyDataSetChanged()

        // The empty view is shown only when the query returned no books, and hidden again once any
        // book exists.
        if(notes.isEmpty()) {
            requireView().findViewById<View>(ItemIds.emptyView)!!.visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<View>(ItemIds.emptyView)!!.visibility = View.GONE
        }
    }

    fun resetList()
    {
        // Removes the footers from the previous load before a new load starts.
        listView!!.removeFooters()
    }


}
