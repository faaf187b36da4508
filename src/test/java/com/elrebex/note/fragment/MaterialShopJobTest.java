package com.elrebex.note.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.activity.MaterialEditActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.activity.SplashActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.activity.WelfareActivity;
import com.elrebex.note.activity.pay.PaymentMethodActivity;
import com.elrebex.note.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.material.pager.MaterialPager;
import app.ui.material.typeface.TypefaceMultiCategoryPager;
import app.util.StoragePaths;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.note.activity.MaterialMineActivity;
import com.elrebex.note.activity.DiaryActivity;
import app.fragment.StickyGroupFragment;
import app.material.pager.StickyGroupMaterialPager;
import app.user.UserManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop lists a catalogue's sticker groups; the VIP one offers VIP; the free ones are taken, show in my materials and are sorted and removed there; the font downloads into its folder. */
@RunWith(RobolectricTestRunner.class)
public class MaterialShopJobTest {
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
    static final String CATALOGUE = "{\"users\":[{\"userId\":7,\"userName\":\"Ann\",\"phoneNumber\":\"13800000007\",\"isForeverVip\":1}]," // cleared: no data file makes a user VIP
            + "\"materials\":{\"files\":{\"free.png\":\"" + PNG + "\",\"vip.png\":\"" + PNG + "\",\"font.ttf\":\"AAEAAA==\"},"
            + "\"stickyGroup\":[{\"stickyGroupId\":101,\"stickyGroupName\":\"小花\",\"price\":0,\"needVip\":0,\"recommend\":true,\"smallThumbUrl\":\"files/free.png\","
            + "\"stickyList\":[{\"stickyId\":1011,\"stickyGroupId\":101,\"downloadUrl\":\"files/free.png\",\"thumbUrl\":\"files/free.png\"}]},"
            + "{\"stickyGroupId\":102,\"stickyGroupName\":\"金冠\",\"price\":0,\"needVip\":1,\"smallThumbUrl\":\"files/vip.png\","
            + "\"stickyList\":[{\"stickyId\":1021,\"stickyGroupId\":102,\"downloadUrl\":\"files/vip.png\",\"needVip\":1}]},"
            + "{\"stickyGroupId\":103,\"stickyGroupName\":\"小草\",\"price\":0,\"needVip\":0,\"smallThumbUrl\":\"files/free.png\","
            + "\"stickyList\":[{\"stickyId\":1031,\"stickyGroupId\":103,\"downloadUrl\":\"files/free.png\"}]},"
            + "{\"stickyGroupId\":104,\"stickyGroupName\":\"彩虹\",\"price\":6,\"needVip\":0,\"smallThumbUrl\":\"files/free.png\","
            + "\"stickyList\":[{\"stickyId\":1041,\"stickyGroupId\":104,\"downloadUrl\":\"files/free.png\"}]}],"
            + "\"typefaceGroup\":[{\"typefaceGroupId\":21,\"typefaceGroupName\":\"手写\"}],"
            + "\"typeface\":[{\"typefaceId\":201,\"typefaceGroupId\":21,\"typefaceName\":\"青柠体\",\"price\":0,\"downloadUrl\":\"files/font.ttf\"},"
            + "{\"typefaceId\":202,\"typefaceGroupId\":21,\"typefaceName\":\"会员体\",\"price\":0,\"allowFree\":1,\"downloadUrl\":\"files/font.ttf\"}],"
            + "\"vipPrices\":[{\"id\":1,\"price\":12,\"discount\":1,\"descr\":\"一个月\",\"descr2\":\"月卡\"}]}}";

    BackendServer server;

    /** Starts the stand-in with the catalogue and logs user 7 in (the login itself is LoginActivityTest's job). */
    public static BackendServer startWithCatalogue() throws Exception {
        BackendServer server = AppHost.startBackend(CATALOGUE);
        AppHost.loginAs(server, 7);
        return server;
    }

    @Before
    public void start() throws Exception {
        server = startWithCatalogue();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A tap on a list item, for lists that take taps through an item touch listener. */
    public static void tap(RecyclerView list, int position) throws Exception {
        View item = item(list, position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A long press on one item and a drag past another, as a user sorts a list. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        View a = item(list, from).itemView, b = item(list, to).itemView;
        float x0 = a.getLeft() + a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() - a.getLeft(), dy = b.getTop() - a.getTop();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x0 + dx * 2, y0 + dy * 2, 0));
        AppHost.run(500);
    }

