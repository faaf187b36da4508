package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.common.RecyclerDecorations;
import app.common.ToolbarUtils;
import app.diary.presenter.PublishPhotoPresenter;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.ExportView;

/**
 * 发布动态: 文字加最多 9 张图片, 发到话题 EXTRA_TOPIC_ID (由 PublishPhotoPresenter 压缩上传)
 */
public class DynamicPublishActivity extends BaseActivity implements ModelListAdapter.ItemEventListener, ExportView {

    public EditText etContent;
    public RecyclerView rvPhoto;
    public PublishPhotoPresenter presenter;
    public ModelListAdapter photoAdapter;

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_dynamic_publish);
        etContent = findView(R.id.et_content);
        rvPhoto = findView(R.id.rv_photo);
        String title = getIntent().getStringExtra("EXTRA_DETAIL_TITLE");
        if (!TextUtils.isEmpty(title)) {
            ToolbarUtils.setupTitle(this, title);
        }

        presenter = new PublishPhotoPresenter(this, getIntent().getLongExtra("EXTRA_TOPIC_ID", -1L));
        photoAdapter = new ModelListAdapter(presenter.getPhotoModels());
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setItemEventListener(this);
        RecyclerDecorations.addUniformPadding3(rvPhoto);
    }

    @Override
    public void initListeners() {
        findView(R.id.tv_send).setOnClickListener(v -> clickSendBtn());
    }

    public void clickSendBtn() {
        String text = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(text) && presenter.getPhotoPaths().isEmpty()) {
            return;
        }
        presenter.publish(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel data, int position) {
        presenter.onItemAction(event, view, data, position);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startExport() {
        showToast(getString(R.string.submit_successful));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMessage(String message) {
        showTipDialog(message);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }

    @Override
    public ModelListAdapter getExportManager() {
        return photoAdapter;
    }
}
