package co.pririno.podcast

import android.util.Log
import co.pririno.model.PodcastEpisode
import life.readerui.StringCipher

/**
 * Prepares the HLS stream for [episode].
 *
 * @param episode The podcast episode to prepare
 * @return Result containing the prepared stream string, or failure
 */
internal suspend fun prepareHlsStream(
    episode: PodcastEpisode,
): Result<String> =
    try {
        val stream = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) +
            episode.episodeId +
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        PodcastPlaybackManager.prepareHls(episode)
        Result.success(stream)
    } catch (e: Exception) {
        Log.e(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            e,
        )
        Result.failure(e)
    }
