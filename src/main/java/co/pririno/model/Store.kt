/*
 * A two-constant enum: Normal has ordinal 0, Google ordinal 1.
 */
package co.pririno.model

/** The store flavour: Google hides prices, cart, discounts and presale. */
enum class Store {
    Normal,
    Google
}
