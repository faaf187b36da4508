/*
 * Adds a trigger button to the top right of an element and forwards each tap to the listener set
 * with setListener, which can be replaced at any time; with no listener a tap does nothing.
 */
package app.diy.element;

import android.content.Context;
import android.view.Gravity;

import com.elrebex.note.R;

/**
 * Element with a trigger button that notifies an {@link ActionListener}.
 */
public abstract class ActionStickerView extends BaseElementView {
    /**
     * Id of the trigger button, which isActive uses to check whether that button is visible; it is
     * -1 only until the constructor assigns it.
     */
    public int taskId = -1;
    public ActionListener listener3;

    public ActionStickerView(Context context, int viewType) {
        super(context, viewType);
        taskId = getView().addConfigButton(R.drawable.ly_diy_button_trigger, Gravity.RIGHT | Gravity.TOP, new Runnable() {
            @Override
            public void run() {
                if (listener3 != null) {
                    listener3.onTriggered();
                }
            }
        });
    }

    public boolean isActive() {
        return isButtonVisible(taskId);
    }

    public void setListener(ActionListener listener) {
        listener3 = listener;
    }

}
