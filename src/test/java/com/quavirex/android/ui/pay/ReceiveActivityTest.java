/*
 * Tests the receive screen, reached when a coin's balance is short of the amount due and the
 * confirm dialog's button is pressed. The screen asks the server's newAddress once and shows the
 * address, its QR code and a copy button, or the empty view when recharge is off for the coin, the
 * answer has no address, or the request fails.
 */
package com.quavirex.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReceiveActivityTest extends PayTestBase {

    /** Pays with a coin short of balance and takes the confirm dialog's way to recharge. */
    private static ReceiveActivity receive(RechargeActivity recharge, int position) {
        // Rows 1 (ETH) and 2 (XCT) fall short of the amount due in the test data, so the confirm
        // dialog offers recharge and its button leads here.
        pay(recharge, position);
        find(ShadowDialog.getLatestDialog(), "conform").performClick();
        return next(recharge, ReceiveActivity.class);
    }

    private static Bitmap qrCode(ReceiveActivity receive) {
        // Returns null while the image view has no drawable, so tests can wait for the code to be
        // drawn or assert that none was.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view(receive, "ivQrCode")).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void showsTheAddressWithItsQrCodeAndCopiesIt() throws Exception {
        ReceiveActivity receive = receive(openRecharge(), 1);
        for (String id : new String[]{"emptyView", "tvEmpty", "tvTitle", "rlAddress", "tvAddress", "progress",
                "ivQrCode", "copy"}) {
            assertNotNull(id, view(receive, id));
        }
        assertEquals("ETH充值", text(receive, "tvTitle"));
        waitFor("address", () -> view(receive, "rlAddress").getVisibility() == View.VISIBLE);
        assertEquals(1, server.requests("newAddress"));
        String address = "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE";
        assertEquals(address, text(receive, "tvAddress"));
        assertEquals(View.GONE, view(receive, "emptyView").getVisibility());
        assertEquals(View.GONE, view(receive, "progress").getVisibility());
        waitFor("QR code", () -> qrCode(receive) != null);
        Bitmap qr = qrCode(receive);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The QR image is read back with ZXing: its ARGB pixels become a luminance source that is
        // binarized and decoded, so the check is on the encoded text rather than on the bitmap.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(address, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        click(receive, "copy");
        ClipboardManager clipboard = (ClipboardManager) receive.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("地址已拷贝至剪贴板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeOffOrNoAddressShowsTheEmptyView() {
        RechargeActivity recharge = openRecharge();
        // XCT: recharge off, no address asked for.
        ReceiveActivity off = receive(recharge, 2);
        assertEquals("XCT充值", text(off, "tvTitle"));
        assertEquals(View.VISIBLE, view(off, "emptyView").getVisibility());
        assertEquals("暂不支持充值！", text(off, "tvEmpty"));
        // INVISIBLE rather than GONE: the address block keeps its place while the empty view
        // shows.
        assertEquals(View.INVISIBLE, view(off, "rlAddress").getVisibility());
        assertEquals(View.GONE, view(off, "progress").getVisibility());
        assertEquals(0, server.requests("newAddress"));

        // ETH with no address, then with the request failing.
        for (boolean fail : new boolean[]{false, true}) {
            if (fail) {
                // The first pass answers with a null data value; this one answers HTTP 500.
                server.failWith("newAddress", 500, "no address");
            } else {
                server.setData("newAddress", "null");
            }
            // Each pass reuses the same recharge screen, which stays open after starting the
            // receive screen.
            ReceiveActivity none = receive(recharge, 1);
            waitFor("answer", () -> view(none, "emptyView").getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, view(none, "rlAddress").getVisibility());
            assertEquals(View.GONE, view(none, "progress").getVisibility());
            assertNull(qrCode(none));
        }
    }
}
