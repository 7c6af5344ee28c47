package co.pririno.podcast

import android.content.Intent
import android.util.Log
import co.pririno.model.EpisodePost
import co.pririno.model.PodcastEpisode
import life.tti.common.model.SessionState
import life.readerui.ReaderAppKt
import life.readerui.StringCipher

/**
 * Minimum seconds remaining on a playback token before logging a warning.
 */
private const val TOKEN_REFRESH_THRESHOLD_SECONDS = 60L

/**
 * Fetches a play token for [episode], validates it for [userId], stores it and
 * starts or reconnects the PodcastPlaybackService. Any failure sets the ERROR state.
 */
internal suspend fun startPlaybackWithToken(
    context: ReaderAppKt,
    userId: String,
    episode: PodcastEpisode,
) {
    try {
        // Get a new play token
        val tokenRequest = EpisodePost().apply {
            this.episodeId = episode.episodeId
        }
        val tokenResponse = context.appRepository.getPodcastPlayToken(tokenRequest)

        if (tokenResponse.success) {
            val playToken = tokenResponse.result?.token ?: ""

            // Validate token before storing
            val serviceLocator = JwtExpiryChecker
            val tokenValid = serviceLocator.isValidFor(playToken, userId)
            if (!tokenValid) {
                Log.e(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + episode.episodeId +
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + userId,
                )
                PodcastPlaybackManager.updateState(
                    PodcastPlaybackManager.getState().copy(
                        state = PodcastPlaybackManager.PlaybackState.ERROR,
                    ),
                )
                return
            }

            // Warn when the token is close to expiry
            val expirySeconds = serviceLocator.getSecondsUntilExpiry(playToken)
            if (expirySeconds < TOKEN_REFRESH_THRESHOLD_SECONDS) {
                Log.w(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + expirySeconds +
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                )
            }

            // Store the new token for the upcoming playback
            PodcastPlaybackManager.setPlaybackToken(playToken)

            // Update UI state with token
            PodcastPlaybackManager.updateState(
                PodcastPlaybackManager.getState().copy(token = playToken)
            )

            // Connect to or start the service
            if (!PodcastPlaybackManager.isBound()) {
                // Service not bound - start it
                PodcastPlaybackManager.startPlayerFlow(context)
            } else {
                // Service already bound - refresh its listener and reconnect,
                // falling back to starting it again on failure
                try {
                    PodcastPlaybackManager.getService()?.getCurrentPosition()
                    PodcastPlaybackManager.getService()?.setListener(
                        PodcastPlaybackManager.getListener(),
                    )
                    PodcastPlaybackManager.connectService()
                } catch (e: Exception) {
                    Log.e(
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        e,
                    )
                    PodcastPlaybackManager.setBound(false)
                    PodcastPlaybackManager.startPlayerFlow(context)
                }
            }

            // Start the service with the episode and token
            val playIntent = Intent(
                context,
                PodcastPlaybackService::class.java,
            ).apply {
                putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), episode.episodeId)
                putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), episode.title)
                putExtra(
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                    episode.audioFileUrl + SessionState.email,
                )
                putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), episode.coverImageUrl)
                putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), playToken)
            }
            context.startService(playIntent)
        } else {
            // Token fetch failed - show error
            Log.e(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + episode.episodeId,
            )
            PodcastPlaybackManager.updateState(
                PodcastPlaybackManager.getState().copy(
                    state = PodcastPlaybackManager.PlaybackState.ERROR,
                ),
            )
        }
    } catch (e: Exception) {
        Log.e(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            e,
        )
        PodcastPlaybackManager.updateState(
            PodcastPlaybackManager.getState().copy(state = PodcastPlaybackManager.PlaybackState.ERROR),
        )
    }
}
