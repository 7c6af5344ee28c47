/*
 * Click callback that captures a view model, a context, a callback and several Compose state
 * holders at construction, then hands them with the clicked item to
 * RentToBuyBooksPageKt.handleBookClick on each call.
 */
package life.readerui.bookshelf;

import android.content.Context;

import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.r1_2;

import kotlin.jvm.functions.Function1;

public final class RentToBuyPageInvoker implements Function1 {
    public final BookshelfViewModel viewModel;
    public final Context context;
    public final Function1 onClick;
    public final r1_2 pageState;
    public final r1_2 sortState;
    public final r1_2 dialogState;
    public final n0_2 listState;

    public RentToBuyPageInvoker(BookshelfViewModel bookshelfViewModel, Context context, Function1 onClick, r1_2 pageState, r1_2 sortState, r1_2 dialogState, n0_2 listState) {
        this.viewModel = bookshelfViewModel;
        this.context = context;
        this.onClick = onClick;
        this.pageState = pageState;
        this.sortState = sortState;
        this.dialogState = dialogState;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to ShelfGroup, so any other type throws ClassCastException; the
        // helper's return value is passed back unchanged.
        return RentToBuyBooksPageKt.handleBookClick(viewModel, context,onClick, pageState, sortState, dialogState, listState, (ShelfGroup) obj);
    }
}
