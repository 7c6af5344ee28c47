/*
 * Renders the body of a dialog for naming a group: a bold title, a single-line field bound to
 * nameState, and two buttons in an end-aligned row. Each edit goes through onNameChanged to
 * model.updateGroupName, and the field shows nameState.value instead of keeping its own text. One
 * button calls dismissGroupDialog, and the other calls confirmGroupDialog with the readFilter
 * given at construction.
 */
package life.readerui.bookshelf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.reader.DimenIds
import life.readerui.ByteTransforms
import life.readerui.StringRes

internal class DialogContent(
    private val nameState: State<String>,
    private val model: BookshelfViewModel,
    private val readFilter: Boolean
) {
    @Composable
    fun content() {
        Column(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringRes.groupNameTitle),
                fontSize = 18.sp,
                color = colorResource(DimenIds.textPrimary),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )

            Spacer(Modifier.height(12.dp))

            // Reading the State here ties this block to nameState, so a new name recomposes both
            // the field and the label of the confirming button.
            val dialogTitle = nameState.value
            OutlinedTextField(
                value = dialogTitle,
                onValueChange = { onNameChanged(model, it) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(color = colorResource(DimenIds.textPrimary), fontSize = 15.sp),
                placeholder = {
                    Text(text = ByteTransforms.fromBytes(byteArrayOf(), byteArrayOf()))
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(DimenIds.line)
                )
            )

            Spacer(Modifier.height(5.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Dismisses through the model without passing the typed name.
                Button(
                    onClick = { onSubmit(model) },
                    modifier = Modifier
                ) {
                    Text(text = ByteTransforms.fromBytes(byteArrayOf(), byteArrayOf()))
                }
                // Enabled only when the name has a non-blank character: a name of three spaces
                // trims to nothing and disables it, while " A " enables it.
                Button(
                    onClick = { onToggle(model, readFilter) },
                    modifier = Modifier,
                    enabled = dialogTitle.trim().isNotEmpty()
                ) {
                    Text(text = dialogTitle)
                }
            }
        }
    }

    /**
     * Filters every edit: a change that makes the text longer than 20 UTF-16 characters never
     * reaches the model, so a pasted 25-character name is dropped whole rather than cut, and the
     * field keeps its earlier nameState value.
     */
    private fun onNameChanged(model: BookshelfViewModel, newName: String) {
        // Input longer than 20 characters is ignored
        if (newName.length <= 20) {
            model.updateGroupName(newName)
        }
    }

    private fun onSubmit(model: BookshelfViewModel) {
        model.dismissGroupDialog()
    }

    /**
     * The readFilter parameter shadows the property of the same name, and the only call passes
     * that property, so both carry the constructor value.
     */
    private fun onToggle(model: BookshelfViewModel, readFilter: Boolean) {
        model.confirmGroupDialog(readFilter)
    }
}
