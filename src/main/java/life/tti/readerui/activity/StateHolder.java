package life.tti.readerui.activity;

public final class StateHolder {
    private boolean enabled;
    private boolean pinned;
    private Object payload;

    public StateHolder(Object payload) {
        this.payload = payload;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final Object getPayload() {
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
