package co.pririno.podcast

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Hosts the podcast player; [PodcastPlaybackManager] binds to it and passes it a [PlaybackListener]
 * that mirrors the player into the app's playback state.
 */
class PodcastPlaybackService : Service() {

    interface PlaybackListener {
        fun onStateChanged(state: PodcastPlaybackManager.PlaybackState)
        fun onIsPlayingChanged(isPlaying: Boolean)
        fun onPlaybackError(message: String)
    }

    inner class LocalBinder : Binder() {
        fun getService(): PodcastPlaybackService = this@PodcastPlaybackService
    }

    private val binder = LocalBinder()
    private var listener: PlaybackListener? = null
    private var player: ExoPlayer? = null

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val state = when (playbackState) {
                Player.STATE_BUFFERING -> PodcastPlaybackManager.PlaybackState.PREPARING
                Player.STATE_READY -> PodcastPlaybackManager.PlaybackState.PLAYING
                else -> PodcastPlaybackManager.PlaybackState.STOPPED
            }
            listener?.onStateChanged(state)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listener?.onIsPlayingChanged(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            listener?.onPlaybackError(error.message ?: error.errorCodeName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        player = ExoPlayer.Builder(this).build().also { it.addListener(playerListener) }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    fun setListener(l: PlaybackListener?) {
        listener = l
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    fun getDuration(): Long = player?.duration?.takeIf { it > 0L } ?: 0L

    fun togglePlayPause() {
        val p = player ?: return
        if (p.isPlaying) p.pause() else p.play()
    }

    fun stop() {
        player?.stop()
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun setSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }
}
