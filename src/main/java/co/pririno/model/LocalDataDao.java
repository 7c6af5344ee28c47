package co.pririno.model;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.b_2;
import androidx.room.util.i_2;
import androidx.room.util.m_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import V1.e_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-style data access for the Highlight, Book and UserDataWarn tables behind
 * BookSyncRepository. Every SQL string here names its columns and placeholders by hand, so a
 * schema change has to be mirrored in the SQL text, the binding code and the row-reading code
 * together.
 */
public final class LocalDataDao extends BookSyncRepository {

    /**
     * Collections.EMPTY_LIST is one shared, unmodifiable, raw-typed list. Callers must not add to
     * it, since that throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    private final androidx.room.i_2 __insertAdapterOfHighlightSync;

    private final androidx.room.i_2 __upsertAdapterOfHighlightSync;

    private final androidx.room.i_2 __upsertAdapterOfBook_1;

    private final androidx.room.i_2 __upsertAdapterOfUserDataWarn;

    private final RoomDatabase __db;

    // Converts highlight ids between UUID and their stored text form
    private final TypeConverters uuidConverter = new TypeConverters();

    /**
     * The four adapters are built once per DAO. Each one binds placeholders in exactly the column
     * order written in its own SQL string.
     */
    public LocalDataDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfHighlightSync = new androidx.room.i_2() {

            @Override
            protected String b() {
                // With OR ABORT, a row that breaks a uniqueness constraint fails the whole
                // statement and leaves the existing row alone. The upsert adapter below replaces
                // that row instead.
                return "INSERT OR ABORT INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void a(e_2 statement, Object entity) {
                this.bindValues(statement, (HighlightSync) entity);
            }

            protected void bindValues(e_2 statement, HighlightSync entity) {
                // Positions 1 to 18 follow the column list above one for one. Adding, removing or
                // reordering a column means renumbering every position after it.
                statement.G(1, entity.getUpdateTime());
                // The boolean is stored as 1 or 0, and the reading code treats any nonzero value
                // as true.
                statement.G(2, entity.getDoneStatus() ? 1L : 0L);
                if (entity.getHighlightID() == null) {
                    statement.J(3);
                } else {
                    statement.u0(3, entity.getHighlightID());
                }
                if (entity.getPublicationID() == null) {
                    statement.J(4);
                } else {
                    statement.u0(4, entity.getPublicationID());
                }
                statement.G(5, entity.getColor());
                if (entity.getAnnotation() == null) {
                    statement.J(6);
                } else {
                    statement.u0(6, entity.getAnnotation());
                }
                statement.G(7, entity.getResourceIndex());
                if (entity.getResourceHref() == null) {
                    statement.J(8);
                } else {
                    statement.u0(8, entity.getResourceHref());
                }
                if (entity.getResourceType() == null) {
                    statement.J(9);
                } else {
                    statement.u0(9, entity.getResourceType());
                }
                if (entity.getResourceTitle() == null) {
                    statement.J(10);
                } else {
                    statement.u0(10, entity.getResourceTitle());
                }
                if (entity.getLocation() == null) {
                    statement.J(11);
                } else {
                    statement.u0(11, entity.getLocation());
                }
                if (entity.getLocatorText() == null) {
                    statement.J(12);
                } else {
                    statement.u0(12, entity.getLocatorText());
                }
                statement.G(13, entity.getCreationDate());
                // The id is stored as the converter's text form. If the converter gives null, SQL
                // NULL is stored.
                String _tmp = uuidConverter.uuidToUpperString(entity.getId());
                if (_tmp == null) {
                    statement.J(14);
                } else {
                    statement.u0(14, _tmp);
                }
                statement.G(15, entity.getBookID());
                statement.G(16, entity.getType());
                if (entity.getEmail() == null) {
                    statement.J(17);
                } else {
                    statement.u0(17, entity.getEmail());
                }
                // This position closes the 18 placeholders. Primitive fields are always bound, so
                // they never store NULL.
                statement.G(18, entity.getDeleted());
            }
        };
        this.__upsertAdapterOfHighlightSync = new androidx.room.i_2() {

            @Override
            protected String b() {
                // Same columns and binding order as the insert adapter. OR REPLACE deletes any row
                // it conflicts with and writes this one in its place, so nothing from the old row
                // survives.
                return "INSERT OR REPLACE INTO `Highlight` (`updateTime`,`doneStatus`,`highlightID`,`publicationID`,`color`,`annotation`,`resourceIndex`,`resourceHref`,`resourceType`,`resourceTitle`,`location`,`locatorText`,`creationDate`,`id`,`bookID`,`type`,`email`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void a(e_2 statement, Object entity) {
                this.bindValues(statement, (HighlightSync) entity);
            }

            protected void bindValues(e_2 statement, HighlightSync entity) {
                statement.G(1, entity.getUpdateTime());
                statement.G(2, entity.getDoneStatus() ? 1L : 0L);
                if (entity.getHighlightID() == null) {
                    statement.J(3);
                } else {
                    statement.u0(3, entity.getHighlightID());
                }
                if (entity.getPublicationID() == null) {
                    statement.J(4);
                } else {
                    statement.u0(4, entity.getPublicationID());
                }
                statement.G(5, entity.getColor());
                if (entity.getAnnotation() == null) {
                    statement.J(6);
                } else {
                    statement.u0(6, entity.getAnnotation());
                }
                statement.G(7, entity.getResourceIndex());
                if (entity.getResourceHref() == null) {
                    statement.J(8);
                } else {
                    statement.u0(8, entity.getResourceHref());
                }
                if (entity.getResourceType() == null) {
                    statement.J(9);
                } else {
                    statement.u0(9, entity.getResourceType());
                }
                if (entity.getResourceTitle() == null) {
                    statement.J(10);
                } else {
                    statement.u0(10, entity.getResourceTitle());
                }
                if (entity.getLocation() == null) {
                    statement.J(11);
                } else {
                    statement.u0(11, entity.getLocation());
                }
                if (entity.getLocatorText() == null) {
                    statement.J(12);
                } else {
                    statement.u0(12, entity.getLocatorText());
                }
                statement.G(13, entity.getCreationDate());
                String _tmp = uuidConverter.uuidToUpperString(entity.getId());
                if (_tmp == null) {
                    statement.J(14);
                } else {
                    statement.u0(14, _tmp);
                }
                statement.G(15, entity.getBookID());
                statement.G(16, entity.getType());
                if (entity.getEmail() == null) {
                    statement.J(17);
                } else {
                    statement.u0(17, entity.getEmail());
                }
                statement.G(18, entity.getDeleted());
            }
        };
        this.__upsertAdapterOfBook_1 = new androidx.room.i_2() {

            @Override
            protected String b() {
                // Forty-two columns and forty-two placeholders. The count in VALUES must match the
                // column list exactly or the statement fails when it is prepared.
                return "INSERT OR REPLACE INTO `Book` (`localFileName`,`email`,`addedTime`,`purchaseTime`,`percentage`,`fieldOne`,`fieldTwo`,`bookInfo`,`progression`,`readLocationStatus`,`copiedCharCount`,`lastRead`,`groupName`,`groupNameTime`,`doneStatus`,`previewBookId`,`rentId`,`sourceType`,`libraryId`,`libBookId`,`libraryKey`,`borrowId`,`dueAt`,`rentDataId`,`imgUrlFull`,`ebookFormat`,`size`,`supportPagination`,`fileName`,`name`,`author`,`bookId`,`language`,`bookLanguage`,`imgUrl`,`isbn`,`version`,`canTts`,`publisherName`,`publisherId`,`bibleVersion`,`wordCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void a(e_2 statement, Object entity) {
                this.bindValues(statement, (Book) entity);
            }

            protected void bindValues(e_2 statement, Book entity) {
                if (entity.getLocalFileName() == null) {
                    statement.J(1);
                } else {
                    statement.u0(1, entity.getLocalFileName());
                }
                if (entity.getEmail() == null) {
                    statement.J(2);
                } else {
                    statement.u0(2, entity.getEmail());
                }
                statement.G(3, entity.getAddedTime());
                statement.G(4, entity.getPurchaseTime());
                statement.G(5, entity.getPercentage());
                if (entity.getFieldOne() == null) {
                    statement.J(6);
                } else {
                    statement.u0(6, entity.getFieldOne());
                }
                if (entity.getFieldTwo() == null) {
                    statement.J(7);
                } else {
                    statement.u0(7, entity.getFieldTwo());
                }
                if (entity.getBookInfo() == null) {
                    statement.J(8);
                } else {
                    statement.u0(8, entity.getBookInfo());
                }
                if (entity.getProgression() == null) {
                    statement.J(9);
                } else {
                    statement.u0(9, entity.getProgression());
                }
                statement.G(10, entity.getReadLocationStatus() ? 1L : 0L);
                statement.G(11, entity.getCopiedCharCount());
                statement.G(12, entity.getLastRead());
                if (entity.getGroupName() == null) {
                    statement.J(13);
                } else {
                    statement.u0(13, entity.getGroupName());
                }
                statement.G(14, entity.getGroupNameTime());
                statement.G(15, entity.getDoneStatus() ? 1L : 0L);
                statement.G(16, entity.getPreviewBookId());
                statement.G(17, entity.getRentId());
                if (entity.getSourceType() == null) {
                    statement.J(18);
                } else {
                    statement.u0(18, entity.getSourceType());
                }
                // Boxed numeric fields such as this one store NULL when absent. Primitive fields
                // like percentage always store a number.
                if (entity.getLibraryId() == null) {
                    statement.J(19);
                } else {
                    statement.G(19, entity.getLibraryId());
                }
                if (entity.getLibBookId() == null) {
                    statement.J(20);
                } else {
                    statement.G(20, entity.getLibBookId());
                }
                if (entity.getLibraryKey() == null) {
                    statement.J(21);
                } else {
                    statement.u0(21, entity.getLibraryKey());
                }
                if (entity.getBorrowId() == null) {
                    statement.J(22);
                } else {
                    statement.G(22, entity.getBorrowId());
                }
                if (entity.getDueAt() == null) {
                    statement.J(23);
                } else {
                    statement.u0(23, entity.getDueAt());
                }
                if (entity.getRentDataId() == null) {
                    statement.J(24);
                } else {
                    statement.G(24, entity.getRentDataId());
                }
                if (entity.getImgUrlFull() == null) {
                    statement.J(25);
                } else {
                    statement.u0(25, entity.getImgUrlFull());
                }
                if (entity.getEbookFormat() == null) {
                    statement.J(26);
                } else {
                    statement.u0(26, entity.getEbookFormat());
                }
                if (entity.getSize() == null) {
                    statement.J(27);
                } else {
                    statement.u0(27, entity.getSize());
                }
                statement.G(28, entity.getSupportPagination());
                if (entity.getFileName() == null) {
                    statement.J(29);
                } else {
                    statement.u0(29, entity.getFileName());
                }
                if (entity.getName() == null) {
                    statement.J(30);
                } else {
                    statement.u0(30, entity.getName());
                }
                if (entity.getAuthor() == null) {
                    statement.J(31);
                } else {
                    statement.u0(31, entity.getAuthor());
                }
                statement.G(32, entity.getBookId());
                if (entity.getLanguage() == null) {
                    statement.J(33);
                } else {
                    statement.u0(33, entity.getLanguage());
                }
                if (entity.getBookLanguage() == null) {
                    statement.J(34);
                } else {
                    statement.u0(34, entity.getBookLanguage());
                }
                if (entity.getImgUrl() == null) {
                    statement.J(35);
                } else {
                    statement.u0(35, entity.getImgUrl());
                }
                // The identifier property is written to the column named isbn. The readers below
                // map it back the same way.
                if (entity.getIdentifier() == null) {
                    statement.J(36);
                } else {
                    statement.u0(36, entity.getIdentifier());
                }
                if (entity.getVersion() == null) {
                    statement.J(37);
                } else {
                    statement.u0(37, entity.getVersion());
                }
                statement.G(38, entity.getCanTts());
                if (entity.getPublisherName() == null) {
                    statement.J(39);
                } else {
                    statement.u0(39, entity.getPublisherName());
                }
                if (entity.getPublisherId() == null) {
                    statement.J(40);
                } else {
                    statement.G(40, entity.getPublisherId());
                }
                if (entity.getBibleVersion() == null) {
                    statement.J(41);
                } else {
                    statement.G(41, entity.getBibleVersion());
                }
                if (entity.getWordCount() == null) {
                    statement.J(42);
                } else {
                    statement.u0(42, entity.getWordCount());
                }
            }
        };
        this.__upsertAdapterOfUserDataWarn = new androidx.room.i_2() {

            @Override
            protected String b() {
                return "INSERT OR REPLACE INTO `UserDataWarn` (`email`) VALUES (?)";
            }

            @Override
            protected void a(e_2 statement, Object entity) {
                this.bindValues(statement, (UserDataWarn) entity);
            }

            protected void bindValues(e_2 statement, UserDataWarn entity) {
                if (entity.getEmail() == null) {
                    statement.J(1);
                } else {
                    statement.u0(1, entity.getEmail());
                }
            }
        };
    }

    @Override
    public Object deleteHighlight(HighlightSync highlightSync, Continuation<? super Long> continuation) {
        // Despite the method name, this writes the whole highlight through the OR REPLACE adapter.
        // It returns that adapter's Long result rather than removing the row.
        return b_2.f(__db, false, true, (Function1<V1.b_2, Long>) (_connection) -> {
            return __upsertAdapterOfHighlightSync.e(_connection, highlightSync);
        }, continuation);
    }

    @Override
    public Object uploadHighlight(HighlightSync highlightSync, Continuation<? super Unit> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            // This uses the OR ABORT insert, so a highlight that conflicts with an existing row
            // makes the call fail instead of overwriting that row.
            __insertAdapterOfHighlightSync.d(_connection, highlightSync);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object fetchHighlights(String str, Continuation<? super HighlightSync> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, HighlightSync>) (_connection) -> {
            // COLLATE NOCASE lets an id match in any letter case. Ids are written through
            // uuidToUpperString, so a lower-case lookup string still finds them.
            e_2 _stmt = _connection.z4("select * from Highlight where id = ? COLLATE NOCASE");
            try {
                if (str == null) {
                    _stmt.J(1);
                } else {
                    _stmt.u0(1, str);
                }
                int _columnIndexOfUpdateTime = i_2.d(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = i_2.d(_stmt, "highlightID");
                int _columnIndexOfPublicationID = i_2.d(_stmt, "publicationID");
                int _columnIndexOfColor = i_2.d(_stmt, "color");
                int _columnIndexOfAnnotation = i_2.d(_stmt, "annotation");
                int _columnIndexOfResourceIndex = i_2.d(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = i_2.d(_stmt, "resourceHref");
                int _columnIndexOfResourceType = i_2.d(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = i_2.d(_stmt, "resourceTitle");
                int _columnIndexOfLocation = i_2.d(_stmt, "location");
                int _columnIndexOfLocatorText = i_2.d(_stmt, "locatorText");
                int _columnIndexOfCreationDate = i_2.d(_stmt, "creationDate");
                int _columnIndexOfId = i_2.d(_stmt, "id");
                int _columnIndexOfBookID = i_2.d(_stmt, "bookID");
                int _columnIndexOfType = i_2.d(_stmt, "type");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfDeleted = i_2.d(_stmt, "isDeleted");
                HighlightSync _result;
                // Only the first matching row is read. When nothing matches, the result is null.
                if (_stmt.p4()) {
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.C3(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.C3(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.C3(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.C3(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.C3(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.C3(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.C3(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.C3(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.C3(_columnIndexOfId);
                    }
                    // A NULL id column is handed to the converter as null, unchanged.
                    UUID _tmpId = uuidConverter.stringToUuid(_tmp);
                    long _tmpBookID = _stmt.getLong(_columnIndexOfBookID);
                    int _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                    // The constructor does not take updateTime, doneStatus, email or isDeleted, so
                    // these are filled in through setters afterwards.
                    _result = new HighlightSync(_tmpHighlightID, _tmpPublicationID, _tmpColor, _tmpAnnotation, _tmpResourceIndex, _tmpResourceHref, _tmpResourceType, _tmpResourceTitle, _tmpLocation, _tmpLocatorText, _tmpCreationDate, _tmpId, _tmpBookID, _tmpType);
                    _result.setUpdateTime(_stmt.getLong(_columnIndexOfUpdateTime));
                    _result.setDoneStatus((int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0);
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                    }
                    _result.setEmail(_tmpEmail);
                    _result.setDeleted((int) (_stmt.getLong(_columnIndexOfDeleted)));
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Flow<Integer> observeContentById(int bookId, int type, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, Integer>) (_connection) -> {
            Integer _result;
            // Binding a null email leaves SQL NULL in "email=?". NULL never equals anything, so
            // the count then comes out as 0.
            final String _sql = "select count(*) from Highlight where isDeleted=0 and bookID=? and type=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                _stmt.G((int) _argPos, (long) bookId);
                _argPos = 2;
                _stmt.G((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                Integer _result_1;
                if (_stmt.p4()) {
                    final Integer _tmp;
                    // count(*) always returns one non-null row, so this null branch cannot be
                    // reached for this query.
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

    @Override
    public Flow<Integer> observeContentByIdentifier(String identifier, int type, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, Integer>) (_connection) -> {
            Integer _result;
            // Same as the count by bookID, but keyed on publicationID. A null identifier therefore
            // always counts 0.
            final String _sql = "select count(*) from Highlight where isDeleted=0 and publicationID=? and type=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                if (identifier == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, identifier);
                }
                _argPos = 2;
                _stmt.G((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                Integer _result_1;
                if (_stmt.p4()) {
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

    @Override
    public Flow<List<HighlightSync>> observeStatusById(int bookId, int type, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // Only rows with isDeleted=0 are listed, so rows soft-deleted by the update methods
            // below drop out of the results.
            final String _sql = "select * from Highlight where isDeleted=0 and bookID=? and type=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                _stmt.G((int) _argPos, (long) bookId);
                _argPos = 2;
                _stmt.G((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = i_2.d(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = i_2.d(_stmt, "highlightID");
                int _columnIndexOfPublicationID = i_2.d(_stmt, "publicationID");
                int _columnIndexOfColor = i_2.d(_stmt, "color");
                int _columnIndexOfAnnotation = i_2.d(_stmt, "annotation");
                int _columnIndexOfResourceIndex = i_2.d(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = i_2.d(_stmt, "resourceHref");
                int _columnIndexOfResourceType = i_2.d(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = i_2.d(_stmt, "resourceTitle");
                int _columnIndexOfLocation = i_2.d(_stmt, "location");
                int _columnIndexOfLocatorText = i_2.d(_stmt, "locatorText");
                int _columnIndexOfCreationDate = i_2.d(_stmt, "creationDate");
                int _columnIndexOfId = i_2.d(_stmt, "id");
                int _columnIndexOfBookID = i_2.d(_stmt, "bookID");
                int _columnIndexOfType = i_2.d(_stmt, "type");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfDeleted = i_2.d(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                // Rows are added in the order the database returns them. The SQL has no ORDER BY,
                // so that order is not fixed.
                while (_stmt.p4()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.C3(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.C3(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.C3(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.C3(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.C3(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.C3(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.C3(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.C3(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.C3(_columnIndexOfId);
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
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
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

    @Override
    public Flow<List<HighlightSync>> observeStatusByIdentifier(String identifier, int type, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            final String _sql = "select * from Highlight where isDeleted=0 and publicationID=? and type=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                if (identifier == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, identifier);
                }
                _argPos = 2;
                _stmt.G((int) _argPos, (long) type);
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = i_2.d(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = i_2.d(_stmt, "highlightID");
                int _columnIndexOfPublicationID = i_2.d(_stmt, "publicationID");
                int _columnIndexOfColor = i_2.d(_stmt, "color");
                int _columnIndexOfAnnotation = i_2.d(_stmt, "annotation");
                int _columnIndexOfResourceIndex = i_2.d(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = i_2.d(_stmt, "resourceHref");
                int _columnIndexOfResourceType = i_2.d(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = i_2.d(_stmt, "resourceTitle");
                int _columnIndexOfLocation = i_2.d(_stmt, "location");
                int _columnIndexOfLocatorText = i_2.d(_stmt, "locatorText");
                int _columnIndexOfCreationDate = i_2.d(_stmt, "creationDate");
                int _columnIndexOfId = i_2.d(_stmt, "id");
                int _columnIndexOfBookID = i_2.d(_stmt, "bookID");
                int _columnIndexOfType = i_2.d(_stmt, "type");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfDeleted = i_2.d(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.p4()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.C3(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.C3(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.C3(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.C3(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.C3(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.C3(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.C3(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.C3(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.C3(_columnIndexOfId);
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
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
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

    @Override
    public Flow<List<HighlightSync>> observeResourceById(final int bookId, String resourceHref, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            // The match on resourceHref is exact and case-sensitive. A null href matches no row.
            final String _sql = "select * from Highlight where isDeleted=0 and bookID=? and resourceHref=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                _stmt.G((int) _argPos, (long) bookId);
                _argPos = 2;
                if (resourceHref == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, resourceHref);
                }
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = i_2.d(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = i_2.d(_stmt, "highlightID");
                int _columnIndexOfPublicationID = i_2.d(_stmt, "publicationID");
                int _columnIndexOfColor = i_2.d(_stmt, "color");
                int _columnIndexOfAnnotation = i_2.d(_stmt, "annotation");
                int _columnIndexOfResourceIndex = i_2.d(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = i_2.d(_stmt, "resourceHref");
                int _columnIndexOfResourceType = i_2.d(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = i_2.d(_stmt, "resourceTitle");
                int _columnIndexOfLocation = i_2.d(_stmt, "location");
                int _columnIndexOfLocatorText = i_2.d(_stmt, "locatorText");
                int _columnIndexOfCreationDate = i_2.d(_stmt, "creationDate");
                int _columnIndexOfId = i_2.d(_stmt, "id");
                int _columnIndexOfBookID = i_2.d(_stmt, "bookID");
                int _columnIndexOfType = i_2.d(_stmt, "type");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfDeleted = i_2.d(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.p4()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.C3(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.C3(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.C3(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.C3(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.C3(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.C3(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.C3(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.C3(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.C3(_columnIndexOfId);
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
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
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

    @Override
    public Flow<List<HighlightSync>> observeResourceByIdentifier(String identifier,
                                                                 String resourceHref, String email) {
        return FlowUtil.a(__db, false, new String[]{"Highlight"}, (Function1<V1.b_2, List<HighlightSync>>) (_connection) -> {
            final List<HighlightSync> _result;
            final String _sql = "select * from Highlight where isDeleted=0 and publicationID=? and resourceHref=? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                long _argPos = 1;
                if (identifier == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, identifier);
                }
                _argPos = 2;
                if (resourceHref == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, resourceHref);
                }
                _argPos = 3;
                if (email == null) {
                    _stmt.J((int) _argPos);
                } else {
                    _stmt.u0((int) _argPos, email);
                }
                int _columnIndexOfUpdateTime = i_2.d(_stmt, "updateTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfHighlightID = i_2.d(_stmt, "highlightID");
                int _columnIndexOfPublicationID = i_2.d(_stmt, "publicationID");
                int _columnIndexOfColor = i_2.d(_stmt, "color");
                int _columnIndexOfAnnotation = i_2.d(_stmt, "annotation");
                int _columnIndexOfResourceIndex = i_2.d(_stmt, "resourceIndex");
                int _columnIndexOfResourceHref = i_2.d(_stmt, "resourceHref");
                int _columnIndexOfResourceType = i_2.d(_stmt, "resourceType");
                int _columnIndexOfResourceTitle = i_2.d(_stmt, "resourceTitle");
                int _columnIndexOfLocation = i_2.d(_stmt, "location");
                int _columnIndexOfLocatorText = i_2.d(_stmt, "locatorText");
                int _columnIndexOfCreationDate = i_2.d(_stmt, "creationDate");
                int _columnIndexOfId = i_2.d(_stmt, "id");
                int _columnIndexOfBookID = i_2.d(_stmt, "bookID");
                int _columnIndexOfType = i_2.d(_stmt, "type");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfDeleted = i_2.d(_stmt, "isDeleted");
                final List<HighlightSync> _tmpResult = new ArrayList<>();
                while (_stmt.p4()) {
                    final HighlightSync _item;
                    String _tmpHighlightID;
                    if (_stmt.isNull(_columnIndexOfHighlightID)) {
                        _tmpHighlightID = null;
                    } else {
                        _tmpHighlightID = _stmt.C3(_columnIndexOfHighlightID);
                    }
                    String _tmpPublicationID;
                    if (_stmt.isNull(_columnIndexOfPublicationID)) {
                        _tmpPublicationID = null;
                    } else {
                        _tmpPublicationID = _stmt.C3(_columnIndexOfPublicationID);
                    }
                    int _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
                    String _tmpAnnotation;
                    if (_stmt.isNull(_columnIndexOfAnnotation)) {
                        _tmpAnnotation = null;
                    } else {
                        _tmpAnnotation = _stmt.C3(_columnIndexOfAnnotation);
                    }
                    long _tmpResourceIndex = _stmt.getLong(_columnIndexOfResourceIndex);
                    String _tmpResourceHref;
                    if (_stmt.isNull(_columnIndexOfResourceHref)) {
                        _tmpResourceHref = null;
                    } else {
                        _tmpResourceHref = _stmt.C3(_columnIndexOfResourceHref);
                    }
                    String _tmpResourceType;
                    if (_stmt.isNull(_columnIndexOfResourceType)) {
                        _tmpResourceType = null;
                    } else {
                        _tmpResourceType = _stmt.C3(_columnIndexOfResourceType);
                    }
                    String _tmpResourceTitle;
                    if (_stmt.isNull(_columnIndexOfResourceTitle)) {
                        _tmpResourceTitle = null;
                    } else {
                        _tmpResourceTitle = _stmt.C3(_columnIndexOfResourceTitle);
                    }
                    String _tmpLocation;
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = _stmt.C3(_columnIndexOfLocation);
                    }
                    String _tmpLocatorText;
                    if (_stmt.isNull(_columnIndexOfLocatorText)) {
                        _tmpLocatorText = null;
                    } else {
                        _tmpLocatorText = _stmt.C3(_columnIndexOfLocatorText);
                    }
                    long _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate);
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.C3(_columnIndexOfId);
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
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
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

    @Override
    public Object deleteBook(String str, Continuation<? super List<Book>> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, List<Book>>) (_connection) -> {
            // Books whose email is the empty string are returned for every account along with that
            // account's own books. Two-argument max() in SQLite orders by whichever of lastRead
            // and addedTime is later, newest first. For example, lastRead 0 with addedTime 500
            // sorts as 500.
            final String _sql = "SELECT * FROM Book where email = ? or email='' order by max(lastRead,addedTime) desc";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (str == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, str);
                }
                int _columnIndexOfLocalFileName = i_2.d(_stmt, "localFileName");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfAddedTime = i_2.d(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = i_2.d(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = i_2.d(_stmt, "percentage");
                int _columnIndexOfFieldOne = i_2.d(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = i_2.d(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = i_2.d(_stmt, "bookInfo");
                int _columnIndexOfProgression = i_2.d(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = i_2.d(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = i_2.d(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = i_2.d(_stmt, "lastRead");
                int _columnIndexOfGroupName = i_2.d(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = i_2.d(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = i_2.d(_stmt, "previewBookId");
                int _columnIndexOfRentId = i_2.d(_stmt, "rentId");
                int _columnIndexOfSourceType = i_2.d(_stmt, "sourceType");
                int _columnIndexOfLibraryId = i_2.d(_stmt, "libraryId");
                int _columnIndexOfLibBookId = i_2.d(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = i_2.d(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = i_2.d(_stmt, "borrowId");
                int _columnIndexOfDueAt = i_2.d(_stmt, "dueAt");
                int _columnIndexOfRentDataId = i_2.d(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = i_2.d(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = i_2.d(_stmt, "ebookFormat");
                int _columnIndexOfSize = i_2.d(_stmt, "size");
                int _columnIndexOfSupportPagination = i_2.d(_stmt, "supportPagination");
                int _columnIndexOfFileName = i_2.d(_stmt, "fileName");
                int _columnIndexOfName = i_2.d(_stmt, "name");
                int _columnIndexOfAuthor = i_2.d(_stmt, "author");
                int _columnIndexOfBookId = i_2.d(_stmt, "bookId");
                int _columnIndexOfLanguage = i_2.d(_stmt, "language");
                int _columnIndexOfBookLanguage = i_2.d(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = i_2.d(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = i_2.d(_stmt, "isbn");
                int _columnIndexOfVersion = i_2.d(_stmt, "version");
                int _columnIndexOfCanTts = i_2.d(_stmt, "canTts");
                int _columnIndexOfPublisherName = i_2.d(_stmt, "publisherName");
                int _columnIndexOfPublisherId = i_2.d(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = i_2.d(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = i_2.d(_stmt, "wordCount");
                final List<Book> _result = new ArrayList<>();
                while (_stmt.p4()) {
                    final Book _item;
                    // The Book is filled entirely through setters, so a column the loop does not
                    // read keeps Book's default value.
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.C3(_columnIndexOfLocalFileName);
                    }
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setAddedTime(_stmt.getLong(_columnIndexOfAddedTime));
                    _item.setPurchaseTime(_stmt.getLong(_columnIndexOfPurchaseTime));
                    _item.setPercentage((int) (_stmt.getLong(_columnIndexOfPercentage)));
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.C3(_columnIndexOfFieldOne);
                    }
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.C3(_columnIndexOfFieldTwo);
                    }
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.C3(_columnIndexOfBookInfo);
                    }
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.C3(_columnIndexOfProgression);
                    }
                    _item.setProgression(_tmpProgression);
                    // Any nonzero stored value reads as true.
                    _item.setReadLocationStatus((int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0);
                    _item.setCopiedCharCount((int) (_stmt.getLong(_columnIndexOfCopiedCharCount)));
                    _item.setLastRead(_stmt.getLong(_columnIndexOfLastRead));
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.C3(_columnIndexOfGroupName);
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
                        _tmpSourceType = _stmt.C3(_columnIndexOfSourceType);
                    }
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = (long) (_stmt.getLong(_columnIndexOfLibraryId));
                    }
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = (long) (_stmt.getLong(_columnIndexOfLibBookId));
                    }
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.C3(_columnIndexOfLibraryKey);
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
                        _tmpDueAt = _stmt.C3(_columnIndexOfDueAt);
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
                        _tmpImgUrlFull = _stmt.C3(_columnIndexOfImgUrlFull);
                    }
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.C3(_columnIndexOfEbookFormat);
                    }
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.C3(_columnIndexOfSize);
                    }
                    _item.setSize(_tmpSize);
                    _item.setSupportPagination((int) (_stmt.getLong(_columnIndexOfSupportPagination)));
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.C3(_columnIndexOfFileName);
                    }
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.C3(_columnIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.C3(_columnIndexOfAuthor);
                    }
                    _item.setAuthor(_tmpAuthor);
                    _item.setBookId((int) (_stmt.getLong(_columnIndexOfBookId)));
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.C3(_columnIndexOfLanguage);
                    }
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.C3(_columnIndexOfBookLanguage);
                    }
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.C3(_columnIndexOfImgUrl);
                    }
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.C3(_columnIndexOfIdentifier);
                    }
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.C3(_columnIndexOfVersion);
                    }
                    _item.setVersion(_tmpVersion);
                    _item.setCanTts((int) (_stmt.getLong(_columnIndexOfCanTts)));
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.C3(_columnIndexOfPublisherName);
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
                        _tmpWordCount = _stmt.C3(_columnIndexOfWordCount);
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

    @Override
    public Object updateProgress(final String uuid, final int color,
                                 Continuation<? super Unit> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            // Changing a highlight's color always sets doneStatus back to 0, whatever it was
            // before.
            final String _sql = "update Highlight set color=?,doneStatus=0 where id = ? COLLATE NOCASE";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                _stmt.G(_argIndex, (long) (color));
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, uuid);
                }
                // No affected-row count comes back, so an id that matches nothing passes without
                // any sign.
                _stmt.p4();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object uploadBook(String str, Continuation<? super Unit> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            // This is a soft delete: the row stays in the table with isDeleted=1 and doneStatus=0.
            // The observe queries skip it because they filter on isDeleted=0.
            final String _sql = "update Highlight set isDeleted=1,doneStatus=0 where id = ? COLLATE NOCASE";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (str == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, str);
                }
                _stmt.p4();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object pushBooks(Collection<String> collection,
                            Continuation<? super Unit> continuation) {
        StringBuilder _stringBuilder = new StringBuilder();
        // The SQL is built before the database call so that the number of placeholders equals
        // collection.size() at that moment.
        _stringBuilder.append("update Highlight set isDeleted=1,doneStatus=0 where id in(");
        final int _inputSize = collection.size();
        m_2.a(_stringBuilder, _inputSize);
        // COLLATE NOCASE follows the IN list so that ids match whatever their letter case.
        _stringBuilder.append(") COLLATE NOCASE");
        final String _sql = _stringBuilder.toString();
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                // Binding walks the same collection a second time. If the collection changed size
                // after the SQL was built, the placeholder count and the bound values would no
                // longer line up.
                for (String _item : collection) {
                    if (_item == null) {
                        _stmt.J(_argIndex);
                    } else {
                        _stmt.u0(_argIndex, _item);
                    }
                    _argIndex++;
                }
                _stmt.p4();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object updateStatus(final String localFileName, final int bookId,
                               Continuation<? super Book> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, Book>) (_connection) -> {
            // The parameter named localFileName is bound to the email placeholder, not to a
            // file-name column.
            final String _sql = "SELECT * FROM Book where bookId = ? and email=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                _stmt.G(_argIndex, (long) (bookId));
                _argIndex = 2;
                if (localFileName == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, localFileName);
                }
                int _columnIndexOfLocalFileName = i_2.d(_stmt, "localFileName");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfAddedTime = i_2.d(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = i_2.d(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = i_2.d(_stmt, "percentage");
                int _columnIndexOfFieldOne = i_2.d(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = i_2.d(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = i_2.d(_stmt, "bookInfo");
                int _columnIndexOfProgression = i_2.d(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = i_2.d(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = i_2.d(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = i_2.d(_stmt, "lastRead");
                int _columnIndexOfGroupName = i_2.d(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = i_2.d(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = i_2.d(_stmt, "previewBookId");
                int _columnIndexOfRentId = i_2.d(_stmt, "rentId");
                int _columnIndexOfSourceType = i_2.d(_stmt, "sourceType");
                int _columnIndexOfLibraryId = i_2.d(_stmt, "libraryId");
                int _columnIndexOfLibBookId = i_2.d(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = i_2.d(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = i_2.d(_stmt, "borrowId");
                int _columnIndexOfDueAt = i_2.d(_stmt, "dueAt");
                int _columnIndexOfRentDataId = i_2.d(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = i_2.d(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = i_2.d(_stmt, "ebookFormat");
                int _columnIndexOfSize = i_2.d(_stmt, "size");
                int _columnIndexOfSupportPagination = i_2.d(_stmt, "supportPagination");
                int _columnIndexOfFileName = i_2.d(_stmt, "fileName");
                int _columnIndexOfName = i_2.d(_stmt, "name");
                int _columnIndexOfAuthor = i_2.d(_stmt, "author");
                int _columnIndexOfBookId = i_2.d(_stmt, "bookId");
                int _columnIndexOfLanguage = i_2.d(_stmt, "language");
                int _columnIndexOfBookLanguage = i_2.d(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = i_2.d(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = i_2.d(_stmt, "isbn");
                int _columnIndexOfVersion = i_2.d(_stmt, "version");
                int _columnIndexOfCanTts = i_2.d(_stmt, "canTts");
                int _columnIndexOfPublisherName = i_2.d(_stmt, "publisherName");
                int _columnIndexOfPublisherId = i_2.d(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = i_2.d(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = i_2.d(_stmt, "wordCount");
                Book _result;
                // Only the first row is used if several books share this bookId and email. When
                // none match, the result is null.
                if (_stmt.p4()) {
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.C3(_columnIndexOfLocalFileName);
                    }
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                    }
                    long _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    long _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    int _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.C3(_columnIndexOfFieldOne);
                    }
                    String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.C3(_columnIndexOfFieldTwo);
                    }
                    String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.C3(_columnIndexOfBookInfo);
                    }
                    String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.C3(_columnIndexOfProgression);
                    }
                    boolean _tmpReadLocationStatus = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0;
                    int _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    long _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.C3(_columnIndexOfGroupName);
                    }
                    long _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    boolean _tmpDoneStatus = (int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0;
                    int _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    int _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.C3(_columnIndexOfSourceType);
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
                        _tmpLibraryKey = _stmt.C3(_columnIndexOfLibraryKey);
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
                        _tmpDueAt = _stmt.C3(_columnIndexOfDueAt);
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
                        _tmpImgUrlFull = _stmt.C3(_columnIndexOfImgUrlFull);
                    }
                    String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.C3(_columnIndexOfEbookFormat);
                    }
                    String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.C3(_columnIndexOfSize);
                    }
                    int _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.C3(_columnIndexOfFileName);
                    }
                    String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.C3(_columnIndexOfName);
                    }
                    String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.C3(_columnIndexOfAuthor);
                    }
                    int _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.C3(_columnIndexOfLanguage);
                    }
                    String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.C3(_columnIndexOfBookLanguage);
                    }
                    String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.C3(_columnIndexOfImgUrl);
                    }
                    String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.C3(_columnIndexOfIdentifier);
                    }
                    String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.C3(_columnIndexOfVersion);
                    }
                    int _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.C3(_columnIndexOfPublisherName);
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
                        _tmpWordCount = _stmt.C3(_columnIndexOfWordCount);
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
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object loadAllBooks(Continuation<? super Integer> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, Integer>) (_connection) -> {
            // MIN() returns exactly one row even when nothing matches. With no imported books that
            // belong to no account, the value is NULL and the method returns null.
            final String _sql = "\n        SELECT MIN(bookId) FROM Book\n        WHERE email = ''\n        AND sourceType = 'imported'\n    ";
            e_2 _stmt = _connection.z4(_sql);
            try {
                final Integer _result;
                if (_stmt.p4()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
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

    @Override
    public Object fetchBook(final String email, Continuation<? super List<Book>> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, List<Book>>) (_connection) -> {
            // Same query and ordering as deleteBook: books for this email plus books with an empty
            // email, latest activity first.
            final String _sql = "SELECT * FROM Book where email = ? or email='' order by max(lastRead,addedTime) desc";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (email == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, email);
                }
                int _columnIndexOfLocalFileName = i_2.d(_stmt, "localFileName");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfAddedTime = i_2.d(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = i_2.d(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = i_2.d(_stmt, "percentage");
                int _columnIndexOfFieldOne = i_2.d(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = i_2.d(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = i_2.d(_stmt, "bookInfo");
                int _columnIndexOfProgression = i_2.d(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = i_2.d(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = i_2.d(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = i_2.d(_stmt, "lastRead");
                int _columnIndexOfGroupName = i_2.d(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = i_2.d(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = i_2.d(_stmt, "previewBookId");
                int _columnIndexOfRentId = i_2.d(_stmt, "rentId");
                int _columnIndexOfSourceType = i_2.d(_stmt, "sourceType");
                int _columnIndexOfLibraryId = i_2.d(_stmt, "libraryId");
                int _columnIndexOfLibBookId = i_2.d(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = i_2.d(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = i_2.d(_stmt, "borrowId");
                int _columnIndexOfDueAt = i_2.d(_stmt, "dueAt");
                int _columnIndexOfRentDataId = i_2.d(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = i_2.d(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = i_2.d(_stmt, "ebookFormat");
                int _columnIndexOfSize = i_2.d(_stmt, "size");
                int _columnIndexOfSupportPagination = i_2.d(_stmt, "supportPagination");
                int _columnIndexOfFileName = i_2.d(_stmt, "fileName");
                int _columnIndexOfName = i_2.d(_stmt, "name");
                int _columnIndexOfAuthor = i_2.d(_stmt, "author");
                int _columnIndexOfBookId = i_2.d(_stmt, "bookId");
                int _columnIndexOfLanguage = i_2.d(_stmt, "language");
                int _columnIndexOfBookLanguage = i_2.d(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = i_2.d(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = i_2.d(_stmt, "isbn");
                int _columnIndexOfVersion = i_2.d(_stmt, "version");
                int _columnIndexOfCanTts = i_2.d(_stmt, "canTts");
                int _columnIndexOfPublisherName = i_2.d(_stmt, "publisherName");
                int _columnIndexOfPublisherId = i_2.d(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = i_2.d(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = i_2.d(_stmt, "wordCount");
                final List<Book> _result = new ArrayList<>();
                while (_stmt.p4()) {
                    final Book _item;
                    _item = new Book();
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.C3(_columnIndexOfLocalFileName);
                    }
                    _item.setLocalFileName(_tmpLocalFileName);
                    final String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                    }
                    _item.setEmail(_tmpEmail);
                    _item.setAddedTime(_stmt.getLong(_columnIndexOfAddedTime));
                    _item.setPurchaseTime(_stmt.getLong(_columnIndexOfPurchaseTime));
                    _item.setPercentage((int) (_stmt.getLong(_columnIndexOfPercentage)));
                    final String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.C3(_columnIndexOfFieldOne);
                    }
                    _item.setFieldOne(_tmpFieldOne);
                    final String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.C3(_columnIndexOfFieldTwo);
                    }
                    _item.setFieldTwo(_tmpFieldTwo);
                    final String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.C3(_columnIndexOfBookInfo);
                    }
                    _item.setBookInfo(_tmpBookInfo);
                    final String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.C3(_columnIndexOfProgression);
                    }
                    _item.setProgression(_tmpProgression);
                    _item.setReadLocationStatus((int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0);
                    _item.setCopiedCharCount((int) (_stmt.getLong(_columnIndexOfCopiedCharCount)));
                    _item.setLastRead(_stmt.getLong(_columnIndexOfLastRead));
                    final String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.C3(_columnIndexOfGroupName);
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
                        _tmpSourceType = _stmt.C3(_columnIndexOfSourceType);
                    }
                    _item.setSourceType(_tmpSourceType);
                    final Long _tmpLibraryId;
                    if (_stmt.isNull(_columnIndexOfLibraryId)) {
                        _tmpLibraryId = null;
                    } else {
                        _tmpLibraryId = (long) (_stmt.getLong(_columnIndexOfLibraryId));
                    }
                    _item.setLibraryId(_tmpLibraryId);
                    final Long _tmpLibBookId;
                    if (_stmt.isNull(_columnIndexOfLibBookId)) {
                        _tmpLibBookId = null;
                    } else {
                        _tmpLibBookId = (long) (_stmt.getLong(_columnIndexOfLibBookId));
                    }
                    _item.setLibBookId(_tmpLibBookId);
                    final String _tmpLibraryKey;
                    if (_stmt.isNull(_columnIndexOfLibraryKey)) {
                        _tmpLibraryKey = null;
                    } else {
                        _tmpLibraryKey = _stmt.C3(_columnIndexOfLibraryKey);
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
                        _tmpDueAt = _stmt.C3(_columnIndexOfDueAt);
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
                        _tmpImgUrlFull = _stmt.C3(_columnIndexOfImgUrlFull);
                    }
                    _item.setImgUrlFull(_tmpImgUrlFull);
                    final String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.C3(_columnIndexOfEbookFormat);
                    }
                    _item.setEbookFormat(_tmpEbookFormat);
                    final String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.C3(_columnIndexOfSize);
                    }
                    _item.setSize(_tmpSize);
                    _item.setSupportPagination((int) (_stmt.getLong(_columnIndexOfSupportPagination)));
                    final String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.C3(_columnIndexOfFileName);
                    }
                    _item.setFileName(_tmpFileName);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.C3(_columnIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.C3(_columnIndexOfAuthor);
                    }
                    _item.setAuthor(_tmpAuthor);
                    _item.setBookId((int) (_stmt.getLong(_columnIndexOfBookId)));
                    final String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.C3(_columnIndexOfLanguage);
                    }
                    _item.setLanguage(_tmpLanguage);
                    final String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.C3(_columnIndexOfBookLanguage);
                    }
                    _item.setBookLanguage(_tmpBookLanguage);
                    final String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.C3(_columnIndexOfImgUrl);
                    }
                    _item.setImgUrl(_tmpImgUrl);
                    final String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.C3(_columnIndexOfIdentifier);
                    }
                    _item.setIdentifier(_tmpIdentifier);
                    final String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.C3(_columnIndexOfVersion);
                    }
                    _item.setVersion(_tmpVersion);
                    _item.setCanTts((int) (_stmt.getLong(_columnIndexOfCanTts)));
                    final String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.C3(_columnIndexOfPublisherName);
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
                        _tmpWordCount = _stmt.C3(_columnIndexOfWordCount);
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

    @Override
    public Object fetchUserData(final String email, Continuation<? super Boolean> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, Boolean>) (_connection) -> {
            // A UserDataWarn row for this email is what makes this return true.
            final String _sql = "SELECT count(*) FROM UserDataWarn where email = ?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (email == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, email);
                }
                final Boolean _result;
                if (_stmt.p4()) {
                    final Integer _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = (int) (_stmt.getLong(0));
                    }
                    if (_tmp == null) {
                        _result = null;
                    } else {
                        // A count above 0 gives true and 0 gives false. Because count(*) is never
                        // NULL, the result is never null in practice.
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

    @Override
    public Object saveUserDataWarning(UserDataWarn userDataWarn,
                                      Continuation<? super Long> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Long>) (_connection) -> {
            // OR REPLACE means saving the same email twice still leaves a single row, assuming
            // email is the conflicting key.
            return __upsertAdapterOfUserDataWarn.e(_connection, userDataWarn);
        }, continuation);
    }

    @Override
    public Object removeBook(final String isbn, Continuation<? super Book> continuation) {
        return b_2.f(__db, true, false, (Function1<V1.b_2, Book>) (_connection) -> {
            // Lookup is by the isbn column, which holds the identifier. Only the first match is
            // returned, and null comes back when there is none.
            final String _sql = "SELECT * FROM Book where isbn = ?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (isbn == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, isbn);
                }
                int _columnIndexOfLocalFileName = i_2.d(_stmt, "localFileName");
                int _columnIndexOfEmail = i_2.d(_stmt, "email");
                int _columnIndexOfAddedTime = i_2.d(_stmt, "addedTime");
                int _columnIndexOfPurchaseTime = i_2.d(_stmt, "purchaseTime");
                int _columnIndexOfPercentage = i_2.d(_stmt, "percentage");
                int _columnIndexOfFieldOne = i_2.d(_stmt, "fieldOne");
                int _columnIndexOfFieldTwo = i_2.d(_stmt, "fieldTwo");
                int _columnIndexOfBookInfo = i_2.d(_stmt, "bookInfo");
                int _columnIndexOfProgression = i_2.d(_stmt, "progression");
                int _columnIndexOfReadLocationStatus = i_2.d(_stmt, "readLocationStatus");
                int _columnIndexOfCopiedCharCount = i_2.d(_stmt, "copiedCharCount");
                int _columnIndexOfLastRead = i_2.d(_stmt, "lastRead");
                int _columnIndexOfGroupName = i_2.d(_stmt, "groupName");
                int _columnIndexOfGroupNameTime = i_2.d(_stmt, "groupNameTime");
                int _columnIndexOfDoneStatus = i_2.d(_stmt, "doneStatus");
                int _columnIndexOfPreviewBookId = i_2.d(_stmt, "previewBookId");
                int _columnIndexOfRentId = i_2.d(_stmt, "rentId");
                int _columnIndexOfSourceType = i_2.d(_stmt, "sourceType");
                int _columnIndexOfLibraryId = i_2.d(_stmt, "libraryId");
                int _columnIndexOfLibBookId = i_2.d(_stmt, "libBookId");
                int _columnIndexOfLibraryKey = i_2.d(_stmt, "libraryKey");
                int _columnIndexOfBorrowId = i_2.d(_stmt, "borrowId");
                int _columnIndexOfDueAt = i_2.d(_stmt, "dueAt");
                int _columnIndexOfRentDataId = i_2.d(_stmt, "rentDataId");
                int _columnIndexOfImgUrlFull = i_2.d(_stmt, "imgUrlFull");
                int _columnIndexOfEbookFormat = i_2.d(_stmt, "ebookFormat");
                int _columnIndexOfSize = i_2.d(_stmt, "size");
                int _columnIndexOfSupportPagination = i_2.d(_stmt, "supportPagination");
                int _columnIndexOfFileName = i_2.d(_stmt, "fileName");
                int _columnIndexOfName = i_2.d(_stmt, "name");
                int _columnIndexOfAuthor = i_2.d(_stmt, "author");
                int _columnIndexOfBookId = i_2.d(_stmt, "bookId");
                int _columnIndexOfLanguage = i_2.d(_stmt, "language");
                int _columnIndexOfBookLanguage = i_2.d(_stmt, "bookLanguage");
                int _columnIndexOfImgUrl = i_2.d(_stmt, "imgUrl");
                int _columnIndexOfIdentifier = i_2.d(_stmt, "isbn");
                int _columnIndexOfVersion = i_2.d(_stmt, "version");
                int _columnIndexOfCanTts = i_2.d(_stmt, "canTts");
                int _columnIndexOfPublisherName = i_2.d(_stmt, "publisherName");
                int _columnIndexOfPublisherId = i_2.d(_stmt, "publisherId");
                int _columnIndexOfBibleVersion = i_2.d(_stmt, "bibleVersion");
                int _columnIndexOfWordCount = i_2.d(_stmt, "wordCount");
                Book _result;
                if (_stmt.p4()) {
                    final String _tmpLocalFileName;
                    if (_stmt.isNull(_columnIndexOfLocalFileName)) {
                        _tmpLocalFileName = null;
                    } else {
                        _tmpLocalFileName = _stmt.C3(_columnIndexOfLocalFileName);
                    }
                    String _tmpEmail;
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null;
                    } else {
                        _tmpEmail = _stmt.C3(_columnIndexOfEmail);
                    }
                    long _tmpAddedTime = _stmt.getLong(_columnIndexOfAddedTime);
                    long _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime);
                    int _tmpPercentage = (int) (_stmt.getLong(_columnIndexOfPercentage));
                    String _tmpFieldOne;
                    if (_stmt.isNull(_columnIndexOfFieldOne)) {
                        _tmpFieldOne = null;
                    } else {
                        _tmpFieldOne = _stmt.C3(_columnIndexOfFieldOne);
                    }
                    String _tmpFieldTwo;
                    if (_stmt.isNull(_columnIndexOfFieldTwo)) {
                        _tmpFieldTwo = null;
                    } else {
                        _tmpFieldTwo = _stmt.C3(_columnIndexOfFieldTwo);
                    }
                    String _tmpBookInfo;
                    if (_stmt.isNull(_columnIndexOfBookInfo)) {
                        _tmpBookInfo = null;
                    } else {
                        _tmpBookInfo = _stmt.C3(_columnIndexOfBookInfo);
                    }
                    String _tmpProgression;
                    if (_stmt.isNull(_columnIndexOfProgression)) {
                        _tmpProgression = null;
                    } else {
                        _tmpProgression = _stmt.C3(_columnIndexOfProgression);
                    }
                    boolean _tmpReadLocationStatus = (int) (_stmt.getLong(_columnIndexOfReadLocationStatus)) != 0;
                    int _tmpCopiedCharCount = (int) (_stmt.getLong(_columnIndexOfCopiedCharCount));
                    long _tmpLastRead = _stmt.getLong(_columnIndexOfLastRead);
                    String _tmpGroupName;
                    if (_stmt.isNull(_columnIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = _stmt.C3(_columnIndexOfGroupName);
                    }
                    long _tmpGroupNameTime = _stmt.getLong(_columnIndexOfGroupNameTime);
                    boolean _tmpDoneStatus = (int) (_stmt.getLong(_columnIndexOfDoneStatus)) != 0;
                    int _tmpPreviewBookId = (int) (_stmt.getLong(_columnIndexOfPreviewBookId));
                    int _tmpRentId = (int) (_stmt.getLong(_columnIndexOfRentId));
                    String _tmpSourceType;
                    if (_stmt.isNull(_columnIndexOfSourceType)) {
                        _tmpSourceType = null;
                    } else {
                        _tmpSourceType = _stmt.C3(_columnIndexOfSourceType);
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
                        _tmpLibraryKey = _stmt.C3(_columnIndexOfLibraryKey);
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
                        _tmpDueAt = _stmt.C3(_columnIndexOfDueAt);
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
                        _tmpImgUrlFull = _stmt.C3(_columnIndexOfImgUrlFull);
                    }
                    String _tmpEbookFormat;
                    if (_stmt.isNull(_columnIndexOfEbookFormat)) {
                        _tmpEbookFormat = null;
                    } else {
                        _tmpEbookFormat = _stmt.C3(_columnIndexOfEbookFormat);
                    }
                    String _tmpSize;
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null;
                    } else {
                        _tmpSize = _stmt.C3(_columnIndexOfSize);
                    }
                    int _tmpSupportPagination = (int) (_stmt.getLong(_columnIndexOfSupportPagination));
                    String _tmpFileName;
                    if (_stmt.isNull(_columnIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _stmt.C3(_columnIndexOfFileName);
                    }
                    String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.C3(_columnIndexOfName);
                    }
                    String _tmpAuthor;
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _stmt.C3(_columnIndexOfAuthor);
                    }
                    int _tmpBookId = (int) (_stmt.getLong(_columnIndexOfBookId));
                    String _tmpLanguage;
                    if (_stmt.isNull(_columnIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _stmt.C3(_columnIndexOfLanguage);
                    }
                    String _tmpBookLanguage;
                    if (_stmt.isNull(_columnIndexOfBookLanguage)) {
                        _tmpBookLanguage = null;
                    } else {
                        _tmpBookLanguage = _stmt.C3(_columnIndexOfBookLanguage);
                    }
                    String _tmpImgUrl;
                    if (_stmt.isNull(_columnIndexOfImgUrl)) {
                        _tmpImgUrl = null;
                    } else {
                        _tmpImgUrl = _stmt.C3(_columnIndexOfImgUrl);
                    }
                    String _tmpIdentifier;
                    if (_stmt.isNull(_columnIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _stmt.C3(_columnIndexOfIdentifier);
                    }
                    String _tmpVersion;
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _stmt.C3(_columnIndexOfVersion);
                    }
                    int _tmpCanTts = (int) (_stmt.getLong(_columnIndexOfCanTts));
                    String _tmpPublisherName;
                    if (_stmt.isNull(_columnIndexOfPublisherName)) {
                        _tmpPublisherName = null;
                    } else {
                        _tmpPublisherName = _stmt.C3(_columnIndexOfPublisherName);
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
                        _tmpWordCount = _stmt.C3(_columnIndexOfWordCount);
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
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object saveProgressLocal(final String localFileName, final String progressionJson,
                                    final long timestamp, Continuation<? super Unit> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            // Only rows with this exact localFileName are updated. Saving progress also resets
            // readLocationStatus to 0 on those rows.
            final String _sql = "update Book set progression = ?,lastRead = ?, readLocationStatus = 0 where localFileName=?";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (progressionJson == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, progressionJson);
                }
                _argIndex = 2;
                _stmt.G(_argIndex, timestamp);
                _argIndex = 3;
                if (localFileName == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, localFileName);
                }
                _stmt.p4();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object sendBookByEmail(final String email, final int bookId,
                                  final String placeHref, final String progressionJson,
                                  final long timestamp, Continuation<? super Unit> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Unit>) (_connection) -> {
            // The progression goes to every row with this email and bookId. lastRead and
            // readLocationStatus change only on the row whose localFileName equals placeHref.
            final String _sql = "\n        UPDATE Book\n        SET progression = ?,\n            -- \u540c\u4e00\u672c\u4e66\u7684\u4e0d\u540c\u6765\u6e90\u5171\u4eab\u9605\u8bfb\u4f4d\u7f6e\uff0c\u4f46\u201c\u6700\u8fd1\u9605\u8bfb\u201d\u53ea\u5c5e\u4e8e\u5b9e\u9645\u6253\u5f00\u7684\u526f\u672c\u3002\n            lastRead = CASE\n                WHEN localFileName = ? THEN ?\n                ELSE lastRead\n            END,\n            readLocationStatus = CASE\n                WHEN localFileName = ? THEN 0\n                ELSE readLocationStatus\n            END\n        WHERE email = ?\n        AND bookId = ?\n    ";
            e_2 _stmt = _connection.z4(_sql);
            try {
                int _argIndex = 1;
                if (progressionJson == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, progressionJson);
                }
                _argIndex = 2;
                if (placeHref == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, placeHref);
                }
                _argIndex = 3;
                _stmt.G(_argIndex, timestamp);
                _argIndex = 4;
                // placeHref fills two placeholders, positions 2 and 4, one for each CASE. Changing
                // the SQL means keeping both in step.
                if (placeHref == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, placeHref);
                }
                _argIndex = 5;
                if (email == null) {
                    _stmt.J(_argIndex);
                } else {
                    _stmt.u0(_argIndex, email);
                }
                _argIndex = 6;
                _stmt.G(_argIndex, bookId);
                _stmt.p4();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object deleteLocalBook(Book book, Continuation<? super Long> continuation) {
        return b_2.f(__db, false, true, (Function1<V1.b_2, Long>) (_connection) -> {
            // Saving through OR REPLACE writes the whole Book row, overwriting any conflicting
            // row. It returns the adapter's Long result.
            return __upsertAdapterOfBook_1.e(_connection, book);
        }, continuation);
    }
}
