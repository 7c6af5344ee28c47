/*
 * Shows the about screen with a toolbar titled by the about string, the app's shortened version
 * name, and a list whose rows open the terms or privacy documents. onCreate inflates
 * ReaderPageBinding, then bindViews wires the click handlers and version text, and setupList
 * attaches the adapter before sizing the list to its content. Tapping the title starts an update
 * check, and tapping the cover can show a diagnostic toast.
 */
package life.tti.readerui.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.Toast
import app.ui.binding.ReaderPageBinding
import co.pririno.model.ApiSupport
import co.pririno.model.DomainUtil
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ResIdsLayout
import life.readerui.ResIdsString
import life.readerui.StringCipher
import life.tti.readerui.view.CheckUpdate
import life.tti.common.model.SessionState

class AboutActivity : PririnoBaseActivity() {

    private var listView: ListView? = null
    private var adapter: OptionAdapter? = null

    private fun openLegalDoc(activity: AboutActivity, i: Int) {
        // The callback index maps 0 to Condition and 1 to Privacy, and any other index throws
        // ArrayIndexOutOfBoundsException.
        val docTypes = arrayOf(HtmlDocType.Condition, HtmlDocType.Privacy)
        startSimpleInfo(activity, docTypes[i])
    }

    private fun showVersionToast(activity: AboutActivity, view: View) {
        // A toast appears only when the session email equals this decoded value; otherwise the tap
        // does nothing.
        if (SessionState.email == StringCipher.decode(byteArrayOf(), byteArrayOf())) {
            val msg = DomainUtil.getOrCreate(activity).primaryDomain()
            // The toast text is decoded text, then the session token, then more decoded text, then
            // the primary domain, in that order.
            Toast.makeText(activity, StringCipher.decode(byteArrayOf(), byteArrayOf()).plus(ApiSupport.getSessionToken()).plus(StringCipher.decode(byteArrayOf(), byteArrayOf())).plus(msg), Toast.LENGTH_LONG).show()
        }
    }

    private fun checkUpdate(activity: AboutActivity, view: View) {
        CheckUpdate(activity).checkForUpdate(true)
    }

    fun setupList(ui: ReaderPageBinding) {
        listView = ui.listView
        adapter = OptionAdapter(this) { openLegalDoc(this@AboutActivity, it) }
        // The adapter must be set before measuring, because setListViewHeight returns false when
        // the list has no adapter.
        listView!!.adapter = adapter
        AboutHelper.setListViewHeight(listView)
    }

    fun bindViews(ui: ReaderPageBinding) {
        ui.coverView.setOnClickListener { showVersionToast(this, it) }
        ui.discountView.text = AboutHelper.getShortVersion(this)
        ui.titleView.setOnClickListener { checkUpdate(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResIdsLayout.activity_readermain)

        val binding = ReaderPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val headerBinding = binding.headerBinding
        ToolbarHelper.setupToolbar(this, headerBinding.toolbar)

        headerBinding.title.setText(ResIdsString.about)

        bindViews(binding)
        setupList(binding)
    }

    companion object AboutHelper {

        fun getVersionName(context: Context): String {
            try {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                // A null versionName throws here and ends in the catch block, so the caller gets
                // an empty string.
                return packageInfo.versionName!!
            } catch (ex: Exception) {
                Log.e(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()), ex)
            }
            return ""
        }

        fun getShortVersion(context: Context): String {
            var ver = getVersionName(context)
            if (ver.length == 0) return ""
            val verCode = ver.split(StringCipher.decode(byteArrayOf(), byteArrayOf()).toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (verCode.size > 1) {
                ver = verCode[0]
            }
            val vers = ver.split(StringCipher.decode(byteArrayOf(), byteArrayOf()).toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // When the second split yields more than two pieces, only the first three are joined
            // with dots, so pieces a, b, c, d give "a.b.c"; otherwise ver is returned unchanged.
            if (vers.size > 2) {
                return vers[0] + "." + vers[1] + "." + vers[2]
            }
            return ver
        }

        // Resizes the list view so that all of its items are shown without scrolling
        fun setListViewHeight(listView: ListView?): Boolean {
            val adapter = listView!!.adapter ?: return false

            val homeWidth = 0
            val count = adapter.count
            var totalHeight = 0
            for (i in 0 until count) {
                val listItem = adapter.getView(i, null, listView)
                // homeWidth is 0, which as a measure spec also means unspecified, so each row is
                // measured at its natural size in both directions.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, homeWidth)
                totalHeight += listItem.measuredHeight
            }
            val params = listView.layoutParams
            // Adds one divider between each pair of rows, so three 48-pixel rows with a 1-pixel
            // divider give 144 + 2 = 146.
            params.height = totalHeight + listView.dividerHeight * (count - 1)
            listView.layoutParams = params
            listView.requestLayout()
            return true
        }
    }
}
