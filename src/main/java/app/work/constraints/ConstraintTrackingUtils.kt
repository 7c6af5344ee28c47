package app.work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

val tag: String
    get() = TAG

/**
 * Extension form of hasFirstConstraintIn, so callers can write spec.hasFirstConstraint.
 */
val SettableFuture<ListenableWorker.Result>.hasFirstConstraint: Boolean
    get() = hasFirstConstraintIn(this)

val SettableFuture<ListenableWorker.Result>.hasSecondConstraint: Boolean
    get() = hasSecondConstraintIn(this)

// Hands Result.failure() to the future
private fun hasFirstConstraintIn(workSpec: SettableFuture<ListenableWorker.Result>): Boolean {
    // Passes Result.failure() to set and returns whatever set reports.
    return workSpec.set(ListenableWorker.Result.failure())
}

// Hands Result.retry() to the future
private fun hasSecondConstraintIn(workSpec: SettableFuture<ListenableWorker.Result>): Boolean {
    // Same as the first constraint, but passes Result.retry().
    return workSpec.set(ListenableWorker.Result.retry())
}
