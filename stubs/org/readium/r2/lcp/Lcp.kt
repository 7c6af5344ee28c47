/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the LCP licence service.
 * This stand-in grants no licence: a protected book (an EPUB holding META-INF/license.lcpl) is always
 * refused, after the passphrase has been asked for, so the app's own LCP error path runs. Written from the
 * project's callers; d_2 is the LCP error type with the subtypes the callers name.
 */
package org.readium.r2.lcp

import android.content.Context
import java.util.Date
import org.readium.r2.lcp.license.model.LicenseDocument
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.streamer.ContentProtection

/** Errors of the LCP service. */
sealed class d_2(override val message: String, override val cause: Error? = null) : Error {

    /** Any other failure, with its message. */
    class n_2(message: String) : d_2(message)

    /** The licence is not valid for this reader (refused). */
    class c_2(message: String = "The licence was refused") : d_2(message)

    /** The content could not be decrypted. */
    class j_2(message: String = "The content could not be decrypted") : d_2(message)

    /** Errors of the passphrase step. */
    sealed class h_2(message: String) : d_2(message) {
        /** The user gave no passphrase. */
        class e_2 : h_2("No passphrase was given")
    }
}

class LcpException(val error: d_2) : Exception(error.message)

/** Supplies the passphrase of a protected licence. */
interface LcpAuthenticating {

    enum class AuthenticationReason { PassphraseNotFound, InvalidPassphrase }

    /** The licence asking for a passphrase. */
    class AuthenticatedLicense(val document: LicenseDocument) {
        val provider: String get() = document.f().c()
    }

    suspend fun retrievePassphrase(
        license: AuthenticatedLicense,
        reason: AuthenticationReason,
        allowUserInteraction: Boolean
    ): String?
}

interface LcpService {

    /** True when [asset] is an LCP-protected EPUB. */
    fun isLcpProtected(asset: Asset): Boolean

    /** The content protection to give a PublicationOpener. */
    fun contentProtection(authentication: LcpAuthenticating): ContentProtection

    /** Forgets the stored licences and passphrases (none are stored here). */
    fun c()

    companion object {
        operator fun invoke(context: Context): LcpService = RefusingLcpService()
    }
}

/** The LCP service of this stand-in: it asks for the passphrase, then refuses every licence. */
class RefusingLcpService : LcpService {

    override fun isLcpProtected(asset: Asset): Boolean = asset.hasZipEntry("META-INF/license.lcpl")

    override fun contentProtection(authentication: LcpAuthenticating): ContentProtection =
        object : ContentProtection {
            override suspend fun supports(asset: Asset): Boolean = isLcpProtected(asset)

            override suspend fun open(asset: Asset, credentials: String?, allowUserInteraction: Boolean): Try<Asset, Error> {
                val license = LcpAuthenticating.AuthenticatedLicense(
                    LicenseDocument(asset.file.nameWithoutExtension, "", Date(asset.file.lastModified()))
                )
                val passphrase = credentials ?: authentication.retrievePassphrase(
                    license, LcpAuthenticating.AuthenticationReason.PassphraseNotFound, allowUserInteraction
                )
                return if (passphrase == null) Try.failure(d_2.h_2.e_2()) else Try.failure(d_2.c_2())
            }
        }

    override fun c() {}
}
