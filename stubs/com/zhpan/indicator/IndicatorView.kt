// Stand-in for IndicatorView (com.zhpan.indicator, not served here): a row of page dots that follows a ViewPager2; only the members the app calls.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** How the dots look: their size, corner radius, style and slide mode. */
    class IndicatorConfig {
        var width = 8f
        var height = 8f
        var radius = 4f
        var style = 0
        var mode = 0
    }

    private val config = IndicatorConfig()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var pageCount = 0
        private set
    var currentPage = 0
        private set

    fun getIndicatorConfig(): IndicatorConfig = config

    fun setSliderWidth(width: Float) {
        config.width = width
    }

    fun setSliderHeight(height: Float) {
        config.height = height
    }

    fun setAnimationIcon(style: Int) {
        config.style = style
    }

    fun setSlideMode(mode: Int) {
        config.mode = mode
    }

    fun setupWithViewPager(pager: ViewPager2) {
        pageCount = pager.adapter?.itemCount ?: 0
        currentPage = pager.currentItem
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageCount = pager.adapter?.itemCount ?: 0
                currentPage = position
                invalidate()
            }
        })
        invalidate()
    }

    /** As wide as its dots and as high as one. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize((config.width * 2 * pageCount).toInt(), widthMeasureSpec), resolveSize(config.height.toInt(), heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = config.width * 2
        for (i in 0 until pageCount) {
            paint.color = if (i == currentPage) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(config.width / 2 + i * step, config.height / 2, config.width / 2, paint)
        }
    }
}
