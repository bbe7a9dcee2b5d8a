// Stand-in for the cocos2d-android engine (served by no registry): an action with a duration. update(t) sets the
// target's state at progress t (0..1); a duration of 0 completes on the first step.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    protected float elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = Math.max(0, duration);
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration == 0 ? 1 : Math.min(1, elapsed / duration));
    }

    /** Time past the end of the action, carried into the next step. */
    public float overrun() {
        return Math.max(0, elapsed - duration);
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    public abstract void update(float t);

    /** Copies of the given actions, for a composite action to own. */
    protected static CCFiniteTimeAction[] copies(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
        CCFiniteTimeAction[] list = new CCFiniteTimeAction[more.length + 1];
        list[0] = first.copy();
        for (int i = 0; i < more.length; i++) list[i + 1] = more[i].copy();
        return list;
    }

    @Override
    public abstract CCFiniteTimeAction copy();
}
