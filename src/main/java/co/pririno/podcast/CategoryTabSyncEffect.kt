/*
 * Copies the selected tab key into the view model, then fetches the first page of episodes or
 * topics for that tab, unless that page is already loaded or loading.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState
import life.readerui.ByteTransforms

internal suspend fun categoryTabSyncEffect(
    vm: PodcastCategoryActivity.CategoryViewModel,
    activity: PodcastCategoryActivity,
    selectedTabKey: MutableState<String>
) {
    // 切换到新页签时，按需请求数据；已加载则不请求
    vm.selectedTabKey = selectedTabKey.value
    when (selectedTabKey.value) {
        // The pending flag also blocks this fetch, which covers the window after the initial load
        // effect has already asked for episodes.
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> if (!vm.episodesLoaded && !vm.episodesLoading && !vm.episodeRequestPending) {
            activity.fetchPodcastEpisodesFirstPage()
        }
        // Topics have no pending flag, so only the loaded and loading flags guard this fetch.
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> if (!vm.topicsLoaded && !vm.topicsLoading) {
            activity.fetchPodcastTopicsFirstPage()
        }
    }
}
