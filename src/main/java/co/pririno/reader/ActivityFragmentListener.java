/*
 * Relays fragment back stack changes to the reader activity. After each completed change it asks
 * the activity to reapply window insets, and the four progress callbacks only run the interface
 * defaults.
 */
package co.pririno.reader;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ActivityFragmentListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * Held strongly, so a FragmentManager that keeps this listener registered also keeps the
     * activity reachable.
     */
    public final VisualReaderActivity activity;

    public ActivityFragmentListener(VisualReaderActivity visualReaderActivity) {
        this.activity = visualReaderActivity;
    }

    @Override
    public void onBackStackChangeProgressed(BackEventCompat backEvent) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeProgressed(backEvent);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean z) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, z);
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean z) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, z);
    }

    @Override
    public void onBackStackChangeCancelled() {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCancelled();
    }

    @Override
    public final void onBackStackChanged() {
        // Runs after every back stack change, whether a fragment was added or popped, so insets
        // are reapplied for the new top fragment.
        this.activity.requestInsetsReapply();
    }
}
