/*
 * A closed set of events for the UI: a text label, a nullable object name, single integer payloads
 * for size, offset, index, count and position, an error carrying a code and a message, and two
 * singleton start and stop signals. Each payload class defines equality and hashing by value, and
 * a toString built from a y_2.a prefix, its fields and a closing parenthesis, as a data class
 * would.
 */
package life.readerui

sealed class UiEvent{
    class LabelTitle(val text:String):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is LabelTitle) return false

            if(text!=other.text) return false
            return true
        }
        override fun hashCode():Int=text.hashCode()
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + text + ")"
    }
    class LabelObject(val name:String?):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is LabelObject) return false

            if(name!=other.name) return false
            return true
        }
        /**
         * A null name hashes to 0, and toString prints it as null.
         */
        override fun hashCode():Int=name?.hashCode() ?: 0
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + name + ")"
    }
    /**
     * Start and Stop keep the default identity equality, which is enough because each has only one
     * instance.
     */
    object Start:UiEvent()
    class Size(val value:Int):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            // Size(3) and Offset(3) both hash to 3 but are not equal, because the type check fails
            // first.
            if(other !is Size) return false
            return value==other.value
        }
        override fun hashCode():Int=value
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + value + ")"
    }
    object Stop:UiEvent()
    class Offset(val value:Int):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is Offset) return false
            return value==other.value
        }
        override fun hashCode():Int=value
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + value + ")"
    }
    class Index(val value:Int):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is Index) return false
            return value==other.value
        }
        override fun hashCode():Int=value
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + value + ")"
    }
    class Count(val value:Int):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is Count) return false
            return value==other.value
        }
        override fun hashCode():Int=value
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + value + ")"
    }
    class Position(val value:Int):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is Position) return false
            return value==other.value
        }
        override fun hashCode():Int=value
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + value + ")"
    }
    class Error(val code:Int,val message:String):UiEvent(){
        override fun equals(other:Any?):Boolean{
            if(this===other) return true
            if(other !is Error) return false

            if(code != other.code) return false
            if(message!=other.message) return false
            return true
        }
        override fun hashCode():Int{
            // Hashes as code times 31 plus the message hash; for example, code 2 gives 62 plus
            // that hash, and the sum wraps on Int overflow.
            var result=code
            result=31*result+message.hashCode()
            return result
        }
        /**
         * A second y_2.a piece separates the code from the message.
         */
        override fun toString():String=y_2.a(byteArrayOf(), byteArrayOf()) + code + y_2.a(byteArrayOf(), byteArrayOf()) + message + ")"
    }
}
