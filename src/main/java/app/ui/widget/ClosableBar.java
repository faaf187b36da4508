/*
 * Builds a closable guide panel: a root layout with a title and a container, to which addItem
 * appends one row per step with an optional step label and a detail text. A close button in the
 * root reports to the CloseListener given at construction. The caller places getRoot into its own
 * hierarchy.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClosableBar {
    public Context context;
    public LinearLayout rootView;
    public CloseListener listener;
    public LinearLayout container;

    public interface CloseListener {
        void onClose();
    }

    public ClosableBar(Context context, CloseListener listener) {
        this.context = context;
        this.listener = listener;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(2131493422, null);
        container = rootView.findViewById(R.id.steps_container);
    }

    public ClosableBar addItem(boolean isEss, String content) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(2131493423, null);
        TextView ess = item.findViewById(R.id.step_text);
        // For non-essential items the step label is hidden, leaving only the detail text.
        if (!isEss) {
            ess.setVisibility(View.GONE);
        }
        TextView tvContent = item.findViewById(R.id.step_detail);
        tvContent.setText(content);

        // The close button lives in the root, not in the item. It gets its click handler only once
        // addItem has run, and each call installs an equivalent handler again, with the last one
        // in effect.
        ImageView close = rootView.findViewById(R.id.close_guide);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        container.addView(item);
        // Returning this lets several addItem calls be chained.
        return this;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public void setTitle(String title) {
        TextView tvTitle = rootView.findViewById(R.id.setting_guide_title);
        tvTitle.setText(title);
    }
}
