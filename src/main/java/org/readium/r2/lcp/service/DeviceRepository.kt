/*
 * Guards device operations on the DAO: each method first calls k with the document's b() value and
 * throws LcpException when that returns null.
 */
package org.readium.r2.lcp.service

import org.readium.r2.lcp.LcpException
import org.readium.r2.lcp.d_2.n_2
import org.readium.r2.lcp.license.model.LicenseDocument
import org.readium.r2.lcp.persistence.LcpDao

internal class DeviceRepository(private val lcpDao: LcpDao) {

    /**
     * Returns g's result. Because the elvis applies to the whole let, a null from g also throws.
     */
    suspend fun isDeviceRegistered(document: LicenseDocument) =
        lcpDao.k(document.b())?.let {
            lcpDao.g(document.b())
        } ?: throw LcpException(n_2("The LCP License doesn't exist in the database"))


    suspend fun registerDevice(document: LicenseDocument) {
        lcpDao.k(document.b())?.let {
            lcpDao.n(document.b())
        } ?: throw LcpException(n_2("The LCP License doesn't exist in the database"))
    }

}
