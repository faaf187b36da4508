/*
 * Builds a catalog list next to the print pages made from a diary list: a cover entry, one entry
 * per diary followed by that diary's image pages, and an end entry when a page with end-page data
 * is found. The catalog indexes are read from printPages.size() at each step, so they depend on
 * the order in which pages are added. After the rebuild the view is told to show its hint and
 * reload.
 */
package app.diary.presenter;

import com.elrebex.m_model.model.WelraRexCatalogModel;
import com.elrebex.m_model.model.DiaryModel;

import app.print.model.PrintPageItem;
import app.ui.contract.HintView;

import java.util.ArrayList;
import java.util.List;

public class WelraRexCatalogPresenter extends DiaryPagesPresenter {
    public HintView view4;
    /**
     * Rebuilt from scratch on every showDiaries call.
     */
    public List<WelraRexCatalogModel> catalogItems = new ArrayList<>();

    public WelraRexCatalogPresenter(HintView view) {
        super(view);
        this.view4 = view;
    }

    @Override
    public void showDiaries(List<DiaryModel> diaries) {
        catalogItems.clear();

        // 封面
        WelraRexCatalogModel coverModel = new WelraRexCatalogModel(null);
        coverModel.setIsCover(true);
        // One is taken off the page count when an end page exists, so the index points before it.
        coverModel.setIndex(printPages.size() - (hasEndPage() ? 1 : 0));
        catalogItems.add(coverModel);

        // 日记
        List<String> imgUrlList;

        int size = diaries.size();
        DiaryModel diaryModel;
        for (int i = 0; i < size; ++i) {
            diaryModel = diaries.get(i);
            imgUrlList = diaryModel.getImgUrlList();

            // 日记目录项
            WelraRexCatalogModel catalogModel = new WelraRexCatalogModel(diaryModel);
            // Taken before this diary's pages are added: with 3 pages and no end page, the entry
            // gets index 4.
            catalogModel.setIndex(printPages.size() - (hasEndPage() ? 1 : 0) + 1);
            catalogItems.add(catalogModel);

            // 日记页，每页两张图片
            for (int j = 0; j < imgUrlList.size(); j += 2) {
                // Images are paired two per page; 5 images give 3 pages, the last holding only an
                // imagePath.
                PrintPageItem page = new PrintPageItem();
                // 第一张图片
                page.imagePath = imgUrlList.get(j);

                // 第二张图片
                int leftLenght = j + 1;
                if (leftLenght < imgUrlList.size()) {
                    // The second image of a pair is stored in the page's title field.
                    page.title = imgUrlList.get(leftLenght);
                }
                addPage(page);
            }
        }

        for (PrintPageItem item : printPages) {
            // Only the first numbered page with end-page data gets filled in; the break below
            // stops the loop after it.
            if (!item.numbered || item.endPage == null) {
                continue;
            }

            item.endPage.printPageNum = selectStandard(item.endPage.pageStandardList);
            item.endPage.diaryCount = String.valueOf(getDiaryCount());

            // 计算使用日期范围
            String[] timeRange = new String[2];
            getDateRange(timeRange);
            item.endPage.editStartTime = timeRange[0];
            item.endPage.editEndTime = timeRange[1];

            // 尾页
            WelraRexCatalogModel catalogModel = new WelraRexCatalogModel(null);
            catalogModel.setEndPage(true);
            // The end entry takes the full page count as its index, after all diary pages have
            // been added.
            catalogModel.setIndex(printPages.size());
            catalogItems.add(catalogModel);
            break;
        }

        view4.showHint();
        view4.reload();
    }

    public List<WelraRexCatalogModel> getCatalogItems() {
        return catalogItems;
    }
}
