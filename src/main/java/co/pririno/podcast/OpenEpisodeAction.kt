/*
 * A no-argument callback that starts PodcastEpisodeActivity from the topic activity and passes the
 * episode's id as an intent extra.
 */
package co.pririno.podcast

import android.content.Intent
import co.pririno.model.PodcastEpisode
import life.readerui.StringCipher

internal class OpenEpisodeAction(
    private val activity: PodcastTopicActivity,
    private val episode: PodcastEpisode,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, PodcastEpisodeActivity::class.java)
        intent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), episode.episodeId)
        activity.startActivity(intent)
    }
}
