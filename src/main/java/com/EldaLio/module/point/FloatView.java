/*
 * Shows a draggable floating ball in the host activity's window and runs the menu, hide-strip and
 * edge-docking behaviour around it. Touches move the window; a release docks the ball on the
 * nearer side through three chained threaded slide and bounce phases, and a tap opens the account
 * screen. While the ball is dragged, a strip is added at the top of the screen, and dropping the
 * ball on it asks whether to hide it. Three seconds after the ball settles, a Handler message
 * animates it into a narrow half-image against its edge. Flags such as mCanHide,
 * isFloatViewHidden, isHideLayoutAdded and canAddOrRemoveHideLayout tie these paths together, so
 * they must be updated in the same order when changing any of them.
 */
package com.EldaLio.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.BadgeView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 悬浮窗
 */

public class FloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Context passed to the constructor; used for resource lookups, dp conversion and starting the
     * account screens.
     */
    private Context mContext;
    // 当前悬浮窗是否已经隐藏一半
    private boolean isShowHalfFloatImg = false;
    private int mScreenWidth;// 屏幕宽度
    private int mScreenHeight;// 屏幕高度
    private float mTouchStartX; // 记录手指点下时在视图中的横坐标
    private float mTouchStartY; // 记录手指点下时在视图中的纵坐标
    private float translationX; // X轴方向动画起始位置
    private WindowManager mWindowManager;// 获取WidowManager
    private WindowManager.LayoutParams mWmParams;// 用于控制窗口参数
    /**
     * Window parameters for the hide strip, built once in setParamForHideLayout and reused every
     * time the strip is added during a drag.
     */
    private WindowManager.LayoutParams mWmParamsForHide;
    private ImageView mIvFloatLogo;
    /**
     * Container of the ball icon; reChangeViewSize makes it 50dp square and the hide-to-side
     * animation shrinks it to a 14dp half image.
     */
    private FrameLayout mFlFloatLogo;
    // 隐藏布局 图片
    private ImageView mIvHide;
    // 隐藏布局 文字
    private TextView mTvHide;
    // 特指悬浮窗位置是否在右侧
    private boolean mIsRight;
    // 标记是否正在拖动
    private boolean mDraging;
    /**
     * Hide strip view, inflated once; it is added to the window manager only while
     * isHideLayoutAdded is true.
     */
    private View mHideLayout;
    // 当前时刻是否允许收起到侧边
    private boolean mCanHide;
    /**
     * Animators for the hide-to-side effect, created by AnimationHandler and set back to null when
     * that animation ends.
     */
    private AnimatorSet animatorSet;
    // 旋转动画
    private ObjectAnimator rotationAnimator;
    // 水平移动动画
    private ObjectAnimator translationXAnimator;
    // HANDLER 消息 - 类型 - 隐藏悬浮窗
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    // HANDLER 消息 - 类型 - Loading 动画
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    // 动画执行 Handler
    private AnimationHandler mTimerHandler = null;
    private BadgeView badgeView, badgeView1;
    private boolean redPointSH;
    /**
     * Set when a menu item opens a screen or logs out, so the menu's onDismiss skips re-showing
     * the ball once and then clears the flag.
     */
    private boolean isBackPressed = false;
    // 标记是否处于加载 showLoader
    private boolean mShowLoader = true;
    // 标记移动 view 时，在 onTouch() - ACTION_MOVE 执行的 取反的标记
    private boolean isMove = false;
    // 标记 FloatView 是否已隐藏
    private boolean isFloatViewHidden = false;
    // 标记 FloatView 隐藏显示的动画反应时间
    private int floatViewAnimTime = 200;
    // 标记 FloatView 要隐藏到 moveHideLayout 的范围内
    private boolean hideImgChange = false;
    // 隐藏图层的测量宽高
    private int mHideLayoutMeasureWidth = 0;
    private int mHideLayoutMeasureHeight = 0;
    // 标识 FloatView 的宽度
    private int mFloatWidth = 0;
    // 标识 FloatView 的右边界位置
    private int mFloatRightX = 0;
    // 隐藏图层的高度
    private int mHideLayoutHeight;
    // 是否有必要隐藏 FloatView 这个值为真时，意味着 FloatView 处于隐藏区域
    private boolean isNeededToHideFloatView = false;
    // 标记 隐藏图层 是否被添加到了 WindowManager 界面中
    private boolean isHideLayoutAdded = false;
    // 是否允许执行隐藏图层 添加 和 删除操作
    private boolean canAddOrRemoveHideLayout = true;
    // 半移除动画，循环执行时，执行两次间隔的时间（单位毫秒） - 默认值为 3 ， 如果弹出提示框就设置为 8
    private int animIntervalTime = 3;
    // 回退动画，循环执行时，执行两次间隔的时间（单位毫秒） - 默认值为 4
    private int animBounceIntervalTime = 4;
    // 移动增量，值为 8，在使用移除和增加时，它内部跟移动的距离
    private int incrementDistance = 8;
    // 执行半移除动画，右边执行到最大距离时，多走一段距离（dp）
    private float minusRightWidth = 55;
    // 回退动画，从边界点（0 或 屏幕宽度）处，回头那段距离（dp）
    private int bounceDistance = 20;
    // 移动增量，默认值 3，回退时，正向移动（重新回到边界）时，移动距离
    private int moveBounce = 3;

    /**
     * The handler must exist before init, because init calls slideFloatViewToSide, which posts to
     * mTimerHandler. setParamForHideLayout runs after init because it reads mContext and
     * mScreenWidth, which init sets.
     */
    public FloatView(Context context) {
        super(context);
        mTimerHandler = new AnimationHandler(this);
        init(context);
        setParamForHideLayout();
    }

    /**
     * 初始化隐藏图层及其窗口参数
     */
    private void setParamForHideLayout() {
        // On a density-3 screen, 120dp gives 360 px. With a 1080 px wide screen the strip is 648
        // px wide (1080 * 3 / 5), centred at the top.
        mHideLayoutHeight = dp2px(mContext, 120);
        mWmParamsForHide = new WindowManager.LayoutParams();
        mWmParamsForHide.height = mHideLayoutHeight;
        mWmParamsForHide.width = mScreenWidth * 3 / 5;
        mWmParamsForHide.format = PixelFormat.TRANSLUCENT;
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParamsForHide.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWmParamsForHide.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mWmParamsForHide.horizontalWeight = 2.0f;
        // The strip and its two child views are inflated only the first time, so the references
        // stay stable across calls.
        if (mHideLayout == null) {
            mHideLayout = LayoutInflater.from(mContext).inflate(MResources.getLayoutId(mContext, "l_hide_float_layout"), null);
            mIvHide = mHideLayout.findViewById(MResources.getId(mContext, "l_hide_float_img"));
            mTvHide = mHideLayout.findViewById(MResources.getId(mContext, "l_hide_float_text"));
        }
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.mContext = context;
        // Requires LSDK's activity to be set when the ball is constructed; its window manager
        // hosts both the ball and the hide strip.
        mWindowManager = LSDK.getInstance().mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION attaches the ball to the activity's window, and FLAG_NOT_FOCUSABLE
        // leaves key input with the activity.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        //悬浮球所需的位置和宽高
        mWmParams.x = 0;
        // The ball starts at the left edge, half way down the screen.
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        // 初始化悬浮窗
        View floatView = createView(context);
        addView(floatView);
        try {
            // If adding fails, the exception is only logged and the ball has no parent; hide() and
            // show() check getParent() before updating the layout for that reason.
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
            LLog.e("7.1.1版本，权限不足 " + e);
        }
        // Starts the first three-second countdown to the hide-to-side animation.
        slideFloatViewToSide();
        // dp 转 px
        minusRightWidth = dp2px(context, minusRightWidth);
    }

    /**
     * 滑动 FloatView 到侧边（默认3秒后执行）
     */
    private void slideFloatViewToSide() {
        // Order matters: removeMsgOfSlideFloatView clears mCanHide, so the flag is set to true
        // only after it and before the delayed message is posted.
        removeMsgOfSlideFloatView();
        mCanHide = true;
        mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_HIDE_LOGO, 3000);
    }

    /**
     * 移除滑动 FloatView 到侧边（默认3秒后执行）的消息
     */
    private void removeMsgOfSlideFloatView() {
        mCanHide = false;
        // A null token removes every pending message of this handler, HANDLER_TYPE_CANCEL_ANIM as
        // well, not only the hide message.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    // 悬浮窗布局配置更改时（横竖屏）
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // Screen size is read again because width and height swap on rotation, and the docking
        // math uses mScreenWidth.
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // A ball docked right is snapped to the new width so it stays on the right edge; a
                // left-docked ball keeps its x. Both orientations do the same thing, y is never
                // changed, and any other orientation value just re-applies the current params.
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * 初始化 悬浮窗
     */
    private View createView(Context context) {
        // Inflates the ball, wires up its icon and badge, and measures it before it is attached.
        View view = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_float_view"), null);
        mFlFloatLogo = view.findViewById(MResources.getId(context, "l_fl_view"));
        mIvFloatLogo = view.findViewById(MResources.getId(context, "l_float_view_icon_imageView"));
        badgeView1 = new BadgeView(context, mIvFloatLogo);
        badgeView1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView1.setTextSize(7);
        badgeView1.hide();
        // mIsRight is still false here, so the icon container starts with LEFT gravity.
        refreshFloatMenu(mIsRight);
        view.setOnTouchListener(this);
        // Setting even a null click listener makes the view clickable. Its own touch handling then
        // claims ACTION_DOWN after onTouch returns false, so the view keeps receiving MOVE and UP
        // events.
        view.setOnClickListener(null);
        //主动计算出当前View的宽高信息
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    /**
     * 点击悬浮窗 显示悬浮菜单
     */
    private void showDialog() {
        // Clearing mCanHide makes a pending hide message do nothing while the menu is open, but
        // the message itself stays queued.
        mCanHide = false;
        DialogUtil.showFloatMenuDialog(LSDK.getInstance().mActivity, new DialogUtil.OnMenuClickListener() {
            @Override
            public void accountClick() { //点击个人中心
                clickAccount();
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void giftBagClick() {//点击礼包
                clickGiftBag();
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void customServiceClick() {//点击客服
                clickCustomService();
                DialogUtil.dismissFloatMenuDialog();
                isBackPressed = true;
            }

            @Override
            public void exitClick() {//点击切换账号
                // With an activity available, logout and dismissal are posted to its UI thread. In
                // both branches nothing happens unless a user listener is registered.
                if (LSDK.getInstance().mActivity != null) {
                    LSDK.getInstance().mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (LSDK.getInstance().userlistenerinfo != null) {
                                clickLogout();
                                DialogUtil.dismissFloatMenuDialog();
                                isBackPressed = true;
                            }
                        }
                    });
                } else {
                    if (LSDK.getInstance().userlistenerinfo != null) {
                        clickLogout();
                        DialogUtil.dismissFloatMenuDialog();
                        isBackPressed = true;
                    }
                }
            }

            @Override
            public void onDismiss() {
                // After a plain dismiss (no item clicked) the ball is shown again with the grow
                // animation. After an item click it stays hidden and only the flag is reset.
                badgeView1.hide();
                if (!isBackPressed) { // 无点击时 直接快速显示
                    setFloatViewVisible();
                } else {
                    isBackPressed = false;
                }
            }
        });
    }

    /**
     * 进入用户中心（启动 BaseAccountActivity）
     */
    private void enterUserCenter() {
        // Opens the account activity with showingType 0. The three menu handlers below open the
        // same activity and differ only in the showingType they pass.
        Intent intent = new Intent(mContext, BaseAccountActivity.class);
        // NEW_TASK is required because mContext may not be an Activity; the following call turns
        // off the transition animation on the SDK activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 0);
        mContext.startActivity(intent);
        LSDK.getInstance().mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 根据当前的分辨率将dp转成px
     */
    private int dp2px(Context context, float dpValue) {
        // Returns 0 when there is no context; otherwise it rounds half up. For example, 50dp at
        // density 3 gives 150.5 + 0.5 truncated to 150 px.
        if (context == null)
            return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 重写 onTouch() - 让 FloatView 跟随手指移动
     * 松开时（ACTION_UP）：
     * 1. 将 FloatView 执行到 屏幕侧面
     * 2. 未移动时进入用户中心
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        // Raw coordinates are relative to the screen, while getX/getY below are relative to the
        // touched view. The difference between them gives the window origin.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 取消消息，如果还在
                removeMsgOfSlideFloatView();
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // 重置控件大小
                reChangeViewSize();
                // 重置缺省图片
                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "l_float_img"));
                mDraging = false;
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentMoveX = event.getX();
                float currentMoveY = event.getY();
                // 仅当 当前移动范围大于 4 时，才执行 move 动作
                if (Math.abs(mTouchStartX - currentMoveX) > 4 || Math.abs(mTouchStartY - currentMoveY) > 4) {
                    // A ball that is showing only its half image is restored to full size as soon
                    // as the drag starts.
                    if (isShowHalfFloatImg) {
                        isShowHalfFloatImg = false;
                        reChangeViewSize();
                    }
                    mDraging = true;
                    // The window origin is set so the grabbed point stays under the finger. For
                    // example, rawX 500 with a touch-down at x 30 inside the view gives
                    // mWmParams.x = 470.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // 反转值，便于 ACTION_UP 时获取结果
                    isMove = true;

                    // During a drag, the hide strip is added (once) and the ball's position is
                    // checked against it on each move.
                    showHideLayout();
                    // 以下检测 FloatView 是否在隐藏图层范围内
                    detachHideLayoutRange(mWmParams.x, mWmParams.y);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 根据当前位置判断靠左还是靠右
                if (mWmParams.x >= mScreenWidth / 2) {
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                }
                slideFloatViewToSide();
                // Only a release with no movement while the float menu is closed counts as a tap.
                // It opens the user center and hides the ball.
                if (!isMove && !DialogUtil.isFloatMenuDialogShowing()) {
                    enterUserCenter();
                    setFloatViewGone();
                }
                // 以下检测 FloatView 是否还在隐藏图层范围内
                detachAndDismissHideLayout(mWmParams.x, mWmParams.y);
                // 执行左右移动，边界最小值到屏幕左边缘，边界最大值到屏幕右边缘
                if (isMove) {
                    // Docking runs only after a real drag; a tap leaves the window where it is.
                    toAnimationStart();
                }
                isMove = false;

                // Clears the touch-down offset so the next gesture starts from fresh values.
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;
        }
        return false;
    }

    /**
     * 点击 FloatView 后，隐藏 FloatView
     */
    private void setFloatViewGone() {
        // The guard stops a second hide from restarting the animation.
        if (!isFloatViewHidden) {
            // Cancels the side-slide countdown so the hide-to-side animation cannot start on a
            // ball that is shrinking away.
            removeMsgOfSlideFloatView();
            isFloatViewHidden = true;
            float fromScale = 1.0f;
            float toScale = 0.0f;
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale);
            // Shrinks the ball to zero scale while it spins once, over floatViewAnimTime (200 ms).
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360 * 0.0f, 360 * 1.0f);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotateAnimator);
            mAnimatorSet.setDuration(floatViewAnimTime).start();
            // A worker thread sleeps for the animation time, and then onCompleted sets GONE on the
            // main thread, so the view disappears only after the shrink has played.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        Thread.sleep(floatViewAnimTime);
                    } catch (InterruptedException e) {
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            setVisibility(GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }
    }

    /**
     * 当不要 FloatView 隐藏时，调用内方法，展示 FloatView
     */
    private void setFloatViewVisible() {
        // Does nothing unless setFloatViewGone ran first. It restores the 50dp size and default
        // icon, restarts the three-second side-slide timer, and grows the ball back from zero
        // while it spins in reverse.
        if (isFloatViewHidden) {
            isFloatViewHidden = false;
            reChangeViewSize();
            mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "l_float_img"));
            setVisibility(VISIBLE);
            slideFloatViewToSide();
            float fromScale = 0.0f;
            float toScale = 1.0f;
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360 * 1.0f, 360 * 0.0f);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotateAnimator);
            mAnimatorSet.setDuration(floatViewAnimTime);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(VISIBLE);
                }
            });
            mAnimatorSet.start();
        }
    }


    /**
     * 隐藏图层，标识范围
     */
    private void detachHideLayoutRange(float x, float y) {
        // Measured sizes stay 0 until the strip has been laid out in the window, so on the first
        // move after adding it the code only sets the ball width.
        mHideLayoutMeasureHeight = mHideLayout.getMeasuredHeight();
        mHideLayoutMeasureWidth = mHideLayout.getMeasuredWidth();
        // 指定界面的宽高，还没测量
        if (mHideLayoutMeasureWidth == 0 || mHideLayoutMeasureHeight == 0) {
            // mFloatWidth is set to 55dp only in this branch; once the strip is measured, it keeps
            // the last value set here.
            mFloatWidth = dp2px(mContext, 55);
        } else {// 界面已经测量好了
            // 获取左右两侧的边界点
            int left = mScreenWidth / 2 - mHideLayoutMeasureWidth / 2;
            int right = mScreenWidth / 2 + mHideLayoutMeasureWidth / 2;
            // 获得 FloatView 的右边界
            mFloatRightX = (int) (mFloatWidth + x);
            // 当前位置在 隐藏图层内（y坐标满足，以及 x 坐标的左右边界值都 满足左边界 < 目标 < 右边界）
            if (y <= mHideLayoutHeight && (mFloatRightX >= left) && (x <= right)) {
                // The strip switches to its selected look and arms isNeededToHideFloatView only on
                // entry, not on every move inside it.
                if (!hideImgChange) {
                    mIvHide.setImageResource(MResources.getDrawableId(mContext, "l_hide_float_selected"));
                    mTvHide.setText("释放隐藏浮点");
                    mTvHide.setTextColor(mContext.getResources().getColor(MResources.getColorId(mContext, "okgame_hide_float_color")));
                    hideImgChange = true;
                    isNeededToHideFloatView = true;
                }
            } else { // x y 坐标不在 隐藏图层内
                if (hideImgChange) {
                    resetHideLayout();
                }
            }
        }
    }

    /**
     * 隐藏图层回到未选中状态
     */
    private void resetHideLayout() {
        // Puts the strip back to its not-selected look and disarms the hide, so releasing the ball
        // no longer hides it.
        mIvHide.setImageResource(MResources.getDrawableId(mContext, "l_hide_float_normal"));
        mTvHide.setText("拖动到此隐藏浮点");
        mTvHide.setTextColor(mContext.getResources().getColor(MResources.getColorId(mContext, "okgame_light_black")));
        hideImgChange = false;
        isNeededToHideFloatView = false;
    }

    /**
     * 拖动 FloatView 时，显示隐藏图层（添加到 WindowManager）
     */
    private void showHideLayout() {
        // Guarded so the strip is never added twice, and is never added after hide() has blocked
        // strip changes.
        if (!isHideLayoutAdded && canAddOrRemoveHideLayout) {
            mWindowManager.addView(mHideLayout, mWmParamsForHide);
            isHideLayoutAdded = true;
        }
    }

    /**
     * FloatView 和 隐藏图层脱离时，执行的操作
     *
     * @param x int 移动之后的 X 坐标值
     * @param y int 移动之后的 Y 坐标值
     */
    public void detachAndDismissHideLayout(int x, int y) {
        // 根据标记的状态，隐藏 FloatView
        if (isNeededToHideFloatView) {
            // Dropping the ball in the hide strip cancels the side-slide timer, closes any open
            // float menu, hides the ball and asks for confirmation. The strip goes back to
            // not-selected, so the next drag into it asks again.
            resetHideLayout();
            removeMsgOfSlideFloatView();
            if (DialogUtil.isFloatMenuDialogShowing()) {
                DialogUtil.dismissFloatMenuDialog();
            }
            setFloatViewGone();
            // A slower 8 ms step for the docking slide while the confirmation dialog is up; both
            // dialog buttons put it back to 3.
            animIntervalTime = 8;
            DialogUtil.showHideFloatDialog(LSDK.getInstance().mActivity, new DialogUtil.ConditionListener() {
                @Override
                public void cancel() {
                    // Either way the ball is placed a third of the strip height down, which is
                    // still inside the hide strip's drop area.
                    mWmParams.y = mHideLayoutHeight / 3;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    setFloatViewVisible();
                    animIntervalTime = 3;
                }

                @Override
                public void ensure() {
                    // Confirming clears AppConfig.isShowFloatView, which makes show() return early
                    // from then on; the ball is moved and hidden again.
                    AppConfig.isShowFloatView = false;
                    mWmParams.y = mHideLayoutHeight / 3;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    setFloatViewGone();
                    animIntervalTime = 3;
                }
            });
        }
        // The strip is removed on every release, whether the ball was dropped on it or not, unless
        // hide() has blocked strip changes.
        if (isHideLayoutAdded && canAddOrRemoveHideLayout) {
            mWindowManager.removeView(mHideLayout);
            isHideLayoutAdded = false;
        }
    }

    /**
     * 动画执行，改变 mWmParams.x 的值，直到移动到 屏幕右侧 或者 左侧
     */
    private void toAnimationStart() {
        // The first of three chained phases: slide to the edge, step back, then step forward
        // again. Each phase mutates mWmParams on a new thread, and onNext pushes every step to the
        // window manager on the main thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) { // happen run on children thread
                changeParamXValue(subscriber);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        bounceAnimStartOne();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Every onNext applies the x/y that the worker thread has just written to
                        // mWmParams.
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });
    }

    /**
     * 动画执行，改变 mWmParams.x 的值，直到移动到 屏幕右侧 或者 左侧
     */
    private void changeParamXValue(Subscriber<? super Object> subscriber) {
        // onNext 发送的值
        Integer onNextObj = 1;
        // Right side, on a 1080 px screen with minusRightWidth 165: x grows by 8 until x >= 915.
        // Starting at 600, it stops at 920 after 40 steps. Left side: x shrinks by 8 until x <= 0,
        // so 100 ends at -4.
        if (mIsRight) {
            // 向屏幕右侧移动
            while (mWmParams.x < mScreenWidth - minusRightWidth) {
                mWmParams.x += incrementDistance;
                // A ball within the top third of the strip height (120 px at density 3) is moved
                // down 6 px per step, pulling it out of the strip area as it slides.
                if (mWmParams.y <= mHideLayoutHeight / 3) {// 移动回复原位
                    mWmParams.y += (mHideLayoutHeight / 3) / 20;
                }
                try {
                    Thread.sleep(animIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            // After the slide, y is raised to at least a third of the strip height (120 px at
            // density 3), so the ball never rests higher than that.
            if (mWmParams.y <= mHideLayoutHeight / 3) {
                mWmParams.y = mHideLayoutHeight / 3;
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        } else {
            // 向屏幕左侧移动
            while (mWmParams.x > 0) {
                mWmParams.x -= incrementDistance;
                if (mWmParams.y <= mHideLayoutHeight / 3) {// 移动回复原位
                    mWmParams.y += (mHideLayoutHeight / 3) / 20;
                }
                try {
                    Thread.sleep(animIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            if (mWmParams.y <= mHideLayoutHeight / 3) {
                mWmParams.y = mHideLayoutHeight / 3;
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        }
    }

    /**
     * Second phase: once the edge slide completes, it steps the ball back from the edge, and then
     * starts the third phase.
     */
    private void bounceAnimStartOne() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) { // happen run on children thread
                changeBounceXOne(subscriber);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        bounceAnimStartTwo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });
    }


    /**
     * 动画执行，执行到边界时，回头那段距离
     */
    private void changeBounceXOne(Subscriber<? super Object> subscriber) {
        // onNext 发送的值
        Integer onNextObj = 1;
        // Right side: x moves left by 3 until x <= 1080 - 20 - 165 = 895, so 920 becomes 893 after
        // 9 steps. Left side: x moves right by 3 until x >= 20, so -4 becomes 20. bounceDistance
        // is used directly as pixels.
        if (mIsRight) {
            // 向屏幕右侧移动 回头
            while (mWmParams.x > mScreenWidth - bounceDistance - minusRightWidth) {
                mWmParams.x -= moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        } else {
            // 向屏幕左侧移动 回头
            while (mWmParams.x < bounceDistance) {
                mWmParams.x += moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        }
    }

    /**
     * Third phase: it moves the ball forward again, and its onCompleted pins the ball exactly to
     * the edge.
     */
    private void bounceAnimStartTwo() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) { // happen run on children thread
                changeBounceXTwo(subscriber);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Whatever x the bounce steps left, the final x is exactly mScreenWidth
                        // (right) or 0 (left), and that is the position reported in the log.
                        if (mIsRight) {
                            mWmParams.x = mScreenWidth;
                        } else {
                            mWmParams.x = 0;
                        }
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                        LLog.e("浮点固定了  ===   " + mWmParams.x + "    ,,,,  " + mWmParams.y);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LLog.e("浮点执行动画出错，错误：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    }
                });
    }

    /**
     * 动画执行，执行到边界时，回头那段距离
     */
    private void changeBounceXTwo(Subscriber<? super Object> subscriber) {
        // onNext 发送的值
        Integer onNextObj = 1;
        // Right side: x moves right by 3 while x < 895, so 893 becomes 896 in one step. Left side:
        // x moves left by 3 while x > 20, so 20 stays unchanged. The final snap in
        // bounceAnimStartTwo then sets the edge value.
        if (mIsRight) {
            // 向屏幕右侧移动 回头
            while (mWmParams.x < mScreenWidth - bounceDistance - minusRightWidth) {
                mWmParams.x += moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        } else {
            // 向屏幕左侧移动 回头
            while (mWmParams.x > bounceDistance) {
                mWmParams.x -= moveBounce;
                try {
                    Thread.sleep(animBounceIntervalTime);
                } catch (InterruptedException e) {
                }
                subscriber.onNext(onNextObj);
            }
            // 循环执行完毕，触发 onCompleted()
            subscriber.onCompleted();
        }
    }

    /**
     * 移除悬浮窗
     */
    private void removeFloatView() {
        // 移除可能失败，忽略异常
        try {
            // Removes the ball's own window; the hide strip is handled separately in hide().
            mWindowManager.removeView(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * 隐藏悬浮窗 -- FloatView 大小恢复到 50dp
     */
    public void hide() {
        // 重置控件大小
        reChangeViewSize();
        // 重置 FloatView alpha 透明度
        mWmParams.alpha = 1f;
        // Only a ball that init() added to the window manager can be updated; a failed add left
        // it without a parent.
        if (getParent() != null) {
            mWindowManager.updateViewLayout(this, mWmParams);
        }
        // setFloatViewGone also cancels the side-slide countdown; the call below repeats that and
        // clears mCanHide too.
        setFloatViewGone();
        //  取消 滑动至侧面，取消 旋转后显示一半
        removeMsgOfSlideFloatView();
        // 缓冲图层被激活时，则隐藏一次操作，先释放缓冲图层
        if (isHideLayoutAdded && mHideLayout != null) {
            // If the strip is up during a drag, it is removed here, and canAddOrRemoveHideLayout
            // is set to false. That blocks both adding the strip and removing it on release until
            // show() sets it back to true.
            mWindowManager.removeView(mHideLayout);
            isHideLayoutAdded = false;
            canAddOrRemoveHideLayout = false;// 禁止添加 缓冲图层
        }
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        // 如果不允许显示主页入口，则不进行显示
        if (!AppConfig.isShowFloatView) {
            return;
        }
        // Only a ball hidden by setFloatViewGone is shown again, so calling show() on a visible
        // ball does nothing.
        if (isFloatViewHidden) {
            // 显示动画
            setFloatViewVisible();
            // mShowLoader starts true, so the extra reset of icon, size and alpha runs at most
            // once, unless the handler's cancel message has cleared the flag earlier.
            if (mShowLoader) {
                mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "l_float_img"));
                reChangeViewSize();
                // 重置 FloatView alpha 透明度
                mWmParams.alpha = 1f;
                if (getParent() != null) {
                    mWindowManager.updateViewLayout(this, mWmParams);
                }
                mShowLoader = false;
            }
            // 改变右上角标记状态
            badgeView1.hide();
            // Allows the hide strip to be added and removed again after hide() blocked it.
            canAddOrRemoveHideLayout = true;
        }
    }

    // 重置控件大小
    public void reChangeViewSize() {
        // Sets the container back to 50dp square with the default icon filling it, which undoes
        // the 14dp half-image layout from the hide-to-side animation.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
        int dp50 = dp2px(mContext, 50);
        params.height = dp50;
        params.width = dp50;
        mFlFloatLogo.setLayoutParams(params);
        mIvFloatLogo.setImageResource(MResources.getDrawableId(mContext, "l_float_img"));
        FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        paramsIv.height = LayoutParams.MATCH_PARENT;
        paramsIv.width = LayoutParams.MATCH_PARENT;
        mIvFloatLogo.setLayoutParams(paramsIv);
    }

    /**
     * 刷新菜单 显示位置
     */
    private void refreshFloatMenu(boolean isRight) {
        // Clears the margins and pins the icon container to the left or right of the ball window.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
        params.setMargins(0, 0, 0, 0);// 4个参数按顺序分别是左上右下
        params.gravity = isRight ? Gravity.RIGHT : Gravity.LEFT;
        mFlFloatLogo.setLayoutParams(params);
    }

    /**
     * 个人中心界面
     */
    private void clickAccount() {
        // showingType 1; FLAG_ACTIVITY_NEW_TASK and the zero transition work as in
        // enterUserCenter.
        Intent intent = new Intent(mContext, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 1);
        mContext.startActivity(intent);
        LSDK.getInstance().mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 礼包中心界面
     */
    private void clickGiftBag() {
        Intent intent = new Intent(mContext, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 7);
        mContext.startActivity(intent);
        LSDK.getInstance().mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 客服中心界面
     */
    private void clickCustomService() {
        Intent intent = new Intent(mContext, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 3);
        mContext.startActivity(intent);
        LSDK.getInstance().mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 点击切换账号
     */
    private void clickLogout() {
        // 通知切换账号
        LSDK.getInstance().send(LSDK.LOGOUT, "logout");
    }

    /**
     * 销毁悬浮窗
     */
    public void destroy() {
        // Shrinks the ball away, removes its window, and drops any queued messages so a delayed
        // hide does not run on a removed view.
        hide();
        removeFloatView();
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }


    /**
     * 防止内存泄漏，窗体需要释放
     */
    static class AnimationHandler extends Handler {
        /**
         * A weak reference means a delayed message in the queue does not keep the FloatView in
         * memory; handleMessage returns once the view has been collected.
         */
        private WeakReference<FloatView> weakReference = null;

        public AnimationHandler(FloatView floatView) {
            if (weakReference == null) {
                weakReference = new WeakReference<FloatView>(floatView);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            final FloatView floatView = weakReference.get();
            if (floatView == null) {
                return;
            }
            // The hide message acts only if mCanHide is still true. Drags, the menu, hides and new
            // countdowns all clear it, so an outdated message does nothing.
            if (msg.what == floatView.HANDLER_TYPE_HIDE_LOGO) {
                if (floatView.mCanHide) {
                    floatView.mCanHide = false;
                    floatView.animatorSet = new AnimatorSet();
                    floatView.rotationAnimator = ObjectAnimator.ofFloat(floatView.mIvFloatLogo, "rotation", 0.0f, 360f);
                    // 获取当前值后再进行移动
                    floatView.translationX = floatView.getTranslationX();
                    // The icon spins once while it moves minusRightWidth px (165 at density 3)
                    // toward its docked edge, over 250 ms.
                    if (floatView.mIsRight) {
                        floatView.translationXAnimator = ObjectAnimator.ofFloat(floatView.mIvFloatLogo, "translationX",
                                floatView.translationX, floatView.minusRightWidth);
                    } else {
                        floatView.translationXAnimator = ObjectAnimator.ofFloat(floatView.mIvFloatLogo, "translationX",
                                floatView.translationX, -floatView.minusRightWidth);
                    }
                    floatView.animatorSet.playTogether(floatView.rotationAnimator, floatView.translationXAnimator);
                    floatView.animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the move ends, the icon springs back, and the container shrinks
                            // to wrap a 14dp-wide icon aligned to the edge, showing the
                            // side-specific half image.
                            if (floatView.mIsRight) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(floatView.mIvFloatLogo, "translationX",
                                        floatView.minusRightWidth, floatView.translationX);
                                animator.start();
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.mFlFloatLogo.getLayoutParams();
                                params.height = floatView.dp2px(floatView.mContext, 50);
                                params.width = LayoutParams.WRAP_CONTENT;
                                floatView.mFlFloatLogo.setLayoutParams(params);
                                FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) floatView.mIvFloatLogo.getLayoutParams();
                                imageViewParams.height = LayoutParams.MATCH_PARENT;
                                imageViewParams.width = floatView.dp2px(floatView.mContext, 14);
                                imageViewParams.gravity = Gravity.RIGHT;
                                floatView.mIvFloatLogo.setLayoutParams(imageViewParams);
                                floatView.mIvFloatLogo.setImageResource(MResources.getDrawableId(floatView.mContext, "l_float_right"));
                                floatView.badgeView1.hide();
                            } else {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(floatView.mIvFloatLogo, "translationX",
                                        -floatView.minusRightWidth, floatView.translationX);
                                animator.start();
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.mFlFloatLogo.getLayoutParams();
                                params.height = floatView.dp2px(floatView.mContext, 50);
                                params.width = LayoutParams.WRAP_CONTENT;
                                floatView.mFlFloatLogo.setLayoutParams(params);
                                FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) floatView.mIvFloatLogo.getLayoutParams();
                                imageViewParams.height = LayoutParams.MATCH_PARENT;
                                imageViewParams.width = floatView.dp2px(floatView.mContext, 14);
                                imageViewParams.gravity = Gravity.LEFT;
                                floatView.mIvFloatLogo.setLayoutParams(imageViewParams);
                                floatView.mIvFloatLogo.setImageResource(MResources.getDrawableId(floatView.mContext, "l_float_left"));
                                floatView.badgeView1.hide();
                            }
                            // The animator references are cleared, and isShowHalfFloatImg is set
                            // so the next drag first restores the full-size ball.
                            floatView.animatorSet = null;
                            floatView.rotationAnimator = null;
                            floatView.translationXAnimator = null;
                            floatView.isShowHalfFloatImg = true;
                        }
                    });
                    floatView.animatorSet.setDuration(250).start();
                }
            } else if (msg.what == floatView.HANDLER_TYPE_CANCEL_ANIM) {
                // Clearing mShowLoader skips the one-time icon and size reset in show().
                floatView.mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    }
}
