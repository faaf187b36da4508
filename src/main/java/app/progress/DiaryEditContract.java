package app.progress;

import com.elrebex.note.progressmanager.body.ProgressInfo;

/**
 * 日记编辑页的发表契约: 发表时上传日记包的进度回调(由 UploadProgressRegistry 按上传地址分发)
 */
public interface DiaryEditContract {
    /**
     * 上传进度
     */
    void onProgress(ProgressInfo progressInfo);

    /**
     * 上传出错
     *
     * @param id 进度id
     */
    void onError(long id, Exception e);
}
