/*
 * Builds Book entities from two sources: borrowed-library results and BookItem entries. Each
 * mapper tags the book with the given email and the current time as addedTime, and sets
 * readLocationStatus and doneStatus to true. Each also builds localFileName from a ByteTransforms
 * prefix, an id, an underscore, the email and a suffix. parseDateMillis serves only fromBookItem,
 * turning dateStr into purchaseTime.
 */
package co.pririno.model

import java.text.SimpleDateFormat
import java.util.Locale

import life.readerui.ByteTransforms

object BookMapper {

    /**
     * Patterns are tried in list order, so an earlier pattern wins when several could match.
     */
    private val DATE_PATTERNS = listOf<String>()

    /**
     * Returns the epoch millis from the first pattern that parses strictly in Locale.US; null,
     * blank or unmatched input gives 0. A fresh SimpleDateFormat per attempt means no formatter
     * instance, which is not thread-safe, is shared between calls.
     */
    private fun parseDateMillis(s: String?): Long {
        if (s.isNullOrBlank()) return 0L
        for (pattern in DATE_PATTERNS) {
            try {
                val fmt = SimpleDateFormat(pattern, Locale.US).apply {
                    isLenient = false
                }
                val date = fmt.parse(s)
                if (date != null) return date.time
            } catch (_: Exception) {
                // 尝试下一个 pattern
            }
        }
        return 0L
    }

    /**
     * 将 [BorrowedBookResult] 的单条结果映射为 [Book] 实体。
     * 仅填充已知字段，其余保持默认值。
     */
    fun fromBorrowedResult(
        result: BorrowedBookResult,
        email: String,
    ): Book {
        return Book().apply {
            this.email = email
            addedTime = System.currentTimeMillis()
            // A readTime of zero or below becomes 0, so lastRead is never negative.
            lastRead = if (result.readTime > 0) result.readTime else 0

            bookId = result.bookId
            name = result.bookTitle
            author = result.bookAuthor
            imgUrl = result.bookCoverUrl
            // Both cover fields take bookCoverUrl.
            imgUrlFull = result.bookCoverUrl
            publisherName = result.bookPublisher
            size = result.bookPages

            // 借阅信息
            libraryId = result.libraryId
            libBookId = result.libBookId
            // libBorrowId is also the id part of localFileName below.
            borrowId = result.libBorrowId
            dueAt = result.dueAt
            libraryKey = null

            // 分组
            groupName = result.groupName
            groupNameTime = result.groupNameTime

            // 阅读进度
            progression = result.readInfo
            // sourceType is the string ByteTransforms.transform yields for these arrays;
            // fromBookItem passes a different second array with the same first array.
            sourceType = ByteTransforms.transform(
                byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                byteArrayOf(101, 120, 116, -116, -97, -32, 27, 25, 127, 33, 92, 49, 121, -119, 48, -87, 36, -52, -61, -47, 124, 124, 39, 70, -16, 4)
            )

            // 借阅固定字段
            localFileName = "${ByteTransforms.transform(
                byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                byteArrayOf(101, 120, 116, -116, -97, -32, 27)
            )}${result.libBorrowId}_$email${
                ByteTransforms.transform(
                    byteArrayOf(46, 65, 67),
                    byteArrayOf(82, 33)
                )
            }"
            // The file name is prefix + libBorrowId + "_" + email + suffix, with no literal dot
            // before the suffix; the prefix and suffix arrays match those fromBookItem uses for
            // its prefix and its format-1 extension.
            readLocationStatus = true

            doneStatus = true
        }
    }

    fun fromBookItem(
        item: BookItem,
        email: String,
    ): Book {
        return Book().apply {
            this.email = email
            addedTime = System.currentTimeMillis()
            // A dateStr that is null, blank or matches no pattern leaves purchaseTime at 0.
            purchaseTime = parseDateMillis(item.dateStr)
            lastRead = 0

            bookId = item.bookId
            name = item.name
            author = item.author
            identifier = item.identifier
            version = item.version
            bookLanguage = item.bookLanguage
            language = item.language
            imgUrl = item.imgUrl
            fileName = item.fileName
            canTts = item.canTts
            publisherName = item.publisherName
            publisherId = item.publisherId
            bibleVersion = item.bibleVersion
            wordCount = item.wordCount
            size = item.size
            supportPagination = item.supportPagination

            // The item carries no group, so group name and time start empty and zero.
            groupName = ""
            groupNameTime = 0
            // A missing readLocation becomes an empty progression string.
            progression = item.readLocation ?: ""
            lastRead = 0
            sourceType = ByteTransforms.transform(
                byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                byteArrayOf(-52, 63, -44, 99, -106, -21, 118, -46, -54, -81, 12, -99)
            )
            // Without a full-size URL the regular cover URL is reused.
            imgUrlFull = item.imgUrlFull ?: item.imgUrl
            // Format code 1 or 2 selects a ByteTransforms string; any other code leaves
            // ebookFormat empty.
            ebookFormat = when (item.ebookFormat) {
                1 -> ByteTransforms.transform(
                    byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                    byteArrayOf(101, 120, 116, -116)
                )
                2 -> ByteTransforms.transform(
                    byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                    byteArrayOf(113, 102, 44, -107)
                )
                else -> ""
            }

            // The extension follows a literal dot and is chosen by the same format code, with a
            // third ByteTransforms string for other codes; for bookId 42 and email a@b the name is
            // prefix + "42_a@b." + extension.
            localFileName = "${ByteTransforms.transform(
                byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                byteArrayOf(101, 120, 116, -116, -97, -32, 27)
            )}${item.bookId}_$email.${when (item.ebookFormat) {
                1 -> ByteTransforms.transform(
                    byteArrayOf(46, 65, 67),
                    byteArrayOf(82, 33)
                )
                2 -> ByteTransforms.transform(
                    byteArrayOf(-114, 21, 28, -104, 58, -44, 15, -3),
                    byteArrayOf(101, 120, 116, -116, 107, -17, 1, 88, -67, -15)
                )
                else -> ByteTransforms.transform(
                    byteArrayOf(46, 80, 68),
                    byteArrayOf(32, 85, 100, -11)
                )
            }}"

            readLocationStatus = true
            doneStatus = true
        }
    }
}
