/*
 * Gson type token for a BaseResponse wrapping a list of wallpaper material models.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class WallpaperTypeToken extends TypeToken<BaseResponse<List<? extends WallpaperMaterialModel>>> {
}
