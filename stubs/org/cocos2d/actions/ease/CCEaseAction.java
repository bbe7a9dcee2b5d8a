// Stand-in for the cocos2d-android engine (served by no registry): runs another action on a changed time curve.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCFiniteTimeAction {
    protected final CCFiniteTimeAction other;

    protected CCEaseAction(CCFiniteTimeAction action) {
        super(action.getDuration());
        other = action.copy();
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        other.start(node);
    }

    @Override
    public void update(float t) {
        other.update(t >= 1 ? 1 : ease(t));
    }

    protected abstract float ease(float t);
}
