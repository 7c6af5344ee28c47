/*
 * Shows saved search keywords as clickable chips and stores them through RecordSQLiteOpenHelper.
 * saveKeyword trims its input and inserts it only when hasRecord finds no match. refreshChips
 * queries the records that match the given text and rebuilds the chips, and a click on a chip
 * passes its text to onChooseWordlistener. The header count and the image both ask for
 * confirmation before running clearAllRecords, and afterwards the chips are rebuilt with no
 * filter. onChooseWordlistener is lateinit, so setOnChooseWordListener must be called before any
 * chip is tapped.
 */
package life.tti.readerui.search_book

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.chip.Chip

import app.ui.binding.TagChipsBinding

import life.tti.readerui.activity.DialogHelper

import logging.AppLogger

import life.readerui.ByteTransforms
import life.readerui.LayoutIds
import life.readerui.StringRes

class SearchHistoryView : ConstraintLayout {
    private var helper: RecordSQLiteOpenHelper? = null
    private var database: SQLiteDatabase? = null
    lateinit var binding: TagChipsBinding
    lateinit var onChooseWordlistener: (String) -> Unit

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    fun setOnChooseWordListener(listener: (String) -> Unit) {
        onChooseWordlistener = listener
    }

    private fun initViews(context: Context) {
        // Attaches the inflated layout to this view, so binding is ready before any listener or
        // refreshChips call uses it.
        binding = TagChipsBinding.inflate(LayoutInflater.from(context), this, true)
        helper = RecordSQLiteOpenHelper(context)
        binding.headerCount.setOnClickListener {
            confirmClearHistory()
        }
        binding.imageView.setOnClickListener {
            confirmClearHistory()
        }
    }

    private fun confirmClearHistory() {
        DialogHelper.showConfirmDialog(context, StringRes.clearHistoryTitle, StringRes.clearHistoryMessage) {
            clearAllRecords()
            // An empty filter reloads the full list, which also hides the clear controls when
            // nothing comes back.
            refreshChips("")
        }
    }

    private fun clearAllRecords() {
        database = helper?.writableDatabase
        database?.execSQL(ByteTransforms.transform(byteArrayOf(), ByteArray(0)))
        database?.close()
    }

    fun refreshChips(text: String) {
        val arrayList: ArrayList<String> = queryRecords(text)
        binding.chipGroup.removeAllViews()
        for (i2 in arrayList.indices) {
            val inflate = LayoutInflater.from(this.context).inflate(LayoutIds.historyChip, binding.chipGroup, false)
            val chip = inflate as Chip
            chip.text = arrayList[i2]
            chip.setOnClickListener {
                // Reads the chip's text at click time rather than capturing the list entry.
                onChooseWordlistener.invoke(chip.text.toString())
            }
            binding.chipGroup.addView(chip)
        }
        // The clear controls are shown only for the unfiltered, non-empty history.
        if (text == "" && arrayList.size != 0) {
            binding.headerCount.setVisibility(View.VISIBLE)
            binding.imageView.setVisibility(View.VISIBLE)
        } else {
            binding.headerCount.setVisibility(View.INVISIBLE)
            binding.imageView.setVisibility(View.INVISIBLE)
        }
    }

    private fun hasRecord(tempName: String): Boolean {
        return helper!!.getReadableDatabase().rawQuery(
            ByteTransforms.transform(byteArrayOf(), ByteArray(0)),
            arrayOf(tempName),
        ).moveToNext()
    }

    private fun queryRecords(tempName: String): ArrayList<String> {
        val strArr = ArrayList<String>()
        val sQLiteDatabase = helper!!.getReadableDatabase()
        // The filter is bound as a parameter wrapped in percent signs, so "ab" becomes "%ab%" and
        // an empty filter becomes "%%".
        val rawQuery = sQLiteDatabase.rawQuery(
            ByteTransforms.transform(byteArrayOf(), ByteArray(0)),
            arrayOf("%$tempName%"),
        )
        try {
            if (rawQuery.moveToFirst()) {
                do {
                    // Reads each row's value from the column named by ByteTransforms.transform and
                    // appends the rows in cursor order.
                    strArr.add(rawQuery.getString(rawQuery.getColumnIndex(ByteTransforms.transform(byteArrayOf(), ByteArray(0)))))
                } while (rawQuery.moveToNext())
            }
        } catch (exc: Exception) {
            // If reading fails, the error is logged and the rows collected so far are still
            // returned.
            AppLogger.error(exc.message)
        } finally {
            helper?.close()
        }
        AppLogger.info(ByteTransforms.transform(byteArrayOf(), ByteArray(0)) + rawQuery.count)
        return strArr
    }

    fun saveKeyword(keyword: String) {
        // Whitespace and control characters at or below ' ' are trimmed from both ends before both
        // the lookup and the insert, so " cat " and "cat" count as the same keyword.
        if (this.hasRecord(keyword.trim { it <= ' ' })) {
            return
        }
        insertKeyword(keyword.trim { it <= ' ' })
    }

    private fun insertKeyword(tempName: String) {
        database = helper?.writableDatabase
        // The keyword is bound as a parameter rather than placed into the statement text.
        database?.execSQL(ByteTransforms.transform(byteArrayOf(), ByteArray(0)), arrayOf(tempName))
        database?.close()
    }
}
