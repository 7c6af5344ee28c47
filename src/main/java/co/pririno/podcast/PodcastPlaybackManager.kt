/*
 * Holds the single app-wide playback snapshot and exposes it as LiveData, while forwarding
 * controls to the bound service. init must run first, startPlayerFlow binds the service, and the
 * connection callback then gives it the shared listener and current speed. Screens read getState
 * or observe; every change goes through updateState, which swaps the snapshot and publishes it.
 */
package co.pririno.podcast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.pririno.model.PodcastEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import life.readerui.ReaderAppKt
import life.tti.common.model.SessionState

/**
 * The app-wide podcast player state: which episode plays, its state, position and speed. The
 * screens observe it; the controls go to the bound [PodcastPlaybackService].
 */
object PodcastPlaybackManager {

    /**
     * Coarse player phase; whether audio is actually running is the separate isPlaying flag of the
     * snapshot.
     */
    enum class PlaybackState {
        PREPARING,
        PLAYING,
        STOPPED,
        ERROR
    }

    /**
     * Immutable; every change makes a copy, so an observer never sees a half-updated value.
     */
    data class PlaybackStateSnapshot(
        val state: PlaybackState = PlaybackState.STOPPED,
        val episode: PodcastEpisode? = null,
        val position: Long = 0L,
        val duration: Long = 0L,
        val isPlaying: Boolean = false,
        val speed: Float = 1.0f,
        val token: String = "",
    )

    /**
     * Set by init; play, prepareHls and setPlaybackSpeed throw if they run before it.
     */
    private lateinit var app: ReaderAppKt
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Volatile
    private var snapshot = PlaybackStateSnapshot()
    private val stateData = MutableLiveData(snapshot)

    /** The episode asked for whose playback has not started yet. */
    @Volatile
    var pendingEpisode: PodcastEpisode? = null

    private var playbackToken: String = ""
    private var progressJob: Job? = null
    private var service: PodcastPlaybackService? = null
    private var bound = false
    private val listener: PodcastPlaybackService.PlaybackListener = ServicePlaybackListener()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Works because the service lives in this process and returns its LocalBinder.
            service = (binder as PodcastPlaybackService.LocalBinder).getService()
            bound = true
            connectService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            bound = false
        }
    }

    fun init(app: ReaderAppKt) {
        this.app = app
        // Takes the speed from PodcastPref with 1.0 passed as the fallback.
        updateState(snapshot.copy(speed = PodcastPref(app).getSpeed(1.0f)))
    }

    fun release(app: ReaderAppKt) {
        // Unbinds only when a binding is recorded, since unbinding an unregistered connection
        // throws.
        if (bound) {
            app.unbindService(connection)
        }
        bound = false
        service = null
    }

    fun getState(): PlaybackStateSnapshot = snapshot

    /**
     * The snapshot is written first so getState is current at once; LiveData is set directly on
     * the main thread and posted otherwise, and posts can merge so observers may miss intermediate
     * states.
     */
    fun updateState(state: PlaybackStateSnapshot) {
        snapshot = state
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateData.value = state
        } else {
            stateData.postValue(state)
        }
    }

    /**
     * observeForever has no lifecycle, so each caller must call removeStateObserver itself.
     */
    fun addStateObserver(observer: Observer<PlaybackStateSnapshot>) {
        stateData.observeForever(observer)
    }

    fun removeStateObserver(observer: Observer<PlaybackStateSnapshot>) {
        stateData.removeObserver(observer)
    }

    /** Re-reads position, duration and play state from the service (a screen resumes). */
    fun syncState() {
        // Without a bound service the snapshot is left as is.
        val s = service ?: return
        updateState(
            snapshot.copy(
                isPlaying = s.isPlaying(),
                position = s.getCurrentPosition(),
                duration = s.getDuration(),
            )
        )
    }

    /** Plays [episode]: a play token is fetched first, then the service starts it. */
    fun play(episode: PodcastEpisode) {
        pendingEpisode = episode
        // Marks PREPARING right away, before the token fetch, so screens react to the tap.
        updateState(snapshot.copy(state = PlaybackState.PREPARING))
        scope.launch {
            startPlaybackWithToken(app, SessionState.email, episode)
        }
    }

    fun togglePlayPause() {
        service?.togglePlayPause()
    }

    fun stop() {
        pendingEpisode = null
        service?.stop()
        updateState(snapshot.copy(state = PlaybackState.STOPPED, isPlaying = false))
    }

    fun seekTo(position: Long) {
        service?.seekTo(position)
        updateState(snapshot.copy(position = position))
    }

    /** Skips [SKIP_MS] forward, or back when [forward] is false, within the episode. */
    fun seekForward(forward: Boolean = true) {
        // Example with 15000 ms skips: at 10000 going back gives -5000, clamped to 0; at 55000 of
        // 60000 going forward gives 70000, clamped to 60000.
        val position = getPosition() + if (forward) SKIP_MS else -SKIP_MS
        val duration = getDuration()
        // With an unknown duration of 0 only the lower bound is applied.
        seekTo(if (duration > 0L) position.coerceIn(0L, duration) else position.coerceAtLeast(0L))
    }

    /** A new episode started in the service: poll its progress while the service is bound. */
    fun onEpisodeSwitched(episode: PodcastEpisode) {
        // One polling job at a time: a running poller is kept rather than duplicated.
        if (progressJob?.isActive != true) {
            progressJob = scope.launch { startProgressUpdates(this) }
        }
    }

    fun updateProgress(position: Long, duration: Long) {
        updateState(snapshot.copy(position = position, duration = duration))
    }

    fun getPlaybackSpeed(): Float = snapshot.speed

    /**
     * Stored in PodcastPref, applied to the player if bound, and kept in the snapshot for
     * connectService to reapply.
     */
    fun setPlaybackSpeed(speed: Float) {
        PodcastPref(app).setSpeed(speed)
        service?.setSpeed(speed)
        updateState(snapshot.copy(speed = speed))
    }

    fun setPlaybackToken(token: String) {
        playbackToken = token
    }

    /** The playable URL of [episode]'s HLS playlist (fetched with the play token, resolved by [HlsApiService]). */
    suspend fun prepareHls(episode: PodcastEpisode): String = HlsApiService.resolvePlayableUrl(
        app.cacheDir, episode.episodeId.toString(),
        HlsApiService.getPlaylist(episode.episodeId.toString(), SessionState.email, playbackToken)
    )

    fun isBound(): Boolean = bound

    fun setBound(b: Boolean) {
        bound = b
    }

    fun getService(): PodcastPlaybackService? = service

    fun getListener(): PodcastPlaybackService.PlaybackListener = listener

    /** Hands the bound service the listener and the chosen speed. */
    fun connectService() {
        val s = service ?: return
        s.setListener(listener)
        s.setSpeed(snapshot.speed)
    }

    /** Binds [context] to the playback service; [connectService] runs once it is bound. */
    fun startPlayerFlow(context: Context) {
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later on
        // the main thread.
        context.bindService(
            Intent(context, PodcastPlaybackService::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Live player values when bound, else the last known snapshot.
     */
    fun getPosition(): Long = service?.getCurrentPosition() ?: snapshot.position

    fun getDuration(): Long = service?.getDuration() ?: snapshot.duration

    const val SKIP_MS = 15_000L
}
