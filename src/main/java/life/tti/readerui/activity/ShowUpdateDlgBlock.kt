/*
 * Imports a publication through the PreviewActivity, then opens the Book that the import hands
 * back.
 */
package life.tti.readerui.activity

import co.pririno.model.Book

import java.io.File

import org.readium.r2.shared.publication.Publication

private suspend fun showUpdateDlgBlock(self: PreviewActivity, pub: Publication, str: File, book: Book) {
    self.importPub(pub, str, book, { db: Book? ->
        self.openBook(db!!, "")
    })
}
