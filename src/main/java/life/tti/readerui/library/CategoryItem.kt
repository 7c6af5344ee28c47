/*
 * Draws one category as a lazy-list item. The caller builds it with the whole list, the current
 * selection and a callback, then calls drawItem for each index. A tap on the padded column reports
 * the index through onSelect, and the highlight moves only when the caller supplies a new
 * selectedIndex.
 */
package life.tti.readerui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.pririno.model.LibraryCategory
import co.pririno.reader.DimenIds

import life.readerui.ByteTransforms

/** 分类列表项：分类文字、点选。 */
internal class CategoryItem(
    private val categories: List<LibraryCategory>,
    private val isTc: Boolean,
    private val language: String,
    private val onSelect: (Int) -> Unit,
    private val selectedIndex: Int,
) {
    @Composable
    fun LazyItemScope.drawItem(index: Int) {
        // index must lie within categories, or this list access throws.
        val cat = categories[index]
        // isTc takes precedence; otherwise the simplified name is used only when language equals
        // the string from ByteTransforms.transform, and any other language gets the English name.
        val text = if (isTc) cat.categoryNameTc
        else if (language == ByteTransforms.transform(byteArrayOf(), byteArrayOf())) cat.categoryNameSc
        else cat.categoryNameEn

        Column(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clickable {
                    onSelect.invoke(index)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // With selectedIndex 2, only index 2 is drawn bold in the selected color; a
            // selectedIndex outside the list highlights nothing.
            val isSelected = selectedIndex == index
            Text(
                text = text,
                color = if (isSelected) colorResource(id = DimenIds.categorySelected) else colorResource(
                    id = DimenIds.categoryNormal
                ),
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
