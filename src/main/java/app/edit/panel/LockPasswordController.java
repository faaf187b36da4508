/*
 * Sets a lock password by asking for it twice on a LockElement and, once both entries match, saves
 * it and moves on to theme and secure-question setup. onPasswordComplete keeps a two-step state in
 * pending and password. applyLock stores the password and selector type, downloads a theme first
 * when none is applied, then calls startLockFlow. startLockFlow either opens the secure-question
 * screen or, when one is already set, calls showLockHud. showLockHud broadcasts inside the app,
 * loads the element and, for two element types, records the current lock type after a server call
 * succeeds. attach must be called for entries to arrive, and detach resets the state.
 */
package app.edit.panel;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.lock.com.yy.only.base.activity.SecureQuetionActivity;
import com.elrebex.note.lock.diy.model.ElementModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.main.note.lock.diy.base.core.kit.download.ThemeDownloader;
import app.diy.element.StageView;
import lock.diy.element.text.LockElement;
import lock.diy.element.text.PasswordListener;
import diy.theme.apply.ElementLoader;
import diy.theme.apply.ThemeManager;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.PasswordPrefs;
import app.bitmap.cache.SecureQuestionPrefs;
import app.prefs.Preferences;

public class LockPasswordController implements PasswordListener {
    public LockElement lockEditor;
    /**
     * True after the first entry while the second is awaited; only a mismatch or detach clears it,
     * so it stays true after a successful match.
     */
    public boolean pending = false;
    /**
     * The first entry, kept to compare with the second.
     */
    public String password;
    public Activity activity;

    /**
     * Passed on to the selector-type setting and to ElementLoader.
     */
    public int lockType;

    public LockPasswordController(Activity activity, LockElement lockEditor, int lockType) {
        this.lockEditor = lockEditor;
        this.activity = activity;
        this.lockType = lockType;
    }

    @Override
    public void onPasswordComplete(String password) {
        if (!pending) {
            pending = true;
            this.password = password;
            lockEditor.showInputTip();
            lockEditor.resetInput();
        } else if (!this.password.equals(password)) {
            pending = false;
            lockEditor.showWrongTip();
            lockEditor.resetInput();
        } else {
            lockEditor.onEnter();
            lockEditor.showSetTip();
            applyLock(this.password);
        }
    }

    @Override
    public void onPasswordCleared() {
    }

    public void attach(boolean immediately) {
        lockEditor.setPasswordListener(this);
        lockEditor.updateTip(false, immediately);
    }

    public void detach() {
        pending = false;
        lockEditor.resetInput();
        lockEditor.hideTip();
        lockEditor.setPasswordListener(null);
    }

    public final void applyLock(String password) {
        // Without a StageView listener, nothing is saved and no flow starts.
        StageView stage = lockEditor.getListener();
        if (stage == null) {
            return;
        }
        // When a secure question already exists the controller detaches now, so later entries no
        // longer reach it.
        if (SecureQuestionPrefs.hasSetSecureQuestionPassword()) {
            detach();
        }
        PasswordPrefs.setPassword(password);
        ElementLauncher.setLockElementSelectorType(lockType);
        // The stage mode is set before any theme download or activity launch.
        stage.setMode(0);

        // With no applied theme a download runs first; failure closes the activity, and success
        // applies the downloaded theme and continues the flow.
        if (ThemeManager.getAppliedThemeId().equals("NO_THEME_ID")) {
            ThemeDownloader downloader = new ThemeDownloader(activity);
            downloader.setListener(new ThemeDownloader.ThemeDownloadListener() {
                @Override
                public void onFailed() {
                    activity.finish();
                }

                @Override
                public void onSuccess(String themeId) {
                    ThemeManager.applyTheme(themeId);
                    startLockFlow();
                }
            });
            downloader.start();
        } else {
            startLockFlow();
        }
    }

    public void showLockHud() {
        Intent intent = new Intent();
        intent.setAction("com.yy.only.ACTION_SHOW_HUD");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // The loader gets the editor's type, the lock type, the editor itself, 5 and true; the
        // callback does not read the result, it only reacts to its arrival.
        ElementLoader.getInstance().load(lockEditor.getType(), lockType, lockEditor, 5, true, new ElementLoader.ResultCallback<ElementModel>() {
            @Override
            public void onResult(ElementModel result) {
                // Set on every result, before the type check.
                Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                if (lockEditor.getType() == 36) {
                    // Only types 36 and 37 make a checkVersion call and a lock-type-change
                    // broadcast; other types stop after the preference.
                    ApiClient.getInstance().checkVersion(1, 1).subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            ElementLauncher.setCurrentLockElementType(36);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors get only the ApiSubscriber default handling, so the type
                            // update and broadcast are skipped.
                            super.onError(e);
                        }
                    });
                } else if (lockEditor.getType() == 37) {
                    ApiClient.getInstance().checkVersion(1, 2).subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            ElementLauncher.setCurrentLockElementType(37);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
            }
        });
    }

    public final void startLockFlow() {
        // Without a secure question the HUD is not shown here; the extras ask the secure-question
        // screen to lock after setting and pass the editor type along.
        if (!SecureQuestionPrefs.hasSetSecureQuestionPassword()) {
            Intent intent = new Intent(activity, SecureQuetionActivity.class);
            intent.putExtra("TYPE", "TYPE_SET_PASSWORD");
            intent.putExtra("EXTRA_LOCK_SCREEN_AFTER_SET", true);
            intent.putExtra("EXTRA_LOCK_SCREEN_EDIT_TYPE", lockEditor.getType());
            activity.startActivity(intent);
        } else {
            showLockHud();
        }
    }
}
