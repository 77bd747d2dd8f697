package com.media.its.mytvnet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.media.its.mytvnet.AppResources
import com.media.its.mytvnet.R

class CustomeBottomView : View {
    /**
     * The setter invalidates, so a new curve value is redrawn.
     */
    private var mCurve: Int =
        resources.getDimensionPixelSize(R.dimen.curve_custome_view)
        set(value) {
            field = value
            invalidate()
        }
    var fillPaint: Paint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    ) {
        applyAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // strokePaint is declared below, but property initializers run before this constructor
        // body.
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 2f
        strokePaint.isAntiAlias = true
        strokePaint.color = Color.BLACK
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = 2f
        fillPaint.isAntiAlias = true
        fillPaint.color = ContextCompat.getColor(this.context, R.color.color_background_remote)
        applyAttributes(context, attrs)
    }

    /** Used to draw stroke  */
    private val strokePaint: Paint = Paint()

    /** Default path for drawing stroke  */
    private val path: Path = Path()

    /** Defines view width  */
    private var viewWidth = 0f

    /** Defines view height  */
    private var viewHeight = 0f

    /** method called when view's actual size is changed  */
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Cached for drawCurve; both are 0 until the first layout.
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    /**
     * Begins drawing path
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is drawn first so that the fill, on the same path, covers its inner half and
        // leaves only the outer edge visible.
        drawCurve(canvas, strokePaint)
        drawCurve(canvas, fillPaint)
    }

    /**
     * Method used to apply attributes from xml to current view
     *
     * @param context used as resource accessor
     * @param attrs   used as attribute set accessor
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs === null) {
            return
        }
        val ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.CustomeBottomView)
        val curve = ta.getString(0)
        ta.recycle()
        // The attribute is read as a string; a non-numeric value throws NumberFormatException.
        curve?.let { mCurve = it.toInt() }
    }

    /**
     * Method to draw lines on canvas given paint object
     */
    private fun drawCurve(
        canvas: Canvas?,
        paint: Paint
    ) {
        if (canvas == null) {
            return
        }

        // Clear the path to restart drawing step and move the path to initial position
        path.reset()
        // With width 400 and mCurve 40: a line to (160,40), a curve through (200,0) to (240,40),
        // then a line to (400,viewHeight). The fill closes the path along the bottom edge.
        path.moveTo(0f, viewHeight)
        path.lineTo(viewWidth / 2 - mCurve.toFloat(), mCurve.toFloat())
        path.quadTo(viewWidth / 2, 0f, viewWidth / 2 + mCurve.toFloat(), mCurve.toFloat())
        path.lineTo(viewWidth, viewHeight)
        canvas.drawPath(path, paint)
    }
}
