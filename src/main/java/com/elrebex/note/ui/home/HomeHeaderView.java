/*
 * Provides the home screen header: an auto-playing banner plus a bar of shortcut buttons, bound by
 * ButterKnife after the layout is inflated into this FrameLayout. setBannerData keeps the
 * BannerModel list and gives the banner one image URL per model in the same order, so a click at
 * banner position i maps to bannerModels index i in onBannerClick. The banner type then picks
 * which screen to open, with the model parsed from its JSON info. Banner autoplay follows window
 * attachment.
 */
package com.elrebex.note.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.ui.banner.BannerClickListener;
import app.diary.AppConfigManager;
import app.user.UserManager;
import app.common.Navigator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_common.ui.banner.Banner;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.MaterialShopActivity;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.RecommendWelraRexActivity;
import com.elrebex.note.activity.SignActivity;
import com.elrebex.note.activity.TopicDetailActivity;
import com.elrebex.note.activity.UniversityActivity;
import com.elrebex.note.activity.UserActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.util.BannerImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeHeaderView extends FrameLayout implements BannerClickListener
{
    @BindView(R.id.banner)
    public Banner mBanner;
    @BindView(R.id.function_bar_container)
    public View mFunctionBarContainer;
    @BindView(R.id.item_game)
    public ImageView mItemGame;

    /**
     * Kept in the same order as the images given to the banner, so onBannerClick can index it by
     * banner position; it becomes null if setBannerData receives null.
     */
    public List<BannerModel> bannerModels = new ArrayList<>();
    public HomeHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_header_view, this);
        ButterKnife.bind(this);

        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerClickListener(this);
        // Each banner page stays up for 3500 ms before autoplay advances.
        mBanner.setDelayTime(3500);

        // The game shortcut is hidden below Android 5.0 (Lollipop) and whenever the ad switch in
        // AppConfigManager is off.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !AppConfigManager.getInstance().isAdSwitchOn()) {
            mItemGame.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.item_game)
    public void clickGame() {

    }

    @OnClick(R.id.item_college)
    public void clickCollege() {
        Navigator.launchActivity(getContext(), UniversityActivity.class);
    }

    @OnClick(R.id.item_material)
    public void clickMaterial() {
        Navigator.launchActivity(getContext(), MaterialShopActivity.class);
    }

    @OnClick(R.id.item_topic)
    public void clickTopic() {
        Navigator.launchActivity(getContext(), RecommendWelraRexActivity.class);
    }

    @OnClick(R.id.item_treasure)
    public void clickTreasure() {
        // The mini program id comes from AppConfigManager.getWxAppId. If it is empty, the sign
        // screen opens instead, flagged for diary signing, and no WeChat request is made.
        String userName = AppConfigManager.getInstance().getWxAppId();
        if(TextUtils.isEmpty(userName)) {
            Intent intent = new Intent(getContext(), SignActivity.class);
            intent.putExtra("EXTRA_IS_SIGN_DIARY", true);
            getContext().startActivity(intent);
            return;
        }

        // Builds a WeChat request to launch the release build of the mini program at its "mine"
        // page, tagged with src=diary, and sends it through the WeChat Open SDK.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 小程序的原始Id
        req.userName = userName;
        // 要打开页面的路径，可带参数，不填默认打开主页面
        req.path = "pages/mine/mine?src=diary";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        api.sendReq(req);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mBanner.startAutoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBanner.stopAutoPlay();
    }

    /**
     * A null list is stored and then returns, leaving the banner's current images in place while
     * clicks are ignored. Otherwise the list's image URLs are collected in order and the banner is
     * restarted with them.
     */
    public void setBannerData(List<BannerModel> bannerMode) {
        bannerModels = bannerMode;
        if(bannerModels == null) {
            return;
        }

        List<String> imageUrlList = new ArrayList<>();
        for(BannerModel bannerItemModel : bannerModels) {
            imageUrlList.add(bannerItemModel.getBannerImageUrl());
        }
        mBanner.setImages(imageUrlList);
        mBanner.start();
    }

    @Override
    public void onBannerClick(int position) {
        // Guards against a click on a position the current list does not cover, such as after null
        // data or a shorter list.
        if(bannerModels == null || bannerModels.size() <= position) {
            return;
        }

        BannerModel bannerItemModel = bannerModels.get(position);
        JsonElement bannerInfo = bannerItemModel.getBannerInfo();
        if(bannerInfo == null) {
            return;
        }

        // The banner type selects the target: "topic", "article" and "diary" parse the info into
        // their models with Gson; "url" reads a url field; "ad" needs a logged-in user. Any other
        // type does nothing.
        String bannerType = bannerItemModel.getBannerType();
        if("topic".equals(bannerType)) {
            TopicModel topicModel = new Gson().fromJson(bannerInfo.toString(), TopicModel.class);
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("EXTRA_TOPIC_MODEL", topicModel);
            getContext().startActivity(intent);
        } else if("article".equals(bannerType)) {
            CourseArticleModel courseArticleModel = new Gson().fromJson(bannerInfo.toString(), CourseArticleModel.class);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("KEY_URL", courseArticleModel.getArticleDetailUrl());
            intent.putExtra("KEY_SHOW_BACK", true);
            intent.putExtra("KEY_TITLE", courseArticleModel.getArticleTitle());
            getContext().startActivity(intent);
        } else if("diary".equals(bannerType)) {
            DiaryModel diaryModel = new Gson().fromJson(bannerInfo.toString(), DiaryModel.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
            Intent intent = new Intent(getContext(), NewDiaryDetailActivity.class);
            // The diary detail screen is told the diary may not be used, and the model travels as
            // a Serializable in a Bundle.
            intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else if("url".equals(bannerType)) {
            try {
                // JSONObject.getString throws if the url key is missing, and that exception is
                // caught and printed below, so the tap does nothing.
                JSONObject bannerInfoJsonObject = new JSONObject(bannerInfo.toString());
                String url = bannerInfoJsonObject.getString("url");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", url);
                intent.putExtra("KEY_SHOW_BACK", true);
                intent.putExtra("KEY_TITLE", bannerItemModel.getBannerName());
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if("ad".equals(bannerType)) {
            try {
                JSONObject bannerInfoJsonObject = new JSONObject(bannerInfo.toString());
                String adType = bannerInfoJsonObject.getString("type");
                // The ad type is read before the login check, so a missing type key fails first. A
                // logged-out user is sent to the user screen whatever the type is; for a logged-in
                // user only "vip" opens a screen.
                if(!UserManager.getInstance().isLogin()) {
                    Navigator.launchActivity(getContext(), UserActivity.class);
                    return;
                }

                if("vip".equals(adType)) {
                    // VIP特权详情页
                    Intent intent = new Intent(getContext(), VipPrivilegeDetailActivity.class);
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
