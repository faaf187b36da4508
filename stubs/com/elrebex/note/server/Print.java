package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): printing a notebook. The preview keeps the chosen diaries (multipart part
 * diaryIds, a JSON list) and answers the version the preview page is loaded with; the order step keeps them as a
 * print order (Store.printOrders) and answers its goodOrderId as the ids flag the order page posts and pays
 * (order/*UnifiedOrder.api with materialType=print, see Orders). The price of a printed book is the data file's
 * materials.printPrice (no price: printing is not offered). getPrintEndPageMes answers the book's last page.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class Print {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/setMusicBookDiariesCustomDiaryIds", call -> {
            JsonArray ids = chosen(store, call, Accounts.loggedIn(store, call));
            return Integer.toHexString(ids.toString().hashCode());
        });

        server.on("user/setRealMusicBookDiariesCustomDiaryIds", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonArray ids = chosen(store, call, me);
            if (!store.materials.has("printPrice")) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "暂不支持打印");
            }
            JsonObject order = new JsonObject();
            order.addProperty("goodOrderId", store.newId());
            order.addProperty("userId", me);
            order.add("welraRexId", store.diary(ids.get(0).getAsLong()).get("welraRexId"));
            order.add("diaryIds", ids);
            order.addProperty("price", store.materials.get("printPrice").getAsFloat());
            store.printOrders.add(order);
            return order.get("goodOrderId").getAsString();
        });

        server.on("order/getPrintEndPageMes.api", call -> {
            JsonObject book = store.notebook(call.num("welraRexId", 0));
            if (book == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
            }
            List<JsonObject> diaries = Notebooks.diariesOf(store, book.get("welraRexId").getAsLong(), Accounts.viewer(store, call));
            JsonObject owner = store.users.get(book.get("userId").getAsLong());
            JsonObject page = new JsonObject();
            page.add("welraRexTitle", book.get("welraRexTitle"));
            page.addProperty("diaryCount", String.valueOf(diaries.size()));
            page.addProperty("printPageNum", diaries.size());
            page.addProperty("bookNum", 1);
            if (!diaries.isEmpty()) { // newest first
                page.add("editStartTime", diaries.get(diaries.size() - 1).get("createDatetime"));
                page.add("editEndTime", diaries.get(0).get("createDatetime"));
            }
            if (owner != null) {
                page.add("author", owner.get("userName"));
                page.add("producer", owner.get("userName"));
            }
            return page;
        });
    }

    /** The diaries chosen (part diaryIds, e.g. "[1,2,]"): each one of the caller's own, not deleted. */
    private static JsonArray chosen(Store store, BackendServer.Call call, long me) {
        JsonArray ids = new JsonArray();
        String raw = String.valueOf(call.str("diaryIds")).replace(",]", "]");
        for (JsonElement id : JsonParser.parseString(raw).getAsJsonArray()) {
            JsonObject diary = store.diary(id.getAsLong());
            if (diary == null || diary.get("userId").getAsLong() != me || Notebooks.isDeleted(diary)) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在");
            }
            ids.add(id.getAsLong());
        }
        if (ids.size() == 0) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "请选择日记");
        }
        return ids;
    }
}
