/*
 * Implements BibleDB on Room's SQLiteConnection API. The open delegate creates the Verse and
 * BookName tables and records the identity hash. The two DAOs are lambdas that each run one
 * blocking read, created lazily under the database's lock and then reused. Invalidation tracking
 * covers both tables, and there are no views, type converters or auto-migrations.
 */
package co.pririno.reader.bible;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bibledata.BookDao;
import bibledata.VerseDao;

/** The Room implementation of BibleDB: the Verse and BookName tables and their two queries. */
public final class BibleDB_Impl extends BibleDB {
  /**
   * The field is volatile and set inside synchronized, so every thread sees the single instance
   * once it is built.
   */
  private volatile VerseDao _verseDao;

  private volatile BookDao _bookDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The identity hash passed here is the same string written into room_master_table below. Room
    // compares the stored value with it when opening.
    return new RoomOpenDelegate(10, "c2a1f0a4d6b3e5f7a9c1e3b5d7f9a1c3", "e45075b6a90e06c86059589ec2d2512d") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // The primary key (bcv, translation) lets each verse key appear once per translation. The
        // extra index covers lookups by translation alone.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Verse` (`bcv` INTEGER NOT NULL, `translation` INTEGER NOT NULL, `book` INTEGER NOT NULL, `chapter` INTEGER NOT NULL, `verse` INTEGER NOT NULL, `data` BLOB NOT NULL, PRIMARY KEY(`bcv`, `translation`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_Verse_translation` ON `Verse` (`translation`)");
        // One name per book and translation.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `BookName` (`book` INTEGER NOT NULL, `translation` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`book`, `translation`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2a1f0a4d6b3e5f7a9c1e3b5d7f9a1c3')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Drops only the data tables; room_master_table stays.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Verse`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `BookName`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Starts invalidation tracking on every open, so changes to Verse and BookName can be
        // tracked.
        BibleDB_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  public void clearAllTables() {
    // false means there are no foreign keys to disable while clearing; both tables are emptied.
    super.performClear(false, "Verse", "BookName");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Verse", "BookName");
  }

  @Override
  protected Map getRequiredTypeConverters() {
    return new HashMap<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public VerseDao verseDao() {
    synchronized (this) {
      if (_verseDao == null) {
        // performBlocking runs this on a read-only connection, outside a transaction, and blocks
        // the calling thread.
        _verseDao = (translation, from, to) -> DBUtil.performBlocking(this, true, false, (SQLiteConnection c) -> {
          // BETWEEN is inclusive on both ends, and rows come back in bcv order. For example, from
          // 10 to 12 returns at most three rows per translation. No match gives an empty list.
          SQLiteStatement st = c.prepare("SELECT bcv, translation, book, chapter, verse, data FROM Verse WHERE translation = ? AND bcv BETWEEN ? AND ? ORDER BY bcv");
          try {
            st.bindLong(1, translation);
            st.bindLong(2, from);
            st.bindLong(3, to);
            List<Verse> result = new ArrayList<>();
            while (st.step()) {
              Verse v = new Verse();
              v.setBcv(st.getLong(0));
              // Integer columns come back as long and are narrowed to int; bcv stays long.
              v.setTranslation((int) st.getLong(1));
              v.setBook((int) st.getLong(2));
              v.setChapter((int) st.getLong(3));
              v.setVerse((int) st.getLong(4));
              v.setData(st.getBlob(5));
              result.add(v);
            }
            return result;
          } finally {
            // The statement is closed even if binding or reading throws.
            st.close();
          }
        });
      }
      return _verseDao;
    }
  }

  @Override
  public BookDao bookDao() {
    synchronized (this) {
      if (_bookDao == null) {
        _bookDao = (book, translation) -> DBUtil.performBlocking(this, true, false, (SQLiteConnection c) -> {
          SQLiteStatement st = c.prepare("SELECT book, translation, name FROM BookName WHERE book = ? AND translation = ?");
          try {
            st.bindLong(1, book);
            st.bindLong(2, translation);
            // No row gives null, and the primary key allows at most one row.
            if (!st.step()) return null;
            BookName n = new BookName();
            n.setBook((int) st.getLong(0));
            n.setTranslation((int) st.getLong(1));
            n.setName(st.getText(2));
            return n;
          } finally {
            st.close();
          }
        });
      }
      return _bookDao;
    }
  }
}
