/*
 * Export screen contract that supplies the Activity, a start trigger and the ModelListAdapter used
 * as export manager, plus MessageView hints.
 */
package app.ui.contract;

import android.app.Activity;

import app.note.adapter.ModelListAdapter;

public interface ExportView extends MessageView {
    /**
     * 获取activity
     */
    Activity getActivity();

    /**
     * 开始导出.
     */
    void startExport();

    /**
     * 获取导出管理类
     */
    ModelListAdapter getExportManager();
}
