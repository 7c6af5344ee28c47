/*
 * Implements the note storage operations against a Room database, each running its work through
 * DBUtil.performBlocking on a connection from __db. Reads open the connection read-only without a
 * transaction, and writes run inside a write transaction. Every full-row query turns rows into
 * DevotionNote objects with the same column-by-column mapping, and the note field passes through
 * the shared TypeConverters instance both ways. Deletion only sets isDeleted to 1 and resets
 * doneStatus to 0. The active-note queries therefore filter on isDeleted=0, while
 * getUnsyncedNotes, which filters only on doneStatus, still returns soft-deleted rows.
 */
package co.pririno.model;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Holds only the database handle, the insert adapter and a converter instance, and prepares a
 * fresh statement on every call. Each method blocks the calling thread until its work finishes.
 */
public final class DevotionNoteDaoImpl implements DevotionNoteDao {
   private final RoomDatabase __db;
   /**
    * Builds and binds the INSERT OR REPLACE statement shared by insertNote and insertNotes. A new
    * row that collides with an existing row on a uniqueness constraint replaces that row instead
    * of failing.
    */
   private final EntityInsertAdapter __insertionAdapterOfDevotionNote;
   /**
    * Converts the note field to the text stored in the note column on insert and back again when
    * rows are read.
    */
   private final TypeConverters __converters = new TypeConverters();

