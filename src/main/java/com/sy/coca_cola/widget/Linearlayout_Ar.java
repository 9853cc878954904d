/*
 * A splash-screen layout that splits apart. After inflation it finds its v_top and v_bottom
 * children, and translate slides v_top up and v_bottom down by half the display height over 2.5
 * seconds. The context must be an Activity, because translate casts it to read the display height.
 */
package com.sy.coca_cola.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dratatec.R;

/**
 * @ClassName: Linearlayout_Ar
 * @Description: 自定义启动屏
 */
public class Linearlayout_Ar extends LinearLayout {
    private View v_top;
    private View v_bottom;
    private Context mContext;
    private int height;

    public Linearlayout_Ar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        v_bottom = this.findViewById(R.id.v_bottom);
        v_top = this.findViewById(R.id.v_top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void translate() {
        // 布局上移动画
        height = ((Activity) (mContext)).getWindowManager()
                .getDefaultDisplay().getHeight() / 2;
        Animation topAnimation = new TranslateAnimation(0, 0, 0, -height);
        topAnimation.setDuration(2500);
        // With fill-after, each half stays at its end position instead of jumping back when the
        // animation ends.
        topAnimation.setFillAfter(true);
        v_top.startAnimation(topAnimation);
        // 布局下移动画
        Animation bottomAnimation = new TranslateAnimation(0, 0, 0, height);
        bottomAnimation.setDuration(2500);
        bottomAnimation.setFillAfter(true);
        v_bottom.startAnimation(bottomAnimation);
    }

}
