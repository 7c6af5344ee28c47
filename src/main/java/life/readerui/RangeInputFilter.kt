/*
 * Keeps typed input only while the full text parses to an integer between the two bounds, given in
 * either order.
 */
package life.readerui

import android.text.InputFilter
import android.text.Spanned

class RangeInputFilter(private val min:Int,private val max:Int):InputFilter{
    private fun isInRange(from:Int,to:Int,value:Int):Boolean = if(to>from) value in from..to else value in to..from

    override fun filter(source:CharSequence,start:Int,end:Int,dest:Spanned,dstart:Int,dend:Int):CharSequence?{
        try{
            // Returning null keeps the edit and returning "" drops it; with bounds 1..100, dest
            // "12" plus source "3" gives 123, which is dropped, and unparsable text is dropped
            // too.
            if(isInRange(min,max,("$dest$source").toInt()))
                return null
        }catch(nfe:NumberFormatException){
            nfe.printStackTrace()
        }
        return ""
    }
}
