/*
 * Plays an endless credits animation and returns to the menu on any touch. The constructor
 * preloads sounds, starts looping background music and calls createFirst, which builds nine name
 * and roll sprite pairs, the background layers, a water drop and two drifting clouds. A repeating
 * 3.5 s action calls actionTxt, which hands the next name sprite to downTxt. downTxt's sequence
 * calls back by name into rollingSound, swapDepth6, rollTxtAnimation and waterDrop, and waterDrop
 * ends by calling initCount. These callbacks share the counter count and read their index as
 * count, count-1 or count-2, depending on how many later starts have happened by the time they
 * fire.
 */
package com.privadex.divingdd;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class CreditScene extends CCLayer
{
	/**
	 * Name sprites sit at z-order 4, between charactersForDepth at 3 and bigRock at 5, until
	 * swapDepth6 lifts them to 6. Roll sprites sit at 6 and the water drop at 7.
	 */
	CCSprite waterDrop, bgSprite, charactersForDepth, bigRock, nameTxt0,nameTxt1,nameTxt2,nameTxt3,nameTxt4,nameTxt5,nameTxt6,nameTxt7,nameTxt8;
	CCSprite rollTxt0,rollTxt1,rollTxt2,rollTxt3,rollTxt4,rollTxt5,rollTxt6,rollTxt7,rollTxt8, cloud1,cloud2;
	public Context context = CCDirector.sharedDirector()
			.getActivity();

	/**
	 * Scale for the water drop; it keeps the previous drop's value when waterDrop runs with count
	 * at 0.
	 */
	float width;
	/**
	 * count is the index of the next name to start: 0 to 8, or 9 once all have started, until
	 * initCount resets it. nameCount is only used while building sprites, programNum picks the
	 * flip style for each start, and rollingSoundNum picks the next clip.
	 */
	int count, nameCount,programNum, rollingSoundNum,rollingSound;
	String[] namesNumArray = {"0","1","2","3","4","5","6","7","8"};
	ArrayList<CCSprite> nameSpArray = new ArrayList<CCSprite>();
	ArrayList<CCSprite> rollSpArray = new ArrayList<CCSprite>();
	/**
	 * Y position for each index's roll text while it slides across; indices 5 and 6 sit higher
	 * than the rest.
	 */
	int[] rollY ={190,190,190,190,190,255,240,190,190};

	public CreditScene()
	{
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.click_btn);

		// The rolling, twist and splash effects are queued for preloading on the Android UI
		// thread, while the click effect is preloaded directly above.
		loadSound();
		this.setIsTouchEnabled(true);
		count = 0;
		nameCount = 0;
		programNum = 0;
		rollingSoundNum = 0;
		// createFirst starts the first name at once, so the counters must be zeroed before it
		// runs.
		createFirst();
		SoundEngine.sharedEngine().playSound(context, R.raw.main_scene,true);
		SoundEngine.sharedEngine().setSoundVolume(0.3f);
		

	}

	public void loadSound()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.splash2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling0);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist0);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist2);
			}
		});
	}

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new CreditScene();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Runs at the end of each water drop, but only resets once all nine names have started (count
	 * 9). Resetting lets actionTxt begin again at index 0 on its next tick.
	 */
	public void initCount()
	{
		if (count > 8){
			count = 0;
		}
	}
	
	/**
	 * Runs synchronously inside downTxt, before actionTxt increments count, so count is the sprite
	 * being started. A reused sprite is pushed back behind bigRock this way.
	 */
	private void swapDepth4(){
		reorderChild(nameSpArray.get(count), 4);
	}
	/**
	 * Fires 1.7 s into downTxt's sequence (0.5 s fade, 0.5 s delay, 0.7 s rise). By then actionTxt
	 * has incremented count and the next start is still 1.8 s away, so count-1 is the sprite that
	 * just flipped; it is raised above bigRock for its fall.
	 */
	public void swapDepth6(){
		reorderChild(nameSpArray.get(count-1), 6);
	}
	/**
	 * Fires 2.4 s into the sequence, so count-1 is still the current name. Its roll text slides
	 * from x -160 to 160 at its rollY height, holds 1.4 s and exits to 480, then jumps back to
	 * -160, ready for the next cycle.
	 */
	public void rollTxtAnimation() {
		int idy = rollY[count - 1];
		CCMoveTo move1 = CCMoveTo.action(0.3f, CGPoint.ccp(160, idy));
		CCDelayTime delay1 = CCDelayTime.action(1.4f);
		CCMoveTo move2 = CCMoveTo.action(0.3f, CGPoint.ccp(480, idy));
		CCMoveTo move3 = CCMoveTo.action(0f, CGPoint.ccp(-160, idy));
		CCSequence seq = CCSequence.actions(move1, delay1, move2, move3);
		rollSpArray.get(count-1).runAction(seq);
	}
	public void soundSplash() {
		SoundEngine.sharedEngine().playEffect(context, R.raw.splash2);
	}
	/**
	 * Fires 4.4 s after its name started. Drop scale is the name's content width plus 40, divided
	 * by 260, so a 220-wide name gives 1.0. The drop waits 0.2 s, plays the splash and rises to y
	 * -40 while scaling. It then eases down to -204 while flattening to 0.6 of that height over
	 * 1.5 s, and finally calls initCount.
	 */
	public void waterDrop() {

		// The drop is for the name started before the latest one; by the ninth name's drop count
		// has been reset to 0 and raised to 1, so the index wraps to 8.
		if(count >= 1){
			CCSprite sp = nameSpArray.get((count - 2 + nameSpArray.size()) % nameSpArray.size());
			width = (sp.getContentSize().width + 40)/260;
		}
		CCDelayTime delay1 = CCDelayTime.action(0.2f);
		CCMoveTo move1 = CCMoveTo.action(0.3f, CGPoint.ccp(160, -40));
		CCScaleTo scale1 = CCScaleTo.action(0.3f, width, width);

		CCSpawn spawn1 = CCSpawn.actions(move1, scale1);
		
		
		CCMoveTo move2 = CCMoveTo.action(0.6f, CGPoint.ccp(160, -204));
		CCScaleTo scale2 = CCScaleTo.action(1.5f, width, 0.6f * width);
		CCEaseIn ease2 = CCEaseIn.action(CCSpawn
				.actions(move2, scale2), 3f);	
		CCSequence seq = CCSequence.actions(delay1, CCCallFunc.action(this,"soundSplash"), spawn1, ease2, CCCallFunc.action(this,"initCount"));
		waterDrop.runAction(seq);
	}
	/**
	 * Parity picks the clip family and the remainder mod 3 picks the clip. This gives rolling0,
	 * twist1, rolling2, twist0, rolling1, twist2, then repeats. The id is looked up by name in the
	 * raw resources, so these names must match the clips preloaded in loadSound.
	 */
	public void rollingSound(){
		String string;
		if(rollingSoundNum % 2 == 0){
			string = "rolling"+rollingSoundNum%3;
		}else{
			string = "twist"+rollingSoundNum%3;
		}
		rollingSoundNum+=1;
		rollingSound =  context.getResources().getIdentifier(string, "raw", "com.privadex.divingdd");
		SoundEngine.sharedEngine().playEffect(context, rollingSound);
	}
	/**
	 * Runs one name through its whole cycle. It fades in while moving to y 365, pauses, plays a
	 * sound, rises with a flip, drops to 160 at full scale, slides in its roll text, waits 2 s,
	 * starts the water drop, then sinks to -150 while growing to 1.7. The final three instant
	 * steps restore the position, opacity and scale that makeNames sets, so the same sprite can
	 * run again next cycle.
	 */
	private void downTxt(CCSprite sprite){
		swapDepth4();
		CCDelayTime delay1 = CCDelayTime.action(0.5f);
		CCDelayTime delay2 = CCDelayTime.action(2f);
		CCFadeIn fadeIn1 = CCFadeIn.action(0.5f);
		CCMoveTo move0 = CCMoveTo.action(0.5f, CGPoint.ccp(160, 365));
		CCSpawn spawn0 = CCSpawn.actions(fadeIn1, move0);
		// With a jump height of 0 this is a straight 0.7 s rise from 365 to 385.
		CCJumpTo jump = CCJumpTo.action(0.7f, CGPoint.ccp(160, 385), 0, 1);
		CCRotateBy rotation0 = CCRotateBy.action(0.7f, 180);		
		CCScaleTo scaleY1 = CCScaleTo.action(0.7f, 0.25f, -0.25f);
		CCSpawn spawnUp = null;
		
		// programNum mod 3 picks the flip. Style 0 rotates 180 on the way up and 180 on the way
		// down, a full turn. Style 1 squashes to 0.25 with y mirrored and unmirrors while falling.
		// Style 2 does both.
		if(programNum % 3 == 0){
			spawnUp = CCSpawn.actions(jump,rotation0);
		}else if(programNum % 3 == 1){
			spawnUp = CCSpawn.actions(jump,scaleY1);
		}else{
			spawnUp = CCSpawn.actions(jump,rotation0,scaleY1);
		}
		
		CCMoveTo down1 = CCMoveTo.action(0.7f, CGPoint.ccp(160, 160));
		CCEaseIn downEase1 = CCEaseIn.action(down1, 3f);
		CCScaleTo scale1 = CCScaleTo.action(0.7f, 1f, 1f);
		CCEaseIn scaleEase1 = CCEaseIn.action(scale1, 3f);		
		CCRotateBy rotation1 = CCRotateBy.action(0.7f, 180);	
		
		
		CCSpawn spawnDown = null ;
		
		if(programNum % 3 == 0){
			spawnDown = CCSpawn.actions(downEase1,scaleEase1,rotation1);
		}else if(programNum % 3 == 1){
			spawnDown = CCSpawn.actions(downEase1,scaleEase1);
		}else{
			spawnDown = CCSpawn.actions(downEase1,scaleEase1,rotation1);
		}
		
		CCMoveTo down2 = CCMoveTo.action(0.4f, CGPoint.ccp(160, -150));
		CCScaleTo scale3 = CCScaleTo.action(0.4f, 1.7f);
		CCSpawn spawn2 = CCSpawn.actions(down2, scale3);
		CCMoveTo moveFirst= CCMoveTo.action(0f, CGPoint.ccp(160, 355));
		CCFadeOut alpha0 = CCFadeOut.action(0f);
		CCScaleTo scale2 = CCScaleTo.action(0f, 0.3f);
		// CCCallFunc calls these methods by their string names, so renaming any of them breaks its
		// callback.
		CCSequence seq = CCSequence.actions(spawn0, delay1, CCCallFunc.action(this, "rollingSound"), spawnUp, CCCallFunc.action(this, "swapDepth6"),spawnDown, CCCallFunc.action(this, "rollTxtAnimation"), delay2,CCCallFunc.action(this,"waterDrop"),spawn2,moveFirst,alpha0, scale2);
		sprite.runAction(seq);
		// Incremented only after this start's styles are chosen, so the next start uses the next
		// style.
		programNum++;
	}
	

	/**
	 * Starts the name at index count and advances count. Once count reaches 9, ticks do nothing
	 * until initCount resets it.
	 */
	public void actionTxt() {
		
		if(count <= 8){
			downTxt(nameSpArray.get(count));
			count++;
		}
	}
	/**
	 * Reads nameCount without advancing it; makeRolls advances it, so each makeNames call must
	 * come before its makeRolls call. The sprite starts transparent at scale 0.3 on y 355, the
	 * same state downTxt restores.
	 */
	private CCSprite makeNames(){
		String string = "nameTxt"+namesNumArray[nameCount]+".png";
		
		CCSprite nameTxt = CCSprite.sprite(string);
		nameTxt.setPosition(160, 355);
		nameTxt.setScale(0.3f);
		nameTxt.setOpacity(0);
		this.addChild(nameTxt, 4);		
		return nameTxt;
		
	}
	/**
	 * Parks the roll text off-screen to the left at its rollY height.
	 */
	private CCSprite makeRolls(){
		int idy = rollY[nameCount];
		
		String string = "rollTxt"+namesNumArray[nameCount]+".png";
		
		CCSprite rollTxt = CCSprite.sprite(string);
		rollTxt.setPosition(-160, idy);
		this.addChild(rollTxt,6);
		
		nameCount++;

		return rollTxt;
		
	}
	/**
	 * Called every 0.016 s and moves right 0.4 units per tick. Once x minus 104 passes 320, the
	 * cloud re-enters at x -104 with a random y from 330 up to 480.
	 */
	public void animateCloud1() {
		float xStep = 0.4F;
		cloud1.setPosition(CGPoint.make(cloud1.getPosition().x + xStep,
				cloud1.getPosition().y));
		if (cloud1.getPosition().x - 104 > 320) {
			int pointY = (int) ((Math.random() * (480 - 330)) + 330);
			cloud1.setPosition(-104, pointY);
		}
	}
	/**
	 * Works like animateCloud1 but at half the speed, with an offset of 50.
	 */
	public void animateCloud2() {
		float xStep = 0.2F;
		cloud2.setPosition(CGPoint.make(cloud2.getPosition().x + xStep,
				cloud2.getPosition().y));
		if (cloud2.getPosition().x - 50 > 320) {
			int pointY = (int) ((Math.random() * (480 - 330)) + 330);
			cloud2.setPosition(-50, pointY);
		}
	}


	private void createFirst()
	{
		bgSprite = CCSprite.sprite("creditBg.png");
		charactersForDepth = CCSprite.sprite("charactersForDepth.png");
		bigRock = CCSprite.sprite("bigRock.png");
		
		nameTxt0 = makeNames();
		rollTxt0 = makeRolls();		
		
		nameTxt1 = makeNames();
		rollTxt1 = makeRolls();		
		
		nameTxt2 = makeNames();
		rollTxt2 = makeRolls();		
	
		nameTxt3 = makeNames();
		rollTxt3 = makeRolls();
		
		nameTxt4 = makeNames();
		rollTxt4 = makeRolls();		
		
		nameTxt5 = makeNames();
		rollTxt5 = makeRolls();		
		
		nameTxt6 = makeNames();
		rollTxt6 = makeRolls();		
		
		nameTxt7 = makeNames();
		rollTxt7 = makeRolls();		
		
		nameTxt8 = makeNames();
		rollTxt8 = makeRolls();	
		
		// List order is the play order. rollSpArray must keep the same order, because the
		// callbacks use one index for both lists.
		nameSpArray.add(nameTxt0);
		nameSpArray.add(nameTxt1);
		nameSpArray.add(nameTxt2);
		nameSpArray.add(nameTxt3);
		nameSpArray.add(nameTxt4);
		nameSpArray.add(nameTxt5);
		nameSpArray.add(nameTxt6);
		nameSpArray.add(nameTxt7);
		nameSpArray.add(nameTxt8);
		
		rollSpArray.add(rollTxt0);
		rollSpArray.add(rollTxt1);
		rollSpArray.add(rollTxt2);
		rollSpArray.add(rollTxt3);
		rollSpArray.add(rollTxt4);
		rollSpArray.add(rollTxt5);
		rollSpArray.add(rollTxt6);
		rollSpArray.add(rollTxt7);
		rollSpArray.add(rollTxt8);
		waterDrop = CCSprite.sprite("waterCredit.png");
		waterDrop.setOpacity(180);

		
		
		bgSprite.setPosition(160, 267);
		charactersForDepth.setPosition(160, 240);
		bigRock.setPosition(160, 240);
		// Anchored at its bottom centre, so the scale changes in waterDrop grow and flatten the
		// drop from its base.
		waterDrop.setAnchorPoint(0.5f, 0);
		waterDrop.setPosition(160, -102);
		waterDrop.setScaleY(0.5f);

		
		this.addChild(bgSprite,0);
		this.addChild(charactersForDepth, 3);
		this.addChild(bigRock, 5);
		this.addChild(waterDrop, 7);


		// The first name starts now and the repeat starts the next one every 3.5 s. The callback
		// index arithmetic in downTxt and waterDrop depends on this interval.
		actionTxt();
		CCDelayTime delay = CCDelayTime.action(3.5f);
		CCSequence seq = CCSequence.actions(delay, CCCallFunc.action(this, "actionTxt"));
		CCRepeatForever repeat =  CCRepeatForever.action(seq);
		
		this.runAction(repeat);
		
		cloud2 = CCSprite.sprite("creditCloud2.png");
		cloud2.setPosition(120, 420);
		this.addChild(cloud2, 2);
		
		cloud1 = CCSprite.sprite("creditCloud1.png");
		cloud1.setPosition(180, 380);
		this.addChild(cloud1, 2);
		
		// Both cloud loops use a 0.016 s delay, roughly one call per frame at 60 fps.
		CCDelayTime delay1 = CCDelayTime.action(0.016f);
		CCSequence seq1 = CCSequence.actions(delay1, CCCallFunc.action(this,"animateCloud1"));
		CCRepeatForever repeat2 =  CCRepeatForever.action(seq1);
		CCSequence seq2 = CCSequence.actions(delay1, CCCallFunc.action(this,"animateCloud2"));
		CCRepeatForever repeat3 =  CCRepeatForever.action(seq2);

		this.runAction(repeat2);
		this.runAction(repeat3);
		

	}

	/**
	 * Any touch stops all sounds and fades to the menu over 0.5 s. Returning true consumes the
	 * event.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		SoundEngine.sharedEngine().realesAllSounds();
		CCDirector.sharedDirector()
				.replaceScene(CCFadeTransition.transition(0.5F, MenuScene.scene()));

		return true;
	}

}
