/*
 * Runs the ExoPlayer that plays podcast HLS streams and reports what happens to it. The player
 * listener turns media3 callbacks into PlaybackListener calls for the manager, refreshes the
 * notification, and launches server reports on a main-thread scope. Start, stop and end reports
 * are kept from repeating by three flags: a start goes out on the first play of an episode or
 * after a pause long enough to have reported a stop, and a stop goes out only once.
 */
package co.pririno.podcast

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import co.pririno.model.EpisodePost
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.ReaderAppKt
import life.readerui.StringCipher
import life.tti.common.model.SessionState

/**
 * Hosts the podcast player (a media3 ExoPlayer on the episode's HLS playlist); [PodcastPlaybackManager]
 * binds to it and passes it a [PlaybackListener] that mirrors the player into the app's playback state.
 * It posts the playback notification and tells the server when listening starts, stops and ends.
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
    /**
     * Main-dispatcher scope, so report coroutines and the flags they touch stay on the main
     * thread; cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pauseJob: Job? = null

    /**
     * 0 means no episode loaded; notifications and reports are skipped while it is 0.
     */
    private var currentEpisodeId = 0
    private var episodeTitle = ""
    private var coverUrl = ""
    private var playbackToken = ""
    /**
     * Last state from the player, used by checkPlayState when the player is gone and to ignore
     * pauses caused by reaching the end.
     */
    private var lastPlaybackState = Player.STATE_IDLE
    /**
     * playStartReported: a start went out for this episode; playStopReported: a stop or end went
     * out; resumePending: the next play must report a new start.
     */
    private var playStartReported = false
    private var playStopReported = false
    private var resumePending = false
    /**
     * URL of the cover held in largeIcon; a notification uses that bitmap only when this matches
     * its cover.
     */
    private var lastCoverKey: String? = null
    private var largeIcon: Bitmap? = null

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            lastPlaybackState = playbackState
            // BUFFERING maps to PREPARING and READY to PLAYING even while paused; IDLE and ENDED
            // both map to STOPPED.
            val state = when (playbackState) {
                Player.STATE_BUFFERING -> PodcastPlaybackManager.PlaybackState.PREPARING
                Player.STATE_READY -> PodcastPlaybackManager.PlaybackState.PLAYING
                else -> PodcastPlaybackManager.PlaybackState.STOPPED
            }
            listener?.onStateChanged(state)
            if (playbackState == Player.STATE_ENDED && currentEpisodeId != 0) {
                // The id is copied before launching so the report names the episode that ended
                // even if another one starts meanwhile.
                val episodeId = currentEpisodeId
                scope.launch { reportPlayEnd(episodeId) }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listener?.onIsPlayingChanged(isPlaying)
            // The notification is rebuilt on every play/pause change so its icon and ongoing flag
            // follow.
            postNotification(isPlaying)
            val episodeId = currentEpisodeId
            if (episodeId == 0) return
            if (isPlaying) {
                // Resuming within 10 seconds cancels the pause check, so a short pause reports
                // nothing.
                pauseJob?.cancel()
                // Example: first play reports a start; pausing 12 s reports a stop and sets
                // resumePending, so the next play reports a start again.
                if (!playStartReported || resumePending) {
                    playStartReported = true
                    resumePending = false
                    scope.launch { reportPlayStart(episodeId) }
                }
            } else if (lastPlaybackState != Player.STATE_ENDED) {
                pauseJob?.cancel()
                // A pause that is not the end of the episode schedules a stop report 10 seconds
                // later, sent only if still paused then.
                pauseJob = scope.launch { pollPlayStateAfterPause(episodeId) }
            }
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

    /** Plays the episode [PodcastPlaybackManager] asked for, with the play token it fetched. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Prefers the episode the manager has just asked for over the one in its snapshot; with
        // neither, nothing plays.
        val episode = PodcastPlaybackManager.pendingEpisode ?: PodcastPlaybackManager.getState().episode
        if (episode != null) {
            currentEpisodeId = episode.episodeId
            playbackToken = PodcastPlaybackManager.getState().token
            // The signed-in email is appended to the audio URL as-is to form the playable URL.
            startPlayback(episode.title, episode.audioFileUrl + SessionState.email, episode.coverImageUrl)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Scope and pause job are cancelled before the player is released, so no pending report or
        // check outlives the service.
        pauseJob?.cancel()
        scope.cancel()
        player?.release()
        player = null
        super.onDestroy()
    }

    fun setListener(l: PlaybackListener?) {
        listener = l
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    /**
     * ExoPlayer reports an unknown duration as a negative value; this turns it into 0.
     */
    fun getDuration(): Long = player?.duration?.takeIf { it > 0L } ?: 0L

    fun togglePlayPause() {
        val p = player ?: return
        if (p.isPlaying) p.pause() else p.play()
    }

    fun stop() {
        val episodeId = currentEpisodeId
        // A stop goes to the server only if a start was reported and no stop or end was reported
        // since.
        if (episodeId != 0 && playStartReported && !playStopReported) {
            scope.launch { reportPlayStop(episodeId) }
        }
        player?.stop()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun setSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    private fun startPlayback(episodeTitle: String, playableUrl: String, episodeCover: String) {
        val token = playbackToken
        startPlaybackFor(episodeTitle, playableUrl, episodeCover, token)
    }

    /** Opens [playableUrl] (an HLS playlist, remote or a rewritten file) and starts playing it. */
    private fun startPlaybackFor(title: String, playableUrl: String, cover: String, token: String) {
        val p = player ?: return
        try {
            episodeTitle = title
            coverUrl = cover
            playbackToken = token
            // Per-episode report flags are reset so the new episode reports its own start.
            playStartReported = false
            playStopReported = false
            resumePending = false
            // The URL is always treated as an HLS playlist, read through DefaultDataSource so both
            // remote and local URIs work.
            val source = HlsMediaSource.Factory(DefaultDataSource.Factory(this))
                .createMediaSource(MediaItem.fromUri(playableUrl))
            p.setMediaSource(source)
            p.prepare()
            p.play()
            // The notification is posted at once, reusing the cached cover only if it belongs to
            // this cover URL; loadCover adds the bitmap later.
            startForeground(NOTIFICATION_ID, buildNotificationFor(title, cover, true, largeIcon.takeIf { lastCoverKey == cover }))
            loadCover(title, cover)
        } catch (e: Exception) {
            // Any exception from setup is passed to the listener as a playback error instead of
            // crashing the service.
            reportPlayerFlowError(e)
        }
    }

    private fun loadCover(title: String, cover: String) {
        if (cover.isEmpty() || cover == lastCoverKey) return
        Glide.with(this).asBitmap().load(cover).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                updateLargeIcon(cover, resource, title, cover, isPlaying())
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun postNotification(isPlaying: Boolean) {
        if (currentEpisodeId == 0 || !NotificationManagerCompat.from(this).areNotificationsEnabled()) return
        try {
            NotificationManagerCompat.from(this).notify(
                NOTIFICATION_ID,
                buildNotificationFor(episodeTitle, coverUrl, isPlaying, largeIcon.takeIf { lastCoverKey == coverUrl })
            )
        } catch (e: SecurityException) {
            // notify can throw SecurityException when posting is not permitted; it is logged and
            // the notification skipped.
            Log.w(javaClass.simpleName, e)
        }
    }

    /** The playback notification: episode title, cover, and a tap that opens the full-screen player. */
    private fun buildNotificationFor(title: String, coverUrl: String, isPlaying: Boolean, bmp: Bitmap?): android.app.Notification {
        val channelId = getString(R.string.podcast_playback_channel)
        val manager = NotificationManagerCompat.from(this)
        // The channel is created on first use, at low importance so updates make no sound.
        if (manager.getNotificationChannelCompat(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(getString(R.string.podcast_playback_channel_name))
                    .build()
            )
        }
        val playerIntent = Intent(this, PodcastPlaybackActivity::class.java)
            .putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), currentEpisodeId)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the current episode id.
        val open = PendingIntent.getActivity(
            this, 0, playerIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setOngoing follows isPlaying, so the notification can be swiped away only while paused;
        // setOnlyAlertOnce keeps updates silent.
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(if (isPlaying) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
            .setContentTitle(title)
            .setLargeIcon(bmp)
            .setContentIntent(open)
            .setOngoing(isPlaying)
            .setOnlyAlertOnce(true)
            .build()
    }

    /** Stores the loaded cover bitmap and re-posts the playback notification with it. */
    private fun updateLargeIcon(
        displayUrl: String,
        bmp: Bitmap,
        title: String,
        coverUrl: String,
        isPlaying: Boolean
    ) {
        lastCoverKey = displayUrl
        largeIcon = bmp
        val notification = buildNotificationFor(title, coverUrl, isPlaying, bmp)
        val manager = getSystemService(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as NotificationManager
        manager.notify(NOTIFICATION_ID, notification)
    }

    /** Forwards the message of an exception raised in the player flow to the listener. */
    private fun reportPlayerFlowError(e: Exception) {
        listener?.onPlaybackError(e.message ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
    }

    /** Returns (isNotPlaying, isEnded) from the player, or from the stored playback state if player is null. Must be called on main. */
    private fun checkPlayState(): Pair<Boolean, Boolean> {
        val player = player
        val notPlaying = player?.isPlaying != true
        val ended = (player?.playbackState ?: lastPlaybackState) == Player.STATE_ENDED
        // With no player, not playing is true and ended comes from lastPlaybackState.
        return notPlaying to ended
    }

    /** After a pause, waits 10s; if still paused on the same episode and no stop was reported yet, reports stop. */
    private suspend fun pollPlayStateAfterPause(episodeIdAtPause: Int) {
        try {
            delay(10_000)
            val (isNotPlaying, isEnded) = withContext(Dispatchers.Main) {
                checkPlayState()
            }
            // A stop is reported only if still paused, not at the end, on the same episode, and
            // not already reported.
            if (isNotPlaying && !isEnded && currentEpisodeId != 0
                && currentEpisodeId == episodeIdAtPause && !playStopReported) {
                reportPlayStop(episodeIdAtPause)
                resumePending = true
            }
        } catch (e: CancellationException) {
            // Cancellation ends the check silently.
        } catch (e: Exception) {
            Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
        }
    }

    private val app: ReaderAppKt
        get() = application as ReaderAppKt

    private suspend fun reportPlayStart(episodeId: Int) {
        try {
            val post = EpisodePost().apply { this.episodeId = episodeId }
            app.appRepository.startPodcastPlay(post)
            // A successful start clears playStopReported, allowing the next stop to be reported; a
            // failed one only logs.
            playStopReported = false
        } catch (e: Exception) {
            Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
        }
    }

    private suspend fun reportPlayStop(episodeId: Int) {
        try {
            val post = EpisodePost().apply { this.episodeId = episodeId }
            app.appRepository.stopPodcastPlay(post)
            // Marked only after the call succeeds, so a failed report can be sent again by a later
            // stop.
            playStopReported = true
        } catch (e: Exception) {
            Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
        }
    }

    private suspend fun reportPlayEnd(episodeId: Int) {
        try {
            val post = EpisodePost().apply { this.episodeId = episodeId }
            app.appRepository.endPodcastPlay(post)
            playStopReported = true
        } catch (e: Exception) {
            Log.w(StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + e.message)
        }
    }

    companion object {
        /**
         * Shared by startForeground and every notify, so each update replaces the single playback
         * notification.
         */
        const val NOTIFICATION_ID = 1001
    }
}
