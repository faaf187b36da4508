package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.NoSearchResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import app.fragment.SearchFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the 社区 tab's search box: hot tags, a diary found by its title, its author by name, nothing for a nonsense word. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchFindsTheDiaryAndTheUserAndNothingForNonsense() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            CommunityData.tap(main.findViewById(R.id.tv_community));
            CommunityData.tap(main.findViewById(R.id.search_layout));
            SearchActivity search = (SearchActivity) AppHost.follow(main);
            SearchFragment box = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(AppHost.until(() -> box.suggestModel != null && box.suggestModel.getHotTagModels().size() == 3));

            type(box, "春日");
            List<IModel> diaries = search.pagers[0].presenter.getItems();
            assertTrue(AppHost.until(() -> !diaries.isEmpty()));
            assertEquals(1, diaries.size());
            assertEquals(100L, ((DiaryModel) diaries.get(0)).getDiaryId());

            type(box, "bob");
            List<IModel> users = search.pagers[1].presenter.getItems();
            assertTrue(AppHost.until(() -> !users.isEmpty()));
            assertEquals("Bob", ((UserInfo) users.get(0)).getName());

            type(box, "zzqx");
            assertTrue(AppHost.until(() -> !diaries.isEmpty() && !users.isEmpty()));
            assertTrue(diaries.get(0) instanceof NoSearchResultModel); // then only "您可能感兴趣" suggestions
            assertTrue(users.get(0) instanceof NoSearchResultModel);
            assertEquals(1, users.size());
        } finally {
            server.stop();
        }
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void type(SearchFragment box, String keyword) {
        EditText input = box.searchInput;
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
