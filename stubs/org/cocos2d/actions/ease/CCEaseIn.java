// Stand-in for the cocos2d-android engine (served by no registry): starts slowly: t to the power rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseIn extends CCEaseAction {
    private final float rate;

    protected CCEaseIn(CCFiniteTimeAction action, float rate) {
        super(action);
        this.rate = rate;
    }

    public static CCEaseIn action(CCFiniteTimeAction action, float rate) {
        return new CCEaseIn(action, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, rate);
    }

    @Override
    public CCEaseIn copy() {
        return new CCEaseIn(other, rate);
    }
}
