package kotlinx.coroutines

/**
 * Handler that is invoked with the cause of a cancellation.
 */
public interface CancelHandler : a_2 {
    public operator fun invoke(cause: Throwable?)

    /**
     * Adapts a plain lambda to CancelHandler, so invoke forwards the cause unchanged, including
     * null.
     */
    public class UserSupplied(
        private val handler: (Throwable?) -> Unit
    ) : CancelHandler {
        override operator fun invoke(cause: Throwable?) = handler(cause)
        override fun toString(): String = "CancelHandler.UserSupplied[${handler.classSimpleName}@${hexAddress}]"
    }
}
