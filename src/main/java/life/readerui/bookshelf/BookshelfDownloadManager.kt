/*
 * Downloads book files on a pool of five threads and reports each book's state as a map from book
 * id to DownloadRecord, exposed through a StateFlow. enqueueDownloads deletes any stale file,
 * publishes QUEUED and hands each task to startDownloadTask, which makes up to three attempts of
 * downloadToFile followed by saveBookToDatabase and publishes DOWNLOADING, COMPLETED or FAILED.
 * activeTaskIds is the shared stop flag: cancelDownloads sets it to false, and both the byte-read
 * loop and the retry loop check it. After a download, saveBookToDatabase merges the file with
 * matching Book rows for the current email, keeping their grouping and reading progress. For EPUB
 * files it also extracts a cover by briefly registering the book with the reader repository.
 */
package life.readerui.bookshelf

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.PririnoDB
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import life.tti.common.model.SessionState
import life.readerui.ReaderAppKt
import life.readerui.StringCipher
import app.net.UrlRequest
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.cover

/**
 * 书架下载管理器。
 * 将下载任务提交到线程池执行，每个任务最多尝试 3 次，
 * 并将每个任务的进度实时报告给 [downloadStateFlow]。
 */
object BookshelfDownloadManager {

    /**
     * Decoded once when the object is initialised and used as the tag for every Log call below.
     */
    private val logTag = StringCipher.decode(byteArrayOf(), byteArrayOf())

    /** 处理下载工作的线程池。 */
    private val executor = Executors.newFixedThreadPool(5) as ThreadPoolExecutor

    // 按 bookId 存储每个任务的最新 DownloadRecord。
    private val downloadStates = MutableStateFlow<Map<Int, DownloadRecord>>(emptyMap())
    /**
     * Read-only view for collectors; every write goes through publishProgress or cancelDownloads,
     * which both replace the whole map.
     */
    val downloadStateFlow: StateFlow<Map<Int, DownloadRecord>> = downloadStates.asStateFlow()

    /** 正在进行的任务；标志不再为 true 时下载循环停止。 */
    private val activeTaskIds = ConcurrentHashMap<Int, Boolean>()

    /**
     * 将 [tasks] 加入队列以供下载。每个任务被提交到线程池；
     * 工作程序通过 [downloadStates] 实时更新其
     * 进度。
     */
    fun enqueueDownloads(tasks: List<BookFileInfo>) {
        Log.d(
            logTag,
            StringCipher.decode(byteArrayOf(), byteArrayOf()) + tasks.size +
                    StringCipher.decode(byteArrayOf(), byteArrayOf())
        )
        // Deleting the stale file and publishing QUEUED both happen on the caller's thread before
        // the pool runs anything, so the record appears at once even when all workers are busy.
        tasks.forEach { task ->
            deleteStaleFile(task.id, task.fileName)
            // 先将任务标记为排队中。
            publishProgress(
                task.id, DownloadRecord(
                    bookId = task.id,
                    status = DownloadStatus.QUEUED,
                    path = task.status,
                    lastModified = task.size,
                    chapterIndex = task.pages,
                )
            )
            // The worker takes over from here; this method returns without waiting for any
            // download.
            executor.execute { startDownloadTask(task) }
        }
    }

    /**
     * 从 [downloadStates] 中移除匹配 [bookIds] 的下载记录，并停止其中仍在运行的任务。
     */
    fun cancelDownloads(bookIds: Set<Int>) {
        // An empty set changes nothing and skips the log and map copy.
        if (bookIds.isEmpty()) return
        Log.d(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + bookIds)
        val current = downloadStates.value
        val updated = current
            .filterKeys { it !in bookIds }
        // replace only changes ids already in the map, i.e. tasks a worker has started;
        // downloadToFile sees false at its next read-loop check and stops.
        bookIds.forEach { activeTaskIds.replace(it, false) }
        // Removing the records here, and the FAILED check in startDownloadTask skipping cancelled
        // tasks, is why a cancelled book leaves no record behind.
        downloadStates.value = updated
    }

