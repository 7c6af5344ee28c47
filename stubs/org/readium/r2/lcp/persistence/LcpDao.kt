/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the LCP licence store,
 * with the calls the project's code makes (k = the stored licence id or null, g = device registered,
 * n = register the device, h = add a licence, q/p = copies/prints left, m/a = set them), and its licence
 * row q_2.
 */
package org.readium.r2.lcp.persistence

import java.util.Date
import kotlinx.coroutines.flow.Flow

data class q_2(
    val licenseId: String,
    val provider: String,
    val issued: Date
)

interface LcpDao {
    suspend fun k(licenseId: String): String?
    suspend fun g(licenseId: String): Boolean?
    suspend fun n(licenseId: String)
    suspend fun h(license: q_2)
    fun q(licenseId: String): Flow<Int?>
    fun p(licenseId: String): Flow<Int?>
    suspend fun m(quantity: Int, licenseId: String)
    suspend fun a(quantity: Int, licenseId: String)
}
