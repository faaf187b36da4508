/*
 * Declares a dialog whose close and comment handlers are bound by annotation to the img_close and
 * btn_to_comment views.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;

import butterknife.OnClick;

import com.elrebex.note.R;

public class UnlockVipMaterialDialog extends Dialog {

    @OnClick(R.id.img_close)
    public void clickClose() {
        throw null;
    }

    @OnClick(R.id.btn_to_comment)
    public void clickComment() {
        throw null;
    }

    protected UnlockVipMaterialDialog() {
        super(null);
    }
}
