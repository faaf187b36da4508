package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): another user's home, its two tabs. Their public notebooks
 * (welraRexType 0) and the diaries in those, newest first ("recent") or most liked first ("hot", likeNum); one
 * such book's diaries.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class UserHome {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/getOthersDiaryBooks.api", call -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject book : publicBooks(store, Accounts.user(store, call.num("userId", 0)))) {
                books.add(Notebooks.bookView(store, book));
            }
            return books;
        });

        // a public book of theirs opened (OthersWelraRexActivity): its diaries, as user/getUserDiaries.api answers
        server.on("user/getOthersDiaries.api", call -> Notebooks.diariesOf(store, call.num("welraRexId", 0), Accounts.viewer(store, call)));

        server.on("user/getOthersDiaryList.api", call -> {
            List<JsonObject> books = publicBooks(store, Accounts.user(store, call.num("userId", 0)));
            List<JsonObject> diaries = new ArrayList<>();
            for (JsonElement e : store.diaries) {
                JsonObject d = e.getAsJsonObject();
                if (!Notebooks.isDeleted(d) && d.has("welraRexId") && books.contains(store.notebook(d.get("welraRexId").getAsLong()))) {
                    diaries.add(Notebooks.diaryView(store, d, Accounts.viewer(store, call)));
                }
            }
            if ("hot".equals(call.str("sortType"))) {
                diaries.sort(Comparator.comparingLong((JsonObject d) -> d.has("likeNum") ? d.get("likeNum").getAsLong() : 0).reversed());
            } else {
                diaries.sort(Comparator.comparing((JsonObject d) -> d.has("createDatetime") ? d.get("createDatetime").getAsString() : "").reversed());
            }
            return BackendServer.page(diaries, call.num("pageId", 1), call.num("pageSize", 0), call);
        });
    }

    private static List<JsonObject> publicBooks(Store store, JsonObject user) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : store.notebooks) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("userId").equals(user.get("userId")) && book.get("welraRexType").getAsInt() == 0) {
                books.add(book);
            }
        }
        return books;
    }
}
