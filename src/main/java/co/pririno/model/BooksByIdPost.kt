/*
 * Pairs a collection of book ids with an email address.
 */
package co.pririno.model

import java.io.Serializable

class BooksByIdPost(val list: Collection<Int>, val email:String):Serializable
