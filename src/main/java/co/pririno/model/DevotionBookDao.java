/*
 * Declares reading every book, one book by id, and batch inserts.
 */
package co.pririno.model;

import java.util.List;

public interface DevotionBookDao {
    List<DevotionBookInfo> getAll();

    DevotionBookInfo getBookById(int bookId);  // 按bookId查询

    void insertAll(List<DevotionBookInfo> books);
}
