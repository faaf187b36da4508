/*
 * Extends UserInfo with one flag for whether the logged-in user has bound a phone; it starts
 * false.
 */
package com.elrebex.m_model.model;

/*
    登录用户信息
 */
public class LoginUserInfo extends UserInfo
{
    private boolean isBindPhone;

    public boolean isBindPhone()
    {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone)
    {
        isBindPhone = bindPhone;
    }
}
