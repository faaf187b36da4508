/*
 * Holds the state every edit page shares: the arguments it was built with, the host activity (also
 * kept as the context), that activity's container layout and a visibility flag. Subclasses supply
 * the show, hide, create and destroy callbacks. attach must run before anything that reads
 * activity, context or container, including showHint.
 */
package app.diy.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrebex.note.R;

import diy.theme.apply.ToastHelper;

public abstract class BasePage {

    public boolean visible;
    public Activity activity;
    public Context context;
    public LinearLayout container;
    public Bundle arguments;

    public BasePage(Bundle arguments) {
        this.arguments = arguments;
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * The same activity fills both activity and context, and the container is looked up at once,
     * so the activity's content must already hold R.id.container.
     */
    public void attach(Activity mainActivity) {
        activity = mainActivity;
        context = mainActivity;
        initContainer();
    }

    public final void initContainer() {
        container = activity.findViewById(R.id.container);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Needs attach to have run, since context is null until then.
     */
    public void showHint() {
        ToastHelper.getInstance().showMessage(context, context.getString(R.string.apply_toast_tips), Toast.LENGTH_SHORT);
    }
}
