/*
 * Drives the purchase button for one material. It derives an integer state from the purchased and
 * collected flags, the VIP rules and the price, turns that state into a label and icon for the
 * EditorListener, and routes a tap to payment, a server request or a subclass's acquire step. The
 * two flags come from TagIdCache, either read from its cached id lists in loadStatus or pushed
 * through onPrimaryChanged and onSecondaryChanged, and each of these paths re-runs refreshState.
 * Local VIP-payment and user-info broadcasts also re-run refreshState. The constructor registers
 * both the cache listener and the receiver, so unsubscribeAll has to be called to remove them.
 * Subclasses supply the price, readiness and acquire behaviour.
 */
package app.material.purchase;

import com.elrebex.note.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.activity.WelfareActivity;
import com.elrebex.note.activity.pay.PaymentMethodActivity;

import app.util.ToastUtils2;
import app.diary.TagIdCache;
import app.diary.presenter.BasePresenter;
import app.common.GeometryUtils;
import app.common.ModelUtils;
import app.dialog.VipTipDialog;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.listener.EditorListener;
import app.user.UserManager;

import java.util.List;

//素材购买按钮的状态与购买、下载操作
public class MaterialPurchasePresenter extends BasePresenter implements TagIdCache.TagIdListener {
    /**
     * Current button state, written by refreshState or setState and read by performAction and
     * updateButton. Per updateButton's labels: 2 shows the price, 3 free use, 4 download, 5 use or
     * bought, 6 downloading, 7 re-download, 8 buy again, and 9 and 10 VIP free use.
     */
    public int state;
    public BaseMaterialModel material;
    public String materialType;
    public Context context;
    public EditorListener view;
    /**
     * Amount taken off the price in getDiscountedPrice; zero or a negative value leaves the price
     * unchanged.
     */
    public float discount;
    /**
     * True when the material id is in TagIdCache's primary list for materialType, or after
     * onPurchased.
     */
    public boolean purchased;
    /**
     * True when the material id is in TagIdCache's secondary list for materialType, or after
     * onPurchased.
     */
    public boolean collected;
    /**
     * Re-derives the button state when VIP status or user info changes, because refreshState
     * depends on UserManager.isVip. It is registered in the constructor and unregistered in
     * unsubscribeAll.
     */
    public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_VIP_PAY_SUCCESS":
                case "ACTION_USER_INFO_CHANGED":
                    refreshState();
                    break;
                default:
            }
        }
    };

    /**
     * State stays 0 until loadStatus, refreshState or setState runs, because the constructor only
     * wires up listeners.
     */
    public MaterialPurchasePresenter(Context context, EditorListener view, BaseMaterialModel material, String type) {
        this.context = context;
        this.view = view;
        this.materialType = type;
        this.material = material;
        TagIdCache.getInstance().addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_VIP_PAY_SUCCESS");
        filter.addAction("ACTION_USER_INFO_CHANGED");
        // The receiver holds this presenter and its context until unsubscribeAll unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(purchaseReceiver, filter);
    }

    public int getState() {
        return state;
    }

    /**
     * For state 2, opens PaymentMethodActivity with the type and model extras. For states 4, 5 and
     * 7, calls the subclass's acquire. For states 3, 8 and 9, buys directly unless the material
     * needs VIP. Any other state, including 6 and 10, does nothing.
     */
    public void performAction() {
        switch (state) {
            case 2:
                Intent intent = new Intent(context, PaymentMethodActivity.class);
                intent.putExtra("material_type", materialType);
                intent.putExtra("EXTRA_MATERIAL_MODEL", material);
                context.startActivity(intent);
                break;
            case 4:
            case 5:
            case 7:
                acquire();
                break;
            case 3:
            case 8:
            case 9:
                // For VIP-only material, a VIP user buys it, an ad-free-unlocked material goes to
                // acquire, and anyone else gets the membership dialog.
                if (ModelUtils.isVipRequired(material)) {
                    if (UserManager.getInstance().isVip()) {
                        buyMaterial();
                    } else if (ModelUtils.isAdFreeUnlocked(material)) {
                        acquire();
                    } else {
                        openMembership();
                    }
                } else {
                    buyMaterial();
                }
                break;
            default:
        }
    }

    /**
     * Both flags are set before refreshState, so the state resolves to 4 or 5 rather than 8. The
     * id is then added to both cache lists, and ACTION_MATERIAL_BUY is broadcast with the model
     * and type.
     */
    public final void onPurchased() {
        purchased = true;
        collected = true;
        refreshState();
        //apply cache update
        TagIdCache.getInstance().addPrimaryId(materialType,material.getMaterialId());
        TagIdCache.getInstance().addSecondaryId(materialType,material.getMaterialId());

        Intent i=new Intent("ACTION_MATERIAL_BUY");
        i.putExtra("EXTRA_MATERIAL_MODEL",material);
        i.putExtra("material_type",materialType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    /**
     * Re-runs refreshState so a state-2 label is rebuilt with the new discounted price.
     */
    public void setDiscount(float diff) {
        this.discount = diff;
        refreshState();
    }

    /**
     * Sets the state without refreshState's derivation; TemplatePurchasePresenter uses it for
     * state 6 while downloads run.
     */
    public void setState(int state) {
        this.state = state;
        updateButton();
    }

    public final void openMembership() {
        VipTipDialog.VipAdNotifier.show(context);
    }

    /**
     * Rules are checked in order. An unpurchased, VIP-only, not ad-free-unlocked material for a
     * non-VIP user gives 9. A purchased material gives 8 if not collected; if collected, it gives
     * 5 for templates or ready material and 4 otherwise. An unpurchased material gives 3 or 10 for
     * an allow-free typeface, depending on VIP; otherwise a price of 0 gives 3 and any other price
     * gives 2. For example, an unpurchased sticky group priced 6 gives 2.
     */
    public void refreshState() {
        if (!purchased && ModelUtils.isVipRequired(material) && !ModelUtils.isAdFreeUnlocked(material)) {
            if (!UserManager.getInstance().isVip()) {
                state = 9;
                updateButton();
                return;
            }
        }
        if (purchased) {
            if (!collected) {
                state = 8;
            } else {
                if ("template".equals(materialType)) {
                    state = 5;
                } else if (isReady()) {
                    state = 5;
                } else {
                    state = 4;
                }
            }
        } else {
            boolean allowFree = false;
            // Only typeface models can carry the allow-free flag.
            if (material instanceof TypefaceMaterialModel)
                allowFree = ((TypefaceMaterialModel) material).getAllowFree() == 1;
            float price = getPrice2();
            if (allowFree) {
                state = UserManager.getInstance().isVip() ? 3 : 10;
            } else {
                state = price == 0 ? 3 : 2;
            }
        }
        updateButton();
    }

    /**
     * Each instanceof check is independent, and model types outside these four are left unchanged.
     */
    public final void applyAdFree() {
        if (material instanceof TemplateMaterialModel)
            ((TemplateMaterialModel) material).setIsInAdFree(1);

        if (material instanceof StickyGroupModel)
            ((StickyGroupModel) material).setIsInAdFree(1);

        if (material instanceof WallpaperMaterialModel)
            ((WallpaperMaterialModel) material).setIsInAdFree(1);

        if (material instanceof TypefaceMaterialModel)
            ((TypefaceMaterialModel) material).setIsInAdFree(1);
    }

    /**
     * Subclasses call this once the material is usable, handing control back to the view.
     */
    public void unlock() {
        this.view.onConfirm();
    }

    @Override
    public void onPrimaryChanged(String category, List<Long> ids, int changeType) {
        // Events for other categories are ignored, and a null list leaves the flag unchanged.
        if (!TextUtils.equals(category, materialType)) return;
        if (ids != null) {
            this.purchased = ids.contains(material.getMaterialId());
            refreshState();
        }
    }

    @Override
    public void onSecondaryChanged(String category, List<Long> ids, int changeType) {
        if (!TextUtils.equals(category, materialType)) return;
        if (ids != null) {
            this.collected = ids.contains(material.getMaterialId());
            refreshState();
        }
    }

    /**
     * After the base cleanup, the cache listener and the broadcast receiver are removed, so no
     * further updates reach this presenter.
     */
    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        TagIdCache.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(purchaseReceiver);
    }

    /**
     * Shows in-progress text and sends ApiClient.addMaterialFavorite with the material. A
     * successful response marks the material as purchased and clears the text; an error only
     * clears the text.
     */
    public void buyMaterial() {
        if (material == null) return;
        view.onText("购买中...");
        addSubscription(ApiClient.getInstance().addMaterialFavorite(material)
                .subscribe(new ApiSubscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        if (response != null && response.isSucceed()) {
                            onPurchased();
                            view.onCancel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onCancel();
                    }
                }));
    }

    /**
     * Minimum coin balance per type: typeface 20, stickyGroup 10, template 10, wallpaper 4. A
     * wallpaper with 3 coins shows NOT_ENOUGH_COIN and opens WelfareActivity. Other types, such as
     * paint, return without a request.
     */
    public void buyWithCoins() {
        switch (materialType) {
            case "typeface":
                if (UserManager.getInstance().getCoins() < 20) {
                    ToastUtils2.showToast(R.string.NOT_ENOUGH_COIN);
                    WelfareActivity.launch(context);
                    return;
                }
                break;
            case "stickyGroup":
                if (UserManager.getInstance().getCoins() < 10) {
                    ToastUtils2.showToast(R.string.NOT_ENOUGH_COIN);
                    WelfareActivity.launch(context);
                    return;
                }
                break;
            case "template":
                if (UserManager.getInstance().getCoins() < 10) {
                    ToastUtils2.showToast(R.string.NOT_ENOUGH_COIN);
                    WelfareActivity.launch(context);
                    return;
                }
                break;
            case "wallpaper":
                if (UserManager.getInstance().getCoins() < 4) {
                    ToastUtils2.showToast(R.string.NOT_ENOUGH_COIN);
                    WelfareActivity.launch(context);
                    return;
                }
                break;
            default:
                return;
        }
        view.onText("购买中...");
        // Sends ApiClient.deleteMaterial with the type and id, and on success updates the model,
        // the state, the user info and listeners of ACTION_BUY_MATERIAL_BY_COIN.
        addSubscription(ApiClient.getInstance().deleteMaterial(materialType, material.getMaterialId())
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.isSucceed()) {
                            // Runs before onPurchased, so the model already carries the ad-free
                            // flag when onPurchased refreshes the state and broadcasts the model.
                            applyAdFree();
                            onPurchased();
                            view.onCancel();
                            UserManager.getInstance().refreshUserInfo();
                            Intent intent = new Intent("ACTION_BUY_MATERIAL_BY_COIN");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onCancel();
                    }
                }));
    }

    /**
     * State 2 shows the formatted discounted price as text, and the other matched states show a
     * string resource. States 0 and 5 use a different icon from the default. An unmatched state,
     * such as 1, sends empty text.
     */
    public void updateButton() {
        String text = "";
        int icon = 2131232396;
        int resId = 0;
        switch (state) {
            case 0:
                resId = R.string.use_immediately;
                icon = 2131231007;
                break;
            case 2:
                String price = formatPrice(getDiscountedPrice());
                text = price;
                break;
            case 3:
                resId = R.string.free_use;
                break;
            case 4:
                resId = R.string.download;
                break;
            case 5:
                // While editing, or for templates, an owned material shows "use immediately"
                // instead of "bought".
                if (view.isEditing() || "template".equals(materialType)) {
                    resId = R.string.use_immediately;
                } else {
                    resId = R.string.has_buy;
                }
                icon = 2131231007;
                break;
            case 6:
                resId = R.string.downloading;
                break;
            case 7:
                resId = R.string.re_download;
                break;
            case 8:
                resId = R.string.buy_again;
                break;
            case 9:
            case 10:
                resId = R.string.vip_free_use;
                break;
        }
        if (resId != 0) {
            text = context.getString(resId);
        }
        // The state is passed along with the text and icon so the view can tell button modes
        // apart.
        view.onInput(text, icon, state);
    }

    /**
     * For each flag, a cached list sets it directly. When the list is not cached, a load is
     * requested and the flag keeps its current value. refreshState then runs in every case, so the
     * button reflects whatever the flags hold now.
     */
    public void loadStatus() {
        TagIdCache instance = TagIdCache.getInstance();
        long id = material.getMaterialId();
        List<Long> cachedIds = instance.getCachedPrimary(materialType);
        if (cachedIds == null) {
            instance.loadPrimaryIds(materialType);
        } else {
            purchased = cachedIds.contains(id);
        }
        // This local variable shadows the field, hence the this.collected assignment below.
        List<Long> collected = instance.getCachedSecondary(materialType);
        if (collected == null) {
            instance.loadSecondaryIds(materialType);
        } else {
            this.collected = collected.contains(id);
        }
        refreshState();
    }

    /**
     * The price is formatted to two decimals by GeometryUtils and placed into the buy_price_format
     * string.
     */
    public String formatPrice(float price) {
        return String.format(context.getString(R.string.buy_price_format), GeometryUtils.formatTwoDecimals(price));
    }

    /**
     * The base returns false, so a purchased, collected, non-template material shows download
     * unless a subclass overrides this.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * The base price is 0, which makes refreshState choose state 3 unless a subclass overrides
     * this.
     */
    public float getPrice2() {
        return 0;
    }

    /**
     * Price 12 with discount 3 gives 9. Price 2 with discount 5 stays 2, because the discount
     * applies only when smaller than the price. A price of 0 is returned as is.
     */
    public final float getDiscountedPrice() {
        float price = getPrice2();
        if (price <= 0 || discount <= 0) return price;
        return price > discount ? price - discount : price;
    }

    /**
     * Empty in the base; subclasses download or unlock here.
     */
    public void acquire() {
    }
}
