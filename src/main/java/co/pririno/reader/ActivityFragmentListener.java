package co.pririno.reader;

import androidx.activity.b_2;
import androidx.fragment.app.D_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ActivityFragmentListener implements FragmentManager.n_2 {
    public final VisualReaderActivity activity;

    public ActivityFragmentListener(VisualReaderActivity visualReaderActivity) {
        this.activity = visualReaderActivity;
    }

    @Override
    public void a(b_2 backEvent) {
        D_2.c(this, backEvent);
    }

    @Override
    public void b(Fragment fragment, boolean z) {
        D_2.b(this, fragment, z);
    }

    @Override
    public void c(Fragment fragment, boolean z) {
        D_2.d(this, fragment, z);
    }

    @Override
    public void d() {
        D_2.a(this);
    }

    @Override
    public final void e() {
        VisualReaderActivity.handleBackStackChanged(this.activity);
    }
}
