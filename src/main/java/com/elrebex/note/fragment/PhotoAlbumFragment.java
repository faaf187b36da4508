/*
 * Photo album panel that shows photos in a three-column grid and hands the chosen one to
 * PhotoCropActivity. The host activity is kept as albumHost only if it implements
 * ActivityCallback; until then photo and cancel clicks are ignored. When the host is also a
 * MainHost, it is told a photo was chosen, it hides the album, and the PhotoModel taken from the
 * fragment bundle is forwarded; otherwise the crop request is tagged as coming from "UserIcon".
 */
package com.elrebex.note.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.PhotoCropActivity;
import com.elrebex.note.adapter.PhotoAlbumAdapter;
import com.elrebex.note.o.ActivityCallback;
import com.elrebex.note.o.MainHost;

public class PhotoAlbumFragment extends BaseDiaryFragment {
    private RecyclerView rvPictureSheet;
    private PhotoAlbumAdapter mPhotoAlbumAdapter;

    private ActivityCallback albumHost;

    private ImageView ivCancel;
    private PhotoModel photoModel;

    @Override
    public int getLayoutId() {
        return 2131427558;
    }

    /**
     * Leaves photoModel unchanged when there is no bundle; it runs at the end of initViews and
     * again on every bundle update, so the model forwarded on selection is the one from the latest
     * bundle.
     */
    private void loadPhotoModel() {
        Bundle bundle = getBundle();
        if (bundle != null)  {
            photoModel = (PhotoModel) bundle.getSerializable("EXTRA_PHOTO_MODEL");
        }
    }
    @Override
    public void initViews() {
        rvPictureSheet = findView(R.id.rv_picture_sheet);

        rvPictureSheet.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        mPhotoAlbumAdapter = new PhotoAlbumAdapter(getContext());
        rvPictureSheet.setAdapter(mPhotoAlbumAdapter);

        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText(2131624276);

        rvPictureSheet.addItemDecoration(new RecyclerView.ItemDecoration(){
            /**
             * 本方法主要定义了item之间的距离
             * 当然你也可以直接使用LayoutParams直接设置
             * @param outRect  理解为每个item的边距，left指与左边item的距离，right指与右边item的距离，top、bottom同理
             * @param view   目前没用到
             * @param parent 父控件，就是recycleview
             * @param state  目前也没用到
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 4 dp on every side, so neighbouring photos are 8 dp apart and the
                // grid edge gets 4 dp.
                int space = DensityUtil.dp2px(4);
                outRect.set(space, space, space, space);
            }
        });

        // Each photo cell is 116 dp tall.
        mPhotoAlbumAdapter.setItemSize(-1, DensityUtil.dp2px(116));
        mPhotoAlbumAdapter.setOnPhotoSelectListener(new PhotoAlbumAdapter.OnPhotoSelectListener() {
            @Override
            public void onPhotoSelected(String photoPath) {
                if (albumHost == null) {
                    return;
                }

                // The bundle always carries the selected path under EXTRA_PHOTO_PATH; the extras
                // added below depend on the kind of host.
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PHOTO_PATH", photoPath);
                if (albumHost instanceof MainHost) {
                    MainHost mainHost = (MainHost) albumHost;
                    mainHost.onPhotoChosen();
                    mainHost.hidePhotoAlbum();
                    bundle.putSerializable("EXTRA_PHOTO_MODEL", photoModel);
                } else {
                    bundle.putString("EXTRA_PHOTO_FROM", "UserIcon");
                }

                albumHost.closePanel();
                albumHost.launchActivityForResult(PhotoCropActivity.class, bundle, 1001);
            }
        });

        ivCancel = findView(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumHost == null) {
                    return;
                }

                // Cancel hides the album only for a MainHost, but it always closes the panel.
                if (albumHost instanceof MainHost) {
                    MainHost mainHost = (MainHost)albumHost;
                    mainHost.hidePhotoAlbum();
                }

                albumHost.closePanel();
            }
        });

        loadPhotoModel();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onBundleUpdated() {
        // Refreshes the grid and re-reads the model, so a reused fragment reflects its new bundle.
        mPhotoAlbumAdapter.notifyDataSetChanged();
        loadPhotoModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an ActivityCallback host, albumHost stays null and both click listeners return
        // early.
        if (getActivity() == null || !(getActivity() instanceof ActivityCallback)) {
            return;
        }

        albumHost = (ActivityCallback)getActivity();
    }
}
