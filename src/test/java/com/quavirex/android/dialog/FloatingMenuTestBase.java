/*
 * Helpers shared by the floating-menu dialog tests. Dialogs and list data arrive through work
 * posted to the main looper, so each helper idles or waits before reading. Views are looked up by
 * resource name through find, so renaming an id in a layout makes the lookup fail. menu,
 * menuEntry, idleFor, find, waitFor and signIn come from AppTestBase.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the floating menu's dialogs over MainActivity as a tap on an entry does, and reads the
 * views inside them by resource name.
 */
public abstract class FloatingMenuTestBase extends AppTestBase {

    /** Taps the floating menu's entry (0 wallet ... 5 logout); the dialog that shows. */
    protected Dialog openEntry(int position) {
        assertNotNull("the floating menu over the game", menu());
        idleFor(100);
        menuEntry(position);
        return latestDialog();
    }

    protected static Dialog latestDialog() {
        // Runs pending main-thread work so a dialog shown by a posted task is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it must also be showing.
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    protected static String text(Dialog dialog, String name) {
        return ((TextView) find(dialog, name)).getText().toString();
    }

    /** Fails unless every named view is in the dialog. */
    protected static void assertViews(Dialog dialog, String... names) {
        for (String name : names) {
            assertNotNull(name, find(dialog, name));
        }
    }

    /** Fails unless every named view is in the row. */
    protected static void assertViews(View row, String... names) {
        for (String name : names) {
            assertNotNull(name, find(row, name));
        }
    }

    /** Waits until the list shows this many rows (its data arrived). */
    protected static void awaitRows(final RecyclerView list, final int count) {
        // A holder for position count - 1 exists only once the adapter has at least that many
        // items and the row is laid out. More rows than count still pass.
        waitFor(count + " rows", () -> list.findViewHolderForAdapterPosition(count - 1) != null);
    }

    protected static View row(RecyclerView list, int position) {
        // Returns the bound row's view; the position must already be laid out, so call awaitRows
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue("something copied", clipboard.hasPrimaryClip());
        // Reads the text of the primary clip's first item.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    protected static void assertToast(String text) {
        // Compares only the latest toast; earlier ones are ignored.
        assertEquals(text, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
