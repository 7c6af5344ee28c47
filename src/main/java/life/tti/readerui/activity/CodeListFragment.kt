/*
 * Shows a paged list of gift codes fetched from the reader store, filtered by the optional status.
 * onResume resets the page to 1 and calls nextPage, which sends a GiftCodePost request through
 * launchRequest, then on the UI thread either replaces or extends items and switches between the
 * list and the empty view. The adapter's isLoading flag is set before each request and cleared
 * when it completes. Together with lastPage, it keeps the scroll listener from starting a second
 * load while one is running, or after the final page has arrived.
 */
package life.tti.readerui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.GiftCodeInfo
import co.pririno.model.GiftCodePost
import co.pririno.model.ReaderDbUtils
import app.ui.binding.BooleanStateBinding
import app.ui.binding.GiftCodeItemBaseBinding
import app.text.IntentFactory
import life.readerui.R
import life.readerui.StringCipher
import life.readerui.launchRequest
import life.readerui.ReaderAppKt

class CodeListFragment : Fragment(R.layout.fragment_code_list) {
    /**
     * Copied into each request as its status filter.
     */
    var status: Int? = null
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    /**
     * Backing list handed to the adapter through setItems. It is cleared when a first page arrives
     * and appended to for every later page.
     */
    val items = mutableListOf<GiftCodeInfo>()
    /**
     * Becomes true once a response's current page equals its total page count, and from then on
     * the scroll listener stops loading.
     */
    var lastPage: Boolean = false
    /**
     * Next page number to request. It is reset to 1 on resume and incremented after each
     * successful response.
     */
    var page: Int = 1
    lateinit var adapter: BindingListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so that it already exists when onViewCreated gives it the items list
        // and attaches it to the RecyclerView.
        adapter = object : BindingListAdapter(R.layout.item_gift_code) {
            // The footer binding's flag follows the adapter's loading state.
            override fun bindFooter(holder: FooterViewHolder, loading: Boolean) {
                super.bindFooter(holder, loading)
                (holder.binding as BooleanStateBinding).setFlag(loading)
            }

            override fun bindItem(holder: ItemViewHolder, position: Int) {
                (holder.binding as GiftCodeItemBaseBinding).apply {
                    // Fills the row from items[position]. executePendingBindings then pushes the
                    // values into the views at once rather than on the next frame.
                    setGiftCodeInfo(items[position] as GiftCodeInfo)
                    executePendingBindings()
                    // copies the gift code to the clipboard
                    shareButton.setOnClickListener {
                        val code = (items[position] as GiftCodeInfo).code
                        val manager = this@CodeListFragment.context!!.getSystemService(
                            StringCipher.decode(byteArrayOf(), byteArrayOf())
                        ) as ClipboardManager
                        val data = ClipData.newPlainText(StringCipher.decode(byteArrayOf(), byteArrayOf()), code)
                        manager.setPrimaryClip(data)
                        Toast.makeText(
                            this@CodeListFragment.context,
                            this@CodeListFragment.getString(R.string.code_copied),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Opens SendGiftCodeActivity with the row's GiftCodeInfo passed as an intent
                    // extra.
                    sendButton.setOnClickListener {
                        val info = items[position] as GiftCodeInfo
                        startActivity(
                            IntentFactory.create(
                                requireContext(),
                                SendGiftCodeActivity::class.java,
                                StringCipher.decode(byteArrayOf(), byteArrayOf()) to info
                            )
                        )
                    }
                    // Tapping the row itself opens the detail screen for that code.
                    root.setOnClickListener {
                        val info = items[position] as GiftCodeInfo
                        GiftCodeInfoActivity.launch(requireActivity(), info)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requesting page 1 makes the response's currentPage 1, so nextPage clears items instead
        // of appending, and the list is rebuilt each time the fragment resumes.
        this.page = 1
        nextPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.recyclerView = view.findViewById<RecyclerView>(R.id.code_list)
        this.emptyView = view.findViewById<View>(R.id.empty_view)
        // When there are no codes, the empty view also works as a link to the home screen.
        this.emptyView.setOnClickListener(::onOpenClick)
        adapter.setItems(items)
        this.recyclerView.adapter = adapter
        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.list_divider, null))

        with(this.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(divider)
            addOnScrollListener(object : ScrollEdgeListener() {
                override fun onScrolledToBottom() {
                    // Skips loading while a request is in flight or after the last page. For
                    // example, once page 3 of 3 has loaded, page is 4 and no request for it is
                    // made.
                    if (this@CodeListFragment.adapter.isLoading || lastPage) {
                        return
                    }
                    nextPage()
                }
            })
        }
    }

    private fun onOpenClick(view: View?) {
        ReaderAppKt.startHome(requireContext())
    }

    fun nextPage() {
        val q = GiftCodePost()
        q.page = this.page
        q.status = this.status
        val act = requireActivity() as AppCompatActivity
        // Set before launching so that a bottom scroll in the meantime cannot start a second
        // request. invokeOnCompletion clears it whether the request succeeds or fails.
        adapter.isLoading = true
        act.launchRequest {
            val result = ReaderDbUtils.getReaderStore(act).listRedeemCodes(q)
            if (result.success) {
                act.runOnUiThread {
                    // A first page replaces the list, and any later page is appended to it.
                    if (result.currentPage == 1) {
                        items.clear()
                    }
                    items.addAll(result.result)
                    if (items.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                    adapter.notifyDataSetChanged()
                }
                // With totalPage 3, lastPage becomes true when page 3 arrives, and page then moves
                // on to 4.
                lastPage = (result.totalPage == result.currentPage)
                page++
            } else {
                // On failure, page and lastPage are left unchanged, so the next bottom scroll
                // retries the same page. The toast shows the first error message, or blank text if
                // there is none.
                act.runOnUiThread {
                    Toast.makeText(
                        context,
                        result.errorMessages.firstOrNull() ?: "",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }.invokeOnCompletion { adapter.isLoading = false }
    }
}
