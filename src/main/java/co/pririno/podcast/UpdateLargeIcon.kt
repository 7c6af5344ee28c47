package co.pririno.podcast

import android.app.NotificationManager
import android.graphics.Bitmap
import life.readerui.ByteTransforms

/**
 * Stores the loaded cover bitmap and re-posts the playback notification with it.
 */
internal fun PodcastPlaybackService.updateLargeIcon(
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
    manager.notify(1001, notification)
}
