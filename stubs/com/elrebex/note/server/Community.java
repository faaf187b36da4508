package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the community around diaries. A diary's detail, counts, like, collect,
 * views, share URL (a diary's, a book's), a note's picture (for a VIP: the one its upload left), save-as-template
 * and reports; the recommended diaries and notebooks, the follow feed, topics
 * (a diary is in a topic when its topicList or its topicListStr names it), hot search tags, search of diaries and
 * users, the university hall, and posts ("dynamics", userShare). Others see a diary only when its notebook is
 * public (welraRexType 0) and it is not in the recycle bin.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Community {

    static void register(BackendServer server) {
        Store store = server.store;

        // A diary and what can be done with it
        server.on("diary/getOneDiary.api", call -> detail(store, visibleDiary(store, call), Accounts.viewer(store, call)));
        server.on("diary/getDiaryAllCount.api", call -> attrs(store, visibleDiary(store, call), Accounts.viewer(store, call)));
        server.on("diary/click.api", call -> {
            JsonObject target = "topic".equals(call.str("type")) ? Store.byId(store.topics, "topicId", call.num("id", 0))
                    : "diary".equals(call.str("type")) ? store.diary(call.num("id", 0)) : null;
            if (target != null) {
                target.addProperty("clickNum", num(target, "clickNum") + 1);
            }
            return null;
        });
        server.on("user/like.api", call -> toggle(store.likes, Accounts.loggedIn(store, call), id(visibleDiary(store, call), "diaryId")));
        server.on("user/collection.api", call -> toggle(store.collections, Accounts.loggedIn(store, call), id(visibleDiary(store, call), "diaryId")));
        server.on("diary/shareDiary.api", call -> new BackendServer.Raw(shareUrl(server, visibleDiary(store, call))));
        server.on("diary/shareWelraRexUrl.api", call -> {
            JsonObject book = store.notebook(call.num("id", 0));
            if (book == null || (book.get("welraRexType").getAsInt() != 0 && id(book, "userId") != Accounts.viewer(store, call))) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
            }
            return new BackendServer.Raw(server.getBaseUrl() + "share/welraRex.html?welraRexId=" + id(book, "welraRexId"));
        });
        // a VIP's note as a picture: the picture the stand-in holds for it (from its upload); no renderer here
        server.on("diary/screenshotNote", call -> {
            JsonObject diary = visibleDiary(store, call);
            if (!Editor.isVip(store, Accounts.loggedIn(store, call))) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "开通会员后可保存图片");
            }
            if (!diary.has("thumbUrl")) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "图像地址获取失败");
            }
            return diary.get("thumbUrl").getAsString();
        });
        server.on("diary/getShareDiary.api", call -> {
            JsonObject share = new JsonObject();
            share.addProperty("shareDiaryUrl", shareUrl(server, visibleDiary(store, call)));
            return share;
        });
        server.on("shop/saveDiaryAsTemplate.api", call -> {
            JsonObject diary = visibleDiary(store, call);
            if (id(diary, "userId") != Accounts.loggedIn(store, call)) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能把自己的手帐存为模板");
            }
            diary.addProperty("isTemplate", 1);
            return null;
        });
        server.on("user/report.api", call -> report(store, call, call.str("diaryId") != null ? "diaryId" : "accusedUserId"));
        server.on("user/reportDiscuss.api", call -> report(store, call, "discussId"));
        server.on("userShare/reportUserShare.api", call -> report(store, call, "userShareId"));

        // The community tab
        server.on("diary/getRecommendDiaryList.api", call -> {
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : byPopularity(store, publicDiaries(store, 0))) {
                list.add(detail(store, d, viewer));
            }
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
        });
        server.on("user/getFollowDiaries.api", call -> {
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : newestFirst(publicDiaries(store, 0))) {
                if (viewer != 0 && store.follows(viewer, id(d, "userId"))) {
                    list.add(detail(store, d, viewer));
                }
            }
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
        });
        server.on("diary/getTopicList.api", call -> BackendServer.page(topicViews(store), call.num("pageId", 1), call.num("pageSize", 0), call));
        server.on("diary/v0/getHotTopicList.api", call -> {
            List<JsonObject> hot = topicViews(store);
            hot.sort(Comparator.comparingLong((JsonObject t) -> num(t, "diaryCount") * 10 + num(t, "clickNum")).reversed());
            return BackendServer.page(hot, 1, 10);
        });
        server.on("diary/getOneTopic.api", call -> topicView(store, topic(store, call.num("topicId", 0))));
        server.on("diary/getTopicDetail.api", call -> {
            JsonObject topic = topic(store, call.num("topicId", 0));
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : publicDiaries(store, 0)) {
                if (inTopic(d, topic)) {
                    list.add(detail(store, d, viewer));
                }
            }
            List<JsonObject> sorted = "new".equals(call.str("type")) ? newestFirst(list) : byPopularity(store, list);
            return BackendServer.page(sorted, call.num("pageId", 1), call.num("pageSize", 0), call);
        });
        server.on("welraRex/getRecommendWelraRex.api", call -> {
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : store.notebooks) {
                JsonObject book = bookDetail(store, e.getAsJsonObject(), viewer);
                if (book.get("welraRexType").getAsInt() == 0 && num(book, "diaryCount") > 0) {
                    books.add(book);
                }
            }
            books.sort(Comparator.comparingLong((JsonObject b) -> num(b, "likeNum")).reversed());
            return BackendServer.page(books, call.num("pageId", 1), call.num("pageSize", 0), call);
        });
        server.on("welraRex/getWelraRexById.api", call -> bookDetail(store, visibleBook(store, call), Accounts.viewer(store, call)));
        server.on("welraRex/getWelraRexCount.api", call -> {
            JsonObject book = bookDetail(store, visibleBook(store, call), Accounts.viewer(store, call));
            JsonObject attrs = new JsonObject();
            for (String key : new String[]{"likeNum", "isLike", "discussNum", "isFollow"}) {
                attrs.add(key, book.get(key));
            }
            return attrs;
        });
        server.on("welraRex/welraRexLike.api", call -> toggle(store.bookLikes, Accounts.loggedIn(store, call), id(visibleBook(store, call), "welraRexId")));
        server.on("diary/getUniversityHallList.api", call -> store.courses);

        // Search
        server.on("diary/v1/getHotSearchTags.api", call -> {
            List<JsonObject> tags = new ArrayList<>();
            for (JsonElement tag : store.tags) {
                JsonObject t = new JsonObject();
                t.addProperty("tagName", tag.getAsString());
                tags.add(t);
            }
            return tags;
        });
        server.on("diary/searchDiary.api", call -> {
            String keyword = String.valueOf(call.str("keyword")).trim().toLowerCase();
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : newestFirst(publicDiaries(store, viewer))) {
                for (String field : new String[]{"diaryTitle", "description", "tagListStr", "topicListStr"}) {
                    if (!keyword.isEmpty() && d.has(field) && d.get(field).getAsString().toLowerCase().contains(keyword)) {
                        found.add(detail(store, d, viewer));
                        break;
                    }
                }
            }
            // nothing found: the recommended diaries instead, marked as such
            boolean recommend = found.isEmpty();
            if (recommend) {
                for (JsonObject d : byPopularity(store, publicDiaries(store, 0))) {
                    found.add(detail(store, d, viewer));
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", new Gson().toJsonTree(BackendServer.page(found, call.num("pageId", 1), call.num("pageSize", 0), call)));
            data.addProperty("isRecommend", recommend);
            return data;
        });
        server.on("diary/searchUser.api", call -> {
            String keyword = String.valueOf(call.str("keyword")).trim().toLowerCase();
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (!keyword.isEmpty() && user.has("userName") && user.get("userName").getAsString().toLowerCase().contains(keyword)) {
                    found.add(Accounts.publicView(store, user, viewer));
                }
            }
            return BackendServer.page(found, call.num("pageId", 1), call.num("pageSize", 0), call);
        });

        // Posts ("dynamics") and publishing diaries to a topic
        server.on("userShare/getUserShare.api", call -> shareView(server, userShare(store, call), Accounts.viewer(store, call)));
        server.on("userShare/getUserShareCount.api", call -> {
            JsonObject share = shareView(server, userShare(store, call), Accounts.viewer(store, call));
            JsonObject attrs = new JsonObject();
            attrs.add("likeNum", share.get("likeNum"));
            attrs.addProperty("discussNum", Comments.count(store, "userShareId", id(share, "userShareId")));
            return attrs;
        });
        server.on("userShare/saveUserShare.api", call -> {
            long me = Accounts.loggedIn(store, call);
            String sentence = call.str("sentence") == null ? "" : call.str("sentence").trim();
            if (sentence.isEmpty() && call.files.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "内容不能为空");
            }
            JsonObject share = new JsonObject();
            long id = store.newId();
            share.addProperty("userShareId", id);
            share.addProperty("userId", me);
            share.addProperty("sentence", sentence);
            share.addProperty("topicId", call.num("topicId", 0));
            share.addProperty("createDatetime", now());
            JsonArray images = new JsonArray();
            for (String part : call.files.keySet()) {
                String name = "userShare/" + id + "/" + call.fileNames.get(part);
                store.files.put(name, call.files.get(part));
                JsonObject image = new JsonObject();
                image.addProperty("imgUrl", server.fileUrl(name));
                images.add(image);
            }
            share.add("imgUrlList", images);
            store.userShares.add(share);
            return shareView(server, share, me);
        });
        server.on("userShare/deleteUserShare.api", call -> {
            JsonObject share = userShare(store, call);
            if (id(share, "userId") != Accounts.loggedIn(store, call)) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能删除自己的动态");
            }
            store.userShares.remove(share);
            return 1;
        });
        server.on("diary/postDiary2Topic.api", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject topic = topic(store, call.num("topicId", 0));
            JsonObject result = new JsonObject();
            for (JsonElement idElement : JsonParser.parseString(String.valueOf(call.str("diaryIdList"))).getAsJsonArray()) {
                JsonObject diary = store.diary(idElement.getAsLong());
                if (diary == null || id(diary, "userId") != me || Notebooks.isDeleted(diary)) {
                    throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在");
                }
                JsonObject book = diary.has("welraRexId") ? store.notebook(diary.get("welraRexId").getAsLong()) : null;
                if (book != null && book.get("welraRexType").getAsInt() != 0) {
                    result.addProperty("rtnCode", 357); // the app offers to move it out of the private notebook
                    result.addProperty("mes", "私密日记本中的手帐不能投稿");
                    return result;
                }
                if (!inTopic(diary, topic)) {
                    JsonArray topics = diary.has("topicList") ? diary.getAsJsonArray("topicList") : new JsonArray();
                    topics.add(topicView(store, topic));
                    diary.add("topicList", topics);
                }
            }
            result.addProperty("rtnCode", 0);
            result.addProperty("mes", "投稿成功");
            return result;
        });
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static long id(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Adds or removes id in the user's set: 1 when it is in now, 0 when it was taken out. */
    static int toggle(java.util.Map<Long, Set<Long>> sets, long userId, long id) {
        Set<Long> set = sets.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (set.remove(id)) {
            return 0;
        }
        set.add(id);
        return 1;
    }

    static int countIn(java.util.Map<Long, Set<Long>> sets, long id) {
        int n = 0;
        for (Set<Long> set : sets.values()) {
            n += set.contains(id) ? 1 : 0;
        }
        return n;
    }

    static boolean has(java.util.Map<Long, Set<Long>> sets, long userId, long id) {
        Set<Long> set = sets.get(userId);
        return set != null && set.contains(id);
    }

    /** Whether the viewer may see the diary: the owner always; others when it is not deleted and its notebook is public. */
    static boolean visible(Store store, JsonObject diary, long viewer) {
        if (Notebooks.isDeleted(diary)) {
            return false;
        }
        if (viewer != 0 && id(diary, "userId") == viewer) {
            return true;
        }
        JsonObject book = diary.has("welraRexId") ? store.notebook(diary.get("welraRexId").getAsLong()) : null;
        return book == null || book.get("welraRexType").getAsInt() == 0;
    }

    static JsonObject visibleDiary(Store store, BackendServer.Call call) {
        JsonObject diary = store.diary(call.num("diaryId", 0));
        if (diary == null || !visible(store, diary, Accounts.viewer(store, call))) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在或已删除");
        }
        return diary;
    }

    static JsonObject visibleBook(Store store, BackendServer.Call call) {
        JsonObject book = store.notebook(call.num("welraRexId", 0));
        if (book == null || (book.get("welraRexType").getAsInt() != 0 && id(book, "userId") != Accounts.viewer(store, call))) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
        }
        return book;
    }

    /** Diaries anybody may see, plus (for a viewer) the viewer's own. */
    static List<JsonObject> publicDiaries(Store store, long viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.diaries) {
            if (visible(store, e.getAsJsonObject(), 0) || (viewer != 0 && visible(store, e.getAsJsonObject(), viewer))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((JsonObject d) -> d.has("createDatetime") ? d.get("createDatetime").getAsString() : "").reversed());
        return sorted;
    }

    static List<JsonObject> byPopularity(Store store, List<JsonObject> list) {
        List<JsonObject> sorted = newestFirst(list);
        sorted.sort(Comparator.comparingInt((JsonObject d) -> countIn(store.likes, id(d, "diaryId")) + countIn(store.collections, id(d, "diaryId"))).reversed());
        return sorted;
    }

    /** DiaryAttrModel: the counts, and what the viewer did. */
    static JsonObject attrs(Store store, JsonObject diary, long viewer) {
        long diaryId = id(diary, "diaryId");
        JsonObject attrs = new JsonObject();
        attrs.addProperty("likeNum", countIn(store.likes, diaryId));
        attrs.addProperty("collectionNum", countIn(store.collections, diaryId));
        attrs.addProperty("discussNum", Comments.count(store, "diaryId", diaryId));
        attrs.addProperty("isLike", has(store.likes, viewer, diaryId) ? 1 : 0);
        attrs.addProperty("isCollection", has(store.collections, viewer, diaryId) ? 1 : 0);
        attrs.addProperty("isFollow", viewer != 0 && store.follows(viewer, id(diary, "userId")) ? 1 : 0);
        return attrs;
    }

    /** A diary with its author, counts and topics. */
    static JsonObject detail(Store store, JsonObject diary, long viewer) {
        JsonObject view = Notebooks.diaryView(store, diary, viewer);
        JsonObject attrs = attrs(store, diary, viewer);
        for (String key : attrs.keySet()) {
            view.add(key, attrs.get(key));
        }
        JsonArray topics = new JsonArray();
        for (JsonElement t : store.topics) {
            if (inTopic(diary, t.getAsJsonObject())) {
                topics.add(t);
            }
        }
        if (topics.size() > 0) {
            view.add("topicList", topics);
        }
        return view;
    }

    static JsonObject bookDetail(Store store, JsonObject book, long viewer) {
        JsonObject view = Notebooks.bookView(store, book);
        long bookId = id(book, "welraRexId");
        JsonObject owner = store.users.get(id(book, "userId"));
        if (owner != null) {
            view.add("user", Accounts.publicView(store, owner, viewer));
        }
        view.addProperty("likeNum", countIn(store.bookLikes, bookId));
        view.addProperty("isLike", has(store.bookLikes, viewer, bookId) ? 1 : 0);
        view.addProperty("discussNum", Comments.count(store, "welraRexId", bookId));
        view.addProperty("isFollow", viewer != 0 && store.follows(viewer, id(book, "userId")) ? 1 : 0);
        return view;
    }

    static String shareUrl(BackendServer server, JsonObject diary) {
        return server.getBaseUrl() + "share/diary.html?diaryId=" + id(diary, "diaryId");
    }

    static JsonObject topic(Store store, long topicId) {
        JsonObject topic = Store.byId(store.topics, "topicId", topicId);
        if (topic == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "话题不存在");
        }
        return topic;
    }

    static boolean inTopic(JsonObject diary, JsonObject topic) {
        if (diary.has("topicList")) {
            for (JsonElement t : diary.getAsJsonArray("topicList")) {
                if (id(t.getAsJsonObject(), "topicId") == id(topic, "topicId")) {
                    return true;
                }
            }
        }
        if (diary.has("topicListStr") && topic.has("topicName")) {
            try {
                for (JsonElement name : JsonParser.parseString(diary.get("topicListStr").getAsString()).getAsJsonArray()) {
                    if (name.getAsString().replace("#", "").equals(topic.get("topicName").getAsString())) {
                        return true;
                    }
                }
            } catch (RuntimeException notAList) {
                return false;
            }
        }
        return false;
    }

    static JsonObject topicView(Store store, JsonObject topic) {
        JsonObject view = topic.deepCopy();
        int count = 0;
        for (JsonObject d : publicDiaries(store, 0)) {
            count += inTopic(d, topic) ? 1 : 0;
        }
        view.addProperty("diaryCount", count);
        return view;
    }

    static List<JsonObject> topicViews(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : store.topics) {
            list.add(topicView(store, t.getAsJsonObject()));
        }
        return list;
    }

    static Object report(Store store, BackendServer.Call call, String what) {
        JsonObject report = new JsonObject();
        report.addProperty(what, call.num(what, 0));
        report.addProperty("reportType", call.num("reportType", 0));
        report.addProperty("reportContent", call.str("reportContent"));
        report.addProperty("userId", Accounts.loggedIn(store, call));
        store.reports.add(report);
        return 1;
    }

    static JsonObject userShare(Store store, BackendServer.Call call) {
        JsonObject share = Store.byId(store.userShares, "userShareId", call.num("userShareId", 0));
        if (share == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "动态不存在");
        }
        return share;
    }

    static JsonObject shareView(BackendServer server, JsonObject share, long viewer) {
        Store store = server.store;
        JsonObject view = share.deepCopy();
        JsonObject author = store.users.get(id(share, "userId"));
        if (author != null) {
            view.add("user", Accounts.publicView(store, author, viewer));
        }
        JsonObject topic = Store.byId(store.topics, "topicId", num(share, "topicId"));
        if (topic != null) {
            view.add("topicName", topic.get("topicName"));
        }
        view.addProperty("likeNum", num(share, "likeNum"));
        view.addProperty("shareUrl", server.getBaseUrl() + "share/userShare.html?userShareId=" + id(share, "userShareId"));
        return view;
    }
}
