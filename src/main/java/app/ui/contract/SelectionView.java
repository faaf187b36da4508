/*
 * Paged list that reports a chosen row as a non-null tag, a non-null list of Long values and an
 * int mode.
 */
package app.ui.contract;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 回调页面.选中了列表中的一行.
 */
public interface SelectionView extends PageView {
    void onSelected(@NotNull String tag, @NotNull List<Long> parameter, int mode);
}
