// Stand-in for the support library's NestedScrollingParent (not served; the served SmartRefreshLayout
// 2.1.0 kernel is built against the support library and names it as its supertype). Only lets code that
// uses SmartRefreshLayout compile; the support library's helpers SmartRefreshLayout calls at run time are
// not here, so inflating a SmartRefreshLayout still fails.
package android.support.v4.view;

import android.view.View;

public interface NestedScrollingParent {
    boolean onStartNestedScroll(View child, View target, int axes);

    void onNestedScrollAccepted(View child, View target, int axes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(View target, float velocityX, float velocityY);

    int getNestedScrollAxes();
}
