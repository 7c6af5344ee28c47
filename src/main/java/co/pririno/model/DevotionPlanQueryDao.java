/*
 * Reads joined views over the plan, book and note tables for one email. Each query runs read-only
 * through DBUtil.performBlocking on __db, with no transaction. getSyncedBookIds joins DevotionPlan
 * rows to their DevotionBook rows and returns MyDevotion objects, each carrying a DevotionBookInfo
 * built from the book columns. getSyncedDates groups active notes by book and returns one NoteBook
 * summary per book. The shared TypeConverters instance maps the stored language ordinal and the
 * finished blob back to their field types, and because the email is the only bound parameter, a
 * null email matches nothing.
 */
package co.pririno.model;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Holds only the database handle and a converter instance, and prepares a fresh statement on every
 * call.
 */
public final class DevotionPlanQueryDao implements HighlightQueryDao {
   private final RoomDatabase __db;
   private final TypeConverters __converters = new TypeConverters();

   public DevotionPlanQueryDao(RoomDatabase __db) {
      this.__db = __db;
   }

   // This DAO declares no extra type converters.
   public static List getRequiredConverters() {
      return Collections.EMPTY_LIST;
   }

   @Override
   public List getSyncedBookIds(String email) {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, List>)(new Function1<SQLiteConnection, List>() {
         public final List invoke(SQLiteConnection _connection) {
            // The inner join drops any plan whose bookId has no DevotionBook row. The remaining
            // plans for the email with isDeleted 0 come back with the latest startFrom first.
            // hasBuy is renamed purchased so that it can be looked up by that name below.
            String _sql = "SELECT email,startFrom,finished,isDeleted,DevotionBook.*,DevotionPlan.hasBuy as purchased from  DevotionPlan INNER JOIN DevotionBook on DevotionBook.bookId==DevotionPlan.bookId where email = ? and isDeleted=0 order by DevotionPlan.startFrom desc";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List _result;
            try {
               if (email == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, email);
               }

               // Each selected column, including those expanded from DevotionBook.*, is located by
               // its name in the result. getColumnIndexOrThrow throws if any of them is absent.
               int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
               int _columnIndexOfStartFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startFrom");
               int _columnIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finished");
               int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
               int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
               int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
               int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
               int _columnIndexOfDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "days");
               int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
               int _columnIndexOfBookImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookImgUrl");
               int _columnIndexOfInfoImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infoImgUrl");
               int _columnIndexOfToBuyImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toBuyImgUrl");
               int _columnIndexOfSlogan = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slogan");
               int _columnIndexOfLanguageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageType");
               int _columnIndexOfCopyright = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copyright");
               int _columnIndexOfBookDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookDescription");
               int _columnIndexOfAuthorDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authorDescription");
               int _columnIndexOfPurchased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchased");
               _result = new ArrayList();

               while(_stmt.step()) {
                  int _tmpBookId = (int)_stmt.getLong(_columnIndexOfBookId);
                  // _tmpString is reused for each nullable text column in turn, so each value must
                  // reach its setter before the next column overwrites it.
                  String _tmpString;
                  if (_stmt.isNull(_columnIndexOfName)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfName);
                  }

                  String _tmpAuthor;
                  if (_stmt.isNull(_columnIndexOfAuthor)) {
                     _tmpAuthor = null;
                  } else {
                     _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                  }

                  int _tmpDays = (int)_stmt.getLong(_columnIndexOfDays);
                  // The book object is built from bookId, name, author and days, then the rest of
                  // its fields are filled in through setters.
                  DevotionBookInfo _tmpBook = new DevotionBookInfo(_tmpBookId, _tmpString, _tmpAuthor, _tmpDays);
                  _tmpBook.setOrder((int)_stmt.getLong(_columnIndexOfOrder));
                  if (_stmt.isNull(_columnIndexOfBookImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfBookImgUrl);
                  }

                  _tmpBook.setBookImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfInfoImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfInfoImgUrl);
                  }

