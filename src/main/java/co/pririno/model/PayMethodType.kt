/*
 * Three payment method constants; declaration order fixes their ordinals.
 */
package co.pririno.model

enum class PayMethodType {
    Alipay,
    AlipayHK,
    CreditCard
}
