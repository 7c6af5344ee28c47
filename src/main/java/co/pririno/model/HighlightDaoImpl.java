package co.pririno.model;

import V1.b_2;
import V1.e_2;
import androidx.room.RoomDatabase;
import androidx.room.i_2;
import androidx.room.util.m_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO for the Highlight table. Most "delete" methods here only flag rows (isDeleted=1,
 * doneStatus=0) so a sync can still see them; only getHighlightByIdSuspend removes rows.
 */
@SuppressWarnings("unchecked")
public final class HighlightDaoImpl implements HighlightDao {
  private final RoomDatabase __db;

  /**
   * Inserts replace on key conflict, so re-sending a HighlightSync overwrites the stored row
   * instead of failing.
   */
  private final i_2<HighlightSync> __insertionAdapterOfHighlightSync;

  private final Converters __typeConverters = new Converters();

  public HighlightDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHighlightSync = new i_2<HighlightSync>() {
      @Override
      protected String b() {
        // The column order here fixes the bind indexes 1 to 18 in the method below; adding or
        // reordering a column means renumbering every bind.
        return "INSERT OR REPLACE INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void a(e_2 stmt, HighlightSync inserted) {
        stmt.G(1, inserted.getUpdateTime());
        // doneStatus is stored as 1 or 0; the readers turn any non-zero value back into true.
        final int _tmp = inserted.getDoneStatus() ? 1 : 0;
        stmt.G(2, _tmp);
        if (inserted.getHighlightID() == null) {
          stmt.J(3);
        } else {
          stmt.u0(3, inserted.getHighlightID());
        }
        if (inserted.getPublicationID() == null) {
          stmt.J(4);
        } else {
          stmt.u0(4, inserted.getPublicationID());
        }
        stmt.G(5, inserted.getColor());
        if (inserted.getAnnotation() == null) {
          stmt.J(6);
        } else {
          stmt.u0(6, inserted.getAnnotation());
        }
        stmt.G(7, inserted.getResourceIndex());
        if (inserted.getResourceHref() == null) {
          stmt.J(8);
        } else {
          stmt.u0(8, inserted.getResourceHref());
        }
        if (inserted.getResourceType() == null) {
          stmt.J(9);
        } else {
          stmt.u0(9, inserted.getResourceType());
        }
        if (inserted.getResourceTitle() == null) {
          stmt.J(10);
        } else {
          stmt.u0(10, inserted.getResourceTitle());
        }
        if (inserted.getLocation() == null) {
          stmt.J(11);
        } else {
          stmt.u0(11, inserted.getLocation());
        }
        if (inserted.getLocatorText() == null) {
          stmt.J(12);
        } else {
          stmt.u0(12, inserted.getLocatorText());
        }
        stmt.G(13, inserted.getCreationDate());
        // The UUID is stored upper-cased so that the NOCASE lookup in deleteHighlightById and text
        // comparisons stay consistent. A null id binds SQL NULL.
        final String _tmp_1 = __typeConverters.uuidToUpperString(inserted.getId());
        if (_tmp_1 == null) {
          stmt.J(14);
        } else {
          stmt.u0(14, _tmp_1);
        }
        stmt.G(15, inserted.getBookID());
        stmt.G(16, inserted.getType());
        if (inserted.getEmail() == null) {
          stmt.J(17);
        } else {
          stmt.u0(17, inserted.getEmail());
        }
        // isDeleted is bound as a plain integer, not a boolean, so values other than 0 and 1 pass
        // through unchanged.
        stmt.G(18, inserted.getDeleted());
      }
    };
  }

  /**
   * No converter needs to be supplied from outside; Converters is created directly in this class.
   */
  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  /**
   * Despite its name, this soft-deletes every highlight whose highlightID is in the list and
   * clears doneStatus so the change is picked up as unsynced.
   */
  @Override
  public void insertHighlights(final List<String> highlights) {
    final StringBuilder _cont = new StringBuilder();
    _cont.append("update Highlight set isDeleted=1, doneStatus=0 where highlightID in (");
    // Appends one "?" per list element, comma-separated; for 3 ids the clause becomes "in
    // (?,?,?)". An empty list gives "in ()", which matches no rows.
    m_2.a(_cont, highlights.size());
    _cont.append(")");
    final String _sql = _cont.toString();
    // The arguments mean a write (not read-only) run inside a transaction, so the bulk update
    // applies as one unit.
    androidx.room.util.b_2.d(__db, false, true, new Function1<b_2, Object>() {
      @Override
      public Object invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          // Placeholders are 1-based and bound in list order; a null element binds NULL, which
          // never matches under "in".
          int _argIndex = 1;
          for (String _item : highlights) {
            if (_item == null) {
              _stmt.J(_argIndex);
            } else {
              _stmt.u0(_argIndex, _item);
            }
            _argIndex++;
          }
          _stmt.p4();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  /**
   * Counts live rows of type 0 for one email. A null email binds NULL, and "email = NULL" matches
   * nothing, so the result is 0.
   */
  @Override
  public int countHighlights(final String email) {
    final String _sql = "SELECT count(*) FROM Highlight where isDeleted=0 and email = ? and type=0";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, Integer>() {
      @Override
      public Integer invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, email);
          }
          final int _result;
          // count(*) always yields one row; the 0 fallback only guards an empty cursor.
          if (_stmt.p4()) {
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

  /**
   * The parameter is compared with highlightID, not email; this soft-deletes a single highlight
   * and marks it not done.
   */
  @Override
  public void deleteHighlightsByEmail(final String id) {
    final String _sql = "update Highlight set isDeleted=1,doneStatus=0 where highlightID = ?";
    androidx.room.util.b_2.d(__db, false, true, new Function1<b_2, Object>() {
      @Override
      public Object invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          if (id == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, id);
          }
          _stmt.p4();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  @Override
  public void updateHighlights(final Collection<HighlightSync> highlights) {
    androidx.room.util.b_2.d(__db, false, true, new Function1<b_2, Object>() {
      @Override
      public Object invoke(b_2 _db) {
        __insertionAdapterOfHighlightSync.c(_db, highlights);
        return null;
      }
    });
  }

  /**
   * Despite its name, this physically deletes every highlight of the book, including soft-deleted
   * ones, and completes the coroutine with Unit.
   */
  @Override
  public Object getHighlightByIdSuspend(final int bookId, Continuation<? super Unit> $completion) {
    return androidx.room.util.b_2.f(__db, false, true, new Function1<b_2, Unit>() {
      @Override
      public Unit invoke(b_2 _db) {
        final String _sql = "delete from Highlight where bookID = ?";
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          _stmt.G(_argIndex, bookId);
          _stmt.p4();
          return Unit.INSTANCE;
        } finally {
          _stmt.close();
        }
      }
    }, $completion);
  }

  /**
   * Despite its name, this only sets doneStatus=1 and does not touch isDeleted. COLLATE NOCASE
   * makes the match independent of the stored UUID's letter case.
   */
  @Override
  public void deleteHighlightById(final UUID id) {
    androidx.room.util.b_2.d(__db, false, true, new Function1<b_2, Object>() {
      @Override
      public Object invoke(b_2 _db) {
        final String _sql = "UPDATE Highlight SET doneStatus=1 WHERE id = ? COLLATE NOCASE";
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          final String _tmp = __typeConverters.uuidToUpperString(id);
          if (_tmp == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, _tmp);
          }
          _stmt.p4();
          return null;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  /**
   * Returns at most 30 rows with doneStatus=0 and a positive bookID, so callers must call again
   * until the list is empty. Soft-deleted rows are included so their deletion can be sent too.
   */
  @Override
  public List<HighlightSync> getAllHighlights() {
    final String _sql = "SELECT * FROM Highlight where doneStatus=0 and bookID>0 LIMIT 30";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, List<HighlightSync>>() {
      @Override
      public List<HighlightSync> invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          // Columns are looked up by name because "SELECT *" gives no fixed order; a missing
          // column fails here, before any row is read.
          final int _cursorIndexOfUpdateTime = androidx.room.util.i_2.d(_stmt, "updateTime");
          final int _cursorIndexOfDoneStatus = androidx.room.util.i_2.d(_stmt, "doneStatus");
          final int _cursorIndexOfHighlightID = androidx.room.util.i_2.d(_stmt, "highlightID");
          final int _cursorIndexOfPublicationID = androidx.room.util.i_2.d(_stmt, "publicationID");
          final int _cursorIndexOfColor = androidx.room.util.i_2.d(_stmt, "color");
          final int _cursorIndexOfAnnotation = androidx.room.util.i_2.d(_stmt, "annotation");
          final int _cursorIndexOfResourceIndex = androidx.room.util.i_2.d(_stmt, "resourceIndex");
          final int _cursorIndexOfResourceHref = androidx.room.util.i_2.d(_stmt, "resourceHref");
          final int _cursorIndexOfResourceType = androidx.room.util.i_2.d(_stmt, "resourceType");
          final int _cursorIndexOfResourceTitle = androidx.room.util.i_2.d(_stmt, "resourceTitle");
          final int _cursorIndexOfLocation = androidx.room.util.i_2.d(_stmt, "location");
          final int _cursorIndexOfLocatorText = androidx.room.util.i_2.d(_stmt, "locatorText");
          final int _cursorIndexOfCreationDate = androidx.room.util.i_2.d(_stmt, "creationDate");
          final int _cursorIndexOfId = androidx.room.util.i_2.d(_stmt, "id");
          final int _cursorIndexOfBookID = androidx.room.util.i_2.d(_stmt, "bookID");
          final int _cursorIndexOfType = androidx.room.util.i_2.d(_stmt, "type");
          final int _cursorIndexOfEmail = androidx.room.util.i_2.d(_stmt, "email");
          final int _cursorIndexOfDeleted = androidx.room.util.i_2.d(_stmt, "isDeleted");
          final List<HighlightSync> _result = new ArrayList<HighlightSync>();
          while (_stmt.p4()) {
            final String _tmpHighlightID;
            if (_stmt.isNull(_cursorIndexOfHighlightID)) {
              _tmpHighlightID = null;
            } else {
              _tmpHighlightID = _stmt.C3(_cursorIndexOfHighlightID);
            }
            final String _tmpPublicationID;
            if (_stmt.isNull(_cursorIndexOfPublicationID)) {
              _tmpPublicationID = null;
            } else {
              _tmpPublicationID = _stmt.C3(_cursorIndexOfPublicationID);
            }
            final int _tmpColor;
            // Integer columns are read without a null check, so a NULL stored there reads back as
            // 0.
            _tmpColor = (int) (_stmt.getLong(_cursorIndexOfColor));
            final String _tmpAnnotation;
            if (_stmt.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _stmt.C3(_cursorIndexOfAnnotation);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _stmt.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_stmt.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _stmt.C3(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_stmt.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _stmt.C3(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_stmt.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _stmt.C3(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_stmt.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _stmt.C3(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_stmt.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _stmt.C3(_cursorIndexOfLocatorText);
            }
            final long _tmpCreationDate;
            _tmpCreationDate = _stmt.getLong(_cursorIndexOfCreationDate);
            final UUID _tmpId;
            final String _tmp;
            if (_stmt.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _stmt.C3(_cursorIndexOfId);
            }
            // The id text, or null, goes through the converter; how it handles null or text that
            // is not a UUID is up to Converters.
            _tmpId = __typeConverters.stringToUuid(_tmp);
            final long _tmpBookID;
            _tmpBookID = _stmt.getLong(_cursorIndexOfBookID);
            final int _tmpType;
            _tmpType = (int) (_stmt.getLong(_cursorIndexOfType));
            final HighlightSync _item;
            _item = new HighlightSync(_tmpHighlightID,_tmpPublicationID,_tmpColor,_tmpAnnotation,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText,_tmpCreationDate,_tmpId,_tmpBookID,_tmpType);
            // These four fields are not constructor arguments, so they are set after the object is
            // built.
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
              _tmpEmail = _stmt.C3(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final int _tmpDeleted;
            _tmpDeleted = (int) (_stmt.getLong(_cursorIndexOfDeleted));
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  /**
   * coalesce gives 0 when the email has no rows, so the list always holds one element and the null
   * branch never runs.
   */
  @Override
  public List<Long> getHighlightsByEmail(final String email) {
    final String _sql = "select coalesce(max(updateTime),0) from Highlight where email = ?";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, List<Long>>() {
      @Override
      public List<Long> invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, email);
          }
          final List<Long> _result = new ArrayList<Long>();
          while (_stmt.p4()) {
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

  /**
   * Live highlights of one user and book, ordered by resourceIndex. Rows with the same index come
   * back in no fixed order.
   */
  @Override
  public List<HighlightSync> getHighlightsByBookId(final String email, final int bookId) {
    final String _sql = "SELECT * FROM Highlight where isDeleted=0 and email = ? and bookID = ? order by resourceIndex";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, List<HighlightSync>>() {
      @Override
      public List<HighlightSync> invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, email);
          }
          // Index 2 matches the second "?", bookID.
          _argIndex = 2;
          _stmt.G(_argIndex, bookId);
          final int _cursorIndexOfUpdateTime = androidx.room.util.i_2.d(_stmt, "updateTime");
          final int _cursorIndexOfDoneStatus = androidx.room.util.i_2.d(_stmt, "doneStatus");
          final int _cursorIndexOfHighlightID = androidx.room.util.i_2.d(_stmt, "highlightID");
          final int _cursorIndexOfPublicationID = androidx.room.util.i_2.d(_stmt, "publicationID");
          final int _cursorIndexOfColor = androidx.room.util.i_2.d(_stmt, "color");
          final int _cursorIndexOfAnnotation = androidx.room.util.i_2.d(_stmt, "annotation");
          final int _cursorIndexOfResourceIndex = androidx.room.util.i_2.d(_stmt, "resourceIndex");
          final int _cursorIndexOfResourceHref = androidx.room.util.i_2.d(_stmt, "resourceHref");
          final int _cursorIndexOfResourceType = androidx.room.util.i_2.d(_stmt, "resourceType");
          final int _cursorIndexOfResourceTitle = androidx.room.util.i_2.d(_stmt, "resourceTitle");
          final int _cursorIndexOfLocation = androidx.room.util.i_2.d(_stmt, "location");
          final int _cursorIndexOfLocatorText = androidx.room.util.i_2.d(_stmt, "locatorText");
          final int _cursorIndexOfCreationDate = androidx.room.util.i_2.d(_stmt, "creationDate");
          final int _cursorIndexOfId = androidx.room.util.i_2.d(_stmt, "id");
          final int _cursorIndexOfBookID = androidx.room.util.i_2.d(_stmt, "bookID");
          final int _cursorIndexOfType = androidx.room.util.i_2.d(_stmt, "type");
          final int _cursorIndexOfEmail = androidx.room.util.i_2.d(_stmt, "email");
          final int _cursorIndexOfDeleted = androidx.room.util.i_2.d(_stmt, "isDeleted");
          final List<HighlightSync> _result = new ArrayList<HighlightSync>();
          while (_stmt.p4()) {
            final String _tmpHighlightID;
            if (_stmt.isNull(_cursorIndexOfHighlightID)) {
              _tmpHighlightID = null;
            } else {
              _tmpHighlightID = _stmt.C3(_cursorIndexOfHighlightID);
            }
            final String _tmpPublicationID;
            if (_stmt.isNull(_cursorIndexOfPublicationID)) {
              _tmpPublicationID = null;
            } else {
              _tmpPublicationID = _stmt.C3(_cursorIndexOfPublicationID);
            }
            final int _tmpColor;
            _tmpColor = (int) (_stmt.getLong(_cursorIndexOfColor));
            final String _tmpAnnotation;
            if (_stmt.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _stmt.C3(_cursorIndexOfAnnotation);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _stmt.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_stmt.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _stmt.C3(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_stmt.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _stmt.C3(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_stmt.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _stmt.C3(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_stmt.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _stmt.C3(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_stmt.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _stmt.C3(_cursorIndexOfLocatorText);
            }
            final long _tmpCreationDate;
            _tmpCreationDate = _stmt.getLong(_cursorIndexOfCreationDate);
            final UUID _tmpId;
            final String _tmp;
            if (_stmt.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _stmt.C3(_cursorIndexOfId);
            }
            _tmpId = __typeConverters.stringToUuid(_tmp);
            final long _tmpBookID;
            _tmpBookID = _stmt.getLong(_cursorIndexOfBookID);
            final int _tmpType;
            _tmpType = (int) (_stmt.getLong(_cursorIndexOfType));
            final HighlightSync _item;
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
              _tmpEmail = _stmt.C3(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final int _tmpDeleted;
            _tmpDeleted = (int) (_stmt.getLong(_cursorIndexOfDeleted));
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  /**
   * Returns one ProgressState per book: index holds bookId, count holds how many live type-0
   * highlights it has, timestamp holds the latest creationDate. Newest book first.
   */
  @Override
  public List<ProgressState> getUnsyncedHighlights(final String email) {
    final String _sql = "SELECT bookId,count(*) as noteCount,max(creationDate) as lastDateOfNote FROM Highlight where isDeleted=0 and type=0 and email = ?  group by bookId order by lastDateOfNote desc ";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, List<ProgressState>>() {
      @Override
      public List<ProgressState> invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          if (email == null) {
            _stmt.J(_argIndex);
          } else {
            _stmt.u0(_argIndex, email);
          }
          final List<ProgressState> _result = new ArrayList<ProgressState>();
          while (_stmt.p4()) {
            final ProgressState _item;
            _item = new ProgressState();
            final int _tmpIndex;
            // Positions 0, 1 and 2 follow the SELECT list order; reordering that list means
            // changing these indexes.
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
          _stmt.close();
        }
      }
    });
  }
}
