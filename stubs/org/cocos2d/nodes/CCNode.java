// Stand-in for the cocos2d-android engine (served by no registry): the scene-graph node. Nothing is drawn; it keeps
// the geometry the game reads and runs its actions, stepped by CCDirector once a tick.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected CGPoint position = CGPoint.zero();
    protected CGPoint anchorPoint = CGPoint.zero();
    protected CGSize contentSize = CGSize.make(0, 0);
    protected float scaleX = 1, scaleY = 1, rotation;
    protected boolean visible = true;
    protected int zOrder;
    protected CCNode parent;
    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
    private long steppedTick = -1;

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.ccp(x, y);
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
    }

    public void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float r) {
        rotation = r;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    /** The children in drawing order: by z, then by the order they were added. */
    public List<CCNode> getChildren() {
        return new ArrayList<CCNode>(children);
    }

    public void addChild(CCNode child) {
        addChild(child, child.zOrder);
    }

    /** A node that already has a parent is added here too and takes this node as its parent. */
    public void addChild(CCNode child, int z) {
        children.remove(child);
        child.zOrder = z;
        child.parent = this;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) i--;
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.remove(child)) return;
        if (child.parent == this) child.parent = null;
        if (cleanup) child.cleanup();
    }

    public void reorderChild(CCNode child, int z) {
        if (children.contains(child)) addChild(child, z);
    }

    private void cleanup() {
        stopAllActions();
        for (CCNode c : getChildren()) c.cleanup();
    }

    /** Runs the action on this node; an action already running here starts over. */
    public CCAction runAction(CCAction action) {
        actions.remove(action);
        action.start(this);
        actions.add(action);
        return action;
    }

    public void stopAction(CCAction action) {
        actions.remove(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** One tick: this node's actions, then its children's; a node in two parents steps once. */
    void visit(float dt, long tick) {
        if (steppedTick == tick) return;
        steppedTick = tick;
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(a)) continue;
            a.step(dt);
            if (a.isDone()) actions.remove(a);
        }
        afterActions();
        for (CCNode c : getChildren()) c.visit(dt, tick);
    }

    void afterActions() {
    }
}
