/*
 * Immutable snapshot of one book's download: status, file path, progress and byte counters, retry
 * count and failure reason; only bookId and status lack defaults.
 */
package life.readerui.bookshelf

data class DownloadRecord(
	private val bookId: Int,
	val status: DownloadStatus,
	val path: String? = null,
	val lastModified: Long? = null,
	val chapterIndex: Int? = null,
	val progress: Float = 0f,
	/** 下载文件的URL */
	private val url: String? = null,
	/** 已下载字节数 */
	private val bytesDownloaded: Long = 0L,
	/** 总字节数 */
	private val totalBytes: Long = 0L,
	/** 书籍标题 */
	val title: String? = null,
	/** 已重试次数 */
	private val retryCount: Int = 0,
	/** 失败原因 */
	val error: String? = null,
)
