/*
 * Abstract callback that receives a batch of Media3 Player.Events.
 */
package app.styles;

import androidx.annotation.NonNull;

import androidx.media3.common.Player;

public abstract class PlayerEventListener {
    public abstract void onPlayerEvent(@NonNull Player.Events event);
}
