/*
 * Renders one entry of a paged episode list. It casts the item to an episode, may request the next
 * page, and then draws the episode row followed by a divider. The lastTriggeredPage state is
 * shared with the caller and limits the request to once per page.
 */
package co.pririno.podcast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import co.pririno.model.PodcastEpisode
import co.pririno.reader.DimenIds
import life.readerui.StringCipher
import helper.DialogHelper

class TopicEpisodeListItemContent(
    private val items: List<Any?>,
    private val loading: Boolean,
    private val reachedEnd: Boolean,
    private val episodeList: List<PodcastEpisode>,
    private val lastTriggeredPage: MutableState<Int>,
    private val currentPage: Int,
    private val onLoadMore: () -> Unit,
    private val activity: PodcastTopicActivity,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        StringCipher.transform(byteArrayOf(), byteArrayOf())
        // Throws ClassCastException if the item at this index is not a PodcastEpisode.
        val episode = items[index] as PodcastEpisode
        // Requests the next page once the list nears its end, at most once per page.
        if (!loading && !reachedEnd) {
            // With 20 episodes, indexes 17 to 19 qualify. The first of these to compose sets
            // lastTriggeredPage, so later rows for the same page skip the call.
            if (index >= episodeList.size - 3 && lastTriggeredPage.value != currentPage) {
                lastTriggeredPage.value = currentPage
                onLoadMore()
            }
        }
        activity.TopicEpisodeItem(episode, OpenEpisodeAction(activity, episode))
        Divider(
            color = colorResource(DimenIds.dividerColor),
            thickness = DialogHelper.dividerThickness(),
        )
    }
}
