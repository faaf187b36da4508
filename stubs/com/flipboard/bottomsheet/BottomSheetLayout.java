// Stand-in for flipboard bottomsheet (com.flipboard.bottomsheet): shows a sheet view (peeked or expanded) and dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {
    public enum State {
        HIDDEN,
        PREPARING,
        PEEKED,
        EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> stateListeners = new ArrayList<>();
    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private ViewTransformer defaultViewTransformer;
    private float peekSheetTranslation = -1;
    private View sheetView;
    private State state = State.HIDDEN;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultViewTransformer(ViewTransformer transformer) {
        defaultViewTransformer = transformer;
    }

    public void setPeekSheetTranslation(float translation) {
        peekSheetTranslation = translation;
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public State getState() {
        return state;
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public void showWithSheetView(View view) {
        if (state != State.HIDDEN) {
            return;
        }
        setState(State.PREPARING);
        sheetView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
        }
        if (view.getParent() != this) {
            addView(view, params);
        }
        if (peekSheetTranslation >= 0) {
            translateTo(peekSheetTranslation);
            setState(State.PEEKED);
        } else {
            translateTo(maxTranslation());
            setState(State.EXPANDED);
        }
    }

    public void expandSheet() {
        if (sheetView == null || state == State.HIDDEN) {
            return;
        }
        translateTo(maxTranslation());
        setState(State.EXPANDED);
    }

    public void dismissSheet() {
        if (sheetView == null || state == State.HIDDEN) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    private float maxTranslation() {
        return sheetView.getHeight() > 0 ? sheetView.getHeight() : getHeight();
    }

    private void translateTo(float translation) {
        float height = sheetView.getHeight();
        sheetView.setTranslationY(height > translation ? height - translation : 0);
        if (defaultViewTransformer != null) {
            float max = maxTranslation();
            float peek = peekSheetTranslation >= 0 ? peekSheetTranslation : max;
            defaultViewTransformer.transformView(translation, max, peek, this, sheetView);
        }
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnSheetStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onSheetStateChanged(newState);
        }
    }
}
