// Stand-in for the cocos2d-android engine (served by no registry): calls the public no-argument method of the given name on the
// target, once each time the action runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
    private final Object callTarget;
    private final String selector;
    private boolean called;

    protected CCCallFunc(Object target, String selector) {
        super(0);
        callTarget = target;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        called = false;
    }

    @Override
    public void update(float t) {
        if (called) return;
        called = true;
        // A missing method, or one that throws, fails the step here. cocos2d-android instead
        // prints the exception and goes on.
        try {
            callTarget.getClass().getMethod(selector).invoke(callTarget);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no public method " + selector + "() on " + callTarget.getClass(), e);
        }
    }

    @Override
    public CCCallFunc copy() {
        return new CCCallFunc(callTarget, selector);
    }
}
