/*
 * Profile screen contract on top of ValidateView, with separate error callbacks for loading,
 * saving and account change, plus profile display, logout and closing the loading box.
 */
package app.ui.contract;

import com.elrebex.m_model.model.UserInfo;

public interface UserProfileView extends ValidateView {
    /**
     * 获取用户信息成功
     */
    void showUserProfile(UserInfo userInfo);

    /**
     * 加载错误
     */
    void showLoadError(Throwable error);

    /**
     * 保存错误
     */
    void showSaveError(Throwable error);

    /**
     * 账户更换错误
     */
    void showNetworkError(Throwable error);

    /**
     * 已注销
     */
    void showLogout();

    /**
     * 关闭加载框
     */
    void hideLoading();
}
