/*
 * Has the same shape as the checkDomain adapter but calls DomainUtil.checkDrmDomain, so a
 * ValidateDomainJob built with it validates domains with the DRM check instead.
 */
package co.pririno.model

import kotlin.jvm.internal.FunctionReferenceImpl
import life.readerui.ByteTransforms

class CheckDrmDomainRef(receiver: DomainUtil) : FunctionReferenceImpl(
    2,
    receiver,
    DomainUtil::class.java,
    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
    0,
), suspend (String) -> Boolean {

    override suspend operator fun invoke(p1: String): Boolean {
        return (receiver as DomainUtil).checkDrmDomain(p1)
    }
}
