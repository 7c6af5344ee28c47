/*
 * Shows a centered circular progress spinner as a lazy list item while a shared boolean state is
 * true, and nothing otherwise.
 */
package life.tti.readerui.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import co.pririno.reader.DimenIds

internal class LoadingIndicator(
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // Reading state.value during composition subscribes this item to the flag, so changing it
        // elsewhere recomposes the item and adds or removes the spinner. When the flag is false,
        // the item emits nothing and takes no height.
        if (state.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = colorResource(DimenIds.progressIndicator))
            }
        }
    }
}
