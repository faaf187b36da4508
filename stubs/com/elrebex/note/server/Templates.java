package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the template catalogue. Categories are TemplateCategoryModel wire objects
 * plus "essayType" (1 hand-account diary, 3 note; absent = 1); templates are TemplateMaterialModel (DiaryModel)
 * wire objects plus their "templateCategoryId" and "content" (the template's JSON: a StageModel, or a note's
 * content), which the stand-in serves as a file at the template's jsonUrl.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Templates {

    static void register(BackendServer server) {
        Store store = server.store;
        for (JsonElement e : store.templates) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("content")) {
                JsonElement content = t.get("content");
                String text = content.isJsonPrimitive() ? content.getAsString() : content.toString();
                store.files.put(contentFile(t), text.getBytes(StandardCharsets.UTF_8));
            }
        }

        // the categories of one kind (essayType 1: diary templates, 3: note templates)
        server.on("shop/getTemplateCategory.api", call -> {
            long essayType = call.num("essayType", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.templateCategories) {
                JsonObject c = e.getAsJsonObject();
                if ((c.has("essayType") ? c.get("essayType").getAsLong() : 1) == essayType) {
                    list.add(c);
                }
            }
            return list;
        });

        // the templates of a category, a page at a time
        server.on("shop/getTemplateCategoryDiary.api", call -> {
            long categoryId = call.num("categoryId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.templates) {
                JsonObject t = e.getAsJsonObject();
                if (t.has("templateCategoryId") && t.get("templateCategoryId").getAsLong() == categoryId) {
                    list.add(view(server, t));
                }
            }
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0));
        });
    }

    static String contentFile(JsonObject template) {
        return "template/" + template.get("diaryId").getAsLong() + ".json";
    }

    /** A template as the app reads it: without its content, with the URL it is served at. */
    static JsonObject view(BackendServer server, JsonObject template) {
        JsonObject view = template.deepCopy();
        view.remove("content");
        view.addProperty("isTemplate", 1);
        if (template.has("content")) {
            view.addProperty("jsonUrl", server.fileUrl(contentFile(template)));
        }
        return view;
    }

    static JsonObject byId(Store store, long diaryId) {
        return Store.byId(store.templates, "diaryId", diaryId);
    }
}
