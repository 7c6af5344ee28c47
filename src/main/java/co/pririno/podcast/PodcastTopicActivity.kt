package co.pririno.podcast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.pririno.reader.DimenIds

import life.readerui.StringRes

// List footer: a loading row, an empty hint, or nothing at all.
@Composable
fun LazyItemScope.renderBody(showProgress: Boolean, showEmpty: Boolean, activity: PodcastTopicActivity) {
    if (showProgress) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = colorResource(DimenIds.accent),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = activity.getString(StringRes.loadingHint),
                color = colorResource(DimenIds.secondaryText),
                fontSize = 12.sp,
            )
        }
        return
    }

    if (showEmpty) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = activity.getString(StringRes.emptyHint),
                color = colorResource(DimenIds.secondaryText),
                fontSize = 12.sp,
            )
        }
        return
    }
}
