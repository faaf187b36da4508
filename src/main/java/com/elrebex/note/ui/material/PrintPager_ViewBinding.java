/*
 * Fills PrintPager's WebView field from the inflated root, throwing if wv_print is missing or not
 * a WebView; unbind clears nothing.
 */
package com.elrebex.note.ui.material;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PrintPager_ViewBinding implements Unbinder
{

    @UiThread
    public PrintPager_ViewBinding(PrintPager picPager, View view) {
        picPager.mWvPrint = Utils.findRequiredViewAsType(view, R.id.wv_print, "field 'mWvPrint'", WebView.class);
    }

    @Override
    public void unbind() {

    }
}
