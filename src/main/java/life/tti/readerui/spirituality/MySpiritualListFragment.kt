package life.tti.readerui.spirituality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.J_2
import app.ui.binding.BookInfoBinding
import co.pririno.model.MyDevotion
import co.pririno.model.ServiceLocator
import life.readerui.Adapter.MySpiritListViewAdapter
import life.readerui.ReaderAppKt
import life.tti.readerui.activity.DevotionActivity
import life.readerui.launchRequest
import life.tti.readerui.view.SpiritualTabsFragment
import life.tti.common.model.SessionState

class MySpiritualListFragment : Fragment() {

    private lateinit var listView: ListView
    private lateinit var adapter: MySpiritListViewAdapter
    val items: MutableList<MyDevotion> = arrayListOf()
    val itemsLiveData = J_2(items)

    lateinit var binding: BookInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun i1() {
        super.i1()
        reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        setListeners()
    }

    fun initList() {
        listView = binding.listView
        itemsLiveData.observe(t0()) {
            updateEmptyView(items.isEmpty(), SessionState.isLoggedIn)
            adapter.setDevotions(items)
            adapter.notifyDataSetChanged()
        }
        adapter =
            MySpiritListViewAdapter(
                P1() as AppCompatActivity,
                items,
            )
        listView.adapter = adapter
        listView.setOnItemClickListener { adapterView, view1, pos, l ->
            DevotionActivity.launcher.start(R1(), items[pos].book, items[pos].purchased)
            G()?.overridePendingTransition(0, 0)
        }
    }

    fun setListeners() {
        binding.dateText.setOnClickListener {
            pagerHost.binding.viewPager.setCurrentItem(1, true)
        }

        binding.titleText.setOnClickListener {
            if (ReaderAppKt.requireLogin(
                    G()!!
                )
            ) {
                reload()
            }
        }

        binding.subtitleText.setOnClickListener {
            if (ReaderAppKt.requireLogin(
                    G()!!
                )
            ) {
                reload()
            }
        }
    }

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
        val act = P1() as AppCompatActivity
        act.launchRequest {
            val books = ServiceLocator.getPririnoDB(act).myDevotionDao()
                .findByUser(SessionState.email)
            items.addAll(books)
            itemsLiveData.j(items)
        }

    }

    fun reload() {
        items.clear()
        loadData()
    }

    lateinit var pagerHost: SpiritualTabsFragment
}
