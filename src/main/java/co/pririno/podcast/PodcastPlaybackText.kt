/*
 * Draws one centered, full-width line of playback text. A single flag switches it between a bold
 * highlight color and a regular inactive color.
 */
package co.pririno.podcast

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.pririno.reader.DimenIds

@Composable
private fun PodcastPlaybackText(useHighlightStyle: Boolean, text: String) {
    val modifier = Modifier.fillMaxWidth()

    // When the flag is false, a null fontWeight leaves the weight to Text's default style.
    Text(
        text = text,
        modifier = modifier,
        color = if (useHighlightStyle) colorResource(DimenIds.highlightColor) else colorResource(DimenIds.inactiveTextColor),
        fontWeight = if (useHighlightStyle) FontWeight.Bold else null,
        textAlign = TextAlign.Center
    )
}
