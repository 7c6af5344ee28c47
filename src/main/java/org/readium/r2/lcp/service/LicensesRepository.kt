/*
 * Stores license records through the DAO and forwards lookups to it: addLicense inserts through h
 * only when k finds nothing for the document's b() value, while the other methods pass their
 * arguments straight through.
 */
package org.readium.r2.lcp.service

import org.readium.r2.lcp.license.model.LicenseDocument
import org.readium.r2.lcp.persistence.LcpDao
import org.readium.r2.lcp.persistence.q_2

internal class LicensesRepository(private val lcpDao: LcpDao){

    suspend fun addLicense(document: LicenseDocument) {
        val existingLicense = lcpDao.k(document.b())
        // Makes repeated adds of the same license a no-op.
        if (existingLicense != null) return

        val license = q_2(
            licenseId = document.b(),
            provider = document.f().c(),
            issued = document.f().a()
        )
        lcpDao.h(license)
    }

    fun b(licenseId: String) = lcpDao.q(licenseId)

    fun c(licenseId: String) = lcpDao.p(licenseId)

    suspend fun d(type: Int, licenseId: String) =
        lcpDao.m(type, licenseId)

    suspend fun e(type: Int, licenseId: String) = lcpDao.a(type, licenseId)
    
}
