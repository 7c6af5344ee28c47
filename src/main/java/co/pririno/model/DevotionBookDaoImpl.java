/*
 * Stores and loads DevotionBook rows through Room's connection-based API. The constructor builds
 * one insert adapter whose SQL and bind method map each DevotionBookInfo field to one of thirteen
 * positional parameters, and insertAll hands a whole list to it inside a write transaction. getAll
 * and getBookById prepare a SELECT *, resolve each column's index by name, and rebuild objects by
 * passing bookId, name, author and days to the constructor and the rest through setters. The one
 * TypeConverters instance turns languageType into an int on write and back on read, so both
 * directions have to stay in step.
 */
package co.pririno.model;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class DevotionBookDaoImpl implements DevotionBookDao {
  /**
   * Database given to the constructor; every method runs its SQL on a connection obtained from it
   * through DBUtil.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insertAll call.
   */
  private final EntityInsertAdapter<DevotionBookInfo> __insertionAdapterOfDevotionBookInfo;

  /**
   * Created here rather than supplied from outside, which is why getRequiredConverters reports
   * none.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  public DevotionBookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevotionBookInfo = new EntityInsertAdapter<DevotionBookInfo>() {
      @Override
      protected String createQuery() {
        // The column order here fixes the parameter numbers used in bind: bookId is 1,
        // languageType is 10, authorDescription is 13. `order` is quoted because ORDER is an SQL
        // keyword. With OR REPLACE, a new row that clashes with an existing one on a unique or
        // primary key removes the old row instead of failing.
        return "INSERT OR REPLACE INTO `DevotionBook` (`bookId`,`name`,`author`,`days`,`order`,`bookImgUrl`,`infoImgUrl`,`toBuyImgUrl`,`slogan`,`languageType`,`copyright`,`bookDescription`,`authorDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, DevotionBookInfo inserted) {
        // Primitive fields are bound directly; each nullable String is checked first so that a
        // null becomes SQL NULL instead of being passed to bindText.
        stmt.bindLong(1, inserted.getBookId());
        if (inserted.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, inserted.getName());
        }
        if (inserted.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, inserted.getAuthor());
        }
        stmt.bindLong(4, inserted.getDays());
        stmt.bindLong(5, inserted.getOrder());
        if (inserted.getBookImgUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, inserted.getBookImgUrl());
        }
        if (inserted.getInfoImgUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, inserted.getInfoImgUrl());
        }
        if (inserted.getToBuyImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, inserted.getToBuyImgUrl());
        }
        if (inserted.getSlogan() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindText(9, inserted.getSlogan());
        }
        // languageType is not stored as text: the converter gives an int, bound as a long at index
        // 10, and both readers reverse it with ordinalToLanguage.
        final int _tmp = __typeConverters.languageToOrdinal(inserted.getLanguageType());
        stmt.bindLong(10, _tmp);
        if (inserted.getCopyright() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, inserted.getCopyright());
        }
        if (inserted.getBookDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, inserted.getBookDescription());
        }
        if (inserted.getAuthorDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindText(13, inserted.getAuthorDescription());
        }
      }
    };
  }

  /**
   * Empty because the only converter this class uses is created in its own field.
   */
  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insertAll(final List<DevotionBookInfo> books) {
    // The flags ask for a writable connection inside a transaction, so all rows of one list are
    // written in a single transaction.
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        // Binds and runs the INSERT OR REPLACE once per element; an empty list writes no rows.
        __insertionAdapterOfDevotionBookInfo.insert(_db, books);
        return null;
      }
    });
  }

  @Override
  public List<DevotionBookInfo> getAll() {
    // Rows come back sorted by the order column ascending; rows with equal order values have no
    // defined relative order.
    final String _sql = "SELECT * FROM DevotionBook order by `order`";
    // Read-only connection and no transaction, since the query only reads.
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<DevotionBookInfo>>() {
      @Override
      public List<DevotionBookInfo> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          // Indices are looked up by name once, before the loop, because SELECT * gives no column
          // order the code can rely on; a missing column throws here before any row is read.
          final int _cursorIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
          final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
          final int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
          final int _cursorIndexOfDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "days");
          final int _cursorIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
          final int _cursorIndexOfBookImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookImgUrl");
          final int _cursorIndexOfInfoImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infoImgUrl");
          final int _cursorIndexOfToBuyImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toBuyImgUrl");
          final int _cursorIndexOfSlogan = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slogan");
          final int _cursorIndexOfLanguageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageType");
          final int _cursorIndexOfCopyright = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copyright");
          final int _cursorIndexOfBookDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookDescription");
          final int _cursorIndexOfAuthorDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authorDescription");
          final List<DevotionBookInfo> _result = new ArrayList<DevotionBookInfo>();
          // step() advances to the next row and returns false after the last one, so an empty
          // table gives an empty list, never null.
          while (_stmt.step()) {
            final DevotionBookInfo _item;
            final int _tmpBookId;
            // Integer columns are read as long and narrowed to int; a stored value outside int
            // range would wrap.
            _tmpBookId = (int) (_stmt.getLong(_cursorIndexOfBookId));
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_stmt.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor);
            }
            final int _tmpDays;
            _tmpDays = (int) (_stmt.getLong(_cursorIndexOfDays));
            // Only these four values go through the constructor; every other column is applied
            // with a setter on the new object.
            _item = new DevotionBookInfo(_tmpBookId,_tmpName,_tmpAuthor,_tmpDays);
            final int _tmpOrder;
            _tmpOrder = (int) (_stmt.getLong(_cursorIndexOfOrder));
            _item.setOrder(_tmpOrder);
            final String _tmpBookImgUrl;
            if (_stmt.isNull(_cursorIndexOfBookImgUrl)) {
              _tmpBookImgUrl = null;
            } else {
              _tmpBookImgUrl = _stmt.getText(_cursorIndexOfBookImgUrl);
            }
            _item.setBookImgUrl(_tmpBookImgUrl);
            final String _tmpInfoImgUrl;
            if (_stmt.isNull(_cursorIndexOfInfoImgUrl)) {
              _tmpInfoImgUrl = null;
            } else {
              _tmpInfoImgUrl = _stmt.getText(_cursorIndexOfInfoImgUrl);
            }
            _item.setInfoImgUrl(_tmpInfoImgUrl);
            final String _tmpToBuyImgUrl;
            if (_stmt.isNull(_cursorIndexOfToBuyImgUrl)) {
              _tmpToBuyImgUrl = null;
            } else {
              _tmpToBuyImgUrl = _stmt.getText(_cursorIndexOfToBuyImgUrl);
            }
            _item.setToBuyImgUrl(_tmpToBuyImgUrl);
            final String _tmpSlogan;
            if (_stmt.isNull(_cursorIndexOfSlogan)) {
              _tmpSlogan = null;
            } else {
              _tmpSlogan = _stmt.getText(_cursorIndexOfSlogan);
            }
            _item.setSlogan(_tmpSlogan);
            final int _tmp;
            // The stored int is turned back into the language value by the same converter instance
            // that produced it in bind.
            _tmp = (int) (_stmt.getLong(_cursorIndexOfLanguageType));
            _item.setLanguageType(__typeConverters.ordinalToLanguage(_tmp));
            final String _tmpCopyright;
            if (_stmt.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _stmt.getText(_cursorIndexOfCopyright);
            }
            _item.setCopyright(_tmpCopyright);
            final String _tmpBookDescription;
            if (_stmt.isNull(_cursorIndexOfBookDescription)) {
              _tmpBookDescription = null;
            } else {
              _tmpBookDescription = _stmt.getText(_cursorIndexOfBookDescription);
            }
            _item.setBookDescription(_tmpBookDescription);
            final String _tmpAuthorDescription;
            if (_stmt.isNull(_cursorIndexOfAuthorDescription)) {
              _tmpAuthorDescription = null;
            } else {
              _tmpAuthorDescription = _stmt.getText(_cursorIndexOfAuthorDescription);
            }
            _item.setAuthorDescription(_tmpAuthorDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the prepared statement even when a column lookup or a
          // conversion throws.
          _stmt.close();
        }
      }
    });
  }

  @Override
  public DevotionBookInfo getBookById(final int bookId) {
    final String _sql = "SELECT * FROM DevotionBook where bookId = ?";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, DevotionBookInfo>() {
      @Override
      public DevotionBookInfo invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          // The id is bound as a long to the single parameter before any column lookup or step.
          _stmt.bindLong(_argIndex, bookId);
          final int _cursorIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
          final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
          final int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
          final int _cursorIndexOfDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "days");
          final int _cursorIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
          final int _cursorIndexOfBookImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookImgUrl");
          final int _cursorIndexOfInfoImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infoImgUrl");
          final int _cursorIndexOfToBuyImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toBuyImgUrl");
          final int _cursorIndexOfSlogan = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slogan");
          final int _cursorIndexOfLanguageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageType");
          final int _cursorIndexOfCopyright = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copyright");
          final int _cursorIndexOfBookDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookDescription");
          final int _cursorIndexOfAuthorDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authorDescription");
          final DevotionBookInfo _result;
          // Only the first row is read. If the id matches nothing the method returns null, so
          // callers have to check for it; with no ORDER BY, which row is first when several match
          // is not fixed.
          if (_stmt.step()) {
            final int _tmpBookId;
            _tmpBookId = (int) (_stmt.getLong(_cursorIndexOfBookId));
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_stmt.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor);
            }
            final int _tmpDays;
            _tmpDays = (int) (_stmt.getLong(_cursorIndexOfDays));
            // Same mapping as getAll: constructor for the first four columns, setters for the
            // rest.
            _result = new DevotionBookInfo(_tmpBookId,_tmpName,_tmpAuthor,_tmpDays);
            final int _tmpOrder;
            _tmpOrder = (int) (_stmt.getLong(_cursorIndexOfOrder));
            _result.setOrder(_tmpOrder);
            final String _tmpBookImgUrl;
            if (_stmt.isNull(_cursorIndexOfBookImgUrl)) {
              _tmpBookImgUrl = null;
            } else {
              _tmpBookImgUrl = _stmt.getText(_cursorIndexOfBookImgUrl);
            }
            _result.setBookImgUrl(_tmpBookImgUrl);
            final String _tmpInfoImgUrl;
            if (_stmt.isNull(_cursorIndexOfInfoImgUrl)) {
              _tmpInfoImgUrl = null;
            } else {
              _tmpInfoImgUrl = _stmt.getText(_cursorIndexOfInfoImgUrl);
            }
            _result.setInfoImgUrl(_tmpInfoImgUrl);
            final String _tmpToBuyImgUrl;
            if (_stmt.isNull(_cursorIndexOfToBuyImgUrl)) {
              _tmpToBuyImgUrl = null;
            } else {
              _tmpToBuyImgUrl = _stmt.getText(_cursorIndexOfToBuyImgUrl);
            }
            _result.setToBuyImgUrl(_tmpToBuyImgUrl);
            final String _tmpSlogan;
            if (_stmt.isNull(_cursorIndexOfSlogan)) {
              _tmpSlogan = null;
            } else {
              _tmpSlogan = _stmt.getText(_cursorIndexOfSlogan);
            }
            _result.setSlogan(_tmpSlogan);
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_cursorIndexOfLanguageType));
            _result.setLanguageType(__typeConverters.ordinalToLanguage(_tmp));
            final String _tmpCopyright;
            if (_stmt.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _stmt.getText(_cursorIndexOfCopyright);
            }
            _result.setCopyright(_tmpCopyright);
            final String _tmpBookDescription;
            if (_stmt.isNull(_cursorIndexOfBookDescription)) {
              _tmpBookDescription = null;
            } else {
              _tmpBookDescription = _stmt.getText(_cursorIndexOfBookDescription);
            }
            _result.setBookDescription(_tmpBookDescription);
            final String _tmpAuthorDescription;
            if (_stmt.isNull(_cursorIndexOfAuthorDescription)) {
              _tmpAuthorDescription = null;
            } else {
              _tmpAuthorDescription = _stmt.getText(_cursorIndexOfAuthorDescription);
            }
            _result.setAuthorDescription(_tmpAuthorDescription);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Released in finally whether the lookup found a row, found none or threw.
          _stmt.close();
        }
      }
    });
  }
}
