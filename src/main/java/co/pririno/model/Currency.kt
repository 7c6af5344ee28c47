/*
 * The two currencies have a fixed order: ordinal 0 is CNY and ordinal 1 is HKD.
 */
package co.pririno.model

/** The currency chosen in the settings; the name is the code before the symbol, e.g. "HKD(...)". */
enum class Currency {
    CNY,
    HKD
}
