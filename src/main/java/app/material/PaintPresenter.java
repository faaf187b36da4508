/*
 * Presenter for paint materials that reuses the shared list and callback flow of
 * MaterialListPresenter. Paint types come from the API, with an optional "recently used" entry
 * placed in front when the paint cache holds anything. Paint materials arrive either paged from
 * the API or as raw JSON, and both paths reach handlePagedListResponse or
 * handlePagedMaterialResponse.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.MaterialCache;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import java.lang.reflect.Type;
import java.util.List;

public class PaintPresenter extends MaterialListPresenter
{
    public PaintPresenter(LoadCallback callback)
    {
        super(callback);
    }

    /**
     * Ignores the type string: every raw JSON response given to this presenter is parsed as paint
     * materials.
     */
    @Override
    public void parseByType(String type, int loadType, String jsonStr)
    {
        parsePaintMaterials(loadType, jsonStr);
    }

    /**
     * withRecent lets the caller suppress the synthetic recent entry even when the paint cache has
     * items.
     */
    public void loadPaintTypes(boolean withRecent)
    {
        addSubscription(ApiClient.getInstance().getPaintTypes().subscribe(new ApiSubscriber<BaseResponse<List<PaintTypeModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<PaintTypeModel>> baseResponse)
            {
                // 添加最近使用画笔类型
                if (!MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getModels().isEmpty() &&
                        (withRecent))
                {
                    List<PaintTypeModel> groupList = baseResponse.getData();
                    PaintTypeModel commonPart = new PaintTypeModel();
                    // Id -2 is the partId that loadLocalMaterials maps to the recently used paint
                    // cache, so picking this entry can be served locally.
                    commonPart.paintTypeId = -2L;
                    commonPart.paintTypeKey = "-2";
                    commonPart.paintTypeName = "最近使用";
                    groupList.add(0, commonPart);
                }
                handleListResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    public final void parsePaintMaterials(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<PaintMaterialModel>>>(){}.getType();
        BaseResponse<List<PaintMaterialModel>> response = new Gson().fromJson(jsonStr, type);
        handlePagedListResponse(response, loadType);
    }

    /**
     * A page is handled with its page number, but an error is reported with loadType -1.
     */
    public void loadPaintMaterials(String paintTypeKey, int page, int size)
    {
        addSubscription(ApiClient.getInstance().getPaintMaterials(paintTypeKey, page, size).subscribe(new ApiSubscriber<CommonMaterialResponse<PaintMaterialModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<PaintMaterialModel> materialResponse)
            {

                handlePagedMaterialResponse(materialResponse, page);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }
}