   public DevotionNoteDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfDevotionNote = new EntityInsertAdapter() {
         @Override
         protected String createQuery() {
            // The nine column names fix the placeholder order that bind must follow: email is 1,
            // bookId is 2, and so on up to isDeleted at 9.
            return "INSERT OR REPLACE INTO `DevotionNote` (`email`,`bookId`,`day`,`note`,`dayName`,`createTime`,`updateTime`,`doneStatus`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         protected void bind(SQLiteStatement statement, DevotionNote entity) {
            // Nullable text fields are bound as SQL NULL rather than passed on as a null string.
            if (entity.getEmail() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getEmail());
            }

            statement.bindLong(2, (long)entity.getBookId());
            statement.bindLong(3, (long)entity.getDay());
            // The note is stored as whatever text noteToJson produces, and a null result is stored
            // as NULL. The readers hand that NULL straight back to jsonToNote.
            String _tmp = DevotionNoteDaoImpl.this.__converters.noteToJson(entity.getNote());
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, _tmp);
            }

            if (entity.getDayName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getDayName());
            }

            statement.bindLong(6, entity.getCreateTime());
            statement.bindLong(7, entity.getUpdateTime());
            // The boolean is stored as 1 or 0, matching the doneStatus=1 and doneStatus=0 tests in
            // the update and select statements.
            statement.bindLong(8, entity.getDoneStatus() ? 1L : 0L);
            statement.bindLong(9, (long)entity.getDeleted());
         }

         @Override
         protected void bind(SQLiteStatement statement, Object value) {
            // The adapter calls this untyped form. Because of the cast, every element handed to
            // insert must be a DevotionNote, or a ClassCastException is thrown.
            this.bind(statement, (DevotionNote)value);
         }
      };
   }

   // This DAO declares no extra type converters.
   public static List getRequiredConverters() {
      return Collections.EMPTY_LIST;
   }

   @Override
   public long insertNote(final DevotionNote note) {
      // Returns the row id that the adapter reports for the written row.
      return DBUtil.performBlocking(this.__db, false, true, (Function1<SQLiteConnection, Long>)(new Function1<SQLiteConnection, Long>() {
         public final Long invoke(SQLiteConnection _connection) {
            return DevotionNoteDaoImpl.this.__insertionAdapterOfDevotionNote.insertAndReturnId(_connection, note);
         }
      }));
   }

   @Override
   public List getLatestUpdateTimes(String email) {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, List>)(new Function1<SQLiteConnection, List>() {
         public final List invoke(SQLiteConnection _connection) {
            // An aggregate without GROUP BY always yields exactly one row, and coalesce turns the
            // NULL max of an empty match into 0, so the list always holds one value. For example,
            // an email whose notes have updateTime 120 and 300 gives [300], and an email with no
            // notes gives [0].
            String _sql = "select coalesce(max(updateTime),0) from DevotionNote where email = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List _result;
            try {
               // A null email binds NULL, and email = NULL is never true in SQL. So the null case
               // matches no rows here, and the same holds for every other email filter in this
               // class.
               if (email == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, email);
               }

               _result = new ArrayList();

               while(_stmt.step()) {
                  Long _tmp;
                  // Because of the coalesce this column is never NULL, so the null branch is not
                  // reached and a non-null Long is added.
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _stmt.getLong(0);
                  }

                  _result.add(_tmp);
               }
            } finally {
               // Closing in finally releases the prepared statement even when binding or stepping
               // throws.
               _stmt.close();
            }

            return _result;
         }
      }));
   }

   @Override
   public void markNotesDone(String email, int bookId) {
      DBUtil.performBlocking(this.__db, false, true, (Function1<SQLiteConnection, Object>)(new Function1<SQLiteConnection, Object>() {
         public final Object invoke(SQLiteConnection _connection) {
            // Marks every note of the book for that email done, whether or not it is soft-deleted.
            // The column is written bookID here, which SQLite matches to bookId because column
            // names are case-insensitive.
            String _sql = "UPDATE DevotionNote SET doneStatus=1 WHERE email = ? and bookID = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
               if (email == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, email);
               }

               _stmt.bindLong(2, (long)bookId);
               // One step executes the update; the statement returns no rows to read.
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return null;
         }
      }));
   }

   @Override
   public List getUnsyncedNotes() {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, List>)(new Function1<SQLiteConnection, List>() {
         public final List invoke(SQLiteConnection _connection) {
            // Picks at most 30 rows with doneStatus 0 and a positive bookId. There is no ORDER BY,
            // so when more rows match, SQLite decides which 30 come back. Soft-deleted rows
            // qualify as well, because both soft-delete methods reset doneStatus to 0, and a later
            // markNotesDone for the same email and book sets it back to 1.
            String _sql = "SELECT * FROM DevotionNote where doneStatus=0 and bookID>0 LIMIT 30";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List _result;
            try {
               // Positions are looked up by name because the query uses SELECT *.
               // getColumnIndexOrThrow throws if the table lacks any of these columns.
               int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
               int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
               int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day");
               int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
               int _columnIndexOfDayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayName");
               int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
               int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
               int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
               int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
               _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpEmail;
                  if (_stmt.isNull(_columnIndexOfEmail)) {
                     _tmpEmail = null;
                  } else {
                     _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                  }

                  // Integer columns are read as long and narrowed with a cast, which keeps only
                  // the low 32 bits of a value outside the int range.
                  int _tmpBookId = (int)_stmt.getLong(_columnIndexOfBookId);
                  int _tmpDay = (int)_stmt.getLong(_columnIndexOfDay);
                  // The constructor takes the three identifying fields; the remaining columns are
                  // applied through setters.
                  DevotionNote _item_1 = new DevotionNote(_tmpEmail, _tmpBookId, _tmpDay);
                  String _tmpString;
                  if (_stmt.isNull(_columnIndexOfNote)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfNote);
                  }

                  // The raw note text, or null, is passed to jsonToNote to rebuild the note value.
                  _item_1.setNote(DevotionNoteDaoImpl.this.__converters.jsonToNote(_tmpString));
                  if (_stmt.isNull(_columnIndexOfDayName)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfDayName);
                  }

                  _item_1.setDayName(_tmpString);
                  _item_1.setCreateTime(_stmt.getLong(_columnIndexOfCreateTime));
                  _item_1.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                  boolean _tmpDoneStatus;
                  // Any nonzero stored value reads as done, not only 1.
                  if ((int)_stmt.getLong(_columnIndexOfDoneStatus) != 0) {
                     _tmpDoneStatus = true;
                  } else {
                     _tmpDoneStatus = false;
                  }

                  _item_1.setDoneStatus(_tmpDoneStatus);
                  _item_1.setDeleted((int)_stmt.getLong(_columnIndexOfIsDeleted));
                  _result.add(_item_1);
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }));
   }

   @Override
   public int countActiveNotes(String email) {
      return ((Number)DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, Integer>)(new Function1<SQLiteConnection, Integer>() {
         public final Integer invoke(SQLiteConnection _connection) {
            // count(*) always returns one row, so the else branch below only guards the empty
            // case. Only rows with isDeleted 0 are counted: three notes of which one was
            // soft-deleted give 2.
            String _sql = "SELECT count(*) FROM DevotionNote where isDeleted=0 and email = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            int _result;
            try {
               if (email == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, email);
               }

               if (_stmt.step()) {
                  _result = (int)_stmt.getLong(0);
               } else {
                  _result = 0;
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }))).intValue();
   }

   @Override
   public void insertNotes(final List notes) {
      DBUtil.performBlocking(this.__db, false, true, (Function1<SQLiteConnection, Object>)(new Function1<SQLiteConnection, Object>() {
         public final Object invoke(SQLiteConnection _connection) {
            // All notes are written inside the one write transaction opened by performBlocking, so
            // the batch is committed together. Each note goes through the same INSERT OR REPLACE
            // as insertNote.
            DevotionNoteDaoImpl.this.__insertionAdapterOfDevotionNote.insert(_connection, notes);
            return null;
         }
      }));
   }

   @Override
   public DevotionNote getNote(String email, int bookId, int day) {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, DevotionNote>)(new Function1<SQLiteConnection, DevotionNote>() {
         public final DevotionNote invoke(SQLiteConnection _connection) {
            // Filters on isDeleted=0, so a soft-deleted note reads as absent and the method
            // returns null, the same as when no row exists.
            String _sql = "select * from DevotionNote where bookId=? and email=? and day=? and isDeleted=0";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            DevotionNote _result;
            try {
               // Bind positions follow the placeholder order in the SQL: bookId first, then email,
               // then day.
               _stmt.bindLong(1, (long)bookId);
               if (email == null) {
                  _stmt.bindNull(2);
               } else {
                  _stmt.bindText(2, email);
               }

               _stmt.bindLong(3, (long)day);
               int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
               int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
               int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day");
               int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
               int _columnIndexOfDayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayName");
               int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
               int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
               int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
               int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
               // Only the first row is read; any further matching rows are ignored.
               if (_stmt.step()) {
                  String _tmpEmail;
                  if (_stmt.isNull(_columnIndexOfEmail)) {
                     _tmpEmail = null;
                  } else {
                     _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                  }

                  int _tmpBookId = (int)_stmt.getLong(_columnIndexOfBookId);
                  int _tmpDay = (int)_stmt.getLong(_columnIndexOfDay);
                  _result = new DevotionNote(_tmpEmail, _tmpBookId, _tmpDay);
                  String _tmpString;
                  if (_stmt.isNull(_columnIndexOfNote)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfNote);
                  }

                  _result.setNote(DevotionNoteDaoImpl.this.__converters.jsonToNote(_tmpString));
                  if (_stmt.isNull(_columnIndexOfDayName)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfDayName);
                  }

                  _result.setDayName(_tmpString);
                  _result.setCreateTime(_stmt.getLong(_columnIndexOfCreateTime));
                  _result.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                  boolean _tmpDoneStatus;
                  if ((int)_stmt.getLong(_columnIndexOfDoneStatus) != 0) {
                     _tmpDoneStatus = true;
                  } else {
                     _tmpDoneStatus = false;
                  }

                  _result.setDoneStatus(_tmpDoneStatus);
                  _result.setDeleted((int)_stmt.getLong(_columnIndexOfIsDeleted));
               } else {
                  _result = null;
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }));
   }

   @Override
   public void softDeleteNote(String email, int bookId, int day) {
      DBUtil.performBlocking(this.__db, false, true, (Function1<SQLiteConnection, Object>)(new Function1<SQLiteConnection, Object>() {
         public final Object invoke(SQLiteConnection _connection) {
            // Changes only rows matching all three keys. A call for a note that does not exist
            // updates nothing and raises no error.
            String _sql = "update DevotionNote set isDeleted=1, doneStatus=0 where bookId=? and email=? and day =?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
               _stmt.bindLong(1, (long)bookId);
               if (email == null) {
                  _stmt.bindNull(2);
               } else {
                  _stmt.bindText(2, email);
               }

               _stmt.bindLong(3, (long)day);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return null;
         }
      }));
   }

   @Override
   public List getNotesByBook(String email, int bookId) {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, List>)(new Function1<SQLiteConnection, List>() {
         public final List invoke(SQLiteConnection _connection) {
            // Returns only active notes, highest day first: stored days 1, 5 and 3 come back as 5,
            // 3, 1.
            String _sql = "select * from DevotionNote where isDeleted=0 and bookId=? and email=? order by day desc";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List _result;
            try {
               _stmt.bindLong(1, (long)bookId);
               if (email == null) {
                  _stmt.bindNull(2);
               } else {
                  _stmt.bindText(2, email);
               }

               int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
               int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
               int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day");
               int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
               int _columnIndexOfDayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayName");
               int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
               int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
               int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
               int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
               _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpEmail;
                  if (_stmt.isNull(_columnIndexOfEmail)) {
                     _tmpEmail = null;
                  } else {
                     _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                  }

                  int _tmpBookId = (int)_stmt.getLong(_columnIndexOfBookId);
                  int _tmpDay = (int)_stmt.getLong(_columnIndexOfDay);
                  DevotionNote _item = new DevotionNote(_tmpEmail, _tmpBookId, _tmpDay);
                  String _tmpString;
                  if (_stmt.isNull(_columnIndexOfNote)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfNote);
                  }

                  _item.setNote(DevotionNoteDaoImpl.this.__converters.jsonToNote(_tmpString));
                  if (_stmt.isNull(_columnIndexOfDayName)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfDayName);
                  }

                  _item.setDayName(_tmpString);
                  _item.setCreateTime(_stmt.getLong(_columnIndexOfCreateTime));
                  _item.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                  boolean _tmpDoneStatus;
                  if ((int)_stmt.getLong(_columnIndexOfDoneStatus) != 0) {
                     _tmpDoneStatus = true;
                  } else {
                     _tmpDoneStatus = false;
                  }

                  _item.setDoneStatus(_tmpDoneStatus);
                  _item.setDeleted((int)_stmt.getLong(_columnIndexOfIsDeleted));
                  _result.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }));
   }

   @Override
   public void softDeleteNotes(String email, int bookId, List days) {
      // The SQL is assembled before the block because the number of placeholders in the IN list
      // depends on days.size(), so it cannot be a fixed string.
      StringBuilder _stringBuilder = new StringBuilder();
      _stringBuilder.append("update DevotionNote set isDeleted=1, doneStatus=0 where bookId=");
      _stringBuilder.append("?");
      _stringBuilder.append(" and email=");
      _stringBuilder.append("?");
      _stringBuilder.append(" and day in (");
      // one placeholder per day
      StringUtil.appendPlaceholders(_stringBuilder, days.size());
      _stringBuilder.append(")");
      // For days [2, 4, 7] the text ends in day in (?,?,?), and the three days are bound at
      // positions 3, 4 and 5, after bookId and email.
      final String _sql = _stringBuilder.toString();
      DBUtil.performBlocking(this.__db, false, true, (Function1<SQLiteConnection, Object>)(new Function1<SQLiteConnection, Object>() {
         public final Object invoke(SQLiteConnection _connection) {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
               _stmt.bindLong(1, (long)bookId);
               if (email == null) {
                  _stmt.bindNull(2);
               } else {
                  _stmt.bindText(2, email);
               }

               // Day bindings start at 3 because bookId and email take positions 1 and 2. The loop
               // must visit exactly days.size() elements so that every placeholder gets filled.
               int _argIndex = 3;
               Iterator _dayIterator = days.iterator();

               while(_dayIterator.hasNext()) {
                  Integer _day = (Integer)_dayIterator.next();
                  // A null element binds NULL, which never equals any day, so it marks nothing.
                  if (_day == null) {
                     _stmt.bindNull(_argIndex);
                  } else {
                     _stmt.bindLong(_argIndex, (long)_day);
                  }

                  ++_argIndex;
               }

               // One step runs the update for every listed day at once, inside the write
               // transaction.
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return null;
         }
      }));
   }
}
