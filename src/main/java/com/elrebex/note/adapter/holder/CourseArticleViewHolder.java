/*
 * Shows a course article as an image with rounded corners and a title. Its two views are found by
 * id in the constructor rather than through annotations, so the layout must contain iv_article_img
 * and tv_article_title or setupView will hit a null view.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.holder.BaseModelViewHolder;
import app.util.ScreenUtils;

import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

//课程文章
public class CourseArticleViewHolder extends BaseModelViewHolder<CourseArticleModel> {
    private static int resId = 2131493162;

    private ImageView mIvArticleImg;
    private TextView mTvArticleTitle;

    public CourseArticleViewHolder(View itemView) {
        super(itemView);

        mIvArticleImg = itemView.findViewById(R.id.iv_article_img);
        mTvArticleTitle = itemView.findViewById(R.id.tv_article_title);
    }

    @Override
    public void setupView(CourseArticleModel model, int position) {
        super.setupView(model, position);
        // A null model skips loading, leaving the image and title from the previous bind.
        if (model == null) {
            return;
        }

        // A new listener object is created at each bind and serves as both the error and the
        // placeholder image.
        ImageLoadListener imageLoadListener = new ImageLoadListener(getContext());
        // Cross-fades in and rounds corners by 8dp converted to pixels, so the radius looks the
        // same across screen densities.
        ImageLoader.with(getContext())
                .load(model.getArticleImg())
                .error(imageLoadListener)
                .placeholder(imageLoadListener)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RoundedCorners(ScreenUtils.dpToPx(8f)))
                .into(mIvArticleImg);
        mTvArticleTitle.setText(model.getArticleTitle());
    }
}
