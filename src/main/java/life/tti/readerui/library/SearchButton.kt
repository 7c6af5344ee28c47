package life.tti.readerui.library

import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import life.readerui.StringCipher

internal class SearchButton(
    private val activity: LibraryBooksActivity,
) {
    @Composable
    fun Content(scope: RowScope) {
        IconButton(
            onClick = { openSearch(activity) },
            content = LambdaActivityHost.secondLambda,
        )
    }

    private fun openSearch(activity: LibraryBooksActivity) {
        val intent = Intent(activity, LibrarySearchActivity::class.java)
        intent.putExtra(
            StringCipher.transform(byteArrayOf(), byteArrayOf()),
            activity.libraryId,
        )
        activity.startActivity(intent)
    }
}
