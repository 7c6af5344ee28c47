/*
 * Holds one rental subscription record and turns its status codes and timestamps into display text
 * and purchase rules. The time checks in beforeBuyLimit, canRead, canBuy, msgWarn and usedMessage
 * read the current clock each time, so their results change over time and are never stored.
 * Message methods take format strings from a ConfigStore and fill them with dates from formatTime.
 * rentStatus drives most branches, with 1 as one case, -1 and -2 treated together, and other
 * values falling to defaults, while leaveBuy of 1 blocks buying and hides the used message.
 */
package co.pririno.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

import life.readerui.ByteTransforms

import org.apache.commons.lang3.time.DateUtils

class SubscribeItem : SubscribeInfo(), Serializable {
  var totalMonths = 0
  var rentPrice = 0.0
  var totalFee = 0.0
  var rentPriceCurrency = 0.0
  var rentStatus = 0
  var beginAt: Long = 0
  var leaveAt: Long = 0
  var leaveBuy = 0
  var isPaid = 0
  /**
   * One calendar day after leaveAt, keeping the time of day, so a leaveAt on the 3rd at 10:00
   * gives the 4th at 10:00.
   */
  val buyTimeLimit: Date
    get() = DateUtils.addDays(Date(leaveAt), 1)
  val beforeBuyLimit: Boolean
    get() {
      val _buyTimeLimit = buyTimeLimit
      val now = Date(System.currentTimeMillis())
      // Compares by calendar day, so the whole limit day still counts as before the limit, even
      // after its clock time.
      return DateUtils.isSameDay(now, _buyTimeLimit) || now.before(_buyTimeLimit)
    }

  val canRead: Boolean
    get() {
      // Reading stays open for 72 hours (259,200,000 ms) past expiredAt.
      return System.currentTimeMillis() < expiredAt + 72 * 60 * 60 * 1000L
    }

  /**
   * False when leaveBuy is 1, when rentStatus is 1, or once the buy limit day has passed, and true
   * otherwise.
   */
  val canBuy: Boolean
    get() {
      if (leaveBuy == 1) {
        return false
      }
      if (rentStatus == 1) {
        return false
      }
      return if (!beforeBuyLimit) {
        false
      } else true
    }

  fun msgBegin(config: ConfigStore): String {
    val sb = formatTime(beginAt)
    // settingJ is used as a format string with the formatted begin date as its only argument.
    return String.format(config.settingJ, sb)
  }

  fun msgStatus(config: ConfigStore): String {
    // -1 and -2 share one message, and any code without its own branch gets text ending with the
    // raw code and a closing parenthesis.
    return when (rentStatus) {
      0 -> {
          config.settingA
      }
      -1, -2 -> {
        config.settingC
      }
      1 -> {
        config.settingB
      }
      else -> {
          ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + rentStatus + ")"
      }
    }
  }

  fun msgExpire(config: ConfigStore): String {
    // When isAuto is 1, rentStatus is 1 and totalMonths is not 36, the date shown is one day
    // before expiredAt and rentPrice is added; every other case shows the expiry date alone.
    return if (isAuto == 1 && rentStatus == 1 && totalMonths != 36) {
      val sb = formatTime(Date(expiredAt), -1)
      String.format(config.settingK, sb, rentPrice)
    } else {
      val sb = formatTime(expiredAt)
      String.format(config.settingL, sb)
    }
  }

  fun msgWarn(config: ConfigStore): String? {
    val now = System.currentTimeMillis()
    // For -1 and -2 with leaveBuy 0 and the buy limit day not yet passed, returns a deadline
    // warning, with separate text for 36-month items; in all other cases control falls through to
    // the checks below.
    when (rentStatus) {
      -1, -2 -> {
        if (leaveBuy != 0) return null
        val date = buyTimeLimit
        val sb = formatTime(date)
        if (beforeBuyLimit) {
          return if (totalMonths == 36) {
            String.format(config.settingF, sb)
          } else {
            String.format(config.settingE, sb)
          }
        }
      }
    }

    // 36-month items that reach this point get settingG unless leaveBuy is nonzero.
    if (totalMonths == 36) {
      return if (leaveBuy != 0) {
        null
      } else {
        config.settingG
      }
    }

    if (rentStatus == 1 && isAuto == 0) {
      expiredAt
    }
    return null
  }

  val title: String
    get() {
      val subscribeRentType = arrayOf<String>()
      val subscribeRentLang = arrayOf<String>()
      val subscribeRentAuto = arrayOf<String>()
      return ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + subscribeRentType[rentType - 1] + ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + subscribeRentLang[rentLang - 1] + ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + subscribeRentAuto[isAuto] + ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    }

  fun usedMessage(config: ConfigStore): String? {
    if (leaveBuy == 1) {
      return null
    }
    if (rentStatus == 1) {
    } else {
      // Unlike beforeBuyLimit, this compares exact milliseconds, so later hours of the limit day
      // already return null; status 1 skips this check.
      if (System.currentTimeMillis() > buyTimeLimit.time) {
        return null
      }
    }
    return String.format(config.settingI, totalFee)
  }

  /**
   * Picks a color string from dark mode and three rentStatus groups: -1 and -2, then 1, then all
   * other values.
   */
  fun statusBgColor(isDarkMode: Boolean): String {
    return if (isDarkMode) {
      when (rentStatus) {
        -2, -1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        else -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
      }
    } else {
      when (rentStatus) {
        -2, -1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        else -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
      }
    }
  }

  fun statusTextColor(isDarkMode: Boolean): String {
    return if (isDarkMode) {
      when (rentStatus) {
        -2, -1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        else -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
      }
    } else {
      when (rentStatus) {
        -2, -1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        1 -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
        else -> {
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
      }
    }
  }

  fun formatTime(timestamp: Long, offDays: Int = 0): String {
    val sdf = SimpleDateFormat(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
    // offDays moves the time by whole 24-hour spans, so -1 subtracts 86,400,000 ms.
    return sdf.format(Date(timestamp + offDays * 24 * 60 * 60 * 1000L)) // days offset
  }

  fun formatTime(date: Date, offDays: Int = 0): String {
    return formatTime(date.time, offDays)
  }
}
