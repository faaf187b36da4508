/*
 * Shows a list of strings in a drop-down PopupWindow anchored below a TextView, and highlights the
 * entry that matches the anchor's current text. The adapter reads the items field directly.
 * setItems builds the popup and list on its first call and only refreshes them after that, and
 * showDropDown records the selected text before showing. The popup and listView exist only after
 * setItems has been given a non-null list, so the listener setters, dismissMenu and showDropDown
 * must come after it.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.ScreenUtils;

import java.util.List;

/**
 * 下拉弹出菜单
 */
public class PopupMenu {

    public List<String> items;
    public Context context;
    public BaseAdapter adapter;
    public ListView listView;
    public PopupWindow popup;
    public String selectedText;

    public PopupMenu(Context context) {
        this.context = context;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // items must be set before the list queries the adapter; setItems stores it before
                // it attaches the adapter.
                return items.size();
            }

            @Override
            public String getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View view;

                // Each recycled row view carries its ViewHolder in the tag, so the text view
                // lookup runs only once per inflated row.
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = View.inflate(context, 2131493194, null);
                    holder.textView = view.findViewById(R.id.tv_list_text);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                String text = getItem(position);
                holder.textView.setText(text);
                // The row equal to the anchor's trimmed text gets the highlight color, and every
                // other row gets the normal color.
                if (text.equals(selectedText)) {
                    holder.textView.setTextColor(Color.parseColor("#5582f5"));
                } else {
                    holder.textView.setTextColor(Color.parseColor("#383838"));
                }

                return view;
            }

            public class ViewHolder {
                public TextView textView;
            }
        };
    }

    public void dismissMenu() {
        popup.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setItems(List<String> texts) {
        // A null list is ignored, and the previous items are kept.
        if (null == texts) {
            return;
        }

        // The caller's list itself is kept, so later changes to it appear after the next refresh.
        items = texts;
        if (popup == null) {
            // 初始化
            popup = new PopupWindow(context);
            // The popup is as wide as the screen minus 28dp.
            popup.setWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(28));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View layout = LayoutInflater.from(context).inflate(2131493324, null);
            listView = layout.findViewById(R.id.lv_list);
            listView.setAdapter(adapter);

            popup.setContentView(layout);
            popup.setOutsideTouchable(false);
            popup.setFocusable(true);
            // A transparent background lets the layout's own background show through.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void showDropDown(View view) {
        selectedText = ((TextView) view).getText().toString().trim();
        if(TextUtils.isEmpty(selectedText)){
            // Blank anchor text falls back to a fixed label, so the entry with that label is
            // highlighted instead.
            selectedText = "自定义问题";
        }
        adapter.notifyDataSetChanged();
        // The popup is shown 2dp above the anchor's bottom edge so the list overlaps it slightly.
        popup.showAsDropDown(view, 0, -ScreenUtils.dpToPx(2));
    }
}
