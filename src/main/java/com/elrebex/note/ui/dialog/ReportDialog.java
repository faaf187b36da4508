/*
 * Shows a report form in which the user picks one of six reasons, may type a detail, and confirms.
 * The constructor binds the views and gives each reason button an integer tag. onCheckChanged
 * keeps one selection in selectedRadio and flips the confirm button's activated state. confirm
 * turns the selected tag into a report type through getReportType and hands the model, type and
 * text to the ReportConfirmListener. showForModel opens the dialog: it stores the reported model
 * and sizes the window. dismiss also cancels any pending request.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomRadioButton;

import app.util.ScreenUtils;
import app.util.ToastUtils2;

import rx.Subscription;

public class ReportDialog extends Dialog implements CustomRadioButton.OnCheckChangeListener {
    @BindView(R.id.et_report)
    public EditText mEtReport;

    @BindView(R.id.crb_ad)
    public CustomRadioButton mCrbAd;

    @BindView(R.id.crb_attack)
    public CustomRadioButton mCrbAttack;

    @BindView(R.id.crb_obscene)
    public CustomRadioButton mCrbObscene;

    @BindView(R.id.crb_plagiarism)
    public CustomRadioButton mCrbPlagiarism;

    @BindView(R.id.crb_privacy)
    public CustomRadioButton mCrbPrivacy;

    @BindView(R.id.crb_other)
    public CustomRadioButton mCrbOther;

    @BindView(R.id.btn_confirm)
    public Button mBtnConfirm;

    /**
     * Item being reported; showForModel sets it, and confirm passes it back unchanged to the
     * listener.
     */
    public IModel reportModel;

    /**
     * The one reason button currently checked, or null when none is checked; its tag is the report
     * type.
     */
    public CustomRadioButton selectedRadio;

    /**
     * Pending request; cancelRequest unsubscribes and clears it whenever the dialog is dismissed.
     */
    public Subscription requestSubscription;

    public ReportConfirmListener reportListener;

    public ReportDialog(@NonNull Context context) {
        this(context, R.style.BaseDialog);
    }

    public ReportDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, 0);
    }

    public ReportDialog(@NonNull Context context, @StyleRes int themeResId, int layoutId) {
        super(context, themeResId);
        // Zero means no custom layout, so the default report layout is used. A custom layout must
        // contain every bound id, because the binding looks each one up as a required view.
        if (layoutId == 0) {
            layoutId = R.layout.dialog_report;
        }
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // Listeners and tags are set only after bind, since the fields are null until then. Each
        // tag is the code getReportType returns; for example, checking the privacy button gives 2
        // and the other button gives 6.
        mCrbAd.setOnCheckChangeListener(this);
        mCrbAd.setTag(1);
        mCrbAttack.setOnCheckChangeListener(this);
        mCrbAttack.setTag(5);
        mCrbObscene.setOnCheckChangeListener(this);
        mCrbObscene.setTag(3);
        mCrbPlagiarism.setOnCheckChangeListener(this);
        mCrbPlagiarism.setTag(4);
        mCrbPrivacy.setOnCheckChangeListener(this);
        mCrbPrivacy.setTag(2);
        mCrbOther.setOnCheckChangeListener(this);
        mCrbOther.setTag(6);

        // The detail field starts unfocusable, so it cannot be typed into before a reason is
        // picked. While nothing is selected, a tap on it only shows the hint toast.
        mEtReport.setFocusable(false);
        mEtReport.setFocusableInTouchMode(false);
        mEtReport.setCursorVisible(false);
        mEtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRadio == null) {
                    showToast();
                }
            }
        });

        mEtReport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtReport.setCursorVisible(hasFocus);
            }
        });
        // Activated, not enabled, is the gate here: the button still receives clicks, so confirm
        // can show the choose-a-reason toast instead of ignoring the tap.
        mBtnConfirm.setActivated(false);
    }

    public final void showToast() {
        ToastUtils2.show(getContext().getString(R.string.label_choose_report_reason));
    }

    @Override
    public void onCheckChanged(CustomRadioButton radioButton, boolean checked) {
        // Unchecks the previous choice first, so at most one reason stays checked.
        if (selectedRadio != null) {
            if (selectedRadio.isChecked()) {
                selectedRadio.setChecked(false);
            }
        }

        if (checked) {
            // Both branches make the detail field focusable, so it stays editable after the first
            // check change.
            mEtReport.setFocusable(true);
            mEtReport.setFocusableInTouchMode(true);
            selectedRadio = radioButton;
            mBtnConfirm.setActivated(true);
        } else {
            mEtReport.setFocusable(true);
            mEtReport.setFocusableInTouchMode(true);
            selectedRadio = null;
            mBtnConfirm.setActivated(false);
        }
    }

    @OnClick(R.id.img_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // No reason is selected yet, so show the hint and keep the dialog open.
        if (!mBtnConfirm.isActivated()) {
            showToast();
            return;
        }

        // Without a listener the dialog neither reports nor closes.
        if (reportListener != null) {
            reportListener.onReportConfirm(reportModel, getReportType(), mEtReport.getText().toString());
            dismiss();
        }
    }

    // 取消请求
    public final void cancelRequest() {
        // Unsubscribes only a live subscription, then drops the reference so later calls do
        // nothing.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelRequest();
    }

    /**
     * Returns the tag of the selected button, or 0 when no button is selected or its tag is not an
     * Integer.
     */
    public final int getReportType() {
        if (selectedRadio != null && selectedRadio.getTag() instanceof Integer) {
            return (int) selectedRadio.getTag();
        }
        return 0;
    }

    public void setReportListener(ReportConfirmListener reportListener) {
        this.reportListener = reportListener;
    }

    public void showForModel(IModel model) {
        this.reportModel = model;
        // The window is sized after show() so the attributes apply to the displayed window.
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.dp2px(240.0f);
        // Diary and WelraRex items get a 299dp height with the detail field shown. Any other model
        // gets 218dp with the field removed. The width stays 240dp in both cases.
        if (model instanceof DiaryModel || model instanceof WelraRexModel) {
            layoutParams.height = ScreenUtils.dp2px(299.0f);
            mEtReport.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ScreenUtils.dp2px(218.0f);
            mEtReport.setVisibility(View.GONE);
        }
        window.setAttributes(layoutParams);

        // 清空状态
        if (selectedRadio != null && selectedRadio.isChecked()) {
            // Clears a selection left from an earlier showing, so each report starts with no
            // reason picked.
            selectedRadio.setChecked(false);
        }
    }

    public interface ReportConfirmListener {
        void onReportConfirm(IModel model, int reportType, String reportDetail);
    }
}
