package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the account endpoints. Validate codes (the code is "sent" by being
 * printed and kept for sentCode(), as an SMS inbox; the later calls name it by validateId = the phone number), validate-code and password login, register, logout,
 * user info and its update, follow, fans and following. Users are the UserInfo wire form (userId, userName,
 * userImg, userDesc, userAge, userEmail, sex, appToken, isSVip, fansNum, followNum, followStatus).
 */

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Accounts {
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/getValidateCode.api", call -> {
            String phone = call.str("phoneNumber");
            if (phone == null || phone.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.codes.put(phone, code);
            System.out.println("backend stand-in: validate code for " + phone + ": " + code);
            JsonObject data = new JsonObject();
            data.addProperty("phoneNumber", phone);
            return data;
        });

        server.on("user/validateCodeLogin.api", call -> {
            String phone = useCode(store, call);
            JsonObject user = store.findByPhone(phone);
            if (user == null) {
                user = store.createUser(phone, null);
            }
            return ownView(store, user, store.issueToken(user.get("userId").getAsLong()));
        });

        server.on("user/phoneRegister.api", call -> {
            String password = call.str("password");
            if (password == null || password.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入密码");
            }
            String phone = useCode(store, call);
            JsonObject user = store.findByPhone(phone);
            if (user != null && user.has("password")) {
                throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "该手机号已注册");
            }
            if (user == null) {
                user = store.createUser(phone, password);
            } else {
                user.addProperty("password", password);
            }
            return ownView(store, user, store.issueToken(user.get("userId").getAsLong()));
        });

        server.on("user/passwordLogin.api", call -> {
            JsonObject user = store.findByPhone(String.valueOf(call.str("phoneNumber")));
            if (user == null) {
                throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "账号不存在");
            }
            if (!user.has("password") || !user.get("password").getAsString().equals(call.str("password"))) {
                throw new BackendServer.ApiError(Store.ERR_PASSWORD, "密码错误");
            }
            return ownView(store, user, store.issueToken(user.get("userId").getAsLong()));
        });

        server.on("user/loginout.api", call -> {
            loggedIn(store, call);
            store.tokens.remove(call.token);
            return null;
        });

        server.on("user/getUserInfo.api", call -> ownView(store, store.users.get(loggedIn(store, call)), call.token));

        server.on("user/getOthersUserInfo.api", call -> publicView(store, user(store, call.num("userId", 0)), viewer(store, call)));

        server.on("user/updateUserInfo.api", call -> {
            long me = loggedIn(store, call);
            if (call.num("userId", me) != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "只能修改自己的资料");
            }
            JsonObject user = store.users.get(me);
            for (String field : new String[]{"userImg", "userName", "userDesc", "userEmail"}) {
                if (call.str(field) != null) {
                    user.addProperty(field, call.str(field));
                }
            }
            for (String field : new String[]{"userAge", "sex"}) {
                if (call.str(field) != null) {
                    user.addProperty(field, call.num(field, 0));
                }
            }
            return ownView(store, user, call.token);
        });

        server.on("user/saveFollow.api", call -> {
            long me = loggedIn(store, call);
            long other = user(store, call.num("userId", 0)).get("userId").getAsLong();
            if (other == me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "不能关注自己");
            }
            store.follow(me, other);
            return 1;
        });

        server.on("user/deleteFollow.api", call -> {
            store.unfollow(loggedIn(store, call), call.num("userId", 0));
            return 0;
        });

        server.on("user/getFans.api", call -> views(store, store.fansOf(user(store, call.num("userId", 0)).get("userId").getAsLong()), call));
        server.on("user/getFollowUsers.api", call -> views(store, store.followingOf(user(store, call.num("userId", 0)).get("userId").getAsLong()), call));
    }

    /** The code the stand-in "sent" by SMS to this phone number, or null. */
    public static String sentCode(BackendServer server, String phoneNumber) {
        synchronized (server.store) {
            return server.store.codes.get(phoneNumber);
        }
    }

    /** validateId is the phone number the code was sent to (ValidateCodeModel carries nothing back). */
    private static String useCode(Store store, BackendServer.Call call) {
        String phone = String.valueOf(call.num("validateId", 0));
        String code = store.codes.get(phone);
        if (code == null || !code.equals(call.str("validateCode"))) {
            throw new BackendServer.ApiError(Store.ERR_CODE, "验证码错误");
        }
        store.codes.remove(phone);
        return phone;
    }

    static long loggedIn(Store store, BackendServer.Call call) {
        Long userId = call.token == null ? null : store.tokens.get(call.token);
        if (userId == null) {
            throw new BackendServer.ApiError(Store.ERR_NOT_LOGIN, "请先登录");
        }
        return userId;
    }

    static long viewer(Store store, BackendServer.Call call) {
        Long userId = call.token == null ? null : store.tokens.get(call.token);
        return userId == null ? 0 : userId;
    }

    static JsonObject user(Store store, long userId) {
        JsonObject user = store.users.get(userId);
        if (user == null) {
            throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "用户不存在");
        }
        return user;
    }

    private static List<JsonObject> views(Store store, List<Long> ids, BackendServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : BackendServer.page(ids, call.num("pageId", 1), call.num("pageSize", 0))) {
            list.add(publicView(store, store.users.get(id), viewer(store, call)));
        }
        return list;
    }

    /** A user as others see it: no phone or password, counts, and whether the viewer follows them. */
    static JsonObject publicView(Store store, JsonObject user, long viewer) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("phoneNumber");
        long id = user.get("userId").getAsLong();
        view.addProperty("fansNum", store.fansOf(id).size());
        view.addProperty("followNum", store.followingOf(id).size());
        view.addProperty("followStatus", viewer != 0 && store.follows(viewer, id) ? 1 : 0);
        if (!view.has("isSVip")) {
            view.addProperty("isSVip", false);
        }
        return view;
    }

    static JsonObject ownView(Store store, JsonObject user, String token) {
        JsonObject view = publicView(store, user, 0);
        view.addProperty("appToken", token);
        view.addProperty("isBindPhone", user.has("phoneNumber"));
        return view;
    }
}
