package co.pririno.podcast

import android.util.Log

import co.pririno.model.EpisodePost

import life.readerui.ReaderAppKt
import life.readerui.StringCipher

internal suspend fun reportPlayStart(app: ReaderAppKt, service: PodcastPlaybackService, episodeId: Int) {
    try {
        val post = EpisodePost().apply { this.episodeId = episodeId }
        app.appRepository.startPodcastPlay(post)
        setPlayStopReported(service, false)
    } catch (e: Exception) {
        Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
    }
}
