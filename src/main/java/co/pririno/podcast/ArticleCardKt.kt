/*
 * Draws a 280dp-wide article card with a rounded cover thumbnail, a one-line title, a source/date
 * line, a bookmark toggle and an overflow button, and prepares a ComposeView with the owners
 * Compose looks up through the view tree. Taps go to three callbacks, and drags go to onDrag as
 * per-event pixel deltas. The bookmark glyph comes from ArticleIconContent. attachOwners stands
 * apart from the card: it gives a ComposeView its own lifecycle owner, its own ViewModel store and
 * a saved-state registry that is already restored and started.
 */
package co.pririno.podcast

import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import co.pririno.reader.DimenIds
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import life.readerui.ViewIds
import life.readerui.getCoverPath

@Composable
fun ArticleCard(
    title: String,
    source: String,
    date: String,
    isBookmarked: Boolean,
    coverUrl: String,
    onBookmarkClick: () -> Unit,
    onMoreClick: () -> Unit,
    onCardClick: () -> Unit,
    onDrag: (Float, Float) -> Unit
) {
    // rememberUpdatedState makes the click lambdas below call the newest callbacks passed in, even
    // if a lambda was kept from an earlier composition.
    val currentOnCardClick by rememberUpdatedState(onCardClick)
    val currentOnBookmarkClick by rememberUpdatedState(onBookmarkClick)
    val currentOnMoreClick by rememberUpdatedState(onMoreClick)

    Card(
        modifier = Modifier
            .width(280.dp)
            .pointerInput(Unit) {
                // Reports each drag delta to the caller
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    // Consuming the change above stops ancestors such as scroll containers from
                    // also acting on the movement; the values are offsets since the previous
                    // event, not running totals.
                    onDrag(dragAmount.x, dragAmount.y)
                }
            },
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = colorResource(DimenIds.cardBackground)),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // Padding comes before clickable, so only the area inside the 12dp padding takes card
        // taps; the IconButtons inside handle their own clicks, so those taps do not reach
        // onCardClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .clickable { currentOnCardClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cover Image
            val coverSize = 40.dp
            // Converts 40dp to whole pixels for the decode size; at a density of 2.0 that gives
            // 80, so the cover is decoded at 80x80 rather than at its full source size.
            val coverSizePx = with(LocalDensity.current) { coverSize.roundToPx() }
            val context = LocalContext.current
            // EXACT precision with FILL scale decodes exactly to that square; allowHardware(false)
            // with ARGB_8888 asks Coil for a software bitmap.
            val coverImg = ImageRequest.Builder(context)
                .data(getCoverPath(coverUrl, context))
                .size(coverSizePx, coverSizePx)
                .precision(Precision.EXACT)
                .scale(Scale.FILL)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .allowHardware(false)
                .build()
            // The same placeholder shows while loading and after a failure; Crop plus the 6dp clip
            // trims the square image to rounded corners.
            AsyncImage(
                model = coverImg,
                contentDescription = null,
                modifier = Modifier
                    .size(coverSize)
                    .clip(RoundedCornerShape(6.dp)),
                placeholder = painterResource(ViewIds.coverPlaceholder),
                error = painterResource(ViewIds.coverPlaceholder),
                contentScale = ContentScale.Crop,
                filterQuality = FilterQuality.High
            )

            // Title and Details
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
            ) {
                // weight(1f) on the enclosing column gives the text whatever width the icons
                // leave, so a long title is cut to one line with an ellipsis and does not push the
                // buttons off the card.
                Text(
                    text = title,
                    color = colorResource(DimenIds.primaryText),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Joins source and date with a slash: "Daily" and "Monday" show as "Daily/Monday";
                // this line sets no maxLines, so it can wrap.
                Text(
                    text = "$source/$date",
                    color = colorResource(DimenIds.secondaryText),
                    fontSize = 12.sp
                )

            }

            // Bookmark icon
            IconButton(onClick = currentOnBookmarkClick, modifier = Modifier.size(32.dp)) {
                // The glyph is rebuilt from isBookmarked on every recomposition.
                ArticleIconContent(isBookmarked).drawIcon()
            }

            Spacer(modifier = Modifier.width(8.dp)) // Spacing between icons

            // More options icon
            IconButton(onClick = currentOnMoreClick, modifier = Modifier.size(24.dp)) {
                // Passing a null contentDescription gives this icon no spoken label.
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null
                )
            }
        }
    }
}

// 设置 Lifecycle Owner 和 SavedState Registry Owner
fun attachOwners(view: ComposeView) {

    // Each call creates a new lifecycle owner and ViewModel store, so each view passed in keeps
    // its own ViewModels.
    val lifecycleOwner = PodcastLifecycleOwner()
    val viewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore: ViewModelStore = ViewModelStore()
    }

    view.setViewTreeLifecycleOwner(lifecycleOwner)
    view.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
    // This saved-state owner has its own LifecycleRegistry, separate from lifecycleOwner above.
    view.setViewTreeSavedStateRegistryOwner(object : SavedStateRegistryOwner {
        private val lifecycleRegistry = LifecycleRegistry(this)
        private val controller = SavedStateRegistryController.create(this)

        init {
            // performAttach requires the owner's lifecycle to be INITIALIZED, so the state is set
            // first. performRestore(null) marks the registry as restored with no saved data, which
            // must happen before any key's state can be consumed. Only then is the lifecycle moved
            // to STARTED.
            lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
            controller.performAttach()
            controller.performRestore(null)
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }

        // Both getters return the same registry and controller that were built in init.
        override val lifecycle: Lifecycle
            get() = lifecycleRegistry
        override val savedStateRegistry: SavedStateRegistry
            get() = controller.savedStateRegistry
    })
}
