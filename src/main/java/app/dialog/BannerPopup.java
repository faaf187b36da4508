/*
 * A full-width popup pinned to the bottom of the screen that hosts a date-time picker. The
 * constructor styles the window, inflates its layout and builds the picker inside that layout;
 * showAtBottom then displays both. Selections go to the OnTimeSelectListener passed in, and when
 * the picker closes itself it also dismisses this popup.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.dialog.base.BasePopupWindow;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class BannerPopup extends BasePopupWindow implements OnDismissListener
{
    public Context context;

    public TimePickerView overlay;
    public OnTimeSelectListener dataSource;
    public ViewGroup contentView;

    public BannerPopup(@NonNull Context context, @NonNull OnTimeSelectListener dataSource)
    {
        super(context);

        this.context = context;
        this.dataSource = dataSource;

        // Both fields are assigned first because initContent reads context and dataSource to
        // inflate the layout and build the picker.
        setupWindow();
        initContent();
    }

    @Override
    public void onDismiss(Object o)
    {
        dismiss();
    }

    public final void setupWindow()
    {
        setAnimationStyle(2131821103);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void initContent()
    {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(2131493408, null);
        setContentView(contentView);

        TimePickerBuilder galleryController = new TimePickerBuilder(context, dataSource);
        // The flags follow the picker's column order of year, month, day, hour, minute and second,
        // so only seconds are hidden.
        galleryController.setType(new boolean[]{true, true, true, true, true, false});
        // The picker attaches to this popup's own content view instead of the activity's decor
        // view, so it is drawn inside this window.
        galleryController.setDecorView(contentView);
        galleryController.setBgColor(context.getResources().getColor(2131099683));
        galleryController.setTitleBgColor(context.getResources().getColor(2131099683));
        galleryController.setOutSideCancelable(false);
        galleryController.setLineSpacingMultiplier(2.0f);

        overlay = galleryController.build();
        overlay.setOnDismissListener(this);
    }

    public void showAtBottom()
    {
        overlay.show(contentView, false);

        // The context must be an Activity, or this cast fails. Its decor view only anchors the
        // bottom-gravity placement.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
