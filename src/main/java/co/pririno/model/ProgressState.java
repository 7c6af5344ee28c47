/*
 * Mutable holder of an int index, a long timestamp and an int count, each with a plain getter and
 * setter; HighlightDao.getUnsyncedHighlights returns a list of these.
 */
package co.pririno.model;

public final class ProgressState {
    private int index;
    private long timestamp;
    private int count;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
