package life.tti.readerui.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TabViewModel extends ViewModel {
    private final MutableLiveData intState;
    private final LiveData intStateView;
    private final MutableLiveData menuVisibleMutable = new MutableLiveData(Boolean.FALSE);
    private final LiveData menuVisible = menuVisibleMutable;
    private final MutableLiveData secondIntState;
    private final LiveData secondIntStateView;
    private final MutableLiveData thirdIntState;
    private final LiveData thirdIntStateView;

    public final LiveData getMenuVisible() {
        return menuVisible;
    }

    public final void toggleMenu() {
        MutableLiveData state = menuVisibleMutable;
        Boolean value = (Boolean) state.getValue();
        state.l(Boolean.valueOf(!(value != null ? value.booleanValue() : false)));
    }

    public final void hideMenu() {
        menuVisibleMutable.l(Boolean.FALSE);
    }

    public final boolean isMenuVisible() {
        Boolean value = (Boolean) menuVisibleMutable.getValue();
        if (value != null) {
            return value.booleanValue();
        }
        return false;
    }

    public TabViewModel() {
        Integer numValueOf = 0;
        MutableLiveData state = new MutableLiveData(numValueOf);
        this.intState = state;
        this.intStateView = state;
        MutableLiveData secondState = new MutableLiveData(numValueOf);
        this.secondIntState = secondState;
        this.secondIntStateView = secondState;
        MutableLiveData thirdState = new MutableLiveData(numValueOf);
        this.thirdIntState = thirdState;
        this.thirdIntStateView = thirdState;
    }

    public final LiveData getIntStateView() {
        return this.intStateView;
    }

    public final void setIntState(int i) {
        this.intState.l(i);
    }

    public final LiveData getSecondIntStateView() {
        return this.secondIntStateView;
    }

    public final void setSecondIntState(int i) {
        this.secondIntState.l(i);
    }

    public final LiveData getThirdIntStateView() {
        return this.thirdIntStateView;
    }

    public final void setThirdIntState(int i) {
        this.thirdIntState.l(i);
    }
}
