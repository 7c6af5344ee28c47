package co.pririno.podcast;

import androidx.compose.runtime.g1_2;
import androidx.compose.runtime.n0_2;
import androidx.lifecycle.e0_2;

import kotlin.collections.CollectionsKt;

public final class PodcastViewModel extends e0_2 {
    private final n0_2 items = g1_2.i(CollectionsKt.emptyList(), null, 2, null);
    private final n0_2 episodes = g1_2.i(CollectionsKt.emptyList(), null, 2, null);
    private final n0_2 loading = g1_2.i(Boolean.FALSE, null, 2, null);
    private final n0_2 selected = g1_2.i(null, null, 2, null);
    private boolean started;

    public final n0_2 getEpisodes() {
        return this.episodes;
    }

    public final n0_2 getSelected() {
        return this.selected;
    }

    public final boolean getStarted() {
        return this.started;
    }

    public final n0_2 getItems() {
        return this.items;
    }

    public final n0_2 getLoading() {
        return this.loading;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }
}
