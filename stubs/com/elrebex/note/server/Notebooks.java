package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): notebooks and the diaries in them. A notebook is the WelraRexModel wire
 * form (welraRexId, welraRexTitle, welraRexType 0 public / 1 private / 2 collect / 3 draft, isSystem, welraRexCover,
 * diaryCount, ...) plus its owner's userId; a diary is the DiaryModel wire form plus its owner's userId. A diary
 * upload keeps the package (the diary zip) as a file the stand-in serves back (originalZipUrl).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Notebooks {

    static void register(BackendServer server) {
        Store store = server.store;

        // a user's notebooks: all of them for the owner, the public ones for anybody else
        server.on("user/v1/getUserDiaryBooks.api", call -> {
            long viewer = Accounts.viewer(store, call);
            long userId = call.num("userId", viewer);
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : store.notebooks) {
                JsonObject book = e.getAsJsonObject();
                if (book.get("userId").getAsLong() == userId && (userId == viewer || book.get("welraRexType").getAsInt() == 0)) {
                    books.add(bookView(store, book));
                }
            }
            return books;
        });

        // the diaries of a notebook, newest first (the app groups them by date)
        server.on("user/getUserDiaries.api", call -> diariesOf(store, call.num("welraRexId", 0), Accounts.viewer(store, call)));

        server.on("user/v1/uploadUserDiaryV2.api", call -> {
            long me = Accounts.loggedIn(store, call);
            long bookId = call.num("welraRexId", 0);
            JsonObject book = store.notebook(bookId);
            if (book == null || book.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
            }
            byte[] pack = call.files.get("file");
            if (pack == null || pack.length == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "缺少日记文件");
            }
            JsonObject diary = store.diary(call.num("diaryId", 0));
            if (diary != null && diary.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能修改自己的日记");
            }
            if (diary == null) {
                diary = new JsonObject();
                diary.addProperty("diaryId", store.newId());
                diary.addProperty("userId", me);
                store.diaries.add(diary);
            }
            for (String field : new String[]{"diaryTitle", "description", "tagListStr", "topicListStr", "version",
                    "platform", "language", "publishDatetime", "smallThumbUrl"}) {
                if (call.str(field) != null) {
                    diary.addProperty(field, call.str(field));
                }
            }
            if (call.str("createTime") != null) {
                diary.addProperty("createDatetime", call.str("createTime"));
            }
            diary.addProperty("welraRexId", bookId);
            diary.addProperty("type", call.num("type", 1));
            String name = "diary/" + diary.get("diaryId").getAsLong() + ".zip";
            store.files.put(name, pack);
            diary.addProperty("originalZipUrl", server.fileUrl(name));
            return new JsonObject();
        });
    }

    static JsonObject bookView(Store store, JsonObject book) {
        JsonObject view = book.deepCopy();
        long bookId = book.get("welraRexId").getAsLong();
        int count = 0;
        for (JsonElement e : store.diaries) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("welraRexId") && d.get("welraRexId").getAsLong() == bookId && !isDeleted(d)) {
                count++;
            }
        }
        view.addProperty("diaryCount", count);
        return view;
    }

    static List<JsonObject> diariesOf(Store store, long bookId, long viewer) {
        JsonObject book = store.notebook(bookId);
        List<JsonObject> list = new ArrayList<>();
        if (book == null || (book.get("welraRexType").getAsInt() != 0 && book.get("userId").getAsLong() != viewer)) {
            return list;
        }
        for (JsonElement e : store.diaries) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("welraRexId") && d.get("welraRexId").getAsLong() == bookId && !isDeleted(d)) {
                list.add(diaryView(store, d, viewer));
            }
        }
        list.sort(Comparator.comparing((JsonObject d) -> d.has("createDatetime") ? d.get("createDatetime").getAsString() : "").reversed());
        return list;
    }

    /** A diary as the app reads it: with its author. */
    static JsonObject diaryView(Store store, JsonObject diary, long viewer) {
        JsonObject view = diary.deepCopy();
        JsonObject author = store.users.get(diary.get("userId").getAsLong());
        if (author != null) {
            view.add("user", Accounts.publicView(store, author, viewer));
        }
        return view;
    }

    static boolean isDeleted(JsonObject diary) {
        return diary.has("deleted") && diary.get("deleted").getAsBoolean();
    }
}
