package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): welfare tasks, coins, the daily sign-in and invite codes. Tasks are
 * WelfareTaskInfoModel rows (Store.welfareTasks: type 1 sign-in, one coin entry a day of the streak; type 2
 * watch a video, one entry a view a day; type 3 invite, coins for the inviter); a user's doings are kept by
 * task type and day (Store.welfareDone), coins in Store.coins, invite codes ("QNSZ_" + 4 characters) in
 * Store.inviteCodes and who bound whose code in Store.invites. receiveVip makes nobody VIP. buyMaterial spends
 * coins: a material (it joins the user's materials) or a photo cut-out, at the prices the app asks for them.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Welfare {
    /** the least time between two videos of the watch-a-video task */
    static final long VIDEO_INTERVAL_MS = 5 * 60 * 1000;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Random RANDOM = new Random();
    /** coins by material type (MaterialPurchasePresenter.buyWithCoins), and a cut-out (PhotoEditActivity) */
    static final Map<String, Integer> COIN_PRICES = Map.of("typeface", 20, "stickyGroup", 10, "template", 10, "wallpaper", 4, "cutImage", 2);

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("welfare/getTaskMessage", call -> store.welfareTasks);

        server.on("welfare/getTaskInfo", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject progress = new JsonObject();
            for (JsonElement task : store.welfareTasks) {
                int type = task.getAsJsonObject().get("type").getAsInt();
                progress.add(String.valueOf(type), state(store, me, type));
            }
            return progress;
        });

        server.on("welfare/getUserCoin", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject coin = new JsonObject();
            coin.addProperty("userId", me);
            coin.addProperty("coin", store.coins.getOrDefault(me, 0));
            return coin;
        });

        server.on("welfare/canComplete", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject status = new JsonObject();
            String refusal = refusal(store, me, (int) call.num("type", 0));
            status.addProperty("status", refusal == null);
            status.addProperty("message", refusal == null ? "" : refusal);
            List<Long> done = done(store, me, (int) call.num("type", 0));
            // a video that can't be watched yet: extra is when it can
            status.addProperty("extra", refusal != null && call.num("type", 0) == 2 && !done.isEmpty()
                    ? done.get(done.size() - 1) + VIDEO_INTERVAL_MS : 0);
            return status;
        });

        server.on("welfare/completeTask", call -> {
            long me = Accounts.loggedIn(store, call);
            int type = (int) call.num("type", 0);
            String refusal = refusal(store, me, type);
            if (refusal != null || type == 3) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, refusal != null ? refusal : "好友绑定你的邀请码后发放");
            }
            int coin = nextCoin(store, me, type);
            store.welfareDone.computeIfAbsent(me + ":" + type, k -> new ArrayList<>()).add(System.currentTimeMillis());
            addCoins(store, me, "true".equals(call.str("doubleCoin")) ? 2 * coin : coin);
            return state(store, me, type);
        });

        server.on("welfare/getInviteRollList", call -> {
            List<JsonObject> roll = new ArrayList<>();
            for (JsonObject invite : store.invites) {
                JsonObject row = new JsonObject();
                long inviter = invite.get("inviter").getAsLong();
                row.addProperty("userId", inviter);
                row.addProperty("username", store.users.containsKey(inviter) ? store.users.get(inviter).get("userName").getAsString() : "");
                row.addProperty("coin", invite.get("coin").getAsInt());
                row.addProperty("createdTimeStamp", invite.get("time").getAsLong());
                roll.add(0, row);
            }
            return roll;
        });

        server.on("welfare/receiveVip", call -> {
            Accounts.loggedIn(store, call);
            throw new BackendServer.ApiError(Store.ERR_PARAM, "暂无可领取的会员");
        });

        server.on("welfare/buyMaterial", call -> {
            long me = Accounts.loggedIn(store, call);
            String type = String.valueOf(call.str("materialType"));
            long id = call.num("materialId", 0);
            if (!COIN_PRICES.containsKey(type) || (!"cutImage".equals(type) && Materials.find(store, type, id) == null)) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "素材不存在");
            }
            if (store.coins.getOrDefault(me, 0) < COIN_PRICES.get(type)) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "金币不足");
            }
            addCoins(store, me, -COIN_PRICES.get(type));
            if (!"cutImage".equals(type)) {
                Materials.addOwned(store, me, type, id);
            }
            return true;
        });

        server.on("invite/getInviteCode", call -> codeOf(store, Accounts.loggedIn(store, call)));

        server.on("invite/getInviteStatus", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject status = new JsonObject();
            status.addProperty("inviteStatus", inviterOf(store, me) != 0 ? 1 : 0);
            return status;
        });

        server.on("invite/updateInvite", call -> {
            long me = Accounts.loggedIn(store, call);
            String code = String.valueOf(call.str("inviteCode")).toUpperCase();
            long inviter = 0;
            for (Map.Entry<Long, String> e : store.inviteCodes.entrySet()) {
                if (e.getValue().equals(code) || e.getValue().equals("QNSZ_" + code)) {
                    inviter = e.getKey();
                }
            }
            if (inviter == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "邀请码不存在");
            }
            if (inviter == me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "不能填写自己的邀请码");
            }
            if (inviterOf(store, me) != 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "已绑定过邀请码");
            }
            int coin = task(store, 3) == null ? 0 : coins(task(store, 3)).get(0);
            JsonObject invite = new JsonObject();
            invite.addProperty("inviter", inviter);
            invite.addProperty("invitee", me);
            invite.addProperty("coin", coin);
            invite.addProperty("time", System.currentTimeMillis());
            store.invites.add(invite);
            addCoins(store, inviter, coin);
            return null;
        });
    }

    /** The user's invite code, issued on first asking. */
    public static String codeOf(Store store, long userId) {
        return store.inviteCodes.computeIfAbsent(userId, k -> {
            String code;
            do {
                StringBuilder b = new StringBuilder("QNSZ_");
                for (int i = 0; i < 4; i++) {
                    b.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                }
                code = b.toString();
            } while (store.inviteCodes.containsValue(code));
            return code;
        });
    }

    private static long inviterOf(Store store, long userId) {
        for (JsonObject invite : store.invites) {
            if (invite.get("invitee").getAsLong() == userId) {
                return invite.get("inviter").getAsLong();
            }
        }
        return 0;
    }

    private static void addCoins(Store store, long userId, int coin) {
        store.coins.merge(userId, coin, Integer::sum);
    }

    private static JsonObject task(Store store, int type) {
        for (JsonElement task : store.welfareTasks) {
            if (task.getAsJsonObject().get("type").getAsInt() == type) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> coins(JsonObject task) {
        List<Integer> coins = new ArrayList<>();
        for (JsonElement c : task.getAsJsonArray("coinObject")) {
            coins.add(c.getAsJsonObject().get("coin").getAsInt());
        }
        return coins;
    }

    /** the times the user did this task, oldest first */
    private static List<Long> done(Store store, long userId, int type) {
        return store.welfareDone.getOrDefault(userId + ":" + type, new ArrayList<>());
    }

    private static List<Long> today(List<Long> times) {
        List<Long> today = new ArrayList<>();
        for (long t : times) {
            if (day(t).equals(LocalDate.now())) {
                today.add(t);
            }
        }
        return today;
    }

    private static LocalDate day(long time) {
        return java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** Why the task can't be done now, or null when it can. */
    private static String refusal(Store store, long userId, int type) {
        JsonObject task = task(store, type);
        if (task == null) {
            return "没有这个任务";
        }
        List<Long> done = done(store, userId, type);
        if (type == 1 && !today(done).isEmpty()) {
            return "今天已经签到过了";
        }
        if (type == 2 && today(done).size() >= coins(task).size()) {
            return "今天的视频已经看完了";
        }
        if (type == 2 && !done.isEmpty() && System.currentTimeMillis() - done.get(done.size() - 1) < VIDEO_INTERVAL_MS) {
            return "请稍后再来";
        }
        if (type != 1 && type != 2 && type != 3 && !done.isEmpty()) {
            return "任务已完成";
        }
        return null;
    }

    /** Days of the sign-in streak so far (a missed day starts it again, as does a full round); for other tasks, today's count. */
    private static int count(Store store, long userId, int type) {
        List<Long> done = done(store, userId, type);
        if (type != 1) {
            return type == 2 ? today(done).size() : done.size();
        }
        int streak = 0;
        LocalDate day = LocalDate.now();
        for (int i = done.size() - 1; i >= 0; i--) {
            LocalDate d = day(done.get(i));
            if (d.equals(day) || d.equals(day.minusDays(1))) {
                streak++;
                day = d.minusDays(1);
            } else {
                break;
            }
        }
        int round = Math.max(1, coins(task(store, 1)).size());
        int num = streak % round;
        return num == 0 && streak > 0 && !today(done).isEmpty() ? round : num;
    }

    private static int nextCoin(Store store, long userId, int type) {
        List<Integer> coins = coins(task(store, type));
        int n = count(store, userId, type);
        return coins.isEmpty() ? 0 : coins.get(Math.min(n, coins.size() - 1));
    }

    /** WelfareTaskStateModel: how far the user is, and which steps are done. */
    private static JsonObject state(Store store, long userId, int type) {
        int num = count(store, userId, type);
        JsonObject state = new JsonObject();
        state.addProperty("num", num);
        List<Long> done = done(store, userId, type);
        state.addProperty("startTimestamp", done.isEmpty() ? 0 : done.get(0));
        state.addProperty("signDate", type == 1 && !done.isEmpty() ? day(done.get(done.size() - 1)).toString() : "");
        JsonArray complete = new JsonArray();
        for (int i = 0; i < coins(task(store, type)).size(); i++) {
            complete.add(i < num ? 1 : 0);
        }
        state.add("completeList", complete);
        return state;
    }
}
