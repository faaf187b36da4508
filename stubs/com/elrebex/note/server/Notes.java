package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the share host's page of a published note (noteDiary?diaryId=..., what
 * NoteDetailActivity shows). The page is made from the note's package as the app uploaded it (Notebooks' diary
 * upload): its data.json (title; text items hold their styled spans as <span>/<strong><font color> html) and its
 * pictures, which the stand-in then serves as files.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Notes {

    static void register(BackendServer server) {
        Store store = server.store;

        // the page a WebView loads: the viewer is named by the token the app appends to the page's address
        server.on("noteDiary", call -> {
            JsonObject diary = store.diary(call.num("diaryId", 0));
            Long viewer = call.str("token") == null ? null : store.tokens.get(call.str("token"));
            JsonObject book = diary == null ? null : store.notebook(diary.get("welraRexId").getAsLong());
            if (diary == null || Notebooks.isDeleted(diary) || book == null
                    || (book.get("welraRexType").getAsInt() != 0 && (viewer == null || viewer != diary.get("userId").getAsLong()))) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在", 404);
            }
            String dir = "diary/" + diary.get("diaryId").getAsLong() + "/";
            JsonObject note = JsonParser.parseString(new String(unpack(store, dir), StandardCharsets.UTF_8)).getAsJsonObject();
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(diary.get("diaryTitle").getAsString())).append("</title></head><body><h1>")
                    .append(escape(note.get("title").getAsString())).append("</h1>");
            for (JsonElement e : note.getAsJsonArray("content")) {
                JsonObject item = e.getAsJsonObject();
                if ("text".equals(item.get("type").getAsString())) {
                    boolean center = item.has("alignment") && item.get("alignment").getAsInt() == 1;
                    html.append(center ? "<p style=\"text-align:center\">" : "<p>").append(item.get("text").getAsString()).append("</p>");
                } else if ("photo".equals(item.get("type").getAsString())) {
                    html.append("<img src=\"").append(server.fileUrl(dir + item.get("imgURL").getAsString())).append("\">");
                }
            }
            return new BackendServer.Raw(html.append("</body></html>").toString(), "text/html; charset=utf-8");
        });
    }

    /** Puts the files of a diary's package under dir in the served files; answers its data.json. */
    private static byte[] unpack(Store store, String dir) {
        byte[] pack = store.files.get(dir.substring(0, dir.length() - 1) + ".zip");
        byte[] data = null;
        if (pack == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "日记文件不存在", 404);
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pack))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    byte[] bytes = zip.readAllBytes();
                    String name = entry.getName().replaceFirst("^/+", "");
                    store.files.put(dir + name, bytes);
                    data = name.equals("data.json") ? bytes : data;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (data == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "日记文件缺少内容", 404);
        }
        return data;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
