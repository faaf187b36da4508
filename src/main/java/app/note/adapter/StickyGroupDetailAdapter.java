/*
 * Shows sticky materials with one fixed item layout, handing each model and its position to
 * StickyGroupDetailViewHolder.setupView.
 */
package app.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.StickyGroupDetailViewHolder;

import java.util.List;

public class StickyGroupDetailAdapter extends RecyclerView.Adapter<StickyGroupDetailViewHolder> {
    public List<StickyMaterialModel> stickyMaterials;
    public Context context;

    public StickyGroupDetailAdapter(Context context, List<StickyMaterialModel> stickyMaterials) {
        this.context = context;
        // The list is kept by reference, not copied, so changes to it show after a notify call; a
        // null list fails in getItemCount.
        this.stickyMaterials = stickyMaterials;
    }

    @Override
    public void onBindViewHolder(StickyGroupDetailViewHolder holder, int position) {
        StickyMaterialModel stickyMaterial = stickyMaterials.get(position);
        holder.setupView(stickyMaterial, position);
    }

    @Override
    public StickyGroupDetailViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflates with the adapter's stored context and takes layout params from the parent
        // without attaching to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sticky_group_detail, parent, false);
        return new StickyGroupDetailViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return stickyMaterials.size();
    }
}
