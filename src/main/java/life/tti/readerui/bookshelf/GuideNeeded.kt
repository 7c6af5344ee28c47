/*
 * The guide is shown only when the shelf has books, onboarding is not running and the guide is not
 * yet completed.
 */
package life.tti.readerui.bookshelf

import life.readerui.bookshelf.BookshelfEntry2

suspend fun shouldShowGuide(
    books: List<BookshelfEntry2>,
    isOnboardingRunning: Boolean,
    isOnboardingGuideCompleted: Boolean,
): Boolean {
    return books.isNotEmpty() && !isOnboardingRunning && !isOnboardingGuideCompleted
}
