/*
 * Adapts a Kotlin one-argument function into a java.util.function.Predicate for notes. test passes
 * the stored function and the tested object to ReadNotesListActivity$removeNote$1.matches, and the
 * combinators come from the Predicate$_CC helpers.
 */
package life.tti.readerui.view;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class NoteFilterPredicate implements Predicate {
    public final Function1 filter;

    public NoteFilterPredicate(Function1 filter) {
        this.filter = filter;
    }

    @Override
    public final boolean test(Object notes) {
        // Holds no state besides the function; the result is whatever matches returns for this
        // pair.
        return ReadNotesListActivity$removeNote$1.matches(this.filter, notes);
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
