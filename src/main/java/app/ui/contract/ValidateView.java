/*
 * Verification code callbacks: show a received ValidateCodeModel, or report the failure to get
 * one.
 */
package app.ui.contract;

import com.elrebex.m_model.model.ValidateCodeModel;

public interface ValidateView {
    /**
     * 显示验证码
     */
    void showValidateCode(ValidateCodeModel code);

    /**
     * 验证码获取失败
     */
    void showValidateError(Throwable error);

}
