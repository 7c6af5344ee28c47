/*
 * Opens a shelf entry in the reader. It settles the source type and borrow id, picks a DAO lookup
 * from them, and asks a LibraryActivity host to load the book it finds. It then pushes a
 * BSBodyFragment onto the back stack. The lookup and loading run on the caller's dispatcher, while
 * all fragment work and toasts switch to Dispatchers.Main. A missing book gives an info toast, a
 * failed load a warning toast, and any exception an error toast.
 */
package life.tti.readerui.bookshelf

import life.readerui.bookshelf.BookshelfComposeFragment
import life.readerui.bookshelf.BookshelfEntry2
import android.util.Log

import co.pririno.model.PririnoDB
import co.pririno.reader.LibraryActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import life.tti.common.model.SessionState
import life.readerui.R
import life.readerui.StringCipher

suspend fun BookshelfComposeFragment.openBookBody(selectedBook: BookshelfEntry2, sourceType: String?, borrowId: Int?): Unit {
            try {
                val bookID = selectedBook.id
                val resolvedSourceType: String?
                val resolvedBorrowId: Int?
                val localFileName: String?

                // An explicit source type wins over the one stored on the shelf entry
                if (sourceType != null) {
                    resolvedSourceType = sourceType
                    // The argument's borrow id is taken even when it is null, so the entry's
                    // stored borrow id is ignored on this path.
                    resolvedBorrowId = borrowId
                    // The file name always comes from the entry, whichever source type is used.
                    localFileName = selectedBook.localFileName
                    Log.d(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()) + sourceType + StringCipher.transform(byteArrayOf(), byteArrayOf()) + borrowId)
                } else {
                    resolvedSourceType = selectedBook.sourceType
                    resolvedBorrowId = selectedBook.borrowId
                    localFileName = selectedBook.localFileName
                    Log.d(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()) + resolvedSourceType + StringCipher.transform(byteArrayOf(), byteArrayOf()) + resolvedBorrowId + StringCipher.transform(byteArrayOf(), byteArrayOf()) + localFileName)
                }

                // A database instance is built from the fragment's context on every call.
                val database = PririnoDB.buildDatabase(requireContext())
                val shelfBook = when {
                    // This branch needs a non-null borrow id. With a matching type but a null id,
                    // control falls through to the later checks and usually ends in the else
                    // branch.
                    resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf()) && resolvedBorrowId != null -> {
                        Log.d(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()) + resolvedBorrowId)
                        database.getBookDao().loadChapterCount(SessionState.email, resolvedBorrowId)
                    }
                    resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf())
                            || resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf())
                            || resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf())
                            || resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf())
                            || (resolvedSourceType == StringCipher.transform(byteArrayOf(), byteArrayOf()) && BookLocationChecker.isLocalPath(localFileName)) -> {
                        database.getBookDao().findBook(localFileName)
                    }
                    else -> {
                        // This is the fallback for every other source type, including null; the
                        // lookup is keyed by the entry id and the session email.
                        Log.d(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()) + bookID)
                        database.getBookDao().removeBookmark(bookID, SessionState.email)
                    }
                }

                if (shelfBook != null) {
                    val activity = requireActivity()
                    // Only a LibraryActivity host can load the book. Any other host leaves loaded
                    // false, so the fragment still opens but a warning toast follows.
                    val loaded = if (activity is LibraryActivity) {
                        activity.loadBook(shelfBook)
                    } else {
                        false
                    }
                    withContext(Dispatchers.Main) {
                        val fragment = life.tti.readerui.bookshelf.contracts.BSBodyFragment(
                            mainTitle = shelfBook.module_title,
                            chapterPosition = shelfBook.bookmarked_chapter_order,
                            borrowId = resolvedBorrowId,
                            chapterCount = shelfBook.chapter_count ?: 0,
                            trackProgress = resolvedSourceType.isNullOrBlank(),
                        )
                        // addToBackStack lets a back press reverse this replace and restore the
                        // previous content of the container.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                            .replace(R.id.readerPlaceholderContainer, fragment)
                            .addToBackStack(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                            .commit()
                        if (!loaded) {
                            // The warning text differs depending on whether a borrow id was
                            // resolved.
                            if (resolvedBorrowId != null) {
                                ToastC.warning(requireActivity(), StringCipher.transform(byteArrayOf(), byteArrayOf()))
                            } else {
                                ToastC.warning(requireActivity(), StringCipher.transform(byteArrayOf(), byteArrayOf()))
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        ToastC.info(requireActivity(), StringCipher.transform(byteArrayOf(), byteArrayOf()))
                    }
                }
            } catch (error: Exception) {
                // Any exception from the lookup, the load or the transaction ends here and is
                // logged before the error toast is shown.
                Log.e(StringCipher.transform(byteArrayOf(), byteArrayOf()), StringCipher.transform(byteArrayOf(), byteArrayOf()), error)
                withContext(Dispatchers.Main) {
                    ToastC.error(requireActivity(), StringCipher.transform(byteArrayOf(), byteArrayOf()))
                }
            }
        
}
