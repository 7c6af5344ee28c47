/*
 * Keeps one floating player card attached to whichever activity is in front. Activity lifecycle
 * callbacks track the resumed activity, and a playback-state observer keeps a local copy of the
 * snapshot; both funnel into update, which shows or hides the card. The card is a ComposeView
 * added straight to the host activity's window manager, so it is removed on every pause and
 * rebuilt in the next resumed activity.
 */
package co.pririno.podcast

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import life.readerui.ReaderAppKt
import life.readerui.StringCipher

/**
 * The floating mini-player: while an episode is playing or paused, a draggable card floats over
 * the resumed screen; tapping it opens [PodcastPlaybackActivity].
 */
class ComposeFloatingWindowManager(private val app: ReaderAppKt) {

    /**
     * The resumed activity, or null between a pause and the next resume; hide needs it to detach
     * the card.
     */
    private var activity: Activity? = null
    private var view: ComposeView? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * Local copy of the playback snapshot, refreshed by the observer registered in init.
     */
    private var state = PodcastPlaybackManager.getState()

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                this@ComposeFloatingWindowManager.activity = activity
                update()
            }

            // hide runs before the reference is cleared because it removes the card through this
            // activity's window manager.
            override fun onActivityPaused(activity: Activity) {
                hide()
                this@ComposeFloatingWindowManager.activity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        PodcastPlaybackManager.addStateObserver(Observer {
            state = it
            update()
        })
    }

    private fun isActive(s: PodcastPlaybackManager.PlaybackStateSnapshot): Boolean =
        s.episode != null &&
            s.state != PodcastPlaybackManager.PlaybackState.STOPPED &&
            s.state != PodcastPlaybackManager.PlaybackState.ERROR

    private fun update() {
        val host = activity
        // The card never shows over the full player itself, or when no episode is loaded or the
        // state is STOPPED or ERROR.
        if (host == null || host is PodcastPlaybackActivity || !isActive(state)) {
            hide()
            return
        }
        show(host)
    }

    private fun show(host: Activity) {
        val episode = state.episode ?: return
        // An existing card is reused and only recomposed; a new one is attached with WRAP_CONTENT,
        // non-focusable params so key input still reaches the activity.
        val card = view ?: ComposeView(host).also { v ->
            attachOwners(v)
            val lp = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            ).apply { gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
            host.windowManager.addView(v, lp)
            view = v
            params = lp
        }
        card.setContent {
            ArticleCard(
                title = episode.title,
                source = episode.durationFormatted,
                date = episode.publicationDate,
                isBookmarked = state.isPlaying,
                coverUrl = episode.coverImageUrl,
                onBookmarkClick = { PodcastPlaybackManager.togglePlayPause() },
                onMoreClick = { openPlayer(host, episode.episodeId) },
                onCardClick = { openPlayer(host, episode.episodeId) },
                onDrag = { dx, dy -> move(host, dx, dy) }
            )
        }
    }

    /**
     * With bottom gravity, y counts upward from the bottom edge, so a downward drag shrinks it: dy
     * = 20 moves y from 100 to 80.
     */
    private fun move(host: Activity, dx: Float, dy: Float) {
        val v = view ?: return
        val lp = params ?: return
        lp.x += dx.toInt()
        lp.y -= dy.toInt()
        host.windowManager.updateViewLayout(v, lp)
    }

    private fun openPlayer(host: Activity, episodeId: Int) {
        val intent = Intent(host, PodcastPlaybackActivity::class.java)
        intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), episodeId)
        host.startActivity(intent)
    }

    /**
     * Removes the card at once and clears view and params, so the next show builds new ones.
     */
    private fun hide() {
        val v = view ?: return
        activity?.windowManager?.removeViewImmediate(v)
        view = null
        params = null
    }
}
