/*
 * Wires a shared toolbar layout: a back button that finishes the activity, the title text, and the
 * visibility of a right-side view. findViewById returns null when an id is absent, so each helper
 * catches the resulting NullPointerException. The activity back and title helpers show a toast
 * naming the missing view, while the visibility helpers only print the stack trace.
 */
package app.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrebex.note.R;

import app.util.ToastUtils2;

public class ToolbarUtils {
    public static void setupBackButton(final Activity activity) {
        ImageView ivBack = activity.findViewById(R.id.iv_back);
        try {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }catch (NullPointerException e){
            ToastUtils2.show("Can't find Imageview(R.id.iv_back) in your activity");
        }
    }

    public static void setupTitle(Activity activity, String title) {
        // Setting a title always wires the back button as well, so setupBackButton need not be
        // called separately.
        setupBackButton(activity);
        try {
            TextView tvTitle = activity.findViewById(R.id.tv_title);
            // A null title clears the text instead of throwing.
            if (title == null) {
                title = "";
            }
            tvTitle.setText(title);
        }catch (NullPointerException e){
            ToastUtils2.show("Can't find TextView(R.id.tv_title) in your activity");
        }
    }

    public static void setRightViewVisible(Activity activity, boolean visible) {
        try {
            View rightView = activity.findViewById(R.id.iv_right);
            rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void setFragmentRightViewVisible(Fragment fragment, boolean visible) {
        try {
            // getView() is null before the fragment's view exists or after it is destroyed, and
            // that case is caught here too. The fragment layout uses right_imgview, not iv_right.
            View rightView = fragment.getView().findViewById(R.id.right_imgview);
            rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
