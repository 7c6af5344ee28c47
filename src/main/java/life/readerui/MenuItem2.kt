/*
 * A closed set of menu entries on top of ListItem, each one a singleton that holds a string
 * resource id for its title and an id for its icon. Because every entry is an object, selection
 * and label are one shared mutable value per entry, seen by every holder of that entry.
 */
package life.readerui

sealed class MenuItem2(val titleRes:Int,val iconRes:Int):ListItem(){
    var selection: Int=0
    var label:String=""
    object Search:MenuItem2(ResIdsString.search,ViewIds.search){
        /**
         * Since the object has only one instance, the type check here works the same as identity,
         * and the fixed hash on the next line stays consistent with it.
         */
        override fun equals(other:Any?):Boolean=this===other || other is Search
        override fun hashCode():Int = -858989027
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
    object Library:MenuItem2(ResIdsString.library,ViewIds.library){
        override fun equals(other:Any?):Boolean=this===other || other is Library
        override fun hashCode():Int = -1038539872
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
    object Help:MenuItem2(ResIdsString.help,ViewIds.help){
        override fun equals(other:Any?):Boolean=this===other || other is Help
        override fun hashCode():Int = -859027083
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
    object About:MenuItem2(ResIdsString.about,ViewIds.about){
        override fun equals(other:Any?):Boolean=this===other || other is About
        override fun hashCode():Int = 967905092
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
    object Home:MenuItem2(ResIdsString.home,ViewIds.home){
        override fun equals(other:Any?):Boolean=this===other || other is Home
        override fun hashCode():Int = -1038577928
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
    /**
     * Entries differ only in their ids and fixed hash values; a new entry must repeat all three
     * overrides in the same pattern.
     */
    object Settings2:MenuItem2(ResIdsString.settings,ViewIds.settings){
        override fun equals(other:Any?):Boolean=this===other || other is Settings2
        override fun hashCode():Int = 967867036
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf())
    }
}
