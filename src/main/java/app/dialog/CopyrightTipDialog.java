package app.dialog;

import android.content.Context;
import android.widget.TextView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.prefs.Preferences;
import app.user.UserManager;
import app.util.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CopyrightTipDialog extends BaseTipDialog {
    public static final CopyrightTipDialog.Companion companion = new CopyrightTipDialog.Companion((DefaultConstructorMarker)null);

    public CopyrightTipDialog(@NotNull Context context) {
        super(context);
        TextView contentView = this.mTvContent;
        Intrinsics.checkExpressionValueIsNotNull(contentView, "mTvContent");
        contentView.setGravity(android.view.Gravity.START);
        TextView mTvContent = this.mTvContent;
        // Adds 5dp, converted to pixels, between lines; the multiplier 1.0 keeps the normal line
        // height.
        mTvContent.setLineSpacing(ScreenUtils.dpToPx(5.0f), 1.0f);
    }

    public static final class Companion {
        @Nullable
        public final BaseTipDialog create(@NotNull Context context, @NotNull DiaryModel diaryModel) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(diaryModel, "diaryModel");
            // Both conditions must hold: the user's own diary never gets the tip, and the flag
            // counts as true when it has never been stored.
            boolean showTip = !UserManager.getInstance().isCurrentUser(diaryModel.getUser()) && Preferences.getBoolean2("PREF_NEED_COPYRIGHT_TIP", true);
            BaseTipDialog dialog = null;
            if (showTip) {
                dialog = (BaseTipDialog)(new CopyrightTipDialog(context));
                dialog.setTexts("1. 排版样式可以参考借用（无需标明作者）\n2. 其他涉及隐私的原创内容（文字/图片/手绘）一律不能借用放到公开手帐本（除非得到授权允许）。", "了解详情", "知道了");
                // The flag is cleared as soon as the dialog is created, even if the caller never
                // shows it.
                Preferences.putBoolean("PREF_NEED_COPYRIGHT_TIP", false);
            }

            // Returns null when no tip is due, so callers must check before showing.
            return dialog;
        }

        public Companion() {
        }

        /**
         * The marker is ignored; the static field above passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
