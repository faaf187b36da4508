/*
 * Loads typeface categories and paged typeface lists, stamping every loaded typeface with the
 * presenter's modelType before it reaches the shared list. API responses and raw JSON given to
 * parseByType both go through assignModelType and then handlePagedListResponse, so items from
 * either path carry the same type value.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceCategoryModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import java.lang.reflect.Type;
import java.util.List;

public class TypefacePresenter extends MaterialListPresenter
{
    /**
     * Value written into each loaded typeface; setModelType changes it only for responses handled
     * after the call.
     */
    public int modelType = 6;

    public TypefacePresenter(LoadCallback callback)
    {
        super(callback);
    }

    public void setModelType(int modelType)
    {
        this.modelType = modelType;
    }

    public void loadTypefaces(long categoryId, final int page, int size)
    {
        addSubscription(ApiClient.getInstance().getTypefaceMaterials(categoryId, page, size)
                .subscribe(new ApiSubscriber<BaseResponse<List<TypefaceMaterialModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<TypefaceMaterialModel>> listResponseBody) {
                        // The type is assigned before handling, so items are already marked when
                        // they are added to mItems and the callback fires.
                        TypefacePresenter.this.assignModelType(listResponseBody);
                        TypefacePresenter.this.handlePagedListResponse(listResponseBody, page);
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyFailure(page);
                    }
                }));
    }

    public void loadTypefaceCategories()
    {
        addSubscription(ApiClient.getInstance().getTypefaceCategories().subscribe(new ApiSubscriber<BaseResponse<List<TypefaceCategoryModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<TypefaceCategoryModel>> baseResponse)
            {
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

    /**
     * Ignores the type string: every raw JSON response here is parsed as typeface materials.
     */
    @Override
    public void parseByType(String type, int loadType, String jsonStr)
    {
        parseTypefaces(loadType, jsonStr);
    }

    public final void parseTypefaces(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<TypefaceMaterialModel>>>(){}.getType();
        BaseResponse<List<TypefaceMaterialModel>> response = new Gson().fromJson(jsonStr, type);
        assignModelType(response);
        handlePagedListResponse(response, loadType);
    }

    /**
     * Null responses and null lists are skipped quietly, leaving handlePagedListResponse to report
     * the failure or empty result.
     */
    public final void assignModelType(BaseResponse<List<TypefaceMaterialModel>> listResponseBody) {
        if (listResponseBody != null) {
            List<TypefaceMaterialModel> list = listResponseBody.getData();
            if (list != null) {
                for (TypefaceMaterialModel model : list) {
                    model.setModelType(this.modelType);
                }
            }
        }
    }

}
