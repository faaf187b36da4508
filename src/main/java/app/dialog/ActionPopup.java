/*
 * Builds a bottom-anchored menu popup from a Builder. The constructor copies the builder's
 * activity, items, listener, title, text colour and cancel flag, then buildContent lays out one
 * row per item and, when enabled, a cancel row below a thicker gap. show() places the popup at the
 * bottom of the activity's decor view and fades the whole activity window from alpha 1 to 0.6 over
 * 150 ms. The dismiss listener fades it back to 1 and notifies the Listener. hideItem and showItem
 * find a row by its item tag and toggle it together with the divider above it.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrebex.note.R;

import app.dialog.base.BasePopupWindow;
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部带按钮的popup
 */
public class ActionPopup extends BasePopupWindow {
    public List<Item> items;
    public LinearLayout contentLayout;
    public Listener listener;
    public String title;
    /**
     * Colour applied to every row, the cancel row included; the Builder defaults it to
     * R.color.c14.
     */
    public int textColor;
    public boolean showCancel;
    /**
     * Popup-level tag handed back to onItemClick; it is separate from the per-item tags stored on
     * the row views.
     */
    public Object tag;
    public Activity anchorActivity;

    /**
     * buildContent dereferences anchorActivity, so the builder must carry a non-null activity.
     */
    public ActionPopup(Builder builder) {
        super(Builder.getActivity(builder));
        Activity activity = Builder.getActivity(builder);
        if (null != activity) {
            anchorActivity = (new WeakReference<Activity>(activity)).get();
        }
        items = Builder.getItems(builder);
        listener = Builder.getListener(builder);
        title = Builder.getTitle(builder);
        textColor = Builder.getTextColor(builder);
        showCancel = Builder.isShowCancel(builder);
        // The content is built once here, so items added to the builder after create() never
        // appear in this popup.
        buildContent();
        // Runs on every dismissal, whether from the cancel row or from a direct dismiss() call, so
        // the window dim from show() is always undone.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the reverse of the 1 to 0.6 fade started in show().
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 1f);
                valueAnimator.setDuration(150);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        applyWindowAlpha(alpha);
                    }
                });

                valueAnimator.start();
                // The listener is told right away; it does not wait for the 150 ms fade to finish.
                if (null != listener) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * final because it is called from the constructor. An empty or null item list still yields a
     * popup holding only the cancel row, if showCancel is set.
     */
    public final void buildContent() {
        View content = View.inflate(anchorActivity, R.layout.popup_content, null);
        contentLayout = (LinearLayout) content
                .findViewById(R.id.content_layout);
        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                View division = null;
                // Dividers go only between rows. With 3 items, dividers are added before rows 1
                // and 2, so there are 2 dividers in total.
                if (0 != i) {
                    division = new View(anchorActivity);
                    division.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    division.setBackgroundColor(anchorActivity.getResources().getColor(R.color.divide_line));
                }
                final Item item = items.get(i);
                final TextView tv = (TextView) LayoutInflater.from(anchorActivity)
                        .inflate(R.layout.v_text_horizontal_menu_item,
                                contentLayout, false);
                tv.setText(item.text);
                // The item tag on the row view is what hideItem and showItem search for; items
                // added with addItem leave it null.
                tv.setTag(item.getTag());
                tv.setTextColor(textColor);
                // The position is the index in items, so hiding rows never shifts the positions
                // reported to the listener.
                final int position = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // An item click does not dismiss the popup; the listener gets the
                            // popup itself and decides. The popup-level tag is passed, not
                            // item.tag.
                            listener.onItemClick(ActionPopup.this, item.text, position, tag);
                        }
                    }
                });
                if (null != division) {
                    // The divider's tag is its own row view, so findViewWithTag(view) in hideItem
                    // and showItem can reach the divider that belongs to that row.
                    division.setTag(tv);
                    contentLayout.addView(division);
                }
                contentLayout.addView(tv);
            }
        }

        if (showCancel) {
            View division = new View(anchorActivity);
            // A 10 dp gap, thicker than the 1 px item dividers, sets the cancel row apart.
            division.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(10.0f)));
            division.setBackgroundColor(Color.parseColor("#e6e6e6"));
            contentLayout.addView(division);
            final TextView tv = (TextView) LayoutInflater.from(anchorActivity)
                    .inflate(R.layout.v_text_horizontal_menu_item,
                            contentLayout, false);
            // When title is non-null, it replaces the default R.string.cancel label on the cancel
            // row.
            tv.setText(title == null ? anchorActivity.getResources().getString(R.string.cancel) : title);
            tv.setTextColor(textColor);
            contentLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first runs the dismiss listener, so the fade-back and onDismiss
                    // start before onCancel is called.
                    dismiss();
                    if (null != listener) {
                        listener.onCancel();
                    }
                }
            });
        }


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(content);
        // Focusable so the popup receives key input. Outside touches are not delivered to it.
        setFocusable(true);
        setOutsideTouchable(false);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(anchorActivity.getResources().getDrawable(R.drawable.popupwindow_bg));
    }

    /**
     * A null tag does nothing. If several items share a tag, only the first matching view is
     * affected.
     */
    public void hideItem(Object tag) {
        if (tag == null) {
            return;
        }
        View view = contentLayout.findViewWithTag(tag);
        if (view != null) {
            // The first row has no divider, so this lookup returns null for it.
            View division = contentLayout.findViewWithTag(view);
            if (division != null) {
                division.setVisibility(View.GONE);
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors hideItem and makes the row and its divider visible again.
     */
    public void showItem(Object tag) {
        if (tag == null) {
            return;
        }
        View view = contentLayout.findViewWithTag(tag);
        if (view != null) {
            View division = contentLayout.findViewWithTag(view);
            if (division != null) {
                division.setVisibility(View.VISIBLE);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置activity窗口的透明度
     *
     * @param screenBgAlpha
     */
    public final void applyWindowAlpha(float screenBgAlpha) {
        // Changes the alpha of the whole activity window, which dims everything behind the popup.
        WindowManager.LayoutParams lp = anchorActivity.getWindow().getAttributes();
        lp.alpha = screenBgAlpha;
        anchorActivity.getWindow().setAttributes(lp);
    }

    public void show() {
        showAtLocation(anchorActivity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.6f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                applyWindowAlpha(alpha);
            }
        });

        valueAnimator.start();
    }

    /**
     * onItemClick receives the item text and its index. onCancel fires only from the cancel row,
     * and onDismiss fires on every dismissal.
     */
    public static interface Listener {
        public void onItemClick(ActionPopup actionPopup, String menu, int position, Object tag);

        public void onCancel();

        public void onDismiss();
    }

    public static class Item {
        public String text;
        public Object tag;

        public Object getTag() {
            return tag;
        }

        /**
         * Returns the tag it just stored.
         */
        public Object setTag(Object tag) {
            this.tag = tag;
            return tag;
        }
    }

    public static final class Builder {
        public List<Item> items;
        public Listener listener;
        public String title;
        public int textColor;
        /**
         * The cancel row is shown unless setShowCancel(false) is called.
         */
        public boolean showCancel = true;
        public Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            textColor = activity.getResources().getColor(R.color.c14);
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static List getItems(Builder builder) {
            return builder.items;
        }

        public static Listener getListener(Builder builder) {
            return builder.listener;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        public static boolean isShowCancel(Builder builder) {
            return builder.showCancel;
        }

        /**
         * The list is created on the first add. A null text is stored as an empty string, so the
         * row still renders.
         */
        public Builder addItem(String s) {
            if (null == items) {
                items = new ArrayList<>();
            }
            Item i = new Item();
            i.text = s == null ? "" : s;
            items.add(i);
            return this;
        }

        public Builder addItemWithTag(String s, Object tag) {
            if (null == items) {
                items = new ArrayList<>();
            }
            Item i = new Item();
            i.text = s == null ? "" : s;
            i.setTag(tag);
            items.add(i);
            return this;
        }

        public ActionPopup create() {
            return new ActionPopup(this);
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }
    }
}
