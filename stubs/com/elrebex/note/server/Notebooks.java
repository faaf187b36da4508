package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): notebooks and the diaries in them. A notebook is the WelraRexModel wire
 * form (welraRexId, welraRexTitle, welraRexType 0 public / 1 private / 2 collect / 3 draft, isSystem, welraRexCover,
 * diaryCount, ...) plus its owner's userId; a diary is the DiaryModel wire form plus its owner's userId. A diary
 * upload keeps the package (the diary zip) as a file the stand-in serves back (originalZipUrl), and its files unpacked:
 * data.json (jsonUrl, what the app opens to edit it) and its picture (thumbUrl, smallThumbUrl, imgUrlList).
 * Also: create, edit, sort and delete books (a cover from store.covers or an uploaded one, music from store.music
 * or an uploaded file), edit, copy or delete diaries (into the recycle bin), uncollect, contribute a public book
 * (recommendStatus 2) or withdraw it (3), the home banners and the VIP ads. The upload keeps the diary's uuid (the
 * package's file name) and serves the package's files under it too (the editor's photos, base_res_url + uuid + "/").
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class Notebooks {

    static void register(BackendServer server) {
        Store store = server.store;

        // a user's notebooks: all of them for the owner, the public ones for anybody else
        server.on("user/v1/getUserDiaryBooks.api", call -> {
            long viewer = Accounts.viewer(store, call);
            long userId = call.num("userId", viewer);
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : store.notebooks) {
                JsonObject book = e.getAsJsonObject();
                if (book.get("userId").getAsLong() == userId && (userId == viewer || book.get("welraRexType").getAsInt() == 0)) {
                    books.add(bookView(store, book));
                }
            }
            return books;
        });

        // the diaries of a notebook, newest first (the app groups them by date)
        server.on("user/getUserDiaries.api", call -> diariesOf(store, call.num("welraRexId", 0), Accounts.viewer(store, call)));

        server.on("user/v1/uploadUserDiaryV2.api", call -> {
            long me = Accounts.loggedIn(store, call);
            long bookId = call.num("welraRexId", 0);
            JsonObject book = store.notebook(bookId);
            if (book == null || book.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
            }
            byte[] pack = call.files.get("file");
            if (pack == null || pack.length == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "缺少日记文件");
            }
            JsonObject diary = store.diary(call.num("diaryId", 0));
            if (diary != null && diary.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能修改自己的日记");
            }
            // a non-VIP user saves at most 5 diaries a day (VipTipDialog.showCloudSaveLimit); the app reads HTTP 614
            String today = java.time.LocalDate.now().toString();
            int savedToday = 0;
            for (JsonElement e : store.diaries) {
                JsonObject d = e.getAsJsonObject();
                savedToday += d != diary && d.get("userId").getAsLong() == me && d.has("uploadDate") && d.get("uploadDate").getAsString().equals(today) ? 1 : 0;
            }
            if (savedToday >= 5 && !Editor.isVip(store, me)) {
                throw new BackendServer.ApiError(614, "普通用户每天最多保存5篇日记", 614);
            }
            if (diary == null) {
                diary = new JsonObject();
                diary.addProperty("diaryId", store.newId());
                diary.addProperty("userId", me);
                store.diaries.add(diary);
            }
            for (String field : new String[]{"diaryTitle", "description", "tagListStr", "topicListStr", "version",
                    "platform", "language", "publishDatetime", "smallThumbUrl"}) {
                if (call.str(field) != null) {
                    diary.addProperty(field, call.str(field));
                }
            }
            if (call.str("createTime") != null) {
                diary.addProperty("createDatetime", call.str("createTime"));
            }
            diary.addProperty("uploadDate", today);
            diary.addProperty("welraRexId", bookId);
            diary.addProperty("type", call.num("type", 1));
            // the package's file name is the diary's uuid: the editor reopens its photos at base_res_url + uuid + "/" + file
            String uuid = call.fileNames.get("file").replaceFirst("\\.zip$", "");
            diary.addProperty("diaryUuid", uuid);
            Notes.unpack(store, "diary/" + uuid + "/", pack);
            String name = "diary/" + diary.get("diaryId").getAsLong() + ".zip";
            store.files.put(name, pack);
            diary.addProperty("originalZipUrl", server.fileUrl(name));
            // what the app shows and edits: the package's data.json, and its picture (a diary's thumb.jpg, a note's cover)
            String dir = "diary/" + diary.get("diaryId").getAsLong() + "/";
            List<String> files = Notes.unpack(store, dir, pack);
            if (files.contains("data.json")) {
                diary.addProperty("jsonUrl", server.fileUrl(dir + "data.json"));
            }
            for (String thumb : new String[]{"thumb.jpg", "cover.jpg", "cover.png"}) {
                if (files.contains(thumb)) {
                    JsonArray pages = new JsonArray();
                    pages.add(server.fileUrl(dir + thumb));
                    diary.add("imgUrlList", pages);
                    diary.add("thumbUrl", pages.get(0));
                    if (call.str("smallThumbUrl") == null) {
                        diary.add("smallThumbUrl", pages.get(0));
                    }
                }
            }
            return new JsonObject();
        });

        // a copy of my diary, in the same book
        server.on("diary/copyDiary", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject diary = store.diary(call.num("diaryId", 0));
            if (diary == null || isDeleted(diary) || diary.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在");
            }
            JsonObject copy = diary.deepCopy();
            copy.addProperty("diaryId", store.newId());
            copy.addProperty("createDatetime", Community.now());
            copy.remove("uploadDate");
            store.diaries.add(copy);
            return copy.get("diaryId").getAsLong();
        });

        // 投稿 and 取消投稿 of my public book: recommendStatus 2 once contributed, 3 once withdrawn
        server.on("welraRex/contributeWelraRex.api", call -> recommend(store, call, 2));
        server.on("welraRex/cancelContributeWelraRex.api", call -> recommend(store, call, 3));

        // the VIP ads a book's screen shows after a publish (VipAdModel), from the data file's "vipAds"
        server.on("common/getVipAdList", call -> store.vipAds);

        server.on("banner/getBannerList.api", call -> store.banners);

        // the covers to choose from, and the book's own uploaded cover (welraRexCoverType 4)
        server.on("diary/getWelraRexCoverFileListNew", call -> {
            JsonArray covers = store.covers.deepCopy();
            JsonObject book = store.notebook(call.num("welraRexId", 0));
            if (book != null && book.has("welraRexCoverBean") && book.getAsJsonObject("welraRexCoverBean").get("welraRexCoverType").getAsInt() == 4) {
                covers.add(book.get("welraRexCoverBean"));
            }
            return covers;
        });

        // create (no welraRexId, or 0) or edit a book: multipart title, type, desc, cover, music
        server.on("diary/saveWelraRexNew.api", call -> {
            long me = Accounts.loggedIn(store, call);
            String title = call.str("welraRexTitle");
            if (title == null || title.trim().isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入日记本名称");
            }
            long id = call.num("welraRexId", 0);
            JsonObject book = id == 0 ? new JsonObject() : ownBook(store, id, me);
            int type = (int) call.num("welraRexType", 0);
            boolean system = book.has("isSystem") && book.get("isSystem").getAsInt() == 1;
            if (!system && type != 0 && type != 1) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本类型错误");
            }
            JsonObject cover = null;
            if (call.files.get("userCover") != null) {
                cover = new JsonObject();
                cover.addProperty("fileId", store.newId());
                String name = "cover/" + cover.get("fileId").getAsLong() + ".jpg";
                store.files.put(name, call.files.get("userCover"));
                cover.addProperty("fileUrl", server.fileUrl(name));
                cover.addProperty("thumbImgUrl", server.fileUrl(name));
                cover.addProperty("renderType", 1);
                cover.addProperty("welraRexCoverType", 4);
            } else if (call.num("welraRexCoverFileId", 0) != 0) {
                cover = cover(store, book, call.num("welraRexCoverFileId", 0));
            } else if (id == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请选择一个封面");
            }
            JsonObject music = music(server, book, call);
            if (id == 0) {
                book.addProperty("welraRexId", store.newId());
                book.addProperty("userId", me);
                book.addProperty("isSystem", 0);
                store.notebooks.add(book);
            }
            book.addProperty("welraRexTitle", title.trim());
            if (!system) {
                book.addProperty("welraRexType", type);
            }
            if (call.str("welraRexDesc") != null) {
                book.addProperty("welraRexDesc", call.str("welraRexDesc"));
            }
            if (cover != null) {
                book.add("welraRexCoverBean", cover);
                book.addProperty("welraRexCoverFileId", cover.get("fileId").getAsLong());
                book.add("welraRexCover", cover.get("fileUrl"));
            }
            if (music != null) {
                book.add("music", music);
            } else if (call.num("musicId", 0) == -1) {
                book.remove("music");
            }
            return bookView(store, book);
        });

        // a book goes, its diaries into the recycle bin
        server.on("diary/deleteWelraRex", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject book = ownBook(store, call.num("welraRexId", 0), me);
            if (book.has("isSystem") && book.get("isSystem").getAsInt() == 1) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "不能删除系统日记本");
            }
            for (JsonElement e : store.diaries) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("welraRexId") && d.get("welraRexId").getAsLong() == book.get("welraRexId").getAsLong()) {
                    d.addProperty("deleted", true);
                }
            }
            store.notebooks.remove(book);
            return 1;
        });

        // ids: the owner's books in their new order (the list answers them in store order)
        server.on("diary/sortWelraRex.api", call -> {
            long me = Accounts.loggedIn(store, call);
            List<Long> order = ids(call.str("ids"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.notebooks) {
                if (e.getAsJsonObject().get("userId").getAsLong() == me) {
                    mine.add(e.getAsJsonObject());
                }
            }
            List<JsonObject> sorted = new ArrayList<>(mine);
            sorted.sort(Comparator.comparingInt((JsonObject b) -> {
                int i = order.indexOf(b.get("welraRexId").getAsLong());
                return i < 0 ? Integer.MAX_VALUE : i;
            }));
            for (int i = 0, next = 0; i < store.notebooks.size(); i++) {
                if (mine.contains(store.notebooks.get(i).getAsJsonObject())) {
                    store.notebooks.set(i, sorted.get(next++));
                }
            }
            return 1;
        });

        server.on("diary/deleteDiary", call -> {
            long me = Accounts.loggedIn(store, call);
            int count = 0;
            for (long id : ids(call.str("diaryIdList"))) {
                JsonObject d = store.diary(id);
                if (d != null && d.get("userId").getAsLong() == me && !isDeleted(d)) {
                    d.addProperty("deleted", true);
                    count++;
                }
            }
            return count;
        });

        server.on("user/batchUnCollection.api", call -> {
            Set<Long> collected = store.collections.get(Accounts.loggedIn(store, call));
            int count = 0;
            for (long id : ids(call.str("diaryIdListString"))) {
                count += collected != null && collected.remove(id) ? 1 : 0;
            }
            return count;
        });

        // a diary's title, date, tags and topics, and the book it is in
        server.on("user/saveDiaryInfo.api", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject diary = store.diary(call.num("diaryId", 0));
            if (diary == null || isDeleted(diary) || diary.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "日记不存在");
            }
            if (call.num("welraRexId", 0) != 0) {
                diary.addProperty("welraRexId", ownBook(store, call.num("welraRexId", 0), me).get("welraRexId").getAsLong());
            }
            for (String field : new String[]{"diaryTitle", "publishDatetime", "tagListStr", "topicListStr"}) {
                if (call.str(field) != null) {
                    diary.addProperty(field, call.str(field));
                }
            }
            return diaryView(store, diary, me);
        });

        server.on("diary/listWelraRexMusic.api", call -> store.music);

        // the music of a book (its own upload or one from the list), null when it has none
        server.on("welraRex/getUserWelraRexMusic.api", call -> {
            JsonObject book = store.notebook(call.num("welraRexId", 0));
            boolean visible = book != null && (book.get("welraRexType").getAsInt() == 0 || book.get("userId").getAsLong() == Accounts.viewer(store, call));
            return visible ? book.get("music") : null;
        });
    }

    private static int recommend(Store store, BackendServer.Call call, int status) {
        JsonObject book = ownBook(store, call.num("welraRexId", 0), Accounts.loggedIn(store, call));
        if (book.get("welraRexType").getAsInt() != 0) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "私密日记本不能投稿");
        }
        book.addProperty("recommendStatus", status);
        return 1;
    }

    private static JsonObject ownBook(Store store, long bookId, long me) {
        JsonObject book = store.notebook(bookId);
        if (book == null || book.get("userId").getAsLong() != me) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "日记本不存在");
        }
        return book;
    }

    /** one of the covers to choose from, or the book's own */
    private static JsonObject cover(Store store, JsonObject book, long fileId) {
        JsonObject cover = Store.byId(store.covers, "fileId", fileId);
        if (cover == null && book.has("welraRexCoverBean") && book.getAsJsonObject("welraRexCoverBean").get("fileId").getAsLong() == fileId) {
            cover = book.getAsJsonObject("welraRexCoverBean");
        }
        if (cover == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "封面不存在");
        }
        return cover.deepCopy();
    }

    /** the music a save names: an uploaded file (musicFile, musicName), the book's own, or one of store.music; null for none */
    private static JsonObject music(BackendServer server, JsonObject book, BackendServer.Call call) {
        long musicId = call.num("musicId", 0);
        if (call.files.get("musicFile") != null) {
            JsonObject music = new JsonObject();
            music.addProperty("musicId", server.store.newId());
            String name = "music/" + music.get("musicId").getAsLong() + "-" + call.fileNames.get("musicFile");
            server.store.files.put(name, call.files.get("musicFile"));
            music.addProperty("musicName", call.str("musicName") != null ? call.str("musicName") : call.fileNames.get("musicFile"));
            music.addProperty("musicUrl", server.fileUrl(name));
            return music;
        }
        if (musicId <= 0) {
            return null;
        }
        if (book.has("music") && book.getAsJsonObject("music").get("musicId").getAsLong() == musicId) {
            return book.getAsJsonObject("music");
        }
        JsonObject music = Store.byId(server.store.music, "musicId", musicId);
        if (music == null) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "音乐不存在");
        }
        return music.deepCopy();
    }

    /** a JSON array of ids, as the app sends them */
    private static List<Long> ids(String json) {
        List<Long> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(e.getAsLong());
            }
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "参数错误");
        }
        return ids;
    }

    static JsonObject bookView(Store store, JsonObject book) {
        JsonObject view = book.deepCopy();
        int count = 0;
        for (JsonElement e : store.diaries) {
            count += inBook(store, book, e.getAsJsonObject()) ? 1 : 0;
        }
        view.addProperty("diaryCount", count);
        JsonObject cover = book.has("welraRexCoverBean") || !book.has("welraRexCoverFileId") ? null
                : Store.byId(store.covers, "fileId", book.get("welraRexCoverFileId").getAsLong());
        if (cover != null) { // a data-file book that names its cover by welraRexCoverFileId only
            view.add("welraRexCoverBean", cover);
            view.add("welraRexCover", cover.get("fileUrl"));
        }
        return view;
    }

    static List<JsonObject> diariesOf(Store store, long bookId, long viewer) {
        JsonObject book = store.notebook(bookId);
        List<JsonObject> list = new ArrayList<>();
        if (book == null || (book.get("welraRexType").getAsInt() != 0 && book.get("userId").getAsLong() != viewer)) {
            return list;
        }
        for (JsonElement e : store.diaries) {
            JsonObject d = e.getAsJsonObject();
            if (inBook(store, book, d)) {
                list.add(diaryView(store, d, viewer));
            }
        }
        list.sort(Comparator.comparing((JsonObject d) -> d.has("createDatetime") ? d.get("createDatetime").getAsString() : "").reversed());
        return list;
    }

    /** A diary as the app reads it: with its author. */
    static JsonObject diaryView(Store store, JsonObject diary, long viewer) {
        JsonObject view = diary.deepCopy();
        JsonObject author = store.users.get(diary.get("userId").getAsLong());
        if (author != null) {
            view.add("user", Accounts.publicView(store, author, viewer));
        }
        return view;
    }

    /** a book's diaries: those filed in it, or for the collect book (type 2) those its owner collected */
    static boolean inBook(Store store, JsonObject book, JsonObject diary) {
        if (isDeleted(diary)) {
            return false;
        }
        if (book.get("welraRexType").getAsInt() == 2) {
            Set<Long> collected = store.collections.get(book.get("userId").getAsLong());
            return collected != null && collected.contains(diary.get("diaryId").getAsLong());
        }
        return diary.has("welraRexId") && diary.get("welraRexId").getAsLong() == book.get("welraRexId").getAsLong();
    }

    static boolean isDeleted(JsonObject diary) {
        return diary.has("deleted") && diary.get("deleted").getAsBoolean();
    }
}
