/*
 * Tests the wallet dialog from menu entry 0 and the detail dialog each coin row opens. openWallet
 * signs in, waits for three coin rows, checks the total text and returns the list. The detail
 * dialog is checked for its address, QR image, copy to the clipboard, and saving a PNG to the
 * public pictures directory behind a storage permission request answered through the main
 * activity. Server data can be replaced before sign-in, as for a coin without a logo.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class WalletDialogTest extends FloatingMenuTestBase {

    private RecyclerView openWallet() {
        signIn();
        Dialog wallet = openEntry(0);
        assertTrue(wallet instanceof WalletDialog);
        assertViews(wallet, "ivWalletTitle", "ivClose", "ivBack", "loading", "container", "content",
                "tvAsset", "tvAssetDescribe", "recyclerView");
        RecyclerView list = (RecyclerView) find(wallet, "recyclerView");
        // The default fake server data yields three rows.
        awaitRows(list, 3);
        assertEquals(View.GONE, find(wallet, "loading").getVisibility());
        assertEquals("¥ 360.5", text(wallet, "tvAsset"));
        return list;
    }

    @Test
    public void opensWithTheTotalAndARowACoin() {
        RecyclerView list = openWallet();
        // Opening the wallet makes exactly one userAssets request.
        assertEquals(1, server.requests("userAssets"));
        View usdt = row(list, 0);
        assertViews(usdt, "ivLogo", "tvCoinName", "tvAmount", "tvCNY");
        assertEquals("USDT", text(usdt, "tvCoinName"));
        assertEquals("50", text(usdt, "tvAmount"));
        assertEquals("≈ ¥ 360", text(usdt, "tvCNY"));
        // Row 1 shows a small amount to six decimals, and row 2 shows a tilde for its CNY value.
        assertEquals("0.000021", text(row(list, 1), "tvAmount"));
        assertEquals("≈ ¥ ~", text(row(list, 2), "tvCNY"));
        ImageView logo = (ImageView) find(usdt, "ivLogo");
        // The logo loads asynchronously, so it is polled for.
        waitFor("the coin's logo", () -> logo.getDrawable() != null);

        Dialog wallet = latestDialog();
        find(wallet, "ivClose").performClick();
        // Close dismisses after a delay: the dialog is still showing right after the click and
        // gone after 100 ms.
        assertTrue(wallet.isShowing());
        idleFor(100);
        assertFalse(wallet.isShowing());
    }

    @Test
    public void detailShowsTheAddressWithItsQrCodeCopiesAndSavesIt() {
        RecyclerView list = openWallet();
        row(list, 0).performClick();
        Dialog detail = latestDialog();
        assertTrue(detail instanceof WalletDetailDialog);
        assertViews(detail, "tvAsset", "tvAssetDescribe", "ivQrCode", "tvAddress", "clAddress",
                "emptyView", "tvEmpty", "copy", "save");
        assertEquals("50", text(detail, "tvAsset"));
        assertEquals("当前可用USDT", text(detail, "tvAssetDescribe"));
        assertEquals("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", text(detail, "tvAddress"));
        // With recharge allowed the empty view is hidden.
        assertEquals(View.GONE, find(detail, "emptyView").getVisibility());
        ImageView qr = (ImageView) find(detail, "ivQrCode");
        // The QR bitmap is set asynchronously, so the test polls until a BitmapDrawable appears.
        waitFor("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        find(detail, "copy").performClick();
        assertEquals("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", clipboard());
        assertToast("地址已拷贝至剪贴板！");

        // Saving asks for storage first and saves nothing until it is granted.
        find(detail, "save").performClick();
        idleFor(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        // The request must use code 1 and ask for WRITE_EXTERNAL_STORAGE, and no PNG may exist
        // before the answer.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pngs(pictures) == 0);

        // Denied: nothing is written. Granted on the next tap: saved with no further tap.
        ShadowToast.reset();
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(500);
        assertEquals(0, pngs(pictures));
        assertNull(ShadowToast.getTextOfLatestToast());
        find(detail, "save").performClick();
        // The permission is granted on the shadow application before the result is delivered, so
        // the save path finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertToast("地址已保存到相册!");
        assertEquals(1, pngs(pictures));
    }

    @Test
    public void coinWithoutALogoGetsAPlainQrCode() {
        // Replaces the assets with a single USDT coin whose logo is an empty string; a QR image
        // must still be produced.
        server.setData("userAssets", "{\"total\":50,\"assets\":[{\"recharge_status\":1,\"currencyId\":1,"
                + "\"symbol\":\"USDT\",\"logo\":\"\",\"useable\":50,\"address\":\"TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE\"}]}");
        signIn();
        RecyclerView list = (RecyclerView) find(openEntry(0), "recyclerView");
        awaitRows(list, 1);
        row(list, 0).performClick();
        ImageView qr = (ImageView) find(latestDialog(), "ivQrCode");
        waitFor("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
    }

    private static int pngs(File dir) {
        // listFiles returns null when the directory is missing or unreadable, which counts as zero
        // files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void rechargeOffShowsTheEmptyMessage() {
        RecyclerView list = openWallet();
        // Row 2 has recharge switched off: the empty view shows its message, the address area is
        // INVISIBLE so it keeps its space, and copy, save and the QR image are GONE.
        row(list, 2).performClick();
        Dialog detail = latestDialog();
        assertEquals("0.5", text(detail, "tvAsset"));
        assertEquals(View.VISIBLE, find(detail, "emptyView").getVisibility());
        assertEquals("该币种暂不支持充值", text(detail, "tvEmpty"));
        assertEquals(View.INVISIBLE, find(detail, "clAddress").getVisibility());
        for (String gone : new String[]{"copy", "save", "ivQrCode"}) {
            assertEquals(gone, View.GONE, find(detail, gone).getVisibility());
        }
        // Even after 500 ms no QR image is set for that coin.
        idleFor(500);
        assertNull(((ImageView) find(detail, "ivQrCode")).getDrawable());
    }
}
