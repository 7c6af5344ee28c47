/*
 * Renders one page of the category pager by matching the key of the tab at the given page index to
 * one of three views: a scrollable description text, a paged episode list or a paged topic list.
 * Both lists read their items and their loading and last-page flags from the shared view model.
 * Their callbacks call back into the activity to fetch more data. The sort toggle also flips the
 * view model's sort order, shows a toast and refetches the first episode page. Tapping an episode
 * or a topic starts a new activity, with identifiers passed as intent extras.
 */
package co.pririno.podcast

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.PodcastDetailResult
import co.pririno.model.PodcastEpisode
import co.pririno.model.PodcastTopic
import co.pririno.reader.DimenIds
import helper.DialogHelper
import life.readerui.ByteTransforms
import life.readerui.ResIdsString

/**
 * Content of one page of the category pager; the tab key of the page picks what is shown.
 */
class CategoryListContent(
    private val modifier: Modifier,
    private val items: List<PodcastCategoryActivity.TabItem>,
    private val activity: PodcastCategoryActivity,
    private val viewModel: PodcastCategoryActivity.CategoryViewModel,
    private val context: Context,
    private val result: PodcastDetailResult?,
) {

    /**
     * The pager calls this for each page. The page must be a valid index into items, or
     * items[page] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // The outer box fills the whole page and centres its child. The inner column takes the
        // modifier supplied by the caller.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(modifier = modifier.fillMaxHeight()) {
                // The key is compared with each decoded string in turn, and the first equal branch
                // is the one drawn. A key that matches none leaves the column empty.
                when (items[page].key) {
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> {
                        // Remembering the scroll state keeps this page's scroll position across
                        // recompositions.
                        val scrollState = rememberScrollState()
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 10.dp)
                                .verticalScroll(scrollState)
                        ) {
                            // The result can be null, and the safe calls then pass a null
                            // description to formatText.
                            Text(
                                text = DialogHelper.formatText(result?.result?.description),
                                color = colorResource(DimenIds.descriptionTextColor),
                                fontSize = 15.sp,
                                lineHeight = 30.sp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 20.dp)
                            )
                            // The trailing spacer leaves room below the last line of text at the
                            // end of the scroll.
                            Spacer(modifier = Modifier.height(25.dp))
                        }
                    }

                    // The episode list is shown reversed only while the view model's sortOrder
                    // equals the decoded value it is compared with.
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> {
                        activity.EpisodeList(
                            episodes = viewModel.episodes,
                            isLoading = viewModel.episodesLoading,
                            isLastPage = viewModel.episodesLastPage,
                            podcastId = viewModel.podcastId,
                            totalCount = viewModel.totalRecords,
                            isReversed = viewModel.sortOrder == ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                            onToggleSort = {
                                showSubscribeResult(viewModel, context, activity)
                            },
                            onLoadMore = {
                                reloadCategories(activity)
                            },
                            onEpisodeClick = {
                                openEpisode(context, it)
                            }
                        )
                    }

                    // The topic list works like the episode list but has no sort toggle and no
                    // total count.
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> {
                        activity.TopicList(
                            topics = viewModel.topics,
                            isLoading = viewModel.topicsLoading,
                            isLastPage = viewModel.topicsLastPage,
                            podcastId = viewModel.podcastId,
                            onLoadMore = {
                                refreshPage(activity)
                            },
                            onTopicClick = {
                                openTopic(context, it)
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * If sortOrder equals the compared value, it is set to one value and sortChangedToast is
     * shown. Otherwise it is set to another value and sortChangedBackToast is shown. Either way,
     * episodes are fetched again from the first page, so the list follows the new order.
     */
    private fun showSubscribeResult(
        viewModel: PodcastCategoryActivity.CategoryViewModel,
        context: Context,
        activity: PodcastCategoryActivity
    ) {
        if (viewModel.sortOrder == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
            viewModel.sortOrder = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            Toast.makeText(
                context,
                activity.getString(ResIdsString.sortChangedToast),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            viewModel.sortOrder = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            Toast.makeText(
                context,
                activity.getString(ResIdsString.sortChangedBackToast),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Reloading from the first page keeps already loaded episodes from mixing with the new
        // order.
        activity.fetchPodcastEpisodesFirstPage()
    }

    /**
     * This is the episode list's onLoadMore callback, and it only asks the activity for the next
     * page of episodes.
     */
    private fun reloadCategories(
        activity: PodcastCategoryActivity,
    ) {
        activity.fetchPodcastEpisodesNextPage()
    }

    /**
     * This is the topic list's onLoadMore callback, and it asks the activity for the next page of
     * topics.
     */
    private fun refreshPage(activity: PodcastCategoryActivity) {
        activity.fetchPodcastTopicsNextPage()
    }

    /**
     * These helpers need only a Context and a model item, so code outside this page can also call
     * them.
     */
    companion object {
        /**
         * Builds an explicit intent for PodcastEpisodeActivity that carries episodeId under a
         * decoded extra key. The receiving activity must read the same key.
         */
        fun openEpisode(context: Context, episode: PodcastEpisode) {
            Intent(context, PodcastEpisodeActivity::class.java).apply {
                putExtra(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    episode.episodeId
                )
            }.let {
                context.startActivity(it)
            }
        }

        /**
         * Passes both topicId and title as separate extras, so the topic screen can show its title
         * before loading anything.
         */
        fun openTopic(context: Context, topic: PodcastTopic) {
            Intent(context, PodcastTopicActivity::class.java).apply {
                putExtra(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    topic.topicId
                )
                putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), topic.title)
            }.let {
                context.startActivity(it)
            }
        }
    }
}
