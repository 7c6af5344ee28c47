package life.tti.readerui.bookshelf

/**
 * A reset during load is needed exactly when onboarding is running.
 */
suspend fun shouldResetOnboardingDuringLoad(isOnboardingRunning: Boolean): Boolean {
    return isOnboardingRunning
}
