/*
 * Shows a grid of local images whose paths come from ElementLoader and reports the path of a
 * tapped image. loadImages starts a load with this adapter as the callback. onLoaded keeps the
 * paths from the category keyed "ALL", refreshes the list and then runs the stored callback.
 * onBindViewHolder applies the optional fixed size and corner radius, which setImageSize and
 * setCornerRadius change before rebinding every row.
 */
package app.note.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.ImageLoader;
import app.core.note.loader.ElementCategory;
import app.core.note.loader.ElementItem;
import app.core.note.loader.ElementLoader;
import app.core.note.widget.image.ImageLoadListener;

import com.elrebex.note.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> implements ElementLoader.Callback {

    public Context context;
    /**
     * Adapter positions index this list directly, both in binding and in click handling.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * A width or height of 0 keeps the size from the item layout.
     */
    public int imageWidth;
    public int imageHeight;
    public int cornerRadius = 0;
    /**
     * loadImages stores this, and every onLoaded call runs it.
     */
    public Runnable loadCallback;

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    public OnImageClickListener listener;

    public void setListener(OnImageClickListener listListener) {
        this.listener = listListener;
    }

    public interface OnImageClickListener {
        void onPathSelected(String path);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition returns -1 when the holder isn't laid out, and in that
                    // case nothing is sent.
                    if (listener == null || getLayoutPosition() == -1) {
                        return;
                    }
                    listener.onPathSelected(imagePaths.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public void onLoaded(List<ElementCategory> categories) {

        // Only the first category whose key equals "ALL" is used; TextUtils.equals also accepts a
        // null key. When the list is empty, or no such category has items, imagePaths keeps its
        // old content.
        if (categories != null && !categories.isEmpty()) {
            ElementCategory category = null;
            for (ElementCategory item : categories) {
                if (TextUtils.equals(item.getKey(), "ALL")) {
                    category = item;
                    break;
                }
            }

            if (category != null && category.getItems() != null) {
                imagePaths.clear();
                for (ElementItem item : category.getItems()) {
                    imagePaths.add(item.getPath());
                }
                notifyDataSetChanged();
            }
        }

        // Runs whether or not the paths changed, so the caller learns that loading ended.
        if (loadCallback != null) {
            loadCallback.run();
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (position == -1) {
            return;
        }

        // The size is applied only when both dimensions are set; a view without params gets new
        // LinearLayout params of that size.
        if (imageWidth != 0 && imageHeight != 0) {
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            } else {
                lp.width = imageWidth;
                lp.height = imageHeight;
            }
            holder.image.setLayoutParams(lp);
        }

        File file = new File(imagePaths.get(position));
        // A path with no file on disk issues no load.
        if (file.exists()) {

            Uri uri = Uri.fromFile(file);
            ImageLoadListener loadListener = new ImageLoadListener(context);

            Transformation transformation = null;
            // Center-crop comes first so the corners are rounded on the cropped image; a radius of
            // 0 or less means crop only.
            if (cornerRadius > 0) {
                transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius));
            } else {
                transformation = new CenterCrop();
            }

            ImageLoader.with(context)
                    .load(uri)
                    .placeholder(loadListener)
                    .error(loadListener)
                    .transform(transformation)
                    .into(holder.image);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // RecyclerView.
        View itemView = View.inflate(context, R.layout.item_image_recycler_view, null);
        return new ImageViewHolder(itemView);
    }

    public void loadImages(FragmentActivity activity, Runnable callback) {
        // A null activity returns before the callback is stored, so that callback never runs.
        if (activity == null) {
            return;
        }
        loadCallback = callback;
        ElementLoader.load(activity, null, this);
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        notifyDataSetChanged();
    }
}
