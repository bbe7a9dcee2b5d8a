// Stand-in for the cocos2d-android engine (served by no registry): ends with a few shrinking bounces.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseBounceOut extends CCEaseAction {
    protected CCEaseBounceOut(CCFiniteTimeAction action) {
        super(action);
    }

    public static CCEaseBounceOut action(CCFiniteTimeAction action) {
        return new CCEaseBounceOut(action);
    }

    @Override
    protected float ease(float t) {
        if (t < 1 / 2.75f) return 7.5625f * t * t;
        if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        }
        if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }

    @Override
    public CCEaseBounceOut copy() {
        return new CCEaseBounceOut(other);
    }
}
