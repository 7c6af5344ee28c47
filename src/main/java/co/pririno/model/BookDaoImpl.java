/*
 * Maps the Book table of a Room database to Book objects and back, covering inserts, deletes,
 * single-field updates and filtered reads. The constructor builds an insert adapter and a delete
 * adapter; each holds SQL text and binds a Book by placeholder position, while every other method
 * prepares its own SQL per call. The methods that run SQL hand a lambda to DBUtil together with
 * the shared database. Reads ask for a read-only connection, and writes ask for a writable one
 * inside a transaction; suspending methods pass the caller's Continuation, while blocking ones
 * return on the calling thread. Readers look up column positions by name, then copy all 42 columns
 * into a new Book, turning SQL NULL into Java null and stored 1/0 values back into booleans.
 * Methods that take a list of file names build their IN clause at call time, with one placeholder
 * per element.
 */
package co.pririno.model;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Holds only the database and two adapters, all built once in the constructor. Each method
 * prepares its statements per call and closes them in a finally block, so no statement outlives
 * the call that created it.
 */
public final class BookDaoImpl implements BookDao {
    /**
     * Passed to every DBUtil call. DBUtil supplies the connection the lambda runs on, so no method
     * here opens or closes connections itself.
     */
    private final RoomDatabase database;
    /**
     * Shared by insertBook, insertAll and insertReturnId. Its SQL column list and its 42
     * positional binds must stay in the same order, or values land in the wrong columns.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Used only by updateBook, which runs this adapter's DELETE keyed on localFileName.
     */
    private final EntityDeleteOrUpdateAdapter deletionAdapter;

    /**
     * Stores the database and builds both adapters. The adapters only describe SQL text and how to
     * bind a Book, so building them does not touch the database.
     */
    public BookDaoImpl(RoomDatabase database) {
        this.database = database;
        // createQuery supplies the statement text, and bind fills it for each entity passed to
        // insert or insertAndReturnId.
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE removes a row that clashes on a unique or primary key and
                // writes the new values, so inserting a Book that already exists overwrites every
                // stored column with what the object holds, including progress, group and flag
                // fields. The order of this column list defines placeholder positions 1 to 42 used
                // by bindBook.
                return "INSERT OR REPLACE INTO `Book` (`localFileName`,`email`,`addedTime`,`purchaseTime`,`percentage`,`fieldOne`,`fieldTwo`,`bookInfo`,`progression`,`readLocationStatus`,`copiedCharCount`,`lastRead`,`groupName`,`groupNameTime`,`doneStatus`,`previewBookId`,`rentId`,`sourceType`,`libraryId`,`libBookId`,`libraryKey`,`borrowId`,`dueAt`,`rentDataId`,`imgUrlFull`,`ebookFormat`,`size`,`supportPagination`,`fileName`,`name`,`author`,`bookId`,`language`,`bookLanguage`,`imgUrl`,`isbn`,`version`,`canTts`,`publisherName`,`publisherId`,`bibleVersion`,`wordCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // Entities arrive as Object. Anything other than a Book fails here with
                // ClassCastException before any value is bound.
                bindBook(statement, (Book) entity);
            }

