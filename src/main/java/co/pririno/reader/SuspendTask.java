/*
 * Declares one operation, run, which takes a Kotlin Continuation and returns an untyped result.
 */
package co.pririno.reader;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
    Object run(Continuation continuation);
}
