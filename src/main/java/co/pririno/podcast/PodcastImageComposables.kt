/*
 * Holds small fixed-size composables for a slider track dot and two 32 dp icons, each in its own
 * nested object. It exposes them again as composable lambda properties, so callers can pass them
 * as slot content without naming the objects. None of them holds state.
 */
package co.pririno.podcast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import co.pririno.reader.DimenIds

import life.readerui.ByteTransforms
import life.readerui.ViewIds

/**
 * The opt-in is needed because SliderState belongs to the experimental Material 3 API, and it
 * covers every member below.
 */
@OptIn(ExperimentalMaterial3Api::class)
object PodcastImageComposables {
    object SliderTrackContent {
        @Composable
        fun renderSliderTrack(@Suppress("UNUSED_PARAMETER") state: SliderState) {
            // RoundedCornerShape(50) rounds each corner by half the side, so the 15 dp square is
            // clipped to a 15 dp circle filled with the accent colour. The slider state passed in
            // is not read.
            Box(
                modifier = Modifier.size(15.dp)
                    .clip(RoundedCornerShape(50))
                    .background(colorResource(DimenIds.accent))
            )
        }
    }
    object PlaceholderImageContent {
        @Composable
        fun renderPlaceholderImage() {
            // Both icon composables differ only in the painter, drawing a 32 dp image.
            Image(
                painter = painterResource(ViewIds.placeholderIcon),
                contentDescription = ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                modifier = Modifier.size(32.dp)
            )
        }
    }
    object FallbackImageContent {
        @Composable
        fun renderFallbackImage() {
            Image(
                painter = painterResource(ViewIds.fallbackIcon),
                contentDescription = ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                modifier = Modifier.size(32.dp)
            )
        }
    }

    val sliderTrackContent: @Composable (SliderState) -> Unit = { SliderTrackContent.renderSliderTrack(it) }
    val placeholderImageContent: @Composable () -> Unit = { PlaceholderImageContent.renderPlaceholderImage() }
    val fallbackImageContent: @Composable () -> Unit = { FallbackImageContent.renderFallbackImage() }
}
