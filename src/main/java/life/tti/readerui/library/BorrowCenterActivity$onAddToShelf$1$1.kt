/*
 * Coroutine body run after adding to the shelf. It posts an AddToShelfEvent on the default
 * EventBus, then shows a short toast on the activity and completes with Unit. Each call to invoke
 * builds a fresh copy through create and runs it at once, so every run starts from label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package life.tti.readerui.library

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import events.AddToShelfEvent
import kotlinx.coroutines.CoroutineScope
import life.readerui.StringDecoder
import org.greenrobot.eventbus.EventBus

internal class BorrowCenterActivityOnAddToShelf11(
    private val activity: BorrowCenterActivity,
    tmp1: Continuation<*>?
) : SuspendLambda(
    2,
    tmp1 as Continuation<Any?>?
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Stays 0 because the body has no suspension point; resuming with any other value throws.
     */
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            throw IllegalStateException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        EventBus.getDefault().post(AddToShelfEvent())
        // A duration of 0 is Toast.LENGTH_SHORT, and the toast is shown only after the event has
        // been posted.
        Toast.makeText(
            activity,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            0
        ).show()
        return Unit
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as BorrowCenterActivityOnAddToShelf11).invokeSuspend(Result.success(Unit))
    }

    /**
     * The scope passed as value is dropped because the body never uses it; only the activity and
     * the new completion carry over.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return BorrowCenterActivityOnAddToShelf11(activity, completion)
    }
}
