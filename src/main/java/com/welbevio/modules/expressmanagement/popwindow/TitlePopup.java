/*
 * A drop-down menu built on PopupWindow. The constructor configures touch handling, inflates the
 * menu layout and wires three entries. Each entry dismisses the popup, starts its own activity and
 * applies a scale/alpha transition. show places the popup near the right edge of the screen, just
 * below the anchor view.
 */
package com.welbevio.modules.expressmanagement.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welbevio.R;
import com.welbevio.modules.expressmanagement.ExpressManagement_DeliveryActivity;
import com.welbevio.modules.expressmanagement.ExpressManagement_ScreenActivity;
import com.welbevio.modules.expressmanagement.ExpressManagement_SetUpActivity;

/**
 * @Description: 快递管家所弹出的下拉菜单
 */
@SuppressLint("NewApi")
public class TitlePopup extends PopupWindow {
    /**
     * Gap in pixels between the popup's computed x position and the right edge of the screen, used
     * in show.
     */
    protected final int LIST_PADDING = 10;
    LinearLayout layout_screen, layout_setup, layout_delivery;
    private boolean mIsDirty;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;

    /**
     * 构造方法
     *
     * @param context
     * @param width
     * @param height
     */
    public TitlePopup(Context context, int width, int height) {
        mContext = context;
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a tap outside the popup dismiss it.
        setFocusable(true);
        // 设置弹窗外可点击
        setTouchable(true);
        setOutsideTouchable(true);
        // 获得屏幕高宽
        mScreenWidth = Util.getScreenWidth(mContext);
        mScreenHeight = Util.getScreenHeight(mContext);
        setWidth(width);
        setHeight(height);
        // PopupWindow needs a non-null background for outside touches to dismiss it; the empty
        // BitmapDrawable provides one without drawing anything visible.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的布局界面
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup, null));
        // Must run after setContentView, because it looks up the entries inside the inflated
        // content.
        initUI();
    }

    /**
     * 构造方法 设定默认的宽高
     *
     * @param context
     */
    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every click handler casts mContext to Activity to set the transition, so the popup must be
     * built with an Activity context or a ClassCastException follows.
     */
    private void initUI() {
        layout_screen = (LinearLayout) getContentView().findViewById(R.id.layout_screen);
        layout_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                Intent intent = new Intent(mContext, ExpressManagement_ScreenActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });
        layout_setup = (LinearLayout) getContentView().findViewById(R.id.layout_setup);
        layout_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                Intent intent2 = new Intent(mContext, ExpressManagement_SetUpActivity.class);
                mContext.startActivity(intent2);
                ((Activity) mContext).

                        overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);

            }
        });
        layout_delivery = (LinearLayout) getContentView().findViewById(R.id.layout_delivery);
        layout_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                Intent intent3 = new Intent(mContext, ExpressManagement_DeliveryActivity.class);
                mContext.startActivity(intent3);
                ((Activity) mContext).

                        overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);

            }
        });
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view) {
        // Fills mLocation with the anchor's screen position; mRect then spans the anchor, and only
        // its bottom edge is used for y.
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        // With NO_GRAVITY, x and y are offsets from the top-left corner. With a screen 1080 wide
        // and a popup 400 wide, x = 1080 - 10 - 200 = 870. With WRAP_CONTENT, getWidth returns -2,
        // so x = 1080 - 10 - (-1) = 1071.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);
    }
}
