/*
 * Search input screen inside SearchActivity: it shows one list that combines an optional hot-tag
 * suggestion entry with the saved search history. loadData requests hot tags; the action attached
 * to that request loads the stored history and shows the keyboard, and each response rebuilds or
 * clears suggestModel before refreshList redraws. Searching from the keyboard's search key, a
 * history row or a tag writes the keyword into the field, moves it to the front of the history,
 * saves the history on a new thread and calls searchActivity.search. Removing a history row saves
 * the shortened list the same way.
 */
package com.elrebex.note.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SearchHistoryModel;
import com.elrebex.m_model.model.SearchSuggestModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.SearchActivity;
import com.elrebex.note.adapter.SearchSuggestAdapter;
import com.elrebex.note.api.ApiClient;
import com.elrebex.note.api.ApiSubscriber;
import com.elrebex.note.fragment.common.BaseFragment;
import com.elrebex.note.ui.base.FlowLayout;
import com.elrebex.note.user.HistoryInfo;
import com.elrebex.note.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchSuggestFragment extends BaseFragment implements View.OnClickListener, SearchSuggestAdapter.Listener {
    private SearchActivity searchActivity;

    private EditText etSearchContent;
    private RecyclerView rvSearchSuggest;
    private View ivClearSearch;
    private TextView tvCancel;

    private SearchSuggestModel suggestModel;
    /**
     * Most recent first; addHistory keeps each added keyword once by dropping an earlier equal
     * entry.
     */
    private List<String> historyKeywords = new ArrayList<>();
    /**
     * The adapter is built on this very list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<IModel> displayModels = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 2131427561;
    }

    @Override
    public void initViews() {
        etSearchContent = findView(R.id.et_search_content);
        rvSearchSuggest = findView(R.id.rv_search_suggest);
        ivClearSearch = findView(R.id.iv_clear_search);
        tvCancel = findView(R.id.tv_cancel);

        rvSearchSuggest.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchSuggestAdapter adapter = new SearchSuggestAdapter(displayModels);
        adapter.setListener(this);
        rvSearchSuggest.setAdapter(adapter);

        // The cast requires the host to be SearchActivity; search and the cancel button both call
        // into it.
        searchActivity = (SearchActivity) getActivity();
    }

    /**
     * Moves an existing keyword to the front rather than duplicating it, e.g. history [a, b, c]
     * with "b" becomes [b, a, c], while a new "d" gives [d, a, b, c]. Only the first equal entry
     * is removed.
     */
    private void addHistory(String keyword) {
        for (int i = 0; i < historyKeywords.size(); i++) {
            if (historyKeywords.get(i).equals(keyword)) {
                historyKeywords.remove(i);
                break;
            }
        }
        historyKeywords.add(0, keyword);
        saveHistory();
    }

    /**
     * A keyword that is not in the list still triggers a save and a list refresh.
     */
    private void removeHistory(String keyword) {
        for (int i = 0; i < historyKeywords.size(); i++) {
            if (historyKeywords.get(i).equals(keyword)) {
                historyKeywords.remove(i);
                break;
            }
        }
        saveHistory();
    }

    private void search(String keyword) {
        // Empty or null keywords are ignored, so pressing search on a blank field does nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        hideKeyboard(etSearchContent);
        // Setting the text fires afterTextChanged, which shows the clear button; the selection
        // then puts the cursor after the keyword.
        etSearchContent.setText(keyword);
        etSearchContent.setSelection(etSearchContent.getText().length());
        addHistory(keyword);
        searchActivity.search(keyword);
    }

    /**
     * Appends to historyKeywords and displayModels without clearing them, adding history rows
     * only; the suggestion entry joins on the next refreshList.
     */
    private void loadHistory() {
        // 本地进行搜索历史的存储
        HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
        if (historyInfo != null && historyInfo.getHistoryList() != null) {
            historyKeywords.addAll(historyInfo.getHistoryList());
            for (String keyword : historyKeywords) {
                displayModels.add(new SearchHistoryModel(keyword));
            }
        }
        rvSearchSuggest.getAdapter().notifyDataSetChanged();
    }

    private void saveHistory() {
        // Redraws from memory first, so the screen updates without waiting for the write, which is
        // handed to a new thread.
        refreshList();
        Observable.just(historyKeywords)
                .w(Schedulers.newThread())
                .I(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> historyKeyword) {
                        HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
                        // The first save creates the HistoryInfo when none is stored yet.
                        if (historyInfo == null) {
                            historyInfo = new HistoryInfo();
                        }
                        historyInfo.setHistoryList(historyKeyword);
                        UserManager.getInstance().saveHistoryInfo(historyInfo);
                    }
                });
    }

    private void refreshList() {
        // Rebuild order is fixed: the suggestion entry, if any, then one row per history keyword.
        displayModels.clear();
        if (suggestModel != null) {
            displayModels.add(suggestModel);
        }
        for (String keyword : historyKeywords) {
            displayModels.add(new SearchHistoryModel(keyword));
        }
        rvSearchSuggest.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        addSubscription(ApiClient.getInstance()
                .getHotTags("")
                .h(new Action0() {
                    @Override
                    public void call() {
                        loadHistory();
                        // Waits 250 ms before showing the keyboard.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 显示键盘
                                toggleKeyboard(true);
                            }
                        }, 250);
                    }
                })
                .G(new ApiSubscriber<CommonMaterialResponse<HotTagModel>>() {
                    @Override
                    public void onNext(CommonMaterialResponse<HotTagModel> CommonMaterialResponse) {
                        // A null response, a null result or an empty result clears the suggestion,
                        // leaving only history rows.
                        if (CommonMaterialResponse == null || CommonMaterialResponse.getResult() == null || CommonMaterialResponse.getResult().size() == 0) {
                            suggestModel = null;
                        } else {
                            // The existing suggestion entry is reused and only its tags are
                            // replaced.
                            if (suggestModel == null) {
                                suggestModel = new SearchSuggestModel();
                            }
                            suggestModel.setHotTagModels(CommonMaterialResponse.getResult());
                        }
                        refreshList();
                    }
                }));
    }

    @Override
    public void initListeners() {
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; returning false lets other
                // actions keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                ivClearSearch.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
            }
        });

        ivClearSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onHistoryClick(SearchHistoryModel model) {
        search(model.getHistoryText());
    }

    @Override
    public void onKeywordClick(FlowLayout.Item item) {
        search(item.getText());
    }

    @Override
    public void onHistoryRemove(SearchHistoryModel model) {
        removeHistory(model.getHistoryText());
    }

    @Override
    public void onClick(View v) {
        if (v == ivClearSearch) {
            // Clearing the field makes afterTextChanged hide the clear button again.
            etSearchContent.setText("");
        } else if (v == tvCancel) {
            hideKeyboard(etSearchContent);
            searchActivity.finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is shown again each time the fragment becomes visible.
        if (!hidden) {
            toggleKeyboard(true);
        }
    }
}
