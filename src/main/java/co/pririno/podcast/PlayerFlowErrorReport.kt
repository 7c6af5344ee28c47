package co.pririno.podcast

import life.readerui.ByteTransforms

/**
 * Forwards the message of an exception raised in the player flow to the listener.
 */
internal fun PodcastPlaybackService.reportPlayerFlowError(e: Exception) {
    getListener()?.onError(e.message ?: ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
}
