/*
 * Supplies Glide's RequestManagerRetriever with request managers; each build call returns a plain
 * RequestManager for the given Glide instance, lifecycle, tree node and context.
 */
package d.g.a;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class a_2 implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }
}
