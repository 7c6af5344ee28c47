/*
 * Links a PreferencesManager to a navigator: the manager's flow feeds an editor, rebuilt for every
 * new preferences value, and through bind it also feeds the navigator itself. Changes made in the
 * editor stay local until commit saves them. Saving emits new preferences, which produce a fresh
 * editor and a submission to every bound navigator.
 */
package co.pririno.reader.preferences

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.PreferencesEditor

/**
 * The reader's settings of one navigator: an [editor] of the current preferences, [commit] to keep
 * the edited ones, and [bind] to hand every change to the navigator.
 */
class UserPreferencesViewModel<S : Configurable.Settings, P : Configurable.Preferences<P>>(
    private val viewModelScope: CoroutineScope,
    private val preferencesManager: PreferencesManager<P>,
    private val createPreferencesEditor: (P) -> PreferencesEditor<P>
) {
    val preferences: StateFlow<P> = preferencesManager.preferences

    /**
     * Started eagerly with an initial editor, so editor.value is usable before anyone collects;
     * edits made on an older editor are dropped once a new one replaces it.
     */
    val editor: StateFlow<PreferencesEditor<P>> = preferences
        .map { createPreferencesEditor(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, createPreferencesEditor(preferences.value))

    fun commit() {
        viewModelScope.launch {
            // editor.value is read when the coroutine runs, not when commit is called.
            preferencesManager.setPreferences(editor.value.preferences)
        }
    }

    fun bind(configurable: Configurable<S, P>, lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            // Collects only while started; on each restart the StateFlow replays its latest value,
            // so the navigator is brought up to date again.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                preferences.collect { configurable.submitPreferences(it) }
            }
        }
    }
}
