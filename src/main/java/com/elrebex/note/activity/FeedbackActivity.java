/*
 * Collects feedback text, contact details and optional photos, and leaves submission to
 * PublishPhotoPresenter. initData sets the content view, binds the views, creates the presenter
 * and shows its photo models in a three-column grid. Grid events pass a storage permission check
 * before they reach the presenter. The ExportView methods are how the presenter reports back:
 * startExport toasts success and closes, while showMessage and dismissMessage handle dialogs.
 * Activity results are forwarded to the presenter.
 */
package com.elrebex.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.util.PermissionUtils;
import app.ui.contract.ExportView;
import app.note.adapter.ModelListAdapter;
import app.diary.presenter.PublishPhotoPresenter;
import app.common.ToolbarUtils;
import app.common.UrlBuilder;
import app.common.RecyclerDecorations;

public class FeedbackActivity extends BaseActivity implements ModelListAdapter.ItemEventListener, ExportView {

    @BindView(R.id.et_feedback)
    public EditText etFeedback;
    @BindView(R.id.et_contact_info)
    public EditText etContactInfo;
    @BindView(R.id.rv_photo)
    public RecyclerView mRvPhoto;

    public PublishPhotoPresenter presenter;
    public ModelListAdapter photoAdapter;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Layout and binding happen here rather than in initViews, so the bound fields are usable
        // only from this point on.
        setContentView(R.layout.activity_feedback_layout);
        ButterKnife.bind(this);
        ToolbarUtils.setupTitle(this, getString(R.string.feedback_and_question));

        // The adapter is built on the presenter's photo models, and the same adapter is handed
        // back through getExportManager.
        presenter = new PublishPhotoPresenter(FeedbackActivity.this, -1L);
        photoAdapter = new ModelListAdapter(presenter.getPhotoModels());
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        mRvPhoto.setAdapter(photoAdapter);
        photoAdapter.setItemEventListener(this);
        RecyclerDecorations.addUniformPadding3(mRvPhoto);
    }

    @Override
    public void initListeners() {

    }

    @OnClick
    public void clickQuestion() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", UrlBuilder.getDiaryProblemUrl());
        startActivity(intent);
    }

    @OnClick
    public void clickSendBtn() {
        // Checks run in order: empty feedback, empty contact, then feedback under 10 characters.
        // The first failure shows its toast and stops. Both inputs are trimmed, so "  short  "
        // counts as 5 characters.
        String feedback = etFeedback.getText().toString().trim();
        String contactInfo = etContactInfo.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            showToast(getString(R.string.feedback_tip));
            return;
        }
        if (TextUtils.isEmpty(contactInfo)) {
            showToast(getString(R.string.feedback_contact_tip));
            return;
        }
        if (feedback.length() < 10) {
            showToast(getString(R.string.text_at_least_ten_characters));
            return;
        }
        presenter.publishDynamic(feedback, contactInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards without filtering, so the presenter receives results for every request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel data, int position) {
        // Both storage permissions are needed. If either is missing, the permission screen opens
        // with request code 1004 and the event is dropped, so the user must tap again after
        // granting.
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionUtils.lacksAnyPermission(permission)) {
            PermissionActivity.start(this, getString(R.string.permission_storage), 1004, permission);
            return;
        }
        presenter.onItemAction(event, view, data, position);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startExport() {
        showToast(getString(R.string.submit_successful));
        finish();
    }

    @Override
    public void showMessage(String message) {
        showTipDialog(message);
    }

    @Override
    public void dismissMessage() {
        // This closes the loading dialog, not the tip dialog opened by showMessage.
        dismissLoadingDialog();
    }

    @Override
    public ModelListAdapter getExportManager() {
        return photoAdapter;
    }
}
