package com.elrebex.note.server;

/*
 * Stand-in backend (see BackendServer): orders and VIP prices. An order (WeChat or Alipay) is made for a priced
 * material (materialId + materialType), a VIP plan ("svip", materialId = a VipPriceModel id of the data file's
 * materials.vipPrices) or a print order (materialType "print", goodOrderId from Print). It stays unpaid
 * (PayStatus 11): the stand-in has no payment; only a test's own call may set an order's "payStatus" to 20 in the
 * Store, after which queryOrder hands over what was bought. Nobody is VIP otherwise.
 */

import com.google.gson.JsonObject;

public class Orders {
    static final int WAIT_PAY = 11;
    static final int PAID = 20;
    static final int CANCELLED = 50;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("user/getVipPrice.api", call -> Materials.list(store, "vipPrices"));

        server.on("order/wxUnifiedOrder.api", call -> {
            JsonObject order = create(store, call, "1");
            JsonObject data = new JsonObject();
            data.addProperty("payOrderId", order.get("payOrderId").getAsString());
            data.addProperty("prepayid", "prepay" + order.get("payOrderId").getAsString());
            data.addProperty("noncestr", Long.toHexString(order.get("payOrderId").getAsLong() * 7919));
            data.addProperty("timestamp", call.str("timestamp"));
            data.addProperty("package", "Sign=WXPay");
            return data;
        });

        server.on("order/aliUnifiedOrder.api", call -> {
            JsonObject order = create(store, call, "2");
            JsonObject data = new JsonObject();
            data.addProperty("payOrderId", order.get("payOrderId").getAsString());
            data.addProperty("orderStr", "out_trade_no=" + order.get("payOrderId").getAsString() + "&total_amount=" + order.get("price").getAsFloat());
            return data;
        });

        server.on("order/queryOrder.api", call -> {
            JsonObject order = own(store, call);
            if (order.get("payStatus").getAsInt() == PAID && !order.has("delivered")) {
                order.addProperty("delivered", true);
                long userId = order.get("userId").getAsLong();
                String type = order.get("materialType").getAsString();
                if ("svip".equals(type)) {
                    store.users.get(userId).addProperty("isSVip", true);
                } else if (!"print".equals(type)) {
                    Materials.addOwned(store, userId, type, order.get("materialId").getAsLong());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("payStatus", String.valueOf(order.get("payStatus").getAsInt()));
            return data;
        });

        server.on("order/cancelOrder.api", call -> {
            JsonObject order = own(store, call);
            if (order.get("payStatus").getAsInt() != WAIT_PAY) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "订单不能取消");
            }
            order.addProperty("payStatus", CANCELLED);
            return null;
        });
    }

    static boolean isVip(Store store, long userId) {
        JsonObject user = store.users.get(userId);
        return user != null && user.has("isSVip") && user.get("isSVip").getAsBoolean();
    }

    private static JsonObject create(Store store, BackendServer.Call call, String payType) {
        long me = Accounts.loggedIn(store, call);
        String type = String.valueOf(call.str("materialType"));
        JsonObject order = new JsonObject();
        float price;
        if ("print".equals(type)) {
            JsonObject print = Store.byId(store.printOrders, "goodOrderId", call.num("goodOrderId", 0));
            if (print == null || print.get("userId").getAsLong() != me) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "订单不存在");
            }
            order.addProperty("goodOrderId", print.get("goodOrderId").getAsLong());
            price = print.get("price").getAsFloat();
        } else if ("svip".equals(type)) {
            JsonObject plan = Store.byId(store.materials.has("vipPrices") ? store.materials.getAsJsonArray("vipPrices") : new com.google.gson.JsonArray(), "id", call.num("materialId", 0));
            if (plan == null) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "会员套餐不存在");
            }
            price = plan.get("price").getAsFloat() * (plan.has("discount") ? plan.get("discount").getAsFloat() : 1f);
        } else {
            JsonObject m = Materials.find(store, type, call.num("materialId", 0));
            if (m == null || !m.has("price") || m.get("price").getAsFloat() <= 0) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "该素材无需购买");
            }
            if (Materials.ids(store.boughtMaterials, me, type).contains(Materials.id(type, m))) {
                throw new BackendServer.ApiError(Store.ERR_PARAM, "已购买");
            }
            price = m.get("price").getAsFloat();
        }
        order.addProperty("payOrderId", store.newId());
        order.addProperty("userId", me);
        order.addProperty("payType", payType);
        order.addProperty("materialType", type);
        order.addProperty("materialId", call.num("materialId", 0));
        order.addProperty("price", price);
        order.addProperty("payStatus", WAIT_PAY);
        store.orders.add(order);
        return order;
    }

    private static JsonObject own(Store store, BackendServer.Call call) {
        JsonObject order = Store.byId(store.orders, "payOrderId", call.num("payOrderId", 0));
        if (order == null || order.get("userId").getAsLong() != Accounts.loggedIn(store, call)) {
            throw new BackendServer.ApiError(Store.ERR_PARAM, "订单不存在");
        }
        return order;
    }
}
