/*
 * Lets the user pick a local photo from a three-column grid and hands it to the crop screen. The
 * host activity, captured in onCreate when it implements ActivityNavView, drives all navigation. A
 * tap builds a bundle with the image path. When the host is an EditView, it clears the stage,
 * restores the paint menu and adds the photo model taken from the pending arguments; otherwise it
 * marks the source as the user icon. The picker page is then finished and PhotoCropActivity is
 * opened for result with request code 1001.
 */
package app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.PhotoCropActivity;

import app.note.adapter.ImageListAdapter;
import app.ui.contract.ActivityNavView;
import app.ui.contract.EditView;
import app.util.ScreenUtils;

/**
 * 选择用户相册照片
 */
public class PhotoPickFragment extends EditorFragment {
    /**
     * Filled by readPhotoArgs from EXTRA_PHOTO_MODEL and forwarded only on the EditView path; it
     * may be null when the arguments lack it.
     */
    public PhotoModel photoModel;
    public RecyclerView recyclerView;
    public ImageListAdapter adapter;
    /**
     * Null when the host does not implement ActivityNavView, in which case taps and the close
     * button do nothing.
     */
    public ActivityNavView callback2;
    public ImageView closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_picture_pick;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        adapter = new ImageListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        TextView titleTextView = findView(R.id.tv_title);
        titleTextView.setText(R.string.user_local_image);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int spacing = ScreenUtils.dpToPx(4.0f);
                // Each side of every cell gets 4dp, so neighbouring cells sit 8dp apart.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };

        recyclerView.addItemDecoration(itemDecoration);

        adapter.setImageSize(-1, ScreenUtils.dpToPx(116.0f));
        adapter.setListener(new ImageListAdapter.OnImageClickListener() {
            @Override
            public void onPathSelected(String path) {
                if (callback2 != null) {
                    Bundle bundle = new Bundle();
                    // The path is forwarded as given; it is not checked for emptiness or existence
                    // here.
                    bundle.putString("EXTRA_PHOTO_PATH", path);
                    // 图片来源区别
                    if (callback2 instanceof EditView) {

                        EditView editView = (EditView) callback2;
                        editView.clearStage();
                        editView.showPaintMenu();
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", photoModel);

                    } else {
                        bundle.putString("EXTRA_PHOTO_FROM", "UserIcon");
                    }

                    // The picker page is closed first, and the crop screen is then requested
                    // through the same host under request code 1001.
                    callback2.finishPage();
                    callback2.openPageForResult(PhotoCropActivity.class, bundle, 1001);
                }
            }
        });

        adapter.loadImages(getActivity(), null);

        closeButton = findView(R.id.iv_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback2 != null) {
                    // 如果从editview中过来的，需要清理状态
                    if (callback2 instanceof EditView) {
                        ((EditView) callback2).showPaintMenu();
                    }
                    callback2.finishPage();
                }
            }
        });

        // Reading the arguments at the end of setup makes the photo model available before the
        // first tap.
        readPhotoArgs();
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public void handleArguments() {
        adapter.notifyDataSetChanged();
        // 读取参数
        readPhotoArgs();
    }

    public final void readPhotoArgs() {

        // 读取EXTRA_PHOTO_MODEL参数
        Bundle intent = getPendingBundle();

        if (intent == null){
            return;
        }

        // Overwritten on every call, so a later bundle without the key resets the model to null.
        photoModel = (PhotoModel) intent.getSerializable("EXTRA_PHOTO_MODEL");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof ActivityNavView)
            callback2 = (ActivityNavView) getActivity();
    }
}
