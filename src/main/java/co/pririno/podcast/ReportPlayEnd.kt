package co.pririno.podcast

import android.util.Log

import co.pririno.model.EpisodePost

import life.readerui.ReaderAppKt
import life.readerui.StringCipher

internal suspend fun reportPlayEnd(app: ReaderAppKt, service: PodcastPlaybackService, episodeId: Int) {
    try {
        val post = EpisodePost().apply { this.episodeId = episodeId }
        app.appRepository.endPodcastPlay(post)
        setPlayStopReported(service, true)
    } catch (e: Exception) {
        Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
    }
}
