package co.pririno.podcast;

import androidx.lifecycle.A_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.Lifecycle;

public final class PodcastLifecycleOwner implements A_2 {
    private final C_2 lifecycleRegistry;

    public PodcastLifecycleOwner() {
        C_2 registry = new C_2(this);
        this.lifecycleRegistry = registry;
        registry.n(Lifecycle.State.STARTED);
    }

    @Override // androidx.lifecycle.A_2
    public Lifecycle E() {
        return this.lifecycleRegistry;
    }
}
