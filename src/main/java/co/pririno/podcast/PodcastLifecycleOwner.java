/*
 * Gives lifecycle-aware components an owner whose lifecycle is set to STARTED at construction and
 * is not moved anywhere else in this class. getLifecycle returns that same registry every time.
 */
package co.pririno.podcast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class PodcastLifecycleOwner implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry;

    public PodcastLifecycleOwner() {
        LifecycleRegistry registry = new LifecycleRegistry(this);
        this.lifecycleRegistry = registry;
        // LifecycleRegistry checks by default that state changes come from the main thread, so
        // construct this there.
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
