/*
 * Shows an HTML ad in a WebView with a close button at the top right, inside a RelativeLayout
 * whose height follows the chosen size's aspect ratio. loadAd builds an AdConfig once, and an
 * AdLoader then fetches a LionResponse. On success the ad HTML is loaded into the WebView, the
 * response's tracking fields are copied into fields, and requestAd sends an exposure report of
 * type 0. A tap on the WebView opens the click URL in LionActivity and sends a click report of
 * type 1, but only for the first tap. The view stays GONE while a page loads and turns VISIBLE
 * when loading finishes, and destroy releases the loader and the reporter.
 */
package com.prilatia.ox.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrebex.note.R;
import com.prilatia.ox.sdk.http.AdConfig;
import com.prilatia.ox.sdk.http.BaseResponse2;
import com.prilatia.ox.sdk.http.InfoStreamRequest;
import com.prilatia.ox.sdk.http.LionResponse;
import com.prilatia.ox.sdk.utils.DensityUtils;
import com.prilatia.ox.sdk.utils.LogHelper;
import com.prilatia.ox.sdk.utils.UrlUtils;

public class LionInfoStreamView extends RelativeLayout implements
        LionViewControll {

    private LionSize size;
    private String adslotId;
    private String activityId;
    private AdLoader adLoader;
    private Context context;
    private WebView webView;
    private ImageView closeButton;
    private LionListener listener;
    private InfoStreamRequester fetcher;
    /**
     * Positions of the last down and up events on the WebView. They are compared against touchSlop
     * to tell a tap from a drag.
     */
    private float downX, downY, upX, upY;
    /**
     * Tap tolerance in pixels, set to 20 dp times the display density; for example, a density of
     * 3.0 gives 60 px.
     */
    private float touchSlop;
    private AdConfig adConfig;
    private LionResponse adResponse;
    /**
     * Set after the first tap's click report. Later taps still open the landing page but send no
     * further report, and nothing resets this flag.
     */
    private boolean clicked = false;
    /**
     * Built in onSuccess by appending the current time in milliseconds to the response's request
     * id, and sent with every report.
     */
    private String requestId;
    private String data1;
    private String data2;
    private String clickUrl;

    /**
     * Confirms any JavaScript alert at once and returns true, so no dialog appears. Returning
     * false for console messages leaves them to default handling.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

    };

    /**
     * Constructor used for XML inflation; it delegates with a defStyle of 0.
     */
    public LionInfoStreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LionInfoStreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // readStyle must run before buildViews, because buildViews divides by the size's width to
        // get the ad height.
        readStyle(context, attrs, defStyle);
        buildViews(context);
    }

    private void readStyle(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.LionInfoStreamView, defStyle, 0);
        // A value of 0 selects TMNa_750_420, and 1 or a missing attribute selects TMNa_750_180.
        // Any other value falls back to TMNa_750_420.
        int attr = array.getInt(R.styleable.LionInfoStreamView_TMNa_size, 1);
        switch (attr) {
            case 0:
                size = LionSize.TMNa_750_420;
                break;
            case 1:
                size = LionSize.TMNa_750_180;
                break;
            default:
                size = LionSize.TMNa_750_420;
                break;
        }
        touchSlop = getResources().getDisplayMetrics().density * 20;
        array.recycle();
    }

    private void buildViews(Context context) {
        // The WebView and close button are created only when the layout has no children yet.
        if (getChildCount() == 0) {
            webView = new WebView(context);
            closeButton = new ImageView(context);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Keeps the size's ratio at full screen width; for example, width 1080 with width 750
            // and height 420 gives 1080*420/750 = 604 px after integer division.
            int adHeight = screenWidth * size.getHeight() / size.getWidth();
            LayoutParams rl = new LayoutParams(screenWidth, adHeight);
            // Replaces any layout params the parent supplied; onMeasure still recomputes the
            // height from the measured width.
            setLayoutParams(rl);
            // The -1 is MATCH_PARENT for the width.
            LayoutParams webParams = new LayoutParams(-1, adHeight);

            addView(webView, webParams);

            // The -2 is WRAP_CONTENT in both directions.
            LayoutParams closeParams = new LayoutParams(-2, -2);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The -1 is RelativeLayout.TRUE.
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            addView(closeButton, closeParams);
            int padding = DensityUtils.dip2px(this.context, 5.0F);
            closeButton.setPadding(padding, padding, padding, padding);
            closeButton.setImageResource(R.drawable.tm_close);
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The listener is told first, and then the whole view is hidden, not just the
                    // button.
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                    setVisibility(GONE);
                }
            });
        }
        // 初始化浏览器
        WebSettings set = webView.getSettings();
        set.setSaveFormData(false);
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(false);
        set.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            set.setDisplayZoomControls(false);
        }
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        set.setLoadsImagesAutomatically(true);
        this.setScrollContainer(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Hides the whole view when a page starts loading and shows it again when loading
        // finishes, so a half-loaded ad is not displayed.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setVisibility(GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setVisibility(VISIBLE);
            }

        });

        webView.setWebChromeClient(chromeClient);
        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // A tap counts only when the finger moved less than touchSlop on both axes
                        // between down and up; larger moves are treated as scrolls.
                        if (Math.abs(upX - downX) < touchSlop
                                && Math.abs(upY - downY) < touchSlop) {
                            // Taps that arrive before any ad response has been received do
                            // nothing.
                            if (adResponse != null) {
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                LionActivity.start(getContext(),
                                        UrlUtils.buildUrl(adResponse
                                                .getClick_url()));
                                if (!clicked) {
                                    requestAd(1);
                                    clicked = true;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the WebView still handle every touch event itself.
                return false;
            }
        });
        // The view starts hidden until the first page finishes loading.
        setVisibility(GONE);
    }

    @Override
    public void destroy() {
        // Detaches the children and releases the loader and the reporter. The config is set to
        // null, so a later loadAd builds a new one and requestAd builds a new reporter.
        removeAllViews();
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (fetcher != null) {
            fetcher.destroy();
            fetcher = null;
        }
        adConfig = null;
        adResponse = null;
    }

    @Override
    public void loadAd(int slotId) {
        // The config is built only on the first call, using that call's slotId; later calls reuse
        // it and ignore any new slotId.
        if (adConfig == null) {
            adConfig = new AdConfig.AdConfigBuilder(
                    getContext().getApplicationContext()).setAdslotId(slotId).build();
        }
        // Throws IllegalStateException when the app key or slot id is empty, before any loader is
        // created.
        if (TextUtils.isEmpty(adConfig.getAppKey())
                || TextUtils.isEmpty(adConfig.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }

        // A new AdLoader is created on every call, and its callback drives the display and the
        // reports.
        adLoader = new AdLoader(new LionResponse.LionResponseBuilder(),
                new AdLoadCallback() {

                    @Override
                    public void onSuccess(BaseResponse2 response) {
                        if (response instanceof LionResponse) {
                            adResponse = (LionResponse) response;
                            // Only a response with non-empty ad_content is shown and reported. An
                            // empty one still sets the close button's visibility but fires no
                            // listener callback.
                            if (adResponse != null
                                    && !TextUtils.isEmpty(adResponse
                                    .getAd_content())) {
                                if (webView != null) {
                                    // Loads the ad as UTF-8 HTML with an empty base URL and an
                                    // empty history URL.
                                    webView.loadDataWithBaseURL(
                                            "", adResponse.getAd_content(),
                                            "text/html", "UTF-8", "");
                                }
                                // The tracking fields are copied before requestAd(0) because
                                // requestAd reads them to build the report.
                                requestId = adResponse.getRequest_id()
                                        + System.currentTimeMillis();
                                data1 = adResponse.getData1();
                                data2 = adResponse.getData2();
                                clickUrl = adResponse
                                        .getClick_url();
                                adslotId = adResponse
                                        .getAdslot_id();
                                activityId = adResponse
                                        .getActivity_id();
                                // The exposure report goes out right after loading starts, not
                                // when the page finishes.
                                requestAd(0);
                                if (listener != null) {
                                    listener.onReceiveAd();
                                    listener.onAdExposure();
                                }
                            }
                            if (closeButton != null) {
                                // The response decides whether the close button is shown for this
                                // ad.
                                if (adResponse
                                        .isAd_close_visible()) {
                                    closeButton.setVisibility(VISIBLE);
                                } else {
                                    closeButton.setVisibility(GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the error is logged and the listener told, and the view stays
                        // in its current visibility.
                        LogHelper.getInstance().error(error);
                        if (listener != null) {
                            listener.onFailedToReceiveAd();
                        }
                    }

                    @Override
                    public void onHide() {
                        setVisibility(GONE);

                    }
                }, getContext());
        adLoader.load(adConfig);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of width times the size's ratio, whatever the parent requests;
        // for example, width 720 with width 750 and height 180 gives 720*180/750 = 172 px.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = widthSize * size.getHeight() / size.getWidth();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdListener(LionListener listener) {
        this.listener = listener;
    }

    /**
     * 上报广告曝光(0)或点击(1)
     */
    private void requestAd(int retryCount) {
        // The argument is sent as the type string "0" or "1", together with the tracking fields
        // copied in onSuccess.
        InfoStreamRequest fetcherConfig = new InfoStreamRequest.Builder(
                getContext().getApplicationContext())
                .setType(String.valueOf(retryCount)).setData1(data1).setData2(data2)
                .setClickUrl(clickUrl).setAdslotId(adslotId).setActivityId(activityId)
                .setRequestId(requestId).build();

        // The reporter is created on first use and reused afterwards, and its callbacks ignore
        // both outcomes.
        if (fetcher == null) {
            fetcher = new InfoStreamRequester(
                    new LionResponse.LionResponseBuilder(),
                    new LionClickCallback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    }, context);
        }
        fetcher.send(fetcherConfig);
    }

}
