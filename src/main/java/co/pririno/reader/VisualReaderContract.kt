/*
 * Launches VisualReaderActivity with a book and a user name packed into intent extras, and reads
 * the same pair back from a returned result intent and, through fromActivity, from the launched
 * activity's own intent. Writing and reading share the "book" and "user" keys, so the two sides
 * must stay in step.
 */
package co.pririno.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import co.pririno.model.Book

/**
 * The input type is Any, so every launch must pass an Arguments instance, or the cast in createIntent()
 * throws.
 */
class VisualReaderContract: ActivityResultContract<Any, VisualReaderContract.Arguments?>() {

    data class Arguments(
        val book: Book,
        val user: String
    )

    override fun createIntent(context : Context, input : Any) : Intent = buildIntent(context, input as Arguments)

    fun buildIntent(context : Context, input : Arguments) : Intent {
        return Intent(context, VisualReaderActivity::class.java).apply {
            putExtras(
                bundleOf(
                    "book" to input.book,
                    "user" to input.user
                )
            )
        }
    }

    /**
     * resultCode is ignored. A missing intent gives null, while an intent without extras fails
     * requireNotNull with IllegalArgumentException.
     */
    override fun parseResult(resultCode : Int, intent : Intent?) : Arguments? {
        if (intent == null) return null
        return parseBundle(requireNotNull(intent.extras))
    }

    companion object {

        fun fromActivity(activity : Activity) : Arguments = parseBundle(requireNotNull(activity.intent.extras))

        private fun parseBundle(bundle : Bundle) : Arguments {
            // Read back with getSerializable and cast to Book; a missing user falls back to an
            // empty string.
            val book = bundle.getSerializable("book") as Book
            val user = bundle.getString("user") ?: ""

            return Arguments(book, user)
        }
    }
}