                  _tmpBook.setInfoImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfToBuyImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfToBuyImgUrl);
                  }

                  _tmpBook.setToBuyImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfSlogan)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfSlogan);
                  }

                  _tmpBook.setSlogan(_tmpString);
                  // languageType is stored as an integer ordinal and turned back into the language
                  // value by ordinalToLanguage.
                  _tmpBook.setLanguageType(DevotionPlanQueryDao.this.__converters.ordinalToLanguage((int)_stmt.getLong(_columnIndexOfLanguageType)));
                  if (_stmt.isNull(_columnIndexOfCopyright)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfCopyright);
                  }

                  _tmpBook.setCopyright(_tmpString);
                  if (_stmt.isNull(_columnIndexOfBookDescription)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfBookDescription);
                  }

                  _tmpBook.setBookDescription(_tmpString);
                  if (_stmt.isNull(_columnIndexOfAuthorDescription)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(_columnIndexOfAuthorDescription);
                  }

                  _tmpBook.setAuthorDescription(_tmpString);
                  // The plan fields go into a MyDevotion, which receives the finished book object
                  // through its public book field at the end.
                  MyDevotion _item_1 = new MyDevotion();
                  String _tmpEmail;
                  if (_stmt.isNull(_columnIndexOfEmail)) {
                     _tmpEmail = null;
                  } else {
                     _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                  }

                  _item_1.setEmail(_tmpEmail);
                  _item_1.setStartFrom(_stmt.getLong(_columnIndexOfStartFrom));
                  byte[] _tmpFinished;
                  // The finished column is a blob, and a NULL blob is passed on to bytesToBitSet
                  // as null.
                  if (_stmt.isNull(_columnIndexOfFinished)) {
                     _tmpFinished = null;
                  } else {
                     _tmpFinished = _stmt.getBlob(_columnIndexOfFinished);
                  }

                  _item_1.setFinished(DevotionPlanQueryDao.this.__converters.bytesToBitSet(_tmpFinished));
                  _item_1.setDeleted((int)_stmt.getLong(_columnIndexOfIsDeleted));
                  boolean _tmpPurchased;
                  // purchased reads as true for any nonzero hasBuy value.
                  if ((int)_stmt.getLong(_columnIndexOfPurchased) != 0) {
                     _tmpPurchased = true;
                  } else {
                     _tmpPurchased = false;
                  }

                  _item_1.setPurchased(_tmpPurchased);
                  _item_1.book = _tmpBook;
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
   public List getSyncedDates(String email) {
      return DBUtil.performBlocking(this.__db, true, false, (Function1<SQLiteConnection, List>)(new Function1<SQLiteConnection, List>() {
         public final List invoke(SQLiteConnection _connection) {
            // The inner join keeps only books with at least one active note for this email. Each
            // group yields the book's id, name, author and image URL, the number of its active
            // notes and the largest createTime among them. For example, notes created at 100 and
            // 250 under one book give noteCount 2 and lastDateOfNote 250. Groups are ordered by
            // note createTime, newest first.
            String _sql = "select DevotionBook.bookId,DevotionBook.name as bookName, DevotionBook.author as bookAuthor, DevotionBook.bookImgUrl as coverURL, count(*)  as noteCount , max(DevotionNote.createTime) as lastDateOfNote from DevotionBook  INNER join DevotionNote on DevotionBook.bookId==DevotionNote.bookId where DevotionNote.email=? and DevotionNote.isDeleted=0 GROUP by DevotionBook.bookId ORDER by DevotionNote.createTime desc";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List _result;
            try {
               if (email == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, email);
               }

               _result = new ArrayList();

               // Columns are read by position, so indexes 0 to 5 must stay in step with the order
               // of the SELECT list.
               while(_stmt.step()) {
                  NoteBook _item = new NoteBook();
                  _item.setBookId((int)_stmt.getLong(0));
                  String _tmpString;
                  if (_stmt.isNull(1)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(1);
                  }

                  _item.setBookName(_tmpString);
                  if (_stmt.isNull(2)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(2);
                  }

                  _item.setBookAuthor(_tmpString);
                  if (_stmt.isNull(3)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.getText(3);
                  }

                  _item.setCoverURL(_tmpString);
                  // noteCount is at least 1 for every returned book, since a group exists only
                  // when some note joined it.
                  _item.setNoteCount((int)_stmt.getLong(4));
                  _item.setLastDateOfNote(_stmt.getLong(5));
                  _result.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }));
   }
}
