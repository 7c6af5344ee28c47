/*
 * Sync response whose result field holds the plan and note lists, both empty by default.
 */
package co.pririno.model

import java.io.Serializable

class DevotionSyncResult : RestResult(), Serializable {
    class DevotionData : Serializable {
        var spiritPlanList: List<DevotionPlan> = listOf()
        var spiritNoteList: List<DevotionNote> = listOf()
    }

    val result: DevotionData = DevotionData()
}
