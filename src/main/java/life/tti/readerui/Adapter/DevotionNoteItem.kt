/*
 * Wraps a DevotionNote with two mutable UI flags, selected and expanded, which both start false.
 */
package life.tti.readerui.Adapter

import co.pririno.model.DevotionNote

class DevotionNoteItem(val note: DevotionNote) {
    var selected: Boolean = false
    var expanded: Boolean = false

    companion object Factory {
        /**
         * Builds one fresh wrapper per note in input order, so an empty list gives an empty list.
         */
        fun wrapAll(list: List<DevotionNote>): List<DevotionNoteItem> {
            val result = ArrayList<DevotionNoteItem>()
            for (note in list) {
                result.add(DevotionNoteItem(note))
            }
            return result
        }
    }
}
