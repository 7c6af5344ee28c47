/*
 * Builds the app's Readium pieces: an asset retriever over the content resolver, and a publication
 * opener carrying LCP protection backed by PririnoAuthentication. The methods below move the
 * authentication's context so a passphrase dialog has a window.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Context
import android.view.View
import org.readium.r2.lcp.LcpService
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.streamer.PublicationOpener

/**
 * The app's Readium components: the asset retriever, the LCP service and the publication opener
 * that asks [PririnoAuthentication] for passphrases. The passphrase dialog is shown over the
 * registered activity, or over the attached view's window.
 */
class Readium(context: Context) {

    private val appContext = context.applicationContext

    private val authentication = PririnoAuthentication(appContext)

    private var activityContext: Context? = null

    val assetRetriever = AssetRetriever(appContext.contentResolver)

    /**
     * This is always a success, so the opener always gets LCP protection; listOfNotNull would drop
     * it on failure.
     */
    val lcpService: Try<LcpService, Error> = Try.success(LcpService(appContext))

    val publicationOpener = PublicationOpener(
        listOfNotNull(lcpService.getOrNull()?.contentProtection(authentication))
    )

    fun registerActivity(activity: Activity) {
        activityContext = activity
        authentication.context = activity
    }

    fun attachView(view: View) {
        authentication.context = view.context
    }

    fun detachView() {
        // Falls back to the registered activity, or to the application context when none was
        // registered.
        authentication.context = activityContext ?: appContext
    }
}
