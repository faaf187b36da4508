package com.elrebex.note.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.activity.WebPageJobTest;
import com.elrebex.note.activity.pay.PrintPayMethodActivity;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.customview.RotateImageView;
import com.google.gson.JsonObject;

import app.jsbridge.WebJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choose a book on the print page, preview it, add a diary, order, and pay: the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {

    private static void clickItem(RecyclerView list, int position) throws Exception {
        assertTrue(AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        AppHost.tap(list.findViewHolderForAdapterPosition(position).itemView);
        AppHost.run(200);
    }

    /** Hands the activity's result back to the one that asked for it, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void printTwoDiariesOrderStaysUnpaid() throws Exception {
        BackendServer server = WebPageJobTest.startWithNotebook();
        try {
            // the print page (web) asks to choose a book
            WebViewActivity goods = (WebViewActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("KEY_URL", server.getBaseUrl() + "printGoods"));
            WebJsBridge bk = (WebJsBridge) shadowOf((WebView) goods.findViewById(R.id.webView)).getJavascriptInterface("bk");
            bk.onShowWelraRex(3);
            AppHost.run(300);
            PopupWindow books = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView bookList = books.getContentView().findViewById(R.id.rv_diary_book);
            assertTrue(AppHost.until(() -> bookList.getAdapter().getItemCount() == 2));
            clickItem(bookList, 1); // 冬天
            AppHost.tap(books.getContentView().findViewById(R.id.tv_confirm));
            PrintPreviewWebActivity preview = (PrintPreviewWebActivity) AppHost.follow(goods);
            WebView previewPage = preview.findViewById(R.id.webView);
            assertTrue(AppHost.until(() -> String.valueOf(shadowOf(previewPage).getLastLoadedUrl()).contains("/musicBookV2/402/")));
            assertNull("no music plays: the music icon stands still", ((RotateImageView) preview.findViewById(R.id.iv_play)).animator);

            // add a diary of the other book
            AppHost.tap(preview.findViewById(R.id.tv_edit_diary));
            PrintDiaryEditActivity edit = (PrintDiaryEditActivity) AppHost.follow(preview);
            assertEquals(1, edit.diaryList.size());
            AppHost.tap(edit.findViewById(R.id.tv_add_diary));
            AddPrintDiaryActivity add = (AddPrintDiaryActivity) AppHost.follow(edit);
            RecyclerView diaries = add.findViewById(R.id.rv_diary_list);
            assertTrue(AppHost.until(() -> add.getDiaryList().size() == 2));
            clickItem(diaries, 0);
            AppHost.tap(add.findViewById(R.id.tv_confirm));
            returnResult(add, edit);
            assertEquals(2, edit.diaryList.size());
            AppHost.tap(edit.findViewById(R.id.tv_confirm));
            returnResult(edit, preview);
            AppHost.run(1000);

            // 下单: the order page opens with its data posted
            AppHost.tap(preview.findViewById(R.id.tv_order));
            assertTrue(AppHost.until(() -> shadowOf(preview).peekNextStartedActivity() != null));
            JsonObject printOrder = server.store.printOrders.get(0).getAsJsonObject();
            assertEquals("[303,302]", printOrder.get("diaryIds").toString());
            Intent orderPage = shadowOf(preview).getNextStartedActivity();
            JSONObject posted = new JSONObject(orderPage.getStringExtra("KEY_POST_DATA"));
            assertEquals(printOrder.get("goodOrderId").getAsString(), posted.getString("diaryIdsFlag"));
            assertEquals(402, posted.getLong("welraRexId"));
            WebViewActivity order = (WebViewActivity) AppHost.start(orderPage);
            assertNull("posted, not loaded by GET", shadowOf((WebView) order.findViewById(R.id.webView)).getLastLoadedUrl());

            // the page pays: WeChat, the order stays unpaid
            WebJsBridge orderBk = (WebJsBridge) shadowOf((WebView) order.findViewById(R.id.webView)).getJavascriptInterface("bk");
            orderBk.onPayOrder(printOrder.get("goodOrderId").getAsLong(), 39.9f, "冬天");
            PrintPayMethodActivity pay = (PrintPayMethodActivity) AppHost.follow(order);
            AppHost.tap(pay.findViewById(R.id.tv_pay));
            assertTrue(AppHost.until(() -> server.store.orders.size() == 1));
            JsonObject payment = server.store.orders.get(0).getAsJsonObject();
            assertEquals("print", payment.get("materialType").getAsString());
            assertEquals(39.9f, payment.get("price").getAsFloat(), 0.001);
            AppHost.run(1000);
            assertEquals(11, payment.get("payStatus").getAsInt());
        } finally {
            server.stop();
        }
    }

    private static int count(BackendServer server) {
        synchronized (server.store) {
            return server.store.printOrders.size();
        }
    }
}
