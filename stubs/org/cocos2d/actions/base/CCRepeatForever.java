// Stand-in for the cocos2d-android engine (served by no registry): repeats an action until stopped. A finished round
// restarts on the next tick with the time it overran (one round at most), so a stopped node never runs another round.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction inner;
    private float carry;
    private boolean restart;

    protected CCRepeatForever(CCFiniteTimeAction action) {
        inner = action.copy();
    }

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
        carry = 0;
        restart = false;
    }

    @Override
    public void step(float dt) {
        if (restart) {
            inner.start(target);
            restart = false;
        }
        inner.step(dt + carry);
        carry = 0;
        if (inner.isDone()) {
            carry = Math.min(inner.overrun(), inner.getDuration());
            restart = true;
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public CCRepeatForever copy() {
        return new CCRepeatForever(inner);
    }
}
