/*
 * Holds global statics: the window size and the selected in-app tier.
 */
package com.privadex.divingdd;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class ConfigGame {
	
	public final static CGSize deviceSize = CCDirector.sharedDirector().winSize();
	
	public static int e_inAppID = 0;
	
}
