/*
 * Provides a 25 dp vertical gap as a lambda with a LazyItemScope receiver, which is the shape lazy
 * list item content takes, so it can be passed straight to item.
 */
package co.pririno.podcast

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PodcastSpacerComposables {
    object SpacerContent {
        @Composable
        fun renderSpacer(scope: LazyItemScope) {
            Spacer(Modifier.height(25.dp))
        }
    }
    val spacerContent: @Composable LazyItemScope.() -> Unit = { SpacerContent.renderSpacer(this) }
}
