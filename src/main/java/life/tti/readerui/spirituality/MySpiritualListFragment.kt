/*
 * Lists the signed-in user's devotion plans read from the local database. Each resume calls
 * reload, which calls loadData. loadData queries planDao for the session email, refills the shared
 * items list on the UI thread and publishes it through itemsLiveData. The observer then toggles
 * the empty and login panels and refreshes the adapter. Tapping a row opens DevotionActivity for
 * that plan. pagerHost must be assigned by the hosting tab fragment before the date text is
 * tapped.
 */
package life.tti.readerui.spirituality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.ui.binding.BookInfoBinding
import co.pririno.model.MyDevotion
import co.pririno.model.ServiceLocator
import life.tti.readerui.Adapter.MySpiritListViewAdapter
import life.readerui.ReaderAppKt
import life.tti.readerui.activity.DevotionActivity
import life.readerui.launchRequest
import life.tti.readerui.view.SpiritualTabsFragment
import life.tti.common.model.SessionState

class MySpiritualListFragment : Fragment() {

    private lateinit var listView: ListView
    private lateinit var adapter: MySpiritListViewAdapter
    /**
     * The adapter, the LiveData and the click handler all use this one list instance, so it is
     * changed in place rather than replaced.
     */
    val items: MutableList<MyDevotion> = arrayListOf()
    val itemsLiveData = MutableLiveData<List<MyDevotion>>(items)

    lateinit var binding: BookInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        setListeners()
    }

    fun initList() {
        listView = binding.listView
        itemsLiveData.observe(viewLifecycleOwner) {
            // The visible panels depend on both the list state and the login state, so the view is
            // recomputed on every emission, not only when the list changes.
            updateEmptyView(items.isEmpty(), SessionState.isLoggedIn)
            adapter.devotions = items
            adapter.notifyDataSetChanged()
        }
        adapter =
            MySpiritListViewAdapter(
                requireActivity() as AppCompatActivity,
                items,
            )
        listView.adapter = adapter
        listView.setOnItemClickListener { adapterView, view1, pos, l ->
            DevotionActivity.start(requireContext(), items[pos].book, items[pos].purchased)
            activity?.overridePendingTransition(0, 0)
        }
    }

    fun setListeners() {
        binding.dateText.setOnClickListener {
            // Page 1 of the host's view pager is a sibling tab; the true argument animates the
            // switch.
            pagerHost.binding.viewPager.setCurrentItem(1, true)
        }

        binding.titleText.setOnClickListener {
            // When requireLogin returns true, the list is reloaded so it shows the now signed-in
            // user's plans.
            if (ReaderAppKt.requireLogin(
                    activity!!
                )
            ) {
                reload()
            }
        }

        binding.subtitleText.setOnClickListener {
            if (ReaderAppKt.requireLogin(
                    activity!!
                )
            ) {
                reload()
            }
        }
    }

    /**
     * The two flags act independently. For example, empty=true and logIn=false shows contentLayout
     * and actionsLayout and hides tagsLayout.
     */
    fun updateEmptyView(empty: Boolean, logIn: Boolean) {
        if (empty) {
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.GONE
        }
        if (logIn) {
            binding.tagsLayout.visibility = View.VISIBLE
            binding.actionsLayout.visibility = View.GONE
        } else {
            binding.tagsLayout.visibility = View.GONE
            binding.actionsLayout.visibility = View.VISIBLE
        }
    }

    fun loadData() {
        val act = requireActivity() as AppCompatActivity
        act.launchRequest {
            // Only the plans stored for the current email are returned, so signing in as another
            // user changes what appears.
            val books = ServiceLocator.getPririnoDB(act).planDao()
                .getSyncedBookIds(SessionState.email)
            act.runOnUiThread {
                items.clear()
                items.addAll(books)
                // The same list is assigned again to trigger the observer, because it was changed
                // in place.
                itemsLiveData.value = items
            }
        }

    }

    fun reload() {
        items.clear()
        loadData()
    }

    /**
     * As a lateinit property, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerHost: SpiritualTabsFragment
}
