/*
 * Opens the gift list from floating-menu entry 1 while signed in. Its three canned rows are
 * claimable, claimed with a code, and none left. A claim calls receiveGift, shows a NoticeDialog
 * with the code and reloads the list, while a claimed row's button copies the code to the
 * clipboard and toasts without any request. Tapping a row opens GiftDetailDialog with the same
 * actions, and failed claims toast the server's message or a fixed fallback.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.junit.Test;

public class GiftDialogsTest extends FloatingMenuTestBase {

    private RecyclerView openGifts() {
        signIn();
        Dialog gifts = openEntry(1);
        assertTrue(gifts instanceof GiftListDialog);
        assertViews(gifts, "ivWalletTitle", "ivClose", "ivBack", "loading", "container", "content",
                "recyclerView");
        RecyclerView list = (RecyclerView) find(gifts, "recyclerView");
        // Three rows, one per state, once the gift request has answered.
        awaitRows(list, 3);
        assertEquals(View.GONE, find(gifts, "loading").getVisibility());
        return list;
    }

    @Test
    public void opensWithRowsInTheirStates() {
        RecyclerView list = openGifts();
        View claimable = row(list, 0);
        assertViews(claimable, "tvTitle", "tvCount", "tvExchangeCode", "button");
        assertEquals("新手礼包", text(claimable, "tvTitle"));
        assertEquals("剩余：88", text(claimable, "tvCount"));
        assertEquals("领取", text(claimable, "button"));
        assertTrue(find(claimable, "button").isEnabled());

        View claimed = row(list, 1);
        // A claimed row hides the count as INVISIBLE, keeping its space, and shows the code
        // instead.
        assertEquals(View.INVISIBLE, find(claimed, "tvCount").getVisibility());
        assertEquals("兑换码：GIFT-7D-8K2M", text(claimed, "tvExchangeCode"));
        assertEquals("复制", text(claimed, "button"));
        assertTrue(find(claimed, "button").isEnabled());

        View noneLeft = row(list, 2);
        assertEquals("已领完", text(noneLeft, "button"));
        assertFalse(find(noneLeft, "button").isEnabled());
    }

    @Test
    public void claimShowsTheCodeAndReloadsAndAClaimedRowCopiesItsCode() {
        RecyclerView list = openGifts();
        // The reloaded list puts an unclaimed gift in the row that showed a code.
        server.setData("gift", "[{\"gift_id\":1,\"name\":\"新手礼包\",\"code\":\"GIFT-NEW-5T7Q\",\"receive\":1,\"surplus\":\"87\",\"num\":100},"
                + "{\"gift_id\":3,\"name\":\"限量礼包\",\"code\":\"\",\"receive\":0,\"surplus\":\"0\",\"num\":0},"
                + "{\"gift_id\":2,\"name\":\"七日礼包\",\"code\":\"GIFT-7D-8K2M\",\"receive\":1,\"surplus\":\"12\",\"num\":50}]");
        // The data was set before the click, so the reload after the claim returns the new list.
        // Row 1 becomes the none-left gift with an empty code, and row 2 the claimed gift with a
        // code.
        find(row(list, 0), "button").performClick();
        waitFor("the notice", () -> latestDialog() instanceof NoticeDialog);
        assertEquals(1, server.requests("receiveGift"));
        assertEquals("领取成功，兑换码：GIFT-NEW-5T7Q", text(latestDialog(), "tvTitle"));
        waitFor("the list reloaded", () -> "限量礼包".equals(text(row(list, 1), "tvTitle")));
        // An empty code gives empty text in the row.
        assertEquals("", text(row(list, 1), "tvExchangeCode"));

        // Row 2 now holds a claimed gift, so its button copies instead of claiming; the
        // receiveGift count stays 1.
        find(row(list, 2), "button").performClick();
        assertEquals("GIFT-7D-8K2M", clipboard());
        assertToast("兑换码已拷贝至剪贴板！");
        assertEquals(1, server.requests("receiveGift"));
    }

    @Test
    public void detailClaimsOrCopies() {
        RecyclerView list = openGifts();
        // Tapping the row itself, not its button, opens the detail. It shows back and hides close,
        // since it sits over the list.
        row(list, 0).performClick();
        Dialog detail = latestDialog();
        assertTrue(detail instanceof GiftDetailDialog);
        assertViews(detail, "tvTitle", "tvLeft", "tvGiftDetail", "tvUseMethod", "tvReceiveTime", "button");
        assertEquals(View.VISIBLE, find(detail, "ivBack").getVisibility());
        assertEquals(View.GONE, find(detail, "ivClose").getVisibility());
        assertEquals("新手礼包", text(detail, "tvTitle"));
        assertEquals("剩余：88", text(detail, "tvLeft"));
        assertEquals("金币 x1000\n体力 x50", text(detail, "tvGiftDetail"));
        assertEquals("在游戏设置中输入兑换码\n每个角色限领一次", text(detail, "tvUseMethod"));
        assertEquals("不限", text(detail, "tvReceiveTime"));
        assertEquals("领取", text(detail, "button"));
        find(detail, "button").performClick();
        waitFor("the notice", () -> latestDialog() instanceof NoticeDialog);
        // The detail's notice shows the bare code, unlike the list's prefixed text, and offers a
        // copy view.
        assertEquals("GIFT-NEW-5T7Q", text(latestDialog(), "tvTitle"));
        find(latestDialog(), "copy").performClick();
        find(detail, "ivBack").performClick();
        // Back closes only the detail; the list stays open underneath.
        assertFalse(detail.isShowing());

        row(list, 1).performClick();
        detail = latestDialog();
        // This gift has a receive period, so the range is shown where the first gift showed fixed
        // text.
        assertEquals("2024-01-01 - 2030-12-31", text(detail, "tvReceiveTime"));
        assertEquals("复制兑换码", text(detail, "button"));
        find(detail, "button").performClick();
        assertEquals("GIFT-7D-8K2M", clipboard());
        assertToast("兑换码已拷贝至剪贴板！");
        find(detail, "ivBack").performClick();

        row(list, 2).performClick();
        // A none-left gift's detail has a disabled button, and across all three details only the
        // one claim request was made.
        assertFalse(find(latestDialog(), "button").isEnabled());
        assertEquals("已领完", text(latestDialog(), "button"));
        assertEquals(1, server.requests("receiveGift"));
    }

    @Test
    public void failedClaimToastsTheServerMessageOrAFallback() {
        RecyclerView list = openGifts();
        server.failWith("receiveGift", 500, "今日已领取");
        find(row(list, 0), "button").performClick();
        waitFor("the toast", () -> "今日已领取".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // An empty server message falls back to the fixed text.
        server.failWith("receiveGift", 500, "");
        find(row(list, 0), "button").performClick();
        waitFor("the fallback", () -> "领取失败，请稍后再试！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The detail shows its own text whatever the server says.
        server.failWith("receiveGift", 500, "今日已领取");
        row(list, 0).performClick();
        find(latestDialog(), "button").performClick();
        // The third request comes from the detail, which toasts its own fixed text despite the
        // server's message and stays open.
        waitFor("the detail's toast", () -> server.requests("receiveGift") == 3);
        waitFor("the fixed text", () -> "领取失败，请稍后再试！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(latestDialog() instanceof GiftDetailDialog);
    }
}
