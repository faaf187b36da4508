/*
 * Gson type token for a BaseResponse wrapping a list of template material models.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TemplateTypeToken extends TypeToken<BaseResponse<List<? extends TemplateMaterialModel>>> {
}
