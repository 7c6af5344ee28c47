/*
 * Room DAO implementation for devotion plans, running each call synchronously on the caller's
 * thread through DBUtil.performBlocking. Writes go through one insert adapter whose INSERT OR
 * REPLACE statement binds the nine columns in order. Reads share queryPlans, which binds String
 * and Integer arguments by position and rebuilds each DevotionPlan from its columns. The
 * TypeConverters instance turns the finished BitSet into a blob and back on both paths. Write
 * calls open a transaction, and read calls run read-only without one.
 */
package co.pririno.model;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Room DAO for the DevotionPlan table; writes replace the row with the same bookId and email.
 */
public final class DevotionPlanDaoImpl implements DevotionPlanDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insertPlan and deletePlans.
   */
  private final EntityInsertAdapter<DevotionPlan> __insertionAdapterOfDevotionPlan;

  private final TypeConverters __typeConverters = new TypeConverters();

  public DevotionPlanDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevotionPlan = new EntityInsertAdapter<DevotionPlan>() {
      @Override
      protected String createQuery() {
        // When a row conflicts with an existing key, SQLite deletes the old row and inserts this
        // one, so a write never fails on a duplicate.
        return "INSERT OR REPLACE INTO `DevotionPlan` (`bookId`,`name`,`email`,`startFrom`,`hasBuy`,`finished`,`updateTime`,`doneStatus`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, DevotionPlan entity) {
        // Parameter positions 1 to 9 follow the column order in the query above. Reordering one
        // without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getBookId());
        statement.bindText(2, entity.getName());
        statement.bindText(3, entity.getEmail());
        statement.bindLong(4, entity.getStartFrom());
        statement.bindLong(5, entity.getHasBuy());
        statement.bindBlob(6, __typeConverters.bitSetToBytes(entity.getFinished()));
        statement.bindLong(7, entity.getUpdateTime());
        // doneStatus is stored as 0 or 1, and reads map any nonzero value back to true.
        statement.bindLong(8, entity.getDoneStatus() ? 1 : 0);
        statement.bindLong(9, entity.getDeleted());
      }
    };
  }

  /**
   * No converters have to be supplied from outside because this class creates its own
   * TypeConverters.
   */
  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public long insertPlan(final DevotionPlan myDevotion) {
    // The call is writable and runs inside a transaction. It blocks until the insert finishes and
    // returns the row id from the adapter.
    return DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Long>() {
      @Override
      public Long invoke(SQLiteConnection _db) {
        return __insertionAdapterOfDevotionPlan.insertAndReturnId(_db, myDevotion);
      }
    });
  }

  /**
   * Inserts or replaces every plan in one transaction.
   */
  @Override
  public void deletePlans(final List<DevotionPlan> plans) {
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        // Every plan in the list goes through the same INSERT OR REPLACE, and an empty list writes
        // nothing.
        __insertionAdapterOfDevotionPlan.insert(_db, plans);
        return null;
      }
    });
  }

  /**
   * Marks the plans of this book as uploaded.
   */
  @Override
  public void deletePlan(final int bookId) {
    // This matches every row with this bookId, whatever its email, and removes no row.
    final String _sql = "UPDATE DevotionPlan SET doneStatus=1 WHERE bookId = ?";
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          _stmt.bindLong(1, bookId);
          _stmt.step();
          return null;
        } finally {
          // The statement is closed in finally, so it is released even when step throws.
          _stmt.close();
        }
      }
    });
  }

  @Override
  public List<DevotionPlan> getPlansForEmail(final String email) {
    final String _sql = "SELECT * FROM DevotionPlan where email = ?";
    return queryPlans(_sql, email);
  }

  /**
   * Returns at most 30 plans not yet uploaded.
   */
  @Override
  public List<DevotionPlan> getAllPlans() {
    // There is no ORDER BY, so which 30 unsent rows come back is up to SQLite.
    final String _sql = "SELECT * FROM DevotionPlan where doneStatus=0 LIMIT 30";
    return queryPlans(_sql);
  }

  /**
   * Returns one element: the latest updateTime of this email's plans, or 0.
   */
  @Override
  public List<Long> getPlanBooks(final String email) {
    // An aggregate query always yields exactly one row. With no matching plans, max is NULL and
    // coalesce turns it into 0.
    final String _sql = "select coalesce(max(updateTime),0) from DevotionPlan where email = ?";
    // Read-only and outside a transaction, unlike the writes.
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<Long>>() {
      @Override
      public List<Long> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          _stmt.bindText(1, email);
          final List<Long> _result = new ArrayList<Long>();
          while (_stmt.step()) {
            _result.add(_stmt.getLong(0));
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }

  /**
   * Returns null when no plan matches.
   */
  @Override
  public DevotionPlan getPlan(final String email, final int bookId) {
    final String _sql = "SELECT * FROM DevotionPlan where email = ? and bookId = ?";
    final List<DevotionPlan> _result = queryPlans(_sql, email, bookId);
    return _result.isEmpty() ? null : _result.get(0);
  }

  /**
   * Binds args by position: an Integer goes through bindLong and anything else is cast to String,
   * so only Integer and String arguments fit. For example, queryPlans(sql, "x", 7) binds text "x"
   * at 1 and 7 at 2.
   */
  private List<DevotionPlan> queryPlans(final String _sql, final Object... args) {
    return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<DevotionPlan>>() {
      @Override
      public List<DevotionPlan> invoke(SQLiteConnection _db) {
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer) {
              _stmt.bindLong(i + 1, (Integer) args[i]);
            } else {
              _stmt.bindText(i + 1, (String) args[i]);
            }
          }
          // Column indexes are looked up once before the loop, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
          final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
          final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
          final int _cursorIndexOfStartFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startFrom");
          final int _cursorIndexOfHasBuy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasBuy");
          final int _cursorIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finished");
          final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
          final int _cursorIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
          final int _cursorIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
          final List<DevotionPlan> _result = new ArrayList<DevotionPlan>();
          while (_stmt.step()) {
            // The constructor takes bookId, name, email and startFrom, and the remaining five
            // columns are set afterwards.
            final DevotionPlan _item = new DevotionPlan(
                (int) _stmt.getLong(_cursorIndexOfBookId),
                _stmt.getText(_cursorIndexOfName),
                _stmt.getText(_cursorIndexOfEmail),
                _stmt.getLong(_cursorIndexOfStartFrom));
            // Integer columns are read as long and narrowed to int.
            _item.setHasBuy((int) _stmt.getLong(_cursorIndexOfHasBuy));
            // The blob is turned back into a BitSet by the same converter that wrote it.
            _item.setFinished(__typeConverters.bytesToBitSet(_stmt.getBlob(_cursorIndexOfFinished)));
            _item.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
            _item.setDoneStatus(_stmt.getLong(_cursorIndexOfDoneStatus) != 0);
            _item.setDeleted((int) _stmt.getLong(_cursorIndexOfIsDeleted));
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
