/*
 * Renders the latest-updates block of a lazy list. A bold heading comes first, then the fragment's
 * LatestUpdateSection for the episodes. Choosing an episode in that section opens
 * PodcastEpisodeActivity for it, carrying only its episodeId. hasMore is handed through unchanged
 * to the section.
 */
package co.pririno.podcast

import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.PodcastEpisode
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString

internal class EpisodeListContent(
    val fragment: PodcastComposeFragment,
    val episodes: List<PodcastEpisode>,
    val hasMore: Boolean,
) {
    @Composable
    fun LazyItemScope.renderEpisodes() {
        // Styled like SectionTitleContent's heading, except the padding is 20dp above and below
        // rather than 8dp below only. getString needs the fragment attached.
        Text(
            fragment.getString(ResIdsString.latestUpdatesTitle),
            Modifier.padding(vertical = 20.dp),
            colorResource(DimenIds.titleColor),
            18.sp,
            fontWeight = FontWeight.Bold
        )
        fragment.LatestUpdateSection(episodes, hasMore) { episode ->
            openEpisode(fragment, episode)
        }
    }

    private fun openEpisode(fragment: PodcastComposeFragment, episode: PodcastEpisode) {
        val intent = Intent(fragment.context, PodcastEpisodeActivity::class.java)
        // Only episodeId is sent, under a key from ByteTransforms.transform, so the episode screen
        // must load everything else from that id.
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), episode.episodeId)
        // The launch goes through the fragment's context rather than Fragment.startActivity as in
        // AlbumListContent.
        fragment.context?.startActivity(intent)
    }
}
