package co.pririno.model;

import androidx.room.RoomDatabase;
import androidx.room.util.b_2;
import androidx.room.util.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import V1.e_2;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO for read-only joined queries over devotion plans, books and notes; every query runs on
 * the database given to the constructor.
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
      // The true/false flags passed here match the other read-only queries in this file, while the
      // writes in DevotionNoteDaoImpl pass false/true.
      return (List)b_2.d(this.__db, true, false, (Function1<V1.b_2, List>)(new Function1<V1.b_2, List>() {
         public final List invoke(V1.b_2 _connection) {
            // DevotionBook.* supplies the book columns looked up by name below, and hasBuy is
            // aliased to purchased so it can be found by that name; rows come back newest plan
            // first by startFrom.
            String _sql = "SELECT email,startFrom,finished,isDeleted,DevotionBook.*,DevotionPlan.hasBuy as purchased from  DevotionPlan INNER JOIN DevotionBook on DevotionBook.bookId==DevotionPlan.bookId where email = ? and isDeleted=0 order by DevotionPlan.startFrom desc";
            e_2 _stmt = _connection.z4(_sql);
            List _result;
            try {
               // A null email is bound as SQL NULL, and "email = NULL" never matches, so a null
               // email always yields an empty list.
               if (email == null) {
                  _stmt.J(1);
               } else {
                  _stmt.u0(1, email);
               }

               int _columnIndexOfEmail = i_2.d(_stmt, "email");
               int _columnIndexOfStartFrom = i_2.d(_stmt, "startFrom");
               int _columnIndexOfFinished = i_2.d(_stmt, "finished");
               int _columnIndexOfIsDeleted = i_2.d(_stmt, "isDeleted");
               // bookId exists in both joined tables, so this name lookup picks whichever column
               // the driver resolves first; the join condition makes both values equal.
               int _columnIndexOfBookId = i_2.d(_stmt, "bookId");
               int _columnIndexOfName = i_2.d(_stmt, "name");
               int _columnIndexOfAuthor = i_2.d(_stmt, "author");
               int _columnIndexOfDays = i_2.d(_stmt, "days");
               int _columnIndexOfOrder = i_2.d(_stmt, "order");
               int _columnIndexOfBookImgUrl = i_2.d(_stmt, "bookImgUrl");
               int _columnIndexOfInfoImgUrl = i_2.d(_stmt, "infoImgUrl");
               int _columnIndexOfToBuyImgUrl = i_2.d(_stmt, "toBuyImgUrl");
               int _columnIndexOfSlogan = i_2.d(_stmt, "slogan");
               int _columnIndexOfLanguageType = i_2.d(_stmt, "languageType");
               int _columnIndexOfCopyright = i_2.d(_stmt, "copyright");
               int _columnIndexOfBookDescription = i_2.d(_stmt, "bookDescription");
               int _columnIndexOfAuthorDescription = i_2.d(_stmt, "authorDescription");
               int _columnIndexOfPurchased = i_2.d(_stmt, "purchased");
               _result = new ArrayList();

               while(_stmt.p4()) {
                  // Integer columns are read as long and narrowed to int, so values beyond int
                  // range would wrap.
                  int _tmpBookId = (int)_stmt.getLong(_columnIndexOfBookId);
                  String _tmpString;
                  if (_stmt.isNull(_columnIndexOfName)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfName);
                  }

                  String _tmpAuthor;
                  if (_stmt.isNull(_columnIndexOfAuthor)) {
                     _tmpAuthor = null;
                  } else {
                     _tmpAuthor = _stmt.C3(_columnIndexOfAuthor);
                  }

                  int _tmpDays = (int)_stmt.getLong(_columnIndexOfDays);
                  // Name, author and days go to the constructor; every other book field is set
                  // afterwards, so a new book column needs a matching setter call here.
                  DevotionBookInfo _tmpBook = new DevotionBookInfo(_tmpBookId, _tmpString, _tmpAuthor, _tmpDays);
                  _tmpBook.setOrder((int)_stmt.getLong(_columnIndexOfOrder));
                  if (_stmt.isNull(_columnIndexOfBookImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfBookImgUrl);
                  }

                  _tmpBook.setBookImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfInfoImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfInfoImgUrl);
                  }

                  _tmpBook.setInfoImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfToBuyImgUrl)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfToBuyImgUrl);
                  }

                  _tmpBook.setToBuyImgUrl(_tmpString);
                  if (_stmt.isNull(_columnIndexOfSlogan)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfSlogan);
                  }

                  _tmpBook.setSlogan(_tmpString);
                  // languageType is read without a null check, so a NULL column reaches the
                  // converter as 0.
                  _tmpBook.setLanguageType(DevotionPlanQueryDao.this.__converters.ordinalToLanguage((int)_stmt.getLong(_columnIndexOfLanguageType)));
                  if (_stmt.isNull(_columnIndexOfCopyright)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfCopyright);
                  }

                  _tmpBook.setCopyright(_tmpString);
                  if (_stmt.isNull(_columnIndexOfBookDescription)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfBookDescription);
                  }

                  _tmpBook.setBookDescription(_tmpString);
                  if (_stmt.isNull(_columnIndexOfAuthorDescription)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(_columnIndexOfAuthorDescription);
                  }

                  _tmpBook.setAuthorDescription(_tmpString);
                  MyDevotion _item_1 = new MyDevotion();
                  String _tmpEmail;
                  if (_stmt.isNull(_columnIndexOfEmail)) {
                     _tmpEmail = null;
                  } else {
                     _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                  }

                  _item_1.setEmail(_tmpEmail);
                  _item_1.setStartFrom(_stmt.getLong(_columnIndexOfStartFrom));
                  byte[] _tmpFinished;
                  if (_stmt.isNull(_columnIndexOfFinished)) {
                     _tmpFinished = null;
                  } else {
                     _tmpFinished = _stmt.getBlob(_columnIndexOfFinished);
                  }

                  // A NULL finished blob is passed on as null; bytesToBitSet decides what an
                  // absent progress set becomes.
                  _item_1.setFinished(DevotionPlanQueryDao.this.__converters.bytesToBitSet(_tmpFinished));
                  _item_1.setDeleted((int)_stmt.getLong(_columnIndexOfIsDeleted));
                  boolean _tmpPurchased;
                  // Any non-zero hasBuy counts as purchased.
                  if ((int)_stmt.getLong(_columnIndexOfPurchased) != 0) {
                     _tmpPurchased = true;
                  } else {
                     _tmpPurchased = false;
                  }

                  _item_1.setPurchased(_tmpPurchased);
                  // The book is assigned straight to the field, since no setter is called for it.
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
      return (List)b_2.d(this.__db, true, false, (Function1<V1.b_2, List>)(new Function1<V1.b_2, List>() {
         public final List invoke(V1.b_2 _connection) {
            // Columns are read by position below (0 bookId through 5 lastDateOfNote), so
            // reordering the select list breaks the mapping. ORDER BY uses a non-aggregated
            // createTime inside GROUP BY, so SQLite sorts groups by the createTime of whichever
            // row it picked for the group.
            String _sql = "select DevotionBook.bookId,DevotionBook.name as bookName, DevotionBook.author as bookAuthor, DevotionBook.bookImgUrl as coverURL, count(*)  as noteCount , max(DevotionNote.createTime) as lastDateOfNote from DevotionBook  INNER join DevotionNote on DevotionBook.bookId==DevotionNote.bookId where DevotionNote.email=? and DevotionNote.isDeleted=0 GROUP by DevotionBook.bookId ORDER by DevotionNote.createTime desc";
            e_2 _stmt = _connection.z4(_sql);
            List _result;
            try {
               if (email == null) {
                  _stmt.J(1);
               } else {
                  _stmt.u0(1, email);
               }

               _result = new ArrayList();

               while(_stmt.p4()) {
                  NoteBook _item = new NoteBook();
                  _item.setBookId((int)_stmt.getLong(0));
                  String _tmpString;
                  if (_stmt.isNull(1)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(1);
                  }

                  _item.setBookName(_tmpString);
                  if (_stmt.isNull(2)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(2);
                  }

                  _item.setBookAuthor(_tmpString);
                  if (_stmt.isNull(3)) {
                     _tmpString = null;
                  } else {
                     _tmpString = _stmt.C3(3);
                  }

                  _item.setCoverURL(_tmpString);
                  // count(*) counts only notes that are not deleted for this email, because the
                  // WHERE clause runs before grouping.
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
