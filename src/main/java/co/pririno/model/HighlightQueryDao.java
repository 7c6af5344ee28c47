package co.pririno.model;

import java.util.List;

/**
 * Queries returning raw Lists; the element type depends on the implementation.
 */
public interface HighlightQueryDao {
    List getSyncedBookIds(String email);

    List getSyncedDates(String email);
}
