// Stand-in for the cocos2d-android engine (served by no registry): ends slowly: t to the power 1/rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseOut extends CCEaseAction {
    private final float rate;

    protected CCEaseOut(CCFiniteTimeAction action, float rate) {
        super(action);
        this.rate = rate;
    }

    public static CCEaseOut action(CCFiniteTimeAction action, float rate) {
        return new CCEaseOut(action, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, 1 / rate);
    }

    @Override
    public CCEaseOut copy() {
        return new CCEaseOut(other, rate);
    }
}
