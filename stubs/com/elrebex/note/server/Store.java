package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): its in-memory store. Users, follows, login tokens and issued validate
 * codes, plus the raw lists the later endpoints serve (diaries, notebooks, the material catalogue). A JSON data
 * file fills it at start; its keys (each optional) are listed in the README.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static final int ERR_PARAM = 1;
    public static final int ERR_NOT_LOGIN = 2;
    public static final int ERR_CODE = 3;
    public static final int ERR_PASSWORD = 4;
    public static final int ERR_ACCOUNT = 5;
    public static final int ERR_NO_UPDATE = 6;

    public JsonObject config = new JsonObject();
    public JsonObject upgrade;
    /** the update downloads the app reported (api/upgrade/confirm) */
    public int upgradeDownloads;
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** userId -> the users they follow, in the order followed */
    public final Map<Long, Set<Long>> following = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new LinkedHashMap<>();
    /** phone number -> the validate code last sent to it */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** DiaryModel wire form plus the owner's "userId"; "deleted": true once in the recycle bin */
    public JsonArray diaries = new JsonArray();
    /** WelraRexModel wire form plus the owner's "userId" */
    public JsonArray notebooks = new JsonArray();
    public JsonObject materials = new JsonObject();
    /** userId -> the diaries they collected (the collect notebook, type 2, lists them) */
    public final Map<Long, Set<Long>> collections = new LinkedHashMap<>();
    /** files the stand-in serves under BackendServer.FILES: name -> bytes (diary packages, material files) */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** userId -> material type -> the ids bought (or free ones taken) */
    public final Map<Long, Map<String, List<Long>>> boughtMaterials = new LinkedHashMap<>();
    /** userId -> material type -> the ids in my materials, in my order */
    public final Map<Long, Map<String, List<Long>>> myMaterials = new LinkedHashMap<>();
    /** payment orders (Orders): payOrderId, userId, payType, materialType, materialId, price, payStatus (11 unpaid) */
    public final JsonArray orders = new JsonArray();
    /** print orders (Print): goodOrderId, userId, welraRexId, diaryIds, price */
    public final JsonArray printOrders = new JsonArray();
    /** the template catalogue (Templates): TemplateCategoryModel + "essayType"; TemplateMaterialModel + "content" */
    public JsonArray templateCategories = new JsonArray();
    public JsonArray templates = new JsonArray();
    /** what the editor's tools read (Editor): "filters", "toolQuotas" */
    public JsonObject editor = new JsonObject();
    /** userId -> tool type -> times used; cut-out task id -> its CutImageResultModel */
    public final Map<Long, Map<Long, Integer>> toolUses = new LinkedHashMap<>();
    public final Map<String, JsonObject> cutResults = new LinkedHashMap<>();
    /** feedback sent (user/feedBack.api): userId, feedBackContent, feedBackContact, file (a name in files) */
    public final JsonArray feedbacks = new JsonArray();
    /** the home header's banners (BannerModel wire form) */
    public JsonArray banners = new JsonArray();
    /** the notebook covers to choose from (WelraRexCoverModel wire form: fileId, fileUrl, renderType 1 or 2, ...) */
    public JsonArray covers = new JsonArray();
    /** the background music to choose from (BgmModel wire form: musicId, musicName, musicUrl) */
    public JsonArray music = new JsonArray();
    /** comments (CommentModel wire form: discussId, diaryId | welraRexId | userShareId, userId, discussContent, parentDiscussId, replyUserId) */
    public JsonArray comments = new JsonArray();
    /** topics (TopicModel wire form: topicId, topicName, topicDesc, imgUrl, clickNum) */
    public JsonArray topics = new JsonArray();
    /** hot search tags (tag names) */
    public JsonArray tags = new JsonArray();
    /** posts ("dynamics": DynamicModel wire form: userShareId, userId, sentence, topicId, imgUrlList, createDatetime) */
    public JsonArray userShares = new JsonArray();
    /** the VIP ads (VipAdModel wire form) */
    public JsonArray vipAds = new JsonArray();
    /** university hall articles (CourseArticleModel wire form) */
    public JsonArray courses = new JsonArray();
    /** userId -> the diaries they like */
    public final Map<Long, Set<Long>> likes = new LinkedHashMap<>();
    /** userId -> the notebooks they like */
    public final Map<Long, Set<Long>> bookLikes = new LinkedHashMap<>();
    /** reports received: what (diaryId | discussId | accusedUserId | userShareId), reportType, reportContent, the reporter's userId */
    public final List<JsonObject> reports = new ArrayList<>();
    /** userId -> the user's lock info (LockInfoModel wire form) */
    public final Map<Long, JsonObject> locks = new LinkedHashMap<>();
    /** welfare tasks, WelfareTaskInfoModel rows: 1 daily sign-in (coins by day of the streak), 2 watch a video (coins by view of the day), 3 invite */
    public JsonArray welfareTasks = JsonParser.parseString("["
            + "{\"id\":1,\"type\":1,\"coinObject\":[{\"schedule\":1,\"coin\":10},{\"schedule\":2,\"coin\":10},{\"schedule\":3,\"coin\":20},"
            + "{\"schedule\":4,\"coin\":20},{\"schedule\":5,\"coin\":30},{\"schedule\":6,\"coin\":30},{\"schedule\":7,\"coin\":50,\"isBig\":1}]},"
            + "{\"id\":2,\"type\":2,\"coinObject\":[{\"schedule\":1,\"coin\":20},{\"schedule\":2,\"coin\":20},{\"schedule\":3,\"coin\":20}]},"
            + "{\"id\":3,\"type\":3,\"coinObject\":[{\"schedule\":1,\"coin\":100}]}]").getAsJsonArray();
    /** userId -> welfare coins */
    public final Map<Long, Integer> coins = new LinkedHashMap<>();
    /** "userId:taskType" -> the times the user did that welfare task, oldest first */
    public final Map<String, List<Long>> welfareDone = new LinkedHashMap<>();
    /** userId -> the invite code issued to them */
    public final Map<Long, String> inviteCodes = new LinkedHashMap<>();
    /** bound invites: {"inviter","invitee","coin","time"} */
    public final List<JsonObject> invites = new ArrayList<>();
    private long nextId = 1000;

    public Store() {
        config.addProperty("examine", "false");
        config.addProperty("adswitch", "false");
        config.addProperty("enable_print", "false");
        // the ad slots (NewAppConfigModel.AdCfg) as the real config carries them; the ad stand-ins serve no ad
        config.add("adcfg", JsonParser.parseString("{\"gdt_appid\":\"gdt-app\",\"gdt_ad_splash\":\"gdt-splash\",\"gdt_ad_exit\":\"gdt-exit\","
                + "\"gdt_ad_detail_page_banner\":\"gdt-banner\",\"tt_appid\":\"tt-app\",\"tt_ad_reward_video\":\"tt-reward-video\"}"));
    }

    public static Store load(File file) throws IOException {
        Store store = new Store();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            if (data.has("config")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
                    store.config.add(e.getKey(), e.getValue());
                }
            }
            if (data.has("upgrade")) {
                store.upgrade = data.getAsJsonObject("upgrade");
            }
            if (data.has("users")) {
                for (JsonElement user : data.getAsJsonArray("users")) {
                    JsonObject u = user.getAsJsonObject();
                    u.addProperty("isSVip", false); // only a test's own call makes a user VIP
                    u.addProperty("isForeverVip", 0);
                    long id = u.get("userId").getAsLong();
                    store.users.put(id, u);
                    store.nextId = Math.max(store.nextId, id + 1);
                }
            }
            if (data.has("follows")) {
                for (JsonElement pair : data.getAsJsonArray("follows")) {
                    JsonArray p = pair.getAsJsonArray();
                    store.follow(p.get(0).getAsLong(), p.get(1).getAsLong());
                }
            }
            if (data.has("diaries")) {
                store.diaries = data.getAsJsonArray("diaries");
                store.passIds(store.diaries, "diaryId");
            }
            if (data.has("notebooks")) {
                store.notebooks = data.getAsJsonArray("notebooks");
                store.passIds(store.notebooks, "welraRexId");
            }
            if (data.has("banners")) {
                store.banners = data.getAsJsonArray("banners");
            }
            if (data.has("covers")) {
                store.covers = data.getAsJsonArray("covers");
                store.passIds(store.covers, "fileId");
            }
            if (data.has("music")) {
                store.music = data.getAsJsonArray("music");
                store.passIds(store.music, "musicId");
            }
            store.comments = data.has("comments") ? data.getAsJsonArray("comments") : store.comments;
            store.topics = data.has("topics") ? data.getAsJsonArray("topics") : store.topics;
            store.tags = data.has("tags") ? data.getAsJsonArray("tags") : store.tags;
            store.userShares = data.has("userShares") ? data.getAsJsonArray("userShares") : store.userShares;
            store.courses = data.has("courses") ? data.getAsJsonArray("courses") : store.courses;
            store.vipAds = data.has("vipAds") ? data.getAsJsonArray("vipAds") : store.vipAds;
            store.passIds(store.comments, "discussId");
            store.passIds(store.userShares, "userShareId");
            if (data.has("welfareTasks")) {
                store.welfareTasks = data.getAsJsonArray("welfareTasks");
            }
            if (data.has("materials")) {
                store.materials = data.getAsJsonObject("materials");
            }
            if (data.has("templateCategories")) {
                store.templateCategories = data.getAsJsonArray("templateCategories");
            }
            if (data.has("templates")) {
                store.templates = data.getAsJsonArray("templates");
            }
            if (data.has("editor")) {
                store.editor = data.getAsJsonObject("editor");
            }
        }
        return store;
    }

    public long newId() {
        return nextId++;
    }

    public JsonObject diary(long diaryId) {
        return byId(diaries, "diaryId", diaryId);
    }

    public JsonObject notebook(long welraRexId) {
        return byId(notebooks, "welraRexId", welraRexId);
    }

    static JsonObject byId(JsonArray list, String key, long id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private void passIds(JsonArray list, String key) {
        for (JsonElement e : list) {
            nextId = Math.max(nextId, e.getAsJsonObject().get(key).getAsLong() + 1);
        }
    }

    public JsonObject findByPhone(String phoneNumber) {
        for (JsonObject u : users.values()) {
            if (u.has("phoneNumber") && u.get("phoneNumber").getAsString().equals(phoneNumber)) {
                return u;
            }
        }
        return null;
    }

    public JsonObject createUser(String phoneNumber, String password) {
        long id = newId();
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("userName", "用户" + id);
        u.addProperty("phoneNumber", phoneNumber);
        if (password != null) {
            u.addProperty("password", password);
        }
        users.put(id, u);
        return u;
    }

    public String issueToken(long userId) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void follow(long from, long to) {
        following.computeIfAbsent(from, k -> new LinkedHashSet<>()).add(to);
    }

    public boolean unfollow(long from, long to) {
        Set<Long> set = following.get(from);
        return set != null && set.remove(to);
    }

    public boolean follows(long from, long to) {
        Set<Long> set = following.get(from);
        return set != null && set.contains(to);
    }

    public List<Long> fansOf(long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public List<Long> followingOf(long userId) {
        Set<Long> set = following.get(userId);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }
}
