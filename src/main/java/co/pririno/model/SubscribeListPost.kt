/*
 * Paged request carrying an isPaid flag that defaults to 1.
 */
package co.pririno.model

import java.io.Serializable

class SubscribeListPost(val isPaid: Int = 1) : PagedPost(), Serializable
