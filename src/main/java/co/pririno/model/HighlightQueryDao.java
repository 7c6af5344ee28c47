package co.pririno.model;

import java.util.List;

/**
 * Queries over the devotion tables: the user's plans with their books, and the books that have notes.
 */
public interface HighlightQueryDao {
    List<MyDevotion> getSyncedBookIds(String email);

    List<NoteBook> getSyncedDates(String email);
}
