/*
 * Plays a staggered slide-in for a ViewGroup's children using a rebound SpringChain. Each child's
 * translationY follows its own spring, and all springs start at 400 px. Moving the first (control)
 * spring to 0 lets the chain pull the others after it in order.
 */
package com.quavatra.diary.other;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import java.util.List;

public class PopWindowsHelp {

    public static final int KIND_ONE=1;
    public static final int KIND_TWO=2;
    public static final int KIND_THREE=3;
    public static final int KIND_FOUR=4;

    public static void animateChildrenIn(ViewGroup view) {
        SpringChain springChain = SpringChain.create(40,6,50,7);
        int childCount = view.getChildCount();
        for (int i=0,len=childCount;i<len;i++) {
            final View v = view.getChildAt(i);
            springChain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    v.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        List<Spring> springs = springChain.getAllSprings();
        for (int i=0,len=springs.size();i<len;i++) {
            Spring spring = springs.get(i);
            // Setting the start value on every spring puts all children 400 px below their resting
            // place before any motion begins.
            spring.setCurrentValue(400);
        }
        springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }
}
