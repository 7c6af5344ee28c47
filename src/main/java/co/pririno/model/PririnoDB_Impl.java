package co.pririno.model;

import androidx.room.C_2;
import androidx.room.InvalidationTracker;
import androidx.room.util.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PririnoDB_Impl extends PririnoDB {
  private volatile HighlightDao _highlightDao;

  private volatile BookDao _bookDao;

  private volatile PlanDao _userDataWarnDao;

  private volatile DevotionBookDao _devotionBookDao;

  private volatile HighlightQueryDao _devotionPlanQueryDao;

  private volatile NoteDao _devotionNoteDao;

  private volatile BookSyncRepository _localDataDao;

  // Schema version 13 with its identity hashes.
  @Override
  protected C_2 r() {
    // The version and both hashes must change together with any table definition below; an
    // installed database whose stored hash differs from the first string fails to open until a
    // migration is supplied, because no auto-migrations are registered.
    return new C_2(13, "8bd195ac639891f62bea702448e98cce", "f15e28f02ba3d0ff62d9805baba9f2e9") {
      // Creates all tables and indices and records the schema hash.
      @Override
      public void a(final V1.b_2 db) {
        // Every column is NOT NULL, so inserts must supply a value for each field; the table is
        // keyed on the text column id, not on highlightID.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `Highlight` (`updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `highlightID` TEXT NOT NULL, `publicationID` TEXT NOT NULL, `color` INTEGER NOT NULL, `annotation` TEXT NOT NULL, `resourceIndex` INTEGER NOT NULL, `resourceHref` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `resourceTitle` TEXT NOT NULL, `location` TEXT NOT NULL, `locatorText` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `id` TEXT NOT NULL, `bookID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only libraryId, libBookId, libraryKey, borrowId, dueAt, rentDataId, version,
        // publisherName, publisherId and bibleVersion may hold null; the validation map below must
        // mark exactly these ten as not required, or the check in j fails.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `Book` (`localFileName` TEXT NOT NULL, `email` TEXT NOT NULL, `addedTime` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `percentage` INTEGER NOT NULL, `fieldOne` TEXT NOT NULL, `fieldTwo` TEXT NOT NULL, `bookInfo` TEXT NOT NULL, `progression` TEXT NOT NULL, `readLocationStatus` INTEGER NOT NULL, `copiedCharCount` INTEGER NOT NULL, `lastRead` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `groupNameTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `previewBookId` INTEGER NOT NULL, `rentId` INTEGER NOT NULL, `sourceType` TEXT NOT NULL, `libraryId` INTEGER, `libBookId` INTEGER, `libraryKey` TEXT, `borrowId` INTEGER, `dueAt` TEXT, `rentDataId` INTEGER, `imgUrlFull` TEXT NOT NULL, `ebookFormat` TEXT NOT NULL, `size` TEXT NOT NULL, `supportPagination` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `language` TEXT NOT NULL, `bookLanguage` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `isbn` TEXT NOT NULL, `version` TEXT, `canTts` INTEGER NOT NULL, `publisherName` TEXT, `publisherId` INTEGER, `bibleVersion` INTEGER, `wordCount` TEXT NOT NULL, PRIMARY KEY(`localFileName`))");
        // The four index names here must match the index set built in j exactly, since the on-disk
        // check compares indices by name, columns and order.
        V1.a_2.a(db, "CREATE INDEX IF NOT EXISTS `idx_book_email` ON `Book` (`email`)");
        V1.a_2.a(db, "CREATE INDEX IF NOT EXISTS `idx_book_bookid` ON `Book` (`bookId`)");
        V1.a_2.a(db, "CREATE INDEX IF NOT EXISTS `idx_book_sourcetype` ON `Book` (`sourceType`)");
        V1.a_2.a(db, "CREATE INDEX IF NOT EXISTS `idx_book_lastread` ON `Book` (`lastRead`)");
        // One row per email at most; inserting the same email again conflicts on the primary key.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `UserDataWarn` (`email` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // The composite key lets the same bookId appear once per email; finished is stored as a
        // BLOB and cannot be null.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `DevotionPlan` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `startFrom` INTEGER NOT NULL, `hasBuy` INTEGER NOT NULL, `finished` BLOB NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`))");
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `DevotionBook` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `days` INTEGER NOT NULL, `order` INTEGER NOT NULL, `bookImgUrl` TEXT NOT NULL, `infoImgUrl` TEXT NOT NULL, `toBuyImgUrl` TEXT NOT NULL, `slogan` TEXT NOT NULL, `languageType` INTEGER NOT NULL, `copyright` TEXT NOT NULL, `bookDescription` TEXT NOT NULL, `authorDescription` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
        // A note is unique per book, email and day, so a second note for the same day and user
        // conflicts on the key.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `DevotionNote` (`email` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `day` INTEGER NOT NULL, `note` TEXT NOT NULL, `dayName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`, `day`))");
        // Room reads the identity hash from this table on every open and compares it with the
        // expected hash above.
        V1.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the hash; the value must equal the first hash passed to the constructor
        // or the next open reports a schema mismatch.
        V1.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bd195ac639891f62bea702448e98cce')");
      }

      // Drops all tables.
      @Override
      public void b(final V1.b_2 db) {
        // The drop list must name every table created in a, otherwise a destructive reset leaves
        // stale tables that then fail validation.
        V1.a_2.a(db, "DROP TABLE IF EXISTS `Highlight`");
        V1.a_2.a(db, "DROP TABLE IF EXISTS `Book`");
        V1.a_2.a(db, "DROP TABLE IF EXISTS `UserDataWarn`");
        V1.a_2.a(db, "DROP TABLE IF EXISTS `DevotionPlan`");
        V1.a_2.a(db, "DROP TABLE IF EXISTS `DevotionBook`");
        V1.a_2.a(db, "DROP TABLE IF EXISTS `DevotionNote`");
      }

      @Override
      public void f(final V1.b_2 db) {
      }

      @Override
      public void g(final V1.b_2 db) {
        // Hands the opened database to the base class so it can take ownership of the connection
        // before any query runs.
        PririnoDB_Impl.this.P(db);
      }

      @Override
      public void h(final V1.b_2 db) {
      }

      @Override
      public void i(final V1.b_2 db) {
        // Runs before migrations; the empty f and h hooks mean nothing else happens around
        // creation or migration.
        androidx.room.util.b_2.a(db);
      }

      // Checks that every table on disk matches the expected schema.
      @Override
      public C_2.a_2 j(final V1.b_2 db) {
        // Each entry is column name, declared type, not-null flag and primary key position, where
        // 0 means not part of the key; the map capacity of 18 matches the column count.
        final Map<String, n_2.a_2> _columnsHighlight = new HashMap<String, n_2.a_2>(18);
        _columnsHighlight.put("updateTime", new n_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("doneStatus", new n_2.a_2("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("highlightID", new n_2.a_2("highlightID", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("publicationID", new n_2.a_2("publicationID", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("color", new n_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("annotation", new n_2.a_2("annotation", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceIndex", new n_2.a_2("resourceIndex", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("resourceHref", new n_2.a_2("resourceHref", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceType", new n_2.a_2("resourceType", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("resourceTitle", new n_2.a_2("resourceTitle", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("location", new n_2.a_2("location", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("locatorText", new n_2.a_2("locatorText", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("creationDate", new n_2.a_2("creationDate", "INTEGER", true, 0, null, 1));
        // Position 1 marks id as the only key column, matching PRIMARY KEY(`id`) in the create
        // statement.
        _columnsHighlight.put("id", new n_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsHighlight.put("bookID", new n_2.a_2("bookID", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("type", new n_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsHighlight.put("email", new n_2.a_2("email", "TEXT", true, 0, null, 1));
        _columnsHighlight.put("isDeleted", new n_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysHighlight = new HashSet<>(0);
        final Set<n_2.d_2> _indicesHighlight = new HashSet<n_2.d_2>(0);
        final n_2 _infoHighlight = new n_2("Highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        // Reads the live table definition; any difference in columns, types, nullability, key
        // positions or indices makes the comparison fail.
        final n_2 _existingHighlight = n_2.a(db, "Highlight");
        if (!_infoHighlight.equals(_existingHighlight)) {
          // Returning on the first mismatch means later tables are not checked; the message names
          // the table and the entity class it maps to.
          return new C_2.a_2(false, "Highlight(co.pririno.model.HighlightSync).\n"
                  + " Expected:\n" + _infoHighlight + "\n"
                  + " Found:\n" + _existingHighlight);
        }
        final Map<String, n_2.a_2> _columnsBook = new HashMap<String, n_2.a_2>(42);
        _columnsBook.put("localFileName", new n_2.a_2("localFileName", "TEXT", true, 1, null, 1));
        _columnsBook.put("email", new n_2.a_2("email", "TEXT", true, 0, null, 1));
        _columnsBook.put("addedTime", new n_2.a_2("addedTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("purchaseTime", new n_2.a_2("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("percentage", new n_2.a_2("percentage", "INTEGER", true, 0, null, 1));
        _columnsBook.put("fieldOne", new n_2.a_2("fieldOne", "TEXT", true, 0, null, 1));
        _columnsBook.put("fieldTwo", new n_2.a_2("fieldTwo", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookInfo", new n_2.a_2("bookInfo", "TEXT", true, 0, null, 1));
        _columnsBook.put("progression", new n_2.a_2("progression", "TEXT", true, 0, null, 1));
        _columnsBook.put("readLocationStatus", new n_2.a_2("readLocationStatus", "INTEGER", true, 0, null, 1));
        _columnsBook.put("copiedCharCount", new n_2.a_2("copiedCharCount", "INTEGER", true, 0, null, 1));
        _columnsBook.put("lastRead", new n_2.a_2("lastRead", "INTEGER", true, 0, null, 1));
        _columnsBook.put("groupName", new n_2.a_2("groupName", "TEXT", true, 0, null, 1));
        _columnsBook.put("groupNameTime", new n_2.a_2("groupNameTime", "INTEGER", true, 0, null, 1));
        _columnsBook.put("doneStatus", new n_2.a_2("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsBook.put("previewBookId", new n_2.a_2("previewBookId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("rentId", new n_2.a_2("rentId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("sourceType", new n_2.a_2("sourceType", "TEXT", true, 0, null, 1));
        // Declared false here because the create statement leaves libraryId without NOT NULL; the
        // same holds for the other nullable Book columns.
        _columnsBook.put("libraryId", new n_2.a_2("libraryId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("libBookId", new n_2.a_2("libBookId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("libraryKey", new n_2.a_2("libraryKey", "TEXT", false, 0, null, 1));
        _columnsBook.put("borrowId", new n_2.a_2("borrowId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("dueAt", new n_2.a_2("dueAt", "TEXT", false, 0, null, 1));
        _columnsBook.put("rentDataId", new n_2.a_2("rentDataId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("imgUrlFull", new n_2.a_2("imgUrlFull", "TEXT", true, 0, null, 1));
        _columnsBook.put("ebookFormat", new n_2.a_2("ebookFormat", "TEXT", true, 0, null, 1));
        _columnsBook.put("size", new n_2.a_2("size", "TEXT", true, 0, null, 1));
        _columnsBook.put("supportPagination", new n_2.a_2("supportPagination", "INTEGER", true, 0, null, 1));
        _columnsBook.put("fileName", new n_2.a_2("fileName", "TEXT", true, 0, null, 1));
        _columnsBook.put("name", new n_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsBook.put("author", new n_2.a_2("author", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookId", new n_2.a_2("bookId", "INTEGER", true, 0, null, 1));
        _columnsBook.put("language", new n_2.a_2("language", "TEXT", true, 0, null, 1));
        _columnsBook.put("bookLanguage", new n_2.a_2("bookLanguage", "TEXT", true, 0, null, 1));
        _columnsBook.put("imgUrl", new n_2.a_2("imgUrl", "TEXT", true, 0, null, 1));
        _columnsBook.put("isbn", new n_2.a_2("isbn", "TEXT", true, 0, null, 1));
        _columnsBook.put("version", new n_2.a_2("version", "TEXT", false, 0, null, 1));
        _columnsBook.put("canTts", new n_2.a_2("canTts", "INTEGER", true, 0, null, 1));
        _columnsBook.put("publisherName", new n_2.a_2("publisherName", "TEXT", false, 0, null, 1));
        _columnsBook.put("publisherId", new n_2.a_2("publisherId", "INTEGER", false, 0, null, 1));
        _columnsBook.put("bibleVersion", new n_2.a_2("bibleVersion", "INTEGER", false, 0, null, 1));
        _columnsBook.put("wordCount", new n_2.a_2("wordCount", "TEXT", true, 0, null, 1));
        final Set _foreignKeysBook = new HashSet<>(0);
        // All four indices are non-unique and single-column ascending, matching the CREATE INDEX
        // statements in a.
        final Set<n_2.d_2> _indicesBook = new HashSet<n_2.d_2>(4);
        _indicesBook.add(new n_2.d_2("idx_book_email", false, Arrays.<String>asList("email"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new n_2.d_2("idx_book_bookid", false, Arrays.<String>asList("bookId"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new n_2.d_2("idx_book_sourcetype", false, Arrays.<String>asList("sourceType"), Arrays.<String>asList("ASC")));
        _indicesBook.add(new n_2.d_2("idx_book_lastread", false, Arrays.<String>asList("lastRead"), Arrays.<String>asList("ASC")));
        final n_2 _infoBook = new n_2("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final n_2 _existingBook = n_2.a(db, "Book");
        if (!_infoBook.equals(_existingBook)) {
          return new C_2.a_2(false, "Book(co.pririno.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final Map<String, n_2.a_2> _columnsUserDataWarn = new HashMap<String, n_2.a_2>(1);
        _columnsUserDataWarn.put("email", new n_2.a_2("email", "TEXT", true, 1, null, 1));
        final Set _foreignKeysUserDataWarn = new HashSet<>(0);
        final Set<n_2.d_2> _indicesUserDataWarn = new HashSet<n_2.d_2>(0);
        final n_2 _infoUserDataWarn = new n_2("UserDataWarn", _columnsUserDataWarn, _foreignKeysUserDataWarn, _indicesUserDataWarn);
        final n_2 _existingUserDataWarn = n_2.a(db, "UserDataWarn");
        if (!_infoUserDataWarn.equals(_existingUserDataWarn)) {
          return new C_2.a_2(false, "UserDataWarn(co.pririno.model.UserDataWarn).\n"
                  + " Expected:\n" + _infoUserDataWarn + "\n"
                  + " Found:\n" + _existingUserDataWarn);
        }
        final Map<String, n_2.a_2> _columnsDevotionPlan = new HashMap<String, n_2.a_2>(9);
        // Key positions 1 and 2 follow the order in PRIMARY KEY(`bookId`, `email`); swapping them
        // fails validation even though the columns are the same.
        _columnsDevotionPlan.put("bookId", new n_2.a_2("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionPlan.put("name", new n_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDevotionPlan.put("email", new n_2.a_2("email", "TEXT", true, 2, null, 1));
        _columnsDevotionPlan.put("startFrom", new n_2.a_2("startFrom", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("hasBuy", new n_2.a_2("hasBuy", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("finished", new n_2.a_2("finished", "BLOB", true, 0, null, 1));
        _columnsDevotionPlan.put("updateTime", new n_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("doneStatus", new n_2.a_2("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsDevotionPlan.put("isDeleted", new n_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysDevotionPlan = new HashSet<>(0);
        final Set<n_2.d_2> _indicesDevotionPlan = new HashSet<n_2.d_2>(0);
        final n_2 _infoDevotionPlan = new n_2("DevotionPlan", _columnsDevotionPlan, _foreignKeysDevotionPlan, _indicesDevotionPlan);
        final n_2 _existingDevotionPlan = n_2.a(db, "DevotionPlan");
        if (!_infoDevotionPlan.equals(_existingDevotionPlan)) {
          return new C_2.a_2(false, "DevotionPlan(co.pririno.model.DevotionPlan).\n"
                  + " Expected:\n" + _infoDevotionPlan + "\n"
                  + " Found:\n" + _existingDevotionPlan);
        }
        final Map<String, n_2.a_2> _columnsDevotionBook = new HashMap<String, n_2.a_2>(13);
        _columnsDevotionBook.put("bookId", new n_2.a_2("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionBook.put("name", new n_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("author", new n_2.a_2("author", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("days", new n_2.a_2("days", "INTEGER", true, 0, null, 1));
        _columnsDevotionBook.put("order", new n_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsDevotionBook.put("bookImgUrl", new n_2.a_2("bookImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("infoImgUrl", new n_2.a_2("infoImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("toBuyImgUrl", new n_2.a_2("toBuyImgUrl", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("slogan", new n_2.a_2("slogan", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("languageType", new n_2.a_2("languageType", "INTEGER", true, 0, null, 1));
        _columnsDevotionBook.put("copyright", new n_2.a_2("copyright", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("bookDescription", new n_2.a_2("bookDescription", "TEXT", true, 0, null, 1));
        _columnsDevotionBook.put("authorDescription", new n_2.a_2("authorDescription", "TEXT", true, 0, null, 1));
        final Set _foreignKeysDevotionBook = new HashSet<>(0);
        final Set<n_2.d_2> _indicesDevotionBook = new HashSet<n_2.d_2>(0);
        final n_2 _infoDevotionBook = new n_2("DevotionBook", _columnsDevotionBook, _foreignKeysDevotionBook, _indicesDevotionBook);
        final n_2 _existingDevotionBook = n_2.a(db, "DevotionBook");
        if (!_infoDevotionBook.equals(_existingDevotionBook)) {
          return new C_2.a_2(false, "DevotionBook(co.pririno.model.DevotionBookInfo).\n"
                  + " Expected:\n" + _infoDevotionBook + "\n"
                  + " Found:\n" + _existingDevotionBook);
        }
        final Map<String, n_2.a_2> _columnsDevotionNote = new HashMap<String, n_2.a_2>(9);
        // Email is position 2 and day position 3 because the key order is bookId, email, day, not
        // the column order.
        _columnsDevotionNote.put("email", new n_2.a_2("email", "TEXT", true, 2, null, 1));
        _columnsDevotionNote.put("bookId", new n_2.a_2("bookId", "INTEGER", true, 1, null, 1));
        _columnsDevotionNote.put("day", new n_2.a_2("day", "INTEGER", true, 3, null, 1));
        _columnsDevotionNote.put("note", new n_2.a_2("note", "TEXT", true, 0, null, 1));
        _columnsDevotionNote.put("dayName", new n_2.a_2("dayName", "TEXT", true, 0, null, 1));
        _columnsDevotionNote.put("createTime", new n_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("updateTime", new n_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("doneStatus", new n_2.a_2("doneStatus", "INTEGER", true, 0, null, 1));
        _columnsDevotionNote.put("isDeleted", new n_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        final Set _foreignKeysDevotionNote = new HashSet<>(0);
        final Set<n_2.d_2> _indicesDevotionNote = new HashSet<n_2.d_2>(0);
        final n_2 _infoDevotionNote = new n_2("DevotionNote", _columnsDevotionNote, _foreignKeysDevotionNote, _indicesDevotionNote);
        final n_2 _existingDevotionNote = n_2.a(db, "DevotionNote");
        if (!_infoDevotionNote.equals(_existingDevotionNote)) {
          return new C_2.a_2(false, "DevotionNote(co.pririno.model.DevotionNote).\n"
                  + " Expected:\n" + _infoDevotionNote + "\n"
                  + " Found:\n" + _existingDevotionNote);
        }
        // Reached only when all six tables match.
        return new C_2.a_2(true, null);
      }
    };
  }

  @Override
  protected InvalidationTracker q() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must cover every table in the schema so observers are notified after
    // writes; no shadow or view tables are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Highlight","Book","UserDataWarn","DevotionPlan","DevotionBook","DevotionNote");
  }

  @Override
  protected Map F() {
    // Maps each DAO interface to the list its implementation reports; the base class uses these
    // entries to look up required type converters.
    final Map _typeConvertersMap = new HashMap<>();
    _typeConvertersMap.put(HighlightDao.class, HighlightDaoImpl.emptyList());
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.emptyList());
    _typeConvertersMap.put(ReadingStatsDao.class, ReadingStatsDaoImpl.getReadingStats());
    _typeConvertersMap.put(PlanDao.class, UserDataWarnDaoImpl.getUserDataWarns());
    _typeConvertersMap.put(DevotionBookDao.class, DevotionBookDaoImpl.emptyList());
    _typeConvertersMap.put(HighlightQueryDao.class, DevotionPlanQueryDao.emptyList());
    _typeConvertersMap.put(NoteDao.class, DevotionNoteDaoImpl.emptyList());
    _typeConvertersMap.put(BookSyncRepository.class, LocalDataDao.getEmptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set C() {
    // Empty, so any schema change needs a manual migration or a destructive fallback set
    // elsewhere.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List v(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public HighlightDao podcastDao() {
    // Double-checked lazy creation: the volatile field lets the unsynchronized first read see a
    // fully constructed instance, and the second check under the lock stops two threads each
    // building one.
    if (_highlightDao != null) {
      return _highlightDao;
    } else {
      synchronized(this) {
        if(_highlightDao == null) {
          _highlightDao = new HighlightDaoImpl(this);
        }
        return _highlightDao;
      }
    }
  }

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
   * The accessor name differs from the type it returns; callers get the DevotionBookDao instance
   * here.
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
   * Returns the HighlightQueryDao field, built from DevotionPlanQueryDao, despite the accessor
   * name.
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

  @Override
  public NoteDao noteDao() {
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
   * Returns the PlanDao built from UserDataWarnDaoImpl.
   */
  @Override
  public PlanDao favoriteDao() {
    if (_userDataWarnDao != null) {
      return _userDataWarnDao;
    } else {
      synchronized(this) {
        if(_userDataWarnDao == null) {
          _userDataWarnDao = new UserDataWarnDaoImpl(this);
        }
        return _userDataWarnDao;
      }
    }
  }

  /**
   * Returns the BookSyncRepository built from LocalDataDao.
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
