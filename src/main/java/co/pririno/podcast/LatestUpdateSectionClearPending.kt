/*
 * Drops the pending episode id once the playback snapshot's current episode has that id. It
 * returns early and changes nothing when no id is pending.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState

/** Clears the pending episode once playback has reached it. */
internal suspend fun clearPendingIfPlaybackMatches(
    pendingEpisodeId: MutableState<Int?>,
    playbackInfo: MutableState<PodcastPlaybackManager.PlaybackStateSnapshot>,
) {
    val pendingId = PodcastComposeFragment.pendingEpisodeIdOf(pendingEpisodeId) ?: return
    val playingId = PodcastComposeFragment.playbackStateOf(playbackInfo).episode?.episodeId
    // Only ids are compared, so a matching but paused episode still clears the mark.
    if (playingId == pendingId) {
        PodcastComposeFragment.setPendingEpisodeIdState(pendingEpisodeId, null)
    }
}
