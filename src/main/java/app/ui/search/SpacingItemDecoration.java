/*
 * Spacing for a search result grid. The first adapter item gets no offsets. Later items get 6dp
 * vertical gaps and horizontal margins of 15dp on the outer side and 6dp on the inner side, with
 * the side chosen by column.
 */
package app.ui.search;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int adapterPos = holder.getAdapterPosition();
        if (adapterPos == 0) {
            return;
        }

        // Top spacing only starts at position 3, so positions 1 and 2 get just the bottom gap.
        if (adapterPos > 2) {
            outRect.top = ScreenUtils.dp(6.0f);
        }

        outRect.bottom = ScreenUtils.dp(6.0f);

        // Outside a staggered grid the adapter position stands in for the span index. Position 0
        // has already returned, so any item reaching this point without staggered params takes the
        // right-column branch: 6dp left and 15dp right.
        int spanIndex = adapterPos;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        //瀑布流布局，第1列的spanIndex 为0，第2列的span为1
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        //左边列，右边列间距不等
        if (spanIndex == 0) {
            outRect.left = ScreenUtils.dp(15.0f);
            outRect.right = ScreenUtils.dp(6.0f);
        } else {
            outRect.left = ScreenUtils.dp(6.0f);
            outRect.right = ScreenUtils.dp(15.0f);
        }
    }
}
