/*
 * Serializable payload with one read-only blogId, zero when no argument is given.
 */
package co.pririno.model

import java.io.Serializable

class BlogPost constructor(val blogId: Int = 0) : Serializable
