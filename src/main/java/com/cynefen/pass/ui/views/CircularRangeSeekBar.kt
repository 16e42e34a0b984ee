package com.cynefen.pass.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.views.ProgressChangeProperty
import app.ui.views.SeekBarUpdateRunnable
import app.ui.views.StartAngleProperty
import app.ui.views.UpdateEndThumbLambda
import app.ui.views.UpdateStartThumbLambda
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The thermostat's round slider: an arc from [startAngle] to [endAngle] (degrees, clockwise from
 * the bottom) split into [maxProgress] steps, with one thumb (cool, heat, off) or two (auto: the
 * low and high setpoints). Values are [minValue] plus the thumbs' progress; every change reaches
 * the listener as a [RangeValue] whose `enabled` flag says whether the user made it.
 */
class CircularRangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** A range of setpoints: [low]/[min] and [high]/[max]. */
    open class SeekBarRange(val min: Int, val max: Int) {
        val low: Int get() = min
        val high: Int get() = max
    }

    /** A range as the seek bar reports it; [enabled] is true when the user moved a thumb. */
    class RangeValue(min: Int, max: Int, val enabled: Boolean) : SeekBarRange(min, max) {
        override fun equals(other: Any?): Boolean =
            other is RangeValue && other.min == min && other.max == max && other.enabled == enabled

        override fun hashCode(): Int = (min * 31 + max) * 31 + enabled.hashCode()

        override fun toString(): String = "RangeValue(min=$min, max=$max, enabled=$enabled)"
    }

    fun interface OnRangeChangeListener {
        fun onRangeChanged(bar: CircularRangeSeekBar, value: RangeValue)
    }

    var listener: OnRangeChangeListener? = null
        private set

    /** The value at progress 0; changing it re-reports the current range. */
    var startValue: Int? by ProgressChangeProperty(null, this)
    val minValue: Int get() = startValue ?: DEFAULT_START_VALUE

    var startAngle: Double by StartAngleProperty(DEFAULT_START_ANGLE, this)
    var endAngle: Double = DEFAULT_END_ANGLE
        set(value) {
            field = value
            invalidate()
        }

    var maxProgress: Int = DEFAULT_MAX_PROGRESS
    var minThumbDifference: Int = 0
    var displayThumb: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    @set:JvmName("setUseOneThumbValue")
    var useOneThumb: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    @set:JvmName("setThermostatModeValue")
    var thermostatMode: ThermostatModeOptions? = null
        set(value) {
            field = value
            invalidate()
        }

    var startProgress: Int = 0
        private set
    var endProgress: Int = 0
        private set

    /** The high setpoint cannot go below this value, nor the low one above [lowMax]. */
    private var highMin: Int? = null
    private var lowMax: Int? = null

    private val updateStartThumb = UpdateStartThumbLambda(this)
    private val updateEndThumb = UpdateEndThumbLambda(this)
    private var draggingStart = false

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.DKGRAY
    }
    private val rangePaint = Paint(trackPaint)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val arcBounds = RectF()

    fun setSeekBarChangeListener(listener: OnRangeChangeListener?) {
        this.listener = listener
    }

    fun setUseOneThumb(value: Boolean) {
        useOneThumb = value
    }

    fun setThermostatMode(mode: ThermostatModeOptions?) {
        thermostatMode = mode
    }

    fun setHighMin(value: Int) {
        highMin = value
    }

    fun setLowMax(value: Int) {
        lowMax = value
    }

    /** Moves the high setpoint, keeping the low one. */
    fun setHighValue(value: Int) {
        setProgress(startProgress, value - minValue, false, false)
    }

    /** Sets both setpoints, as values. */
    fun setRange(low: Int, high: Int, fromUser: Boolean) {
        setProgress(low - minValue, high - minValue, fromUser, false)
    }

    fun setLow(low: Int, high: Int, fromUser: Boolean) {
        setRange(low, high, fromUser)
    }

    /**
     * Places the thumbs (as progress steps, kept on the arc and [minThumbDifference] apart) and
     * reports the range; [force] reports it even when nothing moved.
     */
    fun setProgress(start: Int, end: Int, fromUser: Boolean, force: Boolean) {
        var newStart = start.coerceIn(0, maxProgress)
        var newEnd = if (useOneThumb) newStart else end.coerceIn(0, maxProgress)
        if (!useOneThumb) {
            lowMax?.let { newStart = min(newStart, it - minValue) }
            highMin?.let { newEnd = maxOf(newEnd, it - minValue) }
            if (newEnd - newStart < minThumbDifference) {
                newEnd = (newStart + minThumbDifference).coerceAtMost(maxProgress)
                newStart = newEnd - minThumbDifference
            }
        }
        if (!force && newStart == startProgress && newEnd == endProgress) {
            return
        }
        startProgress = newStart
        endProgress = newEnd
        post(SeekBarUpdateRunnable(this, newStart, newEnd, fromUser))
    }

    /** The ranges the seek bar reports, from the moment of collection. */
    fun progressChanges(): Flow<RangeValue> = callbackFlow {
        with(SeekBarRangeCollector(this@CircularRangeSeekBar)) { collectRanges() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = min(width, height) / 12f
        val inset = stroke
        arcBounds.set(inset, inset, width - inset, height - inset)
        trackPaint.strokeWidth = stroke
        rangePaint.strokeWidth = stroke
        rangePaint.color = when (thermostatMode) {
            ThermostatModeOptions.COOL -> Color.rgb(0x42, 0x8B, 0xF5)
            ThermostatModeOptions.HEAT -> Color.rgb(0xFF, 0x60, 0x69)
            ThermostatModeOptions.AUTO -> Color.rgb(0x42, 0xD8, 0x95)
            else -> Color.GRAY
        }
        val sweep = sweepAngle().toFloat()
        canvas.drawArc(arcBounds, arcStart(), sweep, false, trackPaint)
        val from = angleOf(startProgress)
        val to = angleOf(endProgress)
        canvas.drawArc(arcBounds, from, (to - from).coerceAtLeast(0.5f), false, rangePaint)
        if (displayThumb) {
            drawThumb(canvas, from, stroke)
            if (!useOneThumb) drawThumb(canvas, to, stroke)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !displayThumb) return false
        val angle = touchAngle(event.x, event.y)
        val progress = ((angle - arcStart()) / sweepAngle().toFloat() * maxProgress).coerceIn(0f, maxProgress.toFloat())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                draggingStart = useOneThumb ||
                    kotlin.math.abs(progress - startProgress) <= kotlin.math.abs(progress - endProgress)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> Unit
            else -> return false
        }
        if (draggingStart) updateStartThumb(angle, progress) else updateEndThumb(angle, progress)
        return true
    }

    private fun drawThumb(canvas: Canvas, angle: Float, stroke: Float) {
        val radius = arcBounds.width() / 2
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawCircle(
            arcBounds.centerX() + (radius * cos(rad)).toFloat(),
            arcBounds.centerY() + (radius * sin(rad)).toFloat(),
            stroke * 0.8f,
            thumbPaint,
        )
    }

    /** Angles are kept in the canvas' convention: degrees clockwise from 3 o'clock. */
    private fun arcStart(): Float = (90 + startAngle).toFloat()

    private fun sweepAngle(): Double = (360 - startAngle - endAngle).coerceAtLeast(1.0)

    private fun angleOf(progress: Int): Float =
        arcStart() + (sweepAngle() * progress / maxProgress.coerceAtLeast(1)).toFloat()

    private fun touchAngle(x: Float, y: Float): Float {
        var angle = Math.toDegrees(atan2((y - height / 2f).toDouble(), (x - width / 2f).toDouble())).toFloat()
        while (angle < arcStart()) angle += 360f
        return angle
    }

    companion object {
        private const val DEFAULT_START_VALUE = 40
        private const val DEFAULT_MAX_PROGRESS = 60
        private const val DEFAULT_START_ANGLE = 30.0
        private const val DEFAULT_END_ANGLE = 30.0

        /** A thumb dragged to [progress] (on the arc at [angle]) by the user. */
        @JvmStatic
        fun updateThumb(seekBar: CircularRangeSeekBar, isStart: Boolean, angle: Float, progress: Float) {
            val step = progress.roundToInt()
            if (isStart) {
                seekBar.setProgress(step, seekBar.endProgress, true, false)
            } else {
                seekBar.setProgress(seekBar.startProgress, step, true, false)
            }
        }

        /** Puts the single thumb on [value]. */
        @JvmStatic
        fun setThumbValue(seekBar: CircularRangeSeekBar, value: Int) {
            val step = value - seekBar.minValue
            seekBar.setProgress(step, step, false, false)
        }
    }
}
