package life.tti.readerui.bookshelf

suspend fun shouldShowGuide(
    books: List<ShelfEntry>,
    isOnboardingRunning: Boolean,
    isOnboardingGuideCompleted: Boolean,
): Boolean {
    return books.isNotEmpty() && !isOnboardingRunning && !isOnboardingGuideCompleted
}