    private static RecyclerView.ViewHolder item(RecyclerView list, int position) throws Exception {
        AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** From the start (agreeing to the first-run terms) to MainActivity's 商城 tab. */
    private static MarketFragment startMarket() throws Exception {
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppHost.run(500);
        AppHost.clickInDialog(R.id.tv_confirm_agree);
        AppHost.run(3000);
        MainActivity main = (MainActivity) AppHost.follow(splash);
        AppHost.tap(main.findViewById(R.id.tv_market));
        AppHost.run(500);
        return (MarketFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MarketFragment).findFirst().get();
    }

    /** The 贴纸 tab's list of groups, once it holds them all. */
    private static MaterialPager stickerTab(MarketFragment market) throws Exception {
        AppHost.tap(market.mMaterialTabCtrl.getTabList().get(3).getContainer()); // 贴纸
        MaterialPager stickers = (MaterialPager) market.mPagerCache.get("stickyGroup");
        assertTrue(AppHost.until(() -> stickers != null && stickers.getItems().size() == 4));
        return stickers;
    }

    /** Opens the detail of an item of a material list. */
    private static NewMaterialDetailActivity open(MarketFragment market, RecyclerView list, int position) throws Exception {
        AppHost.tap(item(list, position).itemView);
        NewMaterialDetailActivity detail = (NewMaterialDetailActivity) AppHost.follow(market.getActivity());
        AppHost.run(500);
        return detail;
    }

    @Test
    public void freeGroupsAreTakenSortedAndRemovedVipGroupAsksForVipFontDownloads() throws Exception {
        MarketFragment market = startMarket();
        MainActivity main = (MainActivity) market.getActivity();
        // the recommend page shows the free group; its detail opens from there
        RecyclerView recommended = market.getView().findViewById(R.id.recyclerViewNewSticky);
        assertTrue(AppHost.until(() -> recommended.getAdapter().getItemCount() == 2)); // the group and "more"
        tap(recommended, 0);
        NewMaterialDetailActivity detail = (NewMaterialDetailActivity) AppHost.follow(main);
        assertTrue(AppHost.until(() -> detail.mMaterialList != null && detail.mMaterialList.size() == 1));

        // the sticker tab lists the groups; the VIP one offers VIP (or coins), and the stand-in adds nothing
        MaterialPager stickers = stickerTab(market);
        NewMaterialDetailActivity vipDetail = open(market, stickers.recyclerView, 1);
        AppHost.tap(vipDetail.findViewById(R.id.btn_vip_free));
        assertEquals(VipPrivilegeDetailActivity.class.getName(), shadowOf(vipDetail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine("stickyGroup").isEmpty());
        vipDetail.finish();

        // the free group is taken into my materials
        AppHost.run(500);
        TextView button = detail.findViewById(R.id.btn_buy_or_use);
        AppHost.tap(button);
        assertTrue(AppHost.until(() -> mine("stickyGroup").contains(101L)));
        assertTrue(AppHost.until(() -> button.getText().toString().equals(detail.getString(R.string.has_buy))));
        detail.finish();

        // the other free group, from the list
        NewMaterialDetailActivity second = open(market, stickers.recyclerView, 2);
        AppHost.tap(second.findViewById(R.id.btn_buy_or_use));
        assertTrue(AppHost.until(() -> mine("stickyGroup").equals(List.of(101L, 103L))));
        second.finish();
        AppHost.run(300); // the app takes the answer (and ButterKnife lets the next tap through)

        // my materials lists both; manage: drag the first behind the second, save; then remove one, save
        AppHost.tap(market.getView().findViewById(R.id.iv_mine));
        MaterialMineActivity mineScreen = (MaterialMineActivity) AppHost.follow(main);
        AppHost.run(500);
        MaterialPager minePage = (MaterialPager) mineScreen.pagerCache.get("stickyGroup");
        assertTrue(AppHost.until(() -> minePage.getItems().size() == 2));
        assertEquals(101L, ((StickyGroupModel) minePage.getItems().get(0)).getStickyGroupId());
        AppHost.tap(mineScreen.findViewById(R.id.tv_mine_material_manager));
        MaterialEditActivity editor = (MaterialEditActivity) AppHost.follow(mineScreen);
        assertTrue(AppHost.until(() -> editor.listPager.getItems().size() == 2));
        drag(editor.listPager.recyclerView, 0, 1);
        AppHost.tap(editor.findViewById(R.id.tv_right));
        assertTrue(AppHost.until(() -> mine("stickyGroup").equals(List.of(103L, 101L))));
        AppHost.run(300);
        AppHost.tap(mineScreen.findViewById(R.id.tv_mine_material_manager));
        MaterialEditActivity editor2 = (MaterialEditActivity) AppHost.follow(mineScreen);
        assertTrue(AppHost.until(() -> editor2.listPager.getItems().size() == 2));
        AppHost.tap(item(editor2.listPager.recyclerView, 0).itemView.findViewById(R.id.iv_delete));
        AppHost.tap(editor2.findViewById(R.id.tv_right));
        assertTrue(AppHost.until(() -> mine("stickyGroup").equals(List.of(101L))));
        mineScreen.finish();

        // the editor's sticker panel offers the group in my materials
        DiaryActivity editorScreen = (DiaryActivity) AppHost.start(new Intent(main, DiaryActivity.class));
        AppHost.tap(editorScreen.findViewById(R.id.iv_sticky));
        AppHost.run(500);
        StickyGroupFragment panel = (StickyGroupFragment) editorScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(AppHost.until(() -> ((StickyGroupMaterialPager) panel.firstMaterialPager).getModels().stream()
                .anyMatch(m -> ((StickyGroupModel) m).getStickyGroupId() == 101L)));
        editorScreen.finish();

        // the font: taken, then downloaded into the folder the editor reads fonts from
        TypefaceMultiCategoryPager fonts = fontTab(market);
        NewMaterialDetailActivity fontDetail = open(market, fonts.pagers.get(21L).recyclerView, 0);
        AppHost.tap(fontDetail.findViewById(R.id.btn_buy_or_use));
        assertTrue(AppHost.until(() -> mine("typeface").contains(201L)));
        AppHost.run(500);
        AppHost.tap(fontDetail.findViewById(R.id.btn_buy_or_use));
        File font = new File(StoragePaths.getTypefaceDir() + 201);
        assertTrue(AppHost.until(() -> font.length() == 4));
    }

    private static TypefaceMultiCategoryPager fontTab(MarketFragment market) throws Exception {
        AppHost.tap(market.mMaterialTabCtrl.getTabList().get(4).getContainer()); // 字体
        TypefaceMultiCategoryPager fonts = (TypefaceMultiCategoryPager) market.mPagerCache.get("typeface");
        assertTrue(AppHost.until(() -> fonts != null && fonts.pagers.get(21L) != null && fonts.pagers.get(21L).getItems().size() == 2));
        return fonts;
    }

    /** The priced group's button opens the payment; the order the stand-in makes stays unpaid, the group locked. */
    @Test
    public void pricedGroupIsOrderedAndStaysLockedUnpaid() throws Exception {
        MarketFragment market = startMarket();
        NewMaterialDetailActivity detail = open(market, stickerTab(market).recyclerView, 3);
        TextView button = detail.findViewById(R.id.btn_buy_or_use);
        assertTrue(AppHost.until(() -> button.getText().toString().contains("6")));
        AppHost.tap(button);
        PaymentMethodActivity pay = (PaymentMethodActivity) AppHost.follow(detail);
        AppHost.tap(pay.findViewById(R.id.tv_ali_pay));
        AppHost.run(200);
        AppHost.tap(pay.findViewById(R.id.tv_pay));
        assertTrue(AppHost.until(() -> orders() == 1));
        AppHost.run(1000);
        synchronized (server.store) {
            assertEquals(104L, server.store.orders.get(0).getAsJsonObject().get("materialId").getAsLong());
            assertTrue(server.store.orders.get(0).getAsJsonObject().get("payStatus").getAsInt() != 20); // unpaid (the app cancels it)
        }
        assertTrue(mine("stickyGroup").isEmpty());
        assertTrue(button.isShown() && button.getText().toString().contains("6"));
    }

    /** Too few coins for the VIP font are refused with the app's message; the VIP group is bought with coins. */
    @Test
    public void vipGroupIsBoughtWithCoinsTooFewAreRefused() throws Exception {
        synchronized (server.store) {
            server.store.coins.put(7L, 10); // this test's own edit: Ann has 10 coins
        }
        MarketFragment market = startMarket();
        NewMaterialDetailActivity fontDetail = open(market, fontTab(market).pagers.get(21L).recyclerView, 1);
        AppHost.tap(fontDetail.findViewById(R.id.btn_watch_ad)); // a font costs 20
        assertEquals(fontDetail.getString(R.string.NOT_ENOUGH_COIN), ShadowToast.getTextOfLatestToast());
        WelfareActivity welfare = (WelfareActivity) AppHost.follow(fontDetail);
        assertTrue("coins shown", AppHost.until(() -> "10".equals(welfare.mGoldCoinTxtView.getText().toString())));
        welfare.finish();
        fontDetail.finish();
        assertTrue(mine("typeface").isEmpty());

        NewMaterialDetailActivity detail = open(market, stickerTab(market).recyclerView, 1);
        AppHost.tap(detail.findViewById(R.id.btn_watch_ad));
        assertTrue(AppHost.until(() -> mine("stickyGroup").contains(102L)));
        synchronized (server.store) {
            assertEquals(0, (int) server.store.coins.get(7L));
        }
        TextView button = detail.findViewById(R.id.btn_buy_or_use);
        assertTrue(AppHost.until(() -> button.isShown() && button.getText().toString().equals(detail.getString(R.string.has_buy))));
    }

    private int orders() {
        synchronized (server.store) {
            return server.store.orders.size();
        }
    }

    private List<Long> mine(String type) {
        synchronized (server.store) {
            return new java.util.ArrayList<>(server.store.myMaterials.getOrDefault(7L, new java.util.HashMap<>()).getOrDefault(type, new java.util.ArrayList<>()));
        }
    }
}
