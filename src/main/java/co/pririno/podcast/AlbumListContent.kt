/*
 * Renders the fragment's podcast album rows inside a lazy list item. When a row is chosen, it
 * opens PodcastCategoryActivity for that album. showAlbumRows gets the albums and the hasMore flag
 * and calls back with the chosen album.
 */
package co.pririno.podcast

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import co.pririno.model.PodcastAlbum
import life.readerui.ByteTransforms

internal class AlbumListContent(
    val fragment: PodcastComposeFragment,
    val albums: List<PodcastAlbum>,
    val hasMore: Boolean,
) {
    @Composable
    fun LazyItemScope.renderAlbums() {
        PodcastComposeFragment.showAlbumRows(fragment, albums, hasMore) { album ->
            openAlbum(fragment, album)
        }
    }

    private fun openAlbum(fragment: PodcastComposeFragment, album: PodcastAlbum) {
        val intent = Intent(fragment.context, PodcastCategoryActivity::class.java)
        // podcastId, title and hasTopic go in as extras under keys from ByteTransforms.transform,
        // and the receiving activity must read the same keys.
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), album.podcastId)
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), album.title)
        intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), album.hasTopic)
        // Fragment.startActivity throws IllegalStateException if the fragment is no longer
        // attached.
        fragment.startActivity(intent)
    }
}
