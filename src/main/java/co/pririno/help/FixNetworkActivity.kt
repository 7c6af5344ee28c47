/*
 * Checks network reachability and, when it can, repairs it by switching to a host that answers.
 * onCreate inflates the layout and calls startNetworkCheck. That shows a loading overlay and runs
 * runNetworkFix on a background thread. The worker probes a fixed address, then probes candidate
 * hosts in order, and reports progress through showMessage; showMessage moves to the UI thread
 * before showStatus updates the subtitle. A message marked as final hides the overlay, and a
 * message marked as an alert opens a dialog with close and open-link buttons. On success the
 * chosen host is saved to the preferences and the app's repository is rebuilt.
 */
package co.pririno.help

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import app.net.ReachabilityChecker
import app.net.SniSettings
import app.ui.binding.ToolbarHeaderBinding
import co.pririno.model.ApiSupport
import co.pririno.model.HostSettings
import co.pririno.network.Hosts
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.getReaderApp
import kotlin.concurrent.thread
import life.readerui.ByteTransforms
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import life.readerui.hideLoadingOverlay
import life.readerui.showLoadingOverlay
import life.tti.readerui.activity.setupToolbar
import life.tti.readerui.activity.showMessageDialog

class FixNetworkActivity : PririnoBaseActivity() {

    /**
     * Assigned in onCreate before startNetworkCheck runs; showStatus reads it from UI-thread
     * callbacks, so it must be set before any check starts.
     */
    lateinit var binding: ToolbarHeaderBinding

    // 启动网络检查操作
    fun startNetworkCheck() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Read on the calling thread so the worker compares its result with the host that was in
        // effect when the check began.
        val currentHost = HostSettings.getHost(preferences)
        val contentLayout = binding.contentLayout

        showLoadingOverlay(this, contentLayout)

        // The probes do blocking network I/O, so they run off the main thread; the overlay stays
        // up until a message arrives with end set to true.
        thread {
            runNetworkFix(this, currentHost, preferences)
        }
    }

    // 显示消息并决定是否显示对话框
    fun showMessage(msg: String, end: Boolean, alert: Boolean = false) {
        // runNetworkFix calls this from its worker thread, and views may only be changed on the UI
        // thread.
        runOnUiThread {
            showStatus(this, msg, end, alert)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarHeaderBinding.inflate(layoutInflater)
        setupToolbar(binding.toolbar)
        setContentView(binding.root)

        // onCreate also runs when the activity is recreated, so each recreation starts a new check
        // on a new thread.
        startNetworkCheck()
    }

    // 伴随对象，包含网络修复逻辑
    companion object {

        // 网络修复的核心逻辑
        private fun runNetworkFix(
            activity: FixNetworkActivity,
            currentHost: String,
            preferences: SharedPreferences
        ) {

            // 检查指定地址是否可访问
            val checkUrl = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            // If this first probe fails, no host is probed; the user gets a final failure message.
            if (!ReachabilityChecker.isUrlReachable(checkUrl)) {
                activity.showMessage(activity.getString(ResIdsString.networkCheckFailed), true)
                return
            }

            var workingHost: String? = null
            val candidates = Hosts.getBlankHosts()
            activity.showMessage(activity.getString(ResIdsString.checkingHosts), false)

            // 遍历候选主机，找到第一个可访问的
            for (candidate in candidates) {
                // Candidates are tried in list order and the first reachable one wins, so list
                // order sets priority; with [A, B, C] where A is down and B is up, B is chosen and
                // C is never probed.
                if (ReachabilityChecker.isHostReachable(candidate)) {
                    workingHost = candidate
                    break
                }
            }

            // 根据结果处理不同情况
            return when {
                // 所有候选主机都不可达
                workingHost == null -> {
                    // Even when no candidate answers, a reachable favicon turns on the SNI
                    // preference and the check counts as fixed. Only the else branch passes
                    // alert=true.
                    if (ReachabilityChecker.isFaviconReachable()) {
                        SniSettings.saveSniPreference(activity.applicationContext, true)
                        activity.showMessage(activity.getString(ResIdsString.networkFixed), true)
                    } else {
                        activity.showMessage(activity.getString(ResIdsString.networkUnavailable), true, true)
                    }
                }
                // 可用主机与当前主机相同
                workingHost == currentHost -> {
                    // The working host is the one already configured, so nothing is saved or
                    // rebuilt.
                    activity.showMessage(activity.getString(ResIdsString.hostUnchanged), true)
                }
                // 找到新的可用主机，更新设置
                else -> {
                    // The host is stored first, then a new API service replaces the app's
                    // appRepository. Both steps run on the worker thread.
                    HostSettings.setHost(preferences, workingHost)
                    (activity.getReaderApp() as ReaderAppKt)
                        .appRepository = ApiSupport.createApiService(activity)
                    activity.showMessage(activity.getString(ResIdsString.networkFixed), true)
                }
            }
        }

        // 在界面上显示状态，必要时弹出对话框
        private fun showStatus(activity: FixNetworkActivity, msg: String, end: Boolean, alert: Boolean) {
            // Also called for progress messages that are not final, such as the checking-hosts
            // notice.
            activity.binding.subtitleView.text = msg

            if (end) {
                hideLoadingOverlay(activity)
            }
            // The dialog only opens while the activity is at least STARTED; if the user has left,
            // only the subtitle changes.
            if (alert && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                showMessageDialog(activity, ResIdsString.networkFixFailed) { builder ->
                    buildRetryDialog(activity, builder)
                }
            }
        }

        // 配置对话框按钮
        private fun buildRetryDialog(
            activity: FixNetworkActivity,
            builder: AlertDialog.Builder,
        ) {
            // 添加“关闭”按钮
            builder.setNegativeButton(ResIdsString.dialogClose) { di, i ->
                dismissDialog(di, i)
            }
            // 添加打开链接的按钮
            builder.setPositiveButton(activity.getString(ResIdsString.openLink)) { di, i ->
                openLink(activity, di, i)
            }
        }

        // 对话框按钮的事件处理
        private fun dismissDialog(dialog: DialogInterface, id: Int) {
            // The button id is not used; cancel closes the dialog.
            dialog.cancel()
        }

        // 通过 Intent 打开链接
        private fun openLink(activity: FixNetworkActivity, dialog: DialogInterface, id: Int) {
            // The action, data URI and both extra keys all come from ByteTransforms.transform, and
            // the extra values are passed as written.
            val httpIntent = Intent(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
            val dataSchema = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            httpIntent.setData(Uri.parse(dataSchema))

            val extraKey1 = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            val extraValue1 = ""
            httpIntent.putExtra(extraKey1, extraValue1)

            val extraKey2 = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            val extraValue2 = ""
            httpIntent.putExtra(extraKey2, extraValue2)

            activity.startActivity(httpIntent)
        }
    }
}
