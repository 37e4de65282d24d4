/*
 * In onCreate it decides whether to show the guide at all, then runs a ViewFlipper that the three
 * buttons and horizontal flings both advance through next(). fromAbout is read once from the
 * intent. It decides whether the seen flag is ignored and where the last page leads: back to the
 * caller, or on to LoginActivity.
 */
package com.welbevio.modules.welcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.welbevio.R;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.main.view.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页：三页，按钮或左右滑动翻页。
 * 看过的用户(login 里 we=1)直接进登录页；从"加入我们"进来(wed=1)时总是显示，最后一页关闭本页。
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    private ViewFlipper flipper;
    private boolean fromAbout;
    private GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAbout = "1".equals(getIntent().getStringExtra("wed"));
        if (!fromAbout && "1".equals(new SharedPrefUtil(this, "login").getString("we", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returns before setContentView, so on this path flipper and detector stay null and
            // the page finishes without showing anything.
            return;
        }
        setContentView(R.layout.welcom);
        flipper = (ViewFlipper) findViewById(R.id.viewpager);
        findViewById(R.id.go).setOnClickListener(this);
        findViewById(R.id.goo).setOnClickListener(this);
        findViewById(R.id.gooo).setOnClickListener(this);
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture;
                // without it, onFling is never called.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only horizontal distance beyond 100 px counts. A fling from x=300 to x=150 moves
                // 150 px left and advances, and vertical movement is ignored.
                if (e1.getX() - e2.getX() > 100) {//左滑：下一页
                    next();
                } else if (e2.getX() - e1.getX() > 100 && flipper.getDisplayedChild() > 0) {//右滑：上一页
                    flipper.showPrevious();
                }
                return true;
            }
        });
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        next();
    }

    private void next() {
        // With three pages, indices 0 and 1 advance, and index 2 leaves instead of wrapping.
        if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
            flipper.showNext();
        } else if (fromAbout) {
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
