/*
 * Keeps UI state for a tabbed screen: a menu visibility flag that starts false and three integer
 * values that start at 0. Each mutable LiveData is exposed to observers through a read-only
 * LiveData field that refers to the same object, so every setter's value reaches the matching
 * view. Setters use setValue, which LiveData requires to be called on the main thread.
 */
package life.tti.readerui.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TabViewModel extends ViewModel {
    private final MutableLiveData<Integer> intState;
    private final LiveData<Integer> intStateView;
    private final MutableLiveData<Boolean> menuVisibleMutable = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Field initializers run in textual order, so menuVisibleMutable is already built when this
     * read-only reference is taken from it.
     */
    private final LiveData<Boolean> menuVisible = menuVisibleMutable;
    private final MutableLiveData<Integer> secondIntState;
    private final LiveData<Integer> secondIntStateView;
    private final MutableLiveData<Integer> thirdIntState;
    private final LiveData<Integer> thirdIntStateView;

    public final LiveData<Boolean> getMenuVisible() {
        return menuVisible;
    }

    public final void toggleMenu() {
        MutableLiveData<Boolean> state = menuVisibleMutable;
        Boolean value = state.getValue();
        // A null current value counts as false, so toggling from null or false gives true, and
        // from true gives false.
        state.setValue(Boolean.valueOf(!(value != null ? value.booleanValue() : false)));
    }

    public final void hideMenu() {
        menuVisibleMutable.setValue(Boolean.FALSE);
    }

    /**
     * Reads the current value directly and treats null as hidden, without needing an observer.
     */
    public final boolean isMenuVisible() {
        Boolean value = menuVisibleMutable.getValue();
        if (value != null) {
            return value.booleanValue();
        }
        return false;
    }

    public TabViewModel() {
        // One boxed zero is shared as the starting value of all three integer states.
        Integer numValueOf = 0;
        MutableLiveData<Integer> state = new MutableLiveData<>(numValueOf);
        this.intState = state;
        this.intStateView = state;
        MutableLiveData<Integer> secondState = new MutableLiveData<>(numValueOf);
        this.secondIntState = secondState;
        this.secondIntStateView = secondState;
        MutableLiveData<Integer> thirdState = new MutableLiveData<>(numValueOf);
        this.thirdIntState = thirdState;
        this.thirdIntStateView = thirdState;
    }

    public final LiveData<Integer> getIntStateView() {
        return this.intStateView;
    }

    public final void setIntState(int i) {
        this.intState.setValue(i);
    }

    public final LiveData<Integer> getSecondIntStateView() {
        return this.secondIntStateView;
    }

    public final void setSecondIntState(int i) {
        this.secondIntState.setValue(i);
    }

    public final LiveData<Integer> getThirdIntStateView() {
        return this.thirdIntStateView;
    }

    public final void setThirdIntState(int i) {
        this.thirdIntState.setValue(i);
    }
}
