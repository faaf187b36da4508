package com.elrebex.note;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import app.user.UserManager;

/**
 * The community tests' data: src/test/resources/community-data.json (users Ann 1, Bob 2 and Cat 3; Ann follows
 * Bob; Bob's public book 10 with "春日手帐" (diary 100), his private book 11; Cat's book 12 with "夏日游记"
 * (diary 102); topics 春天 and 旅行; a post of Cat's) in the backend stand-in, the diary pictures served by it.
 */
public final class CommunityData {
    private CommunityData() {}

    public static BackendServer start() throws Exception {
        BackendServer server;
        try (InputStream in = CommunityData.class.getResourceAsStream("/community-data.json")) {
            server = AppHost.startBackend(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        synchronized (server.store) {
            JsonArray pictures = new JsonArray();
            for (String name : new String[]{"p1.png", "p2.png"}) {
                server.store.files.put(name, new byte[0]);
                pictures.add(server.fileUrl(name));
            }
            server.store.diary(100).add("imgUrlList", pictures);
            server.store.diary(102).add("imgUrlList", pictures.deepCopy());
        }
        UserManager.getInstance().clearUserInfo();
        return server;
    }

    /** The texts a view tree shows, one a line (what the user reads on the screen). */
    public static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                sb.append(((android.widget.TextView) view).getText()).append('\n');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** A user's tap: the click, then the frame goes by (ButterKnife takes one click a frame). */
    public static void tap(android.view.View view) {
        AppHost.tap(view);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the function of the share board on top with the given ShareBoardItemModel type (5 report, 7 copy link ...). */
    public static void tapBoardItem(int type) {
        android.widget.PopupWindow board = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView functions = board.getContentView().findViewById(R.id.rv_function_item);
        functions.measure(android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.AT_MOST));
        functions.layout(0, 0, 2000, functions.getMeasuredHeight());
        java.util.List<com.elrebex.m_model.model.IModel> items = ((app.note.adapter.ModelListAdapter) functions.getAdapter()).getItems();
        for (int i = 0; i < functions.getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = functions.getChildViewHolder(functions.getChildAt(i));
            if (((com.elrebex.m_model.model.ShareBoardItemModel) items.get(row.getAdapterPosition())).type == type) {
                tap(row.itemView);
                return;
            }
        }
        throw new AssertionError("no board item " + type);
    }

    /** Clicks the item of the pop-up menu on top (e.g. 回复, 删除) that shows the given text. */
    public static void clickMenuItem(String text) {
        android.view.View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(menu, text));
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs the user in, as a finished login leaves the app: the user's info with a token the stand-in issued. */
    public static void login(BackendServer server, long userId) {
        String token;
        synchronized (server.store) {
            token = server.store.issueToken(userId);
        }
        UserManager.getInstance().setUserInfo(new Gson().fromJson(
                "{\"userId\":" + userId + ",\"userName\":\"" + userId + "\",\"appToken\":\"" + token + "\"}", UserInfo.class));
    }
}
