/*
 * Declares the storage operations on per-user devotion notes, each identified by email, bookId and
 * day: single and batch inserts, lookups, counts, marking done and soft deletion by flag.
 */
package co.pririno.model;

import java.util.List;

public interface DevotionNoteDao {
    long insertNote(DevotionNote note);

    List<Long> getLatestUpdateTimes(String email);

    void markNotesDone(String email, int bookId);

    List<DevotionNote> getUnsyncedNotes();

    int countActiveNotes(String email);

    void insertNotes(List<DevotionNote> notes);

    DevotionNote getNote(String email, int bookId, int day);

    void softDeleteNote(String email, int bookId, int day);

    List<DevotionNote> getNotesByBook(String email, int bookId);

    void softDeleteNotes(String email,int bookId, List<Integer> days);
}
