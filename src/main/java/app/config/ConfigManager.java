package app.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elrebex.m_common.BaseApplication;

import org.json.JSONObject;

import app.api.LockApi;
import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.util.ChannelUtils;

/**
 * 锁屏服务端配置 (conf/getAppConfig.do): 启动时加载一次, 之后各处读取
 */
public class ConfigManager
{
    private static ConfigManager instance;

    private volatile AppConfig config;

    public static synchronized ConfigManager getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * 按当前版本、渠道和包名请求配置
     */
    public void loadConfig() throws PackageManager.NameNotFoundException
    {
        Context context = BaseApplication.getAppContext();
        String packageName = context.getPackageName();
        String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        LockApi.fetchAppConfig(version, ChannelUtils.getChannel(), packageName, new ResponseListener<JSONObject>()
        {
            @Override
            public void onSuccess(String key, JSONObject response)
            {
                if (response != null)
                {
                    config = LockApi.parseAppConfig(response);
                }
            }
        });
    }

    /**
     * 配置的 debug 开关: 打开时编辑元素显示位置调整按钮, 选图先弹出选择框
     */
    public boolean isPromoted()
    {
        AppConfig current = config;
        return current != null && "true".equals(current.promoted);
    }

    /**
     * phone_case 的小程序原始 id (weapp_origin_id)
     */
    public String getPrimaryUrl()
    {
        AppConfig current = config;
        return current == null || current.features == null ? null : current.features.weappOriginId;
    }

    /**
     * phone_case 的 appid
     */
    public String getSecondaryUrl()
    {
        AppConfig current = config;
        return current == null || current.features == null ? null : current.features.appId;
    }
}
