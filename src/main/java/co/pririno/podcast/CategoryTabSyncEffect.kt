package co.pririno.podcast

import androidx.compose.runtime.MutableState
import life.readerui.ByteTransforms

internal suspend fun categoryTabSyncEffect(
    vm: PodcastCategoryActivity.CategoryViewModel,
    activity: PodcastCategoryActivity,
    selectedTabKey: MutableState<String>
) {
    // 切换到新页签时，按需请求数据；已加载则不请求
    vm.setCategoryName(selectedTabKey.value)
    when (selectedTabKey.value) {
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> if (!vm.isDetailLoaded && !vm.isEpisodesLoading && !vm.isEpisodeRequestPending) {
            PodcastCategoryActivity.requestFirstEpisodePage(activity)
        }
        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> if (!vm.isTopicsLoaded && !vm.isTopicsLoading) {
            PodcastCategoryActivity.requestFirstTopicPage(activity)
        }
    }
}
