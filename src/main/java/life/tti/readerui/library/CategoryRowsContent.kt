/*
 * Emits one clickable label per category, in list order, into the caller's Column. Each label
 * picks its language the same way CategoryItem does, and the entry matching selectedIndex is drawn
 * bold in the selected color.
 */
package life.tti.readerui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import co.pririno.model.LibraryCategory
import co.pririno.reader.DimenIds

import life.readerui.ByteTransforms

/** 分类条目：逐条显示分类文字、点选。 */
internal class CategoryRowsContent(
    private val categories: List<LibraryCategory>,
    private val isTc: Boolean,
    private val language: String,
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
) {
    @Composable
    fun ColumnScope.drawRows() {
        // An empty list emits nothing. index is the position passed to onSelect and compared with
        // selectedIndex.
        categories.forEachIndexed { index, cat ->
            val text = if (isTc) cat.categoryNameTc
            else if (language == ByteTransforms.transform(byteArrayOf(), byteArrayOf())) cat.categoryNameSc
            else cat.categoryNameEn

            val isSelected = selectedIndex == index
            Text(
                text = text,
                modifier = Modifier.clickable {
                    onSelect.invoke(index)
                },
                color = if (isSelected) colorResource(id = DimenIds.categorySelected) else colorResource(
                    id = DimenIds.categoryNormal
                ),
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
