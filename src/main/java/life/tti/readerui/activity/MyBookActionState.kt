/*
 * Declaration order fixes the ordinals, from PRESALE at 0 to DOWNLOAD at 3.
 */
package life.tti.readerui.activity

/** What the action button of a purchased book does: wait (pre-sale), update, open or download. */
enum class MyBookActionState {
    PRESALE,
    UPDATE,
    OPEN,
    DOWNLOAD
}
