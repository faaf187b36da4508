/*
 * Detail screen for a sticker group. initRootView inflates the root layout and stores the model as
 * a StickyGroupModel. initViews builds a header (cover, name, price, VIP badge) above a
 * four-column sticker grid and fills the header fields. bindData loads the cover and fetches the
 * group's stickers from the API, appending them to the list shared with the grid adapter. bindData
 * depends on the views, list and adapter that initViews creates. Purchases go through a
 * StickyGroupPurchasePresenter built on the same model.
 */
package app.sticky.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import app.note.adapter.HeaderFooterAdapter;
import app.note.adapter.StickyGroupDetailAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.material.purchase.MaterialPurchasePresenter;
import app.material.purchase.StickyGroupPurchasePresenter;

import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.materialdetail.BaseDetailView;

import java.util.ArrayList;
import java.util.List;

public class StickyDetailView extends BaseDetailView {

    public List<StickyMaterialModel> mMaterials;
    public TextView nameText;
    public TextView priceText;
    public ImageView coverImage;
    public View vipBadge;

    public RecyclerView materialList;
    public HeaderFooterAdapter adapter;

    public StickyDetailView(Context context, BaseMaterialModel stickyModel, boolean isPreview) {
        super(context, stickyModel, isPreview);
        // Runs after the super constructor returns and needs rootView and materialModel to be set
        // already.
        initViews();
    }

    @Override
    public MaterialPurchasePresenter createPresenter() {
        return new StickyGroupPurchasePresenter(context, this, materialModel);
    }

    @Override
    public void initRootView(IModel stickyModel) {
        rootView = inflateView(R.layout.activity_sticky_group_preview_detail);
        // A model that is not a StickyGroupModel throws ClassCastException here.
        this.materialModel = (StickyGroupModel) stickyModel;
    }

    @Override
    public void bindData() {
        loadImage(((StickyGroupModel)materialModel).getThumbUrl(), coverImage);
        // The request is registered through addSubscription. A null response or null result is
        // ignored, and results are appended to mMaterials rather than replacing it.
        addSubscription(ApiClient.getInstance().getStickyById(((StickyGroupModel)materialModel).getStickyGroupId()).subscribe(new ApiSubscriber<StickyApiResponse>() {
            @Override
            public void onNext(StickyApiResponse stickyApiResponse) {
                if (stickyApiResponse != null && stickyApiResponse.getResult() != null) {
                    mMaterials.addAll(stickyApiResponse.getResult());
                    // The wrapper adapter is notified because the inner adapter shares the
                    // mMaterials list instance.
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    public final void initViews() {
        View headerView = inflateView(R.layout.header_sticky_group_material_detail);
        coverImage = headerView.findViewById(R.id.imgv_cover);
        nameText = headerView.findViewById(R.id.tv_name);
        vipBadge = headerView.findViewById(R.id.view_vip_badge);
        priceText = headerView.findViewById(R.id.tv_price);

        materialList = rootView.findViewById(R.id.rv_list);
        mBtnBuyOrUse = rootView.findViewById(R.id.btn_buy_or_use);

        mMaterials = new ArrayList<>();
        // Receives the same list object that bindData fills, so later additions reach the grid
        // without copying.
        StickyGroupDetailAdapter stickyGroupDetailAdapter = new StickyGroupDetailAdapter(getContext(), mMaterials);
        adapter = new HeaderFooterAdapter(stickyGroupDetailAdapter);
        adapter.setHeaderView(headerView);
        materialList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        materialList.setAdapter(adapter);
        materialList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 7dp on every side, which leaves 14dp between neighbouring cells.
                int margin = ScreenUtils.dp2px(7);
                outRect.set(margin, margin, margin, margin);
            }
        });

        //-----------------------------初始化数据-----------------------------
        StickyGroupModel stickyModel = (StickyGroupModel) materialModel;
        nameText.setText(stickyModel.getStickyGroupName() == null ? "" : stickyModel.getStickyGroupName());
        // A price of 0 shows the free label; otherwise, for example, 12 becomes "¥ 12".
        priceText.setText(stickyModel.getPrice() == 0 ? "免费" : String.format("¥ %s", stickyModel.getPrice() + ""));
        // Only needVip == 1 shows the badge and hides the price; any other value shows the price.
        boolean isVip = stickyModel.getNeedVip() == 1;
        if (isVip){
            vipBadge.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }else {
            vipBadge.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTypeName() {
        return "stickyGroup";
    }
}
