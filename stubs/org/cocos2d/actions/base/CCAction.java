// Stand-in for the cocos2d-android engine (served by no registry): the base of every action. Actions hold their own
// progress; composite actions copy the actions given to them, so one instance may be passed to several of them.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode node) {
        target = node;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();

    public abstract CCAction copy();
}
