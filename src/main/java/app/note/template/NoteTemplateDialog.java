/*
 * Presents a bottom sheet with a horizontal, paged list of note templates and confirm and cancel
 * buttons. On show the selection is cleared, and if no category is known yet the categories are
 * fetched, the first one's id is stored and the list is refreshed. Page requests reach loadMore,
 * which asks the MaterialLoader for that category's templates. Results arrive in onDataLoaded,
 * which appends them to the list the adapter shows, or in onLoadFailed. Item taps pass a VIP check
 * before being forwarded, and dismiss drops the loader's subscriptions.
 */
package app.note.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TemplateCategoryModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.VipTipDialog;
import app.material.MaterialLoader;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.net.api.DataLoadListener;
import app.note.adapter.ModelListAdapter;
import app.user.UserCache;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteTemplateDialog extends BottomSheetDialog implements MaterialLoader.LoaderCallback, DataLoadListener,
        ModelListAdapter.ItemEventListener {
    /**
     * Zero means no category is known yet: loadMore requests nothing, and show fetches categories
     * while it stays zero.
     */
    public long categoryId;
    @NotNull
    public final ArrayList<IModel> models = new ArrayList<>();
    /**
     * Built over the models list itself, so new pages appear by appending to that list and then
     * notifying the adapter.
     */
    @NotNull
    public final ModelListAdapter adapter = new ModelListAdapter(models);
    @NotNull
    public final MaterialLoader presenter = new MaterialLoader(this);

    /**
     * Receives item events only after onItemEventNotify has passed them through the VIP check and
     * updated the selection.
     */
    @Nullable
    public ModelListAdapter.ItemEventListener itemEventListener;
    @Nullable
    public TemplateDialogListener listener;

    public NoteTemplateDialog(@NotNull final Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_template, null);
        setContentView(view);

        // 设置底布局圆角背景及去掉默认的背景色
        ViewParent parent = view.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null) {
            parentView.setBackgroundResource(R.drawable.bg_top_radius);
        }

        // The sheet's own dimming is turned off below, and this semi-transparent window colour
        // serves as the backdrop instead.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66393939")));
        }

        if (null != getWindow()) {
            getWindow().setDimAmount(0f);
        }

        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).setAdapter(adapter);
        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).setMaterialPageApiListener(this);
        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).addItemDecoration(new TemplateItemDecoration());

        adapter.setItemEventListener(this);

        ((TextView) findViewById(R.id.tv_confirm)).setOnClickListener((v) -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener((v)-> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

        // Tapping outside does not close the sheet, but back still does, and onBackPressed reports
        // it as a cancel.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> models, int index, int pageSize, int totalSize) {
        // On a null list the method returns early, so neither the adapter nor the list's page
        // state is updated.
        if (models == null) {
            return;
        }

        // The parameter shadows the models field; each template gets model type 83 before it
        // reaches the adapter.
        for (T iModel : models) {
            if (iModel instanceof TemplateMaterialModel) {
                ((TemplateMaterialModel) iModel).setModelType(83);
            }
        }

        // A short page ends paging: with pageSize 20 and 12 items, isEnd is true. The start index
        // is read before addAll, so a list of 20 gets rows 20 to 31 inserted.
        boolean isEnd = models.size() < pageSize;
        int positionStart = this.models.size();
        this.models.addAll(models);
        adapter.notifyItemRangeInserted(positionStart, models.size());
        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).finishLoadAtPage(index, isEnd);
    }

    @Override
    public void loadMore(int page, int num) {
        // Until a category id is known, no request is made.
        if (categoryId == 0) {
            return;
        }

        presenter.loadTemplatesByCategory(categoryId, page, num);
    }

    @Nullable
    public final TemplateDialogListener getListener() {
        return listener;
    }

    /**
     * Registers the category request with the loader, so the unsubscribeAll call in dismiss also
     * covers it.
     */
    public final void loadTemplateCategories() {
        // Only the first returned category is used as the template source
        presenter.addSubscription(ApiClient.getInstance().getTemplateCategories(
                3).subscribe(new ApiSubscriber<CommonMaterialResponse<TemplateCategoryModel>>() {
            @Override
            public void onNext(@Nullable CommonMaterialResponse<TemplateCategoryModel> model) {
                // Stays 0 if the response or its data is null; 0 is then stored, and loadMore does
                // nothing after the refresh.
                long categoryId = 0;
                if (model != null && model.data != null) {
                    TemplateCategoryModel categoryModel = model.data.get(0);
                    if (null != categoryModel) {
                        categoryId = categoryModel.getTemplateCategoryId();
                    }
                }

                // The id is stored before the refresh so the list's first page request already
                // sees the new category.
                setCategoryId(categoryId);
                ((MaterialRecyclerView) NoteTemplateDialog.this.findViewById(R.id.rv_note_template)).refresh();
            }
         })
        );
    }

    public final void setItemEventListener(@Nullable ModelListAdapter.ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public final void setListener(@Nullable TemplateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path, because both buttons end in dismiss.
        presenter.unsubscribeAll();
    }

    public final void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onBackPressed() {
        // Back is reported as a cancel before the superclass handles it.
        if (listener != null) {
            listener.onCancel();
        }

        super.onBackPressed();
    }

    @Override
    public void onLoadFailed(int page, int num) {
        ((MaterialRecyclerView) findViewById(R.id.rv_note_template)).finishLoad(page);
    }

    @Override
    public void onItemEventNotify(@Nullable String event, @Nullable View sender, @Nullable IModel model, int position) {
        if (model instanceof TemplateMaterialModel) {
            TemplateMaterialModel materialModel = (TemplateMaterialModel) model;
            boolean isVip = UserCache.getInstance().isVip();
            boolean isNeedVip = materialModel.getIsVipTemplate() == 1;

            // A non-VIP user tapping a template whose flag is exactly 1 sees the VIP tip. The
            // return skips both selecting the item and forwarding the event, while other models go
            // straight through.
            if (!isVip && isNeedVip) {
                VipTipDialog dialog = new VipTipDialog(getContext());
                dialog.setTip("开通VIP立刻体验专属便签模板");
                dialog.show();
                return;
            }
        }

        adapter.setSelectedPosition(position);
        if (itemEventListener != null) {
            itemEventListener.onItemEventNotify(event, sender, model, position);
        }
    }

    @Override
    public void show() {
        super.show();
        // Each showing starts with nothing selected. Categories are fetched only while categoryId
        // is still 0, so later showings reuse the stored id.
        adapter.setSelectedPosition(-1);

        if (categoryId == 0) {
            loadTemplateCategories();
        }
    }

    /**
     * Adds 4 dp on each side of every item, which gives 8 dp between neighbours in the horizontal
     * list.
     */
    public static final class TemplateItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = ScreenUtils.dp2px(4.0f);
            outRect.right = ScreenUtils.dp2px(4.0f);
        }
    }

    /**
     * onConfirm fires from the confirm button, and onCancel from the cancel button or back; both
     * fire before the sheet closes.
     */
    public interface TemplateDialogListener {
        void onConfirm();
        void onCancel();
    }
}
