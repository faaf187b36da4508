/*
 * Builds the page list for printing a diary book. initPages seeds a cover and a numbered page,
 * then loadDiaries fetches the book's diaries and its end-page data together, and handleLoaded
 * stores both. addPage keeps new pages ahead of the last page once a numbered page exists.
 * selectStandard picks a page count from the end-page standards, and getDateRange reads the loaded
 * diaries.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.util.DateFormatUtil;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.Reloadable;
import app.print.model.PrintPageItem;
import app.user.UserManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DiaryPagesPresenter extends BasePresenter
{
    /**
     * Index 0 is the cover after initPages; the first page with numbered set is treated as the end
     * page.
     */
    public List<PrintPageItem> printPages = new ArrayList<>();
    public Reloadable view;
    /**
     * Filled by handleLoaded; read by getDateRange and getDiaryCount.
     */
    public List<DiaryModel> diaries = new ArrayList<>();
    public DiaryPagesPresenter(Reloadable view)
    {
        this.view = view;
    }

    private Object handleLoaded(BaseResponse diaryBaseResponse, BaseResponse merchandiseBaseResponse)
    {
        // Zip combiner: it runs once both responses have arrived, so the end page and the diary
        // list are applied together.
        PrintEndPageModel endPageModel = (PrintEndPageModel) merchandiseBaseResponse.getData();
        setEndPage(endPageModel);
        diaries.clear();
        List<DiaryModel> data = (List<DiaryModel>) diaryBaseResponse.getData();
        List<DiaryModel> models = data;
        // Walks the response from the back, so diaries holds the entries in reverse order, with
        // type 3 entries left out.
        for (int i = models.size() - 1; i >= 0; --i)
        {
            DiaryModel diary = models.get(i);
            if (diary.getType() == 3)
            {
                continue;
            }

            diaries.add(diary);
        }
        showDiaries(diaries);
        return null;
    }
    public void showDiaries(final List<DiaryModel> diaries)
    {

    }
    public final void loadDiaries(final WelraRexModel welraRexModel)
    {
        // The user's own book uses getMyWelraRexDiaries; anyone else's uses getWelraRexDiaries.
        Observable<BaseResponse<List<DiaryModel>>> Oloadown =
                UserManager.getInstance().isCurrentUser(welraRexModel.getUser()) ?
                        ApiClient.getInstance().getMyWelraRexDiaries(welraRexModel.getWelraRexId()) :
                        ApiClient.getInstance().getWelraRexDiaries(welraRexModel.getWelraRexId());

        Observable<BaseResponse<PrintEndPageModel>> ObservablePrintEndPage = ApiClient
                .getInstance().getPrintEndPage(welraRexModel.getWelraRexId());

        // zip emits only when both requests deliver a value; an error in either one goes to
        // onError.
        Observable.zip(Oloadown, ObservablePrintEndPage, this::handleLoaded).subscribe(new ApiSubscriber<Object>()
        {
            @Override
            public void onNext(Object o)
            {

            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }
        });
    }

    public final void setEndPage(PrintEndPageModel printEndPage)
    {
        // Gives the end-page data to the first numbered page only; with no numbered page it is
        // dropped.
        for (PrintPageItem page : printPages)
        {
            if (!page.numbered)
            {
                continue;
            }

            page.endPage = printEndPage;
            break;
        }
    }

    public void addPage(PrintPageItem pageItem)
    {
        // Inserts at size - 1, just ahead of the last page. Example: [cover, numbered] becomes
        // [cover, new, numbered].
        if (hasEndPage())
        {
            printPages.add(printPages.size() - 1, pageItem);
        } else
        {
            printPages.add(pageItem);
        }
    }

    /**
     * Writes into the caller's array: range[0] gets the earliest and range[1] the latest publish
     * date as yyyy.MM.dd, so the array needs at least two slots. With no diaries, or none whose
     * date parses, the array is left as it was. The chain has no scheduler, so it completes before
     * this method returns.
     */
    public void getDateRange(final String[] range)
    {
        if(diaries == null || diaries.size() == 0){

        }else{
            Observable.from(diaries).map(new Func1<DiaryModel, Calendar>() {
                @Override
                public Calendar call(DiaryModel diary) {
                    try {
                        return DateFormatUtil.parseCalendar(diary.getPublishDatetime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An unparsable date becomes null here, and the filter below removes it.
                    return null;
                }
            }).filter(new Func1<Calendar, Boolean>() {
                @Override
                public Boolean call(Calendar calendar) {
                    return calendar != null;
                }
            }).toSortedList((o, o2) -> o.compareTo(o2)).subscribe(new Subscriber<List<Calendar>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(List<Calendar> calendars) {
                    if(calendars != null && calendars.size() > 0){
                        Calendar tStartTime = calendars.get(0);
                        Calendar tEndTime = calendars.get(calendars.size() - 1);
                        range[0] = DateFormatUtil.formatDate(tStartTime.getTime(),
                                "yyyy.MM.dd");
                        range[1] = DateFormatUtil.formatDate(tEndTime.getTime(),
                                "yyyy.MM.dd");
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    public int selectStandard(
            List<PrintEndPageModel.PrintPageStandard> standards)
    {
        int pageSize = printPages.size();
        // Pads to an even count: 5 pages become 8, and 6 pages also become 8.
        pageSize += pageSize % 2 == 0 ? 2 : 3;

        int max = 0;
        if (standards == null || standards.size() == 0)
        {
            standards = PrintEndPageModel.getDefaultStandardList();
        }

        // Returns the first standard, in list order, whose count fits pageSize; if none fits, it
        // returns the largest count seen.
        for (PrintEndPageModel.PrintPageStandard standard : standards)
        {
            if (pageSize <= standard.pageStandardNum)
            {
                return standard.pageStandardNum;
            }

            max = Math.max(max, standard.pageStandardNum);
        }
        return max;
    }

    public int getDiaryCount()
    {
        return diaries == null ? 0 : diaries.size();
    }

    /**
     * Uses the same first-numbered-page rule as setEndPage, so hasEndPage is true right after
     * initPages.
     */
    public final PrintPageItem findEndPage()
    {
        for (PrintPageItem page : printPages)
        {
            if (!page.numbered)
            {
                continue;
            }

            return page;
        }

        return null;
    }

    public List<PrintPageItem> getPages()
    {
        return printPages;
    }

    public boolean hasEndPage()
    {
        return findEndPage() != null;
    }

    public void initPages(WelraRexModel welraRexModel)
    {
        printPages.clear();

        PrintPageItem coverPageItem = new PrintPageItem();
        coverPageItem.marked = true;
        coverPageItem.welraRex = welraRexModel;
        printPages.add(coverPageItem);

        PrintPageItem printPageItem = new PrintPageItem();
        printPageItem.numbered = true;
        printPages.add(printPageItem);
        // The view reloads with the two seed pages before the diaries arrive.
        view.reload();

        loadDiaries(welraRexModel);
    }
}
