/*
 * Three order kinds; their declaration order fixes each constant's ordinal.
 */
package co.pririno.model

enum class OrderType {
    BuyBook,
    BuyCode,
    Exchange
}
