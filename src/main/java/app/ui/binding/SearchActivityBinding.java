/*
 * Holds direct references to the views of the searchActivity layout, whose root is a
 * ConstraintLayout. inflate inflates the layout without attaching it, adds the root to the parent
 * on request, and passes it to bind. bind finds nine child views by id one after another and
 * returns a holder only when every lookup succeeds. Otherwise it throws a NullPointerException
 * that names the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.pririno.ui.SearchInput;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.tti.readerui.search_book.SearchHistoryView;

public final class SearchActivityBinding {
    /**
     * bind casts the view it receives to this type, so the layout root must be a ConstraintLayout
     * or a ClassCastException follows.
     */
    private final ConstraintLayout rootView;

    public final View toolbarView;
    public final AppCompatImageView backButton;
    public final TextView titleView;
    public final SearchInput searchInput;
    /**
     * bind fills this field by looking up ItemIds.toolbar, and the view found there must be a
     * LinearLayout.
     */
    public final LinearLayout emptyLayout;
    public final TextView clearButton;
    public final RecyclerView historyList;
    public final LinearLayout historyLayout;
    public final SearchHistoryView historyView;

    private SearchActivityBinding(ConstraintLayout rootView, View toolbarView,
                                  AppCompatImageView backButton,
                                  TextView titleView,
                                  SearchInput searchInput,
                                  LinearLayout emptyLayout,
                                  TextView clearButton,
                                  RecyclerView historyList, LinearLayout historyLayout,
                                  SearchHistoryView historyView) {
        this.rootView = rootView;
        this.toolbarView = toolbarView;
        this.backButton = backButton;
        this.titleView = titleView;
        this.searchInput = searchInput;
        this.emptyLayout = emptyLayout;
        this.clearButton = clearButton;
        this.historyList = historyList;
        this.historyLayout = historyLayout;
        this.historyView = historyView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add getRoot() to a container
     * itself.
     */
    public static SearchActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the parent supply layout parameters,
        // and the explicit addView controls attachment. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(ResIdsAttr.searchActivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchActivityBinding bind(View rootView) {
        // id always holds the id of the last lookup. When any lookup returns null, the nesting
        // falls through with id still naming that view.
        int id;
        id = ItemIds.toolbarView;
        // Lookups run in a fixed order and stop at the first failure. If several views are
        // missing, only the earliest is reported.
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView != null) {
            id = ItemIds.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton != null) {
                id = ItemIds.searchTitle;
                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = ItemIds.searchInput;
                    SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
                    if (searchInput != null) {
                        id = ItemIds.toolbar;
                        // findChildViewById returns the found view typed to the variable, so a
                        // view of another class under this id would fail the cast.
                        LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                        if (emptyLayout != null) {
                            id = ItemIds.clearButton;
                            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
                            if (clearButton != null) {
                                id = ItemIds.historyList;
                                RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
                                if (historyList != null) {
                                    id = ItemIds.historyLayout;
                                    LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (historyLayout != null) {
                                        id = ItemIds.historyView;
                                        SearchHistoryView historyView = ViewBindings.findChildViewById(rootView, id);
                                        if (historyView != null) {
                                            return new SearchActivityBinding((ConstraintLayout) rootView, toolbarView, backButton,
                                                    titleView, searchInput, emptyLayout, clearButton, historyList, historyLayout,
                                                    historyView);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only after a failed lookup. getResourceName turns the remembered
        // id into its resource name, which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[0], new byte[0]).concat(missingId));
    }
}
