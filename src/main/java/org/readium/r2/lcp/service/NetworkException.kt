/*
 * Exception whose message embeds the nullable status; a null status appears as "null".
 */
package org.readium.r2.lcp.service

internal class NetworkException(val status: Int?, cause: Throwable? = null) :
    Exception("Network failure with status ${status}", cause)
