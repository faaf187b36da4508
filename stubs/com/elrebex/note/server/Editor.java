package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): what the hand-account editor and its photo tools read. From the data
 * file's "editor" object: "defaultWallpaper" (a WallpaperMaterialModel), "shapes" (ShapeModel + "svg": the mask,
 * served at svgDownloadUrl), "photoFrames" (FrameModel + "svg"), "filters" (FilterListModel), "toolQuotas"
 * ([{type, limit}] a month; VIP users have no limit). The materials a diary or template uses are looked up in
 * its JSON (sticker groups by stickyGroupId, fonts by a text's resId) among the catalogue in "materials".
 * The cut-out makes the background (the colour of the picture's corner) transparent.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public class Editor {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/getDefaultWallPaper.api", call -> store.editor.get("defaultWallpaper"));
        server.on("shop/getShapeList", call -> served(server, "shapes", null));
        server.on("shop/getPhotoFrameList", call -> BackendServer.page(served(server, "photoFrames", call.str("photoFrameType")),
                call.num("pageId", 1), call.num("pageSize", 0)));
        server.on("common/getFilterList", call -> list(store, "filters"));

        // the sticker groups and fonts a diary or template uses
        server.on("user/diaryMaterial.api", call -> {
            long id = call.num("diaryId", 0);
            JsonObject template = Templates.byId(store, id);
            String json = template != null && template.has("content") ? new String(store.files.get(Templates.contentFile(template)), StandardCharsets.UTF_8)
                    : diaryJson(store, store.diary(id));
            if (json == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在");
            }
            Set<Long> groups = new HashSet<>();
            Set<Long> fonts = new HashSet<>();
            collect(JsonParser.parseString(json), groups, fonts);
            JsonObject answer = new JsonObject();
            answer.add("stickyGroupList", find(store.materials, "stickyGroupId", "stickyGroupName", groups, new JsonArray()));
            answer.add("typefaceList", find(store.materials, "typefaceId", "typefaceName", fonts, new JsonArray()));
            return answer;
        });

        // the tools' monthly quotas: limit -1 for VIP users, quota = times used
        server.on("tools/getToolsQuotaConfig", call -> {
            long me = Accounts.loggedIn(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : list(store, "toolQuotas")) {
                JsonObject view = q.deepCopy();
                long type = q.get("type").getAsLong();
                view.addProperty("limit", isVip(store, me) ? -1 : q.get("limit").getAsInt());
                view.addProperty("quota", store.toolUses.containsKey(me) ? store.toolUses.get(me).getOrDefault(type, 0) : 0);
                list.add(view);
            }
            return list;
        });
        server.on("tools/increaseToolsQuota", call -> {
            long me = Accounts.loggedIn(store, call);
            long type = call.num("type", 0);
            int used = store.toolUses.containsKey(me) ? store.toolUses.get(me).getOrDefault(type, 0) : 0;
            for (JsonObject q : list(store, "toolQuotas")) {
                if (q.get("type").getAsLong() == type && !isVip(store, me) && used >= q.get("limit").getAsInt()) {
                    throw new BackendServer.ApiError(Store.ERR_PARAM, "本月免费次数已用完");
                }
            }
            store.toolUses.computeIfAbsent(me, k -> new java.util.HashMap<>()).put(type, used + 1);
            return used + 1;
        });

        // the cut-out: a task id at once, the result (code 0 and the image, else code 1 and why) by that id
        server.on("tools/cutImage", call -> {
            Accounts.loggedIn(store, call);
            byte[] image = call.files.get("imageFile");
            if (image == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "缺少图片");
            }
            String taskId = "cut" + store.newId();
            JsonObject result = new JsonObject();
            byte[] png = cutOut(image);
            result.addProperty("code", png == null ? 1 : 0);
            if (png == null) {
                result.addProperty("message", "图片无法识别");
            } else {
                store.files.put(taskId + ".png", png);
                result.addProperty("imageUrl", server.fileUrl(taskId + ".png"));
            }
            store.cutResults.put(taskId, result);
            return taskId;
        });
        server.on("tools/getCutImageResult", call -> {
            JsonObject result = store.cutResults.get(call.str("taskId"));
            if (result == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "任务不存在");
            }
            return result;
        });
    }

    static List<JsonObject> list(Store store, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (store.editor.has(key)) {
            for (JsonElement e : store.editor.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** shapes or frames (of one photoFrameType, when given), each "svg" served as a file at svgDownloadUrl */
    static List<JsonObject> served(BackendServer server, String key, String frameType) {
        List<JsonObject> list = new ArrayList<>();
        int n = 0;
        for (JsonObject item : list(server.store, key)) {
            n++;
            if (frameType != null && item.has("photoFrameType") && !item.get("photoFrameType").getAsString().equals(frameType)) {
                continue;
            }
            JsonObject view = item.deepCopy();
            if (item.has("svg")) {
                view.remove("svg");
                server.store.files.put(key + "/" + n + ".svg", item.get("svg").getAsString().getBytes(StandardCharsets.UTF_8));
                view.addProperty("svgDownloadUrl", server.fileUrl(key + "/" + n + ".svg"));
            }
            list.add(view);
        }
        return list;
    }

    static boolean isVip(Store store, long userId) {
        JsonObject user = store.users.get(userId);
        return user != null && user.has("isSVip") && user.get("isSVip").getAsBoolean();
    }

    /** the StageModel JSON of an uploaded diary: data.json in its package */
    static String diaryJson(Store store, JsonObject diary) {
        if (diary == null || !diary.has("originalZipUrl")) {
            return null;
        }
        String url = diary.get("originalZipUrl").getAsString();
        byte[] zip = store.files.get(url.substring(url.indexOf(BackendServer.FILES) + BackendServer.FILES.length()));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip == null ? new byte[0] : zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith("data.json")) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** sticker group ids (stickers' stickyGroupId) and font ids (texts' resId) in a diary's JSON */
    static void collect(JsonElement e, Set<Long> groups, Set<Long> fonts) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collect(item, groups, fonts);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("stickyGroupId")) {
                groups.add(o.get("stickyGroupId").getAsLong());
            }
            if (o.has("text") && o.has("resId")) {
                fonts.add(o.get("resId").getAsLong());
            }
            for (String key : o.keySet()) {
                collect(o.get(key), groups, fonts);
            }
        }
    }

    /** the catalogue entries (objects with idKey and nameKey, anywhere in the materials) whose id is wanted */
    static JsonArray find(JsonElement e, String idKey, String nameKey, Set<Long> ids, JsonArray into) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                find(item, idKey, nameKey, ids, into);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey) && o.has(nameKey)) {
                if (ids.remove(o.get(idKey).getAsLong())) {
                    into.add(o);
                }
                return into;
            }
            for (String key : o.keySet()) {
                find(o.get(key), idKey, nameKey, ids, into);
            }
        }
        return into;
    }

    /** the picture with its background (pixels near the top-left corner's colour) made transparent, as PNG */
    static byte[] cutOut(byte[] image) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(image));
            if (in == null) {
                return null;
            }
            BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
            int bg = in.getRGB(0, 0);
            for (int y = 0; y < in.getHeight(); y++) {
                for (int x = 0; x < in.getWidth(); x++) {
                    int rgb = in.getRGB(x, y);
                    int d = Math.abs((rgb >> 16 & 255) - (bg >> 16 & 255)) + Math.abs((rgb >> 8 & 255) - (bg >> 8 & 255)) + Math.abs((rgb & 255) - (bg & 255));
                    out.setRGB(x, y, d < 48 ? 0 : rgb | 0xff000000);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(out, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
