/*
 * Keeps podcast screen state in Compose snapshot state, so composables that read it recompose when
 * it changes. Both lists start empty, the loading flag starts false and the selected value starts
 * null. The started flag is a plain field written through setStarted, so Compose does not observe
 * it.
 */
package co.pririno.podcast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;

public final class PodcastViewModel extends ViewModel {
    /**
     * Structural equality means a write that equals the current value does not count as a change,
     * so nothing recomposes.
     */
    private final MutableState items = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState episodes = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState loading = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Readers must handle null until something is written here.
     */
    private final MutableState selected = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    private boolean started;

    public final MutableState getEpisodes() {
        return this.episodes;
    }

    public final MutableState getSelected() {
        return this.selected;
    }

    public final boolean getStarted() {
        return this.started;
    }

    public final MutableState getItems() {
        return this.items;
    }

    public final MutableState getLoading() {
        return this.loading;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }
}
