/*
 * Downloads typeface files into a cache directory named by StoragePaths and loads them back as
 * Android Typeface objects, keyed by a long typeface id. download() turns away repeat or
 * impossible requests, keeps the pending call in a map keyed by that id, and reports progress,
 * success and failure to registered listeners while updating the model's status; success also
 * sends a local broadcast. loadTypeface() maps ids 0 and -1 to built-in fonts and otherwise reads
 * the file at the same path download() writes to, falling back to a bundled asset font.
 */
package app.diary;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.DiaryApplication;
import com.umeng.analytics.MobclickAgent;

import app.net.api.ApiClient;
import app.net.api.DownloadCallback;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TypefaceStore extends MediaCache
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static TypefaceStore sInstance = new TypefaceStore();

    public List<TypefaceListener> mListeners = new ArrayList<>();

    /**
     * Holds one call per typeface id while its download runs; an entry blocks further download
     * requests for that id until success or failure removes it.
     */
    public LongSparseArray<Call<ResponseBody>> mDownloadCalls = new LongSparseArray<>();

    public Typeface defaultTypeface;

    public static TypefaceStore getInstance()
    {
        return sInstance;
    }

    @Override
    public String getCacheDirectory()
    {
        return StoragePaths.getTypefaceDir();
    }

    public void download(final TypefaceMaterialModel typefaceMaterialModel)
    {
        if(typefaceMaterialModel == null)
        {
            return;
        }

        // Both this status check and the call map stop duplicate downloads. Status only becomes
        // DOWNLOADING on the first progress callback, so the map covers the gap before that.
        if(typefaceMaterialModel.getStatus() == TypefaceMaterialModel.Status.DOWNLOADING)
        {
            return;
        }

        if(TextUtils.isEmpty(typefaceMaterialModel.getDownloadUrl()))
        {
            return;
        }

        if(mDownloadCalls.get(typefaceMaterialModel.getTypefaceId()) != null)
        {
            return;
        }

        Call<ResponseBody> call = ApiClient.getInstance().downloadFile(typefaceMaterialModel.getDownloadUrl(), new DownloadCallback(getFilePath(typefaceMaterialModel))
        {
            @Override
            public void onProgress(float progress, long total, boolean done)
            {
                // Set on every progress tick; this is where the model first becomes DOWNLOADING.
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);

                // 回调给监听者
                for(TypefaceListener listener : mListeners)
                {
                    listener.onProgress(typefaceMaterialModel, progress, total, done);
                }
            }

            @Override
            public void onSuccess()
            {
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);

                // 回调给监听者
                for(TypefaceListener listener : mListeners)
                {
                    listener.onDownloaded(typefaceMaterialModel);
                }

                //发送本地广播通知字体下载完毕
                Intent intent = new Intent("ACTION_TYPEFACE_DOWNLOAD");
                // Receivers registered with LocalBroadcastManager for ACTION_TYPEFACE_DOWNLOAD get
                // the downloaded model in EXTRA_MATERIAL_MODEL.
                intent.putExtra("material_type", "typeface");
                intent.putExtra("EXTRA_MATERIAL_MODEL", typefaceMaterialModel);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                mDownloadCalls.remove(typefaceMaterialModel.getTypefaceId());
            }

            @Override
            public void onFailure(String msg)
            {
                super.onFailure(msg);
                // Resetting to NO_DOWNLOAD, together with removing the map entry below, lets a
                // later download() call try again.
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
                ToastUtils2.show("下载失败");

                // 回调给监听者
                for(TypefaceListener listener : mListeners)
                {
                    listener.onFailed(typefaceMaterialModel);
                }

                mDownloadCalls.remove(typefaceMaterialModel.getTypefaceId());
            }
        });

        // 记录进行中的下载
        mDownloadCalls.put(typefaceMaterialModel.getTypefaceId(), call);
    }

    /**
     * Reads the bundled asset font on first use and reuses the same object afterwards.
     */
    public final Typeface getDefaultTypeface()
    {

        if(this.defaultTypeface == null) {
            this.defaultTypeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "font/NotoSansSC-Regular-modify.otf");
        }

        return this.defaultTypeface;
    }

    /**
     * 获取字体文件的路径
     */
    public final String getFilePath(TypefaceMaterialModel typefaceMaterialModel)
    {
        if(typefaceMaterialModel == null)
        {
            return null;
        }

        // The id is appended straight to the directory string with no separator, so the directory
        // must end with one; for a directory "/fonts/" and id 42 the path is "/fonts/42".
        // loadTypeface and exists2 build the same path, which is how they find downloaded files.
        return TypefaceStore.getInstance().getCacheDirectory() + typefaceMaterialModel.getTypefaceId();
    }

    /**
     * Id 0 means the system default typeface and -1 the bundled font; neither touches the cache
     * directory.
     */
    public Typeface loadTypeface(long typefaceId)
    {
        if(typefaceId == 0)
        {
            return Typeface.DEFAULT;
        }

        if(typefaceId == -1)
        {
            return this.getDefaultTypeface();
        }

        // A missing file falls back to the bundled font rather than failing.
        File file = new File(getCacheDirectory() + typefaceId);
        if(file.exists()) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromFile(file);
                if(typeface == null){
                    ToastUtils2.show("读取字体失败:创建字体失败");
                    return this.getDefaultTypeface();
                }
            } catch (Exception e) {
                // When reading throws, the error is reported to analytics and typeface stays null,
                // so in that case this method returns null and callers must handle it.
                ToastUtils2.show("读取字体失败");
                MobclickAgent.reportError(DiaryApplication.getInstance(), e);
            }
            return typeface;
        } else {
            return this.getDefaultTypeface();
        }
    }

    /**
     * Treats 0 and -1 as present because they map to built-in fonts that need no file; any other
     * id checks the file at the download path.
     */
    public boolean exists2(long id){
        if(id == 0 || id == -1)
            return true;
        File file = new File(getCacheDirectory() + id);
        return file.exists();
    }

    /**
     * Duplicate registrations are ignored, so a listener gets one callback per event.
     */
    public void addListener(TypefaceListener listener)
    {
        if(!mListeners.contains(listener))
        {
            mListeners.add(listener);
        }
    }

    public void removeListener(TypefaceListener listener)
    {
        if(mListeners.contains(listener))
        {
            mListeners.remove(listener);
        }
    }

    public interface TypefaceListener
    {
        void onProgress(TypefaceMaterialModel typefaceMaterialModel, float progress, long total, boolean done);

        void onDownloaded(TypefaceMaterialModel typefaceMaterialModel);

        void onFailed(TypefaceMaterialModel typefaceMaterialModel);
    }
}
