// Stand-in for the cocos2d-android engine (served by no registry): reads a sprite sheet's plist from the assets and keeps its frames
// by name; a name it does not hold answers null.
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
    private static CCSpriteFrameCache sharedSpriteFrameCache;
    private static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");
    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        if (sharedSpriteFrameCache == null) sharedSpriteFrameCache = new CCSpriteFrameCache();
        return sharedSpriteFrameCache;
    }

    public void addSpriteFrames(String plist) {
        Element root;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read sprite sheet " + plist, e);
        }
        Element top = firstElement(root.getFirstChild());
        String textureName = value(value(top, "metadata"), "textureFileName").getTextContent();
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(textureName);
        Element list = value(top, "frames");
        for (Element key = firstElement(list.getFirstChild()); key != null; key = nextElement(nextElement(key))) {
            // Only the frame's size is kept: the first four numbers are taken and the last two
            // become its size, so "{{2,4},{30,40}}" gives 30x40. The engine also keeps the
            // rectangle's origin, the offset and the rotation, and reads other plist formats as
            // well as this one.
            Matcher m = NUMBER.matcher(value(nextElement(key), "frame").getTextContent());
            float[] rect = new float[4];
            for (int i = 0; i < 4 && m.find(); i++) rect[i] = Float.parseFloat(m.group());
            frames.put(key.getTextContent(), new CCSpriteFrame(texture, CGSize.make(rect[2], rect[3])));
        }
    }

    public CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }

    /** The value element that follows the key of that name in a plist dict. */
    private static Element value(Element dict, String key) {
        for (Element e = firstElement(dict.getFirstChild()); e != null; e = nextElement(nextElement(e))) {
            if (e.getTextContent().equals(key)) return nextElement(e);
        }
        throw new IllegalArgumentException("no key " + key + " in sprite sheet");
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node n) {
        return n == null ? null : firstElement(n.getNextSibling());
    }
}
