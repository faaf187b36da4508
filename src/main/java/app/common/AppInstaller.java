package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.fragment.UpdateDialog;
import app.net.api.ApiClient;
import app.net.api.DownloadCallback;

/**
 * 网页 (bk JS bridge) 推荐应用的安装: 下载 APK 到应用缓存, 校验 MD5 后交给系统安装器 (FileProvider <pkg>.bkfileprovider).
 * preInstall 只预先下载, install 时已下好的包直接安装.
 */
public class AppInstaller {

    private static File apkFile(Context context, String appId) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "apk");
        return new File(dir, String.valueOf(appId).replace('/', '_').replace('\\', '_') + ".apk");
    }

    public static void install(String appId, String downloadAddr, String cloudAddr, final String packageMD5) {
        final Context context = BaseApplication.getAppContext();
        final File file = apkFile(context, appId);
        if (file.exists() && md5Matches(file, packageMD5)) {
            UpdateDialog.installApk(context, file);
            return;
        }
        String url = TextUtils.isEmpty(cloudAddr) ? downloadAddr : cloudAddr;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiClient.getInstance().downloadFile(url, new DownloadCallback(file.getAbsolutePath()) {
            @Override
            public void onSuccess() {
                if (md5Matches(file, packageMD5)) {
                    UpdateDialog.installApk(context, file);
                } else {
                    file.delete();
                }
            }
        });
    }

    public static void preInstall(String appId, String cloudAddr) {
        Context context = BaseApplication.getAppContext();
        File file = apkFile(context, appId);
        if (file.exists() || TextUtils.isEmpty(cloudAddr)) {
            return;
        }
        ApiClient.getInstance().downloadFile(cloudAddr, new DownloadCallback(file.getAbsolutePath()));
    }

    private static boolean md5Matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            String hex = String.format("%032x", new BigInteger(1, digest.digest()));
            return hex.equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
