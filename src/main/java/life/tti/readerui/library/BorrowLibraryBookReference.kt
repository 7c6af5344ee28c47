/*
 * Wraps one ApiService instance as a one-argument suspend function object. Each call forwards its
 * LibraryBookDetailPost to borrowLibraryBook and returns the resulting LibraryBookBorrowResult
 * unchanged.
 */
package life.tti.readerui.library

import co.pririno.model.ApiService
import co.pririno.model.LibraryBookBorrowResult
import co.pririno.model.LibraryBookDetailPost
import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.StringCipher

// Bound function reference to ApiService.borrowLibraryBook
internal class BorrowLibraryBookReference(
    receiver: ApiService
) : FunctionReferenceImpl(
    2,
    receiver,
    ApiService::class.java,
    StringCipher.transform(byteArrayOf(), byteArrayOf()),
    StringCipher.transform(byteArrayOf(), byteArrayOf()),
    0
), suspend (LibraryBookDetailPost) -> LibraryBookBorrowResult {

    /**
     * FunctionReferenceImpl keeps the bound receiver untyped, so it is cast back to ApiService on
     * every invocation before the call is suspended on.
     */
    override suspend fun invoke(
        p1: LibraryBookDetailPost
    ): LibraryBookBorrowResult = (receiver as ApiService).borrowLibraryBook(p1)
}
