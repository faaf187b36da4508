package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the recycle bin. My diaries marked "deleted": true, newest first, and
 * their recovery (diaryIdList: ids joined by ','), which answers how many came back.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RecycleBin {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/getDeletedDiaryList.api", call -> {
            long me = Accounts.loggedIn(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.diaries) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("userId").getAsLong() == me && Notebooks.isDeleted(d)) {
                    list.add(Notebooks.diaryView(store, d, me));
                }
            }
            list.sort(Comparator.comparing((JsonObject d) -> d.has("createDatetime") ? d.get("createDatetime").getAsString() : "").reversed());
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
        });

        server.on("user/recoveryDeletedDiary.api", call -> {
            long me = Accounts.loggedIn(store, call);
            int recovered = 0;
            for (String id : String.valueOf(call.str("diaryIdList")).split(",")) {
                JsonObject d = id.trim().matches("\\d+") ? store.diary(Long.parseLong(id.trim())) : null;
                if (d != null && d.get("userId").getAsLong() == me && Notebooks.isDeleted(d)) {
                    d.remove("deleted");
                    recovered++;
                }
            }
            if (recovered == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不在回收站");
            }
            return recovered;
        });
    }
}
