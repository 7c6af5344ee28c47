/*
 * Serializable request whose recipient email, gift code and text are all set through the
 * constructor.
 */
package co.pririno.model

import java.io.Serializable

class SendGiftCodePost(
    var toEmail: String,
    var code: String,
    var sendText: String
) : Serializable
