/*
 * Login-related view that adds user info, login success, error code and error callbacks to
 * ValidateView's code handling.
 */
package app.ui.contract;

import com.elrebex.m_model.model.UserInfo;

public interface UserInfoView2 extends ValidateView {
    /**
     * 显示用户信息
     */
    void showUserInfo(UserInfo userInfo);

    void showLoginSuccess();

    void showErrorCode(int errorCode);

    void showError(Throwable error);
}
