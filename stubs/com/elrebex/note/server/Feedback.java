package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): feedback (multipart feedBackContent, feedBackContact and an optional
 * screenshot "file"), kept in Store.feedbacks with the sender's userId (0 when not logged in).
 */

import com.google.gson.JsonObject;

public class Feedback {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/feedBack.api", call -> {
            String content = call.str("feedBackContent");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", Accounts.viewer(store, call));
            feedback.addProperty("feedBackContent", content);
            feedback.addProperty("feedBackContact", call.str("feedBackContact"));
            byte[] file = call.files.get("file");
            if (file != null && file.length > 0) {
                String name = "feedback/" + store.newId() + "-" + call.fileNames.get("file");
                store.files.put(name, file);
                feedback.addProperty("file", name);
            }
            store.feedbacks.add(feedback);
            return null;
        });
    }
}
