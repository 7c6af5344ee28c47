/*
 * Repairs and manages the local cover images of EPUB books. Each cover sits next to its EPUB,
 * named from the EPUB's base name plus a fixed marker and an extension. repairLocalCoverAsync runs
 * extractCoverToLocal on an IO coroutine, stores the resulting file URI on the book and posts an
 * AddToShelfEvent. Extraction first reuses a cached cover file whose header passes
 * detectImageType. Otherwise it reads the EPUB container, then the OPF manifest, writes the cover
 * bytes and names the file after the type it detected. pendingRepairs is the only shared state,
 * and it stops the same book being repaired twice at the same time.
 */
package life.readerui

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.preference.PreferenceManager
import org.greenrobot.eventbus.EventBus
import co.pririno.model.Book
import co.pririno.model.HostSettings
import co.pririno.reader.ReaderApp
import events.AddToShelfEvent
import java.io.File
import java.io.InputStream
import java.util.Collections
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.w3c.dom.Document

/**
 * 书籍封面工具类
 * - repairLocalCoverAsync: 后台修复无效本地封面，更新数据库并通知界面刷新
 */
object BookCoverUtil {
    private val TAG = StringCipher.transform(byteArrayOf(), byteArrayOf())

    /** 防并发：记录正在处理的书籍，避免重复触发 */
    private val pendingRepairs = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * 后台异步修复封面：提取封面 → 更新数据库 → 发送刷新事件
     *
     * @param context 需要 Activity Context（或 applicationContext）
     * @param book    待修复的本地书籍
     */
    fun repairLocalCoverAsync(
        context: Context,
        book: Book,
    ) {
        if (!isRemoteUrl(book.imgUrl)) return // 非远程封面不处理
        // The application context is captured so that the background job does not keep an Activity
        // alive after it is destroyed.
        val appContext = context.applicationContext
        // The key is the local file name, or the book id when that name is blank, so two calls for
        // the same book collide in pendingRepairs.
        val key = book.localFileName.ifBlank { book.bookId.toString() }
        // A synchronized Set.add returns false when the key is already present, so a second
        // trigger during a running repair is dropped.
        if (!pendingRepairs.add(key)) return // 已在处理中
        // Each call makes its own scope that is bound to no lifecycle, so the job runs until it
        // ends, whatever happens to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null result covers both a missing EPUB and a cover that could not be
                // extracted; the finally block still frees the key.
                val coverUrl = extractCoverToLocal(appContext, book) ?: return@launch
                book.imgUrl = coverUrl
                (appContext as? ReaderApp)?.db?.devotionDao()?.deleteLocalBook(book)
                EventBus.getDefault().post(AddToShelfEvent(book_id = book.bookId, cover = coverUrl))
            } catch (e: Exception) {
                // Exceptions are logged with the book id and then swallowed, so callers never see
                // a failure.
                Log.w(TAG, "${StringCipher.transform(byteArrayOf(), byteArrayOf())}${book.bookId}", e)
            } finally {
                // The key is removed on every exit path, so a later call can try again.
                pendingRepairs.remove(key)
            }
        }
    }

    /** 判断是否为带指定前缀的文件 */
    private fun isCoverFileFor(prefix: String, f: File) = f.isFile && f.name.startsWith(prefix)

    /** 删除封面文件 */
    fun deleteCoverFiles(app: Context, book: Book) {
        val epubFile = File(book.fullPath(app))
        // This prefix is built the same way as in findLocalCoverFile, so it removes exactly the
        // files that extraction may reuse or create.
        val coverPrefix = epubFile.nameWithoutExtension + StringCipher.transform(byteArrayOf(), byteArrayOf())

        // 删除同目录下所有带封面前缀的文件
        epubFile.parentFile?.listFiles { f -> isCoverFileFor(coverPrefix, f) }?.forEach { it.delete() }

        // 同时处理 imgUrl 指向的文件（可能与 epub 同目录但扩展名不同）
        val imgFile = toLocalFile(book.imgUrl)
        // This second check catches a cover that imgUrl names in the EPUB's directory but that
        // lacks the marker prefix, as long as its name starts with the EPUB's base name.
        if (imgFile != null && imgFile.isFile && imgFile.parentFile == epubFile.parentFile && imgFile.name.startsWith(epubFile.nameWithoutExtension)) {
            imgFile.delete()
        }
    }

    /**
     * 封面 URL 域名归一化：将 imgUrl 中的域名替换为当前服务器域名。
     *
     * @param context 需要 Context 以获取当前服务器域名
     * @param imgUrl  待归一化的远程封面 URL
     * @return 域名已替换为当前服务器的 URL；若无法解析则原样返回
     */
    fun normalizeCoverUrl(context: Context, imgUrl: String): String {
        if (!isRemoteUrl(imgUrl)) return imgUrl
        // Any parse failure, or a missing or blank host, returns the input unchanged rather than
        // throwing.
        val imgUri = runCatching { Uri.parse(imgUrl) }.getOrNull() ?: return imgUrl
        val imgHost = imgUri.host ?: return imgUrl
        if (imgHost.isBlank()) return imgUrl
        val currentDomain = getServerHost(context)
        // A blank stored host would produce a URL with no authority, so it is treated as no
        // replacement.
        if (currentDomain.isBlank() || imgHost == currentDomain) return imgUrl // 域名一致或无效则无需替换
        // The whole authority is replaced, so an old port or user info is dropped. For example, a
        // URL on host a with current host b keeps its path and query, moves to b and gets the
        // fixed scheme.
        return imgUri.buildUpon().scheme(StringCipher.transform(byteArrayOf(), byteArrayOf())).authority(currentDomain).build().toString()
    }

    /**
     * 提取封面主入口
     * 流程：① 检查本地已缓存封面 → ② 从 EPUB 内提取
     */
    suspend fun extractCoverToLocal(context: Context, book: Book): String? =
        withContext(Dispatchers.IO) {
            val epubFile = File(book.fullPath(context))
            if (!epubFile.isFile) {
                // A missing EPUB is logged only at debug level and yields null; nothing is
                // extracted.
                Log.d(TAG, "${StringCipher.transform(byteArrayOf(), byteArrayOf())}${book.bookId}")
                return@withContext null
            }
            // ① 检查本地已缓存封面（先按前缀找文件，再检测真实格式）
            findLocalCoverFile(epubFile)?.let { localFile ->
                val header = runCatching {
                    // The buffer starts zeroed, so if the file is shorter than HEADER_SIZE,
                    // detection sees trailing zero bytes.
                    localFile.inputStream().use { stream -> ByteArray(HEADER_SIZE).also { stream.read(it) } }
                }.getOrNull()
                // A header that cannot be read falls back to a fixed type, which the next check
                // handles like any other detected type.
                val realType = if (header != null) detectImageType(header) else StringCipher.transform(byteArrayOf(), byteArrayOf())
                // The cached file is reused unless its type is one of the two rejected results; a
                // rejected file is deleted below and extraction starts again from the EPUB.
                if (realType != StringCipher.transform(byteArrayOf(), byteArrayOf()) && realType != StringCipher.transform(byteArrayOf(), byteArrayOf())) return@withContext Uri.fromFile(localFile).toString()
                // 格式无效，删除无效文件
                localFile.delete()
            }
            // ② 从 EPUB 中提取封面
            val extracted = extractCoverFromEpub(epubFile) ?: return@withContext null
            Uri.fromFile(extracted).toString()
        }

    /** 封面提取到本地（阻塞版） */
    fun extractCoverToLocalBlocking(context: Context, book: Book): String? =
        runBlocking { extractCoverToLocal(context, book) }

    /** 根据文件头魔数检测图片格式 */
    private fun detectImageType(bytes: ByteArray): String {
        // The signature checks read up to index 3, so shorter input is rejected before any
        // indexing.
        if (bytes.size < 4) return StringCipher.transform(byteArrayOf(), byteArrayOf())
        val b0 = bytes[0]
        if (b0 == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte()) return StringCipher.transform(byteArrayOf(), byteArrayOf()) // JPEG
        if (b0 == 0x89.toByte() && bytes[1] == 0x50.toByte() && bytes[2] == 0x4E.toByte() && bytes[3] == 0x47.toByte()) return StringCipher.transform(byteArrayOf(), byteArrayOf()) // PNG
        if (b0 == 0x52.toByte() && bytes[1] == 0x49.toByte() && bytes[2] == 0x46.toByte() && bytes[3] == 0x46.toByte()) return StringCipher.transform(byteArrayOf(), byteArrayOf()) // WEBP
        if (b0 == 0x47.toByte() && bytes[1] == 0x49.toByte() && bytes[2] == 0x46.toByte()) return StringCipher.transform(byteArrayOf(), byteArrayOf()) // GIF
        // 检查前 100 字节文本
        if (bytes.size >= 5) {
            // At most the first 100 bytes are decoded with the platform default charset, then
            // leading whitespace is trimmed before the two text-prefix checks.
            val preview = String(bytes, 0, minOf(bytes.size, 100))
            if (preview.trimStart().startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf())) || preview.trimStart().startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) return StringCipher.transform(byteArrayOf(), byteArrayOf())
        }
        return StringCipher.transform(byteArrayOf(), byteArrayOf()) // 无法识别为常见图片格式
    }

    /** 根据 epub 文件名在同目录查找带封面前缀的文件，忽略后缀名 */
    private fun findLocalCoverFile(epubFile: File): File? {
        val baseName = epubFile.nameWithoutExtension + StringCipher.transform(byteArrayOf(), byteArrayOf())
        // listFiles has no defined order, so when several files match, which one is returned is
        // not fixed.
        return epubFile.parentFile?.listFiles { f -> matchesCoverPrefix(baseName, f) }?.firstOrNull()
    }

    /** 判断是否为带指定前缀的文件 */
    private fun matchesCoverPrefix(prefix: String, f: File) = f.isFile && f.name.startsWith(prefix)

    /** EPUB 封面提取：查找 OPF → 解析清单 → 查找封面项 → 读取图片字节 → 写入本地文件 */
    private fun extractCoverFromEpub(epubFile: File): File? = runCatching {
        // use closes the ZipFile on every path, including the early returns below, which leave
        // extractCoverFromEpub itself. runCatching turns any ZIP or XML exception into null.
        ZipFile(epubFile).use { zip ->
            val opfPath = findOpfPath(zip) ?: return null
            val coverHref = resolveCoverHref(zip, opfPath) ?: return null
            // Hrefs are relative to the OPF's folder. For example, OEBPS/content.opf gives OEBPS,
            // and a root-level content.opf gives an empty string.
            val opfDir = opfPath.substringBeforeLast('/', "")
            val entryName = joinZipPath(opfDir, coverHref)
            // The lookup needs the exact normalized entry name; a case or separator mismatch
            // returns null.
            val zipEntry = zip.getEntry(entryName) ?: return null
            // 提取条目的扩展名
            var ext = File(zipEntry.name).extension.lowercase()
            if (ext == StringCipher.transform(byteArrayOf(), byteArrayOf())) return null
            val validExts = setOf<String>()
            if (!validExts.contains(ext)) ext = StringCipher.transform(byteArrayOf(), byteArrayOf()) // 默认扩展名
            // 使用原始后缀名
            val coverFile = epubFile.resolveSibling(epubFile.nameWithoutExtension + StringCipher.transform(byteArrayOf(), byteArrayOf()) + ext)
            // 读取封面图片字节
            val raw = zip.getInputStream(zipEntry).use { it.readBytes() }
            if (raw.isEmpty()) return null
            // 验证文件真实格式，拒绝无效数据
            val realType = detectImageType(raw)
            // Bytes that detect as either rejected type are never written to disk.
            if (realType == StringCipher.transform(byteArrayOf(), byteArrayOf()) || realType == StringCipher.transform(byteArrayOf(), byteArrayOf())) return null
            // 扩展名与真实格式不一致时，以真实格式为准保存
            val finalFile = if (realType != ext) {
                // The detected type string becomes the file extension, so the saved name always
                // follows the content.
                epubFile.resolveSibling(epubFile.nameWithoutExtension + StringCipher.transform(byteArrayOf(), byteArrayOf()) + realType)
            } else coverFile
            // An existing file with the same name is overwritten.
            finalFile.outputStream().use { it.write(raw) }
            finalFile
        }
    }.getOrNull()

    /** 将本地 URI 转为 File 对象，非本地 URI 返回 null */
    private fun toLocalFile(uriStr: String): File? =
        if (uriStr.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))) runCatching { File(Uri.parse(uriStr).path ?: return null) }.getOrNull() else null

    /** 网址判定 */
    private fun isRemoteUrl(url: String): Boolean =
        url.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf())) || url.startsWith(StringCipher.transform(byteArrayOf(), byteArrayOf()))

    /** 从 ZIP 条目流中解析出 XML 文档 */
    private fun parseXmlDocument(inputStream: InputStream): Document {
        val dbf = DocumentBuilderFactory.newInstance()
        // With namespaces off, getElementsByTagName matches the name as written, so a prefixed
        // element name does not match the plain names looked up below.
        dbf.isNamespaceAware = false
        // 禁止解析外部实体（解析器不支持时忽略）
        runCatching { dbf.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        return dbf.newDocumentBuilder().parse(inputStream)
    }

    /** 从 EPUB 容器描述文件中读取 OPF 文件路径 */
    private fun findOpfPath(zip: ZipFile): String? {
        val container = zip.getEntry(StringCipher.transform(byteArrayOf(), byteArrayOf())) ?: return null
        val doc = zip.getInputStream(container).use { parseXmlDocument(it) }
        // The first rootfile element with a non-blank path attribute wins; if there is none, the
        // result is null and extraction stops.
        val rootfiles = doc.getElementsByTagName(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        for (i in 0 until rootfiles.length) {
            val attrs = rootfiles.item(i).attributes ?: continue
            val fp = attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue
            if (!fp.isNullOrBlank()) return fp
        }
        return null
    }

    /** 从 OPF 中解析封面图片的 href 路径 */
    private fun resolveCoverHref(zip: ZipFile, opfPath: String): String? {
        val opfEntry = zip.getEntry(opfPath) ?: return null
        val doc = zip.getInputStream(opfEntry).use { parseXmlDocument(it) }
        val itemMap = mutableMapOf<String, String>()

        // 第一次遍历：收集清单项映射，同时检查属性中的封面标记
        val items = doc.getElementsByTagName(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        // Later items with a duplicate id overwrite earlier ones in itemMap.
        for (i in 0 until items.length) {
            val attrs = items.item(i).attributes ?: continue
            val id = attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue
            val href = attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue
            val properties = attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue ?: ""
            if (!id.isNullOrBlank() && !href.isNullOrBlank()) itemMap[id] = href
            // 方式1：带封面标记的清单项
            if (!href.isNullOrBlank() && properties.split(" ").contains(StringCipher.transform(byteArrayOf(), byteArrayOf()))) return href
        }

        // 方式2：从元数据中取封面项 id，再映射为路径
        val metas = doc.getElementsByTagName(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        for (i in 0 until metas.length) {
            val attrs = metas.item(i).attributes ?: continue
            if (attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue == StringCipher.transform(byteArrayOf(), byteArrayOf())) {
                val coverId = attrs.getNamedItem(StringCipher.transform(byteArrayOf(), byteArrayOf()))?.nodeValue
                // The first matching meta decides the result; an id missing from the manifest
                // returns null without checking later metas.
                if (!coverId.isNullOrBlank()) return itemMap[coverId]
            }
        }
        return null
    }

    /** 连接 ZIP 路径，处理相对路径段并去掉锚点 */
    private fun joinZipPath(baseDir: String, path: String): String {
        val list = ArrayList<String>()
        // The base directory is split into segments, dropping blank ones, so that parent steps in
        // the href can remove from it.
        if (baseDir.isNotBlank()) list += baseDir.split(*charArrayOf()).filter { it.isNotBlank() }
        // Anything from '#' onward is cut off before splitting, because a fragment is not part of
        // a ZIP entry name.
        for (segment in path.substringBefore('#').split(*charArrayOf())) {
            when (segment) {
                "", StringCipher.transform(byteArrayOf(), byteArrayOf()) -> Unit
                // A parent segment pops the last kept segment. For example, [OEBPS, Text] becomes
                // [OEBPS]; on an empty list it is ignored, so the path cannot climb above the
                // archive root.
                StringCipher.transform(byteArrayOf(), byteArrayOf()) -> if (list.isNotEmpty()) list.removeAt(list.lastIndex)
                else -> list += segment
            }
        }
        return list.joinToString(StringCipher.transform(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Eight bytes cover every signature check in detectImageType, which needs at least four.
     */
    private const val HEADER_SIZE = 8

    /** 获取当前服务器域名 */
    fun getServerHost(context: Context): String =
        HostSettings.getHost(PreferenceManager.getDefaultSharedPreferences(context))
}
