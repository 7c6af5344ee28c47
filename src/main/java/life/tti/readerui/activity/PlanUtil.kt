/*
 * Holds a devotion plan and its book info for a DevotionActivity and answers date questions about
 * them. loadBook must finish before any other method is called, because plan and bookInfo are
 * lateinit and are set only inside its request. Conversions between days and dates go through
 * DialogHelper.
 */
package life.tti.readerui.activity

import co.pririno.model.CalendarHelper
import co.pririno.model.DateUtils2
import co.pririno.model.DevotionBookInfo
import co.pririno.model.DevotionPlan
import co.pririno.model.ServiceLocator

import com.haibin.calendarview.Calendar

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import life.tti.common.model.SessionState
import life.readerui.launchRequest

class PlanUtil(private val activity: DevotionActivity){
    val db = ServiceLocator.getPririnoDB(activity)
    lateinit var plan : DevotionPlan
    lateinit var bookInfo: DevotionBookInfo

    fun getDayDate(dayArg: Int): Date {
        return DialogHelper.getDateForDay(this.plan, dayArg)
    }

    /**
     * The end date is startDate moved by bookInfo.days through DateUtils2.addDays.
     */
    fun getEndCalendar(): Calendar {
        val date = DateUtils2.addDays(this.plan.startDate, this.bookInfo.days)
        return CalendarHelper.toCalendar(date)
    }

    fun getStartCalendar(): Calendar {
        return CalendarHelper.toCalendar(this.plan.startDate)
    }

    fun hasDataOn(date: Date): Boolean {
        return this.bookInfo.hasData(DialogHelper.getDayIndex(this.plan, date))
    }

    /**
     * blk runs inside the launched request, only after both plan and bookInfo are assigned.
     */
    fun loadBook(bookId: Int, blk : (() -> Unit)) {
        this.activity.launchRequest {
            this@PlanUtil.plan = db.favoriteDao().getPlan(SessionState.email, bookId)!!
            this@PlanUtil.bookInfo = db.highlightDao().getBookById(bookId)!!
            blk()
        }
    }

    /**
     * Runs on the IO dispatcher: it marks the day through DialogHelper, clears doneStatus and
     * saves the plan. It returns whatever insertPlan returns.
     */
    suspend fun markUndone(date: Date) : Long {
        return withContext(Dispatchers.IO) {
            DialogHelper.markDay(this@PlanUtil.plan, date)
            this@PlanUtil.plan.doneStatus = false
            db.favoriteDao().insertPlan(this@PlanUtil.plan)
        }
    }
}
