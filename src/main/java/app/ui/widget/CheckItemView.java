/*
 * Builds a checkbox row with a title, an optional subtitle and an optional divider, and keeps
 * references to its inner views so callers can later change the check state, enablement and
 * divider visibility. A Builder collects the texts, the divider flag and the checked listener. Its
 * build method inflates the row, fills it in and attaches it to a parent when one is given. The
 * returned object holds the view references that the setters use.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elrebex.note.R;

public class CheckItemView {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
    public View divider;

    public static class Builder {
        public Context context;
        public String title;
        public String subtitle;
        /**
         * Defaults to false, so build hides the divider unless this public field is set to true
         * first.
         */
        public boolean showDivider;
        public CompoundButton.OnCheckedChangeListener checkedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CheckItemView build(ViewGroup parent) {
            // The row is inflated without being attached so the parent's layout params apply. It
            // is attached below only when parent is non-null; otherwise the caller must add
            // rootView itself.
            View root = LayoutInflater.from(context).inflate(2131493271, parent, false);
            CheckItemView itemView = new CheckItemView();
            itemView.rootView = root;
            itemView.titleView = root.findViewById(R.id.txt_title);
            itemView.subtitleView = root.findViewById(R.id.txt_description);
            itemView.checkBox = root.findViewById(R.id.checkbox);
            itemView.checkBox.setOnCheckedChangeListener(checkedListener);
            itemView.divider = root.findViewById(R.id.divider);

            itemView.titleView.setText(title);
            // A null or empty subtitle collapses the subtitle line with GONE so it takes no space.
            itemView.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            itemView.subtitleView.setText(subtitle);
            if (!showDivider) {
                itemView.divider.setVisibility(View.GONE);
            }

            if (parent != null) {
                parent.addView(root);
            }

            return itemView;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * The Builder's listener is already attached, so a state change made here also triggers that
     * listener.
     */
    public void setChecked(boolean enabled) {
        checkBox.setChecked(enabled);
    }

    public void setItemEnabled(boolean enabled) {
        // Only the root view's enabled state changes; View.setEnabled does not reach the child
        // checkbox.
        rootView.setEnabled(enabled);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }
}
