package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.user.UserManager;

/** VIP materials stay VIP-only: the gate the shop, the editor sheets and the notebook covers ask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModelUtilsVipTest {
    private static WallpaperMaterialModel paper(int needVip) {
        WallpaperMaterialModel model = new WallpaperMaterialModel();
        model.setNeedVip(needVip);
        return model;
    }

    @Test
    public void onlyVipMaterialsNeedVipAndOnlyForUsersWithoutIt() {
        UserManager.getInstance().clearUserInfo();
        assertTrue(ModelUtils.isVipRequired(paper(1)));
        assertFalse(ModelUtils.isVipRequired(paper(0)));

        UserManager.getInstance().setUserInfo(new Gson().fromJson("{\"userId\":3,\"isSVip\":true}", UserInfo.class));
        assertFalse(ModelUtils.isVipRequired(paper(1)));
    }
}
