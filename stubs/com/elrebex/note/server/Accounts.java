package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the account endpoints. Validate codes (the code is "sent" by being
 * printed and kept for sentCode(), as an SMS inbox; the later calls name it by validateId = the phone number), validate-code and password login, register, logout,
 * user info and its update, follow, fans and following; bindings (phone, and "bindings" {source: openId} for
 * qq/wechat/sina), third-party login, unbind, password reset, unregister, the head image upload and the push
 * config. Users are the UserInfo wire form (userId, userName, userImg, userDesc, userAge, userEmail, sex,
 * appToken, isSVip, fansNum, followNum, followStatus); "bindings", "loginType" and "pushConfig" stay private.
 */

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Accounts {
    private static final Random RANDOM = new Random();
    private static final String[] PUSH_TYPES = {"pushWhenDiscuss", "pushWhenLike", "pushWhenCollect", "pushWhenFollow"};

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
            return login(store, user, "phone");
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
            return login(store, user, "phone");
        });

        server.on("user/passwordLogin.api", call -> {
            JsonObject user = store.findByPhone(String.valueOf(call.str("phoneNumber")));
            if (user == null) {
                throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "账号不存在");
            }
            if (!user.has("password") || !user.get("password").getAsString().equals(call.str("password"))) {
                throw new BackendServer.ApiError(Store.ERR_PASSWORD, "密码错误");
            }
            return login(store, user, "phone");
        });

        // third-party login: the user bound to this openId on that platform, else a new user bound to it
        server.on("user/login.api", call -> {
            String source = call.str("source");
            String openId = call.str("openId");
            if (source == null || source.isEmpty() || openId == null || openId.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "第三方数据错误");
            }
            JsonObject user = null;
            for (JsonObject u : store.users.values()) {
                if (u.has("bindings") && openId.equals(str(u.getAsJsonObject("bindings"), source))) {
                    user = u;
                }
            }
            if (user == null) {
                user = store.createUser(null, null);
                user.remove("phoneNumber");
                bindings(user).addProperty(source, openId);
            }
            return login(store, user, source);
        });

        server.on("user/getBindMessage.api", call -> {
            JsonObject user = store.users.get(loggedIn(store, call));
            JsonObject bindings = bindings(user);
            JsonObject data = new JsonObject();
            data.addProperty("isBindWechat", bindings.has("wechat"));
            data.addProperty("isBindSina", bindings.has("sina"));
            data.addProperty("isBindQQ", bindings.has("qq"));
            data.addProperty("isBindPhone", user.has("phoneNumber"));
            data.addProperty("nowLoginType", str(user, "loginType") == null ? "phone" : str(user, "loginType"));
            data.addProperty("phoneNumber", str(user, "phoneNumber"));
            return data;
        });

        server.on("user/phoneBind.api", call -> {
            JsonObject user = store.users.get(loggedIn(store, call));
            String phone = String.valueOf(call.num("validateId", 0));
            JsonObject owner = store.findByPhone(phone);
            if (owner != null && owner != user) {
                throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "该手机号已绑定其他帐号");
            }
            useCode(store, call);
            user.addProperty("phoneNumber", phone);
            return null;
        });

        server.on("user/unbindThirdPlatform.api", call -> {
            JsonObject user = store.users.get(loggedIn(store, call));
            if (bindings(user).remove(String.valueOf(call.str("source"))) == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "未绑定该平台");
            }
            return null;
        });

        server.on("user/resetPassword.api", call -> {
            String password = call.str("password");
            if (password == null || password.isEmpty()) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入密码");
            }
            JsonObject user = store.findByPhone(String.valueOf(call.num("validateId", 0)));
            if (user == null) {
                throw new BackendServer.ApiError(Store.ERR_ACCOUNT, "账号不存在");
            }
            useCode(store, call);
            user.addProperty("password", password);
            return null;
        });

        // unregister: the user, their logins and their follows end
        server.on("user/disableAccount.api", call -> {
            long me = loggedIn(store, call);
            store.users.remove(me);
            store.tokens.values().removeIf(id -> id == me);
            store.following.remove(me);
            for (java.util.Set<Long> followed : store.following.values()) {
                followed.remove(me);
            }
            return null;
        });

        // the avatar (part userImg): kept as a file the stand-in serves, and set as the user's userImg (all sizes)
        server.on("user/uploadUserHeadImg.api", call -> {
            long me = loggedIn(store, call);
            byte[] image = call.files.get("userImg");
            if (image == null || image.length == 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "缺少头像文件");
            }
            String name = "avatar/" + me + "-" + store.newId() + ".jpg";
            store.files.put(name, image);
            for (String size : new String[]{"userImg", "userMiddleImg", "userSmallImg"}) { // the Mine tab's header reads the smaller ones
                store.users.get(me).addProperty(size, server.fileUrl(name));
            }
            return server.fileUrl(name); // PhotoCropActivity reads data as the image URL
        });

        // push config: PushConfigModel; savePushConfig type 1 comment, 2 like, 3 collect, 4 follow (all on at first)
        server.on("user/getPushConfig.api", call -> pushConfig(store.users.get(loggedIn(store, call))));
        server.on("user/savePushConfig.api", call -> {
            JsonObject config = pushConfig(store.users.get(loggedIn(store, call)));
            long type = call.num("type", 0);
            if (type < 1 || type > PUSH_TYPES.length) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "参数错误: type");
            }
            config.addProperty(PUSH_TYPES[(int) type - 1], Boolean.parseBoolean(call.str("isOpen")));
            return null;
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
        for (long id : ids) {
            list.add(publicView(store, store.users.get(id), viewer(store, call)));
        }
        return BackendServer.page(list, call.num("pageId", 1), call.num("pageSize", 0), call);
    }

    private static JsonObject login(Store store, JsonObject user, String loginType) {
        user.addProperty("loginType", loginType);
        return ownView(store, user, store.issueToken(user.get("userId").getAsLong()));
    }

    private static JsonObject bindings(JsonObject user) {
        if (!user.has("bindings")) {
            user.add("bindings", new JsonObject());
        }
        return user.getAsJsonObject("bindings");
    }

    private static JsonObject pushConfig(JsonObject user) {
        if (!user.has("pushConfig")) {
            JsonObject config = new JsonObject();
            for (String type : PUSH_TYPES) {
                config.addProperty(type, true);
            }
            user.add("pushConfig", config);
        }
        return user.getAsJsonObject("pushConfig");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A user as others see it: no phone or password, counts, and whether the viewer follows them. */
    static JsonObject publicView(Store store, JsonObject user, long viewer) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("phoneNumber");
        view.remove("bindings");
        view.remove("loginType");
        view.remove("pushConfig");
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
