/*
 * Rating prompt built on an AlertDialog with cancelling turned off. It offers three exits: close
 * dismisses, rate opens the app's store page through a market URI and clears PREF_NEED_RATE, and
 * report opens FeedbackActivity. The header image loads with its top corners rounded, and
 * showDialog fixes the window size.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.activity.FeedbackActivity;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.ScreenUtils;
import app.prefs.Preferences;

/**
 * 评价提示Dialog
 */
public class RateDialog
{
    public Context mContext;
    public AlertDialog mDialog;
    @BindView(R.id.iv_rate_report_header)
    public ImageView mIvHeader;

    public RateDialog(@NonNull Context context)
    {
        initDialog(context);
    }

    public final void initDialog(Context context)
    {
        mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 2131821092);

        View view = LayoutInflater.from(mContext).inflate(2131493044, null);

        builder.setCancelable(false).setView(view);

        mDialog = builder.create();

        // Bound after the view is inflated and before the image load, since mIvHeader is the load
        // target.
        ButterKnife.bind(this, view);

        int radius = ScreenUtils.dpToPx(8);
        ImageLoader.with(context)
                .load(2131232322)
                .transform(new GranularRoundedCorners(radius, radius, 0, 0))
                .into(mIvHeader);
    }

    public void showDialog()
    {
        mDialog.show();
        // The size is applied after show(); if getWindow returns null the dialog keeps its default
        // size.
        Window window = mDialog.getWindow();
        if (null != window)
        {
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = ScreenUtils.dpToPx(239);
            p.height = ScreenUtils.dpToPx(279);
            window.setAttributes(p);
        }
    }

    @OnClick
    public void close()
    {
        mDialog.dismiss();
    }

    @OnClick
    public void rate()
    {
        // Launching can throw when nothing handles the market URI; the exception is only logged,
        // and the preference is cleared and the dialog closed either way.
        try
        {
            String str = "market://details?id=" + mContext.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            mContext.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Preferences.putBoolean("PREF_NEED_RATE", false);
        //马上评价,进入google play,直接设置，不再提示
        mDialog.cancel();
    }

    @OnClick
    public void report()
    {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
        mDialog.cancel();
    }
}
