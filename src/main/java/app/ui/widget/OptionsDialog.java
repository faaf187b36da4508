/*
 * Builds a bottom-sheet style option list. A Builder gathers the context, title, item texts,
 * callbacks and cancel flags, and the constructor inflates the layout, adds one clickable row per
 * item and wraps everything in a Dialog pinned to the bottom-left at full screen width. Tapping a
 * row dismisses the dialog and reports the row's text and index to the item callback. The title
 * row acts as the cancel action: it dismisses the dialog and reports to the separate dismiss
 * callback. The Dialog exists as soon as build returns, and show and dismissDialog depend on it.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.util.StringUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionsDialog {
    public Context context;
    public Dialog dialog;

    public ItemCallback callback;
    public List<Item> items;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public LinearLayout container;
    public TextView titleView;

    public OptionsDialog(Builder builder) {
        context = builder.context;
        callback = builder.callback;
        // This is the builder's own list instance, not a copy, and it stays null when no item was
        // added.
        items = builder.items;
        cancelable = builder.canceledOnTouchOutside;
        canceledOnTouchOutside = builder.cancelable;

        // 创建对话框 根布局
        View root = View.inflate(context, 2131493041, null);
        container = root.findViewById(R.id.ll_menu_container);
        titleView = root.findViewById(R.id.tv_cancel);
        View tvCancel = root.findViewById(R.id.mask);
        // The mask view dismisses on tap only when canceledOnTouchOutside is set; otherwise it
        // gets no click handler.
        if (canceledOnTouchOutside) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
        }

        String title = builder.title;
        // Without a builder title, the row shows the cancel string.
        if (title == null) {
            title = context.getString(R.string.cancel);
        }
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // 如果有title的点击回调,则在这里才回调
                if (builder.dismissCallback != null) {
                    // The index passed is the item count, one past the last row, so it never
                    // equals a real row index: three items report 3, and no items report 0.
                    builder.dismissCallback.onItemSelected(titleView.getText().toString(), null == items ? 0 : items.size());
                }
            }
        });

        // 填充数据
        populateItems();

        // 创建对话框
        dialog = new Dialog(context, 2131821097);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // 设置对话框大小和位置
        Window window = dialog.getWindow();
        // Bottom-left gravity with zero offsets and the screen width makes the dialog span the
        // whole bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
        window.setWindowAnimations(2131821098);
    }

    public static class Builder {
        public Context context;
        public String title;
        public ItemCallback callback; // 点击item回调
        public ItemCallback dismissCallback; // 点击标题回调
        public List<Item> items;
        public boolean cancelable;
        /**
         * The builder defaults are cancelable false and canceledOnTouchOutside true.
         */
        public boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(String text) {
            // Null or empty texts are skipped, so they get no row and don't shift the indexes of
            // later items.
            if (StringUtils.isEmpty(text)) {
                return this;
            }

            if (items == null) {
                items = new ArrayList<>();
            }

            Item item = new Item(text);
            items.add(item);

            return this;
        }

        public OptionsDialog build() {
            return new OptionsDialog(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCallback(ItemCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface ItemCallback {
        void onItemSelected(String item, int index);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public final void populateItems() {
        // Nothing is added for a null or empty list, which leaves only the title row.
        if (items == null || items.size() <= 0) {
            return;
        }

        // 动态的填充列表
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);

            // 添加数据项
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(49));
            itemParams.leftMargin = ScreenUtils.dpToPx(3);
            itemParams.rightMargin = ScreenUtils.dpToPx(3);
            tv.setTextSize(19);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.text);
            tv.setTextColor(Color.parseColor("#3a7ff0"));
            // The theme-aware getDrawable overload is used above Lollipop, and the older
            // single-argument call is used on earlier releases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                tv.setBackground(context.getResources().getDrawable(R.drawable.selector_set_wallpaper_dialog_bg, null));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_set_wallpaper_dialog_bg));
            }

            tv.setLayoutParams(itemParams);
            // Copying i into a final local gives each click listener its own index.
            final int pos = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // closed.
                    dismissDialog();
                    if (callback != null) {
                        callback.onItemSelected(((TextView) v).getText().toString(), pos);
                    }
                }
            });
            container.addView(tv);

            // 动态填充分隔线
            if (i != (items.size() - 1)) {
                View divider = new View(context);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    divider.setBackground(new ColorDrawable(Color.parseColor("#cccccc")));
                } else {
                    divider.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cccccc")));
                }
                LinearLayout.LayoutParams dividerParams = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(dividerParams);
                container.addView(divider);
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Item {
        public String text;

        public Item(String text) {
            this.text = text;
        }
    }
}
