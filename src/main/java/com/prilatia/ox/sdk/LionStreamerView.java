/*
 * A banner ad view that sizes itself to the screen width at a fixed aspect ratio, fetches one ad,
 * and shows it as a static image or a GIF. Construction reads the size attribute, builds the child
 * views and hides the view. loadAd sends the request, and its callback picks the GIF or image
 * child by URL suffix. That child's load callback then makes the view visible, copies the
 * reporting fields from the response and sends a type 0 report. A tap opens the click URL and
 * sends at most one type 1 report; destroy cancels both requests and drops the response.
 */
package com.prilatia.ox.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrebex.note.R;
import com.prilatia.ox.sdk.http.AdConfig;
import com.prilatia.ox.sdk.http.BaseResponse2;
import com.prilatia.ox.sdk.http.InfoStreamRequest;
import com.prilatia.ox.sdk.http.LionResponse;
import com.prilatia.ox.sdk.imageloader.LionGifView;
import com.prilatia.ox.sdk.imageloader.LionLoadCallback;
import com.prilatia.ox.sdk.imageloader.LionWebImageView;
import com.prilatia.ox.sdk.utils.DensityUtils;
import com.prilatia.ox.sdk.utils.LogHelper;
import com.prilatia.ox.sdk.utils.UrlUtils;

public class LionStreamerView extends RelativeLayout implements View.OnClickListener, LionViewControll {
    private LionWebImageView imageView;
    private ImageView closeButton;
    private ImageView adIconView;
    private LionGifView gifView;
    private LionListener listener;
    private LionResponse response;
    private LionSize size;
    private AdConfig adParams;
    private AdLoader adRequest;
    private Context appContext;
    /**
     * Interval in seconds; setAdUpdateInterval rejects negatives and treats 0 as a request to stop
     * refreshing.
     */
    private int adUpdateInterval = 60;
    private  Handler handler = null;
    private Runnable refreshRunnable = null;
    /**
     * Set after the first type 1 report and never reset, so each instance reports at most one
     * click, even across several loadAd calls.
     */
    private boolean clickReported = false;
    private String data1, data2;
    /**
     * Copied from the response when a creative finishes loading, and sent with every reportClick,
     * so a report carries the values of the last loaded ad.
     */
    private String clickUrl, activityId, adslotId, requestId;

    /**
     * Created lazily on the first report and reused for later ones; destroy cancels it and sets it
     * back to null.
     */
    private InfoStreamRequester clickRequest;

