/*
 * One callback, notifyChanged, with no arguments and no return value.
 */
package co.pririno.model;

public interface SyncListener {
    void notifyChanged();
}
