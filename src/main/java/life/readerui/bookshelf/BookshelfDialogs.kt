/*
 * Builds the bookshelf screen's dialogs, an anchored popup and the row pieces they use.
 * ShowBookDialog and GroupSelectorDialog collect flows from BookshelfViewModel into State, hand
 * that State to a content holder and send dismissal back to the model. ShowDialog and
 * ShowItemPopup instead take plain callbacks from the caller. The public show* and get* functions
 * are thin wrappers around the private rows and State casts. Every surface uses the
 * dialogBackground color with 8.dp corners, and every row puts clickable before padding.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.Popup
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.ViewIds

/**
 * Full-width tappable row with a fixed icon and a fixed string-resource label; outside code
 * reaches it only through showClickableIconRow.
 */
@Composable
private fun ClickableIconRow(onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the touch target and ripple also cover the
    // 18.dp/16.dp padding, not just the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(ViewIds.clickableRowIcon),
            contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
            modifier = Modifier.size(18.dp),
            tint = colorResource(DimenIds.primaryText)
        )
        // The 10.dp gap after the 18.dp icon matches MenuRow and LabeledCountRow, so labels line
        // up when these rows are stacked.
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(ResIdsString.clickableRowLabel),
            color = colorResource(DimenIds.primaryText),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows a modal 312.dp wide whose body is drawn by GuideDialogContent. onDismiss fires on a back
 * press or an outside tap, and both callbacks are also passed to the content.
 */
@Composable
fun ShowDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss
    ) {
        Surface(
            modifier = Modifier.width(312.dp),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.dialogBackground),
            tonalElevation = 6.dp
        ) {
            // A fresh GuideDialogContent is built each time this lambda recomposes; it receives
            // only the two callbacks.
            GuideDialogContent(onDismiss, onConfirm).renderContent()
        }
    }
}

/**
 * Public entry point for the private MenuRow; it adds no behavior.
 */
@Composable
fun showMenuRow(onClick: () -> Unit) {
    MenuRow(onClick)
}

/**
 * Precondition: state.value must be a non-null String when called, or the cast in unwrapString
 * throws ClassCastException. The value is read once, so later State changes do not update the
 * returned string.
 */
fun getDialogTitle(state: State<*>): String {
    return unwrapString(state)
}

/**
 * Same as getDialogTitle but for lists; element types are not checked, so callers must cast the
 * elements themselves.
 */
fun getItemList(state: State<*>): List<*> {
    return unwrapList(state)
}

/**
 * For example, label "Fiction" with count 12 shows the icon, then "Fiction", then "12" at the far
 * end.
 */
@Composable
fun showLabeledCountRow(label: String, count: Int, onClick: () -> Unit) {
    LabeledCountRow(label, count, onClick)
}

/**
 * selected only decides whether the check icon is drawn.
 */
@Composable
fun showSelectableRow(group: BookGroupSnapshot, selected: Boolean, onClick: () -> Unit) {
    SelectableItemRow(group, selected, onClick)
}

@Composable
fun showClickableIconRow(onClick: () -> Unit) {
    ClickableIconRow(onClick)
}

/**
 * Same layout as ClickableIconRow and differs only in the icon and label resources, so change both
 * together to keep the rows uniform.
 */
@Composable
private fun MenuRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(ViewIds.menuRowIcon),
            contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
            modifier = Modifier.size(18.dp),
            tint = colorResource(DimenIds.primaryText)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(ResIdsString.menuRowLabel),
            color = colorResource(DimenIds.primaryText),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * collectAsState is called without an initial value, so bookDialogText() must be a StateFlow. The
 * State is passed on unread, so DialogContent reads it and recomposes on updates. Dismissal only
 * calls model.dismissBookDialog(), and the Dialog stays on screen until the caller stops composing
 * ShowBookDialog.
 */
@Composable
fun ShowBookDialog(model: BookshelfViewModel, checked: Boolean) {
    val details = model.bookDialogText().collectAsState()
    Dialog(
        onDismissRequest = { model.dismissBookDialog() }
    ) {
        Surface(
            modifier = Modifier.width(312.dp),
            shape = RoundedCornerShape(8.dp),
            color = colorResource(DimenIds.dialogBackground),
            tonalElevation = 6.dp
        ) {
            // checked is passed through unchanged and never read here.
            DialogContent(details, model, checked).content()
        }
    }
}

/**
 * Unchecked cast behind getDialogTitle; it throws if the value is null or not a String.
 */
private fun unwrapString(state: State<*>): String {
    return state.value as String
}

/**
 * Group picker bound to model.groups(). The card fills the dialog's width but is capped at 400.dp
 * tall, however many groups the State holds.
 */
@Composable
fun GroupSelectorDialog(model: BookshelfViewModel) {
    val groups = model.groups().collectAsState()
    Dialog(onDismissRequest = { model.dismissGroupSelector() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 400.dp),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(DimenIds.dialogBackground))
        ) {
            // with(...) makes the GroupSelectorContent instance the receiver for
            // renderDialogContent, while the Card's content scope remains an outer receiver.
            with(GroupSelectorContent(model, groups)) { renderDialogContent() }
        }
    }
}

/**
 * Unchecked cast behind getItemList; a null value also fails, because List<*> is non-null.
 */
private fun unwrapList(state: State<*>): List<*> {
    return state.value as List<*>
}

@Composable
private fun LabeledCountRow(label: String, count: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this inner row only the width left after the count is measured, so the
        // count stays visible. A label too long for that space is cut to one line ending in an
        // ellipsis.
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(ViewIds.countRowIcon),
                contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                modifier = Modifier.size(18.dp),
                tint = colorResource(DimenIds.primaryText)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = label,
                color = colorResource(DimenIds.primaryText),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The count is shown by toString with no formatting: 0 shows "0", and a negative value
        // keeps its minus sign.
        Text(
            text = count.toString(),
            color = colorResource(DimenIds.secondaryText),
            fontSize = 14.sp
        )
    }
}

@Composable
private fun SelectableItemRow(group: BookGroupSnapshot, selected: Boolean, onClick: () -> Unit) {
    // background sits after clickable and before padding, so it fills the whole row, padding
    // included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(colorResource(DimenIds.dialogBackground))
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) pushes the check icon to the end; when the row is not selected, the name
        // takes the full width.
        Text(
            text = group.name,
            modifier = Modifier.weight(1f),
            color = colorResource(DimenIds.primaryText),
            fontSize = 16.sp
        )
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                modifier = Modifier.size(18.dp),
                tint = colorResource(DimenIds.primaryText)
            )
        }
    }
}

/**
 * Lists groups in a popup. selected may be null when nothing is chosen, and both callbacks go to
 * ListContent unchanged.
 */
@Composable
fun ShowItemPopup(
    items: List<BookGroupSnapshot>,
    selected: BookGroupSnapshot?,
    onSelect: (BookGroupSnapshot) -> Unit,
    onDismiss: () -> Unit
) {
    // Popup offsets are in pixels, not dp, so the 10-pixel drop from the parent's top-start corner
    // varies in physical size with screen density.
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(0, 10),
        onDismissRequest = onDismiss
    ) {
        Card(
            modifier = Modifier
                .width(280.dp)
                .shadow(elevation = 8.dp, shape = RoundedCornerShape(8.dp)),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(DimenIds.dialogBackground))
        ) {
            // The Card's ColumnScope is passed to ListContent as an explicit argument.
            ListContent(items, selected, onSelect, onDismiss).content(this)
        }
    }
}
