/*
 * Binds a reader layout whose FrameLayout root holds bar containers, reader and content frames, a
 * progress title, an audio bar with the ImageView btnTts, and four included sub-layouts. inflate
 * builds the tree, and bind resolves eleven children by id in field order. Each included layout is
 * found as a plain View and then wrapped by its own binding class. The result is either a binding
 * with all fields set or a NullPointerException naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.reader.binding.IconBarBinding;
import app.reader.binding.PlayerControlsBinding;
import app.reader.binding.SettingsPanelBinding2;
import app.reader.binding.ToolbarSubtitleBinding;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class VisualReaderBinding {
    private final FrameLayout rootView;

    public final LinearLayout actionBarContainer;

    /**
     * An included bar, held as a ToolbarSubtitleBinding rather than a View.
     */
    public final ToolbarSubtitleBinding topBar;

    public final IconBarBinding searchToolbar;

    public final FrameLayout readerContainer;

    public final FrameLayout contentContainer;

    public final LinearLayout bottomBarContainer;

    public final TextView titleForProgress;

    /**
     * bottomPanel and audioPanel are included layouts too, bound as PlayerControlsBinding and
     * SettingsPanelBinding2.
     */
    public final PlayerControlsBinding bottomPanel;

    public final SettingsPanelBinding2 audioPanel;

    public final LinearLayout audioBar;

    public final ImageView btnTts;

    private VisualReaderBinding(FrameLayout rootView, LinearLayout actionBarContainer,
            ToolbarSubtitleBinding topBar, IconBarBinding searchToolbar, FrameLayout readerContainer,
            FrameLayout contentContainer, LinearLayout bottomBarContainer, TextView titleForProgress,
            PlayerControlsBinding bottomPanel, SettingsPanelBinding2 audioPanel, LinearLayout audioBar,
            ImageView btnTts) {
        this.rootView = rootView;
        this.actionBarContainer = actionBarContainer;
        this.topBar = topBar;
        this.searchToolbar = searchToolbar;
        this.readerContainer = readerContainer;
        this.contentContainer = contentContainer;
        this.bottomBarContainer = bottomBarContainer;
        this.titleForProgress = titleForProgress;
        this.bottomPanel = bottomPanel;
        this.audioPanel = audioPanel;
        this.audioBar = audioBar;
        this.btnTts = btnTts;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching.
     */
    public static VisualReaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VisualReaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only shapes the root's layout params here; attaching happens
        // below, and requesting it with a null parent throws NullPointerException.
        View root = inflater.inflate(LayoutIds.visualReader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, so if several views are missing the error names the earliest,
     * for example actionBarContainer before btnTts.
     */
    public static VisualReaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.actionBarContainer;
            LinearLayout actionBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionBarContainer == null) {
                break missingId;
            }
            id = ViewIds.topBar;
            // Looked up as a plain View because it is an included layout; its binding is created
            // only after the null check passes.
            View topBarView = ViewBindings.findChildViewById(rootView, id);
            if (topBarView == null) {
                break missingId;
            }
            // Wrapping happens before the later lookups, so any failure inside
            // ToolbarSubtitleBinding.bind surfaces ahead of them.
            ToolbarSubtitleBinding topBar = ToolbarSubtitleBinding.bind(topBarView);
            id = ViewIds.searchToolbar;
            View searchToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbarView == null) {
                break missingId;
            }
            IconBarBinding searchToolbar = IconBarBinding.bind(searchToolbarView);
            id = ViewIds.readerContainer;
            FrameLayout readerContainer = ViewBindings.findChildViewById(rootView, id);
            if (readerContainer == null) {
                break missingId;
            }
            id = ViewIds.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = ViewIds.bottomBarContainer;
            LinearLayout bottomBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarContainer == null) {
                break missingId;
            }
            id = ViewIds.titleForProgress;
            TextView titleForProgress = ViewBindings.findChildViewById(rootView, id);
            if (titleForProgress == null) {
                break missingId;
            }
            id = ViewIds.bottomPanel;
            View bottomPanelView = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelView == null) {
                break missingId;
            }
            PlayerControlsBinding bottomPanel = PlayerControlsBinding.bind(bottomPanelView);
            id = ViewIds.audioPanel;
            // Same two-step pattern: find the include's root, then wrap it in
            // SettingsPanelBinding2.
            View audioPanelView = ViewBindings.findChildViewById(rootView, id);
            if (audioPanelView == null) {
                break missingId;
            }
            SettingsPanelBinding2 audioPanel = SettingsPanelBinding2.bind(audioPanelView);
            id = ViewIds.audioBar;
            LinearLayout audioBar = ViewBindings.findChildViewById(rootView, id);
            if (audioBar == null) {
                break missingId;
            }
            id = ViewIds.btnTts;
            // Cast to ImageView on assignment, so a view with this id but another class throws
            // ClassCastException instead of the missing-view error.
            ImageView btnTts = ViewBindings.findChildViewById(rootView, id);
            if (btnTts == null) {
                break missingId;
            }
            // rootView is cast to FrameLayout only after all eleven lookups succeed.
            return new VisualReaderBinding((FrameLayout) rootView, actionBarContainer, topBar, searchToolbar,
                    readerContainer, contentContainer, bottomBarContainer, titleForProgress, bottomPanel, audioPanel,
                    audioBar, btnTts);
        }
        // Reached only by a break, when id holds the failing lookup's id; getResourceName turns it
        // into a full name, such as one ending in id/audioBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
