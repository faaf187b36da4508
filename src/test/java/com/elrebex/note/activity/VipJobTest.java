package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.pay.VipPayMethodActivity;
import com.elrebex.note.fragment.MaterialShopJobTest;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import app.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP page shows the stand-in's prices and VIP stickers; paying by Alipay or WeChat makes an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @Test
    public void pricesShowAndOrdersStayUnpaid() throws Exception {
        BackendServer server = MaterialShopJobTest.startWithCatalogue();
        try {
            VipPrivilegeDetailActivity vip = (VipPrivilegeDetailActivity) AppHost.start(
                    new Intent(RuntimeEnvironment.getApplication(), VipPrivilegeDetailActivity.class));
            RecyclerView prices = vip.findViewById(R.id.rvVipPrice);
            assertTrue(AppHost.until(() -> prices.getAdapter().getItemCount() == 1));
            RecyclerView vipStickers = vip.findViewById(R.id.recyclerViewNewSticky);
            assertTrue(AppHost.until(() -> vipStickers.getAdapter().getItemCount() == 2)); // the VIP group and "more"
            AppHost.run(500);

            String[] payButtons = {"tv_ali_pay", "tv_wx_pay"};
            int[] buttons = {R.id.tv_ali_pay, R.id.tv_wx_pay};
            for (int i = 0; i < buttons.length; i++) {
                MaterialShopJobTest.tap(prices, 0);
                VipPayMethodActivity pay = (VipPayMethodActivity) AppHost.follow(vip);
                assertEquals(payButtons[i], "¥ 12", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
                AppHost.tap(pay.findViewById(buttons[i]));
                AppHost.run(200);
                AppHost.tap(pay.findViewById(R.id.tv_pay));
                int orders = i + 1;
                assertTrue(payButtons[i], AppHost.until(() -> count(server) == orders));
                AppHost.run(1000);
            }
            synchronized (server.store) {
                for (int i = 0; i < server.store.orders.size(); i++) {
                    JsonObject order = server.store.orders.get(i).getAsJsonObject();
                    assertEquals("svip", order.get("materialType").getAsString());
                    assertEquals(i == 0 ? "2" : "1", order.get("payType").getAsString());
                    assertTrue(order.get("payStatus").getAsInt() != 20);
                }
                assertFalse(server.store.users.get(7L).get("isSVip").getAsBoolean());
            }
            assertFalse(UserManager.getInstance().isVip());
        } finally {
            server.stop();
        }
    }

    private static int count(BackendServer server) {
        synchronized (server.store) {
            return server.store.orders.size();
        }
    }
}
