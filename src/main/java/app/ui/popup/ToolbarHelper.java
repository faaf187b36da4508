package app.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elrebex.note.R;

public class ToolbarHelper {

    public static void setupTitleBar(final Activity activity, String title) {
        View backButton = activity.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        TextView titleView = activity.findViewById(R.id.tv_title);
        titleView.setText(title);
    }
}
