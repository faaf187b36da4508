package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the material shop, read from the data file's "materials" key. Each
 * list holds the app's wire models: "stickyGroup" (StickyGroupModel fields plus "stickyList" of
 * StickyMaterialModel), "typefaceGroup"/"typeface" (TypefaceCategoryModel, TypefaceMaterialModel plus its
 * "typefaceGroupId"), "wallpaperType"/"wallpaper", "paintType"/"paint", "frame", "shape", "vipPrices"
 * (VipPriceModel), "coupons" ([{userId, couponType, amount}]) and "files" (name -> base64 content). A string
 * "files/NAME" in an entry is answered as the stand-in's URL of that file. An entry with "recommend": true is
 * on the shop's recommend page, a VIP one (needVip 1) on the VIP page's. A user's own materials: free ones are added by user/userBuy.api; bought ones come
 * only from a paid order (which only a test's own call makes); VIP materials need a VIP user. Templates (type
 * "template") are the catalogue of Templates.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class Materials {

    static void register(BackendServer server) {
        Store store = server.store;
        if (store.materials.has("files")) {
            for (Map.Entry<String, JsonElement> f : store.materials.getAsJsonObject("files").entrySet()) {
                store.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            }
        }

        server.on("common/getRecommendMaterialData", call -> {
            JsonObject data = new JsonObject();
            for (String type : new String[]{"stickyGroup", "wallpaper", "template", "color", "filter"}) { // the page reads all five
                JsonArray beans = new JsonArray();
                for (JsonObject m : list(store, type)) {
                    // type 1: the VIP page's VIP materials; else the shop's recommended ones
                    if (call.num("recommendMaterialType", 2) == 1 ? needsVip(m) : m.has("recommend") && m.get("recommend").getAsBoolean()) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("materialId", id(type, m));
                        bean.addProperty("groupId", id(type, m));
                        bean.add("imgUrl", m.has("smallThumbUrl") ? m.get("smallThumbUrl") : m.get("stickyGroupIcon"));
                        bean.addProperty("isVip", needsVip(m) ? 1 : 0);
                        beans.add(bean);
                    }
                }
                data.add(type, urls(server, beans));
            }
            return data;
        });
        server.on("shop/getStickyGroups4Page.api", call -> page(server, call, list(store, "stickyGroup"), "stickyList"));
        server.on("shop/getStickyGroupStickies.api", call -> urls(server, find(store, "stickyGroup", call.num("groupId", 0))));
        server.on("shop/getTypefaceGroups.api", call -> urls(server, list(store, "typefaceGroup")));
        server.on("shop/getTypefaceByGroup.api", call -> page(server, call, where(store, "typeface", "typefaceGroupId", call.str("typefaceGroupId")), null));
        server.on("shop/getTypefaceById", call -> urls(server, find(store, "typeface", call.num("typefaceId", 0))));
        server.on("shop/getWallpaperTypeList", call -> urls(server, list(store, "wallpaperType")));
        server.on("shop/getWallpaperListNew.api", call -> page(server, call, where(store, "wallpaper", "wallpaperTypeId", call.str("typeId")), null));
        server.on("user/getDefaultWallPaper.api", call -> list(store, "wallpaper").isEmpty() ? null : urls(server, list(store, "wallpaper").get(0)));
        server.on("shop/getPaintType.api", call -> urls(server, list(store, "paintType")));
        server.on("shop/getPaintList4Page.api", call -> page(server, call, where(store, "paint", "paintType", call.str("type")), null));
        server.on("shop/getPhotoFrameList", call -> page(server, call, where(store, "frame", "photoFrameType", call.str("photoFrameType")), null));
        server.on("shop/getShapeList", call -> urls(server, list(store, "shape")));

        server.on("user/materialDetail.api", call -> {
            String type = call.str("type");
            JsonObject m = find(store, type, call.num("id", 0));
            if (m == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "素材不存在");
            }
            JsonObject view = "template".equals(type) ? Templates.view(server, m) : urls(server, m);
            long me = Accounts.viewer(store, call);
            view.addProperty("isBuy", ids(store.boughtMaterials, me, type).contains(id(type, m)));
            view.addProperty("isMine", ids(store.myMaterials, me, type).contains(id(type, m)));
            return view;
        });

        server.on("coupon/selectCouponByUser.api", call -> {
            long me = Accounts.loggedIn(store, call);
            float price = Float.parseFloat(call.params.getOrDefault("productPrice", "0"));
            float amount = 0;
            for (JsonObject c : list(store, "coupons")) {
                if (c.get("userId").getAsLong() == me && c.get("couponType").getAsLong() == call.num("couponType", 0)) {
                    amount = Math.max(amount, c.get("amount").getAsFloat());
                }
            }
            return Math.min(amount, price);
        });

        server.on("user/getUserBuyMaterial.api", call -> ids(store.boughtMaterials, Accounts.loggedIn(store, call), call.str("type")));
        server.on("user/getUserMyMaterialId.api", call -> ids(store.myMaterials, Accounts.loggedIn(store, call), call.str("type")));
        server.on("user/getAllMyMaterial.api", call -> {
            String type = call.str("type");
            // the paint panel asks for one paint type's pens: its key + "Paint" (colorPaint: my pens of paintType "color")
            String paintType = type != null && type.endsWith("Paint") ? type.substring(0, type.length() - "Paint".length()) : null;
            String kind = paintType != null ? "paint" : type;
            List<JsonObject> mine = new ArrayList<>();
            for (long id : ids(store.myMaterials, Accounts.loggedIn(store, call), kind)) {
                JsonObject m = find(store, kind, id);
                if (m != null && (paintType == null || m.has("paintType") && paintType.equals(m.get("paintType").getAsString()))) {
                    mine.add(urls(server, m));
                }
            }
            return mine;
        });

        // add to mine ({type:[ids]}): free materials, VIP ones for a VIP user, priced ones once bought
        server.on("user/userBuy.api", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject request = JsonParser.parseString(String.valueOf(call.str("jsonString"))).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                String type = e.getKey();
                for (JsonElement idElement : e.getValue().getAsJsonArray()) {
                    long id = idElement.getAsLong();
                    JsonObject m = find(store, type, id);
                    if (m == null) {
                        throw new BackendServer.ApiError(Store.ERR_PARAM, "素材不存在");
                    }
                    List<Long> bought = ids(store.boughtMaterials, me, type);
                    if (needsVip(m) && !Orders.isVip(store, me)) {
                        throw new BackendServer.ApiError(Store.ERR_PARAM, "开通会员后可用");
                    }
                    if (!needsVip(m) && m.has("price") && m.get("price").getAsFloat() > 0 && !bought.contains(id)) {
                        throw new BackendServer.ApiError(Store.ERR_PARAM, "请先购买");
                    }
                    addOwned(store, me, type, id);
                }
            }
            return true;
        });

        // the order of my materials of a type; an id left out is removed from mine
        server.on("shop/saveMaterialSort.api", call -> {
            long me = Accounts.loggedIn(store, call);
            List<Long> mine = ids(store.myMaterials, me, call.str("type"));
            List<Long> sorted = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(String.valueOf(call.str("ids"))).getAsJsonArray()) {
                if (mine.contains(id.getAsLong()) && !sorted.contains(id.getAsLong())) {
                    sorted.add(id.getAsLong());
                }
            }
            mine.clear();
            mine.addAll(sorted);
            return sorted;
        });
    }

    /** Adds a material to the user's bought and own lists (a free one taken, or a paid order). */
    static void addOwned(Store store, long userId, String type, long id) {
        for (List<Long> list : List.of(ids(store.boughtMaterials, userId, type), ids(store.myMaterials, userId, type))) {
            if (!list.contains(id)) {
                list.add(id);
            }
        }
    }

    static List<Long> ids(Map<Long, Map<String, List<Long>>> owned, long userId, String type) {
        return owned.computeIfAbsent(userId, k -> new java.util.LinkedHashMap<>()).computeIfAbsent(String.valueOf(type), k -> new ArrayList<>());
    }

    static List<JsonObject> list(Store store, String key) {
        List<JsonObject> list = new ArrayList<>();
        if ("template".equals(key)) { // the templates are the catalogue of Templates
            for (JsonElement e : store.templates) {
                list.add(e.getAsJsonObject());
            }
        } else if (key != null && store.materials.has(key)) {
            for (JsonElement e : store.materials.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> where(Store store, String key, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : list(store, key)) {
            if (value == null || (m.has(field) && m.get(field).getAsString().equals(value))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The id field of each material type (StickyGroupModel.stickyGroupId, ...). */
    static long id(String type, JsonObject m) {
        String field = "template".equals(type) ? "diaryId" : "frame".equals(type) ? "photoFrameId" : type + "Id";
        return m.has(field) ? m.get(field).getAsLong() : 0;
    }

    static JsonObject find(Store store, String type, long id) {
        for (JsonObject m : list(store, type)) {
            if (id(type, m) == id) {
                return m;
            }
        }
        return null;
    }

    static boolean needsVip(JsonObject m) {
        return m.has("needVip") && m.get("needVip").getAsInt() == 1 || m.has("isVipTemplate") && m.get("isVipTemplate").getAsInt() == 1;
    }

    private static List<JsonObject> page(BackendServer server, BackendServer.Call call, List<JsonObject> all, String drop) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : BackendServer.page(all, call.num("pageId", 1), call.num("pageSize", 0), call)) {
            JsonObject view = urls(server, m);
            if (drop != null) {
                view.remove(drop);
            }
            page.add(view);
        }
        return page;
    }

    private static List<JsonObject> urls(BackendServer server, List<JsonObject> list) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : list) {
            views.add(urls(server, m));
        }
        return views;
    }

    /** A copy in which each "files/NAME" string is the stand-in's URL of that file. */
    static <T extends JsonElement> T urls(BackendServer server, T element) {
        if (element == null) {
            return null;
        }
        @SuppressWarnings("unchecked") T copy = (T) element.deepCopy();
        if (copy.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : copy.getAsJsonObject().entrySet()) {
                e.setValue(urls(server, e.getValue()));
            }
        } else if (copy.isJsonArray()) {
            JsonArray array = copy.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, urls(server, array.get(i)));
            }
        } else if (copy.isJsonPrimitive() && copy.getAsJsonPrimitive().isString() && copy.getAsString().startsWith(BackendServer.FILES)) {
            @SuppressWarnings("unchecked") T url = (T) new JsonPrimitive(server.fileUrl(copy.getAsString().substring(BackendServer.FILES.length())));
            return url;
        }
        return copy;
    }
}
