/*
 * Draws a full-screen two-page tutorial on a Canvas and turns each finished tap into one of three
 * callbacks. Page one dims the screen and shows a dashed capsule with centre and side hints, a
 * skip button and a continue button. Page two cuts circular holes over a settings view and bottom
 * buttons, with dashed connectors, tips and a finish button. The overlay never changes page
 * itself; the caller must call showSettingsStep. textPaint and strokePaint are shared by every
 * draw helper, so each helper sets the size, alignment or path effect it needs and resets
 * alignment and dash afterwards.
 */
package co.pririno.reader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View

class ReaderGuideOverlay(context: Context) : View(context) {

  private enum class Step { FIRST, SECOND }

  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    textAlign = Paint.Align.CENTER
    typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
  }
  private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    style = Paint.Style.STROKE
    strokeWidth = dp(1f)
  }
  private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
  }
  private val iconDrawable: Drawable? = context.getDrawable(DrawableIds.guideIcon)?.mutate()?.also {
    it.setTint(Color.WHITE)
  }

  private var step = Step.FIRST
  private var settingsView: View? = null
  private var bottomButtons: List<View> = emptyList()
  private val screenLocation = IntArray(2)

  var onSkip: (() -> Unit)? = null
  var onFirstPageNext: (() -> Unit)? = null
  var onFinish: (() -> Unit)? = null

  init {
    // Software layer rendering is set here; drawHighlights relies on the CLEAR-mode circles
    // erasing pixels of its saved layer so the content underneath shows through.
    setLayerType(LAYER_TYPE_SOFTWARE, null)
    // Together with onTouchEvent always returning true, every touch stops at the overlay.
    isClickable = true
  }

  /**
   * Switches to page two; a null, hidden or zero-sized view is tolerated because bounds() returns
   * null for it at draw time. The order of bottomButtons decides which label each one gets.
   */
  fun showSettingsStep(settings: View?, bottomButtons: List<View>) {
    step = Step.SECOND
    settingsView = settings
    this.bottomButtons = bottomButtons
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Must run before any bounds() call, since bounds() subtracts this overlay's screen position
    // to get local coordinates.
    getLocationOnScreen(screenLocation)
    if (step == Step.SECOND) {
      drawHighlights(canvas)
    } else {
      drawDimBackground(canvas)
    }
    if (step == Step.FIRST) {
      drawFirstStep(canvas)
    } else {
      drawSecondStep(canvas)
    }
    drawPageIndicator(canvas)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // DOWN and MOVE are consumed (returning true keeps the gesture coming) so that only the final
    // UP triggers an action.
    if (event.action != MotionEvent.ACTION_UP) return true
    // The hit area matches the skip button drawn in drawFirstStep: 24 to 88 dp across, 38 to 74 dp
    // down.
    if (step == Step.FIRST && isSkipHit(event.x, event.y)) {
      onSkip?.invoke()
    } else if (step == Step.FIRST) {
      onFirstPageNext?.invoke()
    } else {
      onFinish?.invoke()
    }
    return true
  }

  private fun drawFirstStep(canvas: Canvas) {
    val skipX = dp(24f)
    val skipY = dp(38f)
    val skipWidth = dp(64f)
    val skipHeight = dp(36f)
    // The capsule spans the middle 60% of the width, from 85 dp below the top to 65 dp above the
    // bottom.
    val capsule = RectF(width * 0.2f, dp(85f), width * 0.8f, height - dp(65f))
    drawDashedRect(canvas, capsule)
    drawButton(canvas, skipX, skipY, skipWidth, skipHeight, localizedString(StringIds.guideSkip))

    val readCenterX = width / 2f
    val iconSize = dp(44f)
    val text = listOf(
      localizedString(StringIds.guideCenterLine1),
      localizedString(StringIds.guideCenterLine2),
    )
    // Despite its name this holds a text size in pixels, chosen so both centre lines fit the
    // capsule width less 24 dp.
    val firstTextTop = fitTextSize(
      texts = text,
      preferredSp = 18f,
      minimumSp = 13f,
      maxWidthPx = capsule.width() - dp(24f),
    )
    val spacing = dp(20f)
    val lineGap = dp(8f)
    val contentGap = dp(30f)
    val continueWidth = dp(122f)
    val continueHeight = dp(42f)
    textPaint.textSize = firstTextTop
    val lineHeight = textPaint.descent() - textPaint.ascent()
    // Descent of the centre text, used later to place the continue button
    val textDescent = textPaint.descent()
    // Height of the whole centre stack: icon, gap, two text lines, line gap, gap and continue
    // button; it is then centred vertically, e.g. a height of 2000 px and a total of 400 px give a
    // top of 800 px.
    val totalHeight = iconSize + spacing + lineHeight * 2f +
      lineGap + contentGap + continueHeight
    val top = (height - totalHeight) / 2f
    val iconLeft = readCenterX - iconSize / 2f
    iconDrawable?.apply {
      setBounds(
        iconLeft.toInt(),
        top.toInt(),
        (iconLeft + iconSize).toInt(),
        (top + iconSize).toInt(),
      )
      draw(canvas)
    }
    textPaint.textSize = firstTextTop
    // Ascent is negative, so subtracting it puts the glyph tops of the first line exactly spacing
    // below the icon.
    val firstTextY = top + iconSize + spacing - textPaint.ascent()
    val secondTextY = firstTextY + lineHeight + lineGap
    // drawMultilineText puts a string's last line on this baseline, so a string containing
    // newlines grows upward.
    drawMultilineText(canvas, text[0], readCenterX, firstTextY, firstTextTop)
    drawMultilineText(canvas, text[1], readCenterX, secondTextY, firstTextTop)

    val leftText = listOf(
      localizedString(StringIds.guideLeftLine1),
      localizedString(StringIds.guideLeftLine2),
    )
    val rightText = listOf(
      localizedString(StringIds.guideRightLine1),
      localizedString(StringIds.guideRightLine2),
    )
    val horizontalGap = dp(10f)
    // The narrower of the two margins beside the capsule; with the capsule at 20% to 80% both
    // equal 0.2 × width, e.g. 1080 px at density 2.75 gives 216 − 27.5 = 188.5 px.
    val sideWidth = minOf(
      capsule.left - horizontalGap,
      width - capsule.right - horizontalGap,
    )
    // One size for all four side lines keeps the left and right hints the same size.
    val sideTextSize = fitTextSize(
      texts = leftText + rightText,
      preferredSp = 16f,
      minimumSp = 12f,
      maxWidthPx = sideWidth,
    )
    textPaint.textSize = sideTextSize
    val sideLineGap = lineGap
    val leftTextWidth = leftText.maxOf { textPaint.measureText(it) }
    val rightTextWidth = rightText.maxOf { textPaint.measureText(it) }
    // Centring at half the widest line's width ends that line horizontalGap left of the capsule;
    // rightX mirrors this on the right.
    val leftX = capsule.left - horizontalGap - leftTextWidth / 2f
    val rightX = capsule.right + horizontalGap + rightTextWidth / 2f
    drawMultilineText(canvas, leftText[0], leftX, firstTextY, sideTextSize)
    // The second row uses the centre lineHeight so side rows share baselines with the centre rows
    // even when the side text is smaller.
    drawMultilineText(canvas, leftText[1], leftX, firstTextY + lineHeight + sideLineGap, sideTextSize)
    drawMultilineText(canvas, rightText[0], rightX, firstTextY, sideTextSize)
    drawMultilineText(canvas, rightText[1], rightX, firstTextY + lineHeight + sideLineGap, sideTextSize)

    // The button top is contentGap below the descent of the second centre line.
    drawButton(
      canvas,
      readCenterX - continueWidth / 2f,
      secondTextY + textDescent + contentGap,
      continueWidth,
      continueHeight,
      localizedString(StringIds.guideContinue),
    )
  }

  private fun drawSecondStep(canvas: Canvas) {
    // dy = centerY − (bottom + 8 dp) = −(view height / 2 + 8 dp), moving the tip block up; a 48 dp
    // settings view gives −32 dp, and no settings view gives 0.
    val settingsBounds = settingsView.bounds()
    val dy = if (settingsBounds == null) 0f else {
      settingsBounds.centerY() - (settingsBounds.bottom + dp(8f))
    }
    settingsBounds?.let { bounds ->
      drawSettingsConnector(canvas, bounds, dy)
    }
    drawTips(canvas, dy)
    val labels = listOf(
      localizedString(StringIds.guideBottomLabel1),
      localizedString(StringIds.guideBottomLabel2),
      localizedString(StringIds.guideBottomLabel3),
    )
    // Only the first three buttons get arrows and labels; hidden ones are dropped first, so labels
    // follow position among the visible buttons.
    val bounds = bottomButtons.take(3).mapNotNull { it.bounds() }
    bounds.forEachIndexed { index, rect ->
      val arrowBottom = rect.top - dp(8f)
      // The arrow is one fifth of the distance from its bottom up to 70% of the height, or zero
      // above that line; height 2000 and arrowBottom 1900 give (1900 − 1400) / 5 = 100, so
      // arrowTop is 1800.
      val arrowTop = arrowBottom - ((arrowBottom - height * 0.7f).coerceAtLeast(0f) / 5f)
      drawDashedLine(canvas, rect.centerX(), arrowTop, rect.centerX(), arrowBottom)
      drawTextDp(canvas, labels[index], rect.centerX(), arrowTop - dp(10f), 16f)
    }
    drawButton(
      canvas,
      width / 2f - dp(61f),
      height * 0.5f,
      dp(122f),
      dp(42f),
      localizedString(StringIds.guideFinish),
    )
  }

  // Dims the screen and clears circular holes over the highlighted views.
  private fun drawHighlights(canvas: Canvas) {
    // The separate layer lets CLEAR erase only the dim colour; restoring composites the holed
    // layer onto the canvas.
    val restoreCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
    canvas.drawColor(Color.argb(150, 0, 0, 0))
    settingsView.bounds()?.let { drawHighlight(canvas, it) }
    bottomButtons.mapNotNull { it.bounds() }.forEach { drawHighlight(canvas, it) }
    canvas.restoreToCount(restoreCount)
  }

  private fun drawSettingsConnector(canvas: Canvas, settingsBounds: RectF, dy: Float) {
    val textX = width / 2f + dp(18f)
    val textY = height * 0.225f + dy
    // The connector starts 4 dp left of the highlight circle, runs horizontally to textX, then
    // vertically to textY.
    val arrowStartX = settingsBounds.centerX() - highlightRadius(settingsBounds) - dp(4f)
    val arrowStartY = settingsBounds.centerY()
    val path = Path().apply {
      moveTo(arrowStartX, arrowStartY)
      lineTo(textX, arrowStartY)
      lineTo(textX, textY)
    }
    strokePaint.pathEffect = DashPathEffect(floatArrayOf(dp(6f), dp(5f)), 0f)
    canvas.drawPath(path, strokePaint)
    strokePaint.pathEffect = null
  }

  private fun drawTips(canvas: Canvas, dy: Float) {
    // Tips start 90 dp left of centre, but never closer than 40 dp to the left edge.
    val settingsTextX = maxOf(dp(40f), width / 2f - dp(90f))
    val settingsTextY = height * 0.255f + dy
    textPaint.textAlign = Paint.Align.LEFT
    textPaint.textSize = dp(18f)
    canvas.drawText(localizedString(StringIds.guideSettingsTitle), settingsTextX, settingsTextY, textPaint)
    textPaint.textSize = dp(18f)
    val firstBottomY = height * 0.3f + dy
    val lineSpacing = dp(30f)
    val tips = listOf(
      localizedString(StringIds.guideSettingsTip1),
      localizedString(StringIds.guideSettingsTip2),
      localizedString(StringIds.guideSettingsTip3),
      localizedString(StringIds.guideSettingsTip4),
    )
    tips.forEachIndexed { index, tip ->
      canvas.drawText("• $tip", settingsTextX, firstBottomY + index * lineSpacing, textPaint)
    }
    // The footer takes the line slot after the last tip.
    canvas.drawText(
      localizedString(StringIds.guideSettingsFooter),
      settingsTextX,
      firstBottomY + lineSpacing * tips.size,
      textPaint,
    )
    // drawButton and drawPageIndicator assume or restore centre alignment, so left alignment must
    // not leak out of here.
    textPaint.textAlign = Paint.Align.CENTER
  }

  private fun drawButton(
    canvas: Canvas,
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    text: String,
  ) {
    val rect = RectF(x, y, x + width, y + height)
    // A radius of half the height makes a pill; the baseline formula centres glyphs vertically
    // between ascent and descent.
    val radius = height / 2f
    canvas.drawRoundRect(rect, radius, radius, strokePaint)
    textPaint.textSize = dp(16f)
    // Horizontal centring relies on textPaint already being CENTER-aligned.
    canvas.drawText(
      text,
      x + width / 2f,
      y + radius - (textPaint.ascent() + textPaint.descent()) / 2f,
      textPaint,
    )
  }

  private fun drawPageIndicator(canvas: Canvas) {
    textPaint.textAlign = Paint.Align.RIGHT
    textPaint.textSize = dp(14f)
    canvas.drawText(
      if (step == Step.FIRST) "1/2" else "2/2",
      width - dp(26f),
      height - dp(18f),
      textPaint,
    )
    textPaint.textAlign = Paint.Align.CENTER
  }

  private fun drawTextDp(canvas: Canvas, text: String, x: Float, y: Float, size: Float) {
    drawMultilineText(canvas, text, x, y, dp(size))
  }

  // Draws the lines so that the last one sits on the given baseline.
  private fun drawMultilineText(
    canvas: Canvas,
    text: String,
    x: Float,
    y: Float,
    size: Float,
  ) {
    textPaint.textSize = size
    textPaint.textAlign = Paint.Align.CENTER
    val lines = text.split('\n')
    // Earlier lines move up by fontSpacing each; three lines, spacing 40 and y = 500 give
    // baselines 420, 460, 500.
    val first = y - textPaint.fontSpacing * (lines.size - 1)
    lines.forEachIndexed { index, line ->
      canvas.drawText(line, x, first + textPaint.fontSpacing * index, textPaint)
    }
  }

  private fun drawHighlight(canvas: Canvas, bounds: RectF) {
    canvas.drawCircle(bounds.centerX(), bounds.centerY(), highlightRadius(bounds), clearPaint)
  }

  private fun drawDimBackground(canvas: Canvas) {
    canvas.drawColor(Color.argb(150, 0, 0, 0))
  }

  private fun drawDashedRect(canvas: Canvas, bounds: RectF) {
    strokePaint.pathEffect = DashPathEffect(floatArrayOf(dp(6f), dp(5f)), 0f)
    canvas.drawRect(bounds, strokePaint)
    strokePaint.pathEffect = null
  }

  private fun drawDashedLine(
    canvas: Canvas,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
  ) {
    strokePaint.pathEffect = DashPathEffect(floatArrayOf(dp(6f), dp(5f)), 0f)
    canvas.drawLine(left, top, right, bottom, strokePaint)
    strokePaint.pathEffect = null
  }

  private fun isSkipHit(x: Float, y: Float): Boolean {
    val left = dp(24f)
    val top = dp(38f)
    return x in left..dp(88f) && y in top..dp(74f)
  }

  // Shrinks the text size so the widest text fits, but not below the minimum.
  private fun fitTextSize(
    texts: List<String>,
    preferredSp: Float,
    minimumSp: Float,
    maxWidthPx: Float,
  ): Float {
    val preferred = dp(preferredSp)
    textPaint.textSize = preferred
    val widest = texts.maxOfOrNull { text ->
      textPaint.measureText(text)
    } ?: 0f
    // Text that already fits keeps the preferred size; an empty list measures as 0 and ends here
    // too.
    if (widest <= maxWidthPx) return preferred
    if (widest == 0f) return preferred
    // The size scales linearly with width, e.g. 36 px preferred, widest 500, limit 400 gives 28.8
    // px, floored at the minimum (26 px at density 2 for 13).
    return (preferred * maxWidthPx / widest).coerceAtLeast(dp(minimumSp))
  }

  // Bounds of a visible view, relative to this overlay.
  private fun View?.bounds(): RectF? {
    val target = this ?: return null
    // Hidden or not yet measured views give null, and callers skip them.
    if (target.visibility != VISIBLE || target.width == 0 || target.height == 0) return null
    val location = IntArray(2)
    target.getLocationOnScreen(location)
    val left = (location[0] - screenLocation[0]).toFloat()
    val top = (location[1] - screenLocation[1]).toFloat()
    return RectF(left, top, left + target.width, top + target.height)
  }

  /**
   * Capped at 28 dp and shrunk so the circle stays 3 dp inside the overlay edges, but never below
   * 20 dp even if that crosses an edge; a centre 50 px from an edge at density 2 gives 44 px.
   */
  private fun highlightRadius(bounds: RectF): Float {
    val margin = dp(3f)
    return minOf(
      dp(28f),
      bounds.centerX() - margin,
      width - bounds.centerX() - margin,
      bounds.centerY() - margin,
      height - bounds.centerY() - margin,
    ).coerceAtLeast(dp(20f))
  }

  /**
   * Converts with density alone, so values passed as sp ignore the user's font scale.
   */
  private fun dp(value: Float): Float = value * resources.displayMetrics.density

  private fun localizedString(resId: Int): String = resources.getString(resId)
}
