/*
 * Response type that adds no fields to RestResult, only Serializable.
 */
package co.pririno.model

import java.io.Serializable

class UseGiftCodeExtResult : RestResult(), Serializable
