/*
 * Result of sending a gift code, adding nothing to RestResult's success flag and messages.
 */
package co.pririno.model

class SendGiftCodeResult : RestResult() {
}
