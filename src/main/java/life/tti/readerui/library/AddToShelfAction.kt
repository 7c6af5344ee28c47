/*
 * Downloads a borrowed book into app storage, then records it as a Book row, in two separately
 * guarded phases. Download exceptions are folded into a Result and shown through ShowMessageToast,
 * while database exceptions go to AddToShelfErrorToast. Network and disk work run on the caller's
 * dispatcher, and Dispatchers.Main is used only for toasts.
 */
package life.tti.readerui.library

import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.BorrowedBookResult
import co.pririno.model.ServiceLocator
import life.readerui.StringCipher
import life.tti.common.model.SessionState
import java.io.File
import java.util.UUID

/**
 * 借阅图书加入书架的 suspend 流程：UUID 文件名 → Book 实体 → 创建目录 →
 * 调 downloadLibraryBook 拿到 ResponseBody → 写入 fullPath(ctx) 对应的文件 →
 * 填 email / addedTime 与安全字段后写入数据库。
 *
 * 下载或落盘失败 → 切回主线程用异常 message toast；
 * 写入数据库等后续步骤出错 → 切回主线程拼前缀 + 异常 message 用 LENGTH_LONG toast。
 */
internal class AddToShelfAction(
  private val activity: BorrowCenterActivity,
  private val result: BorrowedBookResult,
) {
  suspend fun run() {
    // 用 UUID 生成随机文件名
    val newFileName = UUID.randomUUID().toString() + StringCipher.transform(byteArrayOf(), byteArrayOf())
    val book = Book()
    book.localFileName = newFileName
    book.fileName = newFileName
    book.name = result.bookTitle
    book.author = result.bookAuthor
    book.bookId = result.bookId
    book.imgUrl = result.bookCoverUrl
    // The directory under filesDir is created before the download starts, and the result of mkdirs
    // is not checked.
    val uStore = File(activity.filesDir, StringCipher.transform(byteArrayOf(), byteArrayOf()))
    if (!uStore.exists()) uStore.mkdirs()
    val file = File(book.fullPath(activity))
    val download: Result<Unit> = try {
      val post = co.pririno.model.DownloadLibraryBookPost()
      post.borrowId = result.libBorrowId.toLong()
      val resp = ServiceLocator.getReaderStore(activity).downloadLibraryBook(post)
      if (!resp.isSuccessful) {
        throw java.io.IOException(StringCipher.transform(byteArrayOf(), byteArrayOf()) + resp.errorBody())
      }
      // A null body returns from run itself, not just from the try, so no file, toast or database
      // row follows.
      val body = resp.body() ?: return
      // 先取响应头，缺失时退回 body 的 contentType
      val cd = resp.headers().get(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        ?: body.contentType()?.toString() ?: ""
      // When the content type matches the marker, the body is an error payload, so its text
      // becomes the exception message instead of being saved as the book.
      if (cd.contains(StringCipher.transform(byteArrayOf(), byteArrayOf()))) {
        val errBody = body.string()
        throw java.io.IOException(errBody.ifBlank { StringCipher.transform(byteArrayOf(), byteArrayOf()) })
      }
      body.byteStream().use { input ->
        file.outputStream().use { out ->
          val buf = ByteArray(8192)
          // read may return fewer bytes than the buffer holds; a 20000-byte body arrives as 8192,
          // 8192 and 3616 bytes, then -1 ends the loop.
          while (true) {
            val n = input.read(buf)
            if (n == -1) break
            out.write(buf, 0, n)
          }
          out.flush()
        }
      }
      Result.success(Unit)
    } catch (e: Exception) {
      Result.failure(e)
    }
    if (!download.isSuccess) {
      val message = download.exceptionOrNull()?.message
        ?: StringCipher.transform(byteArrayOf(), byteArrayOf())
      kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        ShowMessageToast(activity, message).show()
      }
      return
    }
    try {
      book.email = SessionState.email
      book.addedTime = System.currentTimeMillis()
      // 写入数据库前先填充安全字段
      BookInfoSecurity.fillSecurityFields(book)
      val bookDao = ServiceLocator.getPririnoDB(activity).bookDao()
      // updateStatus runs only when the email is non-empty and bookId is positive (a bookId of 0
      // skips it), and it always comes before the new row is inserted.
      if (book.email.isNotEmpty() && book.bookId > 0) {
        bookDao.updateStatus(book.email, book.bookId)
      }
      bookDao.insertReturnId(book)
      kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        ShowMessageToast(activity, StringCipher.transform(byteArrayOf(), byteArrayOf())).show()
      }
    } catch (e: Exception) {
      kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        AddToShelfErrorToast(activity, e).show()
      }
    }
  }
}
