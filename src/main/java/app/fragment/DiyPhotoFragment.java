/*
 * Shows a three-column grid of local images and, when one is tapped, opens a photo editor for that
 * file. The grid, title, spacing and listeners are set up in initView, and the host activity is
 * captured in onCreate as the navigation callback. Taps and the close button do nothing unless
 * that activity implements ActivityNavView. At tap time the pending bundle decides the editor:
 * type 1 opens the shape editor with an SVG path, and any other type opens the adjust editor.
 * Closing first restores the paint menu when the host is an EditView, then finishes the page.
 */
package app.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.note.R;

import app.bitmap.cache.ElementLauncher;
import app.note.adapter.ImageListAdapter;
import app.ui.contract.ActivityNavView;
import app.ui.contract.EditView;
import app.util.ScreenUtils;

import java.io.File;

public class DiyPhotoFragment extends EditorFragment {
    public RecyclerView recyclerView;
    public ImageListAdapter adapter;
    /**
     * Set only in onCreate, and only when the host activity implements ActivityNavView; while it
     * is null, image taps and the close button are ignored.
     */
    public ActivityNavView callback3;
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
        // Three equal columns that scroll vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        adapter = new ImageListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        TextView titleTextView = findView(R.id.tv_title);
        titleTextView.setText(R.string.user_local_image);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The 4dp inset is added on every side of each cell, so two neighbouring cells end
                // up 8dp apart and the grid edges get 4dp.
                int spacing = ScreenUtils.dpToPx(4.0f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };

        recyclerView.addItemDecoration(itemDecoration);

        adapter.setImageSize(-1, ScreenUtils.dpToPx(116.0f));
        adapter.setListener(new ImageListAdapter.OnImageClickListener() {
            @Override
            public void onPathSelected(String path) {
                if (callback3 != null) {
                    // An empty path, a file that no longer exists or a missing pending bundle each
                    // end the tap silently, with no message to the user.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        return;
                    }
                    Bundle pendingBundle = getPendingBundle();
                    if (pendingBundle == null) {
                        return;
                    }
                    // getInt yields 0 when the key is absent, so only an explicit type of 1
                    // reaches the shape editor; a missing type goes to the adjust editor, and the
                    // SVG path may be null.
                    int diyType = pendingBundle.getInt("KEY_DIY_TYPE");
                    String diySvgPath = pendingBundle.getString("KEY_DIY_SVG_PATH");
                    Uri sourceUri = Uri.fromFile(file);
                    if (diyType == 1) {
                        ElementLauncher.openShapePhoto(getActivity(), sourceUri, diySvgPath);
                    } else {
                        // The adjust editor takes the file URI in string form, while the shape
                        // editor takes the Uri object itself.
                        ElementLauncher.openAdjustPhoto(getActivity(), sourceUri.toString());
                    }
                }
            }
        });

        adapter.loadImages(getActivity(), null);

        closeButton = findView(R.id.iv_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback3 != null) {
                    // 如果从editview中过来的，需要清理状态
                    if (callback3 instanceof EditView) {
                        ((EditView) callback3).showPaintMenu();
                    }
                    callback3.finishPage();
                }
            }
        });

        readPhotoArgs();
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public void handleArguments() {
        // The grid is redrawn before the newly delivered arguments are read.
        adapter.notifyDataSetChanged();
        readPhotoArgs();
    }

    public final void readPhotoArgs() {
        // 读取EXTRA_PHOTO_MODEL参数
        Bundle intent = getPendingBundle();

        if (intent == null){
            return;
        }

        PhotoModel photoModel = (PhotoModel) intent.getSerializable("EXTRA_PHOTO_MODEL");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof ActivityNavView)
            callback3 = (ActivityNavView) getActivity();
    }
}
