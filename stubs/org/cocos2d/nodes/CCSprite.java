// Stand-in for the cocos2d-android engine (served by no registry): a sprite. Nothing is drawn: its content size is its texture's
// or frame's size, and it keeps the opacity and colour the game sets.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    protected int opacity = 255;
    protected ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private CCTexture2D texture;
    private CCSpriteFrame frame;

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCSprite sprite(String filename) {
        CCSprite sprite = new CCSprite();
        sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(filename));
        return sprite;
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
        frame = null;
        setContentSize(texture.getContentSize());
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        this.frame = frame;
        texture = frame.getTexture();
        setContentSize(frame.getSize());
    }

    public CCSpriteFrame displayedFrame() {
        return frame;
    }

    public void setOpacity(int opacity) {
        this.opacity = Math.max(0, Math.min(255, opacity));
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }
}
