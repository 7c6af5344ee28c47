package app.work.constraints

import androidx.work.c_2
import androidx.work.impl.utils.futures.a_2
import logging.Logger

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

val tag: String
    get() = TAG

/**
 * Extension form of hasFirstConstraintIn, so callers can write spec.hasFirstConstraint.
 */
val a_2.hasFirstConstraint: Boolean
    get() = hasFirstConstraintIn(this)

val a_2.hasSecondConstraint: Boolean
    get() = hasSecondConstraintIn(this)

// Hands the first preset result of c_2.a_2 to the future
private fun hasFirstConstraintIn(workSpec: a_2): Boolean {
    // Passes the first preset value from c_2.a_2 to p and returns whatever p reports.
    return workSpec.p(c_2.a_2.a())
}

// Hands the second preset result of c_2.a_2 to the future
private fun hasSecondConstraintIn(workSpec: a_2): Boolean {
    // Same as the first constraint, but passes the second preset value from c_2.a_2.
    return workSpec.p(c_2.a_2.b())
}
