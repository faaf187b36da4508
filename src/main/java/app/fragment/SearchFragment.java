/*
 * Search entry screen that lists hot tags followed by the user's past keywords, with an input
 * field and clear and cancel buttons. initData requests the hot tags. When that request ends,
 * whether or not it succeeded, the saved history is loaded and the keyboard is shown after 250ms.
 * The items list is shared with the adapter built in initView and is rebuilt in place from
 * suggestModel and historyKeywords. Searches from the keyboard action, a history row or a tag all
 * go through performSearch. It records the keyword at the top of the history, persists the list on
 * a new thread and hands the keyword to the host SearchActivity.
 */
package app.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SearchHistoryModel;
import com.elrebex.m_model.model.SearchSuggestModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.SearchActivity;
import com.elrebex.note.ui.base.FlowLayout;
import com.elrebex.note.user.HistoryInfo;

import app.fragment.base.BaseFragment;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.note.adapter.SearchHistoryAdapter;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment implements View.OnClickListener, SearchHistoryAdapter.SearchHistoryListener {

    public EditText searchInput;
    public RecyclerView historyRecycler;
    public View clearButton;
    public TextView cancelButton;
    public SearchActivity activity;

    /**
     * Most recent keyword first; addHistory keeps each keyword at most once, and no size limit is
     * applied in this class.
     */
    public List<String> historyKeywords = new ArrayList<>();
    // 热门标签固定在keyword前
    public SearchSuggestModel suggestModel;
    /**
     * This same list instance is handed to the adapter, so it is always cleared and refilled
     * rather than replaced; assigning a new list would leave the adapter showing the old one.
     */
    public List<IModel> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initData() {
        // 获取热门标签
        addSubscription(ApiClient.getInstance().searchHotTags("")
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // 历史关键词
                        loadHistory();
                        // 延迟弹出键盘
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleKeyboard(true);
                            }
                        }, 250L);
                    }
                })
                .subscribe(new ApiSubscriber<CommonMaterialResponse<HotTagModel>>() {
                    @Override
                    public void onNext(CommonMaterialResponse<HotTagModel> response) {
                        // A null or empty response clears suggestModel, which removes the tag row
                        // when the items are rebuilt.
                        if (response == null || response.getResult() == null || response.getResult().size() == 0) {
                            suggestModel = null;
                        } else {
                            if (suggestModel == null) {
                                suggestModel = new SearchSuggestModel();
                            }
                            suggestModel.setHotTagModels(response.getResult());
                        }

                        rebuildItems();
                    }
                }));
    }

    @Override
    public void initView() {
        searchInput = findView(R.id.search_input);
        historyRecycler = findView(R.id.history_recycler);
        clearButton = findView(R.id.clear_button);
        cancelButton = findView(R.id.cancel_button);

        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(items);
        adapter.setListener(this);
        historyRecycler.setAdapter(adapter);

        activity = (SearchActivity) getActivity();
    }

    @Override
    public void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(v.getText().toString());
                    return true;
                }

                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the input holds text, including after
                // clearButton empties it.
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onHistoryClick(SearchHistoryModel model) {
        performSearch(model.getHistoryText());
    }

    @Override
    public void onTagClick(FlowLayout.TagItemView tagItemView) {
        performSearch(tagItemView.getText());
    }

    /**
     * The first equal entry is removed and the keyword is then inserted at the front; for example,
     * [b, a, c] plus "a" becomes [a, b, c], and a new keyword "d" gives [d, a, b, c].
     */
    public final void addHistory(String keyword) {
        for (int i = 0; i < historyKeywords.size(); i++) {
            String k = historyKeywords.get(i);
            if (k.equals(keyword)) {
                historyKeywords.remove(i);
                break;
            }
        }

        historyKeywords.add(0, keyword);

        saveHistory();
    }

    /**
     * A keyword that is not present leaves the list unchanged, but the list is still rebuilt and
     * saved.
     */
    public final void removeHistory(String keyword) {
        for (int i = 0; i < historyKeywords.size(); i++) {
            String k = historyKeywords.get(i);
            if (k.equals(keyword)) {
                historyKeywords.remove(i);
                break;
            }
        }

        saveHistory();
    }

    public final void performSearch(String keyword) {
        // Null or empty keywords are ignored, so an empty search from the keyboard does nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        hideKeyboard(searchInput);
        // The keyword is written back into the input so that tag and history taps show what was
        // searched.
        searchInput.setText(keyword);
        // 将光标置于字符串最后
        searchInput.setSelection(searchInput.getText().length());
        // 记录搜索历史
        addHistory(keyword);

        // activity is the SearchActivity cast in initView; the cast throws ClassCastException
        // there if the host is any other activity.
        activity.search(keyword);
    }

    public final void loadHistory() {
        HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
        if (historyInfo != null && historyInfo.getHistoryList() != null) {
            // The stored history is appended to both lists without clearing them first, so this
            // expects historyKeywords to be empty when it runs.
            historyKeywords.addAll(historyInfo.getHistoryList());
            for (String keyword : historyKeywords) {
                items.add(new SearchHistoryModel(keyword));
            }
        }

        historyRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onHistoryDelete(SearchHistoryModel model) {
        removeHistory(model.getHistoryText());
    }

    public final void saveHistory() {
        // The list is rebuilt before saving so the screen updates at once, without waiting for
        // storage.
        rebuildItems();
        // 在后台线程保存搜索历史
        Observable.just(historyKeywords)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> keywords) {
                        HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
                        // When no history has been stored yet, a new HistoryInfo is created to
                        // hold the list.
                        if (historyInfo == null) {
                            historyInfo = new HistoryInfo();
                        }

                        historyInfo.setHistoryList(keywords);
                        UserManager.getInstance().saveHistoryInfo(historyInfo);
                    }
                });
    }

    public final void rebuildItems() {
        // Rows are rebuilt in a fixed order: the tag row, when present, comes first, followed by
        // one row per keyword in history order.
        items.clear();

        if (suggestModel != null) {
            items.add(suggestModel);
        }
        for (String keyword : historyKeywords) {
            items.add(new SearchHistoryModel(keyword));
        }

        historyRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            searchInput.setText("");
        } else if (v == cancelButton) {
            hideKeyboard(searchInput);
            activity.finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is brought back each time this fragment is shown again after being hidden.
        if (!hidden) {
            toggleKeyboard(true);
        }
    }
}
