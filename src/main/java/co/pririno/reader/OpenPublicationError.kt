/*
 * Wraps the error that stopped a publication from opening as its cause, and every subtype shares
 * the fixed message "Could not open publication".
 */
package co.pririno.reader

import org.readium.r2.shared.util.Error

/**
 * Errors raised when a publication could not be opened.
 */
sealed class OpenPublicationError(override val cause: Error) : Error {

    class AccessOpenError(override val cause: Error) :
        OpenPublicationError(cause)

    class GenericOpenError(cause: Error) :
        OpenPublicationError(cause)

    class FormatOpenError(cause: Error) :
        OpenPublicationError(cause)

    override val message: String =
        "Could not open publication"
}
