/*
 * Holds a paged diary search reply. The page counts sit at the top level and the diary list is
 * nested inside a Data object, which getResult unwraps for the generic MaterialResponse contract.
 */
package com.elrebex.m_model.apiModel;

import com.elrebex.m_model.model.DiaryModel;

import java.util.List;

public class SearchDiaryResponse extends MaterialResponse<DiaryModel> {
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private Data data;

    public Data getData() {
        return data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public List<DiaryModel> getResult()
    {
        // A reply with no data object yields null rather than an empty list, so callers must
        // null-check the result.
        if (data==null) {
            return null;
        }
        return data.getData();
    }



    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing
     * SearchDiaryResponse and needs an outer instance to be created.
     */
    public class Data{
        // 日记列表
        private List<DiaryModel> data;
        //是否已推荐
        private boolean isRecommend;

        public List<DiaryModel> getData() {
            return data;
        }

        public void setData(List<DiaryModel> data) {
            this.data = data;
        }

        public boolean isRecommend() {
            return isRecommend;
        }

        public void setRecommend(boolean recommend) {
            isRecommend = recommend;
        }
    }

}
