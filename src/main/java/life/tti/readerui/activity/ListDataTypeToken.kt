/*
 * Gson TypeToken subclass that keeps the List<Any> element type available at runtime.
 */
package life.tti.readerui.activity

import com.google.gson.reflect.TypeToken

class ListDataTypeToken : TypeToken<List<Any>>()
