/*
 * Builds a draggable floating button whose horizontal menu panel slides out beside the icon and
 * opens one of six dialogs for the tapped entry. The constructor inflates the layout and fills the
 * list. It measures the panel once at full width, collapses it to zero width, and then posts the
 * base class's tuck runnable. openAnimation and closeAnimation rebuild a ValueAnimator on each
 * call from the current side (iconDirection) and x. The animator changes the panel and list widths
 * together, and on the right side it also shifts the view's x so the panel grows leftward.
 * updateLayout, called by the base class when the snap side changes, mirrors gravity, margins and
 * item order.
 */
package com.quavirex.android.ui.view.floatingview;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavirex.android.dialog.ContactServerDialog;
import com.quavirex.android.dialog.CouponListDialog;
import com.quavirex.android.dialog.GiftListDialog;
import com.quavirex.android.dialog.LogoutDialog;
import com.quavirex.android.dialog.TaskDialog;
import com.quavirex.android.dialog.WalletDialog;
import com.quavirex.android.entity.FloatingItem;
import com.quavirex.android.util.ActivityNavigator;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.SessionManager;
import com.quavirex.android.ui.login.LoginActivity;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EnFloatingView extends FloatingMagnetView implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Length in milliseconds of both the open and the close animation.
     */
    private static final long DURATION = 500;
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator();
    private final ImageView mIcon;
    private View contentView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FloatingAdapter floatingAdapter;
    /**
     * Full width of the expanded panel in pixels, captured once on the first layout pass; it stays
     * 0 until then, so an open before that animates from 0 to 0.
     */
    private int contentWidth;
    /**
     * Recreated by each open or close call, because start and end values depend on the side and x
     * at that moment; the null and isRunning checks keep two runs from overlapping.
     */
    protected ValueAnimator mCloseAnimation;
    protected ValueAnimator mOpenAnimation;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, ResourceIds.getLayoutId(context, "floating_view"), this);
        mIcon = findViewById(ResourceIds.getViewId("icon"));
        recyclerView = findViewById(ResourceIds.getViewId("recyclerView"));
        contentView = findViewById(ResourceIds.getViewId("flContent"));
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        floatingAdapter = new FloatingAdapter(initItem());
        floatingAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(floatingAdapter);
        contentView.setVisibility(INVISIBLE);
        // Gives the list room for five 46dp entries (230dp) before the first layout, so the panel
        // measures at its expanded width.
        setLayoutParams(recyclerView, ScreenUtil.dpToPx(46) * 5);
        ViewTreeObserver contentObserve = contentView.getViewTreeObserver();
        contentObserve.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the measure-and-collapse run once; a later
                // layout pass would otherwise read the collapsed width of 0 into contentWidth.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentWidth = contentView.getWidth();
                // Collapses panel and list to zero width, then posts the base class's tuck
                // runnable so the icon slides half past the edge after the first display.
                setLayoutParams(contentView,0);
                setLayoutParams(recyclerView,0);
                post(iconRunnable);
            }
        });
    }

    private void initCloseAnimation() {
        // Left side: the view keeps its x and only the widths shrink, since the panel extends
        // rightward from the icon.
        if (iconDirection == DIRECTION_LEFT) {
            mCloseAnimation = ValueAnimator.ofInt(contentWidth, 0);
            mCloseAnimation.setDuration(DURATION);
            mCloseAnimation.setInterpolator(INTERPOLATOR);
            mCloseAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer animatedValue = (Integer) animation.getAnimatedValue();
                    setLayoutParams(contentView,animatedValue);
                    setLayoutParams(recyclerView,animatedValue);
                    // At width 0 the panel is hidden, which makes itemVisible report false, so the
                    // base class treats touches as drags again.
                    if (animatedValue == 0){
                        contentView.setVisibility(INVISIBLE);
                    }
                }
            });
        } else {
            // Right side: x moves right by contentWidth minus half the icon width, the same
            // distance the open moved it left. For example, a 300px panel and a 60px icon shift x
            // by 270px while the width shrinks from 300 to 0.
            PropertyValuesHolder closeWidth
                    = PropertyValuesHolder.ofInt("width", contentWidth, 0);
            PropertyValuesHolder closeX
                    = PropertyValuesHolder.ofFloat("propertyX", getIconX(), getIconX() + (contentWidth - (getDragWidth() / 2)));
            mCloseAnimation = ValueAnimator.ofPropertyValuesHolder(closeX, closeWidth);
            mCloseAnimation.setDuration(DURATION);
            mCloseAnimation.setInterpolator(INTERPOLATOR);
            mCloseAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Keeps the panel drawn while it shrinks; it is hidden again once the width
                    // reaches 0 below.
                    if (contentView.getVisibility() == INVISIBLE) {
                        contentView.setVisibility(VISIBLE);
                    }
                    Integer width = (Integer) animation.getAnimatedValue("width");
                    Float propertyX = (Float) animation.getAnimatedValue("propertyX");
                    // Both holders share one animator and interpolator, so x and width advance by
                    // the same fraction on each frame.
                    EnFloatingView.this.setX(propertyX);
                    setLayoutParams(contentView,width);
                    setLayoutParams(recyclerView,width);
                    if (width == 0){
                        contentView.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Builds the six menu entries by pairing each drawable with the label at the same index; this
     * order fixes the positions 0 through 5 that onItemClick switches on.
     */
    private List<FloatingItem> initItem() {
        int[] resIds = new int[]{
                ResourceIds.getDrawableId(getContext(), "ic_lywj_wallet"),
                ResourceIds.getDrawableId(getContext(), "ic_lywj_gift"),
                ResourceIds.getDrawableId(getContext(), "ic_lywj_task"),
                ResourceIds.getDrawableId(getContext(), "ic_lywj_coupon"),
                ResourceIds.getDrawableId(getContext(), "ic_lywj_contact"),
                ResourceIds.getDrawableId(getContext(), "ic_lywj_exit")
        };
        String[] labels = new String[]{
                getResources().getString(ResourceIds.getStringId("floating_wallet")),
                getResources().getString(ResourceIds.getStringId("floating_gift")),
                getResources().getString(ResourceIds.getStringId("floating_task")),
                getResources().getString(ResourceIds.getStringId("floating_coupon")),
                getResources().getString(ResourceIds.getStringId("floating_contact")),
                getResources().getString(ResourceIds.getStringId("floating_exit"))
        };
        List<FloatingItem> floatingItems = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            FloatingItem item = new FloatingItem();
            item.setResource(resIds[i]);
            item.setText(labels[i]);
            floatingItems.add(item);
        }
        return floatingItems;
    }

    /**
     * Rewrites only the width of the view's existing LayoutParams and reapplies them to request a
     * new layout; the view must already have params, which it gets from inflation.
     */
    private void setLayoutParams(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 展开图形按钮容器
     */
    private void initOpenAnimation() {
        // Mirror of initCloseAnimation: the left side grows the width from 0 to contentWidth in
        // place. The right side also moves x left by contentWidth minus half the icon width, so
        // the panel opens leftward.
        if (iconDirection == DIRECTION_LEFT){
            mOpenAnimation = ValueAnimator.ofInt(0,contentWidth);
            mOpenAnimation.setDuration(DURATION);
            mOpenAnimation.setInterpolator(INTERPOLATOR);
            mOpenAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Shown on the first frame because the panel is INVISIBLE while collapsed; the
                    // open animators never hide it again.
                    if (contentView.getVisibility() == INVISIBLE) {
                        contentView.setVisibility(VISIBLE);
                    }
                    Integer animatedValue = (Integer) animation.getAnimatedValue();
                    setLayoutParams(recyclerView,animatedValue);
                    setLayoutParams(contentView,animatedValue);
                }
            });
        }else {
            PropertyValuesHolder openWidth =  PropertyValuesHolder.ofInt("width",0,contentWidth);
            PropertyValuesHolder openX = PropertyValuesHolder.ofFloat("propertyX",getIconX(),getIconX() - (contentWidth - (getDragWidth() / 2)));
            mOpenAnimation = ValueAnimator.ofPropertyValuesHolder(openX,openWidth);
            mOpenAnimation.setDuration(DURATION);
            mOpenAnimation.setInterpolator(INTERPOLATOR);
            mOpenAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (contentView.getVisibility() == INVISIBLE) {
                        contentView.setVisibility(VISIBLE);
                    }
                    Integer width = (Integer) animation.getAnimatedValue("width");
                    Float propertyX = (Float)  animation.getAnimatedValue("propertyX");
                    EnFloatingView.this.setX(propertyX);
                    setLayoutParams(contentView,width);
                    setLayoutParams(recyclerView,width);
                }
            });
        }
    }

    /**
     * Ignored while an open is running, so the two never fight over width and x; a close that is
     * already running is left alone rather than restarted.
     */
    @Override
    public void closeAnimation() {
        if (mOpenAnimation != null && mOpenAnimation.isRunning()) {
            return;
        }
        if (mCloseAnimation == null || !mCloseAnimation.isRunning()) {
            initCloseAnimation();
            mCloseAnimation.start();
        }
    }

    /**
     * The base constructor calls updateSize, and through it this method, before mIcon is assigned,
     * hence the null check returning 0; before layout the width is 0 as well.
     */
    @Override
    public int getDragWidth() {
        return mIcon == null ? 0 : mIcon.getWidth();
    }

    /**
     * The icon's position is taken as the whole view's x, which the base class compares with half
     * the screen width to pick a side.
     */
    @Override
    public float getIconX() {
        return getX();
    }

    /**
     * Pins the configuration's fontScale to 1.0 and applies it, so labels resolved through these
     * Resources ignore the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * The base class reads true here as the menu being open, and then reports a click instead of
     * dragging.
     */
    @Override
    public boolean itemVisible() {
        return contentView.getVisibility() == VISIBLE;
    }

    /**
     * Positions follow initItem's order. Without a session token, every entry except index 4, the
     * contact dialog, opens the login screen instead. Dialogs need an Activity context, so nothing
     * happens from any other context, and positions outside 0 to 5 return before show is reached.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (TextUtils.isEmpty(SessionManager.getInstance().getToken()) && position != 4) {
            ActivityNavigator.startActivity(getContext(), LoginActivity.class);
            return;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Dialog dialog = null;
            switch (position) {
                case 0:
                    dialog = WalletDialog.newInstance(activity);
                    break;
                case 1:
                    dialog = GiftListDialog.newInstance(activity);
                    break;
                case 2:
                    dialog = TaskDialog.newInstance(activity);
                    break;
                case 3:
                    dialog = CouponListDialog.create(activity);
                    break;
                case 4:
                    dialog = ContactServerDialog.create(activity);
                    break;
                case 5:
                    dialog = LogoutDialog.newInstance(activity);
                    break;
                default:
                    return;
            }
            dialog.show();
        }
    }

    /**
     * Skips when either animation is running, so a tap during a close does not start an
     * overlapping open.
     */
    @Override
    public void openAnimation() {
        if (mOpenAnimation != null && mOpenAnimation.isRunning()) {
            return;
        }
        //点击事件展开
        if (mCloseAnimation == null || !mCloseAnimation.isRunning()) {
            initOpenAnimation();
            mOpenAnimation.start();
        }
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * Mirrors the menu for the side the view snapped to. On the left, the panel and icon use
     * gravity START and the items are listed in order. On the right, they use gravity END and the
     * items are reversed and stacked from the end, so entry 0 sits next to the icon.
     */
    @Override
    public void updateLayout(boolean isAnchorLeft) {
        FrameLayout.LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
        FrameLayout.LayoutParams iconParams = (LayoutParams) mIcon.getLayoutParams();
        FrameLayout.LayoutParams recyclerViewParams = (LayoutParams) recyclerView.getLayoutParams();
        if (isAnchorLeft) {
            contentView.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "shape_floating_background_right"));
            contentParams.gravity = Gravity.START;
            contentParams.setMarginStart(ScreenUtil.dpToPx(20));
            contentParams.setMarginEnd(0);
            linearLayoutManager.setStackFromEnd(false);
            linearLayoutManager.setReverseLayout(false);
            iconParams.gravity = Gravity.START;
            recyclerViewParams.setMarginStart(ScreenUtil.dpToPx(20));
            recyclerViewParams.setMarginEnd(ScreenUtil.dpToPx(12));
        } else {
            contentView.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "shape_floating_background_left"));
            contentParams.gravity = Gravity.END;
            contentParams.setMarginStart(0);
            contentParams.setMarginEnd(ScreenUtil.dpToPx(25));
            linearLayoutManager.setStackFromEnd(true);
            linearLayoutManager.setReverseLayout(true);
            iconParams.gravity = Gravity.END;
            recyclerViewParams.setMarginStart(ScreenUtil.dpToPx(12));
            recyclerViewParams.setMarginEnd(ScreenUtil.dpToPx(20));
        }
        contentView.setLayoutParams(contentParams);
        mIcon.setLayoutParams(iconParams);
        recyclerView.setLayoutParams(recyclerViewParams);
    }

    /**
     * Binds each FloatingItem's label and drawable into its row by view id.
     */
    private static class FloatingAdapter extends BaseQuickAdapter<FloatingItem, BaseViewHolder> {

        private FloatingAdapter(List<FloatingItem> data) {
            super(ResourceIds.getLayoutId("recycler_item_floating"), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FloatingItem item) {
            helper.setText(ResourceIds.getViewId("tvText"), item.getText());
            helper.setImageResource(ResourceIds.getViewId("ivIcon"), item.getResource());
        }
    }

}
