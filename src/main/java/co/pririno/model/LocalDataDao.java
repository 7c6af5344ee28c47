/*
 * Reads and writes three SQLite tables, Highlight, Book and UserDataWarn, through Room's
 * connection API, and backs the abstract operations of BookSyncRepository. The constructor builds
 * four insert adapters, all bound to the one RoomDatabase held in __db. One-shot operations run as
 * suspending calls through DBUtil.performSuspending, which receives a lambda that prepares, binds,
 * steps and closes one statement on the connection it is handed. The observe* methods instead
 * return Flows from FlowUtil.createFlow, keyed on the Highlight table, so a write made here
 * through the upsert, insert or update methods makes them query again and emit fresh results.
 * Highlight ids pass through the shared uuidConverter in both directions, and rows flagged
 * isDeleted=1 by the soft-delete updates drop out of every observed query, because each one
 * filters on isDeleted=0.
 */
package co.pririno.model;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Every field is final and set during construction, so one instance can be shared by callers. Each
 * overridden suspending method returns Object because it takes a Continuation and hands it on to
 * DBUtil.performSuspending, which either produces the result directly or suspends and resumes the
 * caller later.
 */
public final class LocalDataDao extends BookSyncRepository {

    /**
     * Returns the JDK's shared immutable empty list under a raw List type, so callers who assign
     * it to a typed list get an unchecked conversion. Any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Used only by uploadHighlight. Its statement uses INSERT OR ABORT, so a row that collides
     * with an existing key fails with a constraint error rather than replacing what is stored.
     */
    private final androidx.room.EntityInsertAdapter __insertAdapterOfHighlightSync;

    /**
     * Used by deleteHighlight. Its statement uses INSERT OR REPLACE, so a colliding row is removed
     * and the new values take its place.
     */
    private final androidx.room.EntityInsertAdapter __upsertAdapterOfHighlightSync;

    /**
     * Used by deleteLocalBook to write a full Book row with INSERT OR REPLACE. It binds all 42
     * mapped columns, so any column the entity leaves null is stored as NULL, not kept from the
     * old row.
     */
    private final androidx.room.EntityInsertAdapter __upsertAdapterOfBook_1;

    /**
     * Used by saveUserDataWarning. The UserDataWarn row it writes is read back only through the
     * count query in fetchUserData.
     */
    private final androidx.room.EntityInsertAdapter __upsertAdapterOfUserDataWarn;

    /**
     * The database that every adapter, every suspending call and every Flow in this class runs
     * against. It is supplied by the caller, and nothing here closes it.
     */
    private final RoomDatabase __db;

    // Converts highlight ids between UUID and their stored text form
    private final TypeConverters uuidConverter = new TypeConverters();

