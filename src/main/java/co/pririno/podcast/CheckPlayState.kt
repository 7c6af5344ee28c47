package co.pririno.podcast

import androidx.media3.common.Player

import kotlin.Pair

/** Returns (isNotPlaying, isEnded) from the player, or from the stored playback state if player is null. Must be called on main. */
internal fun checkPlayState(service: PodcastPlaybackService): Pair<Boolean, Boolean> {
    val player = getPlayer(service)
    val notPlaying = player?.M() != true
    val ended = (player?.e() ?: getLastPlaybackState(service)) == Player.STATE_ENDED
    return notPlaying to ended
}
