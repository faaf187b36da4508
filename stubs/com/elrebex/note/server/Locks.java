package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): the diary lock of a user. Its lock info is the LockInfoModel wire form
 * (status 1 on / 0 off, type 1 text / 2 image, email, wordPwdData, imgPwdData, pwdQuestionData: JSON strings the
 * app writes); lock images are kept as served files; e-mail validate codes are "sent" by being printed and kept
 * in the store's codes under the address (Accounts.sentCode(server, email) reads them).
 */

import com.google.gson.JsonObject;

import java.util.Random;

public class Locks {
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        Store store = server.store;

        // the user's lock info, or null when none was ever saved
        server.on("user/getAppLockInfo", call -> store.locks.get(Accounts.loggedIn(store, call)));

        // status and type as query; the multipart form also replaces each password part it carries, and the email
        server.on("user/saveAppLockInfo", call -> {
            long me = Accounts.loggedIn(store, call);
            JsonObject lock = store.locks.computeIfAbsent(me, id -> new JsonObject());
            lock.addProperty("status", call.num("status", 0));
            lock.addProperty("type", call.num("type", 0));
            for (String part : new String[]{"wordPwdData", "imgPwdData", "pwdQuestionData", "email"}) {
                if (call.str(part) != null) {
                    lock.addProperty(part, call.str(part));
                }
            }
            return null;
        });

        server.on("user/uploadAppLockImg", call -> {
            long me = Accounts.loggedIn(store, call);
            byte[] image = call.files.get("file");
            if (image == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请选择图片");
            }
            String name = "lock_" + me + "_" + store.newId() + "_" + call.fileNames.get("file");
            store.files.put(name, image);
            return server.fileUrl(name);
        });

        server.on("user/sendEmailValidateCode", call -> {
            String email = call.str("email");
            if (email == null || !email.contains("@")) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "请输入正确的邮箱");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.codes.put(email, code);
            System.out.println("backend stand-in: validate code for " + email + ": " + code);
            return null;
        });

        // 1 when the code is the one sent to this address (it is used up), else 0
        server.on("user/checkEmailValidateCode", call -> {
            String email = String.valueOf(call.str("email"));
            if (store.codes.containsKey(email) && store.codes.get(email).equals(call.str("code"))) {
                store.codes.remove(email);
                return 1;
            }
            return 0;
        });
    }
}
