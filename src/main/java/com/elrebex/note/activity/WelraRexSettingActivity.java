/*
 * Lets the user edit an existing diary book or create a new one: title, description, cover, public
 * or private type, background music, and deletion. initData takes the WelraRexModel from the
 * intent, or makes a new one, and fills the views. initViews asks the presenter for covers, and
 * onDataLoaded reshapes the presenter's item list, which is also the adapter's list, before the
 * adapter redraws. A custom cover goes from the image picker (1017) to the crop screen (1001) and
 * back into the same list. Save and delete go through WelraRexManager, and trackEvent, sendEvent
 * and reportEvent react to the task names "SAVE_DIARY_BOOK" and "DELETE_DIARY_BOOK".
 */
package com.elrebex.note.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.CustomizeBookCoverModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.util.ImagePickIntents;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.material.MaterialListPresenter;
import app.dialog.ActionPopup;
import app.material.pager.PagerListener;
import app.dialog.VipTipDialog.VipAdNotifier;
import app.common.ModelUtils;
import app.common.RecyclerDecorations;
import app.common.TextLengthFilter;
import app.diary.WelraRexManager;

import java.util.List;

public class WelraRexSettingActivity extends BaseActivity implements View.OnClickListener, MaterialListPresenter.LoadCallback,
        ModelListAdapter.ItemEventListener, PagerListener {

    @BindView(R.id.view_back)
    public View mBackView;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.rv_cover)
    public RecyclerView mRvCover;

    @BindView(R.id.et_book_name)
    public EditText mEtBookName;

    @BindView(R.id.tv_confirm)
    public TextView mTvConfirm;

    //删除本子（日记）
    @BindView(R.id.tv_delete_diary_book)
    public TextView mTvDeleteWelraRex;

    @BindView(R.id.tv_other)
    public TextView mTvOther;

    @BindView(R.id.tv_authority)
    public TextView mTvAuthority;

    @BindView(R.id.container_authority)
    public View mAuthorityContainer;

    @BindView(R.id.tv_sort)
    public TextView mTvSort;

    @BindView(R.id.tv_music_name)
    public TextView mTvMusicName;

    @BindView(R.id.et_desc)
    public EditText mEtDesc;

    public MaterialListPresenter presenter;

    public ModelListAdapter coverAdapter;

    /**
     * The book being edited. It is not null once initData has run, because a missing intent extra
     * is replaced by a new model.
     */
    public WelraRexModel welraRex;
    /**
     * The custom cover, meaning the cover of type 4 found in the loaded list or one made after a
     * crop. It is reused, so a second crop replaces its bitmap instead of adding another item.
     */
    public WelraRexCoverModel customCoverModel;
    /**
     * Index where a new custom cover is inserted. It starts at 1, just after the customize entry
     * that onDataLoaded puts at index 0.
     */
    public int customCoverPosition = 1;


    public BaseTipDialog tipDialog;
    /**
     * True only when the intent brought no model. refreshAuthorityViews uses it to hide the delete
     * button.
     */
    public boolean isNewBook;

    /**
     * Never null after initData, because it falls back to the silent model.
     */
    public BgmModel bgmModel;

    @Override
    public void onDataLoaded(int count, boolean hasMore) {
        // This is the same list object the adapter was built on in initData, so changes here show
        // once notifyDataSetChanged runs.
        List<IModel> items = presenter.getItems();
        //添加自定义封面的内容
        CustomizeBookCoverModel customizeBookCoverModel = new CustomizeBookCoverModel();
        // The customize entry is not a WelraRexCoverModel, so a tap on it goes to the image picker
        // branch of onItemEventNotify.
        items.add(0, customizeBookCoverModel);

        //遍历删除渲染类型为0的封面
        for (int i = items.size() - 1; i >= 0; i--) {
            IModel model = items.get(i);
            if (model instanceof WelraRexCoverModel) {
                WelraRexCoverModel welraRexCoverModel = (WelraRexCoverModel) model;
                if (welraRexCoverModel.getRenderType() == 0) {
                    items.remove(welraRexCoverModel);
                }
            }
        }

        // If no file id matches, this stays 0, which is the customize entry. getSelectedCover then
        // returns null, and saving asks the user to pick a cover.
        int coverSelectedPosition = 0;
        //遍历设置该日记本对应的日记本模型
        for (int i = 0; i < items.size(); i++) {
            IModel item = items.get(i);
            if (item instanceof WelraRexCoverModel) {
                WelraRexCoverModel model = (WelraRexCoverModel) item;
                model.setWelraRexModel(welraRex);
                if (welraRex.getWelraRexCoverFileId() == model.getFileId()) {
                    coverSelectedPosition = i;
                }

                // When more than one cover has type 4, the last one wins both fields.
                if (model.getWelraRexCoverType() == 4) {
                    customCoverPosition = i;
                    customCoverModel = model;
                }
            }
        }
        coverAdapter.setSelectedPosition(coverSelectedPosition);
        coverAdapter.notifyDataSetChanged();

    }

    /**
     * Only a toast, so the list stays as it was and no customize entry is added.
     */
    @Override
    public void onDataFailed(int code) {
        showToast("加载失败");
    }

    @Override
    public void trackEvent(String taskName, Object... args) {
        if ("DELETE_DIARY_BOOK".equals(taskName)) {
            showLoading("删除中..");
        } else if ("SAVE_DIARY_BOOK".equals(taskName)) {
            showLoading("保存中..");
        }
    }

    @Override
    public void sendEvent(String taskName, Object... args) {
        // A delete finishes without setting a result. A save returns the edited model to the
        // caller under EXTRA_DIARY_BOOK_MODEL.
        if ("DELETE_DIARY_BOOK".equals(taskName)) {
            showToast("删除成功");
            hideLoading();
            finish();
        } else if ("SAVE_DIARY_BOOK".equals(taskName)) {
            hideLoading();
            showToast("保存成功");
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void reportEvent(String taskName, Object... args) {
        // On failure the screen stays open with the user's edits, so the action can be tried
        // again.
        if ("DELETE_DIARY_BOOK".equals(taskName)) {
            showToast("删除失败");
            hideLoading();
        } else if ("SAVE_DIARY_BOOK".equals(taskName)) {
            hideLoading();
            showToast("保存失败");
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_diary_book_setting);
        ButterKnife.bind(this);
        presenter = new MaterialListPresenter(this);
        mTvTitle.setText("日记本设置");
        // Two rows that scroll sideways, so covers fill column by column.
        mRvCover.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        // The adapter shares the presenter's list instead of copying it, so onDataLoaded and
        // onActivityResult change what is shown by editing that list.
        coverAdapter = new ModelListAdapter(presenter.getItems());
        coverAdapter.setItemEventListener(this);
        mRvCover.setAdapter(coverAdapter);
        RecyclerDecorations.applyCompactPadding(mRvCover);

        Intent intent = getIntent();
        if (intent != null) {
            // Returns null when the extra is absent, and that marks a new book.
            welraRex = (WelraRexModel) intent.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        }

        // Must be worked out before the null model is replaced by a new WelraRexModel below.
        isNewBook = welraRex == null;
        if (welraRex != null) {
            // Local books are turned away: the book list is refreshed and the screen closes. The
            // return skips all the view setup below.
            if (welraRex.isLocalBook) {
                ToastUtils2.show("参数错误");
                WelraRexManager.getInstance().refreshBooks();
                finish();
                return;
            }
            mEtBookName.setText(welraRex.getWelraRexTitle());
            mEtDesc.setText(welraRex.getWelraRexDesc() == null ? "" : welraRex.getWelraRexDesc());
            bgmModel = welraRex.getMusic();

            //如果是系统的收藏本或草稿本不能修改标题
            if (welraRex.getIsSystem() == 1 && (welraRex.getWelraRexType() == 2
                    || welraRex.getWelraRexType() == 3)) {
                mEtBookName.setFocusable(false);
                mEtBookName.setFocusableInTouchMode(false);
                mEtBookName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (welraRex.getWelraRexType() == 2) {
                            showToast("不能修改收藏日记本名称~");
                        } else {
                            showToast("不能修改草稿本名称~");
                        }
                    }
                });
            }
        } else {
            // A new book gets its own title, and the sort entry is hidden because it needs an
            // existing book id.
            mTvTitle.setText("新增日记本");
            welraRex = new WelraRexModel();
            mTvSort.setVisibility(View.GONE);

        }
        if (bgmModel == null) {
            bgmModel = BgmModel.createSilentModel();
        }
        mTvMusicName.setText(bgmModel.getMusicName());

        mTvDeleteWelraRex.setOnClickListener(this);
        mAuthorityContainer.setOnClickListener(this);
        mTvSort.setOnClickListener(this);

        refreshAuthorityViews();
        // The title is limited by TextLengthFilter with a limit of 20.
        mEtBookName.setFilters(new InputFilter[]{new TextLengthFilter(20)});
        RecyclerDecorations.disableChangeAnimations(mRvCover);

    }

    @Override
    public void initViews() {
        long welraRexId = 0;
        if (welraRex != null) {
            welraRexId = welraRex.getWelraRexId();
        }
        // For a new book the id comes from a freshly built WelraRexModel.
        presenter.loadDiaryCovers(welraRexId);
    }

    @Override
    public void initListeners() {
        mBackView.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 更新日记本的公开私密显示内容
     */
    public final void refreshAuthorityViews() {
        // Types 0 and 1 only change the label. Types 2 and 3 hide the authority, delete and music
        // entries. Any other value leaves the views as they are.
        switch (welraRex.getWelraRexType()) {
            case 0:
                mTvAuthority.setText("公开");
                break;
            case 1:
                mTvAuthority.setText("私密");
                break;
            case 2:
            case 3:
                //收藏本和草稿本隐藏公开私密条目
                mTvAuthority.setVisibility(View.GONE);
                mTvDeleteWelraRex.setVisibility(View.GONE);
                mAuthorityContainer.setVisibility(View.GONE);
                mMusicContainer.setVisibility(View.GONE);
                break;
        }
        //新建日记本或从印刷预览进入时隐藏删除按钮
        boolean fromPrintPreview = getIntent().getBooleanExtra("EXTRA_FROM_PRINT_PREVIEW", false);
        if (isNewBook || fromPrintPreview) {
            mTvDeleteWelraRex.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.container_music)
    public View mMusicContainer;

    @OnClick(R.id.container_music)
    public void musicClick() {
        // Sends the current music and the book id. The chosen music comes back in onActivityResult
        // under request code 1018.
        Intent intent = new Intent(this, BgmSelectedActivity.class);
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", bgmModel);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRex.getWelraRexId());
        startActivityForResult(intent, 1018);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 1018) {
            //选择的背景音乐
            bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
            // A null model keeps the music shown before.
            if (bgmModel != null) {
                welraRex.setMusic(bgmModel);
                mTvMusicName.setText(bgmModel.getMusicName());
            }
        } else if (requestCode == 1017) {
            //获取图库返回的图片地址
            Uri uri = data.getData();
            if (uri == null) {
                ToastUtils2.show("获取图片失败");
                return;
            }

            Intent pureCropIntent = new Intent(this, PurePhotoCropActivity.class);
            pureCropIntent.putExtra("EXTRA_PHOTO_URI", uri.toString());
            // The picked image is not used directly. It is cropped first, and the crop screen
            // answers with request code 1001.
            pureCropIntent.putExtra("EXTRA_CROP_TYPE", 1);
            startActivityForResult(pureCropIntent, 1001);

        } else if (requestCode == 1001) {
            //裁剪页返回的图片id信息
            String bitmapId = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
            // The crop screen returns only a key into BitmapCache. The entry is removed once read,
            // and a missing bitmap ends the flow silently.
            Bitmap cropBitmap = BitmapCache.getInstance().get(bitmapId);
            if (cropBitmap == null) {
                return;
            }

            BitmapCache.getInstance().remove(bitmapId);

            cropBitmap = BitmapUtils.toCoverBitmap(cropBitmap);

            if (customCoverModel == null) {
                customCoverModel = new WelraRexCoverModel();
                //空值处理
                customCoverModel.setWelraRexModel(welraRex);
                // Clamped so the insert can't go past the end. For example, with an empty list
                // min(1, 0) gives index 0.
                int position = Math.min(customCoverPosition, presenter.getItems().size());
                presenter.getItems().add(position, customCoverModel);
            }

            customCoverModel.setRenderType(1);
            customCoverModel.setCustomizeCover(cropBitmap);

            coverAdapter.notifyDataSetChanged();
            // Selects the custom cover, so the next confirm saves it.
            coverAdapter.setSelectedPosition(customCoverPosition);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBackView) {
            finish();
        } else if (view == mTvConfirm) {
            String bookName = mEtBookName.getText().toString();
            // The check trims the text, but the title is stored untrimmed. Text made only of
            // spaces is rejected.
            if (TextUtils.isEmpty(bookName.trim())) {
                showToast(getResources().getString(R.string.please_input_diary_book_title));
                return;
            }

            //修改本名字或新建本名字
            if (welraRex != null) {
                welraRex.setWelraRexTitle(bookName);

                welraRex.setWelraRexDesc(mEtDesc.getText().toString());
                WelraRexCoverModel welraRexCover = getSelectedCover();
                // Needed because the selection can rest on the customize entry, which is not a
                // cover.
                if (welraRexCover == null) {
                    ToastUtils2.show("请选择一个封面");
                    return;
                }

                // Passes this activity, and the loading, success and failure messages come from
                // the task name handlers above.
                WelraRexManager.getInstance().saveWelraRex(welraRex, welraRexCover, this);
            }
        } else if (view == mTvDeleteWelraRex) {
            // Delete is allowed only when the manager holds more than two books.
            if (hasMultipleDiaryBooks())//检查有没有其他日记本
            {
                showDeleteDialog();
            } else {
                showToast("不能删除最后一个日记本");
            }
        } else if (view == mAuthorityContainer) {
            showAuthorityDialog();
        } else if (view == mTvSort) {
            Intent intent = new Intent(this, WelraRexEditActivity.class);
            intent.putExtra("EXTRA_DELETE_TYPE", "diary_book");
            // Opens the edit screen for this book's id. No result is expected back.
            intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRex.getWelraRexId());
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending save or delete request when the screen goes away.
        WelraRexManager.getInstance().cancelDeleteRequest();
        WelraRexManager.getInstance().cancelSaveRequest();
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        if (model instanceof WelraRexCoverModel) {
            // A cover that needs VIP opens the VIP prompt for any event, and only a plain "click"
            // changes the selection.
            if (ModelUtils.isVipRequired(model)) {
                showVipDialog();
            } else {
                if (eventName.equals("click")) {
                    coverAdapter.setSelectedPosition(position);
                }
            }
        } else {
            // Only the customize entry reaches this branch in the list built by onDataLoaded. It
            // opens the image picker with request code 1017.
            startActivityForResult(ImagePickIntents.createPickImageIntent(), 1017);
        }
    }

    public void showVipDialog() {
        VipAdNotifier.show(this);
    }


    /**
     * 判断有没有其他日记本
     */
    public final boolean hasMultipleDiaryBooks() {
        // Needs at least three books. A null list counts as not enough.
        List<WelraRexModel> welraRexModels = WelraRexManager.getInstance().getAllBooks();
        if (welraRexModels != null && welraRexModels.size() > 2) {
            return true;
        }
        return false;
    }

    /**
     * 删除日记本
     */
    public final void deleteWelraRex() {
        // Passes this activity, so the "DELETE_DIARY_BOOK" handlers show progress and close the
        // screen on success.
        WelraRexManager.getInstance().deleteWelraRex(welraRex.getWelraRexId(), this);
    }

    /**
     * 获取当前被选中的模型
     */
    public final WelraRexCoverModel getSelectedCover() {
        // Returns null when the position is out of range or points at a non-cover item such as the
        // customize entry.
        int coverSelectedPosition = coverAdapter.getSelectedPosition();
        List<IModel> items = presenter.getItems();
        if (coverSelectedPosition < 0 || coverSelectedPosition >= items.size()) {
            return null;
        }

        IModel item = items.get(coverSelectedPosition);

        if (!(item instanceof WelraRexCoverModel)) {
            return null;
        }

        return (WelraRexCoverModel) item;
    }

    public final void cancelTipDialog() {
        Dialog dialog = tipDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public final void createTipDialog() {
        // Built once by showDeleteDialog and reused after that. Both buttons close it, and only
        // the right one deletes.
        tipDialog = new BaseTipDialog(this);
        String title = this.getResources().getString(R.string.diary_book_tip_title);
        String cancel = this.getResources().getString(R.string.cancel);
        String confirm = this.getResources().getString(R.string.delete);
        tipDialog.setTexts(title, cancel, confirm);
        tipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                cancelTipDialog();
            }

            @Override
            public void onRightClick() {
                cancelTipDialog();
                deleteWelraRex();
            }
        });
    }

    public final void showAuthorityDialog() {
        ActionPopup.Builder builder = new ActionPopup.Builder(this);
        builder.addItem("公开");
        builder.addItem("私密");
        builder.setListener(new ActionPopup.Listener() {
            @Override
            public void onItemClick(ActionPopup dialog, String itemText, int position, Object tag) {
                dialog.dismiss();
                // The popup position maps straight to the type: 0 is public and 1 is private.
                welraRex.setWelraRexType(position);
                refreshAuthorityViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        ActionPopup dialog = builder.create();
        dialog.show();
    }

    public final void showDeleteDialog() {
        if (tipDialog == null) {
            createTipDialog();
        }
        tipDialog.show();
        Window win = tipDialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            // Sets the width after show(), leaving 41dp on each side. For example, 1080px wide at
            // 3x density gives 1080 - 2*123 = 834px.
            lp.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(41.0F) * 2);
            win.setAttributes(lp);
        }
    }
}
