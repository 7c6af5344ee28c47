package org.readium.r2.lcp.service

import android.content.Context
import kotlin.text.isBlank
import kotlin.text.removePrefix
import kotlin.text.trim
import kotlin.text.trimEnd

/**
 * Runtime configuration for the LCP DRM module.
 *
 * Values can be loaded from shared preferences via [refresh]
 * or set directly by an app integrator.
 *
 * Typical usage from an app:
 *   LcpDrmConfig.refresh(context)          // load stored values
 *   LcpDrmConfig.useDefaultDomain(host)    // set CRL/LSD from domain
 */
object LcpDrmConfig {
    private const val PREFS_NAME = "org.readium.r2.lcp"
    private const val KEY_DRM_CRL_URL = "drm_crl_url"
    private const val KEY_DRM_LSD_HOST = "drm_lsd_host"
    private const val KEY_REWRITE_LICENSE_URL = "drm_rewrite_license_url"

    /** URL of the certificate revocation list. */
    @Volatile var crlUrl: String = ""

    /** Host (and optional path) of the LCP Status Document endpoint. */
    @Volatile var lsdHost: String = ""

    /** Whether license URLs should be rewritten. */
    @Volatile var rewriteLicenseUrl: Boolean = true

    /**
     * Listener invoked by [notifyStatusFetchFailedOnline] when a status fetch fails.
     */
    @Volatile var onStatusFetchFailedOnline: ((Exception) -> Unit)? = null

    /** Notifies the listener, if any, of a failed status fetch. */
    fun notifyStatusFetchFailedOnline(error: Exception) {
        // The property is read once, so clearing it concurrently cannot cause a null call.
        // Exceptions from the listener reach the caller.
        onStatusFetchFailedOnline?.invoke(error)
    }

    /**
     * Loads the stored config from [context] shared prefs.
     * Stored URL values overwrite the in-memory ones; the rewrite flag defaults to true.
     */
    fun refresh(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val crl = prefs.getString(KEY_DRM_CRL_URL, null)
        val lsd = prefs.getString(KEY_DRM_LSD_HOST, null)
        // The rewrite flag is always overwritten, falling back to true when it was never stored,
        // so a value set directly is lost on refresh.
        val rewrite = prefs.getBoolean(KEY_REWRITE_LICENSE_URL, true)
        // A missing stored URL keeps the in-memory value.
        crl?.let { crlUrl = it }
        lsd?.let { lsdHost = it }
        rewriteLicenseUrl = rewrite
    }

    /**
     * Builds CRL + LSD endpoints from a bare domain; a blank domain is ignored.
     *   CRL: https://{domain}/v1/crl/Lab_CA.crl
     *   LSD: {domain}/v1/estatus
     */
    fun useDefaultDomain(domain: String) {
        val trimmed = domain.trim().removePrefix("https://").removePrefix("http://").trimEnd('/')
        if (trimmed.isBlank()) return
        crlUrl = "https://$trimmed/v1/crl/Lab_CA.crl"
        lsdHost = "$trimmed/v1/estatus"
        rewriteLicenseUrl = true
    }
}