    /**
     * 执行单个下载任务，最多尝试 3 次。
     */
    private fun startDownloadTask(task: BookFileInfo) {

        // Marks this task as running; cancelDownloads can only stop it once this entry exists.
        activeTaskIds[task.id] = true

        var retryCount = 0
        var lastError: String? = null

        // Ends after three failed attempts, or earlier once the flag is no longer true.
        while (retryCount < 3 && activeTaskIds[task.id] == true) {
            try {
                publishProgress(
                    task.id, DownloadRecord(
                        bookId = task.id,
                        title = task.fileName,
                        status = DownloadStatus.DOWNLOADING,
                        path = task.status,
                        lastModified = task.size,
                        chapterIndex = task.pages,
                        retryCount = retryCount,
                    )
                )
                // The file is fully written before the database row is saved; an IOException from
                // either step makes the whole attempt, download included, run again.
                downloadToFile(task)
                saveBookToDatabase(task)
                publishProgress(
                    task.id, DownloadRecord(
                        bookId = task.id,
                        title = task.fileName,
                        status = DownloadStatus.COMPLETED,
                        path = task.status,
                        lastModified = task.size,
                        chapterIndex = task.pages,
                        progress = 1f,
                    )
                )
                Log.d(
                    logTag,
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.bookId +
                            StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.title
                )
                // Leaving here skips the FAILED handling after the loop.
                return
            } catch (e: java.io.IOException) {
                // Network and file errors count as retryable; the message is kept for the FAILED
                // record.
                lastError = e.message ?: StringCipher.decode(byteArrayOf(), byteArrayOf())
                retryCount += 1
                if (retryCount < 3 && activeTaskIds[task.id] == true) {
                    Log.w(
                        logTag,
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + retryCount +
                                StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.title,
                        e
                    )
                    // Backoff doubles per retry: after the first failure retryCount is 1 and the
                    // wait is 1 shl 0 = 1000 ms, after the second it is 2000 ms, and after the
                    // third there is no wait because the loop ends.
                    Thread.sleep((1 shl (retryCount - 1)) * 1000L)
                } else {
                    Log.e(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.title, e)
                }
            } catch (e: Exception) {
                // Any other exception ends the attempts at once with no retry.
                lastError = e.message ?: StringCipher.decode(byteArrayOf(), byteArrayOf())
                Log.e(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.title, e)
                break
            }
        }

        // 任务仍处于活动状态（未被取消）时，标记为失败。
        if (activeTaskIds[task.id] == true) {
            // Removes the partly written file so a later enqueue starts from zero bytes.
            deleteStaleFile(task.id, task.fileName)
            publishProgress(
                task.id, DownloadRecord(
                    bookId = task.id,
                    status = DownloadStatus.FAILED,
                    path = task.status,
                    lastModified = task.size,
                    chapterIndex = task.pages,
                    error = lastError,
                    retryCount = retryCount,
                )
            )
        }
        // Clears the flag so a later enqueue of the same id starts with a fresh true entry.
        activeTaskIds.remove(task.id)
    }

    /**
     * 将下载的书籍临时写入阅读器仓库，从中打开出版物并提取封面，
     * 返回封面文件的 URI；完成后从仓库中移除该临时条目。
     */
    private suspend fun extractCoverFromDownloadedEpub(task: BookFileInfo, file: File): String? {
        // Without an app instance there is no repository, so no cover can be extracted.
        val app = ReaderAppKt.instance ?: return null
        val candidate = Book()
        candidate.bookId = task.item.bookId
        candidate.name = task.item.title
        candidate.author = task.item.author
        candidate.localFileName = file.name
        candidate.fileName = file.name
        candidate.email = SessionState.email
        candidate.sourceType = task.status
        candidate.ebookFormat = StringCipher.decode(byteArrayOf(), byteArrayOf())
        candidate.borrowId = task.size?.toInt() ?: task.item.borrowId
        candidate.libraryKey = task.note ?: task.item.libraryKey
        candidate.libraryId = task.item.libraryId
        candidate.rentId = task.pages ?: task.item.rentId
        // The repository can only open a publication for a book it holds, so a temporary Book
        // built from the task is saved first and looked up by localFileName.
        val saveResult = app.readerRepository.saveBook(candidate)
        if (saveResult.isFailure) {
            Log.w(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.id)
            return null
        }
        return try {
            val publication = app.readerRepository.findPublicationProvider(candidate.localFileName)?.publication
                ?: return null
            extractPublicationCover(publication, file)
                ?.takeIf { it.isFile }
                ?.let { Uri.fromFile(it).toString() }
        } finally {
            // Runs even when the lookup returns null or extraction throws, so the temporary entry
            // never stays in the repository.
            app.readerRepository.removeBook(candidate)
        }
    }

