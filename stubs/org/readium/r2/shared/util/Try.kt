/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a result that is either a
 * success value or a failure value, and the error type, written from the project's callers.
 */
package org.readium.r2.shared.util

sealed class Try<out S, out F> {

    class Success<out S, out F>(val value: S) : Try<S, F>()

    class Failure<out S, out F>(val value: F) : Try<S, F>()

    fun getOrNull(): S? = (this as? Success)?.value

    fun failureOrNull(): F? = (this as? Failure)?.value

    val isFailure: Boolean get() = this is Failure

    inline fun <R> map(transform: (S) -> R): Try<R, F> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> Failure(value)
    }

    companion object {
        fun <S> success(value: S): Try<S, Nothing> = Success(value)
        fun <F> failure(value: F): Try<Nothing, F> = Failure(value)
    }
}

/** An error with a message and an optional cause. */
interface Error {
    val message: String
    val cause: Error?
}

/** An [Error] carrying a Throwable. */
class ThrowableError<E : Throwable>(val throwable: E) : Error {
    override val message: String = throwable.message ?: throwable.javaClass.simpleName
    override val cause: Error? = null
}

/** A plain [Error] with a message. */
class DebugError(override val message: String, override val cause: Error? = null) : Error
