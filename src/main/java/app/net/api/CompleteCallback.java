package app.net.api;

import app.ResultCallback;

/**
 * 异步操作完成时回调结果 (即 ResultCallback, 如 DiaryOperatePresenter.copyDiary)
 */
public interface CompleteCallback<T> extends ResultCallback<T>
{
}
