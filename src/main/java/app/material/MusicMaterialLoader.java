/*
 * Fills the inherited mItems list with a header and the device's audio files from MediaStore, and
 * fetches a single background music entry from ApiClient. Local music is reported through the
 * constructor's callback with onDataLoaded, and background music through onBgmLoaded, which needs
 * that callback to also implement MusicLoaderListener.
 */
package app.material;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.m_model.model.TitleModel;

import app.util.ScreenUtils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import java.io.File;

public class MusicMaterialLoader extends MaterialListPresenter {
    public MusicMaterialLoader(LoadCallback callback) {
        super(callback);
    }

    /**
     * Items are appended to whatever mItems already holds, header first; the callback fires even
     * when the query returns no cursor, leaving only the header.
     */
    public void loadLocalMusic(Context ctx) {
        TitleModel titleModel = new TitleModel("本地歌曲");
        titleModel.setBackgroundColor(Color.parseColor("#fafafa"));
        titleModel.setTitleColor(Color.parseColor("#999999"));
        titleModel.setTitleSize(13);
        titleModel.setHeight(ScreenUtils.dpToPx(54.0F));
        titleModel.setTopDivider(true);
        mItems.add(titleModel);
        //加载本地音乐
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                // Rows are read from last to first, reversing the TITLE_KEY order of the query,
                // and rows with an empty path or a file that no longer exists are skipped.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    LocalMusicModel musicModel = new LocalMusicModel();
                    musicModel.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (TextUtils.isEmpty(musicModel.path)) continue;
                    if (!new File(musicModel.path).exists()) continue;
                    musicModel.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    musicModel.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    musicModel.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    musicModel.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    musicModel.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    musicModel.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    musicModel.album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    mItems.add(musicModel);
                }
            }
            cursor.close();
        }

        mCallback.onDataLoaded(-1, true);
    }

    /**
     * isOnlineMusic is passed through unchanged as the listener's isUse flag. The cast throws
     * ClassCastException if the constructor's callback is not a MusicLoaderListener.
     */
    public void loadBgm(long musicId, final boolean isOnlineMusic) {
        addSubscription(ApiClient.getInstance().getBgm(musicId)
                .subscribe(new ApiSubscriber<BaseResponse<BgmModel>>() {
            @Override
            public void onNext(BaseResponse<BgmModel> bgmModelBaseResponse) {
                IModel model = bgmModelBaseResponse.getData();
                // A null payload is replaced by a LocalMusicModel flagged isEmpty, so the listener
                // never receives null.
                if (null == model) {
                    LocalMusicModel musicModel = new LocalMusicModel();
                    musicModel.isEmpty = true;
                    model = musicModel;
                }
                ((MusicLoaderListener) mCallback).onBgmLoaded(model, isOnlineMusic);
            }
        }));
    }

    public interface MusicLoaderListener extends MaterialListPresenter.LoadCallback {
        void onBgmLoaded(IModel music, boolean isUse);
    }
}
