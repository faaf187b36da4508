/*
 * Loads one native ad from the ad SDK and presents it in a dialog. The constructor configures the
 * ad loader with the exit placement id from AppConfigManager, or a fixed fallback, then builds the
 * dialog and starts a first load with video preloading. onADLoaded passes the first ad through
 * AdHandler to preloadAndBind, which may wait for video caching before bindAd wires up the cover
 * image, media view, action label and click tracking. Empty results and onNoAD trigger further
 * loads while retryCount is below 4. showAd shows the dialog at 90% of the screen width, or
 * reloads and shows an AdPromptDialog when no ad is ready.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import app.diary.AppConfigManager;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出app广告
 */

public class NativeAdDialog implements NativeADUnifiedListener {
    public static final String tag = "l";
    /**
     * A Handler built with no arguments uses the Looper of the constructing thread, so binding
     * messages run on that thread.
     */
    public AdHandler handler = new AdHandler();
    //组件
    public Activity activity;
    public Dialog dialog;
    public View clickableView;
    public View dialogView;
    public MediaView mediaView;
    public ImageView coverImage;
    public TextView actionButton;
    public NativeAdContainer adContainer;
    public CheckBox muteCheckBox;

    //数据
    public NativeUnifiedAD nativeAd;
    /**
     * The current ad. Each replacement destroys the previous one first; null means no ad is ready,
     * which showAd checks.
     */
    public NativeUnifiedADData adData;
    /**
     * Read by preloadAndBind. When true, video ads are bound only after the SDK reports the video
     * cached.
     */
    public boolean preloadVideo = false;
    /**
     * Counts load attempts in the current cycle, starting at 1. Each failure increments it and
     * reloads while it is below 4, giving at most 4 attempts, that is 3 retries. The reload from
     * the dismiss listener does not reset it.
     */
    public int retryCount;

    public AQuery imageLoader;
    /**
     * Set when the ad reports a click; callers read it with isClicked and can reset it with
     * setClicked.
     */
    public boolean clicked = false;

    public NativeAdDialog(Activity activity) {
        this.activity = activity;
        NewAppConfigModel.AdCfg adCfg = AppConfigManager.getInstance().getAdConfig();
        if (adCfg != null) {
            nativeAd = new NativeUnifiedAD(this.activity, adCfg.gdt_ad_exit, this);
        } else {
            nativeAd = new NativeUnifiedAD(this.activity, "2031600806583073", this);
        }

        nativeAd.setMinVideoDuration(getMinVideoDuration());
        nativeAd.setMaxVideoDuration(getMaxVideoDuration());
        // getVideoPlayPolicy always returns 1, so the policy here is fixed regardless of intent
        // extras.
        nativeAd.setVideoPlayPolicy(getVideoPlayPolicy(this.activity.getIntent(), this.activity));
        nativeAd.setVideoADContainerRender(1);

        dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_vip_publish_video, null);
        bindViews();
        dialog.setContentView(dialogView);
        dialog.getWindow().setDimAmount(0.8f);

