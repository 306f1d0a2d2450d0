/*
 * Shared setup for the pay tests: openRecharge signs in and sends the game's Pay call for a
 * product priced 68, and the helpers reach pay method rows and text views by id. nextController
 * returns the ActivityController, built with setup() from the captured intent so the screen gets
 * the extras the recharge screen put in.
 */
package com.quavirex.android.ui.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The way into the pay screens: sign in, then the game's Pay call opens the recharge screen. */
abstract class PayTestBase extends AppTestBase {

    protected RechargeActivity openRecharge() {
        signIn();
        game.call("Pay", "{\"price\":68,\"name\":\"60 gems\",\"extra\":\"x\"}");
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // flLoading hides once pay methods are answered; the further 100 ms idle comes before any
        // row lookup, since row() dereferences the view holder directly and a row not yet bound
        // would throw.
        waitFor("pay methods", () -> view(recharge, "flLoading").getVisibility() == View.GONE);
        idleFor(100);
        return recharge;
    }

    /** A pay method's row (0 USDT, 1 ETH, 2 XCT, 3 微信支付). */
    protected static View row(RechargeActivity recharge, int position) {
        return ((RecyclerView) view(recharge, "recyclerView")).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a pay method and presses pay. */
    protected static void pay(RechargeActivity recharge, int position) {
        row(recharge, position).performClick();
        click(recharge, "payButton");
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** As next(), keeping the controller to pause and resume the screen. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started screen is of another class, and throws when nothing was
        // started, as the intent is then null.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
