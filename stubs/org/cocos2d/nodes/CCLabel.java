// Stand-in for the cocos2d-android engine (served by no registry): a text label. It loads its font from the assets, as the engine
// does, and keeps its string; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import java.util.HashMap;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
    private String string;
    private final CGSize dimensions;
    private final float fontSize;

    protected CCLabel(String string, CGSize dimensions, String fontName, float fontSize) {
        if (!fonts.containsKey(fontName)) {
            fonts.put(fontName, Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName));
        }
        this.dimensions = dimensions;
        this.fontSize = fontSize;
        setString(string);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, null, fontName, fontSize);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName,
            float fontSize) {
        return new CCLabel(string, dimensions, fontName, fontSize);
    }

    /** Without given dimensions the size is estimated from the length of the text. */
    public void setString(String string) {
        this.string = string;
        setContentSize(dimensions != null ? dimensions : CGSize.make(string.length() * fontSize * 0.6f, fontSize));
    }

    public String getString() {
        return string;
    }
}
