/*
 * Reads and writes Highlight rows for HighlightDao through Room's connection API. One INSERT OR
 * REPLACE adapter, built in the constructor, writes whole HighlightSync objects for
 * updateHighlights, while the other writes are single UPDATE or DELETE statements that set
 * isDeleted and doneStatus or remove rows. Queries filter on email, bookID, type, isDeleted and
 * doneStatus and map rows back through the HighlightSync constructor plus setters, or into
 * ProgressState summaries and a single timestamp. The one TypeConverters instance turns the id
 * UUID into text with uuidToUpperString and back with stringToUuid, and doneStatus is stored as 0
 * or 1.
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class HighlightDaoImpl implements HighlightDao {
  /**
   * Database every method takes its connection from.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each updateHighlights call.
   */
  private final EntityInsertAdapter<HighlightSync> __insertionAdapterOfHighlightSync;

  /**
   * Shared by the insert adapter, deleteHighlightById and both row readers, so ids are written,
   * matched and read back with the same conversion.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  public HighlightDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHighlightSync = new EntityInsertAdapter<HighlightSync>() {
      @Override
      protected String createQuery() {
        // The eighteen columns in this order give the parameter numbers used in bind, for example
        // updateTime 1, doneStatus 2, id 14, isDeleted 18. A row that conflicts on a unique or
        // primary key replaces the existing one, so updateHighlights acts as an
        // insert-or-overwrite.
        return "INSERT OR REPLACE INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, HighlightSync inserted) {
        stmt.bindLong(1, inserted.getUpdateTime());
        // doneStatus is a boolean stored as 1 for true and 0 for false; the readers turn any
        // non-zero value back into true.
        final int _tmp = inserted.getDoneStatus() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (inserted.getHighlightID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, inserted.getHighlightID());
        }
        if (inserted.getPublicationID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, inserted.getPublicationID());
        }
        stmt.bindLong(5, inserted.getColor());
        if (inserted.getAnnotation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, inserted.getAnnotation());
        }
        stmt.bindLong(7, inserted.getResourceIndex());
        if (inserted.getResourceHref() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, inserted.getResourceHref());
        }
        if (inserted.getResourceType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindText(9, inserted.getResourceType());
        }
        if (inserted.getResourceTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindText(10, inserted.getResourceTitle());
        }
        if (inserted.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, inserted.getLocation());
        }
        if (inserted.getLocatorText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, inserted.getLocatorText());
        }
        stmt.bindLong(13, inserted.getCreationDate());
        // The UUID is turned into text by the converter, and a null result is bound as SQL NULL.
        final String _tmp_1 = __typeConverters.uuidToUpperString(inserted.getId());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindText(14, _tmp_1);
        }
        stmt.bindLong(15, inserted.getBookID());
        stmt.bindLong(16, inserted.getType());
        if (inserted.getEmail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindText(17, inserted.getEmail());
        }
        // getDeleted is an int and goes into the isDeleted column unchanged, with no boolean
        // conversion.
        stmt.bindLong(18, inserted.getDeleted());
      }
    };
  }

  /**
   * No converter needs to be supplied from outside; TypeConverters is created directly in this class.
   */
  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insertHighlights(final List<String> highlights) {
    // One placeholder per id, so 3 ids give in (?,?,?); an empty list gives in (), which SQLite
    // accepts and which matches no row.
    final StringBuilder _cont = new StringBuilder();
    // Marks the rows as deleted but keeps them, and sets doneStatus back to 0.
    _cont.append("update Highlight set isDeleted=1, doneStatus=0 where highlightID in (");
    StringUtil.appendPlaceholders(_cont, highlights.size());
    _cont.append(")");
    final String _sql = _cont.toString();
    // The SQL text is built before the connection is taken because its length depends on the list
    // size; the update itself runs in a write transaction.
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          // Ids are bound in list order to parameters 1 to n; a null id becomes NULL, and
          // highlightID in (NULL) is never true, so it matches nothing.
          for (String _item : highlights) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
          // A single step runs the UPDATE, which returns no rows.
          _stmt.step();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public int countHighlights(final String email) {
    // Counts only rows not marked deleted and with type 0 for the given email.
    final String _sql = "SELECT count(*) FROM Highlight where isDeleted=0 and email = ? and type=0";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, Integer>() {
      @Override
      public Integer invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          // A null email binds NULL, and email = NULL is never true in SQL, so the count is then
          // 0.
          if (email == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, email);
          }
          final int _result;
          // count(*) without GROUP BY yields one row, so the result is normally read here; the
          // else branch returns 0 if no row comes back.
          if (_stmt.step()) {
            _result = (int) (_stmt.getLong(0));
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public void deleteHighlightsByEmail(final String id) {
    // Matches by highlightID, not by email: sets isDeleted=1 and doneStatus=0 on the matching row,
    // and a null id matches none.
    final String _sql = "update Highlight set isDeleted=1,doneStatus=0 where highlightID = ?";
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (id == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, id);
          }
          _stmt.step();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public void updateHighlights(final Collection<HighlightSync> highlights) {
    // Writes the whole collection through the INSERT OR REPLACE adapter in one write transaction,
    // so a row with the same key is overwritten with every column of the new object.
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        __insertionAdapterOfHighlightSync.insert(_db, highlights);
        return null;
      }
    });
  }

  @Override
  public Object getHighlightByIdSuspend(final int bookId, Continuation<? super Unit> $completion) {
    // Runs through performSuspending with the caller's continuation, and the returned Object is
    // whatever that call returns for it.
    return DBUtil.performSuspending(__db, false, true, new Function1<SQLiteConnection, Unit>() {
      @Override
      public Unit invoke(SQLiteConnection _db) {
        // Deletes every row with the given bookID outright, whatever their email, isDeleted or
        // doneStatus, and returns Unit rather than a highlight.
        final String _sql = "delete from Highlight where bookID = ?";
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindLong(_argIndex, bookId);
          _stmt.step();
          return Unit.INSTANCE;
        } finally {
          _stmt.close();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteHighlightById(final UUID id) {
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        // Marks the row done rather than removing it. COLLATE NOCASE makes the comparison ignore
        // letter case, so a stored id whose letters differ only in case from the converter's
        // output still matches.
        final String _sql = "UPDATE Highlight SET doneStatus=1 WHERE id = ? COLLATE NOCASE";
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          // Same converter as the insert adapter, so the bound text has the form that was stored;
          // a null UUID binds NULL and updates nothing.
          final String _tmp = __typeConverters.uuidToUpperString(id);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _tmp);
          }
          _stmt.step();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public List<HighlightSync> getAllHighlights() {
    // Returns at most 30 rows not yet done and with a positive bookID; with no ORDER BY, which 30
    // come back is up to SQLite. Rows marked deleted are included as long as doneStatus is 0.
    final String _sql = "SELECT * FROM Highlight where doneStatus=0 and bookID>0 LIMIT 30";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<HighlightSync>>() {
      @Override
      public List<HighlightSync> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          // Column indices are resolved by name once; a missing column throws before any row is
          // read.
          final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
          final int _cursorIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
          final int _cursorIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
          final int _cursorIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
          final int _cursorIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
          final int _cursorIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
          final int _cursorIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
          final int _cursorIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
          final int _cursorIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
          final int _cursorIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
          final int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
          final int _cursorIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
          final int _cursorIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
          final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _cursorIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
          final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
          final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
          final int _cursorIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
          final List<HighlightSync> _result = new ArrayList<HighlightSync>();
          while (_stmt.step()) {
            final String _tmpHighlightID;
            if (_stmt.isNull(_cursorIndexOfHighlightID)) {
              _tmpHighlightID = null;
            } else {
              _tmpHighlightID = _stmt.getText(_cursorIndexOfHighlightID);
            }
            final String _tmpPublicationID;
            if (_stmt.isNull(_cursorIndexOfPublicationID)) {
              _tmpPublicationID = null;
            } else {
              _tmpPublicationID = _stmt.getText(_cursorIndexOfPublicationID);
            }
            final int _tmpColor;
            // Narrowed from long to int, while resourceIndex, creationDate, bookID and updateTime
            // stay long.
            _tmpColor = (int) (_stmt.getLong(_cursorIndexOfColor));
            final String _tmpAnnotation;
            if (_stmt.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _stmt.getText(_cursorIndexOfAnnotation);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _stmt.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_stmt.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _stmt.getText(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_stmt.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _stmt.getText(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_stmt.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _stmt.getText(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_stmt.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _stmt.getText(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_stmt.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _stmt.getText(_cursorIndexOfLocatorText);
            }
            final long _tmpCreationDate;
            _tmpCreationDate = _stmt.getLong(_cursorIndexOfCreationDate);
            final UUID _tmpId;
            final String _tmp;
            if (_stmt.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _stmt.getText(_cursorIndexOfId);
            }
            // The id text, or null, goes through the converter; how it handles null or text that
            // is not a UUID is up to TypeConverters.
            _tmpId = __typeConverters.stringToUuid(_tmp);
            final long _tmpBookID;
            _tmpBookID = _stmt.getLong(_cursorIndexOfBookID);
            final int _tmpType;
            _tmpType = (int) (_stmt.getLong(_cursorIndexOfType));
            final HighlightSync _item;
            // The constructor takes fourteen values in this fixed order; updateTime, doneStatus,
            // email and isDeleted are applied afterwards through setters.
            _item = new HighlightSync(_tmpHighlightID,_tmpPublicationID,_tmpColor,_tmpAnnotation,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText,_tmpCreationDate,_tmpId,_tmpBookID,_tmpType);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpDoneStatus;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfDoneStatus));
            // Any non-zero value reads as true, for example 1 or 2; only 0 gives false.
            _tmpDoneStatus = _tmp_1 != 0;
            _item.setDoneStatus(_tmpDoneStatus);
            final String _tmpEmail;
            if (_stmt.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final int _tmpDeleted;
            _tmpDeleted = (int) (_stmt.getLong(_cursorIndexOfDeleted));
            // isDeleted is copied as an int, the same way bind writes it.
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released in finally even when a lookup or conversion throws.
          _stmt.close();
        }
      }
    });
  }

  @Override
  public List<Long> getHighlightsByEmail(final String email) {
    // An aggregate with no GROUP BY returns one row even when nothing matches, and coalesce turns
    // the empty max into 0, so the list holds one value: the newest updateTime for the email, or
    // 0. Rows marked deleted or done count too.
    final String _sql = "select coalesce(max(updateTime),0) from Highlight where email = ?";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<Long>>() {
      @Override
      public List<Long> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, email);
          }
          final List<Long> _result = new ArrayList<Long>();
          // Written as a general loop, but for this SQL it runs once.
          while (_stmt.step()) {
            final Long _item;
            if (_stmt.isNull(0)) {
              _item = null;
            } else {
              _item = _stmt.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public List<HighlightSync> getHighlightsByBookId(final String email, final int bookId) {
    // Only rows not marked deleted for this email and book, sorted by resourceIndex ascending.
    final String _sql = "SELECT * FROM Highlight where isDeleted=0 and email = ? and bookID = ? order by resourceIndex";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<HighlightSync>>() {
      @Override
      public List<HighlightSync> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, email);
          }
          // email is parameter 1 and bookId parameter 2, matching the order of the placeholders in
          // the SQL.
          _argIndex = 2;
          _stmt.bindLong(_argIndex, bookId);
          final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
          final int _cursorIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
          final int _cursorIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
          final int _cursorIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
          final int _cursorIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
          final int _cursorIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
          final int _cursorIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
          final int _cursorIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
          final int _cursorIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
          final int _cursorIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
          final int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
          final int _cursorIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
          final int _cursorIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
          final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _cursorIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
          final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
          final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
          final int _cursorIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
          final List<HighlightSync> _result = new ArrayList<HighlightSync>();
          while (_stmt.step()) {
            final String _tmpHighlightID;
            if (_stmt.isNull(_cursorIndexOfHighlightID)) {
              _tmpHighlightID = null;
            } else {
              _tmpHighlightID = _stmt.getText(_cursorIndexOfHighlightID);
            }
            final String _tmpPublicationID;
            if (_stmt.isNull(_cursorIndexOfPublicationID)) {
              _tmpPublicationID = null;
            } else {
              _tmpPublicationID = _stmt.getText(_cursorIndexOfPublicationID);
            }
            final int _tmpColor;
            _tmpColor = (int) (_stmt.getLong(_cursorIndexOfColor));
            final String _tmpAnnotation;
            if (_stmt.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _stmt.getText(_cursorIndexOfAnnotation);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _stmt.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_stmt.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _stmt.getText(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_stmt.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _stmt.getText(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_stmt.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _stmt.getText(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_stmt.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _stmt.getText(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_stmt.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _stmt.getText(_cursorIndexOfLocatorText);
            }
            final long _tmpCreationDate;
            _tmpCreationDate = _stmt.getLong(_cursorIndexOfCreationDate);
            final UUID _tmpId;
            final String _tmp;
            if (_stmt.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _stmt.getText(_cursorIndexOfId);
            }
            _tmpId = __typeConverters.stringToUuid(_tmp);
            final long _tmpBookID;
            _tmpBookID = _stmt.getLong(_cursorIndexOfBookID);
            final int _tmpType;
            _tmpType = (int) (_stmt.getLong(_cursorIndexOfType));
            final HighlightSync _item;
            // Same row mapping as getAllHighlights: fourteen constructor values, then four
            // setters.
            _item = new HighlightSync(_tmpHighlightID,_tmpPublicationID,_tmpColor,_tmpAnnotation,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText,_tmpCreationDate,_tmpId,_tmpBookID,_tmpType);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpDoneStatus;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfDoneStatus));
            _tmpDoneStatus = _tmp_1 != 0;
            _item.setDoneStatus(_tmpDoneStatus);
            final String _tmpEmail;
            if (_stmt.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final int _tmpDeleted;
            _tmpDeleted = (int) (_stmt.getLong(_cursorIndexOfDeleted));
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released in finally even when a lookup or conversion throws.
          _stmt.close();
        }
      }
    });
  }

  @Override
  public List<ProgressState> getUnsyncedHighlights(final String email) {
    // One row per book: bookId, the number of type-0 rows not marked deleted, and their newest
    // creationDate, with the most recent book first. Example: book 7 with rows at 100, 300 and 500
    // and book 2 with one row at 900 give (2, 1, 900) then (7, 3, 500). bookId refers to the
    // bookID column, since SQLite compares identifiers without regard to case.
    final String _sql = "SELECT bookId,count(*) as noteCount,max(creationDate) as lastDateOfNote FROM Highlight where isDeleted=0 and type=0 and email = ?  group by bookId order by lastDateOfNote desc ";
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<ProgressState>>() {
      @Override
      public List<ProgressState> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, email);
          }
          final List<ProgressState> _result = new ArrayList<ProgressState>();
          while (_stmt.step()) {
            final ProgressState _item;
            _item = new ProgressState();
            final int _tmpIndex;
            // Columns are read by position 0, 1 and 2, so the SELECT list order has to stay as it
            // is; bookId goes to setIndex, the count to setCount and the newest date to
            // setTimestamp.
            _tmpIndex = (int) (_stmt.getLong(0));
            _item.setIndex(_tmpIndex);
            final int _tmpCount;
            _tmpCount = (int) (_stmt.getLong(1));
            _item.setCount(_tmpCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _stmt.getLong(2);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released in finally even if reading a row throws.
          _stmt.close();
        }
      }
    });
  }
}
