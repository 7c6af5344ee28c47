/*
 * Adapts an untyped producer into a ViewModelStoreOwner supplier. The cast throws
 * ClassCastException if the produced object is not an owner.
 */
package life.tti.readerui.bookshelf

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerLambda(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
