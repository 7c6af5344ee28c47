/*
 * Declares the read, count, insert, update and delete calls for highlight records, looked up by
 * email, numeric book id or UUID. PririnoDB_Impl.podcastDao supplies a HighlightDaoImpl as the
 * implementation.
 */
package co.pririno.model;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface HighlightDao {

    List<HighlightSync> getAllHighlights();

    /**
     * A trailing Continuation parameter with an Object return is how a Kotlin suspend function
     * looks from Java, so Kotlin callers can treat this as a suspending call.
     */
    Object getHighlightByIdSuspend(int bookId, Continuation<? super Unit> $completion);

    List<HighlightSync> getHighlightsByBookId(String email, int bookId);

    List<Long> getHighlightsByEmail(String email);

    void insertHighlights(List<String> highlights);

    void deleteHighlightsByEmail(String id);

    List<ProgressState> getUnsyncedHighlights(String email);

    int countHighlights(String email);

    void deleteHighlightById(UUID id);

    void updateHighlights(Collection<HighlightSync> highlights);
}
