/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, the MSC jar), which no registry serves: its
 * global settings, with the members the project calls.
 */
package com.iflytek.cloud

object Setting {
    private var showLog = true

    @JvmStatic
    fun setShowLog(show: Boolean) {
        showLog = show
    }
}
