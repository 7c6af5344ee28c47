/*
 * Single-field request carrying dataId, which defaults to 0 when omitted.
 */
package co.pririno.model

import java.io.Serializable

class LikeVersePost(val dataId: Int = 0) : Serializable
