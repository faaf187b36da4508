/*
 * Presents a diary template along with the sticky groups and typefaces it uses. loadDiaryMaterials
 * fetches those lists, and applyDiaryMaterials fills them and marks each item as bought or owned
 * from TagIdCache. The adapters from getStickyAdapter and getTypefaceAdapter route item taps to
 * payment, a purchase request or the detail screen. acquire downloads the selected typefaces that
 * are not on disk, and each download callback updates its DownloadTask and posts to
 * progressHandler, which sums progress on the main thread and refreshes the button once every task
 * has ended. The cache callbacks also update the list items, and unsubscribeAll cancels the
 * pending downloads.
 */
package app.material.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.pay.PaymentMethodActivity;
import com.elrebex.note.adapter.StickyGroupListAdapter;
import com.elrebex.note.ui.material.typeface.TypefaceListAdapter;

import app.util.StoragePaths;
import app.diary.TagIdCache;
import app.common.Navigator;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.net.api.DownloadCallback;
import app.ui.contract.listener.EditorListener;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplatePurchasePresenter extends MaterialPurchasePresenter {
    /**
     * The same object as material, typed as DiaryModel for its id and price.
     */
    public DiaryModel diary;
    /**
     * Passed to the adapter constructor and refilled in place by applyDiaryMaterials.
     */
    public List<StickyGroupModel> stickyGroups = new ArrayList<>();
    public List<TypefaceMaterialModel> typefaces = new ArrayList<>();
    /**
     * Tasks from the latest acquire run; cleared at its start and read by progressHandler to total
     * the progress.
     */
    public List<DownloadTask> downloadQueue = new ArrayList<>();
    /**
     * Calls kept so unsubscribeAll can cancel those still running.
     */
    public List<Call<ResponseBody>> downloadTasks = new ArrayList<>();
    public TypefaceListAdapter typefaceAdapter;
    public StickyGroupListAdapter stickyAdapter;
    /**
     * Main-looper handler. Download callbacks send 257 on progress and 258 when a task errors or
     * completes.
     */
    public Handler progressHandler;

    public TemplatePurchasePresenter(Context context, EditorListener view, DiaryModel template) {
        super(context, view, template, "template");
        this.diary = template;
        initHandler();
    }

    /**
     * Per-file download state. The byte counts feed the progress sum, exists records whether the
     * file was on disk after completion, and failed marks an error.
     */
    public static class DownloadTask {
        public long totalBytes;
        public long downloadedBytes;
        public String urls;
        public String path;
        public boolean exists, failed;
    }

    @Override
    public boolean isReady() {
        // The base returns false, but a purchased and collected template still resolves to 5
        // through refreshState's template check.
        return super.isReady();
    }

    @Override
    public void onPrimaryChanged(String category, List<Long> ids, int changeType) {
        // Besides updating the template's own flag, this syncs the buy flag of the listed
        // typefaces and sticky groups.
        super.onPrimaryChanged(category, ids, changeType);
        applyBuyList(category, ids);
    }

    /**
     * Sends ApiClient.addMaterialFavorite for a list item and records the id locally only on a
     * successful response.
     */
    public final void sendPurchase(final IModel model) {
        if (model == null) return;
        addSubscription(ApiClient.getInstance().addMaterialFavorite(model)
                .subscribe(new ApiSubscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        if (response != null && response.isSucceed()) {
                            recordPurchase(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Only typeface and sticky group models map to a category; any other model is ignored. The id
     * is added to both the primary and secondary cache lists.
     */
    public final void recordPurchase(IModel model) {
        if (!(model instanceof BaseMaterialModel)) return;
        String category = null;
        if (model instanceof TypefaceMaterialModel) category = "typeface";
        else if (model instanceof StickyGroupModel) category = "stickyGroup";
        if (TextUtils.isEmpty(category)) return;
        BaseMaterialModel material = (BaseMaterialModel) model;
        TagIdCache.getInstance().addPrimaryId(category, material.getMaterialId());
        TagIdCache.getInstance().addSecondaryId(category, material.getMaterialId());
    }

    /**
     * Sets isBuy on each item whose id appears in ids and notifies only the rows that changed. A
     * changed row calls the adapter without a null check, so the matching adapter has to exist
     * before items can change.
     */
    public final void applyBuyList(String category, List<Long> ids) {
        if (ids == null) return;
        if (TextUtils.equals(category, "typeface")) {
            for (int i = 0; i < typefaces.size(); i++) {
                TypefaceMaterialModel item = typefaces.get(i);
                boolean buy = ids.contains(item.getTypefaceId());
                if (buy != item.isBuy()) {
                    item.setBuy(buy);
                    typefaceAdapter.notifyItemChanged(i);
                }
            }
        } else if (TextUtils.equals(category, "stickyGroup")) {
            for (int i = 0; i < stickyGroups.size(); i++) {
                StickyGroupModel item = stickyGroups.get(i);
                boolean buy = ids.contains(item.getStickyGroupId());
                if (buy != item.isBuy()) {
                    item.setBuy(buy);
                    stickyAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Same as applyBuyList, but drives isMine from the secondary list.
     */
    public final void applyMineList(String category, List<Long> ids) {
        if (ids == null) return;
        if (TextUtils.equals(category, "typeface")) {
            for (int i = 0; i < typefaces.size(); i++) {
                TypefaceMaterialModel item = typefaces.get(i);
                boolean mine = ids.contains(item.getTypefaceId());
                if (mine != item.isMine()) {
                    item.setMine(mine);
                    typefaceAdapter.notifyItemChanged(i);
                }
            }
        } else if (TextUtils.equals(category, "stickyGroup")) {
            for (int i = 0; i < stickyGroups.size(); i++) {
                StickyGroupModel item = stickyGroups.get(i);
                boolean mine = ids.contains(item.getStickyGroupId());
                if (mine != item.isMine()) {
                    item.setMine(mine);
                    stickyAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Builds the adapter once, but attaches a new listener on every call.
     */
    public StickyGroupListAdapter getStickyAdapter() {
        if (stickyAdapter == null)
            stickyAdapter = new StickyGroupListAdapter(stickyGroups);
        StickyGroupListAdapter.OnStickyGroupActionListener stickyGroupActionListener = new StickyGroupListAdapter.OnStickyGroupActionListener() {
            @Override
            public void onCheckChanged(boolean isDownload, StickyGroupModel model) {
                // Owned groups ignore the toggle. Bought or free groups are sent through
                // sendPurchase, and priced ones open PaymentMethodActivity.
                if (model.isMine()) return;
                if (model.isBuy()) {
                    sendPurchase(model);
                } else if (model.getPrice() > 0) {
                    Intent intent = new Intent(context, PaymentMethodActivity.class);
                    intent.putExtra("material_type", "stickyGroup");
                    intent.putExtra("EXTRA_MATERIAL_MODEL", model);
                    context.startActivity(intent);
                } else {
                    sendPurchase(model);
                }
            }

            @Override
            public void onItemClick(StickyGroupModel model, int pos) {
                // Copies the groups into an IModel list so the detail screen can page through them
                // from pos.
                ArrayList<IModel> modelList = new ArrayList<IModel>(stickyGroups) {
                };

                Navigator.openMaterialDetail(context, modelList, pos, view.isEditing());
            }
        };
        stickyAdapter.setListener(stickyGroupActionListener);
        return stickyAdapter;
    }

    /**
     * Fetches the template's bundled materials by diary id; a null response is dropped.
     */
    public void loadDiaryMaterials() {
        addSubscription(ApiClient.getInstance()
                .getDiaryMaterial(diary.getDiaryId())
                .subscribe(new ApiSubscriber<BaseResponse<DiaryMaterialModel>>() {
                    @Override
                    public void onNext(BaseResponse<DiaryMaterialModel> response) {
                        if (response == null) return;
                        applyDiaryMaterials(response.getData());
                    }
                }));
    }

    /**
     * Like getStickyAdapter: built once, with a new listener on each call.
     */
    public TypefaceListAdapter getTypefaceAdapter() {
        if (typefaceAdapter == null)
            typefaceAdapter = new TypefaceListAdapter(typefaces);

        TypefaceListAdapter.OnTypefaceActionListener listener = new TypefaceListAdapter.OnTypefaceActionListener() {
            @Override
            public void onItemClick(TypefaceMaterialModel model, int position) {
                ArrayList<IModel> list = new ArrayList<IModel>(typefaces) {
                };
                Navigator.openMaterialDetail(context, list, position, view.isEditing());
            }

            @Override
            public void onCheckChanged(boolean isDownload, TypefaceMaterialModel model) {
                // Same routing as the sticky groups: owned is ignored, bought or free sends a
                // purchase request, and priced opens payment.
                if (model.isMine()) return;
                if (model.isBuy()) {
                    sendPurchase(model);
                } else if (model.getPrice() > 0) {
                    Intent intent = new Intent(context, PaymentMethodActivity.class);
                    intent.putExtra("material_type", "typeface");
                    intent.putExtra("EXTRA_MATERIAL_MODEL", model);
                    context.startActivity(intent);
                } else {
                    sendPurchase(model);
                }
            }
        };
        typefaceAdapter.setListener(listener);
        return typefaceAdapter;
    }

    /**
     * Each message re-totals the queue. Tasks at 50 of 100 and 100 of 300 bytes give 150/400, so
     * the view shows 37.
     */
    public final void initHandler() {
        progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int index = 0;
                long totalBytes = 0;
                boolean allExists = true;
                boolean success = true;
                for (DownloadTask entity : downloadQueue) {
                    index += entity.downloadedBytes;
                    totalBytes += entity.totalBytes;

                    // allExists stays true only while every task has its file on disk.
                    if (allExists && entity.exists) allExists = true;
                    else allExists = false;

                    // success stays true only while every task has ended, either failed or with
                    // its file present; one task still running makes it false.
                    if (success && (entity.failed || entity.exists)) success = true;
                    else success = false;
                }
                float progress = (float) index / totalBytes * 100;
                view.onIndexChanged((int) progress);

                //更新素材可用性状态
                if (success && msg.what == 258) {
                    view.setEnabledState(allExists);
                    refreshState();
                }
                return true;
            }
        });
    }

    /**
     * Also locks the view when the template uses no sticky groups or typefaces.
     */
    public final void refreshAdapters() {
        if (typefaceAdapter != null)
            typefaceAdapter.notifyDataSetChanged();
        if (stickyAdapter != null)
            stickyAdapter.notifyDataSetChanged();
        view.setLocked(typefaces.isEmpty() && stickyGroups.isEmpty());
    }

    /**
     * Replaces both lists, then for each category applies the cached buy and owned lists, or
     * requests a load when none is cached, and finally refreshes the adapters.
     */
    public final void applyDiaryMaterials(DiaryMaterialModel materials) {
        if (materials == null) return;
        stickyGroups.clear();
        typefaces.clear();
        if (materials.getStickyGroupList() != null)
            stickyGroups.addAll(materials.getStickyGroupList());
        if (materials.getTypefaceList() != null)
            typefaces.addAll(materials.getTypefaceList());

        TagIdCache instance = TagIdCache.getInstance();
        // Only these two categories have list items to mark.
        List<String> idCaches = Arrays.asList("typeface", "stickyGroup");

        for (String cache : idCaches) {
            List<Long> cachedIds = instance.getCachedPrimary(cache);
            if (cachedIds == null) {
                instance.loadPrimaryIds(cache);
            } else applyBuyList(cache, cachedIds);

            List<Long> collected = instance.getCachedSecondary(cache);
            if (collected == null) {
                instance.loadSecondaryIds(cache);
            } else applyMineList(cache, collected);
        }
        refreshAdapters();
    }

    @Override
    public void onSecondaryChanged(String category, List<Long> ids, int changeType) {
        // Also syncs isMine on the listed items for this category.
        super.onSecondaryChanged(category, ids, changeType);
        applyMineList(category, ids);
    }

    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        // Skips calls that are already canceled and cancels the rest.
        for (Call<ResponseBody> task : downloadTasks) {
            if (!task.isCanceled())
                task.cancel();
        }
    }

    @Override
    public void acquire() {
        // Without a typeface adapter there is no selection, so nothing happens.
        if (typefaceAdapter == null) return;
        downloadQueue.clear();

        for (TypefaceMaterialModel item : typefaceAdapter.getSelectedModels()) {
            DownloadTask task = new DownloadTask();
            item.getTypefaceName();
            // A typeface with id 42 is stored as the typeface directory followed by "42", and an
            // existing file there is not downloaded again.
            task.path = StoragePaths.getTypefaceDir() + item.getTypefaceId();
            task.urls = item.getDownloadUrl();
            File file = new File(task.path);
            if (!file.exists()) {
                downloadQueue.add(task);
            }
        }
        // When every selected typeface is already on disk, the template unlocks at once.
        if (downloadQueue.isEmpty()) {
            unlock();
            return;
        }
        // Shows the downloading label and sends the view back before any download starts.
        setState(6);
        view.onBack();

        for (int i = 0; i < downloadQueue.size(); i++) {
            final DownloadTask task = downloadQueue.get(i);
            DownloadCallback downloadCallback = new DownloadCallback(task.path) {
                @Override
                public void onError(String cause) {
                    // Zeroing the bytes removes a failed task from the progress totals, while
                    // failed still lets the all-ended check pass.
                    task.failed = true;
                    task.downloadedBytes = 0;
                    task.totalBytes = 0;
                    progressHandler.sendEmptyMessage(258);
                }

                @Override
                public void onProgress(float progress, long total, boolean done) {
                    if (task.totalBytes == 0) task.totalBytes = total;
                    // With progress 0.25 and total 400, downloadedBytes becomes 100. totalBytes is
                    // set only the first time.
                    task.downloadedBytes = (long) (progress * total);
                    progressHandler.sendEmptyMessage(257);
                }

                @Override
                public void onComplete() {
                    File file = new File(task.path);
                    // A completed download whose file is missing counts as ended but leaves
                    // allExists false.
                    task.exists = file.exists();
                    progressHandler.sendEmptyMessage(258);
                }
            };
            Call<ResponseBody> dowTask = ApiClient.getInstance().downloadFile(task.urls, downloadCallback);
            downloadTasks.add(dowTask);
        }
    }

    @Override
    public float getPrice2() {
        // The template's price comes from the DiaryModel.
        return diary.getPrice();
    }
}
