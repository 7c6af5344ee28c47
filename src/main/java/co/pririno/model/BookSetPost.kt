/*
 * Open holder of a set id, so subclasses can extend it.
 */
package co.pririno.model

import java.io.Serializable

open class BookSetPost(val setId:Int):Serializable
