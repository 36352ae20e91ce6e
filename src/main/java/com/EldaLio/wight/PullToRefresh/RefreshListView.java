/*
 * ListView with a header and footer built in code, each hidden by a negative top padding equal to
 * its measured height. While the list is at its top, touch moves expand the header and move
 * through the pull, release and refreshing states, calling onDownPullRefresh on release. Stopping
 * with the last position visible shows the footer and calls onLoadingMore. Callers must call
 * hideHeaderView and hideFooterView when the work ends, because only they leave the refreshing
 * state and allow another load-more.
 */
package com.EldaLio.wight.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView，头部和底部布局在代码中创建
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    // 下拉刷新
    private static final int DOWN_PULL_REFRESH = 0;
    // 松开刷新
    private static final int RELEASE_REFRESH = 1;
    // 正在刷新
    private static final int REFRESHING = 2;

    private LinearLayout mHeaderView, mFooterView;
    private TextView mTvHeader;
    /**
     * Measured once in the constructor; every hide step uses the negative of these heights.
     */
    private int mHeaderViewHeight, mFooterViewHeight;
    /**
     * Switches between DOWN_PULL_REFRESH and RELEASE_REFRESH during a drag, goes to REFRESHING on
     * release, and returns only through hideHeaderView.
     */
    private int currentState = DOWN_PULL_REFRESH;
    // 按下时的 y 坐标，-1 表示还没记录
    private int downY = -1;
    // 是否正在加载更多
    private boolean isLoadingMore = false;
    private OnRefreshListener mOnRefreshListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTvHeader = createTipView(context, "下拉刷新");
        mHeaderView = wrap(context, mTvHeader);
        // wrap has already measured the layout, so this height is valid before the list is laid
        // out.
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
        // Added as non-selectable. The header and footer count in getCount, which the load-more
        // check relies on.
        addHeaderView(mHeaderView, null, false);
        mFooterView = wrap(context, createTipView(context, "正在加载..."));
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
        addFooterView(mFooterView, null, false);
        setOnScrollListener(this);
    }

    private TextView createTipView(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        return textView;
    }

    /**
     * 包一层 LinearLayout，通过它的负 paddingTop 隐藏
     */
    private LinearLayout wrap(Context context, TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED in both directions gives the natural size: 12dp of padding above and below
        // plus one line of 14sp text.
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY goes back to -1 on up or cancel, so each gesture records its own starting
                // point.
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下事件可能被子控件消费，第一次移动时补记
                if (downY == -1) {
                    downY = (int) ev.getY();
                }
                // While refreshing, the header stays fully shown and moves are left to the list.
                if (currentState == REFRESHING) {
                    break;
                }
                // The header follows half the finger's travel. Example: with a header height of
                // 60, dragging 80 down gives -60 + 40 = -20 and stays in the pull state, while
                // dragging 160 gives 20 > 0 and switches to release.
                int paddingTop = -mHeaderViewHeight + ((int) ev.getY() - downY) / 2;
                // The move is taken over only at the first row with downward travel; otherwise the
                // list scrolls normally.
                if (getFirstVisiblePosition() == 0 && paddingTop > -mHeaderViewHeight) {
                    if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
                        currentState = RELEASE_REFRESH;
                        mTvHeader.setText("松开刷新");
                    } else if (paddingTop <= 0 && currentState == RELEASE_REFRESH) {
                        currentState = DOWN_PULL_REFRESH;
                        mTvHeader.setText("下拉刷新");
                    }
                    mHeaderView.setPadding(0, paddingTop, 0, 0);
                    // Consuming the move stops the list from scrolling while the header is
                    // stretched.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // A release past the threshold pins the header at padding 0 and starts refreshing;
                // a shorter pull snaps the header back to hidden.
                if (currentState == RELEASE_REFRESH) {
                    currentState = REFRESHING;
                    mTvHeader.setText("正在刷新...");
                    mHeaderView.setPadding(0, 0, 0, 0);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onDownPullRefresh();
                    }
                } else if (currentState == DOWN_PULL_REFRESH) {
                    mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时最后一条可见，显示底部并加载更多（加载中不重复触发）
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer, so this fires when the footer's position is
            // visible at rest. The flag is cleared only by hideFooterView, so later idle stops do
            // nothing until then.
            isLoadingMore = true;
            mFooterView.setPadding(0, 0, 0, 0);
            // Scrolls to the footer so its loading text is on screen now that the padding is
            // restored.
            setSelection(getCount() - 1);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadingMore();
            }
        }
    }

    /**
     * Required by OnScrollListener; nothing needs doing on each scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 隐藏头部（刷新完成）
     */
    public void hideHeaderView() {
        // Also the only way out of REFRESHING; the label and state are reset along with the
        // padding.
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
        mTvHeader.setText("下拉刷新");
        currentState = DOWN_PULL_REFRESH;
    }

    /**
     * 隐藏底部（加载完成）
     */
    public void hideFooterView() {
        // Clearing isLoadingMore here is what lets the next stop at the bottom trigger
        // onLoadingMore again.
        mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
        isLoadingMore = false;
    }
}
