/*
 * Base lock element that adds a config button to its view when constructed and forwards each click
 * on that button to the ActionListener set through setActionListener; a click while no listener is
 * set does nothing.
 */
package lock.diy.element.text;

import com.elrebex.note.R;

import android.content.Context;

import app.diy.element.ActionListener;

/**
 * 功 能: 包含解锁按钮的view
 */
public abstract class ActionButtonLayout extends LockElement {
    public int buttonId = -1;

    public ActionListener actionListener;

    public ActionButtonLayout(Context context, int elementType, int layoutType) {
        super(context, elementType, layoutType);

        buttonId = getView().addConfigButton(R.drawable.text_edit_icon, 53, new Runnable() {
            @Override
            public void run() {
                // 解锁按钮点击，通知上层界面
                if (actionListener != null) {
                    actionListener.onTriggered();
                }
            }
        });
    }

    // 刷新解锁按钮
    public void refreshButton() {
        // Hides the button added in the constructor, found by the id kept in buttonId.
        hideButton(buttonId);
    }

    public void setActionListener(ActionListener clickListener) {
        actionListener = clickListener;
    }
}
