// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout):
// it hands the work to the support library's SwipeRefreshLayout.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Converts dp to whole pixels with the screen's density. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
