/*
 * Wraps a DomainUtil as a (String) -> Unit that passes each domain to saveAndReload, which is the
 * callback type ValidateDomainJob takes as activate.
 */
package co.pririno.model

import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

class ApplyDomainRef(receiver: DomainUtil) : FunctionReferenceImpl(
    1,
    receiver,
    DomainUtil::class.java,
    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
    0,
), Function1<String, Unit> {

    override fun invoke(p1: String) {
        (receiver as DomainUtil).saveAndReload(p1)
    }
}
