// Stand-in for the cocos2d-android engine (served by no registry): a menu button made from an image; activating it calls the target's
// public method of the given name with the item as sender.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;

public class CCMenuItemImage extends CCNode {
    private final Object target;
    private final String selector;

    protected CCMenuItemImage(String normalImage, String selectedImage, Object target, String selector) {
        setContentSize(CCTextureCache.sharedTextureCache().addImage(normalImage).getContentSize());
        CCTextureCache.sharedTextureCache().addImage(selectedImage);
        setAnchorPoint(0.5f, 0.5f);
        this.target = target;
        this.selector = selector;
    }

    public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
        return new CCMenuItemImage(normalImage, selectedImage, target, selector);
    }

    public void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no public method " + selector + "(Object) on " + target.getClass(), e);
        }
    }
}
