/*
 * Central singleton for diary items: it copies like state between diary models, sends change
 * notifications to registered listeners, and opens the detail screen that suits a diary's type.
 * Callers register with addListener and unregister with removeListener, and notifyDiaryChanged
 * walks that shared list in insertion order. Type 3 diaries open the note detail screen with a URL
 * extra, and every other type opens the diary detail screen. Both routes receive the model as a
 * serializable extra.
 */
package app.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.NoteDetailActivity;

import app.common.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class DiaryManager {
    /**
     * getInstance fills this on its first call; because it is public, it can also be replaced
     * directly.
     */
    public static DiaryManager instance;

    public static DiaryManager getInstance() {
        if (instance == null) {
            instance = new DiaryManager();
        }

        return instance;
    }

    /**
     * Finds the first DiaryModel in models with the same diary id and copies isLike and likeNum
     * onto it. Returns true only if such an item was updated. A null or empty list, or a null
     * model, returns false, and non-diary items are skipped. For example, with list [A(id 5), B(id
     * 7)] and a model with id 7 and likeNum 12, B gets 12 and the call returns true.
     */
    public boolean syncLikeState(List<IModel> models, DiaryModel model) {
        if (models == null || models.size() == 0 || model == null) {
            return false;
        }

        for (IModel item : models) {
            if (item instanceof DiaryModel) {
                DiaryModel copyModel = (DiaryModel) item;
                if (copyModel.getDiaryId() == model.getDiaryId()) {
                    copyModel.setIsLike(model.getIsLike());
                    copyModel.setLikeNum(model.getLikeNum());
                    return true;
                }
            }
        }

        return false;
    }

    public void notifyDiaryChanged(DiaryModel model) {
        for (DiaryListener item : listeners) {
            item.onDiaryChanged(model);
        }
    }

    /**
     * Shared listener list; addListener ignores duplicates, so each listener gets a given
     * notification once.
     */
    public List<DiaryListener> listeners = new ArrayList<>();

    public void addListener(DiaryListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * Same as the three-argument form, with a fresh bundle created inside.
     */
    public void openDetail(Context context, DiaryModel diaryModel) {
        openDetail(context, diaryModel, null);
    }

    public void openDetail(Context context, DiaryModel diaryModel, Bundle bundle) {
        Intent intent;
        // Type 3 goes to the note detail screen, which also gets a URL built from the model.
        if (diaryModel.getType() == 3) {
            intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("KEY_URL", UrlBuilder.getNoteDiaryUrl(diaryModel));
        } else {
            intent = new Intent(context, NewDiaryDetailActivity.class);
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        // The model goes into the caller's bundle and overwrites any entry under the same key; a
        // null bundle is replaced first.
        bundle.putSerializable("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * For-result variant. The model is put on the intent first and args are merged afterwards, so
     * an args entry under "EXTRA_DIARY_DETAIL_MODEL" replaces the model.
     */
    public void openDetailForResult(Activity context, DiaryModel diaryModel, Bundle args, int requestCode) {
        Intent intent;
        if (diaryModel.getType() == 3) {
            intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("KEY_URL", UrlBuilder.getNoteDiaryUrl(diaryModel));
            intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        } else {
            intent = new Intent(context, NewDiaryDetailActivity.class);
        }

        intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        if (args != null) {
            intent.putExtras(args);
        }
        context.startActivityForResult(intent, requestCode);
    }

    public void removeListener(DiaryListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface DiaryListener {
        void onDiaryChanged(DiaryModel diaryModel);
    }
}
