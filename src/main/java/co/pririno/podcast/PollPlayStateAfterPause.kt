package co.pririno.podcast

import android.util.Log

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import life.readerui.StringCipher

/** After a pause, waits 10s; if still paused on the same episode and no stop was reported yet, reports stop. */
internal suspend fun pollPlayStateAfterPause(service: PodcastPlaybackService, episodeIdAtPause: Int) {
    try {
        delay(10_000)
        val (isNotPlaying, isEnded) = withContext(Dispatchers.Main) {
            checkPlayState(service)
        }
        if (isNotPlaying && !isEnded && getCurrentEpisodeId(service) != 0
            && getCurrentEpisodeId(service) == episodeIdAtPause && !isPlayStopReported(service)) {
            reportPlayStopFor(service, episodeIdAtPause)
            setResumePending(service, true)
        }
    } catch (e: CancellationException) {
        // Cancellation ends the check silently.
    } catch (e: Exception) {
        Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
    }
}