    /**
     * Writes the cover next to destinationFile and returns that file, or null when the publication
     * has no cover or its resource or stream is missing.
     */
    private suspend fun extractPublicationCover(publication: Publication, destinationFile: File): File? {
        // When a link with the decoded rel exists, its bytes are copied as-is; otherwise the
        // bitmap from cover() is encoded below.
        val coverLink = publication.linkWithRel(StringCipher.decode(byteArrayOf(), byteArrayOf()))
        if (coverLink != null) {
            val extension = coverLink.href.resolve().extension?.value
                ?: StringCipher.decode(byteArrayOf(), byteArrayOf())
            // The cover takes the book's base name plus the link's extension: book.epub with a jpg
            // href becomes book.jpg in the same folder.
            val coverFile = destinationFile.resolveSibling(destinationFile.nameWithoutExtension + ".$extension")
            val resource = publication.get(coverLink) ?: return null
            val input = resource.openStream() ?: return null
            withContext(Dispatchers.IO) {
                // Both the input stream and the output file are closed by use, even if the copy
                // fails.
                input.use { FileOutputStream(coverFile).use { out -> it.copyTo(out) } }
            }
            return coverFile
        }
        // Fallback when there is no cover link: the publication's rendered cover bitmap is saved
        // under the base name plus a decoded suffix.
        val coverFile = destinationFile.resolveSibling(
            destinationFile.nameWithoutExtension + StringCipher.decode(byteArrayOf(), byteArrayOf())
        )
        val bitmap = publication.cover() ?: return null
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        withContext(Dispatchers.IO) {
            FileOutputStream(coverFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
        return coverFile
    }

    /**
     * 将字节数格式化为可读的文件大小字符串。
     */
    private fun formatFileSize(bytes: Long): String {
        // Picks the unit by size: 500 bytes returns "500"; 1536 bytes gives kb = 1.5, formatted
        // with a decoded pattern; 204800 bytes gives kb = 200.0, shown as 200 plus a decoded
        // suffix; from 1048576 bytes up the value is formatted in MB.
        return when {
            bytes < 1024 -> "$bytes"
            bytes < 1024 * 1024 -> {
                val kb = bytes.toDouble() / 1024
                if (kb < 100) {
                    String.format(StringCipher.decode(byteArrayOf(), byteArrayOf()), kb)
                } else {
                    "${kb.toInt()}" + StringCipher.decode(byteArrayOf(), byteArrayOf())
                }
            }
            else -> {
                val mb = bytes.toDouble() / (1024 * 1024)
                if (mb < 10) {
                    String.format(StringCipher.decode(byteArrayOf(), byteArrayOf()), mb)
                } else {
                    String.format(StringCipher.decode(byteArrayOf(), byteArrayOf()), mb)
                }
            }
        }
    }

    /**
     * 如果提供的 [imgUrl] 指向设备文件系统上存在的文件，则返回 true。
     */
    private fun isExistingFile(imgUrl: String): Boolean {
        // A URI-style prefix is parsed to take its path, the other prefix is used as a path
        // directly, and any other string returns false without touching the file system.
        val path = when {
            imgUrl.startsWith(StringCipher.decode(byteArrayOf(), byteArrayOf())) -> Uri.parse(imgUrl).path
            imgUrl.startsWith(StringCipher.decode(byteArrayOf(), byteArrayOf())) -> imgUrl
            else -> null
        } ?: return false
        return File(path).isFile
    }

    /**
     * Decides whether a stored Book is the same item as the task, branching on task.status: one
     * branch also requires borrowId to equal task.size as Int, another requires rentId to equal
     * task.pages (0 when null), and the rest match on source type and bookId only.
     */
    private fun matchesExistingBook(existing: Book, task: BookFileInfo): Boolean {
        return when (task.status) {
            StringCipher.decode(byteArrayOf(), byteArrayOf()) -> {
                existing.sourceType == StringCipher.decode(byteArrayOf(), byteArrayOf()) &&
                        existing.bookId == task.item.bookId &&
                        existing.borrowId == task.size?.toInt()
            }

            StringCipher.decode(byteArrayOf(), byteArrayOf()) -> {
                existing.sourceType == StringCipher.decode(byteArrayOf(), byteArrayOf()) &&
                        existing.bookId == task.item.bookId &&
                        existing.rentId == (task.pages ?: 0)
            }

            else -> {
                existing.sourceType == StringCipher.decode(byteArrayOf(), byteArrayOf()) &&
                        existing.bookId == task.item.bookId
            }
        }
    }

    /**
     * 请求下载地址并将响应体写入 [BookFileInfo.fileName]。
     * 当 [activeTaskIds] 中的标志不再为 true 时停止读取。
     */
    private fun downloadToFile(
        task: BookFileInfo,
    ) {
        val taskId = task.id
        val requestJson = buildRequestJson(task)

        // task.localPath is the request address and the JSON from buildRequestJson is the body;
        // the session headers are added before open and execute are called.
        val request = UrlRequest(task.localPath, requestJson)
        request.headers.putAll(
            mapOf(
                StringCipher.decode(byteArrayOf(), byteArrayOf()) to SessionState.token,
                StringCipher.decode(byteArrayOf(), byteArrayOf()) to SessionState.accessToken,
                StringCipher.decode(byteArrayOf(), byteArrayOf()) to SessionState.email,
            ),
        )

        request.open()

        val inputStream = request.execute()
            ?: throw java.io.IOException(StringCipher.decode(byteArrayOf(), byteArrayOf()))
        // A non-positive length is treated as a failed attempt, since progress divides by
        // totalBytes and the completeness check compares against it.
        val totalBytes = request.contentLength
        if (totalBytes <= 0) {
            throw java.io.IOException(StringCipher.decode(byteArrayOf(), byteArrayOf()) + totalBytes)
        }

        // Passing false truncates any existing file, so every attempt writes from the start.
        FileOutputStream(task.fileName, false).use { output ->
            inputStream.use { input ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                var totalRead = 0L
                var lastProgressTime = System.currentTimeMillis()

                // The flag is checked before every read, so a cancel takes effect after at most
                // one more 8192-byte buffer.
                while (activeTaskIds[taskId] == true) {
                    bytesRead = input.read(buffer)
                    if (bytesRead == -1) break

                    output.write(buffer, 0, bytesRead)
                    totalRead += bytesRead

                    val now = System.currentTimeMillis()
                    // Progress is published at most once per 200 ms to limit map copies and flow
                    // emissions.
                    if (now - lastProgressTime >= 200) {
                        // For example, 250000 bytes read of 1000000 gives progress 0.25.
                        val progress = totalRead.toFloat() / totalBytes
                        publishProgress(
                            taskId, DownloadRecord(
                                bookId = taskId,
                                title = task.fileName,
                                status = DownloadStatus.DOWNLOADING,
                                path = task.status,
                                lastModified = task.size,
                                chapterIndex = task.pages,
                                progress = progress,
                                bytesDownloaded = totalRead,
                                totalBytes = totalBytes,
                            )
                        )
                        lastProgressTime = now
                    }
                }

                // Fewer bytes than the announced length means the loop stopped early, either by
                // cancellation or because the stream ended.
                if (totalRead < totalBytes) {
                    // On cancellation an IOException is still thrown; startDownloadTask catches
                    // it, sees the false flag and neither retries nor publishes FAILED.
                    if (activeTaskIds[taskId] == false) {
                        throw java.io.IOException(
                            StringCipher.decode(
                                byteArrayOf(
                                    -124, 118, 38, -3, -95, -69, 27, -44, -32, 122, 48, -3, -82,
                                    -79, 22, -36, -91, 125, 113, -15, -76, -12, 15, -61, -91, 107
                                ),
                                byteArrayOf()
                            )
                        )
                    }
                    // A stream that ended early fails the attempt with a message such as 500/1000,
                    // and the task is retried.
                    throw java.io.IOException("$totalRead/$totalBytes")
                } else {
                    // 最终 100% 进度更新
                    publishProgress(
                        taskId, DownloadRecord(
                            bookId = taskId,
                            title = task.fileName,
                            status = DownloadStatus.DOWNLOADING,
                            path = task.status,
                            lastModified = task.size,
                            chapterIndex = task.pages,
                            progress = 1f,
                            bytesDownloaded = totalRead,
                            totalBytes = totalBytes,
                        )
                    )
                }
            }
        }
    }

    /**
     * 根据文件来源类型构建下载请求的 JSON 主体。
     */
    private fun buildRequestJson(task: BookFileInfo): String {
        // Gson serialises the map as a flat JSON object, so only the keys set by the matching
        // branch reach the request.
        val fields = mutableMapOf<String, String>()
        when (task.status) {
            StringCipher.decode(byteArrayOf(), byteArrayOf()) -> {
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = task.id.toString()
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.email
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.sessionId
            }
            StringCipher.decode(byteArrayOf(), byteArrayOf()) -> {
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = task.id.toString()
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.email
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.sessionId
                task.pages?.let { fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = it.toString() }
            }
            StringCipher.decode(byteArrayOf(), byteArrayOf()) -> {
                // The block inside let ends in an assignment and returns Unit, so run executes
                // only when task.size is null.
                task.size?.let { fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = it.toString() }
                    ?: run {
                        fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = task.id.toString()
                        fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.email
                    }
            }
            else -> {
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = task.id.toString()
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.email
                fields[StringCipher.decode(byteArrayOf(), byteArrayOf())] = SessionState.sessionId
            }
        }
        return Gson().toJson(fields)
    }

    /**
     * 如果文件 [fileName] 存在，则将其删除。
     */
    private fun deleteStaleFile(taskId: Int, fileName: String) {
        // Failures here are logged and never thrown, so enqueueing and failure handling keep
        // going.
        try {
            val file = java.io.File(fileName)
            if (file.exists()) {
                if (file.delete()) {
                    Log.d(
                        logTag,
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + taskId +
                                StringCipher.decode(byteArrayOf(), byteArrayOf()) + fileName
                    )
                } else {
                    Log.w(
                        logTag,
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + taskId +
                                StringCipher.decode(byteArrayOf(), byteArrayOf()) + fileName
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + taskId, e)
        }
    }

    /**
     * 对于 EPUB 文件，尝试从已下载的文件中提取封面并返回其 URI；
     * 否则或提取失败时返回 null。
     */
    private fun resolveDownloadedBookCover(task: BookFileInfo): String? {
        val file = File(task.fileName)
        // A file counts as EPUB when either the item's declared format or the file extension
        // matches, ignoring case.
        val isEpub = task.item.ebookFormat.equals(StringCipher.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true) ||
                file.extension.equals(StringCipher.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true)
        if (!isEpub || !file.isFile) {
            return null
        }
        return try {
            // Blocks the pool thread until extraction finishes; that thread is already dedicated
            // to this task.
            runBlocking { extractCoverFromDownloadedEpub(task, file) }
        } catch (e: Exception) {
            Log.w(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.id, e)
            // Cover problems return null so they never fail a download that has already completed.
            null
        }
    }

    /**
     * 将下载的 [BookFileInfo] 映射为 [Book] 实体并写入数据库。
     * 先查找同一本书的已有条目，保留其中最合适条目的分组、阅读进度等信息，
     * 然后删除所有已有条目并插入新条目。
     */
    private fun saveBookToDatabase(task: BookFileInfo) {
        // Any error while querying yields an empty list, so the book is saved as if it were new
        // rather than failing.
        val matchingExistingBooks: List<Book> = try {
            val db = PririnoDB.getInstance(ReaderAppKt.instance!!)
            // Without an email nothing is looked up and no earlier values are carried over.
            if (SessionState.email.isNotEmpty()) {
                runBlocking {
                    db.bookDao().queryByCategory(SessionState.email).filter { matchesExistingBook(it, task) }
                }
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            Log.w(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.bookId, e)
            emptyList()
        }

        // The comparator chain ranks local books first, then the most recently read, then the most
        // recently added; the smallest element is the row whose values are kept.
        val existingBook = matchingExistingBooks.minWithOrNull(
            AddedTimeTieBreakComparator(LastReadTieBreakComparator(PrimaryBookComparator()))
        )
        if (matchingExistingBooks.size > 1) {
            Log.w(
                logTag,
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.item.bookId +
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + task.status +
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) +
                        matchingExistingBooks.joinToString(
                            prefix = StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            postfix = StringCipher.decode(byteArrayOf(), byteArrayOf()),
                        ) { describeBookForLog(it) }
            )
        }

        val fileSize = formatFileSize(File(task.fileName).length())
        // Values found here take priority over the stored book for group name, group time, read
        // location and read time.
        val groupInfo = ReaderAppKt.ads?.books?.firstOrNull { it.bookId == task.item.bookId }

        val groupName = groupInfo?.groupName ?: existingBook?.groupName ?: ""
        val groupNameTime = groupInfo?.groupNameTime ?: existingBook?.groupNameTime ?: 0L
        val readLocation = groupInfo?.readLocation ?: existingBook?.progression ?: ""
        val readTime = groupInfo?.readTime ?: existingBook?.lastRead ?: 0L
        // Cover priority: a freshly extracted cover, then the old cover if it still points at a
        // file on the device, then the item's remote cover URL.
        val coverUrl = resolveDownloadedBookCover(task)
            ?: existingBook?.imgUrl?.takeIf { isExistingFile(it) }
            ?: task.item.coverUrl

        val newBook = Book()
        newBook.bookId = task.item.bookId
        newBook.name = task.item.title
        newBook.author = task.item.author
        newBook.imgUrl = coverUrl
        newBook.localFileName = File(task.fileName).name
        newBook.email = SessionState.email
        newBook.sourceType = task.status
        // Keeps the original added time so the book keeps its shelf position; 0 or no match falls
        // back to now.
        newBook.addedTime = if (existingBook != null && existingBook.addedTime > 0L) {
            existingBook.addedTime
        } else {
            System.currentTimeMillis()
        }
        newBook.purchaseTime = existingBook?.purchaseTime ?: 0L
        newBook.ebookFormat = task.item.ebookFormat
        newBook.dueAt = task.item.dueAt ?: existingBook?.dueAt
        newBook.version = task.item.version ?: existingBook?.version
        // The task's own values win over the item's, and both win over the stored row: task.size
        // 42 gives borrowId 42 whatever the old row held.
        newBook.borrowId = task.size?.toInt() ?: task.item.borrowId ?: existingBook?.borrowId
        newBook.libraryId = task.item.libraryId ?: existingBook?.libraryId
        newBook.libraryKey = task.note ?: task.item.libraryKey ?: existingBook?.libraryKey
        newBook.rentId = task.pages ?: existingBook?.rentId ?: 0
        newBook.size = fileSize
        newBook.progression = readLocation
        newBook.lastRead = readTime
        newBook.groupName = groupName
        newBook.groupNameTime = groupNameTime
        newBook.supportPagination = existingBook?.supportPagination ?: 0
        newBook.imgUrlFull = existingBook?.imgUrlFull ?: task.item.coverUrl
        newBook.identifier = existingBook?.identifier ?: ""
        newBook.language = existingBook?.language ?: ""
        newBook.bookLanguage = existingBook?.bookLanguage ?: ""
        newBook.fileName = newBook.localFileName
        newBook.canTts = existingBook?.canTts ?: -1
        newBook.publisherName = existingBook?.publisherName
        newBook.publisherId = existingBook?.publisherId
        newBook.bibleVersion = existingBook?.bibleVersion
        newBook.wordCount = existingBook?.wordCount ?: ""
        newBook.previewBookId = task.item.previewBookId
        newBook.readLocationStatus = existingBook?.readLocationStatus ?: true
        newBook.doneStatus = existingBook?.doneStatus ?: true
        BookInfoSecurity.fillSecurityFields(newBook)

        try {
            val db = PririnoDB.getInstance(ReaderAppKt.instance!!)
            // Runs on the download worker; the DAO calls for the old rows come first and
            // insertBook runs last in the same blocking block.
            runBlocking {
                for (oldBook in matchingExistingBooks) {
                    db.bookDao().findCover(oldBook.localFileName)
                }
                db.bookDao().insertBook(newBook)
            }
            Log.d(
                logTag,
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + newBook.name +
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + newBook.sourceType +
                        StringCipher.decode(byteArrayOf(), byteArrayOf()) + matchingExistingBooks.size
            )
        } catch (e: Exception) {
            Log.e(logTag, StringCipher.decode(byteArrayOf(), byteArrayOf()) + newBook.name, e)
            // Rethrown so startDownloadTask sees the failure: an IOException triggers another
            // attempt, any other exception ends them.
            throw e
        }
    }

    /**
     * Builds a short description of a row from its file name, last-read time and added time for
     * the duplicate warning above.
     */
    private fun describeBookForLog(book: Book): String {
        return book.localFileName + StringCipher.decode(byteArrayOf(), byteArrayOf()) + book.lastRead +
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + book.addedTime + ")"
    }

    /**
     * 更新 [downloadStates] 中此任务的记录，
     * 使正在订阅的 UI 组件接收最新快照。
     */
    private fun publishProgress(taskId: Int, record: DownloadRecord) {
        // Copies the current map, so readers of the old snapshot never see it change;
        // MutableStateFlow emits only when the new map differs from the old one by equals.
        val current = downloadStates.value.toMutableMap()
        current[taskId] = record
        downloadStates.value = current
    }

    /**
     * Sorts books for which BookLocationChecker.isLocalBook returns true first: with left local
     * and right not, compareValues(false, true) is negative, so left is smaller.
     */
    private class PrimaryBookComparator : Comparator<Book> {
        override fun compare(left: Book, right: Book): Int {
            return compareValues(BookLocationChecker.isLocalBook(right), BookLocationChecker.isLocalBook(left))
        }
    }

    /**
     * Falls back to lastRead only on a tie, with the arguments swapped so the larger, more recent
     * value sorts first.
     */
    private class LastReadTieBreakComparator(private val comparator: Comparator<Book>) : Comparator<Book> {
        override fun compare(left: Book, right: Book): Int {
            val compareResult = comparator.compare(left, right)
            if (compareResult != 0) {
                return compareResult
            }
            return right.lastRead.compareTo(left.lastRead)
        }
    }

    /**
     * Last tie-breaker: between rows equal so far, the larger addedTime sorts first.
     */
    private class AddedTimeTieBreakComparator(private val comparator: Comparator<Book>) : Comparator<Book> {
        override fun compare(left: Book, right: Book): Int {
            val compareResult = comparator.compare(left, right)
            if (compareResult != 0) {
                return compareResult
            }
            return right.addedTime.compareTo(left.addedTime)
        }
    }
}
