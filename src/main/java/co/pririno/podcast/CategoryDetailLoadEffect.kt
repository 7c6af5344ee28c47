/*
 * Runs the category screen's first load: it initializes the view model, then requests the podcast
 * detail and the first page of episodes.
 */
package co.pririno.podcast

internal suspend fun categoryDetailLoadEffect(
    vm: PodcastCategoryActivity.CategoryViewModel,
    category: Int,
    hasTopic: Boolean,
    activity: PodcastCategoryActivity
) {
    // 首次加载分类详情
    vm.initializeIfNotLoaded(category, hasTopic)
    // Set before the fetch so that the tab sync effect, which checks this flag, does not issue a
    // second episode request.
    vm.episodeRequestPending = true
    activity.fetchPodcastDetail(category)
    activity.fetchPodcastEpisodesFirstPage()
}
