/*
 * Mutable holder that pairs a payload fixed at construction with enabled and pinned flags, which
 * start false and can be changed later.
 */
package life.tti.readerui.activity;

public final class StateHolder<T> {
    private boolean enabled;
    private boolean pinned;
    /**
     * Has no setter, so the reference stays the one given to the constructor.
     */
    private T payload;

    public StateHolder(T payload) {
        this.payload = payload;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final T getPayload() {
        return this.payload;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
