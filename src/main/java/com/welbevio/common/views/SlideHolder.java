/*
 * Keeps one open/closed flag that toggle reads to choose between open and close. Only close is
 * public, so callers can force the menu shut without checking its state.
 */
package com.welbevio.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 主页的侧滑菜单：第一个子 View 是菜单（靠左，宽度由布局定），第二个是内容。
 * 打开时显示菜单并把内容右移菜单的宽度，关闭时隐藏菜单、内容回到原位。
 */
public class SlideHolder extends FrameLayout {
    private boolean opened;

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden once inflation finishes, so the menu starts closed and matches opened being
        // false.
        getChildAt(0).setVisibility(View.INVISIBLE);
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    private void open() {
        View menu = getChildAt(0);
        menu.setVisibility(View.VISIBLE);
        // Uses the menu's measured width, which is 0 before the first layout; in that case the
        // content does not move.
        getChildAt(1).setTranslationX(menu.getWidth());
        opened = true;
    }

    public void close() {
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(1).setTranslationX(0);
        opened = false;
    }
}
