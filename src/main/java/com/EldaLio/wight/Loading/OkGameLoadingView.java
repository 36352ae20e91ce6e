/*
 * Draws an "OK" mark in the middle of the view and, once startRunAnim is called, runs an endless
 * loop of animations: the O shrinks into a dot, that dot jumps, the K shrinks into two more dots,
 * the three dots bounce, then an O and a K are drawn again and the loop restarts. The loop is
 * driven by mCurrentShape together with the isStartAnim flag. On the first draw of each shape,
 * draw starts that shape's animator. Each animator's end or cancel callback clears isStartAnim and
 * calls setCurrentShape with the next shape, so the next draw starts the next step. All drawing
 * uses one Paint and the screen-centre coordinates mCenterX and mCenterY, which onMeasure may
 * replace with the view's exact size.
 */
package com.EldaLio.wight.Loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示加载动画
 */

public class OkGameLoadingView extends View {
    
    /**
     * Callback for each frame, passed to startAnimWithCustomParams so that each jump can decide
     * which of mMoveY, mMoveY2 and mMoveY3 follows the animated value.
     */
    interface AnimationUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }
    /**
     * Callback used to chain steps: each jump or bounce passes the next step in as its end
     * listener.
     */
    interface AnimationEndListener {
        void onAnimationEnd();
    }
    /**
     * Shared by every branch of draw. It is made red in initLoadingViewAttr, but the O branches
     * switch it to white and no code here sets it back, so once a white branch has run every later
     * shape is white.
     */
    private Paint mPaint = null;
    /**
     * One DecelerateInterpolator instance is shared by all animators, so each leg of a jump slows
     * toward its end value.
     */
    private Interpolator mInterpolator = new DecelerateInterpolator();
    // 默认是O
    private Shape mCurrentShape = Shape.NORMAL;
    // 当前点的高度
    private int mOPointHeightLocation;
    // 判断当前是否是开始动画状态
    private boolean isStartAnim = false;
    /**
     * Start angle of the O arc in O_TO_POINT and POINT_TO_O. No method here assigns it, so those
     * arcs always begin at 0 degrees.
     */
    private float mStartAngle = 0f;
    /**
     * Sweep of the O arc in degrees. It is animated from 360 to 0 to hide the O and from 1 to 360
     * to show it. Its last value carries over into the next shape.
     */
    private float mSweepAngle = 360f;
    /**
     * Screen size from DisplayMetrics, kept unless onMeasure receives an EXACTLY spec. In that
     * case it becomes the spec size.
     */
    private int mWidthPixels;
    private int mHeightPixels;
    /**
     * 三个点各自跳起的高度
     */
    private int mMoveY, mMoveY2, mMoveY3;
    /**
     * 点向中心移动的距离
     */
    private int mPointMoveToCenterDistance;
    /**
     * 点移动到右边的距离
     */
    private int mPointMoveToRightDistance;
    /**
     * 另外两个点的向右移动距离
     */
    private int mPointMoveToRightDistanceOfOtherPoint;
    /**
     * 屏幕中央的点
     */
    private int mCenterX, mCenterY;
    /**
     * 判断o的点什么时候结束
     */
    private boolean isOEndFinish = false;
    /**
     * k
     */
    private Path    mKPath;
    /**
     * Set once the move-right value reaches 29. After that, mPointMoveToRightDistance is pinned to
     * 30 for the rest of the animation.
     */
    private boolean isMoveToRightFinish = false;
    //判断OK中的O是否显示完成
    private boolean isOShowFinished = false;
    /**
     * Offset in pixels used to collapse the K (0 up to 36 in K_TO_POINT) and to grow it back (30
     * down to 0 in POINT_TO_K). It is written by animators on the main thread, and by showK on a
     * worker thread.
     */
    private float mKStartXLocation = 0f;
    /**
     * Copy of mKStartXLocation that lifts all three dots by the same amount while the K shrinks.
     * It is reset to 0 when that step is cancelled.
     */
    private float mKStartXLocation2 = 0f;
    // K竖线中心到上下两端的距离
    private float mKCenterToTopOrBottom = 30f;
    // k 点的位置
    private int   mKPointedSideDistance = 25;
    // k 右边外面两点的距离
    private int   mKOpenSideDistance    = 60;
    /**
     * 当k的左边动画显完成的时候，判断它是否真的结束了，没有结束的话就接着动画
     */
    private boolean isKDisEnd = false;
    /**
     * 动画执行的时间
     */
    private int mTimeForTheAnimationDuration = 200;
    /**
     * 休眠结束后进行动画切换的时间
     */
    private int   mSleepTimeForTheSwitchAnimation = 280;
    /**
     * Milliseconds slept between each of the 30 steps in showK, so growing the K takes at least
     * about 300 ms.
     */
    private long mSleepTime = 10;
    /**
     * 跳起来的高度
     */
    private int mPointJumpHeight = 200;
    /**
     * 跳起来后弹起来的高度
     */
    private int mPointDoubleJumpHeight = 100;

    /**
     * All constructors end here. The one-argument form passes null attrs, and the two-argument
     * form passes -1 as defStyleAttr. No attributes are read, so attrs only reaches super.
     */
    public OkGameLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingViewAttr(context);
    }

    public OkGameLoadingView(Context context) {
        this(context, null);
    }

    public OkGameLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Centres the drawing on the screen before any measure pass, and creates the Paint and Path
     * that draw reuses on every frame. A null context returns early and leaves mPaint null.
     */
    private void initLoadingViewAttr(Context context) {
        if (context == null) {
            return;
        }
        // On a 1080x1920 screen this gives mCenterX 540 and mCenterY 960.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidthPixels = metrics.widthPixels;
        mHeightPixels = metrics.heightPixels;
        mCenterX = mWidthPixels / 2;
        mCenterY = mHeightPixels / 2;
        // The dots sit on this baseline. Each jump subtracts its height from it, because screen y
        // grows downward.
        mOPointHeightLocation = mCenterY;
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        // The stroke width of 10 sets the thickness of the O arc and of the K lines. The dots use
        // their own radius of 10.
        mPaint.setStrokeWidth(10);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mKPath = new Path();
    }

    /**
     * Each frame either starts the current shape's animator (first draw, when isStartAnim is
     * false) or paints from the fields that animator updates. The animators are started from here,
     * after the visibility check, so the loop does not advance while the view is not VISIBLE.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        try {
            // Returning here also keeps a hidden view from starting the next animator.
            if (getVisibility() != VISIBLE) {
                return;
            }
            // The O is a 60x60 arc centred on (mCenterX - 60, mCenterY), which is exactly where
            // the left dot is drawn. The K's vertical line is at mCenterX, and its arms meet at
            // mCenterX + 25. The three dots sit at mCenterX - 60, mCenterX and mCenterX + 60.
            switch (mCurrentShape) {
                // STEP_1 正常显示OK
                case NORMAL:
                    // 画出O
                    mPaint.setColor(Color.WHITE);
                    mPaint.setStyle(Paint.Style.STROKE);

                    // The rect spans mCenterX-90 to mCenterX-30 and mCenterY-30 to mCenterY+30,
                    // which gives a circle of radius 30 to the left of the K.
                    canvas.drawArc(new RectF(mCenterX - 90, mCenterY - 30,
                                             mCenterX - 30, mCenterY + 30),
                                   0, mSweepAngle, false, mPaint);
                    // 画K
                    mPaint.setStyle(Paint.Style.FILL);
                    // Vertical stroke of the K, 2 x mKCenterToTopOrBottom = 60 px tall, centred on
                    // the screen centre.
                    canvas.drawLine(mCenterX, mCenterY - mKCenterToTopOrBottom,
                                    mCenterX, mCenterY + mKCenterToTopOrBottom,
                                    mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mKPath.reset();
                    // Arms of the K: from (cx+60, cy-30) in to the point (cx+25, cy) and back out
                    // to (cx+60, cy+30).
                    mKPath.moveTo(mCenterX + mKOpenSideDistance, mCenterY - mKCenterToTopOrBottom);
                    mKPath.lineTo(mCenterX + mKPointedSideDistance, mCenterY);
                    mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + mKCenterToTopOrBottom);
                    canvas.drawPath(mKPath, mPaint);
                    break;
                // STEP_2 O收缩成点
                case O_TO_POINT:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(mCenterX, mCenterY - mKCenterToTopOrBottom,
                                    mCenterX, mCenterY + mKCenterToTopOrBottom,
                                    mPaint);
                    // 画K
                    mKPath.reset();
                    mKPath.moveTo(mCenterX + mKOpenSideDistance, mCenterY - mKCenterToTopOrBottom);
                    mKPath.lineTo(mCenterX + mKPointedSideDistance, mCenterY);
                    mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + mKCenterToTopOrBottom);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(mKPath, mPaint);
                    // The first frame only starts the hide-O animator and skips the O. Later
                    // frames draw the arc with the shrinking mSweepAngle.
                    if (!isStartAnim) {
                        isStartAnim = true;
                        startAnimationToShowPointAndHideO();
                    } else {
                        // 画出O
                        mPaint.setColor(Color.WHITE);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawArc(new RectF(mCenterX - 90, mCenterY - 30,
                                                 mCenterX - 30, mCenterY + 30),
                                       mStartAngle, mSweepAngle, false, mPaint);
                    }
                    break;
                // STEP_3 点向中心移动
                case O_POINT_MOVE_TO_CENTER:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(mCenterX, mCenterY - mKCenterToTopOrBottom,
                                    mCenterX, mCenterY + mKCenterToTopOrBottom,
                                    mPaint);
                    // 画K
                    mKPath.reset();
                    mKPath.moveTo(mCenterX + mKOpenSideDistance, mCenterY - mKCenterToTopOrBottom);
                    mKPath.lineTo(mCenterX + mKPointedSideDistance, mCenterY);
                    mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + mKCenterToTopOrBottom);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(mKPath, mPaint);
                    if (!isStartAnim) {
                        isStartAnim = true;
                        moveTheOPointToCenterDraw();
                    } else {
                        mPaint.setStyle(Paint.Style.FILL);
                        // The O dot is drawn mPointMoveToCenterDistance pixels to the left of
                        // mCenterX - 60. Frames are requested only while the value is below 8, so
                        // the shift seen is at most 7 px. It snaps back to 0 when the animator is
                        // cancelled.
                        canvas.drawCircle(mCenterX - 60 - mPointMoveToCenterDistance, mOPointHeightLocation, 10, mPaint);
                    }
                    break;
                case O_POINT_BOUNCE_K_STOP:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(mCenterX, mCenterY - mKCenterToTopOrBottom,
                                    mCenterX, mCenterY + mKCenterToTopOrBottom,
                                    mPaint);
                    // 画K
                    mKPath.reset();
                    mKPath.moveTo(mCenterX + mKOpenSideDistance, mCenterY - mKCenterToTopOrBottom);
                    mKPath.lineTo(mCenterX + mKPointedSideDistance, mCenterY);
                    mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + mKCenterToTopOrBottom);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(mKPath, mPaint);
                    if (!isStartAnim) {
                        isStartAnim = true;
                        startPointOAnimatorOnceAndEndWithTwiceAnimatorAndEndToStartKToPoint();
                    } else {
                        mPaint.setStyle(Paint.Style.FILL);
                        // Only mMoveY moves the single O dot here. The bounce also sets mMoveY2
                        // and mMoveY3, but this branch does not draw them.
                        canvas.drawCircle(mCenterX - 60, mOPointHeightLocation - mMoveY, 10, mPaint);
                    }
                    break;
                // STEP_3 K收缩成点
                case K_TO_POINT:
                    mPaint.setStyle(Paint.Style.FILL);
                    // The O dot rises together with the other two dots by mKStartXLocation2, so at
                    // 36 all three end 36 px above the baseline.
                    canvas.drawCircle(mCenterX - 60, mOPointHeightLocation - mKStartXLocation2, 10, mPaint);
                    if (!isStartAnim) {
                        isStartAnim = true;
                        startAnimationToShowPointAndHideK();
                    } else {
                        // isKDisEnd flips at a value of 36. From then on, the two dots that
                        // replace the K are drawn at the same lifted height.
                        if (isKDisEnd) {
                            mPaint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(mCenterX, mCenterY - mKStartXLocation2, 10, mPaint);
                            canvas.drawCircle(mCenterX + 60, mCenterY - mKStartXLocation2, 10, mPaint);
                        } else {
                            mPaint.setStyle(Paint.Style.FILL);
                            // The vertical stroke runs from cy-30+x to cy+30-x. At x=30 it has no
                            // length at cy, and at x=36 its ends have swapped (cy+6 and cy-6).
                            canvas.drawLine(mCenterX, mCenterY - mKCenterToTopOrBottom
                                                    + mKStartXLocation,
                                            mCenterX, mCenterY + mKCenterToTopOrBottom
                                                      - mKStartXLocation,
                                            mPaint);
                            mKPath.reset();
                            mKPath.moveTo(mCenterX + mKOpenSideDistance,
                                          mCenterY - 30 + mKStartXLocation);
                            // The arm tip moves right from cx+25 as x grows. At x=30 the top arm
                            // runs from (cx+60, cy) to (cx+55, cy) and the bottom arm runs back,
                            // so the K collapses to a short segment.
                            mKPath.lineTo(mCenterX + mKPointedSideDistance + mKStartXLocation,
                                          mCenterY);
                            mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + 30 - mKStartXLocation);
                            mPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(mKPath, mPaint);
                        }
                    }
                    break;
                // STEP_4 三个点上下跳动
                case K_DISAPPEAR_LOADING:
                    mPaint.setStyle(Paint.Style.FILL);
                    // The first frame draws all three dots at rest, because the jump has not
                    // started and mMoveY values may still hold 0.
                    if (!isStartAnim) {
                        canvas.drawCircle(mCenterX - 60, mOPointHeightLocation, 10, mPaint);
                        canvas.drawCircle(mCenterX, mOPointHeightLocation, 10, mPaint);
                        canvas.drawCircle(mCenterX + 60, mOPointHeightLocation, 10, mPaint);
                        isStartAnim = true;
                        startAnimWhenKDisappear();
                    } else {
                        // Each dot is lifted by its own height: mMoveY for the left dot, mMoveY2
                        // for the middle one and mMoveY3 for the right one.
                        canvas.drawCircle(mCenterX - 60, mOPointHeightLocation - mMoveY, 10, mPaint);
                        canvas.drawCircle(mCenterX, mOPointHeightLocation - mMoveY2, 10, mPaint);
                        canvas.drawCircle(mCenterX + 60, mOPointHeightLocation - mMoveY3, 10, mPaint);
                    }
                    break;
                case POINT_LOADING:
                    mPaint.setStyle(Paint.Style.FILL);
                    if (!isStartAnim) {
                        canvas.drawCircle(mCenterX - 60, mOPointHeightLocation, 10, mPaint);
                        canvas.drawCircle(mCenterX, mOPointHeightLocation, 10, mPaint);
                        canvas.drawCircle(mCenterX + 60, mOPointHeightLocation, 10, mPaint);
                        isStartAnim = true;
                        startAnimToPointLoading();
                    } else {
                        canvas.drawCircle(mCenterX - 60, mOPointHeightLocation - mMoveY, 10, mPaint);
                        canvas.drawCircle(mCenterX, mOPointHeightLocation - mMoveY2, 10, mPaint);
                        canvas.drawCircle(mCenterX + 60, mOPointHeightLocation - mMoveY3, 10, mPaint);
                    }
                    break;
                // STEP_3 点向右移动
                case POINT_MOVE_TO_RIGHT:
                    // The first frame only starts the animator and draws no dots, so for one frame
                    // the view is blank.
                    if (!isStartAnim) {
                        isStartAnim = true;
                        moveThePointToRightAndDrawTheO();
                    } else {
                        // The left dot slides right by up to 30 px, from cx-60 to cx-30, toward
                        // where the O will be drawn.
                        canvas.drawCircle(mCenterX - 60 + mPointMoveToRightDistance,
                                          mOPointHeightLocation,
                                          10,
                                          mPaint);
                        // The middle dot rises 1.2 times as far as the right dot. At 30 that is 36
                        // px against 30 px.
                        canvas.drawCircle(mCenterX,
                                          mOPointHeightLocation -
                                          (mPointMoveToRightDistanceOfOtherPoint * 1.2f),
                                          10,
                                          mPaint);
                        canvas.drawCircle(mCenterX + 60,
                                          mOPointHeightLocation -
                                          (mPointMoveToRightDistanceOfOtherPoint),
                                          10,
                                          mPaint);
                    }
                    break;
                // STEP_3 点变成O
                case POINT_TO_O:
                    mPaint.setStyle(Paint.Style.FILL);
                    // These two dots stay raised by the mDistanceWhenOIsShowing values while the O
                    // is drawn. On the first frame they still hold the values left over from the
                    // previous POINT_TO_O, or 0 on the first pass.
                    canvas.drawCircle(mCenterX,
                                      mOPointHeightLocation - mDistanceWhenOIsShowing1, 10,
                                      mPaint);
                    canvas.drawCircle(mCenterX + 60,
                                      mOPointHeightLocation - mDistanceWhenOIsShowing2, 10,
                                      mPaint);
                    // The O is painted only after the first frame. Until isOShowFinished is set,
                    // it uses the growing mSweepAngle, and after that a full 360.
                    if (!isStartAnim) {
                        isStartAnim = true;
                        startAnimationToShowO();
                    } else {
                        // 画出O
                        mPaint.setColor(Color.WHITE);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawArc(new RectF(mCenterX - 90,
                                                 mCenterY - 30,
                                                 mCenterX - 30,
                                                 mCenterY + 30),
                                       mStartAngle,
                                       mSweepAngle,
                                       false,
                                       mPaint);
                    }
                    break;
                // STEP_3 点变成K
                case POINT_TO_K:
                    mPaint.setColor(Color.WHITE);
                    mPaint.setStyle(Paint.Style.STROKE);
                    // The full O is drawn every frame here, so only the K changes during this
                    // step.
                    canvas.drawArc(new RectF(mCenterX - 90, mCenterY - 30,
                                             mCenterX - 30, mCenterY + 30),
                                   0, 360, false, mPaint);
                    if (!isStartAnim) {
                        isStartAnim = true;
                        startAnimationToShowK();
                    } else {
                        mPaint.setStyle(Paint.Style.FILL);
                        // The reverse of the K_TO_POINT collapse: showK counts x down from 30 to
                        // 0. The vertical stroke grows from a point to cy-30..cy+30, and the arm
                        // tip moves from cx+55 back to cx+25.
                        canvas.drawLine(mCenterX, mCenterY + mKStartXLocation - 30f,
                                        mCenterX, mCenterY - mKStartXLocation + 30f,
                                        mPaint);
                        mKPath.reset();
                        mKPath.moveTo(mCenterX + mKOpenSideDistance, mCenterY - 30);
                        mKPath.lineTo(mCenterX + mKPointedSideDistance + mKStartXLocation, mCenterY);
                        mKPath.lineTo(mCenterX + mKOpenSideDistance, mCenterY + 30);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(mKPath, mPaint);
                    }
                    break;
                // Set by onDetachedFromWindow. Like any shape not handled above, it draws nothing
                // and starts no animator.
                case NOLL:
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while drawing hides the view with GONE. Because draw returns
            // early when not VISIBLE, the loop then stops advancing.
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    /**
     * K消失后三个点跳动的动画
     */
    private void startAnimWhenKDisappear() {
        // The middle dot leads. For its peak of 200, the right dot reaches 160 (x0.8) and the left
        // dot 80 (/2.5). Then there is a smaller bounce led by point 2, after which the loop goes
        // to POINT_LOADING.
        startAnimWithCustomParams(0,
                                  mPointJumpHeight,
                                  mTimeForTheAnimationDuration, new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveY2 = (Integer) animation.getAnimatedValue();
                mMoveY3 = (int) (mMoveY2 * 0.8);
                mMoveY = (int) (mMoveY2 / 2.5);
                invalidate();
            }
        }, new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Clearing isStartAnim before the shape change makes the next draw start
                // startAnimToPointLoading.
                pointBounceDoubleAfterOnJump(2, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        isStartAnim = false;
                        setCurrentShape(Shape.POINT_LOADING);
                    }
                });
            }
        });
    }

    /**
     * 三个点依次跳动的加载动画
     */
    private void startAnimToPointLoading() {
        // Two jumps run in sequence: first the left dot leads (200, with the others at 80 and 57),
        // then it bounces. Then the middle dot leads (200, with the others at 80 and 160) and
        // bounces. Only then does the loop move to POINT_MOVE_TO_RIGHT.
        startAnimWithCustomParams(0,
                                  mPointJumpHeight,
                                  mTimeForTheAnimationDuration, new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // (int) truncates: 200 / 3.5 = 57.1 gives 57.
                mMoveY = (Integer) animation.getAnimatedValue();
                mMoveY2 = (int) (mMoveY / 2.5);
                mMoveY3 = (int) (mMoveY / 3.5);
                invalidate();
            }
        }, new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                pointBounceDoubleAfterOnJump(1, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // 第二个点跳起来
                        startAnimWithCustomParams(0,
                                                  mPointJumpHeight,
                                                  mTimeForTheAnimationDuration,
                                                  new AnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Same ratios as startAnimWhenKDisappear, so the second jump of
                                // this step matches the first jump of the previous one.
                                mMoveY2 = (Integer) animation.getAnimatedValue();
                                mMoveY = (int) (mMoveY2 / 2.5);
                                mMoveY3 = (int) (mMoveY2 * 0.8);
                                invalidate();
                            }
                        }, new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                // 再跳一下
                                pointBounceDoubleAfterOnJump(2, new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        // mPointMoveToRightDistance is zeroed so the left dot
                                        // starts back at mCenterX - 60 when the next shape is
                                        // drawn.
                                        isStartAnim = false;
                                        mPointMoveToRightDistance = 0;
                                        setCurrentShape(Shape.POINT_MOVE_TO_RIGHT);
                                    }
                                });
                            }
                        });

                    }
                });
            }
        });
    }
    /**
     * Runs one int animator from startNumber up to endNumber and back, because of one REVERSE
     * repeat, so the whole jump lasts 2 x duration (400 ms with the 200 ms default). endListener
     * fires after the return leg, which lets callers chain the next jump.
     */
    private void startAnimWithCustomParams(int startNumber,
                                           int endNumber,
                                           int duration,
                                           final AnimationUpdateListener updateListener,
                                           final AnimationEndListener endListener) {
        // On invalid input it returns without animating and without calling endListener, so the
        // chain of steps stops and isStartAnim stays true.
        if (startNumber < 0 ||
            endNumber <= 0 ||
            duration <= 0 ||
            updateListener == null ||
            endListener == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startNumber, endNumber);
        // 减速插值器
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(duration);
        // One repeat in REVERSE mode makes the value return to startNumber. This is how a dot
        // lands back on the baseline without a separate fall animation.
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        valueAnimator.start();
        // Registering the end listener after start() still catches the end, because the end comes
        // on a later animation frame.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
    }

    /**
     * 为给定的点设置跳动动画
     *
     * @param whichPoint 跳得最高的点：1、2或3
     */
    private void pointBounceDoubleAfterOnJump(final int whichPoint,
                                              final AnimationEndListener animationEndListener) {
        // A smaller jump to mPointDoubleJumpHeight (100). whichPoint chooses which field follows
        // the animated value, and the other two follow at 1/1.5 of it. For example, at a peak of
        // 100 the others reach 66.
        startAnimWithCustomParams(0,
                                  mPointDoubleJumpHeight,
                                  mTimeForTheAnimationDuration, new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                switch (whichPoint) {
                    case 1:
                        // Point 1 is the left dot, 2 the middle and 3 the right one, matching the
                        // circles drawn with mMoveY, mMoveY2 and mMoveY3.
                        mMoveY = (Integer) animation.getAnimatedValue();
                        mMoveY2 = (int) (mMoveY / 1.5);
                        mMoveY3 = (int) (mMoveY / 1.5);
                        break;
                    case 2:
                        mMoveY2 = (Integer) animation.getAnimatedValue();
                        mMoveY = (int) (mMoveY2 / 1.5);
                        mMoveY3 = (int) (mMoveY2 / 1.5);
                        break;
                    case 3:
                        mMoveY3 = (Integer) animation.getAnimatedValue();
                        mMoveY = (int) (mMoveY3 / 1.5);
                        mMoveY2 = (int) (mMoveY3 / 1.5);
                        break;
                    default:
                        break;
                }
                invalidate();
            }
        }, new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // All three heights are zeroed whichever point led. A whichPoint outside 1 to 3
                // leaves them as they were.
                switch (whichPoint) {
                    case 1:
                        mMoveY = mMoveY2 = mMoveY3 = 0;
                        break;
                    case 2:
                        mMoveY2 = mMoveY = mMoveY3 = 0;
                        break;
                    case 3:
                        mMoveY3 = mMoveY = mMoveY2 = 0;
                        break;
                }
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }

            }
        });
    }

    /**
     * O点跳起一次，再弹跳一次，结束后K收缩成点
     */
    private void startPointOAnimatorOnceAndEndWithTwiceAnimatorAndEndToStartKToPoint() {
        // A 200 px jump and return of the single O dot, then a 100 px bounce led by point 1,
        // before the loop moves to K_TO_POINT.
        startAnimWithCustomParams(0,
                                  mPointJumpHeight,
                                  mTimeForTheAnimationDuration, new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        }, new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                pointBounceDoubleAfterOnJump(1, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        isStartAnim = false;
                        setCurrentShape(Shape.K_TO_POINT);
                    }
                });
            }
        });
    }

    /**
     * K收缩成点的动画
     */
    private void startAnimationToShowPointAndHideK() {
        // The animator would run from 0 to 37 and back over 400 ms, but it is cancelled once the
        // value reaches 36. Its cancel callback, not its end callback, moves the loop on.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 37);
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(mTimeForTheAnimationDuration);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // After isKDisEnd is set, the next frame's update cancels instead of following the
                // value back toward 0, so the K never reappears on the return leg.
                if (!isKDisEnd) {
                    mKStartXLocation = (int) (animation.getAnimatedValue());
                    mKStartXLocation2 = mKStartXLocation;
                    // The check uses >= 36 rather than == 37, because the decelerating int
                    // animation may not produce every integer on some frame.
                    if (mKStartXLocation >= 36) {
                        isKDisEnd = true;
                    }
                    invalidate();
                } else {
                    animation.cancel();
                }
            }
        });
        valueAnimator.start();
        // Cancel clears the K offsets and the flags so that K_DISAPPEAR_LOADING starts from dots
        // at rest and a later K_TO_POINT can run again.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isStartAnim = false;
                isKDisEnd = false;
                mKStartXLocation = mKStartXLocation2 = 0;
                setCurrentShape(Shape.K_DISAPPEAR_LOADING);
            }
        });
    }

    /**
     * O收缩成点的动画
     */

    private void startAnimationToShowPointAndHideO() {
        // The sweep falls from 360 to 0 over 300 ms. As in the K step, the shape only advances
        // through the cancel issued once the O has vanished.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(360f, 0f);
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The O counts as gone once the sweep falls to 1 degree or less. It is then forced
                // to exactly 0 so no sliver of arc is drawn.
                if (!isOEndFinish) {
                    mSweepAngle = (float) (animation.getAnimatedValue());
                    if (mSweepAngle <= 1) {
                        isOEndFinish = true;
                        mSweepAngle = 0f;
                    }
                    invalidate();
                } else {
                    mSweepAngle = 0f;
                    animation.cancel();
                }
            }
        });
        valueAnimator.start();
        // Resetting isOEndFinish here lets the next loop hide the O again. mSweepAngle stays at 0
        // until the move-right step sets it back to 360.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isOEndFinish = false;
                isStartAnim = false;
                setCurrentShape(Shape.O_POINT_MOVE_TO_CENTER);
            }
        });
    }

    /**
     * O显示时右边两个点上移的距离
     */
    private float mDistanceWhenOIsShowing1 = 0;
    /**
     * Heights in pixels that the middle dot (field 1) and the right dot (field 2) keep while the O
     * is drawn. They are derived from the animated angle: at 360 that is 55.4 px and 48 px.
     */
    private float mDistanceWhenOIsShowing2 = 0;

    /**
     * 点变成O的动画
     */
    private void startAnimationToShowO() {
        // Animates from 1 to 360 degrees, 200 ms per leg, with 3 REVERSE repeats. That makes four
        // legs (up, down, up, down) over 800 ms, after which onAnimationEnd moves the loop to
        // POINT_TO_K.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 360f);
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(200);
        valueAnimator.setRepeatCount(3);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While growing, the sweep and both dot heights follow the animated value. At a
                // value of 180, for example, the dots are lifted 27.7 px and 24 px.
                if (!isOShowFinished) {
                    mSweepAngle = (float) (animation.getAnimatedValue());
                    mDistanceWhenOIsShowing2 = mSweepAngle / 7.5f;
                    mDistanceWhenOIsShowing1 = mSweepAngle / 6.5f;
                    if (mSweepAngle >= 350) {
                        isOShowFinished = true;
                    }
                } else {
                    // Once the O has reached 350 degrees it is held full, and only the two dots
                    // keep rising and falling with the remaining legs. They end near the baseline,
                    // since the last leg finishes at 1 (about 0.15 px).
                    mSweepAngle = 360f;
                    float distance = (float) (animation.getAnimatedValue());
                    mDistanceWhenOIsShowing2 = distance / 7.5f;
                    mDistanceWhenOIsShowing1 = distance / 6.5f;
                }
                invalidate();
            }
        });
        valueAnimator.start();
        // This animator is not cancelled early, so the end callback here is what hands over to the
        // K step.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isOShowFinished = false;
                isStartAnim = false;
                setCurrentShape(Shape.POINT_TO_K);
            }
        });
    }

    /**
     * 点移动到右边
     */
    private void moveThePointToRightAndDrawTheO() {
        // A single 0 to 30 animation over 200 ms with no repeat. The same value moves the left dot
        // right and lifts the other two dots, so they finish 30 and 36 px high.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 30);
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(mTimeForTheAnimationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPointMoveToRightDistanceOfOtherPoint = (Integer) animation.getAnimatedValue();
                mPointMoveToRightDistance = (Integer) animation.getAnimatedValue();
                // Once 29 is reached, later frames pin the slide at 30. The lift of the other dots
                // keeps following the raw value.
                if (isMoveToRightFinish) {
                    mPointMoveToRightDistance = 30;
                } else {
                    if (mPointMoveToRightDistance >= 29) {
                        isMoveToRightFinish = true;
                    }
                }
                invalidate();
            }
        });
        valueAnimator.start();
        // mSweepAngle is set to 360 before entering POINT_TO_O, where the first drawn arc uses
        // whatever value startAnimationToShowO has set by then.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isMoveToRightFinish = false;
                isStartAnim = false;
                mSweepAngle = 360f;
                mPointMoveToRightDistance = 0;
                setCurrentShape(Shape.POINT_TO_O);
            }
        });
    }

    /**
     * O点向中心移动时的点动画
     */
    private void moveTheOPointToCenterDraw() {
        // Animates 0 to 10 over 200 ms, but the update cancels the animator at 8 or more. The
        // cancel callback advances the loop to O_POINT_BOUNCE_K_STOP.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 10);
        valueAnimator.setInterpolator(mInterpolator);
        valueAnimator.setDuration(mTimeForTheAnimationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPointMoveToCenterDistance = (Integer) animation.getAnimatedValue();
                // The frame that reaches 8 is not invalidated. The cancel callback then resets the
                // distance to 0 before the next shape draws.
                if (mPointMoveToCenterDistance >= 8) {
                    animation.cancel();
                } else {
                    invalidate();
                }
            }
        });
        valueAnimator.start();
        // Resetting isStartAnim before setCurrentShape is required: otherwise the next shape's
        // first draw would never start its animator.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isStartAnim = false;
                mPointMoveToCenterDistance = 0;
                setCurrentShape(Shape.O_POINT_BOUNCE_K_STOP);
            }
        });
    }

    /**
     * 点变成K的动画
     */
    private void startAnimationToShowK() {
        // Grows the K without a ValueAnimator. showK steps the offset on a new thread, and each
        // onNext is delivered on the main thread to request a redraw. Completion then schedules
        // the restart of the loop.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                showK(subscriber);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The finished OK frame is held for 280 ms, without blocking the UI
                        // thread, before the cycle restarts at O_TO_POINT.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isStartAnim = false;
                                setCurrentShape(Shape.O_TO_POINT);
                            }
                        }, mSleepTimeForTheSwitchAnimation);
                    }
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is ignored. draw reads mKStartXLocation directly.
                        invalidate();
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 开始显示K
     */
    private void showK(Subscriber<? super Object> subscriber) {
        // Counts the offset down from 30 to 0 in steps of 1. That is 30 emissions, each preceded
        // by a mSleepTime sleep, with a final value of 0 meaning the K is fully drawn.
        mKStartXLocation = 30;
        while (mKStartXLocation > 0) {
            mKStartXLocation--;
            if (mKStartXLocation < 0) {
                mKStartXLocation = 0;
            }
            try {
                // An interrupt only shortens that one step. The loop continues and still
                // completes.
                Thread.sleep(mSleepTime);
            } catch (InterruptedException ignore) {}
            subscriber.onNext(mKStartXLocation);
        }
        subscriber.onCompleted();
    }

    /**
     * 宽高未指定确切值时使用屏幕宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY spec, for example a width of 600, the centre becomes 300 and the drawing
        // is centred in the view rather than on the screen.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact size the spec becomes EXACTLY with the screen's pixel size.
        // mCenterX keeps its screen-based value in this branch.
        if (widthSpecMode == MeasureSpec.AT_MOST ||
            widthSpecMode == MeasureSpec.UNSPECIFIED) {
            int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                                          mWidthPixels,
                                                          getResources().getDisplayMetrics());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(pxWidth, MeasureSpec.EXACTLY);
        } else {
            // Only the exact branch moves the centre, so a wrap_content view keeps the screen
            // centre it got in initLoadingViewAttr.
            mWidthPixels = MeasureSpec.getSize(widthMeasureSpec);
            mCenterX = mWidthPixels / 2;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST ||
            heightSpecMode == MeasureSpec.UNSPECIFIED) {
            int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                                           mHeightPixels,
                                                           getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pxHeight, MeasureSpec.EXACTLY);
        } else {
            // The dot baseline is moved together with mCenterY, so the dots stay level with the O
            // and the K.
            mHeightPixels = MeasureSpec.getSize(heightMeasureSpec);
            mCenterY = mHeightPixels / 2;
            mOPointHeightLocation = mCenterY;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every step goes through here. The invalidate makes the next draw see the new shape and, with
     * isStartAnim already false, start its animator.
     */
    private void setCurrentShape(Shape currentShape) {

        this.mCurrentShape = currentShape;
        invalidate();
    }

    /**
     * 开启动画
     */
    public void startRunAnim() {
        // Waits 120 ms on a new thread, then switches to O_TO_POINT on the main thread. That first
        // draw starts the whole animation loop.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // An interrupt skips the rest of the wait, and onCompleted still runs.
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The field is assigned directly rather than through setCurrentShape, with
                        // the same result: the shape changes and a redraw is requested.
                        mCurrentShape = Shape.O_TO_POINT;
                        invalidate();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting NOLL makes draw paint nothing and start no new animator.
        if (mCurrentShape != null) {
            mCurrentShape = Shape.NOLL;
        }
    }
    /**
     * Steps of the loop in the order they run, from O_TO_POINT through POINT_TO_K. NORMAL is only
     * the initial static OK, and NOLL is the blank state after detach.
     */
    public enum Shape {
        NORMAL, O_TO_POINT, O_POINT_MOVE_TO_CENTER, O_POINT_BOUNCE_K_STOP, K_TO_POINT,
        K_DISAPPEAR_LOADING, POINT_LOADING, POINT_MOVE_TO_RIGHT, POINT_TO_O,
        POINT_TO_K, NOLL
    }
}
