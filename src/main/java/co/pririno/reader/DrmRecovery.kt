/*
 * Lets the reader ask its Application to recover after a DRM error.
 */
package co.pririno.reader

/**
 * An Application that can re-sync its DRM (LCP) domain after a DRM error; true when it did.
 */
interface DrmRecovery {
    suspend fun recover(): Boolean
}
