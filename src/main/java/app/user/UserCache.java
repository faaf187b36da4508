package app.user;

import com.elrebex.m_model.model.UserInfo;

/**
 * 当前用户的只读视图: 与 UserManager 是同一个会话, 每个方法都从 UserManager 取值
 */
public class UserCache
{
    private static final UserCache sInstance = new UserCache();

    public static UserCache getInstance()
    {
        return sInstance;
    }

    public boolean isLogin()
    {
        return UserManager.getInstance().isLogin();
    }

    public boolean isVip()
    {
        return UserManager.getInstance().isVip();
    }

    public UserInfo getUserInfo()
    {
        return UserManager.getInstance().getUserInfo();
    }

    public UserInfo getCurrentUser()
    {
        return UserManager.getInstance().getCurrentUser();
    }

    public long getUserId()
    {
        return UserManager.getInstance().getUserId();
    }

    public String getToken()
    {
        return UserManager.getInstance().getToken();
    }

    public boolean isCurrentUser(UserInfo user)
    {
        return UserManager.getInstance().isCurrentUser(user);
    }

    public boolean isSpecialTalent(UserInfo user)
    {
        return UserManager.getInstance().isSpecialTalent(user);
    }
}
