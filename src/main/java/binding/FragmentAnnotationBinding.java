/*
 * Binds a LinearLayout that holds a TabLayout and a ViewPager2 named outlinePager. inflate creates
 * the layout unattached and passes it to bind. bind finds the two views by id and either returns a
 * binding or throws, naming the view that is missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAnnotationBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 outlinePager;

    private FragmentAnnotationBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager2 outlinePager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.outlinePager = outlinePager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAnnotationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAnnotationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true it must not be
        // null, since addView is called on it.
        View root = inflater.inflate(LayoutIds.fragmentAnnotation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAnnotationBinding bind(View rootView) {
        int id;
        // The tab layout is looked up before the pager, so when both are absent the error names
        // tabLayout.
        missingId: {
            id = ViewIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = ViewIds.outlinePager;
            ViewPager2 outlinePager = ViewBindings.findChildViewById(rootView, id);
            if (outlinePager == null) {
                break missingId;
            }
            return new FragmentAnnotationBinding((LinearLayout) rootView, tabLayout, outlinePager);
        }
        // This is reached only by a break, and the id's resource name goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
