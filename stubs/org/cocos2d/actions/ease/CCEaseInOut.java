// Stand-in for the cocos2d-android engine (served by no registry): starts and ends slowly.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseInOut extends CCEaseAction {
    private final float rate;

    protected CCEaseInOut(CCFiniteTimeAction action, float rate) {
        super(action);
        this.rate = rate;
    }

    public static CCEaseInOut action(CCFiniteTimeAction action, float rate) {
        return new CCEaseInOut(action, rate);
    }

    @Override
    protected float ease(float t) {
        t *= 2;
        if (t < 1) return 0.5f * (float) Math.pow(t, rate);
        return 1 - 0.5f * (float) Math.pow(2 - t, rate);
    }

    @Override
    public CCEaseInOut copy() {
        return new CCEaseInOut(other, rate);
    }
}
