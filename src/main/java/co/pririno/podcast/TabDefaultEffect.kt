/*
 * Falls back to another tab key when the selected key names the topic tab but topics are not to be
 * shown.
 */
package co.pririno.podcast

import androidx.compose.runtime.MutableState
import life.readerui.ByteTransforms

internal suspend fun tabDefaultEffect(
    shouldShowTopic: Boolean,
    vm: PodcastCategoryActivity.CategoryViewModel,
    selectedTabKey: MutableState<String>
) {
    // 确定选中的页签
    if (selectedTabKey.value == ByteTransforms.decode(byteArrayOf(), byteArrayOf()) && !shouldShowTopic) {
        // 如果Topic不存在，则切换到默认页签
        selectedTabKey.value = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        // Written to the view model as well, so that it holds the same key as the state.
        vm.selectedTabKey = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    }
}
