/*
 * Base for pages keyed by getMaterialKey(). After the inherited handling, a range callback loads
 * JSON materials for that key. A material event for the same key with a position other than -1
 * refreshes the materials. reload() only re-applies the recycler's decoration style for the key
 * and fetches no data.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.common.RecyclerDecorations;
import app.ui.base.MaterialPagerBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class TypedMaterialPager extends MaterialPagerBase
{
    public TypedMaterialPager(@NotNull Context context) {
        super(context);
        // Throws when context is null; this check runs only after the super constructor has
        // already received it.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void reload() {
        MaterialRecyclerView recyclerView = getRootView().findViewById(R.id.rv_materials);
        RecyclerDecorations.applyStyle(recyclerView, getMaterialKey());
    }

    @NotNull
    public abstract String getMaterialKey();

    @Override
    public void onItemRangeChanged(int recyclerViewCurrentPage, int pageDirection) {
        super.onItemRangeChanged(recyclerViewCurrentPage, pageDirection);
        // An empty key loads nothing, though the super call above has already run.
        if (TextUtils.isEmpty(getMaterialKey())) {
            return;
        }
        getDataManager().loadJsonByType(getMaterialKey());
    }

    @Override
    public void onMaterialEvent(@NotNull String type, @NotNull List<Long> idList, int pos) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(idList, "idList");
        super.onMaterialEvent(type, idList, pos);
        if (pos == -1) {
            return;
        }
        if (TextUtils.equals(type, getMaterialKey())) {
            refreshMaterials();
        }
    }
}
