package co.pririno.podcast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.PodcastTopic
import co.pririno.reader.R
import helper.DialogHelper

/**
 * Renders a single topic list row.
 *
 * @param items Current paged data source.
 * @param loading Whether additional pages are loading.
 * @param reachedEnd Whether the last page has been loaded.
 * @param topicList Loaded topics list.
 * @param lastTriggeredTopicPage Tracks last page trigger.
 * @param currentPage Current pagination page for topics.
 * @param onLoadMore Callback to fetch more topics.
 * @param onCategoryClick Triggered when a topic row is clicked.
 */
class TopicListItemContent(
    private val items: List<PodcastTopic>,
    private val loading: Boolean,
    private val reachedEnd: Boolean,
    private val topicList: List<PodcastTopic>,
    private val lastTriggeredTopicPage: MutableState<Int>,
    private val currentPage: Int,
    private val onLoadMore: () -> Unit,
    private val onCategoryClick: (PodcastTopic) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val topic = items[index]
        // Request the next page once the row is within the last three loaded topics
        if (!loading && !reachedEnd && index >= topicList.size - 3) {
            if (lastTriggeredTopicPage.value != currentPage) {
                lastTriggeredTopicPage.value = currentPage
                onLoadMore()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .clickable(onClick = { onCategoryClick(topic) }),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = topic.title,
                color = colorResource(id = R.color.e9),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = DialogHelper.formatText(topic.description),
                color = colorResource(id = R.color.e5),
                fontSize = 14.sp,
                maxLines = 2,
            )
        }
        Divider(color = colorResource(id = R.color.e4), thickness = DialogHelper.dividerThickness())
    }
}
