/*
 * Draws the footer row of the search results as a 24 dp progress indicator centered in a padded,
 * full-width box. Both branches draw the same indicator and differ only in that the branch where
 * showProgress is false also asks for more results through onLoadMore. The flag and the callback
 * are fixed for each instance, so new values need a new instance.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DimenIds

// Footer of the store search results: shows a progress indicator and, unless
// a load is already running, asks for more results.
internal class StoreSearchResultsContent(
    private val showProgress: Boolean,
    private val onLoadMore: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // When showProgress is true no request is made, so a load that is already running is
            // not started twice.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(DimenIds.indicatorColor),
                )
            } else {
                // Runs once when this footer enters composition.
                LaunchedEffect(Unit) { onLoadMore() }
                // The indicator is drawn here too, so the footer looks the same whether or not
                // more results were just requested.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(DimenIds.indicatorColor),
                )
            }
        }
    }
}
