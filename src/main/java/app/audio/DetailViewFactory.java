/*
 * Maps a material model's type code to the detail view that displays it, passing the context, the
 * model and the paid flag to each view. Only the template view also receives the bundle.
 */
package app.audio;

import android.content.Context;
import android.os.Bundle;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.note.ui.materialdetail.BaseDetailView;
import com.elrebex.note.ui.materialdetail.PaintDetailView;
import com.elrebex.note.ui.materialdetail.TemplateDetailView;
import com.elrebex.note.ui.materialdetail.TypefaceDetailView;
import com.elrebex.note.ui.materialdetail.WallpaperDetailView;

import app.sticky.detail.StickyDetailView;

/**
 * Creates the detail view for a material model type
 */
public class DetailViewFactory {
    public BaseDetailView createDetailView(Context context, BaseMaterialModel baseModel, Bundle bundle, boolean isPay) {
        switch (baseModel.getModelType()) {
            case 6:
            case 57:
                return new TypefaceDetailView(context, baseModel, isPay);

            case 4:
                return new WallpaperDetailView(context, baseModel, isPay);

            case 3:
                return new StickyDetailView(context, baseModel, isPay);

            case 12:
            case 20:
                return new TemplateDetailView(context, baseModel, bundle, isPay);

            case 19:
                return new PaintDetailView(context, baseModel, isPay);
            // Any type code not listed above yields null, so callers must handle a missing view.
            default:
                return null;
        }
    }
}