    public LionStreamerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LionStreamerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        appContext = context.getApplicationContext();
        readAttributes(context, attributeSet, defStyle);
        initViews(context);
    }

    /**
     * An attribute value of 1, or no value, selects LANDER_TMBr; 0 and any other value select
     * TMBr. Because size is read here, initViews and onMeasure must run after this.
     */
    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LionStreamerView, defStyle, 0);
        int size = typedArray.getInt(R.styleable.LionStreamerView_TMBr_size, 1);
        switch (size) {
            case 1:
                this.size = LionSize.LANDER_TMBr;
                break;
            case 0:
            default:
                this.size = LionSize.TMBr;
                break;
        }
        setAdUpdateInterval(adUpdateInterval);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // Children are built only when the layout has none, so the view is not filled twice.
        if (getChildCount() == 0) {
            this.imageView = new LionWebImageView(context);
            this.closeButton = new ImageView(context);
            this.adIconView = new ImageView(context);
            this.gifView = new LionGifView(context);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Height keeps the size's aspect ratio over the full screen width. For example, a size
            // reporting 640 by 100 on a 1080 pixel wide screen gives 1080 * 100 / 640 = 168,
            // truncated by integer division.
            int imageHeight = metrics.widthPixels * size.getHeight() / size.getWidth();
            setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels, imageHeight));

            LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
            this.addView(imageView, imageParams);

            LayoutParams gifParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(gifView, gifParams);
            gifView.setVisibility(View.GONE);

            LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.addRule(ALIGN_PARENT_TOP);
            // -1 is RelativeLayout.TRUE, so this rule matches the one-argument addRule used for
            // ALIGN_PARENT_TOP.
            closeParams.addRule(ALIGN_PARENT_RIGHT, -1);
            addView(closeButton, closeParams);
            int padding = DensityUtils.dpToPx(appContext, 5.0F);
            closeButton.setPadding(padding, padding, padding, padding);
            closeButton.setImageResource(R.drawable.tm_close);

            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.addRule(ALIGN_PARENT_BOTTOM);
            iconParams.addRule(ALIGN_PARENT_LEFT);
            iconParams.leftMargin = iconParams.bottomMargin = DensityUtils.dpToPx(appContext, 5.0F);
            addView(adIconView, iconParams);
            adIconView.setImageResource(R.drawable.tm_ad_icon);


            imageView.setOnClickListener(this);
            gifView.setOnClickListener(this);
            // Closing tells the listener and hides the banner, but it does not cancel any request
            // in flight.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCloseClick();
                    }
                    setVisibility(View.GONE);
                }
            });

            // Runs when the static image has downloaded. Exposure is counted here rather than in
            // loadAd, so an ad whose image fails to load is reported only through onLoadFailed.
            imageView.setLoadCallback(new LionLoadCallback() {
                @Override
                public void onLoadSuccess() {
                    if (imageView != null) {
                        setVisibility(View.VISIBLE);
                    }
                    if (response != null) {
                        // The request id is the server id with the current millis appended as
                        // text, so two loads of the same response give different ids.
                        requestId = response.getRequest_id() + System.currentTimeMillis();
                        data1 = response.getData1();
                        data2 = response.getData2();
                        clickUrl = response.getClick_url();
                        activityId = response.getActivity_id();
                        adslotId = response.getAdslot_id();
                        // Type 0 marks this report as an exposure; onClick sends type 1.
                        reportClick(0);
                        if (null != listener) {
                            listener.onReceiveAd();
                            listener.onAdExposure();
                        }
                    }
                }

                @Override
                public void onLoadFailure() {
                    if (null != listener) {
                        listener.onLoadFailed();
                    }
                }
            });

            gifView.setLoadCallback(new LionLoadCallback() {
                @Override
                public void onLoadSuccess() {
                    if (gifView != null) {
                        setVisibility(View.VISIBLE);
                    }
                    if (response != null) {
                        requestId = response.getRequest_id() + System.currentTimeMillis();
                        data1 = response.getData1();
                        data2 = response.getData2();
                        clickUrl = response.getClick_url();
                        activityId = response.getActivity_id();
                        adslotId = response.getAdslot_id();
                    }
                    reportClick(0);
                    if (null != listener) {
                        listener.onReceiveAd();
                        listener.onAdExposure();
                    }
                }

                @Override
                public void onLoadFailure() {
                    if (null != listener) {
                        listener.onLoadFailed();
                    }
                }
            });
        }
        // Runs even when children already existed, so the banner stays hidden until a creative
        // loads or the GIF branch of loadAd shows it.
        this.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // The image view is released before removeAllViews. Afterwards getImageView returns null,
        // so a later loadAd success shows no image.
        if (null != imageView) {
            imageView.release(true);
            imageView = null;
        }
        removeAllViews();
        if (null != adRequest) {
            adRequest.cancel();
            adRequest = null;
        }
        if (null != clickRequest) {
            clickRequest.cancel();
            clickRequest = null;
        }
        // Clearing adParams makes the next loadAd build a fresh config from appContext.
        adParams = null;
        response = null;
    }

    @Override
    public void loadAd(int mode) {
        // The config is built only once, so the mode passed to later calls is ignored until
        // destroy clears adParams.
        if (null == adParams) {
            adParams = new AdConfig.AdConfigBuilder(appContext).setMode(mode).build();
        }
        // Throws IllegalStateException before any request is sent when the app key or the ad slot
        // id is empty.
        if (TextUtils.isEmpty(adParams.getAppKey()) || TextUtils.isEmpty(adParams.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        adRequest = new AdLoader(new LionResponse.LionResponseBuilder(), new AdLoadCallback() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                if (null != baseResponse2 && baseResponse2 instanceof LionResponse) {
                    response = (LionResponse)baseResponse2;
                    String url = getResponse().getImg_url();
                    if (!TextUtils.isEmpty(url) && null != getImageView()) {
                        // Only a URL ending in ".gif" goes to the GIF view, and that branch makes
                        // the banner visible at once. Any other URL loads into the image view,
                        // with a placeholder drawable, and waits for onLoadSuccess.
                        if (url.endsWith(".gif") && null != getGifView()) {
                            setVisibility(View.VISIBLE);
                            getImageView().setVisibility(View.GONE);
                            getGifView().setVisibility(View.VISIBLE);
                            getGifView().setGifUrl(UrlUtils.normalize(url));
                        } else {
                            if (null != getGifView()) {
                                getGifView().setVisibility(View.GONE);
                            }
                            getImageView().setVisibility(View.VISIBLE);
                            getImageView().loadImage(UrlUtils.normalize(url), R.drawable.default_image_background);
                        }
                    }
                    // The close button and the ad badge follow the flags in each response, so a
                    // new load can show or hide them again.
                    if (null != getCloseButton()) {
                        if (getResponse().isAd_close_visible()) {
                            getCloseButton().setVisibility(View.VISIBLE);
                        } else {
                            getCloseButton().setVisibility(View.GONE);
                        }
                    }

                    if (null != getAdIconView()) {
                        if (getResponse().isAd_icon_visible()) {
                            getAdIconView().setVisibility(View.VISIBLE);
                        } else {
                            getAdIconView().setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                LogHelper.getInstance().logError(msg);
                if (null != getListener()) {
                    getListener().onFailedToReceiveAd();
                }
            }

            // A reply with no ad hides the banner without calling the listener, unlike onError,
            // which reports onFailedToReceiveAd.
            @Override
            public void onNoAd() {
                setVisibility(View.GONE);
            }
        }, appContext);
        adRequest.execute(adParams);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored before any ad has arrived or while the banner is hidden, for example
        // after the close button was pressed.
        if (null == response || getVisibility() != View.VISIBLE) {
            return;
        }
        if (null != listener) {
            listener.onAdClick();
        }
        // The landing page opens on every tap, even though the click is reported only once.
        LionActivity.start(getContext(), UrlUtils.normalize(response.getClick_url()));
        if (!clickReported) {
            reportClick(1);
            clickReported = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width times height is divided as int before the casts, so the height is truncated. The
        // height spec is forced to EXACTLY to keep the aspect ratio whatever the parent requests.
        int imageHeight = (int) (float) (width * size.getHeight() / size.getWidth());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setAdListener(LionListener lionListener) {
        this.listener = lionListener;
    }

    private LionListener getListener() {
        return listener;
    }

    private LionWebImageView getImageView() {
        return imageView;
    }

    private LionResponse getResponse() {
        return response;
    }

    private LionGifView getGifView() {
        return gifView;
    }

    private ImageView getCloseButton() {
        return closeButton;
    }

    private ImageView getAdIconView() {
        return adIconView;
    }

    /**
     * Only the interval value is stored; a value of 0 also cancels any pending refresh.
     */
    private void setAdUpdateInterval(int delaySeconds) {
        if (delaySeconds < 0) {
            throw new IllegalArgumentException("delaySeconds cannot be negative");
        }

        adUpdateInterval = delaySeconds;

        if (delaySeconds == 0) {
            stopRefresh();
        }
    }

    private void cancelRefresh() {
        // Removes a pending refresh only when both the handler and the runnable have been
        // assigned; otherwise it does nothing.
        if (null != handler && null != refreshRunnable) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    private void stopRefresh() {
        cancelRefresh();
    }

    private void reportClick(int type) {
        // The request is built from the fields captured at load time, with type 0 for exposure and
        // 1 for click.
        InfoStreamRequest streamRequest = new InfoStreamRequest.Builder(appContext)
                .setType(String.valueOf(type))
                .setData1(data1)
                .setData2(data2)
                .setClickUrl(clickUrl)
                .setAdslotId(adslotId)
                .setActivityId(activityId)
                .setRequestId(requestId)
                .build();
        if (null == clickRequest) {
            // The success and error callbacks are empty, so report results do not change the
            // view's state.
            clickRequest = new InfoStreamRequester(new LionResponse.LionResponseBuilder(), new LionClickCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String message) {

                }
            }, appContext);
        }
        clickRequest.execute(streamRequest);
    }
}
