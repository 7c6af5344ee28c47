/*
 * Holds the label strings that a subscription row is built from. Every field starts empty and is
 * filled through the setters. Each setter writes one field, except setExpireLabel and
 * setWarnLabel, which copy one label into two.
 */
package co.pririno.model

/**
 * The labels a subscription row is written with (SubscribeItem reads settingA..L, SubscribeAdapter fills
 * them from string resources).
 */
class ConfigStore {
    /** status: pending (rentStatus 0) */
    var settingA = ""
    /** status: active (rentStatus 1) */
    var settingB = ""
    /** status: expired (rentStatus -1, -2) */
    var settingC = ""
    /** buy-before warning, date argument */
    var settingE = ""
    /** buy-before warning of a 36-month rental, date argument */
    var settingF = ""
    /** a 36-month rental: no limit */
    var settingG = ""
    /** used amount, fee argument */
    var settingI = ""
    /** begin date, date argument */
    var settingJ = ""
    /** expiry of an automatic renewal, date and price arguments */
    var settingK = ""
    /** expiry date, date argument */
    var settingL = ""
    var dayUnitLabel = ""
    var hourUnitLabel = ""
    var minuteUnitLabel = ""

    fun setStatusActive(label: String) {
        settingB = label
    }

    fun setStatusExpired(label: String) {
        settingC = label
    }

    fun setStatusPending(label: String) {
        settingA = label
    }

    fun setBeginLabel(label: String) {
        settingJ = label
    }

    /**
     * settingK and settingL receive the same text, so the automatic-renewal expiry and the plain
     * expiry use one wording.
     */
    fun setExpireLabel(label: String) {
        settingK = label
        settingL = label
    }

    /**
     * settingE and settingF both get this label, so the 36-month rental warns with the same text
     * as other rentals.
     */
    fun setWarnLabel(label: String) {
        settingE = label
        settingF = label
    }

    fun setUsedLabel(label: String) {
        settingI = label
    }

    fun setUsedUnlimited(label: String) {
        settingG = label
    }

    fun setDayUnit(label: String) {
        dayUnitLabel = label
    }

    fun setHourUnit(label: String) {
        hourUnitLabel = label
    }

    fun setMinuteUnit(label: String) {
        minuteUnitLabel = label
    }
}
