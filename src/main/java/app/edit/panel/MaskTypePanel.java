/*
 * Builds the unlock-mode picker panel: six buttons, each tied to one password element type code,
 * are marked selected when the stage's current password element has that code. Each tap re-reads
 * the current element and, if its type differs, adds a new element of the chosen kind to the
 * stage. The free-lock button also refreshes the stage and shows a toast on every tap.
 */
package app.edit.panel;

import android.view.LayoutInflater;
import android.view.View;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.diy.element.BaseElementView;
import lock.diy.element.text.DragLockElementView;
import lock.diy.element.text.FreeLockElementView;
import lock.diy.element.text.PasswordLockElement;
import lock.diy.element.text.PatternLockLayout;
import lock.diy.element.text.SlideTextElement;
import lock.diy.element.text.TextPasswordElementLayout;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import diy.theme.apply.ToastHelper;

/**
 * 选择模式
 */
public class MaskTypePanel extends BasePanel {

    public MaskTypePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void showPanel(BaseElementView element, boolean isCpl) {
        // The element and isCpl arguments are ignored, and a new view is inflated on each call, so
        // the selected marks always match the stage at the moment the panel opens.
        View view = createView();
        registry.showPanelView(view, getPanelHeight(), 3);
    }

    @Override
    public void onRelease() {
        // Releasing the panel only hides it through the registry; no listener or view is kept
        // here.
        registry.hidePanel();
    }

    public int getPanelHeight() {
        return ScreenUtils.dp(100);
    }

    public View createView() {
        // The layout is inflated without a parent, so the layout params on its root are not
        // applied; the registry receives the height separately from getPanelHeight.
        View view = LayoutInflater.from(registry.getActivity()).inflate(R.layout.layout_mask_select, null);
        BaseElementView passwordView = registry.getStage().findPasswordElement();
        // With no password element the type falls back to 1, which matches none of the codes below
        // (4, 32, 37, 36, 35, 38), so no button starts selected.
        int type = passwordView == null ? 1 : passwordView.getType();
        View button = view.findViewById(R.id.btn_slip);
        // Selection is set only here; a tap does not update it, so the marks stay as they were
        // until the panel is rebuilt.
        button.setSelected(type == 4);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again on tap rather than reusing the outer value, because the
                // stage may have changed since the view was built.
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                // Tapping the mode already in use adds nothing, e.g. type 4 with a slide element
                // present leaves the stage unchanged.
                if (type != 4) {
                    SlideTextElement slideTextElement = new SlideTextElement(registry.getActivity());
                    registry.getStage().addElement(slideTextElement);
                }
            }
        });
        button = view.findViewById(R.id.btn_shape);
        button.setSelected(type == 32);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                if (type != 32) {
                    // The activity is cast to LockDiyActivity to get the content type, so this tap
                    // throws ClassCastException if the registry holds another activity type.
                    PatternLockLayout elementView = new PatternLockLayout(registry.getActivity(), ((LockDiyActivity) registry.getActivity()).getContentType());
                    registry.getStage().addElement(elementView);
                }
            }
        });
        button = view.findViewById(R.id.btn_photo);
        button.setSelected(type == 37);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                if (type != 37) {
                    PasswordLockElement elementView = new PasswordLockElement(registry.getActivity(), ((LockDiyActivity) registry.getActivity()).getContentType());
                    registry.getStage().addElement(elementView);
                }
            }
        });
        button = view.findViewById(R.id.btn_svg);
        button.setSelected(type == 36);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                if (type != 36) {
                    TextPasswordElementLayout elementView = new TextPasswordElementLayout(registry.getActivity(), ((LockDiyActivity) registry.getActivity()).getContentType());
                    registry.getStage().addElement(elementView);
                }
            }
        });
        button = view.findViewById(R.id.btn_free_lock);
        button.setSelected(type == 35);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                if (type != 35) {
                    FreeLockElementView elementView = new FreeLockElementView(registry.getActivity());
                    registry.getStage().addElement(elementView);
                }
                // These two calls sit outside the type check, so they also run when type 35 is
                // already active.
                registry.refreshStage();
                ToastHelper.getInstance().showResource(registry.getActivity(), R.string.toast_use_free_lock, 0);
            }
        });
        button = view.findViewById(R.id.btn_drag_unlock);
        button.setSelected(type == 38);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseElementView passwordView = registry.getStage().findPasswordElement();
                int type = passwordView == null ? 1 : passwordView.getType();
                if (type != 38) {
                    DragLockElementView elementView = new DragLockElementView(registry.getActivity());
                    registry.getStage().addElement(elementView);
                }
            }
        });
        // Listeners look up the stage through the registry on each tap, so the view holds no copy
        // of stage state.
        return view;
    }
}
