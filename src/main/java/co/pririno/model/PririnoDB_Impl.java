/*
 * Builds and checks, through Room, the SQLite schema for six tables: Highlight, Book,
 * UserDataWarn, DevotionPlan, DevotionBook and DevotionNote. It also hands out one lazily created
 * DAO object per interface. Room calls the delegate from createOpenDelegate: createAllTables on a
 * new database, onValidateSchema to compare every table on disk with the expected layout, and
 * onOpen to attach change tracking. The same six table names recur in createAllTables,
 * dropAllTables, clearAllTables, createInvalidationTracker and onValidateSchema, so adding or
 * renaming a table means editing all five. The DAO getters share this instance's monitor for first
 * creation and later return cached volatile fields.
 */
package co.pririno.model;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PririnoDB_Impl extends PririnoDB {
  /**
   * Each of the seven volatile fields caches one DAO and is assigned only inside its getter's
   * synchronized block. Being volatile lets the getter's unlocked null check see a fully built
   * object published by another thread.
   */
  private volatile HighlightDao _highlightDao;

  private volatile BookDao _bookDao;

  private volatile DevotionPlanDao _devotionPlanDao;

  private volatile DevotionBookDao _devotionBookDao;

  private volatile HighlightQueryDao _devotionPlanQueryDao;

  private volatile DevotionNoteDao _devotionNoteDao;

  private volatile BookSyncRepository _localDataDao;

  // Schema version 13 with its identity hashes.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash must equal the value that createAllTables writes into room_master_table. Room
    // compares the stored hash with this one on open, so a schema change made without also
    // updating the version and the hash is caught at that point instead of silently reading
    // mismatched columns.
    return new RoomOpenDelegate(13, "8bd195ac639891f62bea702448e98cce", "f16cb1d14797e52b0c6ee077aa74291a") {
      // Creates all tables and indices and records the schema hash.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // All 18 columns are NOT NULL, and the only key column is the TEXT column id. The book
        // column is spelled bookID here, unlike bookId in the other tables, and the validation
        // entry must use the same spelling.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Highlight` (`updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `highlightID` TEXT NOT NULL, `publicationID` TEXT NOT NULL, `color` INTEGER NOT NULL, `annotation` TEXT NOT NULL, `resourceIndex` INTEGER NOT NULL, `resourceHref` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `resourceTitle` TEXT NOT NULL, `location` TEXT NOT NULL, `locatorText` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `id` TEXT NOT NULL, `bookID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only libraryId, libBookId, libraryKey, borrowId, dueAt, rentDataId, version,
        // publisherName, publisherId and bibleVersion may hold null; the validation map below must
        // mark exactly these ten as not required, or the check in onValidateSchema fails.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Book` (`localFileName` TEXT NOT NULL, `email` TEXT NOT NULL, `addedTime` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `percentage` INTEGER NOT NULL, `fieldOne` TEXT NOT NULL, `fieldTwo` TEXT NOT NULL, `bookInfo` TEXT NOT NULL, `progression` TEXT NOT NULL, `readLocationStatus` INTEGER NOT NULL, `copiedCharCount` INTEGER NOT NULL, `lastRead` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `groupNameTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `previewBookId` INTEGER NOT NULL, `rentId` INTEGER NOT NULL, `sourceType` TEXT NOT NULL, `libraryId` INTEGER, `libBookId` INTEGER, `libraryKey` TEXT, `borrowId` INTEGER, `dueAt` TEXT, `rentDataId` INTEGER, `imgUrlFull` TEXT NOT NULL, `ebookFormat` TEXT NOT NULL, `size` TEXT NOT NULL, `supportPagination` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `language` TEXT NOT NULL, `bookLanguage` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `isbn` TEXT NOT NULL, `version` TEXT, `canTts` INTEGER NOT NULL, `publisherName` TEXT, `publisherId` INTEGER, `bibleVersion` INTEGER, `wordCount` TEXT NOT NULL, PRIMARY KEY(`localFileName`))");
        // The four index names here must match the index set built in onValidateSchema exactly, since the on-disk
        // check compares indices by name, columns and order.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `idx_book_email` ON `Book` (`email`)");
        // Book's primary key is localFileName, so this index on bookId is non-unique: two rows
        // with different localFileName values may hold the same bookId.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `idx_book_bookid` ON `Book` (`bookId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `idx_book_sourcetype` ON `Book` (`sourceType`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `idx_book_lastread` ON `Book` (`lastRead`)");
        // Email is both the only column and the primary key, so each email appears at most once;
        // inserting an existing email is a key conflict.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserDataWarn` (`email` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // The composite key (bookId, email) allows one row per pair; the same bookId with a second
        // email is a separate row. The column finished is stored as a NOT NULL BLOB.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `DevotionPlan` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `startFrom` INTEGER NOT NULL, `hasBuy` INTEGER NOT NULL, `finished` BLOB NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`))");
        // The column order is an SQL keyword, so its backtick quoting is required here; without
        // the quotes this CREATE statement fails to parse.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `DevotionBook` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `days` INTEGER NOT NULL, `order` INTEGER NOT NULL, `bookImgUrl` TEXT NOT NULL, `infoImgUrl` TEXT NOT NULL, `toBuyImgUrl` TEXT NOT NULL, `slogan` TEXT NOT NULL, `languageType` INTEGER NOT NULL, `copyright` TEXT NOT NULL, `bookDescription` TEXT NOT NULL, `authorDescription` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
        // Key order is bookId, email, day, even though email is declared first. This allows one
        // note per book, email and day, and validation checks exactly that key order.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `DevotionNote` (`email` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `day` INTEGER NOT NULL, `note` TEXT NOT NULL, `dayName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`, `day`))");
        // A single row with id 42 holds the hash. INSERT OR REPLACE means running createAllTables
        // again overwrites that row instead of adding a second one, and the hash text matches the
        // first hash passed to RoomOpenDelegate.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bd195ac639891f62bea702448e98cce')");
      }

      // Drops all tables.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // The drop list must name every table created in createAllTables, otherwise a destructive reset leaves
        // stale tables that then fail validation.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Highlight`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Book`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserDataWarn`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `DevotionPlan`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `DevotionBook`");
        // room_master_table is not in this list; after a reset, createAllTables rewrites its
        // single row through INSERT OR REPLACE.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `DevotionNote`");
      }

      // Left empty, so a new database holds only the tables from createAllTables, with no rows
      // apart from the hash row in room_master_table.
      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      // Runs on every open, handing the connection to the tracker built in
      // createInvalidationTracker, so writes to the six tables can be reported to observers.
      @Override
      public void onOpen(final SQLiteConnection db) {
        PririnoDB_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Runs before migrations; the empty onCreate and onPostMigrate hooks mean nothing else happens around
        // creation or migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks that every table on disk matches the expected schema.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // Each Column is built from name, declared type, not-null flag, primary-key position and
        // default value. Position 0 means the column is outside the key; otherwise it is its
        // 1-based place in the key. The map capacity of 18 equals the column count and only sizes
        // the map.
        final Map<String, TableInfo.Column> _columnsHighlight = new HashMap<String, TableInfo.Column>(18);
        _columnsHighlight.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("highlightID", new TableInfo.Column("highlightID", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("publicationID", new TableInfo.Column("publicationID", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("annotation", new TableInfo.Column("annotation", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceIndex", new TableInfo.Column("resourceIndex", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("resourceHref", new TableInfo.Column("resourceHref", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceTitle", new TableInfo.Column("resourceTitle", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("locatorText", new TableInfo.Column("locatorText", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        // id is the sole key column, so it is the only Highlight entry with position 1.
        _columnsHighlight.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHighlight.put("bookID", new TableInfo.Column("bookID", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        // Highlight expects no foreign keys and no indices; an index present on disk but absent
        // from this set makes the comparison fail.
        final Set _foreignKeysHighlight = new HashSet<>(0);
        final Set<TableInfo.Index> _indicesHighlight = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHighlight = new TableInfo("Highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        // TableInfo.read loads the current on-disk layout. equals then compares columns, foreign
        // keys and indices, and the first table that differs returns at once, so later tables are
        // not examined.
        final TableInfo _existingHighlight = TableInfo.read(db, "Highlight");
        if (!_infoHighlight.equals(_existingHighlight)) {
          // The message names co.pririno.model.HighlightSync as the class behind the Highlight
          // table, followed by the expected and found layouts for diagnosis.
          return new RoomOpenDelegate.ValidationResult(false, "Highlight(co.pririno.model.HighlightSync).\n"
                  + " Expected:\n" + _infoHighlight + "\n"
                  + " Found:\n" + _existingHighlight);
        }
        // Capacity 42 matches Book's column count. localFileName is the only key column, at
        // position 1, and every other Book column has position 0.
        final Map<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(42);
        _columnsBook.put("localFileName", new TableInfo.Column("localFileName", "TEXT", true, 1, null, 1));
        _columnsBook.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsBook.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, null, 1));
        _columnsBook.put("fieldOne", new TableInfo.Column("fieldOne", "TEXT", true, 0, null, 1));
        _columnsBook.put("fieldTwo", new TableInfo.Column("fieldTwo", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookInfo", new TableInfo.Column("bookInfo", "TEXT", true, 0, null, 1));
        _columnsBook.put("progression", new TableInfo.Column("progression", "TEXT", true, 0, null, 1));
        _columnsBook.put("readLocationStatus", new TableInfo.Column("readLocationStatus", "INTEGER", true, 0, null, 1));
        _columnsBook.put("copiedCharCount", new TableInfo.Column("copiedCharCount", "INTEGER", true, 0, null, 1));
        _columnsBook.put("lastRead", new TableInfo.Column("lastRead", "INTEGER", true, 0, null, 1));
        _columnsBook.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, 1));
        _columnsBook.put("groupNameTime", new TableInfo.Column("groupNameTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsBook.put("previewBookId", new TableInfo.Column("previewBookId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("rentId", new TableInfo.Column("rentId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("sourceType", new TableInfo.Column("sourceType", "TEXT", true, 0, null, 1));
        _columnsBook.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("libBookId", new TableInfo.Column("libBookId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("libraryKey", new TableInfo.Column("libraryKey", "TEXT", false, 0, null, 1));
        _columnsBook.put("borrowId", new TableInfo.Column("borrowId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("dueAt", new TableInfo.Column("dueAt", "TEXT", false, 0, null, 1));
        _columnsBook.put("rentDataId", new TableInfo.Column("rentDataId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("imgUrlFull", new TableInfo.Column("imgUrlFull", "TEXT", true, 0, null, 1));
        _columnsBook.put("ebookFormat", new TableInfo.Column("ebookFormat", "TEXT", true, 0, null, 1));
        _columnsBook.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, 1));
        _columnsBook.put("supportPagination", new TableInfo.Column("supportPagination", "INTEGER", true, 0, null, 1));
        _columnsBook.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsBook.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBook.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookLanguage", new TableInfo.Column("bookLanguage", "TEXT", true, 0, null, 1));
        _columnsBook.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, null, 1));
        _columnsBook.put("isbn", new TableInfo.Column("isbn", "TEXT", true, 0, null, 1));
        _columnsBook.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsBook.put("canTts", new TableInfo.Column("canTts", "INTEGER", true, 0, null, 1));
        _columnsBook.put("publisherName", new TableInfo.Column("publisherName", "TEXT", false, 0, null, 1));
        _columnsBook.put("publisherId", new TableInfo.Column("publisherId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("bibleVersion", new TableInfo.Column("bibleVersion", "INTEGER", false, 0, null, 1));
        _columnsBook.put("wordCount", new TableInfo.Column("wordCount", "TEXT", true, 0, null, 1));
        // The empty foreign-key set agrees with clearAllTables passing false, which tells Room
        // that no table has foreign keys.
        final Set _foreignKeysBook = new HashSet<>(0);
        // All four indices are non-unique and single-column ascending, matching the CREATE INDEX
        // statements in createAllTables.
        final Set<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(4);
        _indicesBook.add(new TableInfo.Index("idx_book_email", false, Arrays.<String>asList("email"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new TableInfo.Index("idx_book_bookid", false, Arrays.<String>asList("bookId"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new TableInfo.Index("idx_book_sourcetype", false, Arrays.<String>asList("sourceType"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new TableInfo.Index("idx_book_lastread", false, Arrays.<String>asList("lastRead"), Arrays.<String>asList("ASC")));
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // Reading Book also loads its indices, so a missing or renamed index fails here even when
        // every column matches.
        final TableInfo _existingBook = TableInfo.read(db, "Book");
        if (!_infoBook.equals(_existingBook)) {
          return new RoomOpenDelegate.ValidationResult(false, "Book(co.pririno.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // The single email column is required and holds key position 1, matching the primary key
        // in the CREATE statement.
        final Map<String, TableInfo.Column> _columnsUserDataWarn = new HashMap<String, TableInfo.Column>(1);
        _columnsUserDataWarn.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        final Set _foreignKeysUserDataWarn = new HashSet<>(0);
        final Set<TableInfo.Index> _indicesUserDataWarn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDataWarn = new TableInfo("UserDataWarn", _columnsUserDataWarn, _foreignKeysUserDataWarn, _indicesUserDataWarn);
        final TableInfo _existingUserDataWarn = TableInfo.read(db, "UserDataWarn");
        if (!_infoUserDataWarn.equals(_existingUserDataWarn)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserDataWarn(co.pririno.model.UserDataWarn).\n"
                  + " Expected:\n" + _infoUserDataWarn + "\n"
                  + " Found:\n" + _existingUserDataWarn);
        }
        final Map<String, TableInfo.Column> _columnsDevotionPlan = new HashMap<String, TableInfo.Column>(9);
        // Positions follow PRIMARY KEY(bookId, email): bookId is 1 and email is 2. Swapping them
        // would no longer match the table on disk.
        _columnsDevotionPlan.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionPlan.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDevotionPlan.put("email", new TableInfo.Column("email", "TEXT", true, 2, null, 1));
        _columnsDevotionPlan.put("startFrom", new TableInfo.Column("startFrom", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("hasBuy", new TableInfo.Column("hasBuy", "INTEGER", true, 0, null, 1));
        // The not-null BLOB type must match the on-disk declaration for the comparison to succeed.
        _columnsDevotionPlan.put("finished", new TableInfo.Column("finished", "BLOB", true, 0, null, 1));
        _columnsDevotionPlan.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysDevotionPlan = new HashSet<>(0);
        final Set<TableInfo.Index> _indicesDevotionPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevotionPlan = new TableInfo("DevotionPlan", _columnsDevotionPlan, _foreignKeysDevotionPlan, _indicesDevotionPlan);
        final TableInfo _existingDevotionPlan = TableInfo.read(db, "DevotionPlan");
        if (!_infoDevotionPlan.equals(_existingDevotionPlan)) {
          return new RoomOpenDelegate.ValidationResult(false, "DevotionPlan(co.pririno.model.DevotionPlan).\n"
                  + " Expected:\n" + _infoDevotionPlan + "\n"
                  + " Found:\n" + _existingDevotionPlan);
        }
        final Map<String, TableInfo.Column> _columnsDevotionBook = new HashMap<String, TableInfo.Column>(13);
        _columnsDevotionBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionBook.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("days", new TableInfo.Column("days", "INTEGER", true, 0, null, 1));
        // Inside this Java string the name order needs no quoting; only the SQL statement must
        // quote it.
        _columnsDevotionBook.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsDevotionBook.put("bookImgUrl", new TableInfo.Column("bookImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("infoImgUrl", new TableInfo.Column("infoImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("toBuyImgUrl", new TableInfo.Column("toBuyImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("slogan", new TableInfo.Column("slogan", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("languageType", new TableInfo.Column("languageType", "INTEGER", true, 0, null, 1));
        _columnsDevotionBook.put("copyright", new TableInfo.Column("copyright", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("bookDescription", new TableInfo.Column("bookDescription", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("authorDescription", new TableInfo.Column("authorDescription", "TEXT", true, 0, null, 1));
        final Set _foreignKeysDevotionBook = new HashSet<>(0);
        final Set<TableInfo.Index> _indicesDevotionBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevotionBook = new TableInfo("DevotionBook", _columnsDevotionBook, _foreignKeysDevotionBook, _indicesDevotionBook);
        final TableInfo _existingDevotionBook = TableInfo.read(db, "DevotionBook");
        if (!_infoDevotionBook.equals(_existingDevotionBook)) {
          // The DevotionBook table is reported under the class co.pririno.model.DevotionBookInfo.
          return new RoomOpenDelegate.ValidationResult(false, "DevotionBook(co.pririno.model.DevotionBookInfo).\n"
                  + " Expected:\n" + _infoDevotionBook + "\n"
                  + " Found:\n" + _existingDevotionBook);
        }
        final Map<String, TableInfo.Column> _columnsDevotionNote = new HashMap<String, TableInfo.Column>(9);
        // Email is first in the map but holds key position 2. Worked through: bookId is 1, email
        // is 2 and day is 3, the same as PRIMARY KEY(bookId, email, day).
        _columnsDevotionNote.put("email", new TableInfo.Column("email", "TEXT", true, 2, null, 1));
        _columnsDevotionNote.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionNote.put("day", new TableInfo.Column("day", "INTEGER", true, 3, null, 1));
        _columnsDevotionNote.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
        _columnsDevotionNote.put("dayName", new TableInfo.Column("dayName", "TEXT", true, 0, null, 1));
        _columnsDevotionNote.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysDevotionNote = new HashSet<>(0);
        final Set<TableInfo.Index> _indicesDevotionNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevotionNote = new TableInfo("DevotionNote", _columnsDevotionNote, _foreignKeysDevotionNote, _indicesDevotionNote);
        final TableInfo _existingDevotionNote = TableInfo.read(db, "DevotionNote");
        if (!_infoDevotionNote.equals(_existingDevotionNote)) {
          return new RoomOpenDelegate.ValidationResult(false, "DevotionNote(co.pririno.model.DevotionNote).\n"
                  + " Expected:\n" + _infoDevotionNote + "\n"
                  + " Found:\n" + _existingDevotionNote);
        }
        // Reached only when all six tables match; the null message goes with a passing result.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  public void clearAllTables() {
    // Room deletes the rows from each named table while keeping the tables. false states that no
    // table has foreign keys, so no foreign-key handling is needed while clearing.
    super.performClear(false, "Highlight", "Book", "UserDataWarn", "DevotionPlan", "DevotionBook", "DevotionNote");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views exist, so both maps stay empty. The six names must cover every
    // table for change observation to work on each of them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Highlight","Book","UserDataWarn","DevotionPlan","DevotionBook","DevotionNote");
  }

  @Override
  protected Map getRequiredTypeConverters() {
    // Maps each DAO interface to the converter list reported by its implementation class.
    // HighlightQueryDao is paired with DevotionPlanQueryDao, the same class that planDao
    // constructs.
    final Map _typeConvertersMap = new HashMap<>();
    _typeConvertersMap.put(HighlightDao.class, HighlightDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.emptyList());
    _typeConvertersMap.put(DevotionPlanDao.class, DevotionPlanDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DevotionBookDao.class, DevotionBookDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HighlightQueryDao.class, DevotionPlanQueryDao.getRequiredConverters());
    _typeConvertersMap.put(DevotionNoteDao.class, DevotionNoteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookSyncRepository.class, LocalDataDao.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on each call, so no auto-migration spec has to be supplied when the
    // database is built.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // Ignores the specs passed in and returns an empty list, so no automatic migration step comes
    // from this class.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * Returns the HighlightDao, created as a HighlightDaoImpl on first use. Example: two threads
   * call this first and both see null; one takes the lock and builds the object, and the other
   * then finds the field set and returns that same instance.
   */
  @Override
  public HighlightDao podcastDao() {
    if (_highlightDao != null) {
      return _highlightDao;
    } else {
      // The lock is this database object, which all seven getters share, so a first creation here
      // briefly blocks the first creation in any other getter.
      synchronized(this) {
        // The second null check is needed because another thread may have assigned the field while
        // this one waited for the lock.
        if(_highlightDao == null) {
          _highlightDao = new HighlightDaoImpl(this);
        }
        return _highlightDao;
      }
    }
  }

  /**
   * Same double-checked pattern, creating a BookDaoImpl at most once per database instance.
   */
  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  /**
   * Returns the DevotionBookDao, built once as a DevotionBookDaoImpl under the shared lock.
   */
  @Override
  public DevotionBookDao highlightDao() {
    if (_devotionBookDao != null) {
      return _devotionBookDao;
    } else {
      synchronized(this) {
        if(_devotionBookDao == null) {
          _devotionBookDao = new DevotionBookDaoImpl(this);
        }
        return _devotionBookDao;
      }
    }
  }

  /**
   * Returns the HighlightQueryDao, built once as a DevotionPlanQueryDao, the same class whose
   * converters are registered for HighlightQueryDao.
   */
  @Override
  public HighlightQueryDao planDao() {
    if (_devotionPlanQueryDao != null) {
      return _devotionPlanQueryDao;
    } else {
      synchronized(this) {
        if(_devotionPlanQueryDao == null) {
          _devotionPlanQueryDao = new DevotionPlanQueryDao(this);
        }
        return _devotionPlanQueryDao;
      }
    }
  }

  /**
   * Returns the DevotionNoteDao, built once as a DevotionNoteDaoImpl.
   */
  @Override
  public DevotionNoteDao noteDao() {
    if (_devotionNoteDao != null) {
      return _devotionNoteDao;
    } else {
      synchronized(this) {
        if(_devotionNoteDao == null) {
          _devotionNoteDao = new DevotionNoteDaoImpl(this);
        }
        return _devotionNoteDao;
      }
    }
  }

  /**
   * Returns the DevotionPlanDao built from DevotionPlanDaoImpl.
   */
  @Override
  public DevotionPlanDao favoriteDao() {
    if (_devotionPlanDao != null) {
      return _devotionPlanDao;
    } else {
      // The lock is taken only while the field is still null; after that, every call returns the
      // cached DevotionPlanDaoImpl without locking.
      synchronized(this) {
        if(_devotionPlanDao == null) {
          _devotionPlanDao = new DevotionPlanDaoImpl(this);
        }
        return _devotionPlanDao;
      }
    }
  }

  /**
   * Returns the BookSyncRepository, built once as a LocalDataDao.
   */
  @Override
  public BookSyncRepository devotionDao() {
    if (_localDataDao != null) {
      return _localDataDao;
    } else {
      synchronized(this) {
        if(_localDataDao == null) {
          _localDataDao = new LocalDataDao(this);
        }
        return _localDataDao;
      }
    }
  }

}
