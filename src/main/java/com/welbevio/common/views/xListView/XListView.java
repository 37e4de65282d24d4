/*
 * ListView with a stretchable pull-down header and a footer that loads more, driven by
 * dispatchTouchEvent and its own scroll listener. The header's height follows the drag distance.
 * Releasing it beyond the content's own height sets mPullRefreshing and calls onRefresh, and the
 * listener later calls stopRefresh to collapse the header. mPullLoading plays the same role for
 * the footer: startLoadMore sets it and stopLoadMore clears it, so only one load is pending at a
 * time.
 */
package com.welbevio.common.views.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevio.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部是列表的第 0 项：下拉超过头部高度后松手调用 onRefresh；
 * 开启加载更多时，点击底部或滚动到底部调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Drag distance is divided by this, so a 180 px finger move grows the header by 100 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉阻力

    private View mHeaderView;
    private View mHeaderContent;
    private View mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;

    private View mFooterContent;
    private View mFooterProgress;
    private TextView mFooterHint;

    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 marks that no press is in progress; each move measures from the previous raw Y.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        // Heights are set on the content's direct parent, while the content keeps its own height,
        // which serves as the release threshold.
        mHeaderView = (View) mHeaderContent.getParent(); // 高度随下拉改变的容器
        mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added as a non-selectable header, so it occupies adapter position 0 and the positions
        // passed to click listeners count it.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer content stays gone until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The list listens to its own scrolling so that reaching the bottom can start a load; a
        // later setOnScrollListener call would replace this listener.
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Every call also resets a pending load and the footer text, whether loading is being enabled
     * or disabled.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoading = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText("查看更多");
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing unless a refresh is running; otherwise it restores the arrow and collapses the
     * header to zero height.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderArrow.setVisibility(View.VISIBLE);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * Negative heights are clamped to 0. Outside a refresh, the hint and arrow show whether
     * releasing now would refresh: with 60 px content, 61 reads 松开刷新数据 with the arrow turned 180
     * degrees, while 60 still reads 下拉刷新.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
        if (!mPullRefreshing) {
            boolean ready = lp.height > mHeaderContent.getHeight();
            mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
            mHeaderArrow.setRotation(ready ? 180 : 0);
        }
    }

    private void startLoadMore() {
        // Taps or scrolls to the bottom during a pending load are ignored until stopLoadMore or
        // setPullLoadEnable clears mPullLoading.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before this event is handled, so the release branch decides on the height reached
        // by the last move.
        int height = mHeaderView.getLayoutParams().height;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header stretches only when its row is the first visible one and it is either
            // already open or being pulled down. Upward moves can shrink an open header, but on a
            // closed header they scroll normally.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
                // Keeps the list pinned at its top while the header grows.
                setSelection(0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            // On release with the header showing, a height beyond the content starts one refresh.
            // The header then settles at the content height while refreshing, or at 0 otherwise.
            // With 60 px content, 90 px starts a refresh and settles at 60, while 40 px goes back
            // to 0.
            if (height > 0 && getFirstVisiblePosition() == 0) {
                if (!mPullRefreshing && height > mHeaderContent.getHeight()) {
                    mPullRefreshing = true;
                    mHeaderArrow.setVisibility(View.GONE);
                    mHeaderProgress.setVisibility(View.VISIBLE);
                    mHeaderHint.setText("正在加载...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                setHeaderHeight(mPullRefreshing ? mHeaderContent.getHeight() : 0);
            }
            break;
        }
        // The event is always passed on, so normal scrolling and clicks still work alongside the
        // header drag.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last adapter position visible; getCount
        // includes the header and footer, so that position is the footer row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The callbacks come from touch, click or scroll handling on the UI thread; the implementer
     * ends each one with stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