            // Fills all 42 placeholders from the Book's getters. Reference-typed values go through
            // a null check and bindNull, while primitive ones go straight to bindLong. Position n
            // must match the nth column of createQuery, so adding a column means changing the
            // column list and this method together.
            protected void bindBook(SQLiteStatement statement, Book value) {
                // Position 1, localFileName, is the value the deletion adapter, findBook,
                // updateCover and the list-based updates match on.
                if (value.getLocalFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.getLocalFileName());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.getEmail());
                }
                // addedTime and purchaseTime come from primitive getters, so they are always
                // stored as numbers and never as NULL.
                statement.bindLong(3, value.getAddedTime());
                statement.bindLong(4, value.getPurchaseTime());
                // percentage is bound as a 64-bit value but read back with an int cast, so it
                // round-trips unchanged only while it fits in an int.
                statement.bindLong(5, value.getPercentage());
                if (value.getFieldOne() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, value.getFieldOne());
                }
                if (value.getFieldTwo() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, value.getFieldTwo());
                }
                if (value.getBookInfo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, value.getBookInfo());
                }
                if (value.getProgression() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, value.getProgression());
                }
                // Booleans are stored as 1 or 0. Every reader turns the stored number back into
                // true for any nonzero value.
                statement.bindLong(10, value.getReadLocationStatus() ? 1L : 0L);
                statement.bindLong(11, value.getCopiedCharCount());
                statement.bindLong(12, value.getLastRead());
                if (value.getGroupName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, value.getGroupName());
                }
                statement.bindLong(14, value.getGroupNameTime());
                statement.bindLong(15, value.getDoneStatus() ? 1L : 0L);
                // previewBookId and rentId are primitives, so these columns never receive NULL
                // from this adapter. findBookById looks rows up by previewBookId.
                statement.bindLong(16, value.getPreviewBookId());
                statement.bindLong(17, value.getRentId());
                if (value.getSourceType() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, value.getSourceType());
                }
                // libraryId, libBookId, borrowId, rentDataId, publisherId and bibleVersion come
                // from boxed getters, and a null object becomes SQL NULL. listRecent only returns
                // rows where libraryId and libBookId are both non-NULL.
                if (value.getLibraryId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, value.getLibraryId());
                }
                if (value.getLibBookId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, value.getLibBookId());
                }
                if (value.getLibraryKey() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, value.getLibraryKey());
                }
                if (value.getBorrowId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.getBorrowId());
                }
                // dueAt is stored as text rather than as a number, so any SQL comparison on it
                // would compare strings.
                if (value.getDueAt() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, value.getDueAt());
                }
                if (value.getRentDataId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getRentDataId());
                }
                if (value.getImgUrlFull() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, value.getImgUrlFull());
                }
                if (value.getEbookFormat() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, value.getEbookFormat());
                }
                // size is text. updatePublisher and updateChapter both write into this same
                // column.
                if (value.getSize() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, value.getSize());
                }
                statement.bindLong(28, value.getSupportPagination());
                if (value.getFileName() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, value.getFileName());
                }
                if (value.getName() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, value.getName());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, value.getAuthor());
                }
                // bookId is a primitive. getAllBooks and listAllIds skip rows whose bookId is 0 or
                // negative.
                statement.bindLong(32, value.getBookId());
                if (value.getLanguage() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindText(33, value.getLanguage());
                }
                if (value.getBookLanguage() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindText(34, value.getBookLanguage());
                }
                if (value.getImgUrl() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindText(35, value.getImgUrl());
                }
                // The identifier getter fills the column named isbn, and every reader maps isbn
                // back through setIdentifier.
                if (value.getIdentifier() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindText(36, value.getIdentifier());
                }
                if (value.getVersion() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindText(37, value.getVersion());
                }
                // canTts is bound as a plain integer, not through the 1/0 boolean conversion, and
                // it is read back with an int cast.
                statement.bindLong(38, value.getCanTts());
                if (value.getPublisherName() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindText(39, value.getPublisherName());
                }
                if (value.getPublisherId() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, value.getPublisherId());
                }
                if (value.getBibleVersion() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, value.getBibleVersion());
                }
                // wordCount is a text column, so it is stored and returned exactly as given, with
                // no numeric conversion.
                if (value.getWordCount() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindText(42, value.getWordCount());
                }
            }
        };
        // Only the row's localFileName is bound here, so two Book objects with the same
        // localFileName delete the same row whatever their other fields hold.
        this.deletionAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected String createQuery() {
                // A null localFileName binds NULL, and NULL = NULL is not true in SQL, so such a
                // Book deletes nothing.
                return "DELETE FROM `Book` WHERE `localFileName` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // Same cast rule as the insert adapter: a non-Book entity throws before the
                // statement runs.
                bindBook(statement, (Book) entity);
            }

            // Binds the single placeholder of the DELETE.
            protected void bindBook(SQLiteStatement statement, Book value) {
                if (value.getLocalFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.getLocalFileName());
                }
            }
        };
    }

    /**
     * Suspending insert that completes with the row id SQLite reports for the inserted row.
     */
    @Override
    public Object insertBook(final Book book,
                             final Continuation continuation) {
        // The second and third arguments ask for a writable connection inside a transaction. The
        // lambda's Long result is the value the coroutine resumes with.
        return DBUtil.performSuspending(database, false, true, (Function1<SQLiteConnection, Long>) _connection -> {
            // insertAndReturnId prepares the adapter's SQL, binds this one book, steps the
            // statement and reads back the last inserted row id.
            final long _result = insertionAdapter.insertAndReturnId(_connection, book);
            return _result;
        }, continuation);
    }

    /**
     * Inserts every element of the raw list in one call. Each element reaches the adapter's cast,
     * so the list must hold only Book objects.
     */
    @Override
    public Object insertAll(final List books, final Continuation continuation) {
        // All rows are written inside one transaction, so an exception part-way through, such as a
        // non-Book element, rolls back the rows already written in this call.
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            insertionAdapter.insert(_connection, books);
            // Returns Kotlin's Unit so the suspending call completes without a value.
            return Unit.INSTANCE;
        }, continuation);
    }

    // Deletes the row whose localFileName matches the given book.
    @Override
    public void updateBook(final Book book) {
        // Blocking write on the calling thread, run inside a transaction.
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            // handle binds the book's localFileName and runs the DELETE. The count of removed rows
            // is dropped, and the lambda returns null because the method is void.
            deletionAdapter.handle(_connection, book);
            return null;
        });
    }

    // Only applies when the stored group time is older than the new one.
    @Override
    public Object updateGroupName(final String email, final int bookId,
                                  final String groupName, final long groupNameTime,
                                  final Continuation continuation) {
        // The row changes only if its stored groupNameTime is strictly smaller than the new one,
        // and doneStatus is cleared to 0 in the same statement. Example: with a stored time of
        // 100, a call with 150 updates the row, while a call with 100 or 90 leaves it untouched.
        final String _sql = "\n" +
                "        UPDATE Book\n" +
                "        SET groupName = ?,\n" +
                "            groupNameTime = ?,\n" +
                "            doneStatus = 0\n" +
                "        WHERE email = ?\n" +
                "        AND bookId = ?\n" +
                "        AND groupNameTime < ?\n" +
                "    ";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Placeholders are filled by position: 1 is groupName, 2 is the new time, 3 is
                // email, 4 is bookId, and 5 is the same time again for the guard.
                int _argIndex = 1;
                // A null groupName binds NULL and clears the group on the matched row.
                if (groupName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, groupName);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, groupNameTime);
                _argIndex = 3;
                // A null email binds NULL, which never equals a stored email, so the update then
                // touches no row.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 4;
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 5;
                // groupNameTime is bound a second time because the SQL uses separate placeholders
                // for the SET value and the guard.
                _stmt.bindLong(_argIndex, groupNameTime);
                _stmt.step();
                // Returns how many rows the UPDATE changed. 0 means no matching book, or a stored
                // time that was not older than the new one.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                // Closing in finally releases the statement even when a bind or step throws.
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object removeBookmark(final int bookId, final String email,
                                 final Continuation continuation) {
        // Reads rather than writes: selects books with this bookId that belong to the given email
        // or to no account (empty email). The parentheses keep the OR from escaping the bookId
        // condition.
        final String _sql = "\n" +
                "        SELECT * FROM Book\n" +
                "        WHERE bookId = ?\n" +
                "        AND (email = ? OR email = '')\n" +
                "    ";
        // Read-only connection, no transaction.
        return DBUtil.performSuspending(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // bookId is bound first, then email, in the order the placeholders appear in the
                // SQL.
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 2;
                // With a null email, only rows whose email is the empty string can match.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                // Column positions are looked up by name once, before stepping. A missing column
                // throws here rather than part-way through building a Book.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                // The isbn column feeds the Book's identifier property.
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                final Book _result;
                // Only the first row is read, even when several match. Without ORDER BY, the SQL
                // does not fix which of several rows comes first.
                if (_stmt.step()) {
                    _result = new Book();
                    final String _tmpLocalFileName;
                    // Text columns go through isNull first, so a SQL NULL becomes a Java null
                    // rather than a string.
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _result.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _result.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    // Primitive long columns are read directly. A NULL stored there would come
                    // back as 0, since there is no isNull check.
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _result.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    // Integer columns are read as long and then narrowed. A stored value beyond
                    // int range wraps; for example, 4294967297 becomes 1.
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _result.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _result.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _result.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _result.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _result.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    // The flag is read as a number, and any nonzero value, such as 1 or 2, becomes
                    // true.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _result.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _result.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _result.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _result.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _result.setSourceType(_tmpSourceType);
                    // Nullable numeric columns check isNull first, so NULL maps to a null Long
                    // rather than 0.
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _result.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _result.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _result.setLibraryKey(_tmpLibraryKey);
                    // Nullable int columns are narrowed after the null check, giving a boxed
                    // Integer or null.
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _result.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _result.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _result.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _result.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _result.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _result.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _result.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _result.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _result.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _result.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _result.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _result.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _result.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _result.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _result.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _result.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _result.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // When no row matches the result is null, so callers must handle a missing
                    // book.
                    _result = null;
                }
                return _result;
            } finally {
                // The statement is closed whether or not mapping throws.
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Writes the size argument into the size column of the book matching both bookId and email,
     * then completes with the changed-row count. No publisher column is touched.
     */
    @Override
    public Object updatePublisher(final int bookId, final String email,
                                  final String size, final Continuation continuation) {
        // Email must match exactly here, so rows stored with an empty email are not updated,
        // unlike the lookups that also accept email ''.
        final String _sql = "\n" +
                "        UPDATE Book\n" +
                "        SET size = ?\n" +
                "        WHERE bookId = ?\n" +
                "        AND email = ?\n" +
                "    ";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null size binds NULL and clears the column.
                if (size == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, size);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 3;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _stmt.step();
                // Number of rows updated; 0 when nothing matched.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Saves a reading position only if it is newer than the stored one. It also resets
     * readLocationStatus to 0, which makes the row eligible again for listRecent and listAllIds.
     */
    @Override
    public Object saveReadTime(final String email, final int bookId,
                               final String progression, final long lastRead,
                               final Continuation continuation) {
        // Example: with a stored lastRead of 1000, a call with 1200 writes the progression and
        // 1200, while a call with 900 or 1000 changes nothing, because the guard is a strict
        // less-than.
        final String _sql = "\n" +
                "        UPDATE Book\n" +
                "        SET progression = ?,\n" +
                "            lastRead = ?,\n" +
                "            readLocationStatus = 0\n" +
                "        WHERE email = ?\n" +
                "        AND bookId = ?\n" +
                "        AND lastRead < ?\n" +
                "    ";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null progression is stored as NULL when the guard passes.
                if (progression == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, progression);
                }
                _argIndex = 2;
                // lastRead fills both the SET value (position 2) and the guard (position 5).
                _stmt.bindLong(_argIndex, lastRead);
                _argIndex = 3;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 4;
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 5;
                _stmt.bindLong(_argIndex, lastRead);
                _stmt.step();
                // Returns 0 when the position was stale or no row matched, and 1 or more when the
                // update applied.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Gives a book a new localFileName in the row matching bookId, email and sourceType.
     * localFileName is the value findBook, the deletion adapter and the list updates match on, so
     * later lookups must use the new name.
     */
    @Override
    public Object updateCover(final int bookId, final String email,
                              final String oldFileName, final String newFileName,
                              final Continuation continuation) {
        final String _sql = "\n" +
                "        UPDATE Book\n" +
                "        SET localFileName = ?\n" +
                "        WHERE bookId = ?\n" +
                "        AND email = ?\n" +
                "        AND sourceType = ?\n" +
                "    ";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Position 1 is the new localFileName, 2 is bookId and 3 is email.
                int _argIndex = 1;
                if (newFileName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, newFileName);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 3;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 4;
                // The fourth placeholder is compared against sourceType, and it receives
                // oldFileName.
                if (oldFileName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, oldFileName);
                }
                _stmt.step();
                // Completes with the number of rows whose localFileName changed.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Completes with a single Book, the first row owned by this email with the given borrowId, or
     * with null when none matches.
     */
    @Override
    public Object loadChapterCount(final String email, final int borrowId,
                                   final Continuation continuation) {
        // Email must match exactly, so rows with an empty email are not considered here.
        final String _sql = "\n" +
                "        SELECT * FROM Book\n" +
                "        WHERE email = ?\n" +
                "        AND borrowId = ?\n" +
                "    ";
        return DBUtil.performSuspending(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 2;
                // borrowId is compared as an integer. Rows whose borrowId is NULL never match.
                _stmt.bindLong(_argIndex, borrowId);
                // Same by-name column lookup as the other readers. The mapping below expects
                // SELECT * to return all 42 columns.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                // As elsewhere, the isbn column is read into the identifier property.
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                final Book _result;
                // Reads at most one row; further rows with the same email and borrowId are
                // ignored.
                if (_stmt.step()) {
                    _result = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _result.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _result.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _result.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _result.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _result.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _result.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _result.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _result.setProgression(_tmpProgression);
                    // readLocationStatus is turned back into a boolean with the nonzero-is-true
                    // rule.
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _result.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _result.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _result.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _result.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _result.setSourceType(_tmpSourceType);
                    // libraryId may be NULL for a row found by borrowId alone, so it is read as a
                    // nullable Long.
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _result.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _result.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _result.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _result.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _result.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _result.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _result.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _result.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _result.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _result.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _result.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _result.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _result.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _result.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _result.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _result.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _result.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _result.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _result.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _result.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // Null when nothing matched.
                    _result = null;
                }
                return _result;
            } finally {
                // Statement released in every case, including when a column lookup throws.
                _stmt.close();
            }
        }, continuation);
    }

    // Marks the reading location of the book as synced.
    @Override
    public void deleteById(final int bookId) {
        // Touches every row with this bookId across all accounts, since email is not part of the
        // WHERE. Rows set to 1 drop out of listAllIds, which only returns rows where the flag is
        // 0.
        final String _sql = "UPDATE Book SET readLocationStatus=1 WHERE bookId = ?";
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bookId);
                // Stepping runs the UPDATE; the change count is not read, and the method returns
                // nothing.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Same flag update as deleteById, but keyed on the library pair. Rows where either column is
     * NULL never match, because NULL = ? is not true.
     */
    @Override
    public void markReadLocationStatus(final long libraryId, final long libBookId) {
        // Afterwards the matched rows no longer appear in listRecent, which selects
        // readLocationStatus=0.
        final String _sql = "UPDATE Book SET readLocationStatus=1 WHERE libraryId = ? AND libBookId = ?";
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, libraryId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, libBookId);
                // The count of changed rows is not read; the lambda returns null for this void
                // method.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Blocking read of up to 30 books that are not marked done and have a positive bookId.
     */
    @Override
    public List getAllBooks() {
        // There is no ORDER BY, so when more than 30 rows qualify, which 30 come back is not
        // fixed. markFinished sets doneStatus to 1 and so removes a book from this list, while
        // updateGroupName, insertBatch, deleteBooks and saveBookState set it back to 0.
        final String _sql = "SELECT * FROM Book where doneStatus=0 and bookId>0 LIMIT 30";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are resolved once for the whole result and reused for every
                // row.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                // The isbn column fills the identifier property of each Book.
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Starts empty, so a query with no rows returns an empty list, never null.
                final List _result = new ArrayList();
                // One Book is built per row; the loop ends when step reports no more rows.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    // Every row here passed doneStatus=0, so this flag reads false for each
                    // returned Book.
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Each fully built Book is appended in the order the rows arrive.
                    _result.add(_item);
                }
                // At most 30 elements, because of the LIMIT.
                return _result;
            } finally {
                // The statement is closed before the list is returned to the caller.
                _stmt.close();
            }
        });
    }

    /**
     * Sets doneStatus to 1 for every row with this bookId in any account, which removes those rows
     * from getAllBooks.
     */
    @Override
    public void markFinished(final int bookId) {
        final String _sql = "UPDATE Book SET doneStatus=1 WHERE bookId = ?";
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bookId);
                // The count of changed rows is not read.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Lists borrowed books for one account, optionally narrowed to one library, with the most
     * recently active first.
     */
    @Override
    public Object findByKey(final String email, final Long libraryId,
                            final Continuation continuation) {
        // sourceType must equal borrowed exactly. The clause ? IS NULL OR libraryId = ? lets a
        // null libraryId argument mean any library. Ordering uses the larger of lastRead and
        // addedTime: a book added at 500 and never read (lastRead 0) sorts by 500, while one read
        // at 900 sorts by 900 and comes first.
        final String _sql = "\n" +
                "        SELECT * FROM Book\n" +
                "        WHERE email = ?\n" +
                "        AND sourceType = 'borrowed'\n" +
                "        AND (? IS NULL OR libraryId = ?)\n" +
                "        ORDER BY max(lastRead, addedTime) DESC\n" +
                "    ";
        return DBUtil.performSuspending(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Email must match exactly; empty-email rows are not included here.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 2;
                // libraryId fills both placeholders 2 and 3. They must carry the same value for
                // the optional filter to work.
                if (libraryId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, libraryId);
                }
                _argIndex = 3;
                if (libraryId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, libraryId);
                }
                // Column positions are looked up once, after binding and before the first step.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Stays empty when the account has no borrowed books.
                final List _result = new ArrayList();
                // Rows arrive already sorted by the ORDER BY, so the list keeps the newest
                // activity first.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    // The WHERE clause fixes sourceType, so each returned Book carries the value
                    // borrowed.
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    // When a libraryId argument was given, each returned row's libraryId equals
                    // it.
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in sorted order.
                    _result.add(_item);
                }
                // Completes the coroutine with the list, possibly empty, never null.
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Writes the chapterId argument into the size column of the row matching borrowId and email,
     * then completes with the changed-row count.
     */
    @Override
    public Object updateChapter(final int borrowId, final String email,
                                final String chapterId, final Continuation continuation) {
        // The same size column is also written by updatePublisher, keyed on bookId instead of
        // borrowId.
        final String _sql = "\n" +
                "        UPDATE Book\n" +
                "        SET size = ?\n" +
                "        WHERE borrowId = ?\n" +
                "        AND email = ?\n" +
                "    ";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null chapterId clears the size column on the matched row.
                if (chapterId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, chapterId);
                }
                _argIndex = 2;
                // Bound as a long. Rows with a NULL borrowId never match.
                _stmt.bindLong(_argIndex, borrowId);
                _argIndex = 3;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _stmt.step();
                // Returns 0 when no row had this borrowId and email.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Blocking search by substring of name or author among books of this account or with an empty
     * email, with the most recently active first.
     */
    @Override
    public List queryBooks(final String email, final String keyword) {
        // The keyword is wrapped as '%' || ? || '%', so it matches anywhere in the name or author,
        // and SQLite's LIKE ignores case for ASCII letters by default. A null keyword makes the
        // pattern NULL, so nothing matches. An empty keyword gives '%%', which matches every row
        // whose name or author is non-NULL. Any % or _ inside the keyword acts as a wildcard.
        final String _sql = "SELECT * FROM Book where (email = ? or email='') and (name like '%' || ? || '%' or author like '%' || ? || '%' ) order by max(lastRead,addedTime) desc";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null email leaves only the empty-email rows eligible.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 2;
                // The same keyword is bound to positions 2 and 3, once for name and once for
                // author.
                if (keyword == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, keyword);
                }
                _argIndex = 3;
                if (keyword == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, keyword);
                }
                // Column positions are looked up by name once for the whole result.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when nothing matches the search.
                final List _result = new ArrayList();
                // Rows arrive ordered by the larger of lastRead and addedTime, descending.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    // The name column that was searched is copied back unchanged, with its
                    // original case.
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Each match is appended in sorted order.
                    _result.add(_item);
                }
                // There is no LIMIT, so every matching book is returned.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Up to 30 borrowed books whose reading-location flag is still 0 and that have both library
     * ids set. markReadLocationStatus sets the flag for a library pair and so removes the matching
     * rows from later results.
     */
    @Override
    public List listRecent() {
        // No account filter and no ordering, so rows from any account can appear, and which 30
        // come back is not fixed when more qualify.
        final String _sql = "SELECT * FROM Book where readLocationStatus=0 and sourceType='borrowed' and libraryId IS NOT NULL and libBookId IS NOT NULL LIMIT 30";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Positions are looked up once for the whole result.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when no row qualifies.
                final List _result = new ArrayList();
                // One Book per qualifying row, up to the LIMIT of 30.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    // The WHERE clause requires 0, so this flag reads false for each returned
                    // Book.
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    // The WHERE clause guarantees non-NULL values, so libraryId and libBookId are
                    // never null in this result.
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in the order SQLite returns the rows.
                    _result.add(_item);
                }
                // At most 30 elements.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Sets the publisher name and id on every row with this bookId, across all accounts.
     */
    @Override
    public void updatePublisherInfo(final int bookId, final int publisherId,
                                    final String publisherName) {
        final String _sql = "update Book set publisherName=? , publisherId=? where bookId=?";
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null publisherName clears the column.
                if (publisherName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, publisherName);
                }
                _argIndex = 2;
                // publisherId arrives as a primitive int, so it is never bound as NULL here, even
                // though the column accepts NULL.
                _stmt.bindLong(_argIndex, publisherId);
                _argIndex = 3;
                // bookId is the only filter; there is no email condition.
                _stmt.bindLong(_argIndex, bookId);
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Completes with books of this account, or with an empty email, whose sourceType is one of
     * four fixed values, with the most recently active first.
     */
    @Override
    public Object loadBookInfo(final String email,
                               final Continuation continuation) {
        // Rows whose sourceType is NULL or any other value, such as borrowed or rent_to_buy, are
        // left out. findByKey and loadRentToBuyBooks return those two kinds.
        final String _sql = "\n" +
                "        SELECT * FROM Book\n" +
                "        WHERE (email = ? OR email = '')\n" +
                "        AND sourceType IN ('purchased', 'preview', 'imported', 'builtin')\n" +
                "        ORDER BY max(lastRead, addedTime) DESC\n" +
                "    ";
        return DBUtil.performSuspending(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null email leaves only the empty-email rows eligible.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                // Positions are resolved once before stepping.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when the account has no books of these source types.
                final List _result = new ArrayList();
                // Rows arrive newest first, ordered by the larger of lastRead and addedTime.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    // Each returned row carries one of the four source types named in the query.
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in sorted order.
                    _result.add(_item);
                }
                // There is no LIMIT, so the whole matching set is returned.
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Completes with rent_to_buy books for one account, with the most recently active first.
     */
    @Override
    public Object loadRentToBuyBooks(final String email,
                                     final Continuation continuation) {
        // Email must match exactly, unlike loadBookInfo, which also accepts empty-email rows.
        final String _sql = "\n" +
                "        SELECT * FROM Book\n" +
                "        WHERE email = ?\n" +
                "        AND sourceType = 'rent_to_buy'\n" +
                "        ORDER BY max(lastRead, addedTime) DESC\n" +
                "    ";
        return DBUtil.performSuspending(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null email matches no row, because the query has no empty-email fallback.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                // Positions are looked up once before stepping.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when the account has no such books.
                final List _result = new ArrayList();
                // Rows arrive newest first by the larger of lastRead and addedTime.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    // The WHERE clause fixes sourceType, so each returned Book carries
                    // rent_to_buy.
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in sorted order.
                    _result.add(_item);
                }
                // Completes with the full list, possibly empty, never null.
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Blocking lookup by localFileName. The uri argument is compared exactly, with no
     * normalisation.
     */
    @Override
    public Book findBook(final String uri) {
        // Returns the first matching row, or null. A null uri binds NULL and finds nothing.
        final String _sql = "SELECT * FROM Book where localFileName = ?";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (uri == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, uri);
                }
                // Same by-name lookup; a missing column throws before any row is read.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                final Book _result;
                // Reads only the first row even if several share the same localFileName.
                if (_stmt.step()) {
                    _result = new Book();
                    // localFileName is read back through the same null check as every other text
                    // column.
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _result.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _result.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _result.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _result.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _result.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _result.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _result.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _result.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _result.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _result.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _result.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _result.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _result.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _result.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _result.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _result.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _result.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _result.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _result.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _result.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _result.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _result.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _result.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _result.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _result.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _result.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _result.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _result.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _result.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _result.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _result.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _result.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _result.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // No row with this localFileName gives null.
                    _result = null;
                }
                // The Book, or null, is returned directly on the calling thread.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Assigns a group to a set of books by file name rather than inserting rows. It sets groupName
     * and groupNameTime and clears doneStatus for rows of this account, or with an empty email,
     * whose localFileName is in the list.
     */
    @Override
    public Object insertBatch(final ArrayList files, final String email,
                              final String groupName, final long createTime,
                              final Continuation continuation) {
        // The SQL is built per call because the number of placeholders depends on the list size.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("update Book set groupName = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", groupNameTime = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", doneStatus=0 where (email=");
        _stringBuilder.append("?");
        _stringBuilder.append(" or email='') and localFileName in (");
        // Example: three files give localFileName in (?,?,?). The group goes to position 1, the
        // time to 2, the email to 3, and the files to 4, 5 and 6.
        final int _inputSize = files.size();
        // Appends one comma-separated ? per file, so the placeholder count always equals the list
        // size read here.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (groupName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, groupName);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, createTime);
                _argIndex = 3;
                // A null email leaves only the empty-email rows eligible.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 4;
                // Elements are bound in list order starting at position 4. Each must be a String
                // or null; anything else throws ClassCastException.
                for (Object _item : files) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindText(_argIndex, (String) _item);
                    }
                    _argIndex++;
                }
                // There is no time guard, unlike updateGroupName, so this overwrites the stored
                // groupNameTime even when the stored value is newer.
                _stmt.step();
                // Completes with Unit; the number of rows changed is not reported.
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Blocking form of insertBook: same adapter, same INSERT OR REPLACE, with the row id returned
     * directly on the calling thread.
     */
    @Override
    public long insertReturnId(final Book book) {
        return DBUtil.performBlocking(database, false, true, (_connection) -> insertionAdapter.insertAndReturnId(_connection, book));
    }

    /**
     * Delegates to the interface's DefaultImpls helper, passing this DAO so the helper can call
     * back into its methods.
     */
    @Override
    public void saveBookInfo(final BookInfo bookInfo) {
        BookDao.DefaultImpls.updatePublisherInfo(this, bookInfo);
    }

    /**
     * Returns whole Book objects, not only their ids.
     */
    @Override
    public List listAllIds() {
        // Up to 30 rows with readLocationStatus 0 and a positive bookId, in no fixed order.
        // deleteById sets the flag to 1 and so drops a book from later results, while saveReadTime
        // and saveChapterProgress set it back to 0.
        final String _sql = "SELECT * FROM Book where readLocationStatus=0 and bookId>0 LIMIT 30";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Positions are looked up once for the whole result.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when no row qualifies.
                final List _result = new ArrayList();
                // One Book per row, up to the LIMIT.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    // The WHERE clause requires 0, so this flag reads false for each returned
                    // Book.
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    // The WHERE clause requires bookId > 0, so every returned Book has a positive
                    // bookId.
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in the order SQLite returns the rows.
                    _result.add(_item);
                }
                // At most 30 elements.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    // Deletes the book with the given id for the given account.
    @Override
    public void updateStatus(final String email, final int bookId) {
        // Both bookId and email must match, so empty-email rows are not removed, and a null email
        // removes nothing.
        final String _sql = "delete from Book where bookId=? and email=?";
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bookId);
                _argIndex = 2;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                // The count of deleted rows is not read.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    // Deletes the book stored under the given local file name.
    @Override
    public Object findCover(final String localFileName,
                            final Continuation continuation) {
        // Keyed on localFileName, the same value the deletion adapter in updateBook matches on. A
        // null argument binds NULL and deletes nothing.
        final String _sql = "delete from Book where localFileName=?";
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (localFileName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, localFileName);
                }
                _stmt.step();
                // Completes with Unit; whether a row existed is not reported.
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Matches previewBookId, not the bookId column, and returns the first such row or null.
     */
    @Override
    public Book findBookById(final int bookId) {
        // Without ORDER BY, the first of several rows sharing a previewBookId is not fixed.
        final String _sql = "SELECT * FROM Book where previewBookId = ?";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bookId);
                // Positions are looked up before the first step.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                final Book _result;
                // Reads at most one row.
                if (_stmt.step()) {
                    _result = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _result.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _result.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _result.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _result.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _result.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _result.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _result.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _result.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _result.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _result.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _result.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _result.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _result.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _result.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _result.setDoneStatus(_tmpDoneStatus);
                    // The returned Book's previewBookId equals the argument.
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _result.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _result.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _result.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _result.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _result.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _result.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _result.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _result.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _result.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _result.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _result.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _result.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _result.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _result.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _result.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _result.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _result.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _result.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _result.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _result.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _result.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _result.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _result.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _result.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _result.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _result.setWordCount(_tmpWordCount);
                } else {
                    // Null when no row has this previewBookId.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * All books of the account plus the empty-email rows, with no category condition in the SQL,
     * ordered newest activity first.
     */
    @Override
    public List queryByCategory(final String email) {
        // With no other conditions, the two OR terms need no parentheses. A null email leaves only
        // the empty-email rows.
        final String _sql = "SELECT * FROM Book where email = ? or email='' order by max(lastRead,addedTime) desc";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                // Positions are looked up once for the whole result.
                final int _columnIndexOfLocalFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localFileName");
                final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
                final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
                final int _columnIndexOfPurchaseTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseTime");
                final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
                final int _columnIndexOfFieldOne = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldOne");
                final int _columnIndexOfFieldTwo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldTwo");
                final int _columnIndexOfBookInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookInfo");
                final int _columnIndexOfProgression = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progression");
                final int _columnIndexOfReadLocationStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readLocationStatus");
                final int _columnIndexOfCopiedCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "copiedCharCount");
                final int _columnIndexOfLastRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastRead");
                final int _columnIndexOfGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupName");
                final int _columnIndexOfGroupNameTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNameTime");
                final int _columnIndexOfDoneStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doneStatus");
                final int _columnIndexOfPreviewBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "previewBookId");
                final int _columnIndexOfRentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentId");
                final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
                final int _columnIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryId");
                final int _columnIndexOfLibBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libBookId");
                final int _columnIndexOfLibraryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "libraryKey");
                final int _columnIndexOfBorrowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "borrowId");
                final int _columnIndexOfDueAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueAt");
                final int _columnIndexOfRentDataId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rentDataId");
                final int _columnIndexOfImgUrlFull = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrlFull");
                final int _columnIndexOfEbookFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ebookFormat");
                final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                final int _columnIndexOfSupportPagination = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPagination");
                final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
                final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
                final int _columnIndexOfBookLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookLanguage");
                final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
                final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isbn");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfCanTts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canTts");
                final int _columnIndexOfPublisherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherName");
                final int _columnIndexOfPublisherId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherId");
                final int _columnIndexOfBibleVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibleVersion");
                final int _columnIndexOfWordCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordCount");
                // Empty when neither the account nor the empty email has rows.
                final List _result = new ArrayList();
                // Rows arrive ordered by the larger of lastRead and addedTime, descending.
                while (_stmt.step()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) _tmpLocalFileName = null;
                    else _tmpLocalFileName = _stmt.getText(_columnIndexOfLocalFileName);
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) _tmpEmail = null;
                    else _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                    _item.setEmail(_tmpEmail);
                    final long _tmpAddedTime;
                    _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    _item.setAddedTime(_tmpAddedTime);
                    final long _tmpPurchaseTime;
                    _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    _item.setPurchaseTime(_tmpPurchaseTime);
                    final int _tmpPercentage;
                    _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    _item.setPercentage(_tmpPercentage);
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) _tmpFieldOne = null;
                    else _tmpFieldOne = _stmt.getText(_columnIndexOfFieldOne);
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) _tmpFieldTwo = null;
                    else _tmpFieldTwo = _stmt.getText(_columnIndexOfFieldTwo);
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) _tmpBookInfo = null;
                    else _tmpBookInfo = _stmt.getText(_columnIndexOfBookInfo);
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) _tmpProgression = null;
                    else _tmpProgression = _stmt.getText(_columnIndexOfProgression);
                    _item.setProgression(_tmpProgression);
                    final boolean _tmpReadLocationStatus;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus));
                    _tmpReadLocationStatus = _tmp != 0;
                    _item.setReadLocationStatus(_tmpReadLocationStatus);
                    final int _tmpCopiedCharCount;
                    _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    _item.setCopiedCharCount(_tmpCopiedCharCount);
                    final long _tmpLastRead;
                    _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    _item.setLastRead(_tmpLastRead);
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) _tmpGroupName = null;
                    else _tmpGroupName = _stmt.getText(_columnIndexOfGroupName);
                    _item.setGroupName(_tmpGroupName);
                    final long _tmpGroupNameTime;
                    _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    _item.setGroupNameTime(_tmpGroupNameTime);
                    final boolean _tmpDoneStatus;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDoneStatus));
                    _tmpDoneStatus = _tmp_1 != 0;
                    _item.setDoneStatus(_tmpDoneStatus);
                    final int _tmpPreviewBookId;
                    _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    _item.setPreviewBookId(_tmpPreviewBookId);
                    final int _tmpRentId;
                    _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    _item.setRentId(_tmpRentId);
                    final String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) _tmpSourceType = null;
                    else _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) _tmpLibraryId = null;
                    else _tmpLibraryId = _stmt.getLong(_columnIndexOfLibraryId);
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) _tmpLibBookId = null;
                    else _tmpLibBookId = _stmt.getLong(_columnIndexOfLibBookId);
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) _tmpLibraryKey = null;
                    else _tmpLibraryKey = _stmt.getText(_columnIndexOfLibraryKey);
                    _item.setLibraryKey(_tmpLibraryKey);
                    final Integer _tmpBorrowId;
                    if (_stmt.isNull(_columnIndexOfBorrowId)) _tmpBorrowId = null;
                    else _tmpBorrowId = (int) (_stmt.getLong(_columnIndexOfBorrowId));
                    _item.setBorrowId(_tmpBorrowId);
                    final String _tmpDueAt;
                    if (_stmt.isNull(_columnIndexOfDueAt)) _tmpDueAt = null;
                    else _tmpDueAt = _stmt.getText(_columnIndexOfDueAt);
                    _item.setDueAt(_tmpDueAt);
                    final Integer _tmpRentDataId;
                    if (_stmt.isNull(_columnIndexOfRentDataId)) _tmpRentDataId = null;
                    else _tmpRentDataId = (int) (_stmt.getLong(_columnIndexOfRentDataId));
                    _item.setRentDataId(_tmpRentDataId);
                    final String _tmpImgUrlFull;
                    if (_stmt.isNull(_columnIndexOfImgUrlFull)) _tmpImgUrlFull = null;
                    else _tmpImgUrlFull = _stmt.getText(_columnIndexOfImgUrlFull);
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) _tmpEbookFormat = null;
                    else _tmpEbookFormat = _stmt.getText(_columnIndexOfEbookFormat);
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) _tmpSize = null;
                    else _tmpSize = _stmt.getText(_columnIndexOfSize);
                    _item.setSize(_tmpSize);
                    final int _tmpSupportPagination;
                    _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    _item.setSupportPagination(_tmpSupportPagination);
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) _tmpFileName = null;
                    else _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) _tmpName = null;
                    else _tmpName = _stmt.getText(_columnIndexOfName);
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) _tmpAuthor = null;
                    else _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
                    _item.setAuthor(_tmpAuthor);
                    final int _tmpBookId;
                    _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    _item.setBookId(_tmpBookId);
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) _tmpLanguage = null;
                    else _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) _tmpBookLanguage = null;
                    else _tmpBookLanguage = _stmt.getText(_columnIndexOfBookLanguage);
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) _tmpImgUrl = null;
                    else _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) _tmpIdentifier = null;
                    else _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) _tmpVersion = null;
                    else _tmpVersion = _stmt.getText(_columnIndexOfVersion);
                    _item.setVersion(_tmpVersion);
                    final int _tmpCanTts;
                    _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    _item.setCanTts(_tmpCanTts);
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) _tmpPublisherName = null;
                    else _tmpPublisherName = _stmt.getText(_columnIndexOfPublisherName);
                    _item.setPublisherName(_tmpPublisherName);
                    final Integer _tmpPublisherId;
                    if (_stmt.isNull(_columnIndexOfPublisherId)) _tmpPublisherId = null;
                    else _tmpPublisherId = (int) (_stmt.getLong(_columnIndexOfPublisherId));
                    _item.setPublisherId(_tmpPublisherId);
                    final Integer _tmpBibleVersion;
                    if (_stmt.isNull(_columnIndexOfBibleVersion)) _tmpBibleVersion = null;
                    else _tmpBibleVersion = (int) (_stmt.getLong(_columnIndexOfBibleVersion));
                    _item.setBibleVersion(_tmpBibleVersion);
                    final String _tmpWordCount;
                    if (_stmt.isNull(_columnIndexOfWordCount)) _tmpWordCount = null;
                    else _tmpWordCount = _stmt.getText(_columnIndexOfWordCount);
                    _item.setWordCount(_tmpWordCount);
                    // Appended in sorted order.
                    _result.add(_item);
                }
                // There is no LIMIT, so every matching book is returned.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Sets groupName to the paths argument for the listed files of this account, or of empty-email
     * rows. Unlike insertBatch, groupNameTime and doneStatus stay as they are.
     */
    @Override
    public Object replaceBooks(final List imgPaths, final String email,
                               final String paths, final Continuation continuation) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("update Book set groupName = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" where (email=");
        _stringBuilder.append("?");
        _stringBuilder.append(" or email='') and localFileName in (");
        // Example: two entries give localFileName in (?,?). The group value goes to position 1,
        // the email to 2, and the entries to 3 and 4.
        final int _inputSize = imgPaths.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null paths argument clears groupName on the matched rows.
                if (paths == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, paths);
                }
                _argIndex = 2;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 3;
                // Each entry must be a String or null; other types throw ClassCastException.
                for (Object _item : imgPaths) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindText(_argIndex, (String) _item);
                    }
                    _argIndex++;
                }
                _stmt.step();
                // Completes with Unit; the change count is not reported.
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Unconditional form of saveReadTime: writes progression and lastRead and resets
     * readLocationStatus whatever lastRead is stored. Example: with a stored 1200, a call with 900
     * still writes 900.
     */
    @Override
    public Object saveChapterProgress(final int bookId, final String progression,
                                      final String email, final long lastRead,
                                      final Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            // The statement text is prepared inside the lambda. The placeholders are progression,
            // lastRead, email and bookId, in that order.
            final SQLiteStatement _stmt = _connection.prepare("update Book set progression=?, lastRead = ?, readLocationStatus = 0 where email=? and bookId=?");
            try {
                int _argIndex = 1;
                if (progression == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, progression);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, lastRead);
                _argIndex = 3;
                // Email must match exactly; empty-email rows are not updated here.
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 4;
                _stmt.bindLong(_argIndex, bookId);
                _stmt.step();
                // Completes with Unit; whether any row matched is not reported.
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Deletes no rows. It only sets doneStatus back to 0 for the listed files of this account or
     * with an empty email, which returns them to getAllBooks' candidate set.
     */
    @Override
    public Object deleteBooks(final ArrayList files, final String email,
                              final Continuation continuation) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("update Book set doneStatus=0 where (email=");
        _stringBuilder.append("?");
        _stringBuilder.append(" or email='') and localFileName in (");
        final int _inputSize = files.size();
        // Example: two files give in (?,?), with the email at position 1 and the files at 2 and 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _argIndex = 2;
                // Each element must be a String or null; other types throw ClassCastException.
                for (Object _item : files) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindText(_argIndex, (String) _item);
                    }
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
     * Renames a group. Every row of this account, or with an empty email, whose groupName equals
     * oldName gets newName and the new time, and its doneStatus is reset to 0.
     */
    @Override
    public Object saveBookState(final String oldName, final String newName, final String email,
                                final long createTime, final Continuation continuation) {
        return DBUtil.performSuspending(database, false, true, (_connection) -> {
            // A null oldName binds NULL, and since groupName = NULL is never true, it renames
            // nothing. A null newName clears the group on the matched rows.
            final SQLiteStatement _stmt = _connection.prepare("update Book set groupName = ?, groupNameTime = ?, doneStatus=0 where groupName = ? and (email = ? or email='')");
            try {
                int _argIndex = 1;
                if (newName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, newName);
                }
                _argIndex = 2;
                // createTime is written as is, with no check against the stored groupNameTime.
                _stmt.bindLong(_argIndex, createTime);
                _argIndex = 3;
                if (oldName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, oldName);
                }
                _argIndex = 4;
                if (email == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, email);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Returns the shared immutable empty list from Collections. Adding to it throws
     * UnsupportedOperationException, and the raw type carries no element type.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }
}
