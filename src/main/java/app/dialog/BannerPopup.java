package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.dialog.base.BasePopupWindow;

import d.d.a.b.a_2;
import d.d.a.d.c_2;
import d.d.a.d.e_2;
import d.d.a.f.b_2;

public class BannerPopup extends BasePopupWindow implements c_2
{
    public Context context;

    public b_2 overlay;
    public e_2 dataSource;
    public ViewGroup contentView;

    public BannerPopup(@NonNull Context context, @NonNull e_2 dataSource)
    {
        super(context);

        this.context = context;
        this.dataSource = dataSource;

        setupWindow();
        initContent();
    }

    @Override
    public void c(Object o)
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

        a_2 galleryController = new a_2(context, dataSource);
        galleryController.g(new boolean[]{true, true, true, true, true, false});
        galleryController.c(contentView);
        galleryController.b(context.getResources().getColor(2131099683));
        galleryController.f(context.getResources().getColor(2131099683));
        galleryController.e(false);
        galleryController.d(2.0f);

        overlay = galleryController.a();
        overlay.s(this);
    }

    public void showAtBottom()
    {
        overlay.v(contentView, false);

        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
