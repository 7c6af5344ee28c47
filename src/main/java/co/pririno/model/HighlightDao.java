package co.pririno.model;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface HighlightDao {

    List<HighlightSync> getAllHighlights();

    /**
     * Kotlin suspend function seen from Java: the result arrives through the continuation, and the
     * returned Object may be the coroutine suspension marker.
     */
    Object getHighlightByIdSuspend(int highlightId, Continuation<? super HighlightSync> $completion);

    List<HighlightSync> getHighlightsByBookId(String email, int bookId);

    /**
     * Despite the method name, the single argument is named highlightID.
     */
    List<HighlightSync> getHighlightsByEmail(String highlightID);

    void insertHighlights(List<HighlightSync> highlights);

    void deleteAllHighlights(String email);

    List<HighlightSync> getUnsyncedHighlights(String email);

    int countHighlights(String email);

    void deleteHighlightById(UUID highlightId);

    void updateHighlights(Collection<HighlightSync> highlightNeedToSync);
}
