/*
 * Wraps a list of devotion plans as one serializable request body.
 */
package co.pririno.model

import java.io.Serializable

class DevotionPlanPost : Serializable {
    var list: List<DevotionPlan> = listOf()
}
