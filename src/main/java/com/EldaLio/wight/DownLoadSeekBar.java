/*
 * Draws a horizontal download progress track whose filled part grows with progress against a
 * maximum, with an optional tip bubble above the fill that shows caller text. setMaxProgressSize
 * picks one of two mappings from progress units to pixels. setProgressSize turns a unit count into
 * the fill's right edge, mNeedToDrawWidth, and posts a redraw; onDraw paints from that value. The
 * track's pixel width is only known after the first draw, so a maximum set earlier is applied
 * again there. setTextForProgress turns the tip on once, moving the track down and growing the
 * height that onMeasure reports.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.EldaLio.utils.MResources;

public class DownLoadSeekBar extends View {

    private int mDownLoadBackground;
    private int mProgressColor;

    private float mRadius;
    private Context mContext;
    private Paint mPaintBg;
    private Paint mPaintProgress;
    /**
     * Bottom y of the track in px, and also the height onMeasure gives the view; starts at 13dp
     * and grows when tip space is reserved.
     */
    private float mProgressHeight;
    /**
     * Top y of the track in px: 0 without a tip, otherwise the space left above the track for the
     * bubble.
     */
    private float mStartLeftTop;
    /**
     * Track width in px, taken from the measured width on the first draw; while it is 0,
     * setMaxProgressSize only stores the max.
     */
    private int mTotalWidth;
    /**
     * Right edge of the filled part in px, written by setProgressSize and read by onDraw.
     */
    private float mNeedToDrawWidth;
    private boolean isDrawFirst = false;
    // 进度最大值是否不小于控件宽度
    private boolean isDownLoadSizeLarge = false;
    /**
     * Maximum progress value; 0 until set, and setMaxProgressSize ignores values of 0 or less.
     */
    private int mMaxSize;
    /**
     * Whole pixels per progress unit, used only when the width exceeds the max; integer division
     * truncates, so sizes just below the max can stop short of the full width.
     */
    private int mSingleWidth;
    private Paint mProgressTipPaint;
    /**
     * Tip geometry in px: half the base width of the triangle that points down at the fill, then
     * its height above the track top.
     */
    private float mTriangleRadius = 15;
    private float mTriangleTop = 10;
    /**
     * Half the width of the rounded tip box, then the y of its top edge; the box's bottom meets
     * the triangle's base.
     */
    private float mSquareRadius = 35;
    private float mSquareTop = 10;
    private boolean mIsNeedProgressTip = false;
    private float mTextWidth;
    private String mNeedToDrawText;
    /**
     * Raw pixel text size given to mPaintBg, which draws both the track and the tip text, so
     * mTextWidth is measured at this size.
     */
    private float mTextSize = 25;

    public DownLoadSeekBar(Context context) {
        this(context, null);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDownLoadBackground = getColorRes(
                MResources.getColorId(mContext, "okgame_high_light_grey"));
        mProgressColor = getColorRes(
                MResources.getColorId(mContext, "okgame_theme_blue"));
        // Track height and corner radius are given in dp and converted to px for this screen.
        mProgressHeight = dip2px(context, 13);
        mRadius = dip2px(context, 5);
        mPaintBg = new Paint();
        mPaintBg.setColor(mDownLoadBackground);
        if (mTextSize > 0) {
            mPaintBg.setTextSize(mTextSize);
        }
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintProgress = new Paint();
        mPaintProgress.setColor(mProgressColor);
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStyle(Paint.Style.FILL);

        mProgressTipPaint = new Paint();
        mProgressTipPaint.setColor(mProgressColor);
        mProgressTipPaint.setAntiAlias(true);
        mProgressTipPaint.setStyle(Paint.Style.FILL);

        if (mIsNeedProgressTip) {
            reserveTipSpace();
        }
    }

    // 为提示框在进度条上方留出位置
    private void reserveTipSpace() {
        // Reads the current mProgressHeight, so each call moves the track down again;
        // setTextForProgress calls it only the first time text is set. With a 39px track, the top
        // becomes 69 and the bottom 108.
        mStartLeftTop = mProgressHeight + 30;
        mProgressHeight = mStartLeftTop + mProgressHeight;
    }

    private int getColorRes(int colorResourceId) {
        return mContext.getResources().getColor(colorResourceId);
    }

    private int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first frame only captures the width and paints the empty track. Progress set before
        // it is not shown until the next setProgressSize.
        if (!isDrawFirst) {
            if (mTotalWidth == 0) {
                // Kept once non-zero. setMaxProgressSize derives its per-unit width from this
                // value, so a max set before the first draw is applied again here.
                mTotalWidth = getMeasuredWidth();
                setMaxProgressSize(mMaxSize);
            }
            // 画灰色背景
            if (mRadius > 0) {
                RectF rectF = new RectF(0, mStartLeftTop, getMeasuredWidth(), mProgressHeight);
                canvas.drawRoundRect(rectF, mRadius, mRadius, mPaintBg);
            } else {
                canvas.drawRect(0, mStartLeftTop, getMeasuredWidth(), mProgressHeight, mPaintBg);
            }
            isDrawFirst = true;
            return;
        }

        // Zero progress falls to the track-only branch below.
        if (mNeedToDrawWidth < 0) {
            return;
        }
        // 画圆角
        if (mRadius > 0) {
            // A fill no wider than the corner radius is not drawn; only the empty track is
            // painted, with no tip.
            if (mNeedToDrawWidth <= mRadius) {
                RectF rectF = new RectF(0, mStartLeftTop, mTotalWidth, mProgressHeight);
                canvas.drawRoundRect(rectF, mRadius, mRadius, mPaintBg);
                return;
            }
            // At or past the full width, the whole track is painted in the progress colour and the
            // tip is skipped.
            if (mNeedToDrawWidth >= mTotalWidth) {
                RectF rectF = new RectF(0, mStartLeftTop, mTotalWidth, mProgressHeight);
                canvas.drawRoundRect(rectF, mRadius, mRadius, mPaintProgress);
                return;
            }

            // 画灰色背景
            RectF rectF = new RectF(0, mStartLeftTop, mTotalWidth, mProgressHeight);
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaintBg);

            // 画进度区域
            rectF = new RectF(0, mStartLeftTop, mNeedToDrawWidth, mProgressHeight);
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaintProgress);

            if (mIsNeedProgressTip) {
                // The tip is drawn only once the fill reaches the box's half-width, so the box's
                // left edge never goes past x = 0.
                if (mNeedToDrawWidth - mSquareRadius >= 0) {

                    Path path = new Path();
                    // Triangle whose base sits mTriangleTop above the track and whose apex touches
                    // the track top at the fill's edge.
                    path.moveTo(mNeedToDrawWidth - mTriangleRadius,
                            mStartLeftTop - mTriangleTop);
                    path.lineTo(mNeedToDrawWidth + mTriangleRadius,
                            mStartLeftTop - mTriangleTop);
                    path.lineTo(mNeedToDrawWidth, mStartLeftTop);
                    path.close();
                    canvas.drawPath(path, mProgressTipPaint);

                    float tipCornerRadius = 22;
                    // The box runs from mSquareTop down to the triangle's base and is centred on
                    // the fill's edge.
                    rectF = new RectF(mNeedToDrawWidth - mSquareRadius, mSquareTop,
                            mNeedToDrawWidth + mSquareRadius, mStartLeftTop - mTriangleTop);
                    canvas.drawRoundRect(rectF, tipCornerRadius, tipCornerRadius, mProgressTipPaint);

                    Paint.FontMetrics fontMetrics = mPaintBg.getFontMetrics();
                    // Centres the text vertically in the box: take the box's middle y, then
                    // subtract half of ascent plus descent, since ascent is negative. With the
                    // track top at 69, the box spans 10 to 59, so the middle is 34.5.
                    float textBaseline = (mStartLeftTop - mTriangleTop - mSquareTop) / 2 + mSquareTop -
                            (fontMetrics.ascent + fontMetrics.descent) / 2;

                    // Centred horizontally on the fill's edge using the width measured in
                    // setTextForProgress; drawn with the track paint, so it takes the track
                    // colour.
                    canvas.drawText(mNeedToDrawText, mNeedToDrawWidth -
                                    (mTextWidth / 2), textBaseline,
                            mPaintBg);

                    Log.e("DownLoadSeekBar", "mNeedToDrawWidth - (textWidth / 2) = "
                            + mNeedToDrawWidth + "   " + mTextWidth + "     " +
                            (mNeedToDrawWidth - (mTextWidth / 2)));


                }
            }


        } else {
            // Without a corner radius, the fill and the rest of the track are two plain rects; the
            // remainder is bounded by the measured width.
            canvas.drawRect(0, mStartLeftTop, mNeedToDrawWidth, mProgressHeight, mPaintProgress);
            canvas.drawRect(mNeedToDrawWidth, mStartLeftTop, getMeasuredWidth(),
                    mProgressHeight, mPaintBg);
        }
    }

    /**
     * 设置seekBar 进度
     *
     * @param size
     */
    public void setProgressSize(int size) {
        // Negative sizes are ignored. Before a max is set, mMaxSize is 0, so any accepted size
        // fills the whole width.
        if (size < 0 || mMaxSize < 0) {
            return;
        }
        // With max 300 and width 1000, mSingleWidth is 3: size 299 gives 897px, while size 300 or
        // more gives the full 1000.
        if (size >= mMaxSize) {
            mNeedToDrawWidth = mTotalWidth;
        } else if (mSingleWidth > 0) {
            mNeedToDrawWidth = size * mSingleWidth;
        }
        if (isDownLoadSizeLarge) {
            // Used when the max is at least the width. The result equals size * width / max. For
            // example, max 2000 and width 1000 give unitsPer100Px = 200, so size 500 draws 250px. This
            // overrides the full-width value set above.
            float unitsPer100Px = ((float) mMaxSize) / ((float) mTotalWidth) * 100;
            Log.e("DownLoadSeekBar", " mMaxSize = " + mMaxSize + " ,   progressSize = " + size);
            mNeedToDrawWidth = ((float) size) / unitsPer100Px * 100;
            Log.e("DownLoadSeekBar", " mMaxSize / progressSize  == " + unitsPer100Px + "     ,mTotalWidth   == "
                    + mTotalWidth);
        }
        // postInvalidate can be called from any thread; the new fill shows on the next onDraw.
        postInvalidate();
    }

    /**
     * 设置在ProgressBar上的显示的文字
     *
     * @param text
     */
    public void setTextForProgress(String text) {
        // Empty or null text is ignored, leaving any earlier tip text in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Space is reserved only on the first call; requestLayout makes onMeasure report the
        // taller height.
        if (!mIsNeedProgressTip) {
            reserveTipSpace();
            requestLayout();
        }
        mIsNeedProgressTip = true;
        mNeedToDrawText = text;
        // Measured once here with mPaintBg so onDraw can centre the text on the fill's edge.
        mTextWidth = mPaintBg.measureText(text);

    }


    /**
     * 设置整个进度数值是多少，例如 ： 100
     *
     * @param maxProgressSize
     */
    public void setMaxProgressSize(int maxProgressSize) {
        if (maxProgressSize <= 0) {
            return;
        }
        mMaxSize = maxProgressSize;
        // Without a width yet, only the max is stored; onDraw calls this again once it has the
        // width.
        if (mTotalWidth > 0) {
            // A width greater than the max uses whole pixels per unit; otherwise setProgressSize
            // scales by size * width / max.
            if (mTotalWidth > mMaxSize) {
                isDownLoadSizeLarge = false;
                mSingleWidth = mTotalWidth / maxProgressSize;
            } else {
                isDownLoadSizeLarge = true;
            }
            Log.e("DownLoadSeekBar", "mSingleWidth  ----   " + mSingleWidth);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 13dp at density 2.75 is 35.75, plus 0.5,
        // so 36px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private int getSizeForWidthAndHeight(int measureSpec, int textSize) {
        MeasureSpec.getMode(textSize);
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the parent allows but forces the height to the track's bottom, which
        // includes any reserved tip space.
        setMeasuredDimension(getMeasuredWidth(), (int) mProgressHeight);
    }
}
