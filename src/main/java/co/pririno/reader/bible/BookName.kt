/*
 * Room entity holding one display name per book and translation, with that pair as its composite
 * primary key.
 */
package co.pririno.reader.bible

import androidx.room.ColumnInfo
import androidx.room.Entity

import java.io.Serializable

@Entity(tableName = "BookName", primaryKeys = ["book", "translation"])
class BookName : Serializable {

    @ColumnInfo(name = "book")
    var book: Int = 0

    @ColumnInfo(name = "translation")
    var translation: Int = 0

    @ColumnInfo(name = "name")
    var name: String = ""

}
