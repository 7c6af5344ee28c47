/*
 * Models a book held by the app, extending BookInfo with storage, purchase, rental, library-loan
 * and reading-progress fields. The reading position is kept only as locator JSON text in
 * progression. The locator getter parses that text, and setLocator writes it. isFinished and
 * setFinished both work through the parsed locator. Because isFinished reads progression,
 * setLocator captures it before overwriting. clone copies state field by field from another Book,
 * and fullPath resolves the book's file location on disk.
 */
package co.pririno.model

import android.content.Context

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator

import app.pririno.reader.isFinished
import app.pririno.reader.setFinished

open class Book : BookInfo(), Serializable {
    var localFileName: String = ""
    var email: String = ""
    var addedTime: Long = 0
    var purchaseTime: Long = 0
    var percentage: Int = 0
    var fieldOne: String = ""
    var fieldTwo: String = ""
    var bookInfo: String = ""
    var progression: String = ""
    var copiedCharCount: Int = 0
    var lastRead: Long = 0
    var groupName: String = ""
    var groupNameTime: Long = 0
    var doneStatus: Boolean = true
    var readLocationStatus: Boolean = true
    var previewBookId: Int = 0
    var rentId: Int = 0
    var sourceType: String = "purchased"

    var libraryId: Long? = null
    var libBookId: Long? = null
    var libraryKey: String? = null
    var borrowId: Int? = null
    var dueAt: String? = null
    var rentDataId: Int? = null


    var imgUrlFull: String = ""
    var ebookFormat: String = ""
    var size: String = ""
    var supportPagination: Int = 0

    /**
     * Hands the BookInfo part to super.clone, then copies each field declared in this class from
     * old; a field added here must also be copied here or clones will lose it.
     */
    fun clone(old: Book) {
        super.clone(old)
        this.localFileName = old.localFileName
        this.email = old.email
        this.addedTime = old.addedTime
        this.purchaseTime = old.purchaseTime
        this.percentage = old.percentage
        this.fieldOne = old.fieldOne
        this.fieldTwo = old.fieldTwo
        this.bookInfo = old.bookInfo
        this.progression = old.progression
        this.copiedCharCount = old.copiedCharCount
        this.lastRead = old.lastRead
        this.groupName = old.groupName
        this.groupNameTime = old.groupNameTime
        this.doneStatus = old.doneStatus
        this.readLocationStatus = old.readLocationStatus
        this.previewBookId = old.previewBookId
        this.rentId = old.rentId
        this.sourceType = old.sourceType
        this.libraryId = old.libraryId
        this.libBookId = old.libBookId
        this.libraryKey = old.libraryKey
        this.borrowId = old.borrowId
        this.dueAt = old.dueAt
        this.rentDataId = old.rentDataId
        this.imgUrlFull = old.imgUrlFull
        this.ebookFormat = old.ebookFormat
        this.size = old.size
        this.supportPagination = old.supportPagination
    }


    /**
     * A fileName that starts with "/" is returned unchanged as an absolute path; otherwise the
     * path is built from localFileName, e.g. "a.epub" becomes filesDir + "/.books/a.epub".
     */
    fun fullPath(context: Context): String {
        val fullPath = context.filesDir.path + "/.books/" + this.localFileName
        return if (this.fileName.startsWith("/")) this.fileName else fullPath
    }

    // Parsed from the stored progression on every access
    val locator: Locator?
        get() {
            if (this.progression.isBlank()) {
                return null
            } else {
                // Malformed progression text makes the JSONObject constructor throw JSONException,
                // so the getter does not return null in that case.
                return Locator.fromJSON(JSONObject(this.progression))
            }
        }

    /**
     * A null value clears progression, after which locator returns null and isFinished returns
     * false.
     */
    fun setLocator(value: Locator?) {
        if(null == value) {
            this.progression = ""
            return
        }
        // Read from the old progression before it is replaced, so the finished state carries over
        // into the new locator.
        val hasFinished = if(isFinished) 1 else 0
        val json: JSONObject = value.toJSON()
        // Only local .epub files get the flag; the cast requires toJSON to have produced a
        // locations object.
        if(this.localFileName.endsWith(".epub")) {
            (json.get("locations") as JSONObject).put("hasFinished", hasFinished)
        }
        val href = json.get("href") as String
        // Normalizes href to start with a slash, e.g. "ch1.xhtml" becomes "/ch1.xhtml".
        if (!href.startsWith("/")) {
            json.put("href", "/"+href)
        }
        this.progression = json.toString()
    }

    /**
     * False when progression is blank; otherwise decided by the imported Locator extension on the
     * freshly parsed locator.
     */
    val isFinished: Boolean get() {
        val loc = locator
        loc?.let {
            return loc.isFinished()
        }
        return false
    }

    /**
     * Does nothing when progression is blank; otherwise writes the updated locator straight back,
     * without setLocator's href and epub handling.
     */
    @Throws(JSONException::class)
    fun setFinished(v: Boolean) {
        val loc = locator
        loc?.let {
            loc.setFinished(v)
            this.progression = loc.toJSON().toString()
        }
    }
}
