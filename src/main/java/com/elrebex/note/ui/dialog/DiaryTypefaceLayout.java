/*
 * Shows a list of typeface materials and acts on taps. A typeface the user owns is downloaded
 * through TypefaceStore, and an unbought paid one opens the payment screen. Any other goes to an
 * API call that, on success, records its material id in TagIdCache. Each update changes mModelList
 * in place and then notifies the adapter built over it. While attached to a window the layout
 * listens to TypefaceStore: progress, completion and failure update rows, and finished downloads
 * are dropped from the list.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.pay.PaymentMethodActivity;

import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.TagIdCache;
import app.diary.TypefaceStore;

import rx.functions.Action0;

import java.util.ArrayList;
import java.util.List;

public class DiaryTypefaceLayout extends FrameLayout implements ModelListAdapter.ItemEventListener, TypefaceStore.TypefaceListener
{
    @BindView(R.id.rv_typeface)
    public RecyclerView mRvTypeface;

    public Context mContext;

    /**
     * Built over mModelList in initView; every method that changes the list calls one of its
     * notify methods afterwards.
     */
    public ModelListAdapter mAdapter;
    /**
     * Rows shown by the adapter; the casts in the update and event methods assume every entry is a
     * TypefaceMaterialModel.
     */
    public List<IModel> mModelList = new ArrayList<>();

    public DiaryTypefaceLayout(Context context)
    {
        this(context, null);
    }

    public DiaryTypefaceLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Adding here and removing in onDetachedFromWindow pair up, so TypefaceStore callbacks only
     * reach this layout while it is attached.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        //添加字体监听
        TypefaceStore.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        //移除字体监听
        TypefaceStore.getInstance().removeListener(this);
    }

    /**
     * Runs from the constructor; ButterKnife must bind mRvTypeface before the layout manager and
     * adapter are set on it.
     */
    public final void initView()
    {
        FrameLayout.inflate(mContext, 2131493500, this);
        ButterKnife.bind(this);

        mRvTypeface.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ModelListAdapter(mModelList);
        mAdapter.setItemEventListener(this);

        mRvTypeface.setAdapter(mAdapter);
        mRvTypeface.setHasFixedSize(false);
    }

    /**
     * A null list leaves the current rows untouched, while an empty list clears them without
     * hiding the layout.
     */
    public void setData(List<TypefaceMaterialModel> typefaceMaterialModelList)
    {
        if(typefaceMaterialModelList == null)
        {
            return;
        }

        mModelList.clear();
        for(TypefaceMaterialModel typefaceMaterialModel : typefaceMaterialModelList)
        {
            typefaceMaterialModel.setModelType(59);
            mModelList.add(typefaceMaterialModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows with up to two owned typefaces, newFont first, each marked as mine so a
     * tap downloads instead of buying. If both are null the old rows stay.
     */
    public void setMyTypefaces(TypefaceMaterialModel newFont,TypefaceMaterialModel oldFont)
    {
        if(newFont == null && oldFont == null)
        {
            return;
        }

        mModelList.clear();
        if(newFont != null)
        {
            newFont.setMine(true);
            mModelList.add(newFont);
        }
        if(oldFont != null)
        {
            oldFont.setMine(true);
            mModelList.add(oldFont);
        }
        if(newFont != null)
        {
            newFont.setModelType(59);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void updateMineStatus(String materialType, List<Long> materialIdList)
    {
        if (!TextUtils.equals(materialType, "typeface"))
        {
            return;
        }

        // Walks backwards because fonts already on disk are removed mid-loop, and removing at i
        // leaves the indices still to visit unchanged. Example: rows A(id 1) and B(id 2), ids [2],
        // B on disk: B is removed, A becomes not mine, and one row remains so the layout stays
        // visible.
        for(int i = mModelList.size() - 1; i >= 0; i--)
        {
            TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) mModelList.get(i);
            boolean isOldMine = typefaceModel.isMine();
            boolean isNewMine = materialIdList.contains(typefaceModel.getTypefaceId());
            //更新我的状态
            typefaceModel.setMine(isNewMine);

            // A font that was not mine and is not on disk starts downloading here; one that was
            // already mine is not requested again.
            if(isNewMine)
            {
                //如果本地已经存在下载好的字体则删除
                if(TypefaceStore.getInstance().exists2(typefaceModel.getTypefaceId()))
                {
                    mModelList.remove(typefaceModel);
                }
                else if(!isOldMine)
                {
                    TypefaceStore.getInstance().download(typefaceModel);
                }
            }
        }
        hideIfEmpty();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only rows whose bought flag changed; nothing is removed, so a forward loop is
     * fine.
     */
    public void updateBuyStatus(String materialType, List<Long> materialIdList)
    {
        if (!TextUtils.equals(materialType, "typeface"))
        {
            return;
        }

        for(int i = 0; i < mModelList.size(); i++)
        {
            TypefaceMaterialModel model = (TypefaceMaterialModel) mModelList.get(i);
            boolean buyStatus = materialIdList.contains(model.getTypefaceId());
            if(buyStatus != model.isBuy())
            {
                model.setBuy(buyStatus);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    //Typeface监听
    @Override
    public void onProgress(TypefaceMaterialModel model, float progress, long total, boolean done)
    {
        // The store reports to every listener, so indexOf gives -1 for a model not in this list
        // and no row is refreshed. Progress 0.427 becomes 42 by truncation.
        model.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
        model.downloadProgress = (int) (progress * 100);

        int position = mModelList.indexOf(model);
        if (position >= 0)
        {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * A finished download no longer needs a row, and the layout hides once the last one is gone.
     */
    @Override
    public void onDownloaded(TypefaceMaterialModel model)
    {
        //下载成功移除
        mModelList.remove(model);
        mAdapter.notifyDataSetChanged();
        hideIfEmpty();
    }

    @Override
    public void onFailed(TypefaceMaterialModel model)
    {
        model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Event name, view and position play no part; the choice rests on the model's mine, bought and
     * price fields, checked in that order.
     */
    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position)
    {
        final TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) model;
        if (typefaceModel.isMine())
        {
            TypefaceStore.getInstance().download(typefaceModel);
            return;
        }

        // Only a price of exactly 0 counts as free, so an unbought free typeface skips payment and
        // goes to the API call below.
        if (!typefaceModel.isBuy() && typefaceModel.getPrice() != 0.0f)
        {
            Intent payIntent = new Intent(mContext, PaymentMethodActivity.class);
            payIntent.putExtra("material_type", "typeface");
            payIntent.putExtra("EXTRA_MATERIAL_MODEL", typefaceModel);
            mContext.startActivity(payIntent);
            return;
        }
        // Reached for bought or free typefaces. The toast shows when the request is subscribed,
        // and the id is cached only on a successful response; a null response or an error changes
        // nothing here.
        ApiClient.getInstance().addMaterialFavorite(model).doOnSubscribe(new Action0()
        {
            @Override
            public void call() {
                ToastUtils2.show("购买中...");
            }
        }).subscribe(new ApiSubscriber<BaseResponse<Boolean>>()
        {
            @Override
            public void onNext(BaseResponse<Boolean> baseResponse)
            {
                if(baseResponse != null && baseResponse.isSucceed())
                {
                    TagIdCache.getInstance().addSecondaryId("typeface",typefaceModel.getMaterialId());
                    TagIdCache.getInstance().addPrimaryId("typeface",typefaceModel.getMaterialId());
                }
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }
        });
    }

    @OnClick
    public void clickClose()
    {
        setVisibility(View.GONE);
    }

    //没有字体时候隐藏
    public final void hideIfEmpty()
    {
        // Only ever hides; nothing in this class sets the layout visible again, so whoever shows
        // it must do that.
        if(mModelList.isEmpty())
        {
            setVisibility(View.GONE);
        }
    }
}
