package co.pririno.model;

import V1.b_2;
import V1.e_2;
import androidx.room.RoomDatabase;
import androidx.room.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Room DAO for the DevotionBook table; writes replace existing rows that share the key.
 */
@SuppressWarnings("unchecked")
public final class DevotionBookDaoImpl implements DevotionBookDao {
  private final RoomDatabase __db;

  private final i_2<DevotionBookInfo> __insertionAdapterOfDevotionBookInfo;

  private final Converters __typeConverters = new Converters();

  public DevotionBookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevotionBookInfo = new i_2<DevotionBookInfo>() {
      @Override
      protected String b() {
        // `order` is back-quoted because ORDER is an SQL keyword; the column list fixes bind
        // indexes 1 to 13 below.
        return "INSERT OR REPLACE INTO `DevotionBook` (`bookId`,`name`,`author`,`days`,`order`,`bookImgUrl`,`infoImgUrl`,`toBuyImgUrl`,`slogan`,`languageType`,`copyright`,`bookDescription`,`authorDescription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void a(e_2 stmt, DevotionBookInfo inserted) {
        stmt.G(1, inserted.getBookId());
        if (inserted.getName() == null) {
          stmt.J(2);
        } else {
          stmt.u0(2, inserted.getName());
        }
        if (inserted.getAuthor() == null) {
          stmt.J(3);
        } else {
          stmt.u0(3, inserted.getAuthor());
        }
        stmt.G(4, inserted.getDays());
        stmt.G(5, inserted.getOrder());
        if (inserted.getBookImgUrl() == null) {
          stmt.J(6);
        } else {
          stmt.u0(6, inserted.getBookImgUrl());
        }
        if (inserted.getInfoImgUrl() == null) {
          stmt.J(7);
        } else {
          stmt.u0(7, inserted.getInfoImgUrl());
        }
        if (inserted.getToBuyImgUrl() == null) {
          stmt.J(8);
        } else {
          stmt.u0(8, inserted.getToBuyImgUrl());
        }
        if (inserted.getSlogan() == null) {
          stmt.J(9);
        } else {
          stmt.u0(9, inserted.getSlogan());
        }
        // The language is stored as an integer from the converter, so changing the mapping changes
        // how existing rows read back.
        final int _tmp = __typeConverters.languageToOrdinal(inserted.getLanguageType());
        stmt.G(10, _tmp);
        if (inserted.getCopyright() == null) {
          stmt.J(11);
        } else {
          stmt.u0(11, inserted.getCopyright());
        }
        if (inserted.getBookDescription() == null) {
          stmt.J(12);
        } else {
          stmt.u0(12, inserted.getBookDescription());
        }
        if (inserted.getAuthorDescription() == null) {
          stmt.J(13);
        } else {
          stmt.u0(13, inserted.getAuthorDescription());
        }
      }
    };
  }

  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  /**
   * All books are written in one transaction; one that fails rolls back the whole batch.
   */
  @Override
  public void insertAll(final List<DevotionBookInfo> books) {
    androidx.room.util.b_2.d(__db, false, true, new Function1<b_2, Object>() {
      @Override
      public Object invoke(b_2 _db) {
        __insertionAdapterOfDevotionBookInfo.c(_db, books);
        return null;
      }
    });
  }

  @Override
  public List<DevotionBookInfo> getAll() {
    // Rows come back sorted by the order column; ties have no fixed order.
    final String _sql = "SELECT * FROM DevotionBook order by `order`";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, List<DevotionBookInfo>>() {
      @Override
      public List<DevotionBookInfo> invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          final int _cursorIndexOfBookId = androidx.room.util.i_2.d(_stmt, "bookId");
          final int _cursorIndexOfName = androidx.room.util.i_2.d(_stmt, "name");
          final int _cursorIndexOfAuthor = androidx.room.util.i_2.d(_stmt, "author");
          final int _cursorIndexOfDays = androidx.room.util.i_2.d(_stmt, "days");
          final int _cursorIndexOfOrder = androidx.room.util.i_2.d(_stmt, "order");
          final int _cursorIndexOfBookImgUrl = androidx.room.util.i_2.d(_stmt, "bookImgUrl");
          final int _cursorIndexOfInfoImgUrl = androidx.room.util.i_2.d(_stmt, "infoImgUrl");
          final int _cursorIndexOfToBuyImgUrl = androidx.room.util.i_2.d(_stmt, "toBuyImgUrl");
          final int _cursorIndexOfSlogan = androidx.room.util.i_2.d(_stmt, "slogan");
          final int _cursorIndexOfLanguageType = androidx.room.util.i_2.d(_stmt, "languageType");
          final int _cursorIndexOfCopyright = androidx.room.util.i_2.d(_stmt, "copyright");
          final int _cursorIndexOfBookDescription = androidx.room.util.i_2.d(_stmt, "bookDescription");
          final int _cursorIndexOfAuthorDescription = androidx.room.util.i_2.d(_stmt, "authorDescription");
          final List<DevotionBookInfo> _result = new ArrayList<DevotionBookInfo>();
          while (_stmt.p4()) {
            final DevotionBookInfo _item;
            final int _tmpBookId;
            _tmpBookId = (int) (_stmt.getLong(_cursorIndexOfBookId));
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.C3(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_stmt.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.C3(_cursorIndexOfAuthor);
            }
            final int _tmpDays;
            _tmpDays = (int) (_stmt.getLong(_cursorIndexOfDays));
            // Only id, name, author and days go through the constructor; the other fields are set
            // afterwards.
            _item = new DevotionBookInfo(_tmpBookId,_tmpName,_tmpAuthor,_tmpDays);
            final int _tmpOrder;
            _tmpOrder = (int) (_stmt.getLong(_cursorIndexOfOrder));
            _item.setOrder(_tmpOrder);
            final String _tmpBookImgUrl;
            if (_stmt.isNull(_cursorIndexOfBookImgUrl)) {
              _tmpBookImgUrl = null;
            } else {
              _tmpBookImgUrl = _stmt.C3(_cursorIndexOfBookImgUrl);
            }
            _item.setBookImgUrl(_tmpBookImgUrl);
            final String _tmpInfoImgUrl;
            if (_stmt.isNull(_cursorIndexOfInfoImgUrl)) {
              _tmpInfoImgUrl = null;
            } else {
              _tmpInfoImgUrl = _stmt.C3(_cursorIndexOfInfoImgUrl);
            }
            _item.setInfoImgUrl(_tmpInfoImgUrl);
            final String _tmpToBuyImgUrl;
            if (_stmt.isNull(_cursorIndexOfToBuyImgUrl)) {
              _tmpToBuyImgUrl = null;
            } else {
              _tmpToBuyImgUrl = _stmt.C3(_cursorIndexOfToBuyImgUrl);
            }
            _item.setToBuyImgUrl(_tmpToBuyImgUrl);
            final String _tmpSlogan;
            if (_stmt.isNull(_cursorIndexOfSlogan)) {
              _tmpSlogan = null;
            } else {
              _tmpSlogan = _stmt.C3(_cursorIndexOfSlogan);
            }
            _item.setSlogan(_tmpSlogan);
            final int _tmp;
            // languageType is read without a null check, so NULL becomes 0 before conversion.
            _tmp = (int) (_stmt.getLong(_cursorIndexOfLanguageType));
            _item.setLanguageType(__typeConverters.ordinalToLanguage(_tmp));
            final String _tmpCopyright;
            if (_stmt.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _stmt.C3(_cursorIndexOfCopyright);
            }
            _item.setCopyright(_tmpCopyright);
            final String _tmpBookDescription;
            if (_stmt.isNull(_cursorIndexOfBookDescription)) {
              _tmpBookDescription = null;
            } else {
              _tmpBookDescription = _stmt.C3(_cursorIndexOfBookDescription);
            }
            _item.setBookDescription(_tmpBookDescription);
            final String _tmpAuthorDescription;
            if (_stmt.isNull(_cursorIndexOfAuthorDescription)) {
              _tmpAuthorDescription = null;
            } else {
              _tmpAuthorDescription = _stmt.C3(_cursorIndexOfAuthorDescription);
            }
            _item.setAuthorDescription(_tmpAuthorDescription);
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
   * Reads only the first matching row and returns null when none matches.
   */
  @Override
  public DevotionBookInfo getBookById(final int bookId) {
    final String _sql = "SELECT * FROM DevotionBook where bookId = ?";
    return androidx.room.util.b_2.d(__db, true, false, new Function1<b_2, DevotionBookInfo>() {
      @Override
      public DevotionBookInfo invoke(b_2 _db) {
        final e_2 _stmt = _db.z4(_sql);
        try {
          int _argIndex = 1;
          _stmt.G(_argIndex, bookId);
          final int _cursorIndexOfBookId = androidx.room.util.i_2.d(_stmt, "bookId");
          final int _cursorIndexOfName = androidx.room.util.i_2.d(_stmt, "name");
          final int _cursorIndexOfAuthor = androidx.room.util.i_2.d(_stmt, "author");
          final int _cursorIndexOfDays = androidx.room.util.i_2.d(_stmt, "days");
          final int _cursorIndexOfOrder = androidx.room.util.i_2.d(_stmt, "order");
          final int _cursorIndexOfBookImgUrl = androidx.room.util.i_2.d(_stmt, "bookImgUrl");
          final int _cursorIndexOfInfoImgUrl = androidx.room.util.i_2.d(_stmt, "infoImgUrl");
          final int _cursorIndexOfToBuyImgUrl = androidx.room.util.i_2.d(_stmt, "toBuyImgUrl");
          final int _cursorIndexOfSlogan = androidx.room.util.i_2.d(_stmt, "slogan");
          final int _cursorIndexOfLanguageType = androidx.room.util.i_2.d(_stmt, "languageType");
          final int _cursorIndexOfCopyright = androidx.room.util.i_2.d(_stmt, "copyright");
          final int _cursorIndexOfBookDescription = androidx.room.util.i_2.d(_stmt, "bookDescription");
          final int _cursorIndexOfAuthorDescription = androidx.room.util.i_2.d(_stmt, "authorDescription");
          final DevotionBookInfo _result;
          if (_stmt.p4()) {
            final int _tmpBookId;
            _tmpBookId = (int) (_stmt.getLong(_cursorIndexOfBookId));
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.C3(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_stmt.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.C3(_cursorIndexOfAuthor);
            }
            final int _tmpDays;
            _tmpDays = (int) (_stmt.getLong(_cursorIndexOfDays));
            _result = new DevotionBookInfo(_tmpBookId,_tmpName,_tmpAuthor,_tmpDays);
            final int _tmpOrder;
            _tmpOrder = (int) (_stmt.getLong(_cursorIndexOfOrder));
            _result.setOrder(_tmpOrder);
            final String _tmpBookImgUrl;
            if (_stmt.isNull(_cursorIndexOfBookImgUrl)) {
              _tmpBookImgUrl = null;
            } else {
              _tmpBookImgUrl = _stmt.C3(_cursorIndexOfBookImgUrl);
            }
            _result.setBookImgUrl(_tmpBookImgUrl);
            final String _tmpInfoImgUrl;
            if (_stmt.isNull(_cursorIndexOfInfoImgUrl)) {
              _tmpInfoImgUrl = null;
            } else {
              _tmpInfoImgUrl = _stmt.C3(_cursorIndexOfInfoImgUrl);
            }
            _result.setInfoImgUrl(_tmpInfoImgUrl);
            final String _tmpToBuyImgUrl;
            if (_stmt.isNull(_cursorIndexOfToBuyImgUrl)) {
              _tmpToBuyImgUrl = null;
            } else {
              _tmpToBuyImgUrl = _stmt.C3(_cursorIndexOfToBuyImgUrl);
            }
            _result.setToBuyImgUrl(_tmpToBuyImgUrl);
            final String _tmpSlogan;
            if (_stmt.isNull(_cursorIndexOfSlogan)) {
              _tmpSlogan = null;
            } else {
              _tmpSlogan = _stmt.C3(_cursorIndexOfSlogan);
            }
            _result.setSlogan(_tmpSlogan);
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_cursorIndexOfLanguageType));
            _result.setLanguageType(__typeConverters.ordinalToLanguage(_tmp));
            final String _tmpCopyright;
            if (_stmt.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _stmt.C3(_cursorIndexOfCopyright);
            }
            _result.setCopyright(_tmpCopyright);
            final String _tmpBookDescription;
            if (_stmt.isNull(_cursorIndexOfBookDescription)) {
              _tmpBookDescription = null;
            } else {
              _tmpBookDescription = _stmt.C3(_cursorIndexOfBookDescription);
            }
            _result.setBookDescription(_tmpBookDescription);
            final String _tmpAuthorDescription;
            if (_stmt.isNull(_cursorIndexOfAuthorDescription)) {
              _tmpAuthorDescription = null;
            } else {
              _tmpAuthorDescription = _stmt.C3(_cursorIndexOfAuthorDescription);
            }
            _result.setAuthorDescription(_tmpAuthorDescription);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
    });
  }
}
