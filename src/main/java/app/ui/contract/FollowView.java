/*
 * Single callback reporting whether the given user is now followed.
 */
package app.ui.contract;

import com.elrebex.m_model.model.UserInfo;

public interface FollowView {
    void setIsFollow(UserInfo userInfo, boolean isFollow);
}
