/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, the Alipay jar), which no registry serves and
 * which is billing: it never pays. payV2 answers as the provider does when the payment was not made
 * (resultStatus "6001"); the server alone says whether an order is paid.
 */
package com.alipay.sdk.app

import android.app.Activity

/**
 * payV2 ignores its arguments and never opens a payment, unlike Alipay's PayTask.
 */
class PayTask(private val activity: Activity) {

    /** Pays the signed order [orderInfo]; the answer holds resultStatus, result and memo. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "")
}
