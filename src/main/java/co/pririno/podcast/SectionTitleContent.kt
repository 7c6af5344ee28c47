/*
 * Draws a section heading as a lazy list item. The heading shows the sectionTitle string in bold
 * at 18sp, in the DimenIds title color, with 8dp padding below it and none elsewhere.
 */
package co.pririno.podcast

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ResIdsString

internal class SectionTitleContent(private val fragment: PodcastComposeFragment) {
    @Composable
    fun LazyItemScope.renderTitle() {
        // Fragment.getString throws IllegalStateException without an attached context, so this
        // item must only compose while the fragment is attached.
        Text(
            fragment.getString(ResIdsString.sectionTitle),
            Modifier.padding(bottom = 8.dp),
            colorResource(DimenIds.titleColor),
            18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
