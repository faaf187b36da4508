package app.main.note.lock.diy.base.core.kit.download;

import android.app.Activity;

import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.ThemeModel;

import java.util.UUID;

import diy.theme.apply.ThemeManager;

/**
 * 还没有应用任何锁屏主题时, 为刚设置好的密码锁准备一个本地主题(空舞台, 写入主题库),
 * 在后台线程完成, 在界面线程报告主题ID或失败
 */
public class ThemeDownloader {

    public interface ThemeDownloadListener {
        void onFailed();

        void onSuccess(String themeId);
    }

    public Activity activity;
    public ThemeDownloadListener listener;

    public ThemeDownloader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ThemeDownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String themeId = null;
                try {
                    String id = UUID.randomUUID().toString();
                    ThemeModel theme = ThemeManager.getInstance().createTheme(new StageModel(), id);
                    if (theme != null) {
                        themeId = id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = themeId;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null || activity.isFinishing()) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
