/*
 * Builds a tappable row with a title, an optional subtitle and a trailing indicator, and keeps
 * references so callers can later enable, hide or show it. The Builder gathers the texts and the
 * click listener. Its build method inflates the row, fills it in, wires the listener to the whole
 * row and attaches it to the parent when one is given.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 包含主标题和副标题的可点击条目
 */
public class SimpleItemView {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public View actionView;

    public static class Builder {
        public Context context;
        public String title;
        public String subtitle;
        public View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleItemView build(ViewGroup parent) {
            // The row is inflated without being attached so the parent's layout params apply; a
            // null parent leaves adding rootView to the caller.
            View root = LayoutInflater.from(context).inflate(2131493279, parent, false);
            SimpleItemView itemView = new SimpleItemView();
            itemView.rootView = root;
            itemView.titleView = root.findViewById(R.id.txt_title);
            itemView.subtitleView = root.findViewById(R.id.txt_description);
            itemView.actionView = root.findViewById(R.id.disclosure);
            // The click listener covers the entire row; a null listener leaves the row without
            // one.
            itemView.rootView.setOnClickListener(clickListener);

            itemView.titleView.setText(title);
            // The subtitle line is collapsed when its text is null or empty.
            itemView.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            itemView.subtitleView.setText(subtitle);

            if (parent != null) {
                parent.addView(root);
            }

            return itemView;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public void setItemEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }

    public void hide() {
        // GONE removes the row from the layout as well as hiding it, so the rows around it close
        // the gap.
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }
}
