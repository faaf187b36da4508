/*
 * Shows an update prompt filled from an AppUpdateModel and, when the button is tapped, downloads
 * the new APK to external storage while the progress bar and an optional ProgressListener track
 * it. After a successful download the dialog closes. The APK goes to the system installer only if
 * its package name and signing certificates match the running app, and otherwise it is deleted.
 * The downloading flag blocks a second download, and the close button ends the process when the
 * update is forced.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.service.CustomProgressBar;
import com.elrebex.note.R;

import app.net.api.ApiClient;
import app.net.api.DownloadCallback;
import app.util.PermissionUtils;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.Arrays;

public class UpdateDialog extends Dialog {

    /**
     * 宿主Activity
     */
    public Activity activity;
    public Context context;
    public TextView titleView;
    public TextView versionView;
    public TextView remarkView;
    public CustomProgressBar progressBar;

    public AppUpdateModel updateModel;
    public File apkFile;
    public boolean reportEnabled; // 是否上传下载统计
    /**
     * Set when a download starts and cleared on error or after success. While it is true, taps on
     * the bar are ignored.
     */
    public boolean downloading = false;
    public ProgressListener progressListener;

    public UpdateDialog(Context context, Activity activity, AppUpdateModel model, boolean reportEnabled) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.updateModel = model;
        this.reportEnabled = reportEnabled;
        initViews();
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed without logging, while dismiss below logs it.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void download() {
        progressBar.setProgress(0);
        String saveFileName = "new_version.apk";
        // Target is a fixed folder and file name on external storage, so each download reuses the
        // same path. mkdir creates only the last folder level.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.elrebex.note/";
        File folder = new File(savePath);
        if (!folder.exists()){
            folder.mkdir();
        }
        apkFile = new File(savePath + saveFileName);
        // A leftover APK from an earlier run is deleted first, so the signature check later sees
        // only the new file.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        String url = updateModel.getApkUrl();
        ApiClient.getInstance().downloadFile(url, new DownloadCallback(savePath + saveFileName) {
            @Override
            public void onProgress(float progress, long total, boolean done) {
                // The progress value is scaled by 100 and truncated, so 0.375 becomes 37.
                progressBar.setProgress((int) (progress * 100));

                if (progressListener != null) {
                    progressListener.onProgress((int) (progress * 100));
                }
            }

            @Override
            public void onError(String error) {
                // Clearing the flag lets another tap retry, and the bar returns to state 101 at
                // 100, as set in initViews.
                downloading = false;
                progressBar.setState(101);
                progressBar.setProgress(100);
            }

            @Override
            public void onSuccess() {
                progressBar.setProgress(100);
                // The dialog closes first, and downloading is cleared only after the install or
                // delete step.
                UpdateDialog.this.dismiss();
                if (isSignedLikeThisApp(context, apkFile)) {
                    installApk(context, apkFile);
                } else if (apkFile.exists()) {
                    apkFile.delete();
                }
                downloading = false;
            }
        });
    }

    /**
     * Returns true only when the archive parses, both certificate arrays exist, the archive has at
     * least one certificate, its package name equals this app's, and the two arrays are equal
     * element by element in order. Any exception yields false.
     */
    private static boolean isSignedLikeThisApp(Context context, File appFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(appFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * android 安装apk
     */
    public static Intent installApk(Context context, File appFile) {
        try {
            // Opens the installer with ACTION_VIEW and the APK MIME type. NEW_TASK lets a
            // non-Activity context start it. Returns the Intent, or null if anything throws.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 设置intent的data和Type属性。
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 a file URI cannot be shared with another app, so the APK is exposed
                // through a FileProvider whose authority is the package name plus
                // ".bkfileprovider", and the installer gets read permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                //参数含义:Content上下文  Authority主机名  file安装包文件
                data = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".bkfileprovider", appFile);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                data = Uri.fromFile(appFile);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "e = " + e.toString() + "  appFile = " + appFile.toString();
        }
        return null;
    }

    public final void initViews() {
        View contentView = getLayoutInflater().inflate(2131493098, null);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(contentView);

        // 修改显示内容
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width is 88 percent of the screen width, so 1080 pixels gives 950 after truncation, and
        // dimAmount 0.8 darkens what lies behind.
        p.width = (int) (d.widthPixels * 0.88f);
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);

        remarkView = contentView.findViewById(R.id.tv_update_info);
        versionView = contentView.findViewById(R.id.tv_version_name);
        progressBar = contentView.findViewById(R.id.progress_bar);
        titleView = contentView.findViewById(R.id.tv_title);

        progressBar.setState(101);
        progressBar.setProgress(100);

        TextView backView = contentView.findViewById(R.id.tv_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
                // 当应用需要强制升级时，退出应用
                if (updateModel.getForceUpgrade() == 1) {
                    System.exit(0);
                }
            }
        });

        // Each text is set only when the model supplies it, and otherwise the layout's text stays.
        if (updateModel.getVersionName() != null) {
            versionView.setText(updateModel.getVersionName());
        }
        if (updateModel.getRemark() != null) {
            remarkView.setText(updateModel.getRemark());
        }
        if (updateModel.getTitle() != null) {
            titleView.setText(updateModel.getTitle());
        }
        if (updateModel.getBtnText() != null) {
            progressBar.setText(updateModel.getBtnText());
        }
        progressBar.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                // 检查写入权限
                String[] requestPermissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // With a host Activity and any storage permission missing, the permission screen
                // opens with request code 1004 and the tap ends, so the user has to tap again.
                // With a null activity the check is skipped.
                if (activity != null && PermissionUtils.lacksAnyPermission(requestPermissions)) {
                    PermissionActivity.start(activity, getContext().getString(R.string.ask_permission),
                            1004, requestPermissions);
                    return;
                }

                if (downloading) {
                    return;
                }
                // The flag is set before download() so a quick second tap cannot start another
                // transfer.
                downloading = true;
                download();
                progressBar.setState(102);

                // When reportEnabled is set, a checkUpdateByType request carrying the package
                // name, channel and version code is sent. Nothing here depends on its answer.
                if (reportEnabled) {
                    // 统计下载
                    new CompositeSubscription().add(ApiClient.getInstance().checkUpdateByType(context.getPackageName(), updateModel.getChannel(), updateModel.getVersionCode())
                            .subscribe(new Subscriber<BaseResponseAppUpdate<Integer>>() {
                                @Override
                                public void onNext(BaseResponseAppUpdate<Integer> baseResponse) {
                                    String msg = "s = " + String.valueOf(baseResponse.getData());
                                }

                                @Override
                                public void onError(Throwable error) {
                                    String msg = "error e = " + error.toString();
                                }

                                @Override
                                public void onCompleted() {
                                }
                            }));
                }
            }
        });
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }
}
