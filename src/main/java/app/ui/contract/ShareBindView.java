/*
 * Callbacks for a share outcome on a SHARE_MEDIA platform and for a bind message or a bind error.
 */
package app.ui.contract;

import com.elrebex.m_model.model.BindMessageModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareBindView {
    void onShareResult(SHARE_MEDIA media, boolean success);

    void onBindMessage(BindMessageModel messageModel);

    void onBindError(Throwable error);
}
