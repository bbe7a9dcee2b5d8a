/*
 * Shows two instruction pages stacked in place: the first touch cross-fades from the first page to
 * the second, and the next touch replaces the scene with the menu through a half-second fade. Both
 * image names come from string resources rather than fixed file names.
 */
package com.privadex.divingdd;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;

public class HowToScene extends CCLayer
{
	public Context context = CCDirector.sharedDirector().getActivity();
	CCSprite bg1, bg2;
	int pageNum;
	
	public static CCScene scene() 
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new HowToScene();
		scene.addChild(layer);
		return scene;
	}
	
	public HowToScene() {
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.click_btn);
		
		setIsTouchEnabled(true);
		firstCreate();
		
		pageNum = 0;
	}
	
	private void firstCreate()
	{
		String locationString1 = context.getResources().getString(R.string.img1);
		String locationString2 = context.getResources().getString(R.string.img2);
		
		bg1 = CCSprite.sprite(locationString1);
		bg2 = CCSprite.sprite(locationString2);
		bg1.setPosition(160, 267);
		bg2.setPosition(160, 267);
		addChild(bg1);
		addChild(bg2);
		// The second page starts fully transparent so only the first is seen.
		bg2.setOpacity(0);
	}
	
	/**
	 * The first page fades out over 0.25 s while the second waits 0.25 s and then fades in, so the
	 * swap takes 0.5 s in all.
	 */
	private void nextPage()
	{
		CCFadeOut fadeOut = CCFadeOut.action(0.25f);
		CCDelayTime delay = CCDelayTime.action(0.25f);
		CCFadeIn fadeIn = CCFadeIn.action(0.25f);
		
		bg1.runAction(fadeOut);
		bg2.runAction(CCSequence.actions(delay, fadeIn));
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		// pageNum 0 turns the page; from 1 on, a touch leaves for the menu.
		if (pageNum < 1)
		{
			nextPage();
			pageNum++;
		}
		else
		{
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
		}
		return true;
	}
}
