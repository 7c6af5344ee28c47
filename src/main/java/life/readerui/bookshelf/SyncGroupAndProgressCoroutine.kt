/*
 * Goes through incoming group and reading-progress records for the signed-in account, and for each
 * stored book applies the group name or the read position only when the incoming timestamp is
 * newer. It reads and writes through service.bookDao and logs with service.logTag. The returned
 * count covers group-name updates only; read-position saves are not counted.
 */
package life.readerui.bookshelf

import android.util.Log
import life.readerui.ByteTransforms
import life.tti.readerui.activity.GroupBookInfo
import life.tti.common.model.SessionState

// Applies newer group names and reading positions to stored books; returns the number of group updates.
internal class SyncGroupAndProgressCoroutine(
    private val syncBooks: List<GroupBookInfo>,
    private val service: BookshelfSyncService
) {
    suspend fun sync(): Int {
        var updatedCount = 0
        try {
            val email = SessionState.email
            // Without an email there is no account to match, so nothing is read or written.
            if (email.isEmpty()) return 0
            for (groupBookInfo in syncBooks) {
                try {
                    // A null lookup result skips this record.
                    val book = service.bookDao.removeBookmark(groupBookInfo.bookId, email) ?: continue
                    // A missing incoming time counts as 0, so it never beats a stored time of 0 or
                    // more.
                    if ((groupBookInfo.groupNameTime ?: 0L) > book.groupNameTime) {
                        service.bookDao.updateGroupName(
                            email,
                            groupBookInfo.bookId,
                            groupBookInfo.groupName.orEmpty(),
                            groupBookInfo.groupNameTime ?: 0L
                        )
                        updatedCount += 1
                    }
                    if ((groupBookInfo.readTime ?: 0L) > book.lastRead) {
                        service.bookDao.saveReadTime(
                            email,
                            groupBookInfo.bookId,
                            groupBookInfo.readLocation.orEmpty(),
                            groupBookInfo.readTime ?: 0L
                        )
                    }
                } catch (e: Exception) {
                    // Failures are caught per record, so the remaining records still sync.
                    Log.e(
                        service.logTag,
                        ByteTransforms.transform(
                            ByteArray(0),
                            ByteArray(0)
                        ) + groupBookInfo.bookId,
                        e
                    )
                }
            }
            Log.d(
                service.logTag,
                ByteTransforms.transform(
                    ByteArray(0),
                    ByteArray(0)
                ) + updatedCount + ByteTransforms.transform(
                    ByteArray(0),
                    ByteArray(0)
                )
            )
            return updatedCount
        } catch (e: Exception) {
            // An error outside the per-record handling returns 0, even if some updates were
            // already written.
            Log.e(
                service.logTag,
                ByteTransforms.transform(
                    ByteArray(0),
                    ByteArray(0)
                ),
                e
            )
        }
        return 0
    }
}
