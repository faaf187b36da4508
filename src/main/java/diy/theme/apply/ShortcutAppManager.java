/*
 * Lists launchable installed apps sorted by label, and loads and saves the user's shortcut-app
 * package list as JSON in preferences. The list falls back to a default set filtered down to
 * installed packages. loadLaunchableApps emits every launchable package name once, fans them out,
 * turns each into an AppInfo, collects them back into one list and sorts it. It sets no scheduler,
 * so the work runs on the subscriber's thread. saveShortcutApps writes on an IO thread under the
 * same key that loadSavedShortcutApps reads.
 */
package diy.theme.apply;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.prefs.Preferences;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class ShortcutAppManager {
    public static ShortcutAppManager instance;

    public static ShortcutAppManager getInstance() {
        if (instance == null) {
            instance = new ShortcutAppManager();
        }
        return instance;
    }

    /**
     * Both fields stay null when the package lookup in loadLaunchableApps fails.
     */
    public static class AppInfo {
        public String packageName;
        public String label;
    }

    public Observable<List<AppInfo>> loadLaunchableApps() {
        return Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {

            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                // Flags 0 asks for basic package info only. A package counts as launchable only if
                // the package manager returns a launch intent for it.
                List<PackageInfo> pkgList = BaseApplication.getInstance().getPackageManager().
                        getInstalledPackages(0);
                ArrayList<String> packageNames = new ArrayList<>();
                for (PackageInfo pi : pkgList) {
                    Intent intent = BaseApplication.getInstance().getPackageManager()
                            .getLaunchIntentForPackage(pi.packageName);
                    if (intent != null) {
                        packageNames.add(pi.packageName);
                    }
                }
                subscriber.onNext(packageNames);
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer(32L).flatMap(new Func1<ArrayList<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ArrayList<String> list) {
                // Splits the single list emission into one item per package name, so each can be
                // mapped separately.
                return Observable.from(list);
            }
        }).map(new Func1<String, AppInfo>() {
            @Override
            public AppInfo call(String packageName) {
                PackageManager pm = BaseApplication.getInstance().getPackageManager();
                AppInfo appInfo = new AppInfo();
                try {
                    // If the package vanished between listing and lookup, the exception is
                    // swallowed and an empty AppInfo is still returned and collected.
                    ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String applicationName = pm.
                            getApplicationLabel(ai).toString();
                    appInfo.packageName = packageName;
                    appInfo.label = applicationName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                return appInfo;
            }
        }).collect(new Func0<List<AppInfo>>() {

            @Override
            public List<AppInfo> call() {
                // Supplies a fresh list for collect, which adds every mapped AppInfo and emits the
                // whole list once the stream completes.
                return new ArrayList<>();
            }
        }, new Action2<List<AppInfo>, AppInfo>() {
            @Override
            public void call(List<AppInfo> appInfos, AppInfo appInfo) {
                appInfos.add(appInfo);
            }
        }).map(new Func1<List<AppInfo>, List<AppInfo>>() {
            @Override
            public List<AppInfo> call(List<AppInfo> list) {
                return sortByLabel(list);
            }

            public List<AppInfo> sortByLabel(List<AppInfo> packages) {
                Collections.sort(packages, new Comparator<AppInfo>() {
                    // Uses the default-locale collator. PRIMARY strength compares base letters
                    // only, so "apple" and "Apple", or "e" and "é", sort as equal.
                    private final Collator collator = Collator.getInstance();

                    {
                        collator.setStrength(Collator.PRIMARY);
                    }

                    public int compare(AppInfo lhs, AppInfo rhs) {
                        return collator.compare(lhs.label, rhs.label);
                    }
                });
                // Collections.sort works in place, so this is the collected list itself, now
                // reordered.
                return packages;
            }
        });
    }

    /**
     * Emits one list and completes. It runs on the subscriber's thread, with no scheduler set.
     */
    public Observable<List<String>> loadSavedShortcutApps() {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                String json = Preferences.getString2("PREFS_KEY_SHORTCUT_APP_LIST_JSON", "");
                // Only a missing or empty preference falls back to defaults. A saved empty list is
                // stored as "[]", which is not empty, so it loads as an empty list, not the
                // defaults.
                if (TextUtils.isEmpty(json)) {
                    subscriber.onNext(getDefaultShortcutApps());
                } else {
                    subscriber.onNext((ArrayList<String>) new Gson().fromJson(json, new
                            TypeToken<ArrayList<String>>() {
                            }.getType()));
                }
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer(33L);
    }

    /**
     * Indexes 0 to 5 and 6 to 8 are checked in two loops with the same test. The result keeps the
     * array order and holds only installed packages. For example, if only entries 1 and 7 are
     * installed, the result is those two in that order.
     */
    public static List<String> getDefaultShortcutApps() {
        String[] preInstallPackages = new String[]{
                "com.tencent.mobileqq",// QQ
                "com.tencent.mm", //微信
                "com.sina.weibo", //微博
                "com.facebook.katana",//facebook
                "com.twitter.android", //twitter
                "com.primaverasound.lineapp.app",//line

                "com.android.mms", //短信
                "com.android.contacts", //电话簿
                "com.android.browser" //浏览器
        };
        List<String> visiblePackages = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String packageName = preInstallPackages[i];
            if (isPackageInstalled(packageName)) {
                visiblePackages.add(packageName);
            }
        }
        for (int i = 6; i < 9; i++) {
            String packageName = preInstallPackages[i];
            if (isPackageInstalled(packageName)) {
                visiblePackages.add(packageName);
            }
        }
        return visiblePackages;
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for an unknown package. That leaves
     * packageInfo null, so the result is false.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = BaseApplication.getInstance().getApplicationContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    /**
     * Fire-and-forget: the list is serialized with Gson and stored on an IO thread, and the caller
     * gets no completion signal.
     */
    public void saveShortcutApps(List<String> appList) {
        Observable.just(appList).doOnNext(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                Gson gson = new Gson();
                String json = gson.toJson(list);
                Preferences.putString("PREFS_KEY_SHORTCUT_APP_LIST_JSON", json);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
