/*
 * Sync request carrying the last known update times for plans and notes.
 */
package co.pririno.model

import java.io.Serializable

class DevotionSyncPost : Serializable {
    var updateTimeSpiritPlan: Long = 0
    var updateTimeSpiritNote: Long = 0
}
