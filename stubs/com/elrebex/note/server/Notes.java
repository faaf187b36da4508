package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the share host's page of a published note (noteDiary?diaryId=..., what
 * NoteDetailActivity shows). The page is made from the note's package as the app uploaded it, which Notebooks' diary
 * upload unpacks into served files: its data.json (title; text items hold their styled spans as
 * <span>/<strong><font color> html) and its pictures.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
            byte[] data = store.files.get(dir + "data.json");
            if (data == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记文件不存在", 404);
            }
            JsonObject note = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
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

    /** Puts the files of a diary's package (the uploaded zip) under dir in the served files; answers their names. */
    static List<String> unpack(Store store, String dir, byte[] pack) {
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pack))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    byte[] bytes = zip.readAllBytes();
                    String name = entry.getName().replaceFirst("^/+", "");
                    store.files.put(dir + name, bytes);
                    names.add(name);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
