/*
 * Limits sort modes to the set the shelf shows, since normalizeMode maps any input to 0 or 2 and
 * getVisibleModes lists exactly those two.
 */
package life.readerui.bookshelf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SortModeMapper {
    public static final SortModeMapper INSTANCE = new SortModeMapper();

    private SortModeMapper() {
    }

    // Mode 1 and out-of-range values fall back to mode 0.
    public final int normalizeMode(int mode) {
        // For example, 2 stays 2, while -1, 1 and 5 all become 0.
        if (mode != 1) {
            return (mode < 0 || mode >= 3) ? 0 : mode;
        }
        return 0;
    }

    public final List getVisibleModes() {
        List modes = CollectionsKt.createListBuilder();
        modes.add(0);
        modes.add(2);
        return CollectionsKt.build(modes);
    }
}
