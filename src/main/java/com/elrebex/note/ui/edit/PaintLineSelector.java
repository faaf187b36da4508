/*
 * Picker between a straight line and a curve. Each image reports its choice to a LineStyleListener
 * as a boolean, true for the curve, while setCurveSelected sets which image looks selected.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

public class PaintLineSelector {

    public Context context;
    public View rootView;

    @BindView(R.id.iv_line)
    public ImageView mIvLine;
    @BindView(R.id.iv_curve)
    public ImageView mIvCurve;

    public LineStyleListener listener;

    public PaintLineSelector(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_selector_line, null);
        // Binding fills mIvLine and mIvCurve and wires the two clicks through
        // PaintLineSelector_ViewBinding.
        ButterKnife.bind(this, rootView);
    }

    public View getView(){
        return rootView;
    }

    @OnClick(R.id.iv_curve)
    public void clickCurve(){
        // The listener is used without a null check, so setListener must come before any tap; a
        // tap does not change the selected look by itself.
        listener.onStyleChanged(true);
    }

    @OnClick(R.id.iv_line)
    public void clickLine(){
        listener.onStyleChanged(false);
    }

    public void setCurveSelected(boolean selected){
        mIvLine.setSelected(!selected);
        mIvCurve.setSelected(selected);
    }

    public void setListener(LineStyleListener listener) {
        this.listener = listener;
    }

    public interface LineStyleListener{
        void onStyleChanged(boolean curve);
    }
}
