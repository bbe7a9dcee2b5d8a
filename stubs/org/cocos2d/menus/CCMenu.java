// Stand-in for the cocos2d-android engine (served by no registry): a layer of menu items. An item is activated when a touch that began
// on it also ends on it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItemImage selected;

    public static CCMenu menu(CCMenuItemImage... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items) menu.addChild(item);
        menu.setIsTouchEnabled(true);
        return menu;
    }

    /**
     * Moving the finger never changes the selection in this stub, and an item shows no selected
     * image. The engine's menu follows the item under a moving touch.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selected = itemAt(event);
        return selected != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItemImage item = itemAt(event);
        boolean hit = item != null && item == selected;
        selected = null;
        if (hit) item.activate();
        return hit;
    }

    private CCMenuItemImage itemAt(MotionEvent event) {
        CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        float x = p.x - getPosition().x, y = p.y - getPosition().y;
        for (CCNode child : getChildren()) {
            if (!(child instanceof CCMenuItemImage) || !child.getVisible()) continue;
            float left = child.getPosition().x - child.getContentSize().width * child.getAnchorPoint().x;
            float bottom = child.getPosition().y - child.getContentSize().height * child.getAnchorPoint().y;
            if (x >= left && x <= left + child.getContentSize().width && y >= bottom
                    && y <= bottom + child.getContentSize().height) {
                return (CCMenuItemImage) child;
            }
        }
        return null;
    }
}
