package app.styles;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.I_2;

public abstract class PlayerEventListener {
    public abstract void onPlayerEvent(@NonNull I_2 event);
}
