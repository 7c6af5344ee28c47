package life.tti.readerui.library

import N.a_2
import V.i_2
import V.x_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.j0_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.foundation.layout.n_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.h_2
import androidx.compose.runtime.k_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.draw.d_2
import androidx.compose.ui.e_2
import androidx.compose.ui.l_2
import androidx.compose.ui.layout.g_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.q_2
import androidx.compose.ui.text.style.s_2
import co.pririno.model.BorrowedBookResult
import java.util.Objects
import life.readerui.DateUtils
import life.readerui.R
import life.readerui.StringDecoder
import co.pririno.reader.R as ReaderR

internal class BorrowCardContent(
    private val result: BorrowedBookResult,
    private val activity: BorrowCenterActivity,
) : Function2<k_2, Int, Unit> {

    fun renderCard(render: k_2, updateCount: Int) {
        if ((updateCount and 0xb) == 2 && render.j()) {
            render.N()
            return
        }
        val modifier = l_2.M
        val rowModifier = SizeKt.h(modifier, 0f, 1, null)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val arrangement = Arrangement.a
        val rowArrangement = arrangement.f()
        val alignment = e_2.a
        val rowPolicy = i0_2.b(rowArrangement, alignment.l(), render, 0)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val rowKeyHash = h_2.a(render, 0)
        val rowLocals = render.r()
        val rowNodeModifier = ComposedModifierKt.f(render, rowModifier)
        val node = ComposeUiNode.Q
        val rowFactory = node.a()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!Objects.nonNull(render.k())) {
            h_2.c()
        }
        render.I()
        if (render.g()) {
            render.M(rowFactory)
        } else {
            render.s()
        }
        val rowUpdater = Updater.a(render)
        Updater.c(rowUpdater, rowPolicy, node.e())
        Updater.c(rowUpdater, rowLocals, node.g())
        val rowSetKeyHash = node.b()
        if (rowUpdater.g() || rowUpdater.D() != rowKeyHash) {
            rowUpdater.t(rowKeyHash)
            rowUpdater.n(rowKeyHash, rowSetKeyHash)
        }
        Updater.c(rowUpdater, rowNodeModifier, node.f())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val rowScope = l0_2.a
        // Book cover
        val coverUrl = result.bookCoverUrl
        val coverSize = SizeKt.i(SizeKt.y(modifier, i_2.j(80f)), i_2.j(110f))
        val gap = 4f
        val coverModifier = d_2.a(coverSize, t.h_2.c(i_2.j(gap)))
        val contentScale = g_2.a.a()
        coil.compose.e_2.a(
            coverUrl,
            null,
            coverModifier,
            N.d_2.c(R.drawable.book_cover_placeholder, render, 0),
            N.d_2.c(R.drawable.book_cover_placeholder, render, 0),
            null,
            null,
            null,
            null,
            null,
            contentScale,
            0f,
            null,
            0,
            render,
            36912,
            6,
            15328
        )
        p0_2.a(SizeKt.y(modifier, i_2.j(10f)), render, 6)
        val boxModifier = SizeKt.i(j0_2.a(rowScope, modifier, 1f, false, 2, null), i_2.j(111f))
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val boxPolicy = BoxKt.g(alignment.o(), false)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val boxKeyHash = h_2.a(render, 0)
        val boxLocals = render.r()
        val boxNodeModifier = ComposedModifierKt.f(render, boxModifier)
        val boxFactory = node.a()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!Objects.nonNull(render.k())) {
            h_2.c()
        }
        render.I()
        if (render.g()) {
            render.M(boxFactory)
        } else {
            render.s()
        }
        val boxUpdater = Updater.a(render)
        Updater.c(boxUpdater, boxPolicy, node.e())
        Updater.c(boxUpdater, boxLocals, node.g())
        val boxSetKeyHash = node.b()
        if (boxUpdater.g() || boxUpdater.D() != boxKeyHash) {
            boxUpdater.t(boxKeyHash)
            boxUpdater.n(boxKeyHash, boxSetKeyHash)
        }
        Updater.c(boxUpdater, boxNodeModifier, node.f())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val boxScope = BoxScopeInstance.a
        val topModifier = boxScope.d(modifier, alignment.o())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val topPolicy = androidx.compose.foundation.layout.k_2.a(arrangement.g(), alignment.k(), render, 0)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val topKeyHash = h_2.a(render, 0)
        val topLocals = render.r()
        val topNodeModifier = ComposedModifierKt.f(render, topModifier)
        val topFactory = node.a()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!Objects.nonNull(render.k())) {
            h_2.c()
        }
        render.I()
        if (render.g()) {
            render.M(topFactory)
        } else {
            render.s()
        }
        val topUpdater = Updater.a(render)
        Updater.c(topUpdater, topPolicy, node.e())
        Updater.c(topUpdater, topLocals, node.g())
        val topSetKeyHash = node.b()
        if (topUpdater.g() || topUpdater.D() != topKeyHash) {
            topUpdater.t(topKeyHash)
            topUpdater.n(topKeyHash, topSetKeyHash)
        }
        Updater.c(topUpdater, topNodeModifier, node.f())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val columnScope = n_2.a
        // Title and author
        val title = result.bookTitle
        val titleSize = x_2.f(16)
        val titleWeight = q_2.b.c()
        val titleColor = a_2.a(ReaderR.color.title_text, render, 0)
        val overflow = s_2.a
        TextKt.c(
            title,
            null,
            titleColor,
            titleSize,
            null,
            titleWeight,
            null,
            0L,
            null,
            null,
            0L,
            overflow.b(),
            false,
            2,
            0,
            null,
            null,
            render,
            199680,
            3120,
            120786
        )
        p0_2.a(SizeKt.i(modifier, i_2.j(gap)), render, 6)
        val author = result.bookAuthor
        val authorSize = x_2.f(13)
        TextKt.c(
            author,
            null,
            a_2.a(ReaderR.color.secondary_text, render, 0),
            authorSize,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            overflow.b(),
            false,
            1,
            0,
            null,
            null,
            render,
            3072,
            3120,
            120818
        )
        render.v()
        val bottomModifier = SizeKt.h(boxScope.d(modifier, alignment.d()), 0f, 1, null)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val bottomPolicy = androidx.compose.foundation.layout.k_2.a(arrangement.g(), alignment.k(), render, 0)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val bottomKeyHash = h_2.a(render, 0)
        val bottomLocals = render.r()
        val bottomNodeModifier = ComposedModifierKt.f(render, bottomModifier)
        val bottomFactory = node.a()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!Objects.nonNull(render.k())) {
            h_2.c()
        }
        render.I()
        if (render.g()) {
            render.M(bottomFactory)
        } else {
            render.s()
        }
        val bottomUpdater = Updater.a(render)
        Updater.c(bottomUpdater, bottomPolicy, node.e())
        Updater.c(bottomUpdater, bottomLocals, node.g())
        val bottomSetKeyHash = node.b()
        if (bottomUpdater.g() || bottomUpdater.D() != bottomKeyHash) {
            bottomUpdater.t(bottomKeyHash)
            bottomUpdater.n(bottomKeyHash, bottomSetKeyHash)
        }
        Updater.c(bottomUpdater, bottomNodeModifier, node.f())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Borrow and return dates
        val borrowText: String = activity.getString(
            R.string.borrow_time,
            DateUtils.formatDate(result.borrowAt)
        )
        val borrowSize = x_2.f(12)
        TextKt.c(
            borrowText,
            null,
            a_2.a(ReaderR.color.secondary_text, render, 0),
            borrowSize,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            render,
            3072,
            0,
            131058
        )
        p0_2.a(SizeKt.i(modifier, i_2.j(gap)), render, 6)
        val returnText = result.returnAt?.let {
            activity.getString(R.string.return_time, DateUtils.formatDate(it))
        } ?: ""
        val returnSize = x_2.f(12)
        TextKt.c(
            returnText,
            null,
            a_2.a(ReaderR.color.secondary_text, render, 0),
            returnSize,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            render,
            3072,
            0,
            131058
        )
        render.v()
        render.v()
        render.v()
    }

    override fun invoke(p1: k_2, p2: Int) {
        renderCard(p1, p2)
    }
}
