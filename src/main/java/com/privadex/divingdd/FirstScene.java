/*
 * Shows a splash image centred on the device size; the first touch pushes the menu scene on top,
 * so this splash stays beneath it on the director's stack and is shown again if the menu scene is
 * popped.
 */
package com.privadex.divingdd;

import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class FirstScene extends CCLayer 
{
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new FirstScene();
		scene.addChild(layer);
		return scene;
	}
	public FirstScene() {
		setIsTouchEnabled(true);
		CCSprite bg = CCSprite.sprite("Default.png");
		bg.setPosition(ConfigGame.deviceSize.width/2, ConfigGame.deviceSize.height/2);
		addChild(bg);
		Log.d("aa","aaaaaaaaaaaaaaaaaaaaaaaa");
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CCDirector.sharedDirector().pushScene(MenuScene.scene());
		return true;
	}
	
}