        // The first load preloads video. retryCount is then set to 1 for this cycle.
        loadAd(true);
        retryCount = 1;
    }

    /**
     * Loads again without video preloading and starts a fresh retry cycle.
     */
    public void reload() {
        loadAd(false);
        retryCount = 1;
    }

    /**
     * resetCoverImage reads adData to decide what to clear, so it must run before the old ad is
     * destroyed and nulled.
     */
    public final void loadAd(boolean preloadVideo) {
        resetCoverImage();
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        this.preloadVideo = preloadVideo;
        if (nativeAd != null) {
            // Requests a single ad; the result comes back through onADLoaded or onNoAD.
            nativeAd.loadData(1);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // The previous ad is destroyed even when the new list is empty, leaving adData null in
        // that case.
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        if (list != null && list.size() > 0) {
            // Binding is handed to AdHandler as message 0 instead of being done inside the SDK
            // callback.
            Message message = Message.obtain();
            message.what = 0;
            adData = list.get(0);
            message.obj = adData;
            handler.sendMessage(message);
        } else {
            // An empty list counts as a failed attempt. Once retryCount reaches 4, no further load
            // is requested.
            if (retryCount < 4) {
                retryCount++;
                nativeAd.loadData(1);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Same retry rule as an empty result. adData is left as it is here.
        if (retryCount < 4) {
            retryCount++;
            if (nativeAd != null) {
                nativeAd.loadData(1);
            }
        }
    }

    /**
     * Message 0 carries an ad to bind. Message 1 switches the layout from the cover image to the
     * video views and the mute box.
     */
    public class AdHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                    preloadAndBind(adData);
                    break;
                case 1:
                    coverImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    muteCheckBox.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pattern type 2 marks a video ad. Only video ads loaded with preloadVideo set wait for
     * caching; every other case binds at once.
     */
    public final void preloadAndBind(NativeUnifiedADData adData) {
        int patternType = adData.getAdPatternType();
        // 2为视频广告
        if (patternType == 2) {
            if (preloadVideo) {
                adData.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {
                        bindAd(adData);
                    }

                    @Override
                    public void onVideoCacheFailed(int errcode, String msg) {
                        String cacheLog = "onVideoCacheFailed : " + msg;
                    }
                });
            } else {
                bindAd(adData);
            }
        } else {
            bindAd(adData);
        }
    }

    /**
     * imageLoader is an AQuery scoped to the popup_ad_image view. loadCoverImage and
     * resetCoverImage select cover_image through it.
     */
    public final void bindViews() {
        mediaView = dialogView.findViewById(R.id.media_view);
        coverImage = dialogView.findViewById(R.id.cover_image);
        LinearLayout videoContainer = dialogView.findViewById(R.id.video_container);
        actionButton = dialogView.findViewById(R.id.action_button);
        adContainer = dialogView.findViewById(R.id.ad_container);
        muteCheckBox = dialogView.findViewById(R.id.mute_checkbox);

        imageLoader = new AQuery(dialogView.findViewById(R.id.popup_ad_image));
        clickableView = dialogView.findViewById(R.id.clickable_view);
    }

    /**
     * The cover image is loaded for every ad type. The action label reads "免费下载" (free download)
     * for app ads and "查看" (view) otherwise.
     */
    public final void bindAd(final NativeUnifiedADData adData) {
        loadCoverImage(adData);
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(mediaView);
        clickableViews.add(coverImage);
        clickableViews.add(clickableView);
        if (adData.isAppAd()) {
            actionButton.setText("免费下载");
        } else {
            actionButton.setText("查看");
        }

        // Registers the media view, the cover image and clickableView as click areas, together
        // with the ad container.
        adData.bindAdToView(activity, adContainer, null, clickableViews);
        String typeLog = "tpye = " + adData.getAdPatternType();
        if (adData.getAdPatternType() == 2) {
            // Sent as a message, so the view switch runs through AdHandler's thread.
            handler.sendEmptyMessage(1);
            // Video options come from the activity's intent extras. When the extra none_option is
            // true or there is no intent, the option is null.
            VideoOption option = buildVideoOption(activity.getIntent());
            adData.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
            // Checking the box mutes the video. showAd later checks it, so playback starts muted.
            muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adData.setVideoMute(isChecked);
                }
            });
        } else if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
            clickableViews.add(coverImage);
            muteCheckBox.setVisibility(View.GONE);
        } else {
            muteCheckBox.setVisibility(View.GONE);
        }

        clickableViews.add(coverImage);

        // The only state this listener changes is clicked, which is set to true on an ad click.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {

            }

            @Override
            public void onADClicked() {
                String clickLog = "onADClicked:  clickUrl: " + (String) NativeUnifiedADData.ext.get("clickUrl");
                clicked = true;
            }

            @Override
            public void onADError(AdError error) {
                String errorLog = "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg();
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    /**
     * The image is fetched with AQuery without memory caching but with file caching, no target
     * width and no fallback image. The callback sets the bitmap on the ImageView itself.
     */
    public final void loadCoverImage(NativeUnifiedADData adData) {
        coverImage.setVisibility(View.VISIBLE);
        String urlLog = "url = " + adData.getImgUrl();
        imageLoader.id(R.id.cover_image).image(adData.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                iv.setImageBitmap(bm);
            }
        });
    }

    /**
     * Does nothing when no ad is loaded. Types 1, 2 and 4 clear the cover image, while type 3
     * leaves it.
     */
    public final void resetCoverImage() {
        if (adData == null) {
            return;
        }

        int type = adData.getAdPatternType();
        switch (type) {
            case 1:
                imageLoader.id(R.id.cover_image).clear();
                break;
            case 2:
                imageLoader.id(R.id.cover_image).clear();
                break;
            case 3:
                break;
            case 4:
                imageLoader.id(R.id.cover_image).clear();
                break;
            default:

                break;
        }
    }

    /**
     * Both duration limits return 0.
     */
    public final int getMinVideoDuration() {
        return 0;
    }

    public final int getMaxVideoDuration() {
        return 0;
    }

    /**
     * Returns null when there is no intent or when none_option is true. Otherwise each setting
     * comes from an intent extra with a default, for example an auto-play policy of 1 and
     * auto-play muted set to true.
     */
    @Nullable
    public static VideoOption buildVideoOption(Intent intent) {
        VideoOption option = null;
        if (intent == null) {
            return null;
        }
        boolean hasOption = !intent.getBooleanExtra("none_option", false);
        if (hasOption) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
            builder.setAutoPlayMuted(
                    intent.getBooleanExtra("mute", true));
            builder.setDetailPageMuted(
                    intent.getBooleanExtra("detail_page_muted", false));
            builder.setNeedCoverImage(
                    intent.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(
                    intent.getBooleanExtra("need_progress", true));
            builder.setEnableDetailPage(
                    intent.getBooleanExtra("enable_detail_page", true));
            builder.setEnableUserControl(
                    intent.getBooleanExtra("enable_user_control", false));
            option = builder.build();
        }
        return option;
    }

    /**
     * Always returns 1; the option it builds is not used.
     */
    public static int getVideoPlayPolicy(Intent intent, Context context) {
        buildVideoOption(intent);
        return 1;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Without a loaded ad, it starts a new retry cycle and shows a prompt dialog instead. The
     * action runs only from the cancel button.
     */
    public void showAd(final Runnable action) {
        if (adData == null) {
            reload();
            //广告数据没有，弹出一个提示
            AdPromptDialog promptDialog = new AdPromptDialog(activity);
            promptDialog.showPrompt();
            return;
        }
        // Every dismissal requests another ad, so the next showAd call can find adData filled in.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //dialog销毁的时候重新缓存广告
                nativeAd.loadData(1);
            }
        });
        // Only this path runs the caller's action and destroys the shown ad. The VIP button path
        // dismisses without doing either.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                action.run();
                adData.destroy();
                adData = null;
            }
        });
        dialog.show();
        muteCheckBox.setChecked(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a dialog 972 px wide, and the height is the
        // full screen height.
        lp.width = (int) (metrics.widthPixels * 0.9f);
        lp.height = metrics.heightPixels;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(lp);
        RelativeLayout mediaLayout = dialog.findViewById(R.id.media_container);
        ViewGroup.LayoutParams mediaParams = mediaLayout.getLayoutParams();
        // Keeps a 16:9 media area. A width of 972 gives 9 * 972 / 16 = 8748 / 16, which is 546
        // after integer division.
        mediaParams.height = 9 * lp.width / 16;
        mediaLayout.setLayoutParams(mediaParams);
        dialog.findViewById(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps a late tap from starting the VIP detail screen after
                // the dialog has already closed.
                if (dialog.isShowing()) {
                    Intent intent = new Intent(activity, VipPrivilegeDetailActivity.class);
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
    }
}
