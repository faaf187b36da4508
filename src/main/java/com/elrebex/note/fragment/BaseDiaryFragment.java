/*
 * Base for diary panel fragments that talk to their host activity through three optional
 * interfaces. onCreate keeps the activity as a MainHost, ActivityCallback or EditorHost reference
 * for each interface it implements, and the public helpers forward to the matching reference,
 * doing nothing or returning null when the activity lacks that interface. close() is routed to
 * closePanel on the ActivityCallback.
 */
package com.elrebex.note.fragment;

import android.os.Bundle;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.note.eidtor.b.EditorElement;
import com.elrebex.note.fragment.common.BaseFragment;
import com.elrebex.note.j.NotebookStore;
import com.elrebex.note.o.ActivityCallback;
import com.elrebex.note.o.EditorHost;
import com.elrebex.note.o.MainHost;

public abstract class BaseDiaryFragment extends BaseFragment {
    private ActivityCallback launcher;
    private EditorHost editorHost;
    private MainHost mainHost;

    private ActivityCallback getLauncher() {
        return launcher;
    }

    private EditorHost getEditorHost() {
        return editorHost;
    }

    @Override
    public void close() {
        closeHost();
    }

    protected MainHost getMainHost() {
        return mainHost;
    }

    /**
     * Returns null when the activity is not an EditorHost or onCreate has not run yet, so callers
     * must handle a null element.
     */
    public EditorElement getEditorElement() {
        if (getEditorHost() != null)
            return getEditorHost().getEditorElement();
        else
            return null;
    }

    public void setEditorElement(EditorElement element) {
        if (getEditorHost() != null)
            getEditorHost().setEditorElement(element);
    }

    public void addEditorElement(EditorElement element) {
        if (getEditorHost() != null)
            getEditorHost().addEditorElement(element);
    }

    public void removeEditorElement(EditorElement element) {
        if (getEditorHost() != null)
            getEditorHost().removeEditorElement(element);
    }

    public NotebookStore getNotebookStore() {
        if (getEditorHost() != null)
            return getEditorHost().getNotebookStore();
        else
            return null;
    }

    public void closeHost() {
        if (getLauncher() != null)
            getLauncher().closePanel();
    }

    /**
     * Unlike the other helpers this one reads mainHost directly with no null check, so it needs an
     * activity that implements MainHost.
     */
    public void setPaintMaterial(PaintMaterialModel paintMaterialModel) {
        mainHost.setPaintMaterial(paintMaterialModel);
    }

    public void startLauncherForResult(int requestCode, Bundle bundle) {
        if (getLauncher() != null)
        getLauncher().startForResult(requestCode, bundle);
    }

    public void showProgress() {
        if (getMainHost() != null)
            getMainHost().showProgress(true);
    }

    public void hideProgress() {
        if (getMainHost() != null)
            getMainHost().hideProgress();
    }

    /**
     * The host references are filled only here, so the helpers do nothing until this runs; if
     * there is no activity yet, all three stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null)
            return;

        if (getActivity() instanceof MainHost)
            mainHost = (MainHost) getActivity();

        if (getActivity() instanceof ActivityCallback)
            launcher = (ActivityCallback) getActivity();

        if (getActivity() instanceof EditorHost)
            this.editorHost = (EditorHost) getActivity();
    }
}
