/*
 * Wraps a FreeSlideView that fills the element and reports completion through listener2, with an
 * empty string, when a slide finishes. The editor mode switch sets visibility and forwards a state
 * value, and model load and export carry only the common view fields and element id. Input reset
 * and detach need no work here.
 */
package lock.diy.element.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.FreeSlideView;
import com.elrebex.note.lock.diy.model.FreeLockElementModel;
import com.elrebex.note.lock.diy.model.Model;
import diy.theme.apply.ElementLoader;
import diy.theme.apply.ToastHelper;

import java.util.Set;

public class FreeLockElementView extends LockElement {

    public FreeSlideView freeSlideView;

    public FreeLockElementView(Context context) {
        super(context, 35);
        freeSlideView = new FreeSlideView(context);
        freeSlideView.setSlideListener(new FreeSlideView.SlideListener() {
            @Override
            public void onSlideComplete() {
                if (listener2 != null) {
                    listener2.onPasswordComplete("");
                }
            }
        });
        // Matches the parent's size in both directions, so the slide area covers the whole
        // element.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        freeSlideView.setLayoutParams(lp);
        addContent(freeSlideView);
    }

    @Override
    public void onModeChanged(int state) {
        switch (state) {
            case 0:
                getView().setVisibility(View.INVISIBLE);
                break;
            case 1: {
                getView().setVisibility(View.VISIBLE);
                setState3(2);
            } break;
            case 2: {
                getView().setVisibility(View.VISIBLE);
                setState3(0);
            } break;
            default:
        }
    }

    @Override
    public void loadModel(Model model, BitmapLoader bitmapLoader, StageView stageView) {
        FreeLockElementModel freeLockElementModel = (FreeLockElementModel) model;
        ElementBinder.modelToView(getView(), freeLockElementModel, stageView.getWidth(), stageView.getHeight());
        loadModelFields(model);
    }

    @Override
    public void exportModel(BitmapRegistry bitmapRegistry, Set<Long> set, int i, boolean b, ElementLoader.ResultCallback resultCallback) {
        FreeLockElementModel freeLockElementModel = new FreeLockElementModel();
        ElementBinder.viewToModel(getView(), freeLockElementModel, getListener().getWidth(), getListener().getHeight());
        saveElementId(freeLockElementModel);
        resultCallback.onResult(freeLockElementModel);
    }

    @Override
    public void showSetTip() {
        ToastHelper.getInstance().showResource(getContext2(), R.string.common_slide_tips, Toast.LENGTH_SHORT);
    }

    @Override
    public void resetInput() {}

    @Override
    public void onDetached() {}
}