    /**
     * The adapters are anonymous inner classes, so each one keeps a reference to this instance and
     * reads uuidConverter at bind time. Field initializers run before the constructor body, so
     * uuidConverter is already set by the time any adapter can bind. No statement is prepared
     * here; each adapter supplies its SQL only when a connection asks for it.
     */
    public LocalDataDao(RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL and bind fills its placeholders. Room calls bind once for
        // each entity it writes with this adapter.
        this.__insertAdapterOfHighlightSync = new androidx.room.EntityInsertAdapter() {

            @Override
            protected String createQuery() {
                // The column list and the 18 placeholders must stay in the same order as the bind
                // indices in bindValues below. If a column is added here without a matching bind,
                // the statement either runs with a NULL in that slot or fails when the counts
                // differ.
                return "INSERT OR ABORT INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // The cast throws ClassCastException if a caller passes anything other than a
                // HighlightSync to this adapter.
                this.bindValues(statement, (HighlightSync) entity);
            }

            // Binds the 18 columns in statement order. Scalar fields go in with bindLong. Nullable
            // text fields are checked one by one and bound as NULL when absent, because bindText
            // does not take a null string.
            protected void bindValues(SQLiteStatement statement, HighlightSync entity) {
                statement.bindLong(1, entity.getUpdateTime());
                // The boolean is stored as an integer, 1 for true and 0 for false. The readers
                // below turn any nonzero value back into true.
                statement.bindLong(2, entity.getDoneStatus() ? 1L : 0L);
                // The same null-or-text pattern repeats for every String column. A null value
                // stores SQL NULL, while an empty string stores '', and the two compare
                // differently in later queries.
                if (entity.getHighlightID() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getHighlightID());
                }
                if (entity.getPublicationID() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPublicationID());
                }
                statement.bindLong(5, entity.getColor());
                if (entity.getAnnotation() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getAnnotation());
                }
                statement.bindLong(7, entity.getResourceIndex());
                if (entity.getResourceHref() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getResourceHref());
                }
                if (entity.getResourceType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getResourceType());
                }
                if (entity.getResourceTitle() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getResourceTitle());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getLocation());
                }
                if (entity.getLocatorText() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getLocatorText());
                }
                statement.bindLong(13, entity.getCreationDate());
                // The UUID is converted to text by the shared converter before binding. If the
                // converter returns null, for example when the entity has no id, the id column is
                // stored as NULL.
                String _tmp = uuidConverter.uuidToUpperString(entity.getId());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, _tmp);
                }
                // bookID and type are primitive getters, so they are bound without a null check. A
                // default of 0 is stored as 0, not as NULL.
                statement.bindLong(15, entity.getBookID());
                statement.bindLong(16, entity.getType());
                if (entity.getEmail() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.getEmail());
                }
                // getDeleted returns an int that fills the isDeleted column. The observe queries
                // treat only the value 0 as live, so any nonzero value hides the row.
                statement.bindLong(18, entity.getDeleted());
            }
        };
        // This adapter binds exactly like the one above; only the conflict clause in its SQL
        // differs. A change to one bindValues has to be copied to the other, or the two will write
        // different rows for the same entity.
        this.__upsertAdapterOfHighlightSync = new androidx.room.EntityInsertAdapter() {

            @Override
            protected String createQuery() {
                // OR REPLACE deletes any existing row that conflicts on a unique or primary key
                // and then inserts the new one. This is why deleteHighlight can overwrite an
                // existing highlight instead of failing.
                return "INSERT OR REPLACE INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                this.bindValues(statement, (HighlightSync) entity);
            }

            // The positions match the column list in createQuery: 1 is updateTime, 14 is the
            // converted id, and 18 is isDeleted.
            protected void bindValues(SQLiteStatement statement, HighlightSync entity) {
                statement.bindLong(1, entity.getUpdateTime());
                statement.bindLong(2, entity.getDoneStatus() ? 1L : 0L);
                if (entity.getHighlightID() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getHighlightID());
                }
                if (entity.getPublicationID() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPublicationID());
                }
                statement.bindLong(5, entity.getColor());
                if (entity.getAnnotation() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getAnnotation());
                }
                statement.bindLong(7, entity.getResourceIndex());
                if (entity.getResourceHref() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getResourceHref());
                }
                if (entity.getResourceType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getResourceType());
                }
                if (entity.getResourceTitle() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getResourceTitle());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getLocation());
                }
                if (entity.getLocatorText() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getLocatorText());
                }
                statement.bindLong(13, entity.getCreationDate());
                // The id goes through the same converter as in the insert adapter. If this
                // conversion drifts from the insert adapter's, the case-insensitive id lookups
                // will stop matching rows written by one of the two paths.
                String _tmp = uuidConverter.uuidToUpperString(entity.getId());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, _tmp);
                }
                statement.bindLong(15, entity.getBookID());
                statement.bindLong(16, entity.getType());
                if (entity.getEmail() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.getEmail());
                }
                statement.bindLong(18, entity.getDeleted());
            }
        };
        // Writes whole Book rows. Because OR REPLACE replaces the entire row, the caller must fill
        // every field it wants to keep; omitted fields do not fall back to their stored values.
        this.__upsertAdapterOfBook_1 = new androidx.room.EntityInsertAdapter() {

            @Override
            protected String createQuery() {
                // There are 42 columns and 42 placeholders, and position n in bindValues fills the
                // nth column named here. Example: position 36 is `isbn` and position 42 is
                // `wordCount`.
                return "INSERT OR REPLACE INTO `Book` (`localFileName`,`email`,`addedTime`,`purchaseTime`,`percentage`,`fieldOne`,`fieldTwo`,`bookInfo`,`progression`,`readLocationStatus`,`copiedCharCount`,`lastRead`,`groupName`,`groupNameTime`,`doneStatus`,`previewBookId`,`rentId`,`sourceType`,`libraryId`,`libBookId`,`libraryKey`,`borrowId`,`dueAt`,`rentDataId`,`imgUrlFull`,`ebookFormat`,`size`,`supportPagination`,`fileName`,`name`,`author`,`bookId`,`language`,`bookLanguage`,`imgUrl`,`isbn`,`version`,`canTts`,`publisherName`,`publisherId`,`bibleVersion`,`wordCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                this.bindValues(statement, (Book) entity);
            }

            // Fields with primitive getters are bound directly. Boxed Long, Integer and String
            // getters are checked for null first, because unboxing a null would throw
            // NullPointerException.
            protected void bindValues(SQLiteStatement statement, Book entity) {
                if (entity.getLocalFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getLocalFileName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getEmail());
                }
                // addedTime, purchaseTime and percentage are primitives, so 0 is stored whenever
                // the entity was never given a value. Books with 0 in both addedTime and lastRead
                // sort last in the book lists below.
                statement.bindLong(3, entity.getAddedTime());
                statement.bindLong(4, entity.getPurchaseTime());
                statement.bindLong(5, entity.getPercentage());
                if (entity.getFieldOne() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getFieldOne());
                }
                if (entity.getFieldTwo() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getFieldTwo());
                }
                if (entity.getBookInfo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getBookInfo());
                }
                if (entity.getProgression() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getProgression());
                }
                // readLocationStatus is a boolean stored as 1 or 0. saveProgressLocal and
                // sendBookByEmail set it back to 0 through SQL.
                statement.bindLong(10, entity.getReadLocationStatus() ? 1L : 0L);
                statement.bindLong(11, entity.getCopiedCharCount());
                statement.bindLong(12, entity.getLastRead());
                if (entity.getGroupName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getGroupName());
                }
                statement.bindLong(14, entity.getGroupNameTime());
                statement.bindLong(15, entity.getDoneStatus() ? 1L : 0L);
                statement.bindLong(16, entity.getPreviewBookId());
                statement.bindLong(17, entity.getRentId());
                if (entity.getSourceType() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, entity.getSourceType());
                }
                // libraryId is a boxed Long. It is checked for null before bindLong unboxes it, so
                // an absent library id is stored as NULL rather than throwing.
                if (entity.getLibraryId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getLibraryId());
                }
                if (entity.getLibBookId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getLibBookId());
                }
                if (entity.getLibraryKey() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, entity.getLibraryKey());
                }
                // borrowId is an Integer that widens to long on binding. The readers narrow it
                // back with an int cast.
                if (entity.getBorrowId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getBorrowId());
                }
                if (entity.getDueAt() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, entity.getDueAt());
                }
                if (entity.getRentDataId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getRentDataId());
                }
                if (entity.getImgUrlFull() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, entity.getImgUrlFull());
                }
                if (entity.getEbookFormat() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, entity.getEbookFormat());
                }
                if (entity.getSize() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, entity.getSize());
                }
                // supportPagination and canTts are ints, not booleans, so they are stored as
                // whatever number the entity holds.
                statement.bindLong(28, entity.getSupportPagination());
                if (entity.getFileName() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, entity.getFileName());
                }
                if (entity.getName() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, entity.getName());
                }
                if (entity.getAuthor() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, entity.getAuthor());
                }
                statement.bindLong(32, entity.getBookId());
                if (entity.getLanguage() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindText(33, entity.getLanguage());
                }
                if (entity.getBookLanguage() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindText(34, entity.getBookLanguage());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindText(35, entity.getImgUrl());
                }
                // The entity's identifier property fills the `isbn` column. removeBook searches on
                // that column, so this binding is what makes a book findable there.
                if (entity.getIdentifier() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindText(36, entity.getIdentifier());
                }
                if (entity.getVersion() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindText(37, entity.getVersion());
                }
                statement.bindLong(38, entity.getCanTts());
                if (entity.getPublisherName() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindText(39, entity.getPublisherName());
                }
                if (entity.getPublisherId() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, entity.getPublisherId());
                }
                // bibleVersion and publisherId are nullable Integers, bound as NULL when absent
                // and as a long otherwise.
                if (entity.getBibleVersion() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, entity.getBibleVersion());
                }
                // wordCount is stored as text, not as a number, so anything that reads the column
                // must parse it.
                if (entity.getWordCount() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindText(42, entity.getWordCount());
                }
            }
        };
        // With a single email column, writing an email that is already stored under a conflicting
        // key replaces that row instead of adding a second one. fetchUserData would then still
        // count one row.
        this.__upsertAdapterOfUserDataWarn = new androidx.room.EntityInsertAdapter() {

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `UserDataWarn` (`email`) VALUES (?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                this.bindValues(statement, (UserDataWarn) entity);
            }

            // A null email is stored as NULL. fetchUserData can never match that row, because its
            // `email = ?` test never succeeds against NULL.
            protected void bindValues(SQLiteStatement statement, UserDataWarn entity) {
                if (entity.getEmail() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getEmail());
                }
            }
        };
    }

    /**
     * Despite its name, this runs the REPLACE upsert for the highlight and returns the SQLite
     * rowid of the row written. The arguments false and true mark the work as a write and ask for
     * it to run inside a transaction, so a failure rolls back the whole write.
     */
    @Override
    public Object deleteHighlight(HighlightSync highlightSync, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Long>) (_connection) -> {
            // insertAndReturnId returns the rowid of the new row. Because REPLACE deletes before
            // it inserts, this can be a different rowid from the one the old row had.
            return __upsertAdapterOfHighlightSync.insertAndReturnId(_connection, highlightSync);
        }, continuation);
    }

    /**
     * Inserts with the ABORT adapter. A key conflict raises an SQLite constraint exception, which
     * is passed back to the suspended caller instead of silently overwriting the stored highlight.
     */
    @Override
    public Object uploadHighlight(HighlightSync highlightSync, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            // The Unit return satisfies the Kotlin suspend signature; no row id is reported on
            // this path.
            __insertAdapterOfHighlightSync.insert(_connection, highlightSync);
            return Unit.INSTANCE;
        }, continuation);
    }

    /**
     * Looks up one highlight by its id text and returns it, or null if no row matches. Rows
     * flagged isDeleted are not filtered out here, unlike in the observe queries.
     */
    @Override
    public Object fetchHighlights(String str, Continuation<? super HighlightSync> continuation) {
        // true and false mark the call as read-only and skip the transaction, since only a single
        // SELECT runs.
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, HighlightSync>) (_connection) -> {
            // COLLATE NOCASE folds ASCII letter case for this comparison. A lower-case UUID string
            // therefore finds a row whose id was stored in upper case by the converter.
            SQLiteStatement _stmt = _connection.prepare("select * from Highlight where id = ? COLLATE NOCASE");
            try {
                // Binding NULL makes `id = NULL`, which is never true in SQL. A null argument
                // therefore always yields a null result.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, str);
                }
                // With `select *`, column positions depend on the table layout, so each index is
                // looked up by name once before reading. getColumnIndexOrThrow throws if a column
                // has been renamed or dropped from the schema.
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
                int _columnIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
                int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                int _columnIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
                int _columnIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
                int _columnIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
                int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
                int _columnIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
                int _columnIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
                HighlightSync _result;
                // step is called only once. If several rows share an id once case is ignored, only
                // the first one SQLite returns is mapped, and without an ORDER BY which row comes
                // first is not fixed.
                if (_stmt.step()) {
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.getText(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.getText(_columnIndexOfPublicationID);
                    }
                    // Stored integers come back as long and are narrowed to int. A stored value
                    // outside the int range keeps only its low 32 bits.
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.getText(_columnIndexOfAnnotation);
                    }
                    // resourceIndex and creationDate stay long. A NULL in these columns reads as
                    // 0, since getLong is called without an isNull check.
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.getText(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.getText(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.getText(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.getText(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfId);
                    }
                    // The stored id text is turned back into a UUID. How a null or malformed
                    // string is handled depends on stringToUuid in the converter.
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    // Fourteen values go to the constructor in its parameter order. updateTime,
                    // doneStatus, email and isDeleted are not constructor parameters, so they are
                    // assigned by setters just after.
                    _result = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _result.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    // Any nonzero stored value reads as true, so both 1 and 2 become true.
                    _result.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _result.setEmail(_tmpEmail);
                    // isDeleted is copied through as an int, so values other than 0 and 1 survive
                    // the round trip unchanged.
                    _result.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                } else {
                    // No matching row leaves the result null, and the caller receives null rather
                    // than an exception.
                    _result = null;
                }
                return _result;
            } finally {
                // The statement is closed in finally, so it is released whether the lambda returns
                // normally or throws.
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Returns a Flow that counts the live highlights for one book, type and email. It runs the
     * query once on collection and again whenever the Highlight table is invalidated.
     */
    @Override
    public Flow<Integer> observeContentById(int bookId, int type, String email) {
        // The array names the tables to watch. Writes to Book or UserDataWarn do not re-trigger
        // this count; the false argument keeps each run outside a transaction.
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, Integer>) (_connection) -> {
            Integer _result;
            // Only rows with isDeleted=0 count, so a highlight soft-deleted by uploadBook or
            // pushBooks lowers the count on the next emission.
            final String _sql = "select count(*) from Highlight where isDeleted=0 and bookID=? and type=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // _argPos is a long narrowed to int for each bind. The three positions follow the
                // three placeholders in the SQL, left to right.
                long _argPos = 1;
                _stmt.bindLong((int) _argPos, (long) bookId);
                _argPos = 2;
                _stmt.bindLong((int) _argPos, (long) type);
                _argPos = 3;
                // A null email binds NULL, and `email=NULL` never matches, so the flow emits 0 for
                // a null email whatever rows exist.
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                Integer _result_1;
                // An aggregate without GROUP BY always returns exactly one row. Example: three
                // live matching highlights give 3, and none give 0 rather than null.
                if (_stmt.step()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = (int) (_stmt.getLong(0));
                    }
                    _result_1 = _tmp;
                } else {
                    _result_1 = null;
                }
                _result = _result_1;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * Same count as observeContentById, but it matches on the publicationID text instead of the
     * numeric bookID.
     */
    @Override
    public Flow<Integer> observeContentByIdentifier(String identifier, int type, String email) {
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, Integer>) (_connection) -> {
            Integer _result;
            // Example: identifier "X", type 1 and email "a" count the rows with isDeleted 0,
            // publicationID 'X', type 1 and email 'a'. A row differing in any one of these is left
            // out.
            final String _sql = "select count(*) from Highlight where isDeleted=0 and publicationID=? and type=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _argPos = 1;
                // A null identifier binds NULL, which never equals any publicationID, so the count
                // is 0.
                if (identifier == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, identifier);
                }
                _argPos = 2;
                _stmt.bindLong((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                Integer _result_1;
                if (_stmt.step()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = (int) (_stmt.getLong(0));
                    }
                    _result_1 = _tmp;
                } else {
                    _result_1 = null;
                }
                _result = _result_1;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * Emits the full list of live highlights for one book, type and email, and emits a fresh list
     * after each change to the Highlight table.
     */
    @Override
    public Flow<List<HighlightSync>> observeStatusById(int bookId, int type, String email) {
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // The filters match those of observeContentById, so the size of each emitted list
            // equals the count that flow emits for the same arguments.
            final String _sql = "select * from Highlight where isDeleted=0 and bookID=? and type=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _argPos = 1;
                _stmt.bindLong((int) _argPos, (long) bookId);
                _argPos = 2;
                _stmt.bindLong((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
                int _columnIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
                int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                int _columnIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
                int _columnIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
                int _columnIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
                int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
                int _columnIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
                int _columnIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
                // A new list is built on every run, so a list that has already been emitted is
                // never changed by a later run. When no rows match, the flow emits an empty list,
                // not null.
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                // step returns false once the rows are used up. Each true step maps one row, using
                // the column indices resolved above.
                while (_stmt.step()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.getText(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.getText(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.getText(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.getText(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.getText(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.getText(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.getText(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfId);
                    }
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    // Each row is mapped the same way as in fetchHighlights. If HighlightSync
                    // gains a field, every copy of this mapping has to change together.
                    _item = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _item.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                    // Rows are added in the order SQLite returns them. There is no ORDER BY in
                    // this query, so callers must not rely on that order.
                    _tmpResult.add(_item);
                }
                _result = _tmpResult;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * The list counterpart of observeContentByIdentifier; it filters on publicationID, type and
     * email, with soft-deleted rows excluded.
     */
    @Override
    public Flow<List<HighlightSync>> observeStatusByIdentifier(String identifier, int type, String email) {
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // Example: two live rows for publicationID 'X' and one with isDeleted=1 give a list of
            // two items.
            final String _sql = "select * from Highlight where isDeleted=0 and publicationID=? and type=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _argPos = 1;
                if (identifier == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, identifier);
                }
                _argPos = 2;
                _stmt.bindLong((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
                int _columnIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
                int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                int _columnIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
                int _columnIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
                int _columnIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
                int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
                int _columnIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
                int _columnIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.step()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.getText(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.getText(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.getText(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.getText(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.getText(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.getText(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.getText(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfId);
                    }
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    _item = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _item.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                    _tmpResult.add(_item);
                }
                _result = _tmpResult;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * Lists the live highlights for one book that fall inside a single resource, matched on
     * bookID, resourceHref and email, and re-emits after each change to the Highlight table.
     */
    @Override
    public Flow<List<HighlightSync>> observeResourceById(final int bookId, String resourceHref, String email) {
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // resourceHref is compared as exact text with the default case-sensitive collation,
            // unlike the NOCASE id lookups.
            final String _sql = "select * from Highlight where isDeleted=0 and bookID=? and resourceHref=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _argPos = 1;
                _stmt.bindLong((int) _argPos, (long) bookId);
                _argPos = 2;
                // A null resourceHref binds NULL, so even rows whose stored resourceHref is NULL
                // are not returned, and the list is empty.
                if (resourceHref == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, resourceHref);
                }
                _argPos = 3;
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
                int _columnIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
                int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                int _columnIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
                int _columnIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
                int _columnIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
                int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
                int _columnIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
                int _columnIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.step()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.getText(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.getText(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.getText(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.getText(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.getText(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.getText(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.getText(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfId);
                    }
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    _item = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _item.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                    _tmpResult.add(_item);
                }
                _result = _tmpResult;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * Same as observeResourceById, but the book is matched by publicationID text rather than by
     * the numeric bookID.
     */
    @Override
    public Flow<List<HighlightSync>> observeResourceByIdentifier(String identifier,
                                                                 String resourceHref, String email) {
        return FlowUtil.createFlow(__db, false, new String[]{"Highlight"}, (Function1<SQLiteConnection, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // Three text placeholders are filled in order: identifier, resourceHref, email. Any
            // one of them being null makes the emitted list empty.
            final String _sql = "select * from Highlight where isDeleted=0 and publicationID=? and resourceHref=? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _argPos = 1;
                if (identifier == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, identifier);
                }
                _argPos = 2;
                if (resourceHref == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, resourceHref);
                }
                _argPos = 3;
                if (email == null) {
                    _stmt.bindNull((int) _argPos);
                } else {
                    _stmt.bindText((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "highlightID");
                int _columnIndexOfPublicationID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicationID");
                int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                int _columnIndexOfAnnotation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "annotation");
                int _columnIndexOfResourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceHref");
                int _columnIndexOfResourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceTitle");
                int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
                int _columnIndexOfLocatorText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locatorText");
                int _columnIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfBookID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookID");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.step()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.getText(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.getText(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.getText(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.getText(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.getText(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.getText(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.getText(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfId);
                    }
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    _item = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _item.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                    _tmpResult.add(_item);
                }
                _result = _tmpResult;
            } finally {
                _stmt.close();
            }
            return _result;
        });
    }

    /**
     * Despite its name, this only reads. It returns every Book row owned by the given email, plus
     * the rows whose email is the empty string, newest first, as a list. The true and false
     * arguments mark the call read-only with no transaction.
     */
    @Override
    public Object deleteBook(String str, Continuation<? super List<Book>> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, List<Book>>) (_connection) -> {
            // The scalar two-argument max picks the larger of lastRead and addedTime for each row.
            // Example: book A with lastRead 500 and addedTime 100 sorts on 500, and book B with
            // lastRead 0 and addedTime 300 sorts on 300, so A comes first.
            final String _sql = "SELECT * FROM Book where email = ? or email='' order by max(lastRead,addedTime) desc";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // With a null argument, `email = NULL` never matches, but `email=''` still does,
                // so only the rows with an empty email are returned.
                if (str == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, str);
                }
                int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                // The column `isbn` feeds the entity's identifier property, the mirror of the
                // binding in the Book adapter.
                int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // The list is created before the loop, so no matching rows give an empty list.
                final List<Book> _result = new ArrayList<>();
                while (_stmt.step()) {
                    final Book _item;
                    // Each row starts from a no-argument Book and is filled field by field, so any
                    // field not read here keeps the default the Book class gives it.
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    }
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setAddedTime(_stmt.getLong(_columnIndexOfAddedTime));
                    _item.setPurchaseTime(_stmt.getLong(_columnIndexOfPurchaseTime));
                    _item.setPercentage((int) (_stmt.getLong(_columnIndexOfPercentage)));
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    }
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    }
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    }
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    }
                    _item.setProgression(_tmpProgression);
                    // readLocationStatus and doneStatus come back as booleans, true for any
                    // nonzero value.
                    _item.setReadLocationStatus((int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0);
                    _item.setCopiedCharCount((int) (_stmt.getLong(_columnIndexOfCopiedCharCount)));
                    _item.setLastRead(_stmt.getLong(_columnIndexOfLastRead));
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    }
                    _item.setGroupName(_tmpGroupName);
                    _item.setGroupNameTime(_stmt.getLong(_columnIndexOfGroupNameTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    _item.setPreviewBookId((int) (_stmt.getLong(_columnIndexOfPreviewBookId)));
                    _item.setRentId((int) (_stmt.getLong(_columnIndexOfRentId)));
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    }
                    _item.setSourceType(_tmpSourceType);
                    // libraryId and libBookId stay boxed Longs, so NULL in the database becomes a
                    // Java null rather than 0.
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    }
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    }
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    }
                    _item.setLibraryKey(_tmpLibraryKey);
                    // borrowId, rentDataId, publisherId and bibleVersion are narrowed from long to
                    // Integer. A stored value beyond the int range keeps only its low 32 bits.
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) {
                        _tmpBorrowId = null;
                    } else {
                        _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    }
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) {
                        _tmpDueAt = null;
                    } else {
                        _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    }
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) {
                        _tmpRentDataId = null;
                    } else {
                        _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    }
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) {
                        _tmpImgUrlFull = null;
                    } else {
                        _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    }
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    }
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.getText(_columnIndexOfSize);
                    }
                    _item.setSize(_tmpSize);
                    _item.setSupportPagination((int) (_stmt.getLong(_columnIndexOfSupportPagination)));
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    }
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    }
                    _item.setAuthor(_tmpAuthor);
                    _item.setBookId((int) (_stmt.getLong(_columnIndexOfBookId)));
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    }
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    }
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    }
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    }
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    }
                    _item.setVersion(_tmpVersion);
                    _item.setCanTts((int) (_stmt.getLong(_columnIndexOfCanTts)));
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    }
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) {
                        _tmpPublisherId = null;
                    } else {
                        _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    }
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) {
                        _tmpBibleVersion = null;
                    } else {
                        _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    }
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) {
                        _tmpWordCount = null;
                    } else {
                        _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    }
                    _item.setWordCount(_tmpWordCount);
                    _result.add(_item);
                }
                // The return sits inside try, so finally still closes the statement before the
                // list reaches the caller.
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Sets the color of the highlight whose id matches, ignoring case, and clears its doneStatus
     * to 0. It runs as a write inside a transaction.
     */
    @Override
    public Object updateProgress(final String uuid, final int color,
                                 Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            // Zero matching rows is not an error: the update simply changes nothing, and the
            // caller cannot tell, because no row count is returned.
            final String _sql = "update Highlight set color=?,doneStatus=0 where id = ? COLLATE NOCASE";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // color takes placeholder 1 and the id takes placeholder 2, in the order they
                // appear in the SQL.
                _stmt.bindLong(_argIndex, (long) (color));
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, uuid);
                }
                // A single step runs the UPDATE to completion. The write invalidates the Highlight
                // table, so the observe flows run their queries again.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Despite its name, this soft-deletes one highlight by id, ignoring case. It sets isDeleted to
     * 1 and doneStatus to 0 and leaves the row in place, so fetchHighlights can still find it
     * while the observe flows no longer do.
     */
    @Override
    public Object uploadBook(String str, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            // No row is removed. A later upsert through deleteHighlight with isDeleted 0 makes the
            // highlight live again.
            final String _sql = "update Highlight set isDeleted=1,doneStatus=0 where id = ? COLLATE NOCASE";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null id binds NULL and matches no row, so nothing is changed.
                if (str == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, str);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Soft-deletes a whole batch of highlights by id in a single UPDATE, setting isDeleted to 1
     * and doneStatus to 0 on every match.
     */
    @Override
    public Object pushBooks(Collection<String> collection,
                            Continuation<? super Unit> continuation) {
        // The SQL is assembled before the suspending call because the number of placeholders
        // depends on how many ids are given.
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("update Highlight set isDeleted=1,doneStatus=0 where id in(");
        final int _inputSize = collection.size();
        // Appends one placeholder for each id, separated by commas. Example: three ids give
        // "in(?,?,?)"; an empty collection leaves "in()" with nothing to bind.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") COLLATE NOCASE");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // The collection is iterated a second time here, so it must still hold the same
                // number of items as when the placeholders were counted; otherwise the bind
                // positions and the placeholders no longer line up.
                for (String _item : collection) {
                    // A null element binds NULL in its slot, and that slot matches no id.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindText(_argIndex, _item);
                    }
                    // Positions start at 1 and go up by one for each item. Example: for ids a, b
                    // and c, a binds to 1, b to 2 and c to 3.
                    _argIndex++;
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Despite its name, this reads one Book whose bookId equals the given number and whose email
     * equals the string passed as localFileName. It returns null when no row matches.
     */
    @Override
    public Object updateStatus(final String localFileName, final int bookId,
                               Continuation<? super Book> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, Book>) (_connection) -> {
            // Both conditions must hold. Unlike the list queries, rows with an empty email are not
            // included unless the argument itself is ''.
            final String _sql = "SELECT * FROM Book where bookId = ? and email=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, (long) (bookId));
                _argIndex = 2;
                // The value received in localFileName fills the email placeholder, so callers must
                // pass the account email here, not a file name.
                if (localFileName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, localFileName);
                }
                int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                Book _result;
                // Only the first matching row is mapped. If several rows share this bookId and
                // email, which one comes back is not fixed, because the query has no ORDER BY.
                if (_stmt.step()) {
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    }
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    long _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    long _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    int _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    }
                    String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    }
                    String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    }
                    String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    }
                    boolean _tmpReadLocationStatus = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0;
                    int _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    long _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    }
                    long _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    boolean _tmpDoneStatus = (int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0;
                    int _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    int _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    }
                    Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    }
                    Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    }
                    String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    }
                    Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) {
                        _tmpBorrowId = null;
                    } else {
                        _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    }
                    String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) {
                        _tmpDueAt = null;
                    } else {
                        _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    }
                    Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) {
                        _tmpRentDataId = null;
                    } else {
                        _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    }
                    String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) {
                        _tmpImgUrlFull = null;
                    } else {
                        _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    }
                    String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    }
                    String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.getText(_columnIndexOfSize);
                    }
                    int _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    }
                    String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName);
                    }
                    String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    }
                    int _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    }
                    String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    }
                    String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    }
                    String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    }
                    String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    }
                    int _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    }
                    Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) {
                        _tmpPublisherId = null;
                    } else {
                        _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    }
                    Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) {
                        _tmpBibleVersion = null;
                    } else {
                        _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    }
                    String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) {
                        _tmpWordCount = null;
                    } else {
                        _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    }
                    // Every column is read into a local first, and the Book is built only after
                    // all reads succeed. A failure partway through therefore never produces a
                    // half-filled object.
                    _result = new Book();
                    _result.setLocalFileName(_tmpLocalFileName);
                    _result.setEmail(_tmpEmail);
                    _result.setAddedTime(_tmpAddedTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    _result.setPercentage(_tmpPercentage);
                    _result.setFieldOne(_tmpFieldOne);
                    _result.setFieldTwo(_tmpFieldTwo);
                    _result.setBookInfo(_tmpBookInfo);
                    _result.setProgression(_tmpProgression);
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    _result.setLastRead(_tmpLastRead);
                    _result.setGroupName(_tmpGroupName);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    _result.setDoneStatus(_tmpDoneStatus);
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    _result.setRentId(_tmpRentId);
                    _result.setSourceType(_tmpSourceType);
                    _result.setLibraryId(_tmpLibraryId);
                    _result.setLibBookId(_tmpLibBookId);
                    _result.setLibraryKey(_tmpLibraryKey);
                    _result.setBorrowId(_tmpBorrowId);
                    _result.setDueAt(_tmpDueAt);
                    _result.setRentDataId(_tmpRentDataId);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    _result.setEbookFormat(_tmpEbookFormat);
                    _result.setSize(_tmpSize);
                    _result.setSupportPagination(_tmpSupportPagination);
                    _result.setFileName(_tmpFileName);
                    _result.setName(_tmpName);
                    _result.setAuthor(_tmpAuthor);
                    _result.setBookId(_tmpBookId);
                    _result.setLanguage(_tmpLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    _result.setImgUrl(_tmpImgUrl);
                    _result.setIdentifier(_tmpIdentifier);
                    _result.setVersion(_tmpVersion);
                    _result.setCanTts(_tmpCanTts);
                    _result.setPublisherName(_tmpPublisherName);
                    _result.setPublisherId(_tmpPublisherId);
                    _result.setBibleVersion(_tmpBibleVersion);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // When no row matches, the caller receives null.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Returns the smallest bookId among imported books that have an empty email, or null if there
     * are none. The call is read-only and runs without a transaction.
     */
    @Override
    public Object loadAllBooks(Continuation<? super Integer> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, Integer>) (_connection) -> {
            // Example: imported rows with empty email and bookIds 7, -2 and 3 give -2. The
            // sourceType test is an exact, case-sensitive match, so 'Imported' is not counted.
            final String _sql = "\n        SELECT MIN(bookId) FROM Book\n        WHERE email = ''\n        AND sourceType = 'imported'\n    ";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final Integer _result;
                // MIN always yields one row, and that row holds NULL when nothing matches. The
                // isNull branch is what turns that case into a Java null.
                if (_stmt.step()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        // The long from SQLite is narrowed to int to match the Integer result
                        // type.
                        _tmp = (int) (_stmt.getLong(0));
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Runs the same query and mapping as deleteBook: the books for this email together with those
     * whose email is empty, in descending order of the later of lastRead and addedTime.
     */
    @Override
    public Object fetchBook(final String email, Continuation<? super List<Book>> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, List<Book>>) (_connection) -> {
            // Example: for email "u", rows whose email is 'u' or '' are returned, while rows for
            // any other email are left out.
            final String _sql = "SELECT * FROM Book where email = ? or email='' order by max(lastRead,addedTime) desc";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null email leaves only the empty-email rows in the result.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // No matches give an empty list, never null.
                final List<Book> _result = new ArrayList<>();
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    }
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setAddedTime(_stmt.getLong(_columnIndexOfAddedTime));
                    _item.setPurchaseTime(_stmt.getLong(_columnIndexOfPurchaseTime));
                    _item.setPercentage((int) (_stmt.getLong(_columnIndexOfPercentage)));
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    }
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    }
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    }
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    }
                    _item.setProgression(_tmpProgression);
                    _item.setReadLocationStatus((int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0);
                    _item.setCopiedCharCount((int) (_stmt.getLong(_columnIndexOfCopiedCharCount)));
                    _item.setLastRead(_stmt.getLong(_columnIndexOfLastRead));
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    }
                    _item.setGroupName(_tmpGroupName);
                    _item.setGroupNameTime(_stmt.getLong(_columnIndexOfGroupNameTime));
                    _item.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    _item.setPreviewBookId((int) (_stmt.getLong(_columnIndexOfPreviewBookId)));
                    _item.setRentId((int) (_stmt.getLong(_columnIndexOfRentId)));
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    }
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    }
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    }
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    }
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) {
                        _tmpBorrowId = null;
                    } else {
                        _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    }
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) {
                        _tmpDueAt = null;
                    } else {
                        _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    }
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) {
                        _tmpRentDataId = null;
                    } else {
                        _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    }
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) {
                        _tmpImgUrlFull = null;
                    } else {
                        _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    }
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    }
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.getText(_columnIndexOfSize);
                    }
                    _item.setSize(_tmpSize);
                    _item.setSupportPagination((int) (_stmt.getLong(_columnIndexOfSupportPagination)));
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    }
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    }
                    _item.setAuthor(_tmpAuthor);
                    _item.setBookId((int) (_stmt.getLong(_columnIndexOfBookId)));
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    }
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    }
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    }
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    }
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    }
                    _item.setVersion(_tmpVersion);
                    _item.setCanTts((int) (_stmt.getLong(_columnIndexOfCanTts)));
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    }
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) {
                        _tmpPublisherId = null;
                    } else {
                        _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    }
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) {
                        _tmpBibleVersion = null;
                    } else {
                        _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    }
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) {
                        _tmpWordCount = null;
                    } else {
                        _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    }
                    _item.setWordCount(_tmpWordCount);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Reports whether any UserDataWarn row holds this email: true for one or more rows, false for
     * none.
     */
    @Override
    public Object fetchUserData(final String email, Continuation<? super Boolean> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, Boolean>) (_connection) -> {
            // Here too an aggregate count always returns one row, so a normal run ends in true or
            // false rather than null.
            final String _sql = "SELECT count(*) FROM UserDataWarn where email = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null email binds NULL, which never matches, so the answer is false.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                final Boolean _result;
                if (_stmt.step()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = (int) (_stmt.getLong(0));
                    }
                    // The count maps to a Boolean. Example: a count of 1 gives true and a count of
                    // 0 gives false; null only comes through if the count itself read as NULL.
                    if (_tmp == null) {
                        _result = null;
                    } else {
                        _result = _tmp != 0;
                    }
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Writes the warning row with INSERT OR REPLACE and returns the rowid of the row written. It
     * runs as a write inside a transaction.
     */
    @Override
    public Object saveUserDataWarning(UserDataWarn userDataWarn,
                                      Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Long>) (_connection) -> {
            // After this insert, fetchUserData with the same non-null email returns true.
            return __upsertAdapterOfUserDataWarn.insertAndReturnId(_connection, userDataWarn);
        }, continuation);
    }

    /**
     * Despite its name, this only reads. It returns the first Book whose isbn column equals the
     * given text, or null when there is none.
     */
    @Override
    public Object removeBook(final String isbn, Continuation<? super Book> continuation) {
        return DBUtil.performSuspending(__db, true, false, (Function1<SQLiteConnection, Book>) (_connection) -> {
            // The match is exact and case-sensitive, and no email filter is applied, so a book
            // stored under any account can be returned.
            final String _sql = "SELECT * FROM Book where isbn = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null isbn binds NULL, which matches no row, so the result is null.
                if (isbn == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, isbn);
                }
                int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                Book _result;
                // Only the first row is read; other rows with the same isbn are ignored.
                if (_stmt.step()) {
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    }
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    }
                    long _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    long _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    int _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    }
                    String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    }
                    String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    }
                    String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    }
                    boolean _tmpReadLocationStatus = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0;
                    int _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    long _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    }
                    long _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    boolean _tmpDoneStatus = (int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0;
                    int _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    int _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    }
                    Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    }
                    Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    }
                    String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    }
                    Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) {
                        _tmpBorrowId = null;
                    } else {
                        _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    }
                    String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) {
                        _tmpDueAt = null;
                    } else {
                        _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    }
                    Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) {
                        _tmpRentDataId = null;
                    } else {
                        _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    }
                    String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) {
                        _tmpImgUrlFull = null;
                    } else {
                        _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    }
                    String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    }
                    String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.getText(_columnIndexOfSize);
                    }
                    int _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    }
                    String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName);
                    }
                    String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    }
                    int _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    }
                    String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    }
                    String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    }
                    String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    }
                    String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    }
                    int _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    }
                    Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) {
                        _tmpPublisherId = null;
                    } else {
                        _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    }
                    Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) {
                        _tmpBibleVersion = null;
                    } else {
                        _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    }
                    String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) {
                        _tmpWordCount = null;
                    } else {
                        _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    }
                    _result = new Book();
                    _result.setLocalFileName(_tmpLocalFileName);
                    _result.setEmail(_tmpEmail);
                    _result.setAddedTime(_tmpAddedTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    _result.setPercentage(_tmpPercentage);
                    _result.setFieldOne(_tmpFieldOne);
                    _result.setFieldTwo(_tmpFieldTwo);
                    _result.setBookInfo(_tmpBookInfo);
                    _result.setProgression(_tmpProgression);
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    _result.setLastRead(_tmpLastRead);
                    _result.setGroupName(_tmpGroupName);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    _result.setDoneStatus(_tmpDoneStatus);
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    _result.setRentId(_tmpRentId);
                    _result.setSourceType(_tmpSourceType);
                    _result.setLibraryId(_tmpLibraryId);
                    _result.setLibBookId(_tmpLibBookId);
                    _result.setLibraryKey(_tmpLibraryKey);
                    _result.setBorrowId(_tmpBorrowId);
                    _result.setDueAt(_tmpDueAt);
                    _result.setRentDataId(_tmpRentDataId);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    _result.setEbookFormat(_tmpEbookFormat);
                    _result.setSize(_tmpSize);
                    _result.setSupportPagination(_tmpSupportPagination);
                    _result.setFileName(_tmpFileName);
                    _result.setName(_tmpName);
                    _result.setAuthor(_tmpAuthor);
                    _result.setBookId(_tmpBookId);
                    _result.setLanguage(_tmpLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    _result.setImgUrl(_tmpImgUrl);
                    _result.setIdentifier(_tmpIdentifier);
                    _result.setVersion(_tmpVersion);
                    _result.setCanTts(_tmpCanTts);
                    _result.setPublisherName(_tmpPublisherName);
                    _result.setPublisherId(_tmpPublisherId);
                    _result.setBibleVersion(_tmpBibleVersion);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // When no row matches, the caller receives null.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Saves a reading position for one local file. It stores the progression text and the
     * timestamp in lastRead and resets readLocationStatus to 0, all inside a write transaction.
     */
    @Override
    public Object saveProgressLocal(final String localFileName, final String progressionJson,
                                    final long timestamp, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            // Every row with this localFileName is updated, whichever email owns it. Writes to
            // Book do not re-trigger the Highlight flows in this class.
            final String _sql = "update Book set progression = ?,lastRead = ?, readLocationStatus = 0 where localFileName=?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null progressionJson stores NULL, which clears any earlier position saved for
                // that file.
                if (progressionJson == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, progressionJson);
                }
                _argIndex = 2;
                // The timestamp goes straight into lastRead, and the book lists sort on the larger
                // of lastRead and addedTime. Example: saving with 900 moves a book whose addedTime
                // is 100 ahead of one whose key is 500.
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 3;
                // A null localFileName matches no row, so nothing changes.
                if (localFileName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, localFileName);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Despite its name, this updates reading progress for every copy of a book under one email.
     * All copies receive the progression, but only the copy whose localFileName equals placeHref
     * gets the new lastRead and a readLocationStatus of 0.
     */
    @Override
    public Object sendBookByEmail(final String email, final int bookId,
                                  final String placeHref, final String progressionJson,
                                  final long timestamp, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Unit>) (_connection) -> {
            // Example: two rows share email 'u' and bookId 5, with local files A and B. With
            // placeHref A, both rows get the new progression, A's lastRead becomes the timestamp
            // and its status 0, and B keeps its own lastRead and status.
            final String _sql = "\n        UPDATE Book\n        SET progression = ?,\n            -- \u540c\u4e00\u672c\u4e66\u7684\u4e0d\u540c\u6765\u6e90\u5171\u4eab\u9605\u8bfb\u4f4d\u7f6e\uff0c\u4f46\u201c\u6700\u8fd1\u9605\u8bfb\u201d\u53ea\u5c5e\u4e8e\u5b9e\u9645\u6253\u5f00\u7684\u526f\u672c\u3002\n            lastRead = CASE\n                WHEN localFileName = ? THEN ?\n                ELSE lastRead\n            END,\n            readLocationStatus = CASE\n                WHEN localFileName = ? THEN 0\n                ELSE readLocationStatus\n            END\n        WHERE email = ?\n        AND bookId = ?\n    ";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Six placeholders are filled in SQL order: progression, placeHref, timestamp,
                // placeHref again, email and bookId.
                int _argIndex = 1;
                if (progressionJson == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, progressionJson);
                }
                _argIndex = 2;
                // placeHref fills two placeholders, 2 and 4, because both CASE expressions test
                // the same localFileName. Binding only one of them would leave the other NULL.
                if (placeHref == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, placeHref);
                }
                _argIndex = 3;
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 4;
                // If placeHref is null, `localFileName = NULL` is never true, so lastRead and
                // readLocationStatus keep their values on every row and only the progression
                // changes.
                if (placeHref == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, placeHref);
                }
                _argIndex = 5;
                // A null email matches no row, so nothing at all is updated.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 6;
                // bookId is an int widened to long for binding. Together with email it picks the
                // set of rows the update covers.
                _stmt.bindLong(_argIndex, bookId);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Despite its name, this writes a Book with the REPLACE adapter and returns its rowid. Any
     * stored row that conflicts with it on a unique key is replaced in full.
     */
    @Override
    public Object deleteLocalBook(Book book, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(__db, false, true, (Function1<SQLiteConnection, Long>) (_connection) -> {
            // Because every column is written, the progress fields on the existing row are
            // overwritten with whatever the Book passed in holds, including nulls and zeros.
            return __upsertAdapterOfBook_1.insertAndReturnId(_connection, book);
        }, continuation);
    }
}
