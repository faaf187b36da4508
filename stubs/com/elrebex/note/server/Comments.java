package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): comments on a diary (diaryId), a notebook (welraRexId) or a post
 * (userShareId). A comment is the CommentModel wire form (discussId, the target's id, userId, discussContent,
 * parentDiscussId 0, createDatetime); a reply is the same with parentDiscussId = the comment and replyUserId.
 * Answers carry the author (user), the replied-to user (replyUser), and for a comment its replyNum and first replies.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Comments {
    /** the ids a comment can hang on, in the order the app's variants send them */
    private static final String[] TARGETS = {"diaryId", "welraRexId", "userShareId"};
    /** replies shown under a comment in the list */
    private static final int FIRST_REPLIES = 2;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("diary/getDiscussList.api", call -> {
            String target = target(call);
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Community.newestFirst(of(store, target, call.num(target, 0), 0))) {
                list.add(view(store, c, viewer));
            }
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
        });

        server.on("diary/getReplyList.api", call -> {
            JsonObject comment = comment(store, call.num("discussId", 0));
            long viewer = Accounts.viewer(store, call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : replies(store, comment)) {
                list.add(view(store, r, viewer));
            }
            return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
        });

        server.on("diary/getDiscuss.api", call -> view(store, comment(store, call.num("discussId", 0)), Accounts.viewer(store, call)));

        server.on("diary/saveDiscuss.api", call -> {
            long me = Accounts.loggedIn(store, call);
            String content = call.str("discussContent") == null ? "" : call.str("discussContent").trim();
            if (content.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "内容不能为空~");
            }
            String target = target(call);
            long targetId = call.num(target, 0);
            if (target.equals("diaryId")) {
                Community.visibleDiary(store, call);
            } else if (target.equals("welraRexId")) {
                Community.visibleBook(store, call);
            } else {
                Community.userShare(store, call);
            }
            long parent = call.num("parentDiscussId", 0);
            if (parent != 0 && comment(store, parent).get(target).getAsLong() != targetId) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "评论不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("discussId", store.newId());
            c.addProperty(target, targetId);
            c.addProperty("userId", me);
            c.addProperty("discussContent", content);
            c.addProperty("parentDiscussId", parent);
            c.addProperty("replyUserId", call.num("replyUserId", 0));
            c.addProperty("discussType", call.num("discussType", 1));
            c.addProperty("createDatetime", Community.now());
            store.comments.add(c);
            return view(store, c, me);
        });

        // the author may delete a comment, and so may the owner of what it hangs on; a comment goes with its replies
        server.on("diary/deleteDiscuss.api", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject c = comment(store, call.num("discussId", 0));
            if (Community.id(c, "userId") != me && ownerOf(store, c) != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能删除自己的评论");
            }
            for (JsonObject r : replies(store, c)) {
                store.comments.remove(r);
            }
            store.comments.remove(c);
            return 1;
        });
    }

    /** The number of comments and replies on a diary, notebook or post. */
    static int count(Store store, String target, long id) {
        int n = 0;
        for (JsonElement e : store.comments) {
            JsonObject c = e.getAsJsonObject();
            n += c.has(target) && c.get(target).getAsLong() == id ? 1 : 0;
        }
        return n;
    }

    private static String target(BackendServer.Call call) {
        for (String target : TARGETS) {
            if (call.num(target, 0) != 0) {
                return target;
            }
        }
        throw new BackendServer.ApiError(Store.ERR_PARAM, "参数错误: diaryId");
    }

    /** The comments of a target with the given parent (0: the top-level comments). */
    private static List<JsonObject> of(Store store, String target, long id, long parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.comments) {
            JsonObject c = e.getAsJsonObject();
            if (c.has(target) && c.get(target).getAsLong() == id && Community.num(c, "parentDiscussId") == parent) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<JsonObject> replies(Store store, JsonObject comment) {
        for (String target : TARGETS) {
            if (comment.has(target)) {
                return Community.newestFirst(of(store, target, comment.get(target).getAsLong(), Community.id(comment, "discussId")));
            }
        }
        return new ArrayList<>();
    }

    private static JsonObject comment(Store store, long discussId) {
        JsonObject c = Store.byId(store.comments, "discussId", discussId);
        if (c == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "评论不存在");
        }
        return c;
    }

    private static long ownerOf(Store store, JsonObject c) {
        JsonObject owned = c.has("diaryId") ? store.diary(c.get("diaryId").getAsLong())
                : c.has("welraRexId") ? store.notebook(c.get("welraRexId").getAsLong())
                : Store.byId(store.userShares, "userShareId", Community.num(c, "userShareId"));
        return owned == null ? 0 : Community.id(owned, "userId");
    }

    private static JsonObject view(Store store, JsonObject c, long viewer) {
        JsonObject view = c.deepCopy();
        JsonObject author = store.users.get(Community.id(c, "userId"));
        if (author != null) {
            view.add("user", Accounts.publicView(store, author, viewer));
        }
        JsonObject replyUser = store.users.get(Community.num(c, "replyUserId"));
        if (replyUser != null) {
            view.add("replyUser", Accounts.publicView(store, replyUser, viewer));
        }
        if (Community.num(c, "parentDiscussId") == 0) {
            List<JsonObject> replies = replies(store, c);
            JsonArray first = new JsonArray();
            for (JsonObject r : replies.subList(0, Math.min(FIRST_REPLIES, replies.size()))) {
                first.add(view(store, r, viewer));
            }
            view.add("replyList", first);
            view.addProperty("replyNum", replies.size());
        }
        return view;
    }
}
