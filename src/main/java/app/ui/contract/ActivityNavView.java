/*
 * Navigation contract for a page: close it, open another page for a result under a request code,
 * return a result, or reach the hosting Activity.
 */
package app.ui.contract;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityNavView {
    /**
     * 关闭界面.
     */
    void finishPage();

    /**
     * 打开页面.
     */
    void openPageForResult(Class page, Bundle args, int reqCode);

    /**
     * 获取主控制器.
     */
    Activity getActivity();

    /**
     * 页面返回值.
     */
    void setPageResult(int resultCode, Bundle data);
}
