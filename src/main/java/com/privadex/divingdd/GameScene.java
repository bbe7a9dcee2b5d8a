/*
 * Runs one diving session as a cocos2d layer. The diver runs up a cliff whose height comes from
 * the selected level, then falls while the player holds the rotate and twist buttons, and is
 * judged on entry angle, turns and twists against a randomly drawn mission. A success raises the
 * cliff, can unlock levels and awards score and bananas; a failure costs one of three trial
 * bananas, and an extra try can be bought for 30 bananas before the session ends in GameOver. Any
 * judge giving 10.0 opens an underwater round for collecting coins before the score panel. Control
 * moves through chained actions whose CCCallFunc steps name the next method (jumpStartRun,
 * jumpDown, moveBackground, dive, waterDrop, showScore, then initUnderWater or scoreCal), while
 * shared flags and touchLayer decide which touches count at each stage.
 */
package com.privadex.divingdd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCParallaxNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * All session state lives in fields shared by the action callbacks. CCCallFunc finds its target
 * method by name at run time, so every method named in one here must stay public and keep its
 * exact name.
 */
@SuppressLint("FloatMath")
public class GameScene extends CCLayer {
	
	// height level index read by the unlock dialog on the UI thread
	static int unlockNum;
	
	/**
	 * Taken from the director when the layer is built; field initializers run before the
	 * constructor body, so the preloads there can already use it.
	 */
	public Context context = CCDirector.sharedDirector().getActivity();
	
	/**
	 * Level heights in metres, indexed by the selected height; getIntHeight maps a cliff height
	 * back to an index here, and that index also picks the name in hName. diveHeight is built as
	 * metres*60-130, so 10 m gives 470 points.
	 */
	int [] heightNumArray = {10,40,70,100,150,200,250,300,350,400,400};
	String [] hName = {"Hill", "Mountain", "Cloud", "AirPlane", "Rocket", "Moon", "Sun", "UFO", "Galaxy", "Out"};
	CCSprite sky, moon1, moon2, sun, rocket1, rocket2;
	/**
	 * Invisible sprites that only carry repeating actions, so each timed loop (score count-up,
	 * steering steps, idle check) can be stopped with stopAllActions without disturbing the
	 * layer's other actions.
	 */
	CCSprite plusScoreScheduler, moveLeftRightScheduler, idleTimerScheduler;
	CCSprite airplane1, airplane2, cloud1, cloud2, ufo1, ufo2;

	
	/**
	 * Frame animations built once per session in actionFold, actionWait, whatFirst and jumpStart,
	 * then reused for every dive.
	 */
	CCAnimate actionFold, actionStretch,actionStretchStart, actionIdle, actionIdleK, actionTwist1, actionTwist2, actionHeadFirst, actionFeetFirst;
	CCAnimate actionWait, actionWaitBack, actionSwim, jumpStart1, jumpStart2, jumpStart3, jumpStart4;
	CCRepeatForever repeatRotateAction; 
	CCSequence startRotateAction; 
	
	CCSprite groupLand, landHigh, landLow, landLow_1, longBg1, longBg2, longBg3, idler, cliffMiddle, cliffHigh, signBoard, sideBoardBg, rotateMark, judge1;
	CCSprite jumper, btnRotate, btnTwist, btnStart, btnPause, judge2, judge3, judge4, judge5, missionFlicker, trial, whatFirst, blackBg, scoreBg, swimDD, btnLeft, btnRight, naviBg, naviDD;
	CCSprite vanishBanana, waterSprite, waterBg, rk1Sprite, rk2Sprite;
	CCLabel scoreNow, bananaNow, missionRotate, missionTwist, missionAverage, labelPlusScoreNum;
	
	/**
	 * Parallel lists: entry i of each is the same coin in the water and on the minimap, and both
	 * are removed at the same index when it is collected.
	 */
	ArrayList<CCSprite> bananaArray, bananaNaviArray;
	/**
	 * voidNode scrolls the cliff world and is rebuilt by makeParallax; waterParallax is built
	 * fresh for each underwater round.
	 */
	CCParallaxNode waterParallax, voidNode; 
	
	/**
	 * Hold the resource id of the last spin and twist effect started, so the rotate handler and
	 * waterDrop can stop them.
	 */
	int twistSound, rollingSound = 0;
	boolean isFoldState, isOnlyOneTouch, isTwist, isTwistHalfState, isTwisting, isHeadFirst, isStartReady, isUnderWater, isRotateRepeat;
	boolean isMissionOK, isDeepDive, isNiceDive, isHeadLeft, isIdleIng, isIdleState, isDownWater;
	/**
	 * dropTimeRotation is in tenths of a turn, so 15 reads as 1.5; diveHeight is the cliff top in
	 * points at 60 per metre; currentHeight is the same height in metres.
	 */
	int dropTimeRotation, dropTimeRotation1, diveDeep, diveHeight, currentHeight, missionRotateNum, missionTwistNum, missionAverageNum;
	/**
	 * trialNum counts remaining tries from 3 down to 0; getTwistNum counts twists in tenths, 5 per
	 * half twist; jumpType counts successful dives, and its value mod 4 picks run-up, facing and
	 * spin direction.
	 */
	int trialNum, yourScore, getTwistNum, yourBanana, waterBananaNum, getBananaNum, trialCombo, perfectCombo, jumpType, thisGameBanana;
	/**
	 * touchLayer gates input: 1 lets start, rotate and twist act; 2 keeps only pause, score panel
	 * dismissal and underwater steering; 3 ignores everything but pause.
	 */
	int touchLayer, scoreCount, yourScoreCount, idleSec, failSoundNum, rollingSoundNum, twistSoundNum, rememberLevel;
	int totalScore, thisTimeScore;
	int effectSoundValue;
	int leftRightSwimDD;
	/**
	 * dxSwimDD is the sideways speed of the water scene per step and dy its upward drift per step.
	 */
	float dxSwimDD, dySwimDD, PI, dy;
	/**
	 * absValue is the entry angle's distance in degrees from head-down: 0 for a straight
	 * head-first entry, 180 for straight feet-first. waterDrop sets it and showScore reads it.
	 */
	float plusScore, absValue;
	/**
	 * File-name suffix of the selected character's frames and score panels.
	 */
	String characterString;

	/**
	 * Builds the scene in order: sound preloads, timer sprites, mission draw, then sprites and
	 * animations. rememberLevel is taken before firstCreate so that makeParallax's level-bonus
	 * branch stays off on the first build, when bananaNow does not yet exist.
	 */
	public GameScene() {
		
		// sound
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.click_btn);
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.fanfare);

		plusScoreScheduler = CCSprite.sprite("empty.png");
		addChild( plusScoreScheduler );
		moveLeftRightScheduler = CCSprite.sprite("empty.png");
		addChild( moveLeftRightScheduler );
		idleTimerScheduler = CCSprite.sprite("empty.png");
		addChild( idleTimerScheduler );
		this.setIsTouchEnabled(true);
		
		// Clears the stored per-session banana tally before any bananas can be earned.
		GameGlobalData.getInstance().SetThisGameBanana(0);
		GameGlobalData.getInstance().export();
		
		// Index 0 maps to an empty suffix, so character 0 uses the plain frame names such as
		// step0.png.
		String [] fileNameArray = {"", "W","C","K","T"};
		int selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		characterString = fileNameArray[selectedCharacter];
		
		int selectedHeight = GameGlobalData.getInstance().GetSelectedHeight();
		// Example: selected height 0 gives 10 m, so diveHeight = 10*60-130 = 470.
		int heightNumValue = heightNumArray[selectedHeight];
		
		// heightNum
		diveHeight = heightNumValue*60-130;
		
		// basic data
		PI = 3.141592f;
		isFoldState = false;
		isOnlyOneTouch = false;
		isHeadFirst = false;
		isStartReady = true;
		isTwist = false;
		isTwistHalfState = false;
		isTwisting = false;
		isUnderWater = false;
		isRotateRepeat = false;
		isDeepDive = false;
		isIdleIng = false;
		isIdleState = true;
		isDownWater = false;
		// Turns points back into metres: for 470, 470/30 = 15, (15+10)/2 = 12, minus 2 gives 10.
		currentHeight = ((diveHeight/30+10)/2)-2;
		// missionNum bounds turns plus twists. 470 gives 300/900 = 0, so the first mission is zero
		// turns and zero twists; 2270 (40 m) gives 2.
		int missionNum = (diveHeight-170)/900;
		// Character 2 draws twists first, with at least missionNum/2 of them; the others draw
		// turns first. In both cases turns plus twists never exceed missionNum.
		if(selectedCharacter==2) {
			missionTwistNum = (int)((missionNum+1)*Math.random()/2) +(missionNum/2);
			missionRotateNum = (int)((missionNum-missionTwistNum+1)*Math.random());
		}else {
			missionRotateNum = (int)((missionNum+1)*Math.random());
			missionTwistNum = (int)((missionNum-missionRotateNum+1)*Math.random());
		}
		// Required judge average in tenths (70 means 7.0). It rises by 0.5 for each 50 m band from
		// 200 m.
		if(currentHeight>=200 && currentHeight<250) missionAverageNum = 75;
		else if(currentHeight>=250 && currentHeight<300) missionAverageNum = 80;
		else if(currentHeight>=300 && currentHeight<350) missionAverageNum = 85;
		else if(currentHeight>=350) missionAverageNum = 90;
		else missionAverageNum = 70;
		trialNum = 3;
		yourScore = 0;
		yourBanana = GameGlobalData.getInstance().GetBananaNum();
		getBananaNum = 0;
		touchLayer = 1;
		trialCombo = 0;
		perfectCombo = 0;
		scoreCount = 0;
		yourScoreCount = 0;
		idleSec = 0;
		failSoundNum = 0;
		rollingSoundNum = 0;
		twistSoundNum = 0;
		thisGameBanana = 0;
		jumpType = 0;
		rememberLevel = getIntHeight();

		// whatFirst must come before missionFlick. jumpStart must come before firstCreate, which
		// positions and adds the jumper it creates.
		whatFirst();
		jumpStart();
		firstCreate();
		actionFold();
		actionWait();
		welcomeAction(false);
		missionFlick();
		
		// The remaining effects load half a second later through loadSound.
		CCDelayTime delay1 = CCDelayTime.action( 0.5f );
		CCSequence seq1 = CCSequence.actions(delay1, CCCallFunc.action(this, "loadSound"));
		this.runAction(seq1);
		
	}
	
	/**
	 * Wraps a new layer in a scene for the director to show.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new GameScene();
		scene.addChild( layer );
		return scene;
	}
	
	/**
	 * Called by name from the constructor's delayed action; the preloads are posted to the
	 * activity's UI thread.
	 */
	public void loadSound() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.baksu);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.critical);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.fail0);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.fail1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.fail2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.fanfare);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.get_banana);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.plus_score);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.raise);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.raise_ten);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling0);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling3);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling4);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling5);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.rolling6);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.scream);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.space);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.splash1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.splash2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.splash3);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.spring_jump);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.step);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.success);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist0);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist1);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist2);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist3);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist4);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist5);
				SoundEngine.sharedEngine().preloadEffect(context, R.raw.twist6);
			}
			
		});
	}

	/**
	 * Builds the cliff world, starts the eight background animators, starts the first scroll, then
	 * adds the diver, buttons and side board. The three action buttons start hidden below the
	 * screen at y -40; activeTouch and changeButton slide them in. Ends by starting the 1 s idle
	 * check, which runs for the whole session.
	 */
	private void firstCreate() {
		makeParallax();
		this.scheduler("animateCloud1");
		this.scheduler("animateCloud2");
		this.scheduler("animateAirplane1");
		this.scheduler("animateAirplane2");
		this.scheduler("animateRocket1");
		this.scheduler("animateRocket2");
		this.scheduler("animateUFO1");
		this.scheduler("animateUFO2");
		this.firstMove();
		// The jumper starts level with the cliff top in unscrolled coordinates; firstMove then
		// brings both down to screen height.
		jumper.setPosition(95,diveHeight+202);
		addChild(jumper,2);
		
		// btnPause
		btnPause = CCSprite.sprite("btnMainMenu_1.png");
		btnPause.setPosition(38, ConfigGame.deviceSize.height-17);
		addChild(btnPause, 4);
	
		btnRotate = CCSprite.sprite("btnRotate.png");
		btnRotate.setPosition(280,-40);
		this.addChild(btnRotate, 4);
		btnTwist = CCSprite.sprite("btnTwist.png");
		btnTwist.setPosition(280,-40);
		this.addChild(btnTwist, 4);
		btnStart = CCSprite.sprite("btnStart.png");
		btnStart.setPosition(280,-40);
		this.addChild(btnStart, 4);
		
		sideBoardBg = CCSprite.sprite("sideBoardBg2.png");
		sideBoardBg.setAnchorPoint(1,1);
		sideBoardBg.setPosition(320,ConfigGame.deviceSize.height);
		addChild(sideBoardBg, 8);
		
		scoreNow = CCLabel.makeLabel("0", "fonts/Helvetica-Bold.TTF", 16);
		scoreNow.setAnchorPoint(0.5f, 0);
		scoreNow.setPosition(57,260);
		scoreNow.setColor(ccColor3B.ccc3(0, 66, 81));
		sideBoardBg.addChild(scoreNow);
		bananaNow = CCLabel.makeLabel(yourBanana+"", "fonts/Helvetica-Bold.TTF", 16);
		bananaNow.setAnchorPoint(0.5f, 0);
		bananaNow.setPosition(122,260);
		bananaNow.setColor(ccColor3B.ccc3(121, 111, 0));
		sideBoardBg.addChild(bananaNow);
		
		trial = CCSprite.sprite("banana3EA.png");
		trial.setPosition(108, 215);
		sideBoardBg.addChild(trial);
	
		rotateMark = CCSprite.sprite("markRotation.png");
		rotateMark.setPosition(80, 152);
		sideBoardBg.addChild(rotateMark);
		
		String roString = null;
		// A zero-turn mission is always head-first; otherwise head-first or feet-first is a coin
		// flip. The flag sets the .5 shown here and the half turn checked in waterDrop and
		// scoreCal.
		if(missionRotateNum ==0) isHeadFirst = true;
		else if((int)(Math.random()*2)==0) isHeadFirst = true;
		else isHeadFirst = false;
		

		
		// Character 0 has free rotation: it needs at least currentHeight/50 whole turns, shown as
		// 2+ at 100 m, or as a plain + below 50 m.
		if(GameGlobalData.getInstance().GetSelectedCharacter()==0) {
			int freePlus = currentHeight/50;
			if(freePlus==0) roString = "+";
			else roString = freePlus+"+";
		}
		else {
			if(isHeadFirst) roString = missionRotateNum+".5";
			else roString = missionRotateNum+"";
		}

		missionRotate = CCLabel.makeLabel(roString, "fonts/Helvetica-Bold.TTF", 20);
		missionRotate.setAnchorPoint(0.5f, 0.5f);
		missionRotate.setPosition(119, 155);
		missionRotate.setColor(ccColor3B.ccc3(0, 66, 81));
		sideBoardBg.addChild(missionRotate);
		
		CCSprite twistDD = CCSprite.sprite("markTwist.png");
		twistDD.setPosition(80, 110);
		sideBoardBg.addChild(twistDD);
		
		String twistNumString = null;
		// Only characters above 1 get twist missions; a coin flip adds a half twist, recorded in
		// isHeadLeft.
		if(GameGlobalData.getInstance().GetSelectedCharacter()>1) {
			if((int)(Math.random()*2) == 0) {
				isHeadLeft = true;
				twistNumString = (missionTwistNum+".5");
			}
			else {
				isHeadLeft = false;
				twistNumString = (missionTwistNum+"");
			}
		}else {
			twistNumString = "+";
		}
		missionTwist = CCLabel.makeLabel(twistNumString, "fonts/Helvetica-Bold.TTF", 20);
		missionTwist.setAnchorPoint(0.5f, 0.5f);
		missionTwist.setPosition(119, 113);
		missionTwist.setColor(ccColor3B.ccc3(0, 66, 81));
		sideBoardBg.addChild(missionTwist);

		// Tenths shown as a decimal: 75 reads 7.5.
		String averageString = (missionAverageNum/10)+"." + (missionAverageNum%10);
		missionAverage = CCLabel.makeLabel(averageString, "fonts/Helvetica-Bold.TTF", 18);
		missionAverage.setAnchorPoint(1f, 0.5f);
		missionAverage.setPosition(123,67);
		missionAverage.setRotation(-10);
		missionAverage.setColor(ccColor3B.ccc3(0, 66, 81));
		sideBoardBg.addChild(missionAverage);
		
		missionFlicker = CCSprite.sprite("missionFlicker.png");
		missionFlicker.setAnchorPoint(1, 0);
		missionFlicker.setPosition(320,269);
		addChild(missionFlicker, 10);
		missionFlicker.setOpacity(0);
		missionFlick();
		
		// Ticks checkIdle once a second on its own carrier sprite.
		CCDelayTime delay1 = CCDelayTime.action( 1.0f );
		CCSequence seq1 = CCSequence.actions(delay1, CCCallFunc.action(this, "checkIdle"));
		CCRepeatForever repeat1 = CCRepeatForever.action(seq1);
		idleTimerScheduler.runAction(repeat1);
		
	}
	
	/**
	 * Builds the character's pose animations other than run-up and waiting: fold (frames 1-3),
	 * stretch back (2-0), a one-frame stretch used to reset the pose, the two half-twist
	 * sequences, the swim loop, and the idle loop with its own idler sprite. Frame names are
	 * prefix + characterString + number, so those frames must already be in the sprite frame
	 * cache.
	 */
	private void actionFold() {
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		String[] motionArray = {"1", "2", "3"};
		
		int i;
		for(i=0; i<motionArray.length ; i++){
			String string = "folding"+characterString+motionArray[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation = CCAnimation.animation("peekaboo", 0.04f, aniFrames);
		actionFold = CCAnimate.action(animation,false);
		aniFrames.clear();
		
		String[] motionArray2 = {"2", "1", "0"};
		
		for(i=0; i<motionArray2.length ; i++){
			String string = "folding"+characterString+motionArray2[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation2 = CCAnimation.animation("peekaboo", 0.04f, aniFrames);
		actionStretch = CCAnimate.action(animation2,false);
		aniFrames.clear();
		
		String[] motionArray3 = {"0"};

		for(i=0; i<motionArray3.length ; i++){
			String string = "folding"+characterString+motionArray3[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation3 = CCAnimation.animation("peekaboo", 0.01f, aniFrames);
		actionStretchStart = CCAnimate.action(animation3,false);
		aniFrames.clear();
		
		String[] motionArray4 = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
		for(i=0; i<motionArray4.length ; i++){
			String string = "twist"+characterString+motionArray4[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation4 = CCAnimation.animation("peekaboo", 0.05f, aniFrames);
		actionTwist1 = CCAnimate.action(animation4,false);
		aniFrames.clear();
		
		String[] motionArray5 = {"10", "11", "12", "13", "14", "15", "16", "17"};
		for(i=0; i<motionArray5.length ; i++){
			String string = "twist"+characterString+motionArray5[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation5 = CCAnimation.animation("peekaboo", 0.05f, aniFrames);
		actionTwist2 = CCAnimate.action(animation5,false);
		aniFrames.clear();
		
		String[] motionArray6;
		// Character 3 has 10 swim frames at 0.1 s; the others have 14 at 0.05 s.
		if(GameGlobalData.getInstance().GetSelectedCharacter()==3) {
			motionArray6 = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
		}else {
			motionArray6 = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};
		}
		for(i=0; i<motionArray6.length ; i++){
			String string = "swim"+characterString+motionArray6[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		if(GameGlobalData.getInstance().GetSelectedCharacter()==3) {
			animation = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		}else {
			animation = CCAnimation.animation("peekaboo", 0.05f, aniFrames);
		}
		actionSwim = CCAnimate.action(animation,false);
		aniFrames.clear();
		
		int selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();

		// The idle frames are looked up right after dance.plist is loaded here.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("dance.plist");
		
		// idle
		if(selectedCharacter==0) {
			motionArray = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
		}else if(selectedCharacter==1) {
			motionArray = new String[] {"1"};
		}else if(selectedCharacter==2) {
			motionArray = new String[] {"1"};
		}else if(selectedCharacter==3) {
			motionArray = new String[] {"1", "2", "3", "4", "5", "6"};
		}else if(selectedCharacter==4) {
			motionArray = new String[] {"1", "2", "3", "4", "5", "6"};
		}
		for(i=0; i<motionArray.length ; i++){
			String string = "idle"+characterString+motionArray[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		
		String stringFirst = "idle"+characterString+"1.png";
		// The idler stands in for the jumper during idle animation. It starts transparent; doIdle
		// shows it and hides the jumper.
		idler = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(stringFirst));
		idler.setPosition(96,328);
		addChild(idler,2);
		idler.setOpacity(0);
		
		animation = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		actionIdle = CCAnimate.action(animation,false);
		aniFrames.clear();

	}
	
	/**
	 * One-frame standing poses before a run-up: frame 0 for even jumpType, frame 13 for odd,
	 * matching the first frame of the run-ups in jumpStart.
	 */
	private void actionWait() {
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		String string = "step"+characterString+"0.png";
		aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		
		CCAnimation animation = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		actionWait = CCAnimate.action(animation,false);
		aniFrames.clear();
		
		string = "step"+characterString+"13.png";
		aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		
		animation = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		actionWaitBack = CCAnimate.action(animation,false);
		aniFrames.clear();
	}
	
	/**
	 * Loads whatFirst.plist and builds the head-first and feet-first hint loops, each cycling four
	 * frames three times at 0.3 s (3.6 s), plus the hidden sprite that shows them. The arrays only
	 * set the frame count; the frame number comes from i%4+1.
	 */
	public void whatFirst() {
		String string = "whatFirst.plist";
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(string);

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		String[] motionArray = {"1", "2", "3", "4", "1", "2", "3", "4", "1", "2", "3", "4"};
		
		for(i=0; i<motionArray.length ; i++){
			String string2 = "headFirst"+((i%4)+1)+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string2));
		}
		CCAnimation animation = CCAnimation.animation("peekaboo", 0.3f, aniFrames);
		actionHeadFirst = CCAnimate.action(animation, false);
		aniFrames.clear();
	
		whatFirst = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("headFirst1.png"));
		whatFirst.setPosition(205,340);
		whatFirst.setOpacity(0);
		addChild(whatFirst,10);

		String[] motionArray2 = {"1", "2", "3", "4", "1", "2", "3", "4", "1", "2", "3", "4"};
		
		for(i=0; i<motionArray2.length ; i++){
			String string3 = "feetFirst"+((i%4)+1)+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string3));
		}
		CCAnimation animation2 = CCAnimation.animation("peekaboo", 0.3f, aniFrames);
		actionFeetFirst = CCAnimate.action(animation2, false);
		
	}
	
	/**
	 * Loads the character's dive plist, builds the four run-up animations and creates the jumper
	 * from step frame 0. Runs 1 and 3 play 13 frames from the frame-0 stance; runs 2 and 4 play 5
	 * frames from the frame-13 stance. The two runs of each pair end on different last frames.
	 */
	private void jumpStart() {
		
		String stringPlist = "dive"+characterString+".plist";
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(stringPlist);

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		String[] motionArray = {"0", "1", "2", "3", "4", "5", "6", "7", "7", "8", "9", "10", "11"};
		
		for(i=0; i<motionArray.length ; i++){
			String string = "step"+characterString+motionArray[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		}
		CCAnimation animation = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		jumpStart1 = CCAnimate.action(animation,false);

		String jumperString = "step"+characterString+"0.png";
		jumper = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(jumperString));
		aniFrames.clear();
		
		String[] motionArray2 = {"13", "14", "14", "15", "16"};
		
		for(i=0; i<motionArray2.length ; i++){
			String string2 = "step"+characterString+motionArray2[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string2));
		}
		CCAnimation animation2 = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		jumpStart2 = CCAnimate.action(animation2,false);
		aniFrames.clear();
		
		String[] motionArray3 = {"0", "1", "2", "3", "4", "5", "6", "7", "7", "8", "9", "10", "12"};
		
		for(i=0; i<motionArray3.length ; i++){
			String string3 = "step"+characterString+motionArray3[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string3));
		}
		CCAnimation animation3 = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		jumpStart3 = CCAnimate.action(animation3,false);
		aniFrames.clear();
		
		String[] motionArray4 = {"13", "14", "14", "15", "17"};
		
		for(i=0; i<motionArray4.length ; i++){
			String string4 = "step"+characterString+motionArray4[i]+".png";
			aniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string4));
		}
		CCAnimation animation4 = CCAnimation.animation("peekaboo", 0.1f, aniFrames);
		jumpStart4 = CCAnimate.action(animation4,false);
		aniFrames.clear();
		
	}

	/**
	 * Called by name at the end of the judges' exit slide. Takes the splash, judges and score
	 * panel off the layer before showScore and scoreCal build fresh ones on the next dive.
	 */
	public void removeScoreSprite() {
		this.removeChild(waterSprite, true);
		this.removeChild(judge1, true);
		this.removeChild(judge2, true);
		this.removeChild(judge3, true);
		this.removeChild(judge4, true);
		this.removeChild(judge5, true);
		this.removeChild(blackBg, true);
		this.removeChild(scoreBg, true);
	}
	
	/**
	 * Recovers metres by inverting metres*60-130, then returns the index just before the first
	 * larger heightNumArray entry. Example: 470 gives 600/60 = 10; entry 0 (10) is not larger but
	 * entry 1 (40) is, so the result is 0 (Hill). After one +60 success, 530 gives 11 and still 0.
	 */
	private int getIntHeight() {
		int heightNameNum = 0;
		for(int i=0; i<10; i++) {
			int diveInt = (diveHeight+130)/60;
			if(diveInt<heightNumArray[i]) {
				heightNameNum = i-1;
				return heightNameNum;
			}
		}
		return 2;
	}
	
	/**
	 * Swings in a board naming the current level, holds it 2.5 s and drops it away. With yesNo
	 * true it also shows the level bonus of 10 bananas per level index, the amount makeParallax
	 * adds.
	 */
	private void welcomeAction(boolean yesNo) {
		CCSprite welcomeSp = CCSprite.sprite("welcomeBoard.png");
		welcomeSp.setAnchorPoint(0.5f,0.1f);
		
		welcomeSp.setPosition(160,-60);
		welcomeSp.setRotation(-90);
		this.addChild(welcomeSp,20);
		
		int heightNumber = getIntHeight();
		
		CCLabel welcomeLabel = CCLabel.makeLabel(hName[heightNumber], "fonts/Helvetica-Bold.TTF", 45);
		welcomeLabel.setPosition(119, 87);
		welcomeLabel.setColor(ccColor3B.ccc3(110, 52, 0));
		welcomeSp.addChild(welcomeLabel);
		
		if(yesNo) {
			int stageBananaNum = getIntHeight()*10;
			CCLabel stageBananaLabel = CCLabel.makeLabel("+"+stageBananaNum+" Bananas", "fonts/Helvetica-Bold.TTF", 25);
			stageBananaLabel.setPosition(119, 42);
			stageBananaLabel.setColor(ccColor3B.ccc3(110, 52, 0));
			welcomeSp.addChild(stageBananaLabel);
		}
		
		// Turning from -90 to 0 while rising makes the board swing up into view.
		CCRotateTo rotate1 = CCRotateTo.action(0.5f,0);
		CCMoveTo move1 = CCMoveTo.action(0.5f, CGPoint.ccp(160,-5));
		CCSpawn spawn1 = CCSpawn.actions(rotate1, move1);
		
		CCDelayTime delay1 = CCDelayTime.action( 2.5f );
		
		CCMoveTo move2 = CCMoveTo.action(0.5f, CGPoint.ccp(160,-150));
		CCSequence seq1 = CCSequence.actions(spawn1, delay1, move2);
		welcomeSp.runAction(seq1);
		SoundEngine.sharedEngine().playEffect(context, R.raw.space);
	}
	
	/**
	 * Builds the scrolling cliff world in voidNode. Entries with ratio 1 (cliff, sign, distance
	 * labels) move with the node; the sky moves at 0.1 and the flying objects at 0.2-0.25, so they
	 * drift slower than the cliff during the fall. diveHeight changes after each success, so
	 * reloadJumper and okOneMore rebuild this through removeParallax. It also pays a level-up
	 * bonus when the height index has changed since the last build.
	 */
	private void makeParallax() {
	
		voidNode = CCParallaxNode.node();
		
		landHigh = CCSprite.sprite("empty.png");
		this.addChild(landHigh);
		// The three sky images are stacked inside this holder at y 0, 1018 and 2038.
		voidNode.addChild(landHigh, 0, 0f, 0.1f, 0, 0);
		
		longBg1 = CCSprite.sprite("longBg1.png");
		longBg1.setAnchorPoint(CGPoint.ccp( 0, 0));
		longBg1.setPosition(CGPoint.ccp( 0f, 0f));
		landHigh.addChild(longBg1);
		
		longBg2 = CCSprite.sprite("longBg2.png");
		longBg2.setAnchorPoint(CGPoint.ccp( 0, 0));
		longBg2.setPosition(0, 1018);
		landHigh.addChild(longBg2);
		
		longBg3 = CCSprite.sprite("longBg3.png");
		longBg3.setAnchorPoint(CGPoint.ccp( 0, 0));
		longBg3.setPosition(0, 2038);
		landHigh.addChild(longBg3);
		
		landLow = CCSprite.sprite("landLow.png");
		landLow.setAnchorPoint(CGPoint.ccp( 0, 0));
		landLow.setPosition(0, landHigh.getPosition().y*2);
		voidNode.addChild(landLow, 0, 0f, 1f, 0, 0);
		
		landLow_1 = CCSprite.sprite("landLow_1.png");
		landLow_1.setAnchorPoint(CGPoint.ccp( 0, 0));
		landLow_1.setPosition(0, 0);
		landLow_1.setVisible(false);
		// landLow_1 sits on the layer, outside the parallax, and stays hidden until dive shows it
		// for the entry.
		this.addChild(landLow_1, 5);
		
		// Each flying object sits in an empty holder: the animators move the object inside it, the
		// parallax moves the holder, and the rocket holders are also tilted.
		cloud2 = CCSprite.sprite("cloud4.png");
		CCSprite cl2Sprite = CCSprite.sprite("empty.png");
		this.addChild(cl2Sprite);
		cloud2.setPosition(0,0);
		voidNode.addChild(cl2Sprite, 3, 0f, 0.2f,200,1050);
		cl2Sprite.addChild(cloud2);
		
		cloud1 = CCSprite.sprite("cloud3.png");
		CCSprite cl1Sprite = CCSprite.sprite("empty.png");
		this.addChild(cl1Sprite);
		cloud1.setPosition(0,0);
		voidNode.addChild(cl1Sprite, 3, 1f, 0.25f,100,1300);
		cl1Sprite.addChild(cloud1);
		
		airplane2 = CCSprite.sprite("airPlane.png");
		airplane2.setScaleY(0.5f);
		airplane2.setScaleX(-0.5f);
		CCSprite ap2Sprite = CCSprite.sprite("empty.png");
		this.addChild(ap2Sprite);
		airplane2.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(ap2Sprite, 3, 1f, 0.2f,100,1450);
		ap2Sprite.addChild(airplane2);
	
		
		airplane1 = CCSprite.sprite("airPlane.png");
		CCSprite ap1Sprite = CCSprite.sprite("empty.png");
		this.addChild(ap1Sprite);
		airplane1.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(ap1Sprite, 3, 1f, 0.25f,200,1800);
		ap1Sprite.addChild(airplane1);
		
		rocket2 = CCSprite.sprite("rocket.png");
		rocket2.setScaleY(0.5f);
		rocket2.setScaleX(-0.5f);
		rk2Sprite = CCSprite.sprite("empty.png");
		this.addChild(rk2Sprite);
		rocket2.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(rk2Sprite, 3, 1f, 0.2f,100,2100);
		rk2Sprite.addChild(rocket2);
		
		rocket1 = CCSprite.sprite("rocket.png");
		rk1Sprite = CCSprite.sprite("empty.png");
		this.addChild(rk1Sprite);
		rocket1.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(rk1Sprite, 3, 1f, 0.25f,200,2500);
		rk1Sprite.addChild(rocket1);
		
		moon1 = CCSprite.sprite("bananaMoon1.png");
		voidNode.addChild(moon1, 3, 1f, 0.2f,160,2700);
		moon2 = CCSprite.sprite("bananaMoon2.png");
		voidNode.addChild(moon2, 3, 1f, 0.2f,160,2700);
		
		CCFadeOut fadeOut1 = CCFadeOut.action(0.5f);
		CCFadeIn fadeIn1 = CCFadeIn.action(0.5f);
		CCFadeOut fadeOut2 = CCFadeOut.action(0.5f);
		CCFadeIn fadeIn2 = CCFadeIn.action(0.5f);
		CCDelayTime delay1 = CCDelayTime.action( 0.5f );
		CCSequence seq1 = CCSequence.actions(delay1, fadeOut1, delay1, fadeIn1);
		CCSequence seq2 = CCSequence.actions(delay1, fadeIn2, delay1, fadeOut2);
		// The two moon images fade in opposite order, so they alternate.
		moon1.runAction(CCRepeatForever.action(seq1));
		moon2.runAction(CCRepeatForever.action(seq2));
		
		sun = CCSprite.sprite("sun.png");
		voidNode.addChild(sun, 3, 1f, 0.2f,160,3300);
		
		ufo2 = CCSprite.sprite("UFO.png");
		ufo2.setScaleY(0.5f);
		ufo2.setScaleX(-0.5f);
		CCSprite ufo2Sprite = CCSprite.sprite("empty.png");
		this.addChild(ufo2Sprite);
		ufo2.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(ufo2Sprite, 3, 1f, 0.2f,100,3900);
		ufo2Sprite.addChild(ufo2);
		
		ufo1 = CCSprite.sprite("UFO.png");
		CCSprite ufo1Sprite = CCSprite.sprite("empty.png");
		this.addChild(ufo1Sprite);
		ufo2.setPosition(CGPoint.ccp(0,0));
		ufo1.setPosition(CGPoint.ccp(0,0));
		voidNode.addChild(ufo1Sprite, 3, 1f, 0.25f,200,4800);
		ufo1Sprite.addChild(ufo1);
		
 		cliffMiddle = CCSprite.sprite("cliffMiddle.png");
 		cliffMiddle.setAnchorPoint(CGPoint.ccp(0,0));
 		// Stretches the cliff body to diveHeight+2 points, so its top meets cliffHigh placed at
 		// diveHeight.
 		cliffMiddle.setScaleY( (diveHeight+2)/cliffMiddle.getContentSize().height);
		cliffMiddle.setPosition(0,0);
		voidNode.addChild(cliffMiddle, 3, 0f, 1f, 0, 0);
		
		CCSprite cliffMiddle2 = CCSprite.sprite("cliffMiddle.png");
		cliffMiddle2.setAnchorPoint(CGPoint.ccp(0,0));
		voidNode.addChild(cliffMiddle2, 3, 0f, 1f,0,0);

		cliffHigh = CCSprite.sprite("cliffHigh.png");
		cliffHigh.setAnchorPoint(CGPoint.ccp(0,0));
		voidNode.addChild(cliffHigh,3, 0f, 1f, 0, diveHeight);
		
		signBoard = CCSprite.sprite("signBoard.png");
		voidNode.addChild(signBoard,3, 0f, 1f, 45, diveHeight+171);
		
		// When the index has moved, for example from 0 to 1, 1*10 = 10 bananas are added, saved at
		// once and counted in thisGameBanana. rememberLevel is updated after the check, so each
		// change pays once.
		int heightNumber = getIntHeight();
		if(heightNumber!=rememberLevel) {
			int nowBanana = GameGlobalData.getInstance().GetBananaNum();
			int plusStageBanana = heightNumber*10;
			GameGlobalData.getInstance().SetBananaNum(nowBanana+plusStageBanana);
			GameGlobalData.getInstance().export();
			String string = (nowBanana+plusStageBanana)+"";
			yourBanana += plusStageBanana;
			thisGameBanana+=plusStageBanana;
			bananaNow.setString(string);
			welcomeAction(true);
		}
		rememberLevel = heightNumber;
		
		String heightString = hName[heightNumber];

		CCLabel heightName = CCLabel.makeLabel(heightString, "fonts/Helvetica-Bold.TTF", 15);
		voidNode.addChild(heightName,3, 0f, 1f, 41, diveHeight+171);
		heightName.setColor(ccColor3B.ccc3(123, 65, 0));
		
		// Distance markers every 300 points read 5 m apart (60 points per metre): label i shows
		// (i+1)*5 m at y (i+1)*300. For 470, (470-120)/300 = 1, which gives 5m and 10m.
		int heightNum = (diveHeight-120)/300;
		
		for(int i=0;i<=heightNum;i++) {
			String string = (i*10+10)/2+"m";
			CCLabel label = CCLabel.makeLabel(string, "fonts/Helvetica-Bold.TTF", 16);
			voidNode.addChild(label,3, 0f, 1f, 38, (i+1)*300);
		}
		
		this.addChild(voidNode, 0);
		
	}

	/**
	 * Removes the parallax with its actions, and with it the holder sprites and landLow_1 that
	 * makeParallax also added to this layer, before makeParallax builds it again.
	 */
	private void removeParallax() {
		for(CCNode holder : voidNode.getChildren()) this.removeChild(holder, true);
		this.removeChild(landLow_1, true);
		this.removeChild(voidNode, true);
	}

	/**
	 * Slides sp1 below the screen, sp2 to y 120 and sp3 to y 40, all at x 280, over 0.5 s. The
	 * start touch passes start, rotate, twist, which leaves rotate above twist for the fall;
	 * waterDrop snaps both back to y -40.
	 */
	private void changeButton(CCSprite sp1, CCSprite sp2, CCSprite sp3) {
		
		CCMoveTo move1Out = CCMoveTo.action(0.5f, CGPoint.ccp(280,-40));
		CCMoveTo move2Out = CCMoveTo.action(0.5f, CGPoint.ccp(280,120));
		CCMoveTo move3In = CCMoveTo.action(0.5f, CGPoint.ccp(280,40));

		sp1.runAction(move1Out);
		sp2.runAction(move2Out);
		sp3.runAction(move3In);
		
	}
	
	/**
	 * Called when the opening scroll ends. The fanfare plays only when trialNum is 3, which is the
	 * first dive or any dive after a success. isStartReady lets the next start touch through.
	 */
	public void activeTouch() {

		if(trialNum==3) {
			SoundEngine.sharedEngine().playEffect(context, R.raw.fanfare);
		}
		
		isStartReady = true;
		
		CCMoveTo move1 = CCMoveTo.action(0.5f, CGPoint.ccp(280,40));
		btnStart.runAction(move1);
		
	}
	
	/**
	 * The message names the level above the one unlocked: num 1 reads reached hName[2] (Cloud),
	 * unlock hName[1] (Mountain).
	 */
	private void unlockHeightAlert(int num) {
		unlockNum = num;
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				String string = "You reached '"+hName[unlockNum+1]+"'\nUnlock '"+hName[unlockNum]+"' height\n\n\n\n\n";
		        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		        builder.setTitle("Congratulation!")
		        	   .setMessage(string)
		               .setCancelable(false)
		               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();		        
			}
		});
	}
	
	/**
	 * Saves the session's score, height and bananas, raising the stored maximum height if it was
	 * beaten, then switches to the GameOver scene with a 0.5 s fade.
	 */
	private void goGameOver() {

		diveHeight = 470;
		trialNum = 4;
		
		int maxHeight = GameGlobalData.getInstance().GetMaxHeight();
		if(currentHeight>maxHeight) {
			GameGlobalData.getInstance().SetMaxHeight(currentHeight);
		}
		
		GameGlobalData.getInstance().SetThisGameScore(yourScore);
		GameGlobalData.getInstance().SetThisGameHeight(currentHeight);
		GameGlobalData.getInstance().SetThisGameBanana(thisGameBanana);
		GameGlobalData.getInstance().export();
		
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameOver.scene()));
		
	}

	/**
	 * Shown when a paid try is asked for without 30 bananas; its only button ends the session.
	 */
	private void alertMinusBanana() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		        builder.setTitle("Not enough banana")
		        	   .setMessage("You don't have enough banana.\nYou better be ready next time.")
		               .setCancelable(false)
		               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		               		goGameOver();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();		        
			}
		});
	}
	
	/**
	 * Runs on the engine thread after a paid try is accepted. With fewer than 30 bananas it shows
	 * the shortage dialog. Otherwise it takes 30 from the stored and shown totals and grants one
	 * try (trialNum 0 becomes 1). It then repeats reloadJumper's reset: rebuild the cliff, slide
	 * the judges out, put the diver back. The score panel is still on screen because reloadJumper
	 * returned before clearing it.
	 */
	public void okOneMore() {
		int bananaNum = GameGlobalData.getInstance().GetBananaNum();
		Log.d("a", "oneMore ? : 0"+bananaNum);
		if(bananaNum<30) {
			alertMinusBanana();
		}else {
			bananaNum = bananaNum-30;
			yourBanana -= 30;
			GameGlobalData.getInstance().SetBananaNum(bananaNum);
			GameGlobalData.getInstance().export();
			bananaNow.setString(bananaNum+"");
			trialNum++;
			missionFlick();
			// removeParallax must run before makeParallax, which creates the new voidNode that
			// firstMove below moves.
			removeParallax();
			makeParallax();
			
			CCMoveTo move1 = CCMoveTo.action(0.5f, CGPoint.ccp(0,-150));
			CCMoveTo move2 = CCMoveTo.action(0.5f, CGPoint.ccp(95,-150));
			CCMoveTo move3 = CCMoveTo.action(0.5f, CGPoint.ccp(160,-150));
			CCMoveTo move4 = CCMoveTo.action(0.5f, CGPoint.ccp(222,-150));
			CCMoveTo move5 = CCMoveTo.action(0.5f, CGPoint.ccp(325,-150));
			CCDelayTime delay = CCDelayTime.action(0.15f);
			
			judge1.runAction(move1);
			judge2.runAction(CCSequence.actions(delay, move2));	
			judge3.runAction(CCSequence.actions(delay, delay,move3));
			judge4.runAction(CCSequence.actions(delay, delay,delay,move4));
			judge5.runAction(CCSequence.actions(delay, delay,delay,delay,move5,
					CCCallFunc.action(this, "removeScoreSprite"))); 
			
			CCFadeOut fadeOut = CCFadeOut.action(0.5f);
			blackBg.runAction(fadeOut);
			
			CCMoveTo moveBg = CCMoveTo.action(0.5f, CGPoint.ccp(160,-240));
			scoreBg.runAction(moveBg);
			
			
			// stopAllActions clears any leftover spin from endRotate, whose 18 s ease can outlast
			// the fall, before the rotation is reset to 0.
			jumper.stopAllActions();
			jumper.setPosition(96,diveHeight+202);
			jumper.setRotation(0);
			// Even jumpType waits on frame 0, odd on frame 13, matching the run-up jumpStartRun
			// will pick.
			if(jumpType%2==0)jumper.runAction(actionWait);
			else jumper.runAction(actionWaitBack);
			firstMove();
			idleSec = 0;
			isIdleState = true;
		}
	}
	
	/**
	 * Offered when no tries are left. Accepting queues okOneMore on the GL thread; declining ends
	 * the session.
	 */
	private void oneMoreAlert() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		        builder.setTitle("One more trial?")
		        	   .setMessage("Do you want to try one more for 30 bananas?")
		               .setCancelable(false)
		               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   // The scene and the game's fields change on the engine's thread, which draws them.
		                	   CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
		                		   public void run() {
		                			   okOneMore();
		                		   }
		                	   });
		                   }
		               })
		               .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   goGameOver();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();		        
			}
		});
	}
	
	/**
	 * Clears the lock flag and saves it before posting the dialog, so the unlock is stored whether
	 * or not the dialog is answered.
	 */
	public void alertGetKeaton() {
		GameGlobalData.getInstance().SetLockKeaton(false);
		GameGlobalData.getInstance().export();
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		        builder.setTitle("Get to the Moon")
		        	   .setMessage("Now, Keaton is Unlock!")
		               .setCancelable(false)
		               .setIcon(R.drawable.select_keaton)
		               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();		        
			}
		});
	}
	
	/**
	 * Runs on the touch that dismisses the score panel. It banks thisTimeScore (0 after a
	 * failure). After a success it sets up the next, higher dive; after a failure it updates the
	 * trial bananas. Finally it clears the panel and returns the diver to the cliff top. With no
	 * tries left it offers a paid try and returns early, leaving the panel for okOneMore to clear.
	 */
	private void reloadJumper() {
		
		yourScore += thisTimeScore;
		String yourScoreString = yourScore+"";
		scoreNow.setString(yourScoreString);
		
		// Stops the count-up and writes the exact total, in case the touch came before the
		// counting finished.
		plusScoreScheduler.stopAllActions();
		
		scoreCount = 0;
		
		getTwistNum = 0;
		jumper.setScaleX(1);
		isTwistHalfState = false;
		isTwist = false;
		isTwisting = false;
		landLow_1.setVisible(false);
		
		CCTexture2D texture; 
		if(isNiceDive) {
			
			// The next dive switches style: jumpType%4 of 0 or 1 spins forward, 2 or 3 backward,
			// so the rotate marks are mirrored for 2 and 3.
			jumpType++;
			if(jumpType%4==0 || jumpType%4==1) {
				rotateMark.setScaleX(1);
				btnRotate.setScaleX(1);
			}
			else {
				rotateMark.setScaleX(-1);
				btnRotate.setScaleX(-1);
			}
			currentHeight = ((diveHeight/30+10)/2)-2;
			int reachHeightNum = GameGlobalData.getInstance().GetReachHeight();
			// A level unlocks two entries ahead of the one reached: with reach 0 the threshold is
			// heightNumArray[2] = 70 m, after which reach and selected height both become 1.
			int reachHeight = heightNumArray[reachHeightNum+2];
			if(currentHeight>=reachHeight) {
				unlockHeightAlert(reachHeightNum+1);
				GameGlobalData.getInstance().SetReachHeight(reachHeightNum+1);
				GameGlobalData.getInstance().SetSelectedHeight(reachHeightNum+1);
				GameGlobalData.getInstance().export();
				// Reaching level 5 (hName "Moon") while Keaton is still locked unlocks Keaton.
				if(GameGlobalData.getInstance().GetReachHeight()==5 && GameGlobalData.getInstance().GetLockKeaton()==true){
					alertGetKeaton();
				}
			}
			
			// The required average rises 0.1 per success up to 90 - (350 - currentHeight)/35. At
			// 70 m that limit is 90 - 8 = 82, read 8.2.
			int limitAverage = 90-(350-currentHeight)/35;
			if(missionAverageNum<limitAverage) {
				missionAverageNum++;
				String miString = (missionAverageNum/10)+"." + (missionAverageNum%10);
				missionAverage.setString(miString);
			}
			
			int missionNum = (diveHeight-170)/900;
			int selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
			if(selectedCharacter==2) {
				missionTwistNum = (int)((missionNum+1)*Math.random()/2) +(missionNum/2);
				missionRotateNum = (int)((missionNum-missionTwistNum+1)*Math.random());
			}else {
				missionRotateNum = (int)((missionNum+1)*Math.random());
				missionTwistNum = (int)((missionNum-missionRotateNum+1)*Math.random());
			}
	
			// Records the highest band reached, where band i runs from heightNumArray[i] to the
			// next entry. i stops at 7, so the last band checked is 300 to 350 m.
			for(int i=0;i<8;i++) {
				if(currentHeight>=heightNumArray[i] && currentHeight<heightNumArray[i+1]) {
					if(GameGlobalData.getInstance().GetAchieveHeight()<i) {
						GameGlobalData.getInstance().SetAchieveHeight(i);
						GameGlobalData.getInstance().export();
					}
				}
			}
			
			
			String roString = null;
			if(missionRotateNum ==0) isHeadFirst = true;
			else if((int)(Math.random()*2)==0) isHeadFirst = true;
			else isHeadFirst = false;
			
			
			if(GameGlobalData.getInstance().GetSelectedCharacter()==0) {
				int freePlus = currentHeight/50;
				if(freePlus==0) roString = "+";
				else roString = freePlus+"+";
			}
			else {
				// Unlike the first board, whole numbers are shown here with .0.
				if(isHeadFirst) roString = missionRotateNum+".5";
				else roString = missionRotateNum+".0";
			}
			
			missionRotate.setString(roString);
			
			String twistNumString = null;
			if(GameGlobalData.getInstance().GetSelectedCharacter()>1) {
				if((int)(Math.random()*2) == 0) {
					isHeadLeft = true;
					twistNumString = (missionTwistNum+".5");
				}
				else {
					isHeadLeft = false;
					twistNumString = (missionTwistNum+".0");
				}
			}else {
				twistNumString = "+";
			}
			missionTwist.setString(twistNumString);
			
			// A success restores all three trial bananas.
			texture = CCTextureCache.sharedTextureCache().addImage("banana3EA.png");
			missionFlick();
			removeParallax();
			makeParallax();
		}else if(trialNum==2) 	{
			texture = CCTextureCache.sharedTextureCache().addImage("banana2EA.png");
			
			// The red burst marks the banana just lost: x 92 going from three to two, 108 going
			// from two to one.
			CCSprite redBall = CCSprite.sprite("redBall.png");
			redBall.setPosition(92,215);
			sideBoardBg.addChild(redBall);

			CCScaleTo scale1 = CCScaleTo.action(0.5f, 2);
			CCFadeOut fade1 = CCFadeOut.action(1);
			CCSpawn spawn1 = CCSpawn.actions(scale1, fade1);
			redBall.runAction(spawn1);
		}else if(trialNum==1) {
			texture = CCTextureCache.sharedTextureCache().addImage("banana1EA.png");
			
			CCSprite redBall = CCSprite.sprite("redBall.png");
			redBall.setPosition(108,215);
			sideBoardBg.addChild(redBall);
			
			CCScaleTo scale1 = CCScaleTo.action(0.5f, 2);
			CCFadeOut fade1 = CCFadeOut.action(1);
			CCSpawn spawn1 = CCSpawn.actions(scale1, fade1);
			redBall.runAction(spawn1);
		}else {
			if(jumpType>-1) oneMoreAlert();
			else goGameOver();
			return;
		}
	
		trial.setTexture(texture);
		
		isIdleState = true;
		
		// The judges leave with the same 0.15 s stagger they arrived with; the last one's sequence
		// removes all score sprites once it is off screen.
		CCMoveTo move1 = CCMoveTo.action(0.5f, CGPoint.ccp(0,-150));
		CCMoveTo move2 = CCMoveTo.action(0.5f, CGPoint.ccp(95,-150));
		CCMoveTo move3 = CCMoveTo.action(0.5f, CGPoint.ccp(160,-150));
		CCMoveTo move4 = CCMoveTo.action(0.5f, CGPoint.ccp(222,-150));
		CCMoveTo move5 = CCMoveTo.action(0.5f, CGPoint.ccp(325,-150));
		CCDelayTime delay = CCDelayTime.action(0.15f);
		
		judge1.runAction(move1);
		judge2.runAction(CCSequence.actions(delay, move2));	
		judge3.runAction(CCSequence.actions(delay, delay,move3));
		judge4.runAction(CCSequence.actions(delay, delay,delay,move4));
		judge5.runAction(CCSequence.actions(delay, delay,delay,delay,move5,
				CCCallFunc.action(this, "removeScoreSprite"))); 
		
		CCFadeOut fadeOut = CCFadeOut.action(0.5f);
		blackBg.runAction(fadeOut);
		
		CCMoveTo moveBg = CCMoveTo.action(0.5f, CGPoint.ccp(160,-240));
		scoreBg.runAction(moveBg);
		
		jumper.stopAllActions();
		// voidNode is back at its origin after moveBackground, or new after a rebuild, so
		// diveHeight+202 is again the cliff top and firstMove's relative scroll brings the diver
		// to screen height.
		jumper.setPosition(96,diveHeight+202);
		jumper.setRotation(0);
		
		if(jumpType%2==0)jumper.runAction(actionWait);
		else jumper.runAction(actionWaitBack);
		firstMove();

	}

	/**
	 * Draws one judge's offset from the shared base. With r from 0 to 99: 96-99 gives +10, 0-4
	 * gives -10, 81-95 gives +5, 5-19 gives -5 and 20-80 gives 0, so about 61% of judges match the
	 * base. The offset is also left in plusScore.
	 */
	private int randomScore(int plusNum) {
		int ranPlusScore = (int)(Math.random()*100);
		int tempPlusScore =0;
		if(ranPlusScore>95) 	  tempPlusScore = (int)(plusScore = 10);
		else if(ranPlusScore<5)   tempPlusScore = (int)(plusScore = -10);
		else if(ranPlusScore>80)  tempPlusScore = (int)(plusScore = 5);
		else if(ranPlusScore<20)  tempPlusScore = (int)(plusScore = -5);
		else					  tempPlusScore = 0;

		return tempPlusScore;
	}
	
	/**
	 * Clamps a judge score to 0-100 tenths, that is 0.0 to 10.0.
	 */
	private int limitMinMax(int score) {
		if(score>100) score = 100;
		else if(score<0) score =0;
		return score;
	}
	
	/**
	 * One count-up step, run every 0.01 s by plusScoreSchedule. It adds 1 to the panel's +Score
	 * and to the side board, ticks a sound every third step, and stops its own timer when the
	 * count reaches thisTimeScore. yourScoreCount starts from yourScore in scoreCal, so the side
	 * board ends at yourScore plus thisTimeScore.
	 */
	public void plusScoreAnimation() {
		
		if(scoreCount%3==0) {
			SoundEngine.sharedEngine().playEffect(context, R.raw.plus_score);
		}
		scoreCount++;
		yourScoreCount++;
		if(thisTimeScore==scoreCount) {
			plusScoreScheduler.stopAllActions();
		}
		
		String plusScoreString = scoreCount+"";
		labelPlusScoreNum.setString(plusScoreString);
		
		String plusYourScoreString = yourScoreCount+"";
		scoreNow.setString(plusYourScoreString);
	}
	
	private void plusScoreSchedule() {
		CCDelayTime delay1 = CCDelayTime.action( 0.01f );
		CCSequence seq1 = CCSequence.actions(delay1, CCCallFunc.action(this, "plusScoreAnimation"));
		CCRepeatForever repeat1 = CCRepeatForever.action(seq1);
		plusScoreScheduler.runAction(repeat1);
	}
	
	/**
	 * On a success, starts the count-up half a second after the panel appears and only then
	 * accepts the dismissing touch; after a failure scoreCal sets isOnlyOneTouch at once.
	 */
	public void goPlusScore() {
		plusScoreSchedule();
		isOnlyOneTouch = true;
	}
	
	public void soundCombo() {
		SoundEngine.sharedEngine().playEffect(context, R.raw.get_banana);
	}

	/**
	 * Judges the dive against the mission, builds and slides in the score panel, and on a success
	 * computes points and bananas. A success needs the average to reach missionAverageNum, plus:
	 * for character 0, at least currentHeight/50 whole turns in either direction; for character 1,
	 * the exact turns and head or feet entry; for 2 and up, also the exact twists. A success
	 * raises diveHeight and resets trialNum to 3; a failure takes one try.
	 */
	public void scoreCal() {
	
		// Five judges of 0-100 each, so this is the average in tenths: 85+90+80+95+90 = 440 gives
		// 88, shown 8.8.
		int averageA = (totalScore/5);
		currentHeight = ((diveHeight/30+10)/2)-2;
		blackBg = CCSprite.sprite("blackBg.png");
		blackBg.setAnchorPoint(CGPoint.ccp( 0, 0));
		blackBg.setPosition(0,0);
		addChild(blackBg,5);
		
		CCFadeIn fadein = CCFadeIn.action(0.5f);
		blackBg.runAction(fadein);
		
		// dropTimeRotation is already rounded by waterDrop: 17 means 1 whole turn plus a remainder
		// of 7, which counts as a half, so the dive reads 1.5 and head-first.
		int dropTimeRotationA = dropTimeRotation/10;
		boolean isHead = (dropTimeRotation%10)>=5;
		int missionTwistNumInt;
		// Twist target in the same tenths as getTwistNum: 1 with a half gives 15, three half
		// twists.
		if(isHeadLeft) missionTwistNumInt = (missionTwistNum*10+5);
		else missionTwistNumInt = (missionTwistNum*10);
		boolean OKSuccess;
		int selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		
		if(selectedCharacter==0) {
			int freePlus = currentHeight/50;
			// Whole turns truncated toward zero; Math.abs below lets backward spins count too.
			int jumperRolling = (int)(jumper.getRotation()/360);
			if(missionAverageNum<=averageA && freePlus<=Math.abs(jumperRolling)) OKSuccess = true;
			else OKSuccess = false;
		}	
		else if(selectedCharacter==1){
			if(missionAverageNum<=averageA && dropTimeRotationA==missionRotateNum && isHead==isHeadFirst) OKSuccess = true;
			else OKSuccess = false;
		}
		else {
			if(missionAverageNum<=averageA && dropTimeRotationA==missionRotateNum && isHead==isHeadFirst && missionTwistNumInt==getTwistNum) OKSuccess = true;
			else OKSuccess = false; 
		}
		
		if(OKSuccess) {
			
			SoundEngine.sharedEngine().playEffect(context, R.raw.success);
			
			String string = "successBg"+characterString+".png";

			scoreBg = CCSprite.sprite(string);
			 
			// trialCombo counts consecutive successes made while no try has been lost (trialNum
			// still 3); a success after a lost try resets it to 0.
			if(trialNum==3) trialCombo++;
			else trialCombo = 0;

			Log.d("a", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   diveHeight : "+diveHeight);
			// The cliff rises 60 points (1 m) per success times character index plus one, so
			// character 4 climbs 5 m. The height stops at 20870, which currentHeight reads as 350
			// m.
			if(diveHeight<20870) diveHeight += 60*(GameGlobalData.getInstance().GetSelectedCharacter()+1);
			if(diveHeight>20870) diveHeight = 20870;
			
			isNiceDive = true;
			trialNum = 3;
		}else {
			
			isOnlyOneTouch = true;
			
			Resources res = context.getResources();
			// Failure sounds cycle fail0, fail1, fail2, looked up by name in the package's raw
			// resources.
			int sound = res.getIdentifier("fail"+(failSoundNum%3), "raw", "com.privadex.divingdd");
			SoundEngine.sharedEngine().playEffect(context, sound);
			failSoundNum++;
			
			thisTimeScore = 0;
			
			String string = "failBg"+characterString+".png";
			scoreBg = CCSprite.sprite(string);
			
			trialNum--;
			isNiceDive = false;
		}
		
		scoreBg.setPosition(160, -240);
		addChild(scoreBg,5);
		
		CCSprite btnClose = CCSprite.sprite("btnClose.png");
		btnClose.setPosition(17,302);
		scoreBg.addChild(btnClose,1);

		String roString;
		// Half-turn suffix of the achieved rotation, reused in the reward line below.
		if((dropTimeRotation%10)>=5) roString = ".5";
		else roString = ".0";
		String missionRString;
		if(selectedCharacter==0) {
			int freePlus = currentHeight/50;
			if(freePlus==0) missionRString = "Rotation : "+"Free";
			else missionRString = "Rotation : "+freePlus+"+ "+"Free";
		}
		else missionRString = "Rotation : "+(dropTimeRotation/10)+roString;
		
		CCLabel missionR = CCLabel.makeLabel(missionRString, "fonts/Helvetica-Bold.TTF", 16);
		missionR.setAnchorPoint(0, 0.5f);
		missionR.setPosition(41, 235);
		
		CCSprite light;
		if(selectedCharacter==0) {
			int freePlus = currentHeight/50;
			int jumperRolling = (int)(jumper.getRotation()/360);
			if(selectedCharacter==0 && freePlus<=Math.abs(jumperRolling)) {	
				missionR.setColor(ccColor3B.ccc3(0, 105, 255));
				light = CCSprite.sprite("greenLight.png");
			}
			else {
				missionR.setColor(ccColor3B.ccc3(200, 0, 0));
				light = CCSprite.sprite("redLight.png");
			}
		}
		else if(dropTimeRotationA==missionRotateNum && isHead==isHeadFirst) {
			missionR.setColor(ccColor3B.ccc3(0, 105, 255));
			light = CCSprite.sprite("greenLight.png");
		}
		else {
			missionR.setColor(ccColor3B.ccc3(200, 0, 0));
			light = CCSprite.sprite("redLight.png");
		}
		scoreBg.addChild(missionR);
		light.setPosition(30, 235);
		scoreBg.addChild(light);

		
		
		// A 10.0 average, with all five judges at 100, also plays the baksu effect.
		if(averageA==100) SoundEngine.sharedEngine().playEffect(context, R.raw.baksu);
		
		String averageString = "Average : "+(averageA/10)+"."+(averageA%10);
		
		CCLabel average = CCLabel.makeLabel(averageString, "fonts/Helvetica-Bold.TTF", 16);
		average.setAnchorPoint(0, 0.5f);
		average.setPosition(41, 255);


		if(missionAverageNum<=averageA) {	
			average.setColor(ccColor3B.ccc3(0, 105, 255));
			light = CCSprite.sprite("greenLight.png");
		}
		else {
			average.setColor(ccColor3B.ccc3(200, 0, 0));
			light = CCSprite.sprite("redLight.png");
		}
		scoreBg.addChild(average);

		light.setPosition(30, 255);
		scoreBg.addChild(light);
		
		CCMoveTo move = CCMoveTo.action(0.3f, CGPoint.ccp(160,240));
		scoreBg.runAction(move);
		
		String twistString;	
		if(GameGlobalData.getInstance().GetSelectedCharacter()>=2) twistString = "Twisting : "+(getTwistNum/10)+"."+(getTwistNum%10);
		else twistString = "Twisting : Free";
		CCLabel twistLabel = CCLabel.makeLabel(twistString, "fonts/Helvetica-Bold.TTF", 16);
		twistLabel.setAnchorPoint(0, 0.5f);
		twistLabel.setPosition(41, 215);
		
		int halfTwist;
		if(isHeadLeft) halfTwist = (missionTwistNum*10+5);
		else halfTwist = (missionTwistNum*10);
		// Twisting is free for characters 0 and 1, so their light is always green.
		if(halfTwist!=getTwistNum && GameGlobalData.getInstance().GetSelectedCharacter()>=2) {	
			twistLabel.setColor(ccColor3B.ccc3(200, 0, 0));
			light = CCSprite.sprite("redLight.png");
		}
		else {
			twistLabel.setColor(ccColor3B.ccc3(0, 105, 255));
			light = CCSprite.sprite("greenLight.png");
		}
		scoreBg.addChild(twistLabel);

		light.setPosition(30, 215);
		scoreBg.addChild(light);
		
		CCLabel total = CCLabel.makeLabel("Total : ", "fonts/Helvetica-Bold.TTF", 16);
		total.setAnchorPoint(0, 0.5f);
		total.setPosition(25, 185);
		total.setColor(ccColor3B.ccc3(0, 120, 142));
		scoreBg.addChild(total);
		
		String scoreString;
		
		// Only a full 500, with every judge at 10.0, counts as perfect. The badge is chosen from
		// perfectCombo before it is raised, so its image number equals the multiplier shown:
		// comboPerfect2 with x2.
		if(totalScore==500) {
			
			String comboPerfectString;
			if(perfectCombo==0) comboPerfectString = "comboPerfect2.png";
			else if(perfectCombo==1) comboPerfectString = "comboPerfect3.png";
			else if(perfectCombo==2) comboPerfectString = "comboPerfect4.png";
			else comboPerfectString = "comboPerfect5.png";
			CCSprite comboPerfect = CCSprite.sprite(comboPerfectString);
			comboPerfect.setPosition(145,188);
			comboPerfect.setScale(0.2f);
			comboPerfect.setOpacity(0);
			scoreBg.addChild(comboPerfect,10);
			
			CCDelayTime delay00 = CCDelayTime.action(0.5f);
			CCScaleTo scale2 = CCScaleTo.action(1,1);
			CCEaseBounceOut ease2 = CCEaseBounceOut.action(scale2);
			CCFadeIn opacity2 = CCFadeIn.action(0.4f);
			CCMoveTo move2 = CCMoveTo.action(0.4f, CGPoint.ccp(120,230));
			CCSpawn spawn2 = CCSpawn.actions(ease2,move2,opacity2);
			CCDelayTime delay = CCDelayTime.action(1.5f);
			CCScaleTo scale22 = CCScaleTo.action(0.3f,0.2f);
			CCFadeOut opacity22 = CCFadeOut.action(0.3f);
			CCMoveTo move22 = CCMoveTo.action(0.3f, CGPoint.ccp(145,188));
			CCSpawn spawn22 = CCSpawn.actions(scale22,opacity22,move22);
			CCSequence sequence2 = CCSequence.actions(delay00,CCCallFunc.action(this, "soundCombo"),spawn2,delay,spawn22);
			comboPerfect.runAction(sequence2);
			
			// The multiplier is counted after the increment, so the first perfect already pays x2.
			// The decrement holds perfectCombo at 5, so the cap is x6.
			perfectCombo++;
			if(perfectCombo>5) perfectCombo--;
			scoreString = (totalScore/10)+"."+(totalScore%10)+" x"+(perfectCombo+1)+"(Perfect!)";
		
		}
		else {
			scoreString = (totalScore/10)+"."+(totalScore%10);
			perfectCombo = 0;
		}
		if(isNiceDive) scoreString = "+"+scoreString;
		CCLabel totalNum = CCLabel.makeLabel(scoreString, "fonts/Helvetica-Bold.TTF", 16);
		totalNum.setAnchorPoint(0, 0.5f);
		totalNum.setPosition(76, 185);
		totalNum.setColor(ccColor3B.ccc3(0,6,255));
		scoreBg.addChild(totalNum);
		
		CCLabel levelHeight = CCLabel.makeLabel("Height :", "fonts/Helvetica-Bold.TTF", 16);
		levelHeight.setAnchorPoint(0, 0.5f);
		levelHeight.setPosition(25, 165);
		levelHeight.setColor(ccColor3B.ccc3(0, 120, 142));
		scoreBg.addChild(levelHeight);
		
		// The trial combo badge shows from the second such success. trialCombo is held at 5, so
		// the badge and the height multiplier top out at x5.
		if(trialCombo>1 && isNiceDive) {
			
			String comboTrialString;
			if(trialCombo==2) comboTrialString = "comboTrial2.png";
			else if(trialCombo==3) comboTrialString = "comboTrial3.png";
			else if(trialCombo==4) comboTrialString = "comboTrial4.png";
			else comboTrialString = "comboTrial5.png";
			CCSprite comboTrial = CCSprite.sprite(comboTrialString);
			comboTrial.setPosition(160,170);
			comboTrial.setScale(0.2f);
			comboTrial.setOpacity(0);
			scoreBg.addChild(comboTrial,10);
			
			CCDelayTime delay00 = CCDelayTime.action(0.7f);
			CCScaleTo scale2 = CCScaleTo.action(1,1);
			CCEaseBounceOut ease2 = CCEaseBounceOut.action(scale2);
			CCFadeIn opacity2 = CCFadeIn.action(0.4f);
			CCMoveTo move2 = CCMoveTo.action(0.4f, CGPoint.ccp(120,100));
			CCSpawn spawn2 = CCSpawn.actions(ease2,move2,opacity2);
			CCDelayTime delay = CCDelayTime.action(1.5f);
			CCScaleTo scale22 = CCScaleTo.action(0.3f,0.2f);
			CCFadeOut opacity22 = CCFadeOut.action(0.3f);
			CCMoveTo move22 = CCMoveTo.action(0.3f, CGPoint.ccp(160,170));
			CCSpawn spawn22 = CCSpawn.actions(scale22,opacity22,move22);
			CCSequence sequence2 = CCSequence.actions(delay00,CCCallFunc.action(this, "soundCombo"),spawn2,delay,spawn22);
			comboTrial.runAction(sequence2);
			
			if(trialCombo>5) trialCombo--;
			scoreString = currentHeight+"m"+" x"+trialCombo+"(Trial Combo)";
		}
		else {
			scoreString = currentHeight+"m";
		}
		if(isNiceDive) scoreString = "+"+scoreString;
		CCLabel levelHeightNum = CCLabel.makeLabel(scoreString, "fonts/Helvetica-Bold.TTF", 16);
		levelHeightNum.setAnchorPoint(0, 0.5f);
		levelHeightNum.setPosition(84, 165);
		levelHeightNum.setColor(ccColor3B.ccc3(0,6,255));
		scoreBg.addChild(levelHeightNum);
		

		
		if(isNiceDive) {
			
			// Per-character multipliers for turns and twists, indexed by the selected character.
			int [] xRollingArray = {10, 30, 30, 40, 50};	
			int [] xTwistArray = {10, 10, 30, 40, 50};	
			int xRollingNum = xRollingArray[selectedCharacter];
			int xTwistNum = xTwistArray[selectedCharacter];
			
			CCLabel rollingLabel = CCLabel.makeLabel("Rotation :", "fonts/Helvetica-Bold.TTF", 16);
			rollingLabel.setAnchorPoint(0, 0.5f);
			rollingLabel.setPosition(25, 145);
			rollingLabel.setColor(ccColor3B.ccc3(0, 120, 142));
			scoreBg.addChild(rollingLabel);
			
			
			// Example: currentHeight 40, totalScore 450, no combo gives 40 + 45 = 85. A perfect
			// 500 at perfectCombo 1 gives 40 + 50*2 = 140. A trial combo multiplies only the
			// height part.
			if(trialCombo>1 && totalScore==500) thisTimeScore = currentHeight * trialCombo + (totalScore/10)*(perfectCombo+1);
			else if(totalScore==500) thisTimeScore = currentHeight + (totalScore/10)*(perfectCombo+1);
			else if(trialCombo>1) thisTimeScore = currentHeight * trialCombo + (totalScore/10);
			else  thisTimeScore = currentHeight + (totalScore/10);
			
			String getRolling = "+"+(dropTimeRotation/10)+roString + " x"+xRollingNum;
			
			CCLabel rollingNumLabel = CCLabel.makeLabel(getRolling, "fonts/Helvetica-Bold.TTF", 16);
			rollingNumLabel.setAnchorPoint(0, 0.5f);
			rollingNumLabel.setPosition(101, 145);
			rollingNumLabel.setColor(ccColor3B.ccc3(0,6,255));
			scoreBg.addChild(rollingNumLabel);
			
			CCLabel twistingLabel = CCLabel.makeLabel("Twisting :", "fonts/Helvetica-Bold.TTF", 16);
			twistingLabel.setAnchorPoint(0, 0.5f);
			twistingLabel.setPosition(25, 125);
			twistingLabel.setColor(ccColor3B.ccc3(0, 120, 142));
			scoreBg.addChild(twistingLabel);
			
			String getTwist = "+"+(getTwistNum/10)+"."+(getTwistNum%10) + " x"+xTwistNum;
			
			CCLabel twistNumLabel = CCLabel.makeLabel(getTwist, "fonts/Helvetica-Bold.TTF", 16);
			twistNumLabel.setAnchorPoint(0, 0.5f);
			twistNumLabel.setPosition(100, 125);
			twistNumLabel.setColor(ccColor3B.ccc3(0,6,255));
			scoreBg.addChild(twistNumLabel);
			
			if(trialCombo>1 && totalScore==500) thisTimeScore = currentHeight * trialCombo + (totalScore/10)*(perfectCombo+1);
			else if(totalScore==500) thisTimeScore = currentHeight + (totalScore/10)*(perfectCombo+1);
			else if(trialCombo>1) thisTimeScore = currentHeight * trialCombo + (totalScore/10);
			else  thisTimeScore = currentHeight + (totalScore/10);
			
			// Turns rounded down to a half, in tenths, then scaled. For character 2 (x30 and x30),
			// dropTimeRotation 17 becomes 15 and adds 45, and getTwistNum 10 adds 30, so the 85
			// from the example above becomes 160.
			int upRollingNum;
			if((dropTimeRotation%10)>=5) upRollingNum = dropTimeRotation/10*10+5;
			else upRollingNum = dropTimeRotation/10*10;
			thisTimeScore = thisTimeScore + upRollingNum*xRollingNum/10 + (getTwistNum*xTwistNum/10);	
			
			CCLabel bananaLabel = CCLabel.makeLabel("Banana :", "fonts/Helvetica-Bold.TTF", 16);
			bananaLabel.setAnchorPoint(0, 0.5f);
			bananaLabel.setPosition(25, 100);
			bananaLabel.setColor(ccColor3B.ccc3(154, 147, 73));
			scoreBg.addChild(bananaLabel);
			
			String getBanana;
			if(totalScore==500) getBanana = getBananaNum+" x"+(perfectCombo+1)+"(Perfect!)";
			else getBanana = getBananaNum+"";
			CCLabel bananaNumLabel = CCLabel.makeLabel(getBanana, "fonts/Helvetica-Bold.TTF", 16);
			bananaNumLabel.setAnchorPoint(0, 0.5f);
			bananaNumLabel.setPosition(96, 100);
			bananaNumLabel.setColor(ccColor3B.ccc3(122, 111, 0));
			scoreBg.addChild(bananaNumLabel);
			
			CCLabel labelPlusScore = CCLabel.makeLabel("+Score : ", "fonts/Helvetica-Bold.TTF", 30);
			labelPlusScore.setAnchorPoint(0, 0.5f);
			labelPlusScore.setPosition(25, 33);
			labelPlusScore.setColor(ccColor3B.ccc3(1, 120, 142));
			scoreBg.addChild(labelPlusScore);
			
			// The side board counts up from the score before this dive.
			yourScoreCount = yourScore;
			
			CCDelayTime delay = CCDelayTime.action( 0.5f );
			CCSequence seq = CCSequence.actions(delay, CCCallFunc.action(this, "goPlusScore"));
			this.runAction(seq);
			
			labelPlusScoreNum = CCLabel.makeLabel("0", "fonts/Helvetica-Bold.TTF", 30);
			labelPlusScoreNum.setAnchorPoint(0, 0.5f);
			labelPlusScoreNum.setPosition(155, 33);
			labelPlusScoreNum.setColor(ccColor3B.ccc3(0, 6, 255));
			scoreBg.addChild(labelPlusScoreNum);

			// Bananas share the perfect multiplier; the new total is saved at once.
			if(totalScore==500) {
				yourBanana += getBananaNum*(perfectCombo+1);
				thisGameBanana+=getBananaNum*(perfectCombo+1);
			}
			else {	
				yourBanana += getBananaNum;
				thisGameBanana+=getBananaNum;
			}
			String yourBananaString = yourBanana+"";
			bananaNow.setString(yourBananaString);
				
			GameGlobalData.getInstance().SetBananaNum(yourBanana);
			GameGlobalData.getInstance().export();
		}
		// Cleared for the next water round; after a failure, coins gathered underwater are dropped
		// without being paid.
		getBananaNum = 0;
	}
	
	/**
	 * Ends the water round once the diver surfaces: removes the water scene, buttons and minimap,
	 * stops the steering timer, then shows the score. Zeroing dxSwimDD and leftRightSwimDD keeps
	 * the next round from starting with leftover drift.
	 */
	private void endWater() {

		isUnderWater = false;
		dxSwimDD = 0;
		leftRightSwimDD = 0;
		this.removeChild(waterParallax, true);
		this.removeChild(btnLeft, true);
		this.removeChild(btnRight, true);
		moveLeftRightScheduler.stopAllActions();
		this.removeChild(swimDD, true);
		this.removeChild(naviBg, true);
		
		scoreCal();
		
		touchLayer = 1;
		SoundEngine.sharedEngine().realesAllSounds();
	}

	/**
	 * Called when the descent ends. Clearing isDownWater lets moveLeftRightDD steer, tilt and
	 * raise the diver, and lets the round end at the surface.
	 */
	public void goWaterFace() {
		isDownWater = false;
		this.swimDD.runAction(CCRepeatForever.action(actionSwim));
		swimDD.setRotation(0);
	}
	
	/**
	 * The step loop runs on its own carrier sprite, so the touch handlers can restart it without
	 * touching the count-up or idle timers.
	 */
	private void moveLeftRightSchedule() {
		CCDelayTime delay1 = CCDelayTime.action( 0.01f );
		CCSequence seq1 = CCSequence.actions(delay1, CCCallFunc.action(this, "moveLeftRightDD"));
		CCRepeatForever repeat1 = CCRepeatForever.action(seq1);
		moveLeftRightScheduler.runAction(repeat1);
	}
	
	/**
	 * touchLayer 2 makes the steering buttons, slid up from below in 0.1 s, usable while start,
	 * rotate and twist stay off. It replaces the 3 that initUnderWater set earlier in the same
	 * call chain.
	 */
	private void leftRightBtn() {
		touchLayer=2;
		moveLeftRightSchedule();
		btnLeft = CCSprite.sprite("btnLeft.png");
		btnLeft.setPosition(160,-40);
		this.addChild(btnLeft,23);
		btnRight = CCSprite.sprite("btnRight.png");
		btnRight.setPosition(280,-40);
		this.addChild(btnRight,23);
		
		CCMoveTo move2 = CCMoveTo.action(0.1f, CGPoint.ccp(160,40));
		CCMoveTo move3 = CCMoveTo.action(0.1f, CGPoint.ccp(280,40));
		btnLeft.runAction(move2);
		btnRight.runAction(move3);
	
	}
	
	/**
	 * Sinks the diver by pushing the water scene up. Depth is diveHeight/20+100, capped at 500:
	 * 470 gives 123, and the descent takes 123/400+1 = 1 s after a 0.5 s pause. The minimap marker
	 * moves to match; afterwards moveLeftRightDD lowers the scene back toward y 6, the surface.
	 */
	private void firstMoveUnderWater() {
		
		diveDeep = (diveHeight/20)+100;
		if(diveDeep>500) diveDeep = 500;
		CCDelayTime delay2 = CCDelayTime.action( 0.5f );
		
		int durationTime = (diveDeep/400)+1;
		CCEaseOut ease1 = CCEaseOut.action(CCMoveTo.action(durationTime, CGPoint.ccp(0,diveDeep)), 2.5f);
		CCSequence seq1 = CCSequence.actions(delay2, ease1, CCCallFunc.action(this, "goWaterFace"));
		waterParallax.runAction(seq1);
		
		CCMoveTo moveNavi = CCMoveTo.action(durationTime, CGPoint.ccp(28,(500-diveDeep)*0.38f));
		naviDD.runAction(CCSequence.actions(delay2, moveNavi));
		leftRightBtn();
	}
	
	/**
	 * Builds the minimap with one dot per coin, scaled from the coin's position: x*0.09+13 and
	 * (y+2450)*0.07. The deepest coins, at y -2389, sit near 4 and the highest, at 220, near 187.
	 * While GetLockNavi is true every part is transparent but still added, so the index match with
	 * bananaArray holds.
	 */
	public void makeNavi() {
		
		bananaNaviArray = new ArrayList<CCSprite>();
		
		naviBg = CCSprite.sprite("naviBg.png");
		naviBg.setAnchorPoint(0, 0);
		naviBg.setPosition(0, 0);
		naviBg.setOpacity(180);
		if(GameGlobalData.getInstance().GetLockNavi()) naviBg.setOpacity(0);
		this.addChild(naviBg, 25);
		
		for(int i=0;i<waterBananaNum;i++) {
			CCSprite naviBanana = CCSprite.sprite("naviBanana.png");
			float x = (bananaArray.get(i).getPosition().x*0.09f)+13;
			float y = ((bananaArray.get(i).getPosition().y+2450)*0.07f);
			naviBanana.setPosition(x,y);
			if(GameGlobalData.getInstance().GetLockNavi()) naviBanana.setOpacity(0);
			naviBg.addChild(naviBanana, 25);
			bananaNaviArray.add(naviBanana);
		}
		naviDD = CCSprite.sprite("naviDD.png");
		naviDD.setPosition(28, 185);
		if(GameGlobalData.getInstance().GetLockNavi()) naviDD.setOpacity(0);
		naviBg.addChild(naviDD, 25);
	}
	
	/**
	 * Scatters 6 to 12 coins, depending on character, over x -100 to 419 and y 220 down to -2389
	 * in the water scene, with vertical ratio 5 so they pass much faster than the background; then
	 * builds the minimap. A character index outside 0-4 leaves waterBananaNum unchanged.
	 */
	public void makeBanana() {
		
		bananaArray = new ArrayList<CCSprite>();
		
		int selectedNum = GameGlobalData.getInstance().GetSelectedCharacter();
		
		if(selectedNum==0) waterBananaNum = 6;
		else if(selectedNum==1) waterBananaNum = 8;
		else if(selectedNum==2) waterBananaNum = 10;
		else if(selectedNum==3) waterBananaNum = 12;
		else if(selectedNum==4) waterBananaNum = 12;
		
		for(int i=0; i<waterBananaNum; i++) {
			CCSprite bananaSprite = CCSprite.sprite("bananaCoin.png");
			
			int pointX = (int)(Math.random()*520)-100;
			int pointY = (int)(Math.random()*2610)*-1+220;

			waterParallax.addChild(bananaSprite, 20, 1f, 5f, pointX, pointY);
			bananaArray.add(bananaSprite);
		}
		makeNavi();
		
	}
	
	/**
	 * Starts the bonus round. isDownWater blocks steering and rising until goWaterFace, and the
	 * looping water sound starts. The water scene is assembled from two backgrounds, a surface
	 * strip and the diver, who is turned head-down after a head-first mission and mirrored if the
	 * jumper was. Coins and minimap follow, then the descent.
	 */
	public void initUnderWater(){
		
		isDownWater = true;
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().playSound(context, R.raw.in_the_water, true);
		
		touchLayer=3;
		isUnderWater = true;
		
		waterParallax = CCParallaxNode.node();
		
		waterBg = CCSprite.sprite("underWaterBg.png");
		waterBg.setAnchorPoint( CGPoint.ccp( 0, 0));
		waterParallax.addChild(waterBg, 20, 0.7f, 3.1f,-96,-544);
		this.addChild(waterParallax, 20);

		CCSprite cover = CCSprite.sprite("landCover1.png");
		waterBg.addChild(cover);
		cover.setAnchorPoint(0f, 0f);
		cover.setPosition(0, waterBg.getContentSize().height);
	
		CCSprite waterBg2 = CCSprite.sprite("underWaterBg2.png");
		waterBg2.setAnchorPoint( CGPoint.ccp( 0, 0));
		waterParallax.addChild(waterBg2, 20, 0.7f, 3.1f,-96,-1568);
		
		CCSprite waterSurface = CCSprite.sprite("waterSurface.png");
		waterSurface.setAnchorPoint( CGPoint.ccp( 0, 0));
		waterParallax.addChild(waterSurface, 21, 0.7f, 3.1f,-96,320);
		
		String string = "folding"+characterString+"0.png";
		swimDD = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(string));
		
		if(GameGlobalData.getInstance().GetSelectedCharacter()!=0) {
			if(isHeadFirst) swimDD.setRotation(180);
		}else {
			int jumperAngle = (int)Math.abs(jumper.getRotation());
			// Character 0 has no head-first target, so the diver is turned over when the entry
			// angle lies strictly between 90 and 270 degrees.
			if((jumperAngle%360)>90 && (jumperAngle%360)<270) swimDD.setRotation(180);
		}
		
		if(jumper.getScaleX()==-1) swimDD.setScaleX(-1);
		
		waterParallax.addChild(swimDD, 20, -1f, -0.5f, 160,320);
		
		makeBanana();
		firstMoveUnderWater();
		
	}
	
	/**
	 * Sound callbacks for each judge's arrival: raise_ten for a 10.0, raise otherwise.
	 */
	public void playEffect1() {
		SoundEngine.sharedEngine().playEffect(context, R.raw.raise_ten);
	}
	public void playEffect2() {
		SoundEngine.sharedEngine().playEffect(context, R.raw.raise);
	}
	
	/**
	 * Called when the splash falls back. Computes one base score from absValue, losing 5 points
	 * (0.5) per 5 degrees off ideal, subtracts 30 (3.0) per missed target, then adds a random
	 * offset per judge and clamps each score to 0-100. The five judges slide in 0.15 s apart, each
	 * with its own sound. If any judge gives 100, the water round starts after a further 0.6 s;
	 * otherwise scoreCal follows directly.
	 */
	public void showScore() {
		
		judge1 = CCSprite.sprite("JudgeRobot.png");
		judge2 = CCSprite.sprite("JudgeCharming.png");
		judge3 = CCSprite.sprite("JudgeToy.png");
		judge4 = CCSprite.sprite("JudgeKeaton.png");
		judge5 = CCSprite.sprite("JudgeWood.png");
		
		judge1.setAnchorPoint(0, 0);
		judge2.setAnchorPoint(0.5f, 0);
		judge3.setAnchorPoint(0.5f, 0);
		judge4.setAnchorPoint(0.5f, 0);
		judge5.setAnchorPoint(1, 0);
		judge1.setPosition(0,-150);
		judge2.setPosition(95,-150);
		judge3.setPosition(160,-150);
		judge4.setPosition(222,-150);
		judge5.setPosition(325,-150);
		
		this.addChild(judge1, 6);
		this.addChild(judge2, 7);
		this.addChild(judge3, 7);
		this.addChild(judge4, 7);
		this.addChild(judge5, 6);
		
		int score1, score2, score3, score4, score5, yourScore1;
		int selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		
		// Character 0 is scored against whichever straight entry is nearer, measuring from
		// feet-first when absValue is above 90. Head-first example: absValue 20 gives (105-20)/5 =
		// 17, times 5 = 85, read 8.5. An absValue of 5 or less gives 100 or more.
		if(selectedCharacter==0) {
			if(absValue>90 && absValue<=180) yourScore1 =  (int)((absValue-75)/5);
			else yourScore1 =  (int)((105-absValue)/5);
		}
		else {
			if(isHeadFirst) yourScore1 =  (int)((105-absValue)/5);
			else yourScore1 =  (int)((absValue-75)/5);
		}
		yourScore1 = yourScore1*5;	
		
		// isMissionOK comes from waterDrop's turn check, so a wrong turn count costs 3.0 even
		// after a clean entry.
		if(!isMissionOK && selectedCharacter!=0) {
			yourScore1-=30;
		}
		
		int freePlus = currentHeight/50;
	
		int jumperRolling = (int)(jumper.getRotation()/360);
		if(selectedCharacter==0 && freePlus>Math.abs(jumperRolling)) {	
			yourScore1-=30;
		}
		
		int twistHalf;
		if(isHeadLeft) twistHalf = (missionTwistNum*10+5);
		else twistHalf = (missionTwistNum*10);
		if(twistHalf!=getTwistNum && GameGlobalData.getInstance().GetSelectedCharacter()>=2) {	
			yourScore1-=30;
		}
		
		// A base of 100 or more skips the random offsets and gives every judge 10.0, which also
		// starts the water round.
		if(yourScore1<100) {
			score1 = yourScore1 + randomScore(yourScore1);
			score2 = yourScore1 + randomScore(yourScore1);
			score3 = yourScore1 + randomScore(yourScore1);
			score4 = yourScore1 + randomScore(yourScore1);
			score5 = yourScore1 + randomScore(yourScore1);
		}else {
			score1 = score2 = score3 = score4 = score5 = 100;
		}
		
		score1 = limitMinMax(score1);
		score2 = limitMinMax(score2);
		score3 = limitMinMax(score3);
		score4 = limitMinMax(score4);
		score5 = limitMinMax(score5);
			
		if(score1==100 || score2==100 || score3==100 || score4==100 || score5==100) isDeepDive = true;
		else isDeepDive = false;
		
		totalScore = (score1 + score2 + score3 + score4 + score5);
	
		String score1String = (score1/10)+"."+(score1%10);
		String score2String = (score2/10)+"."+(score2%10);
		String score3String = (score3/10)+"."+(score3%10);
		String score4String = (score4/10)+"."+(score4%10);
		String score5String = (score5/10)+"."+(score5%10);
		
		CCLabel score1Label = CCLabel.makeLabel(score1String, "fonts/Helvetica-Bold.TTF", 16);
		score1Label.setPosition(30, 10);
		if(score1==100) score1Label.setColor(ccColor3B.ccc3(0,126, 255));
		else score1Label.setColor(ccColor3B.ccc3(0,0,0));
		judge1.addChild(score1Label);
		
		CCLabel score2Label = CCLabel.makeLabel(score2String, "fonts/Helvetica-Bold.TTF", 16);
		score2Label.setPosition(30, 10);
		if(score2==100) score2Label.setColor(ccColor3B.ccc3(0,126, 255));
		else score2Label.setColor(ccColor3B.ccc3(0,0,0));
		judge2.addChild(score2Label);
		
		CCLabel score3Label = CCLabel.makeLabel(score3String, "fonts/Helvetica-Bold.TTF", 16);
		score3Label.setPosition(30, 10);
		if(score3==100) score3Label.setColor(ccColor3B.ccc3(0,126, 255));
		else score3Label.setColor(ccColor3B.ccc3(0,0,0));
		judge3.addChild(score3Label);
		
		CCLabel score4Label = CCLabel.makeLabel(score4String, "fonts/Helvetica-Bold.TTF", 16);
		score4Label.setPosition(30, 10);
		if(score4==100) score4Label.setColor(ccColor3B.ccc3(0,126, 255));
		else score4Label.setColor(ccColor3B.ccc3(0,0,0));
		judge4.addChild(score4Label);
		
		CCLabel score5Label = CCLabel.makeLabel(score5String, "fonts/Helvetica-Bold.TTF", 16);
		score5Label.setPosition(55, 10);
		if(score5==100) score5Label.setColor(ccColor3B.ccc3(0,126, 255));
		else score5Label.setColor(ccColor3B.ccc3(0,0,0));
		judge5.addChild(score5Label);
		
		CCCallFunc playEffect1, playEffect2, playEffect3, playEffect4, playEffect5;
		if(score1==100) playEffect1 = CCCallFunc.action(this, "playEffect1");
		else playEffect1 = CCCallFunc.action(this, "playEffect2");	
		if(score2==100) playEffect2 = CCCallFunc.action(this, "playEffect1");
		else playEffect2 = CCCallFunc.action(this, "playEffect2");
		if(score3==100) playEffect3 = CCCallFunc.action(this, "playEffect1");
		else playEffect3 = CCCallFunc.action(this, "playEffect2");
		if(score4==100) playEffect4 = CCCallFunc.action(this, "playEffect1");
		else playEffect4 = CCCallFunc.action(this, "playEffect2");
		if(score5==100) playEffect5 = CCCallFunc.action(this, "playEffect1");
		else playEffect5 = CCCallFunc.action(this, "playEffect2");
		
		CCMoveTo move1 = CCMoveTo.action(0.5f, CGPoint.ccp(0,0));
		CCMoveTo move2 = CCMoveTo.action(0.5f, CGPoint.ccp(95,0));
		CCMoveTo move3 = CCMoveTo.action(0.5f, CGPoint.ccp(160,0));
		CCMoveTo move4 = CCMoveTo.action(0.5f, CGPoint.ccp(222,0));
		CCMoveTo move5 = CCMoveTo.action(0.5f, CGPoint.ccp(325,0));
		CCSpawn spawn1 = CCSpawn.actions(move1, playEffect1);
		CCSpawn spawn2 = CCSpawn.actions(move2, playEffect2);
		CCSpawn spawn3 = CCSpawn.actions(move3, playEffect3);
		CCSpawn spawn4 = CCSpawn.actions(move4, playEffect4);
		CCSpawn spawn5 = CCSpawn.actions(move5, playEffect5);
		
		CCDelayTime delay = CCDelayTime.action(0.15f);
		judge1.runAction(CCSequence.actions(spawn1));
		judge2.runAction(CCSequence.actions(delay, spawn2));	
		judge3.runAction(CCSequence.actions(delay, delay,spawn3));
		judge4.runAction(CCSequence.actions(delay, delay,delay,spawn4));
		// touchLayer 2 keeps the game buttons off until initUnderWater takes over.
		if(isDeepDive) {
			touchLayer = 2;
			judge5.runAction(CCSequence.actions(delay, delay, delay, delay,spawn5, delay, delay, delay, delay,
					CCCallFunc.action(this, "initUnderWater")));
		}
		else judge5.runAction(CCSequence.actions(delay, delay,delay,delay,spawn5,CCCallFunc.action(this, "scoreCal")));
	}
	
	/**
	 * Runs as the diver reaches the water. It stops the spin and twist sounds, hides the fall
	 * buttons, and measures the dive from the jumper's rotation: turns, entry angle, and whether
	 * the turn count met the mission. It plays a splash sized by how flat the entry was, and the
	 * splash sprite's rise and fall then calls showScore.
	 */
	public void waterDrop() {
		
		SoundEngine.sharedEngine().stopEffect(context, rollingSound);
		SoundEngine.sharedEngine().stopEffect(context, twistSound);
		
		// Turns in tenths, rounded to the nearest half by the 90 degree shift: a forward rotation
		// of 540 gives (540+90)/36 = 17, read later as 1.5. Backward styles spin negative, so they
		// shift by -90 and drop the sign.
		if(jumpType%4==0 || jumpType%4==1) dropTimeRotation = (int)Math.abs(((jumper.getRotation()+90)/36));
		else dropTimeRotation = (int)Math.abs(((jumper.getRotation()-90)/36));
		
		btnRotate.setPosition(280,-40);
		btnTwist.setPosition(280,-40);
	
		int jumperAngle = (int)jumper.getRotation();
		
		// Distance from head-down, which is 180 mod 360. Java's % keeps the sign, so backward
		// spins give -359 to 0 and are shifted by +180 instead: -540 gives -180+180 = 0.
		if(jumpType%4==0 || jumpType%4==1) absValue = Math.abs((jumperAngle%360)-180);
		else absValue = Math.abs((jumperAngle%360)+180);
		
		int selectCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		
		if(selectCharacter!=0) {
			
			int plusHalf;
			if(isHeadFirst) plusHalf = 180;
			else plusHalf = 0;
			// The mission passes within 70 degrees either side of the target: 1 turn head-first is
			// 540, so 471 to 609 passes.
			if(Math.abs(jumperAngle)<(missionRotateNum*360+plusHalf+70)) {
				if(Math.abs(jumperAngle)>(missionRotateNum*360+plusHalf-70)) isMissionOK = true;
				else isMissionOK = false;
			}
			else isMissionOK = false;
		}else {
			isMissionOK = true;
		}
		
		// A flat entry makes a big splash: absValue 90 gives sin 1 and 194-143 = 51, capped to 11.
		// A straight entry gives about -143, a much lower peak.
		float sinValue = (float)Math.sin(absValue*PI/180);
		int waterHeight = (int)(Math.abs((sinValue*194))-143);
		if(waterHeight>11) waterHeight = 11;
		
		waterSprite = CCSprite.sprite("waterDrop.png");
		waterSprite.setAnchorPoint(0.5f, 0);
		waterSprite.setPosition(160, -183);
		addChild(waterSprite,4);
		
		CCEaseOut ease1 = CCEaseOut.action(CCMoveTo.action(0.3f, CGPoint.ccp(160,waterHeight)),3.5f);
		CCEaseIn ease2 = CCEaseIn.action(CCMoveTo.action(1, CGPoint.ccp(160,-183)),3.5f);
		waterSprite.runAction(CCSequence.actions(ease1,ease2,CCCallFunc.action(this, "showScore")));
		
		String soundString;
		// Above 0.7, about 45 degrees or more from straight, the scream and the biggest splash
		// play.
		if(sinValue>0.7) {
			SoundEngine.sharedEngine().playEffect(context, R.raw.scream);
			soundString = "splash3";
		}else if(sinValue>0.15 && sinValue<=0.7) {
			soundString = "splash2";
		}else {
			soundString = "splash1";
		}
		Resources res = context.getResources();
		effectSoundValue = res.getIdentifier(soundString, "raw", "com.privadex.divingdd");
		SoundEngine.sharedEngine().playEffect(context, effectSoundValue);
	}

	/**
	 * Shows the near landing strip, carries the diver to (160,-80) in 0.5 s, and starts waterDrop
	 * after 0.4 s, just before the move ends.
	 */
	public void dive() {
		landLow_1.setVisible(true);
		CCMoveTo move = CCMoveTo.action(0.5f, CGPoint.ccp(160,-80));
		jumper.runAction(move);
		CCDelayTime delay = CCDelayTime.action( 0.4f );
		CCSequence seq = CCSequence.actions(delay, CCCallFunc.action(this, "waterDrop"));
		this.runAction(seq);
	}
	
	/**
	 * Scrolls the cliff world back to its origin, which reads as the fall. The time grows with
	 * height: 0.47 s for 470 points. dive follows when it ends.
	 */
	public void moveBackground() {

		CCMoveTo move = CCMoveTo.action(diveHeight*0.001f, CGPoint.ccp(0,0));
		voidNode.runAction(CCSequence.actions(move, CCCallFunc.action(this, "dive")));
		
	}
	
	/**
	 * The take-off. Mirrors the diver for odd jumpType, opens the rotate and twist buttons with
	 * touchLayer 1, and runs a 1.2 s arc 70 points high to x 160, 50 below the start. A random
	 * 30-149 degree tilt in the style's spin direction eases in over 5 s from a starting 10
	 * degrees. moveBackground starts when the arc lands.
	 */
	public void jumpDown() {
		
		if(jumpType%2==1) jumper.setScaleX(-1);
		
		touchLayer=1;

		CCJumpTo jump1 = CCJumpTo.action(1.2f,CGPoint.ccp(160,jumper.getPosition().y-50),70,1);
		CCRotateBy rotate;
		
		if(jumpType%4==0 || jumpType%4==1) {
			int angle = (int)(Math.random()*120)+30;
			rotate = CCRotateBy.action(5, angle);
			jumper.setRotation(10);
		} 
		else {  
			int angle = -((int)(Math.random()*120)+30);
			rotate = CCRotateBy.action(5, angle);
			jumper.setRotation(-10);
		}
		CCEaseOut ease = CCEaseOut.action(rotate, 1.5f);
	
		// Lifted 15 points and set to the one-frame stretch pose before the arc begins.
		jumper.setPosition(jumper.getPosition().x, jumper.getPosition().y+15);
		jumper.runAction(actionStretchStart);
		jumper.runAction(ease);
		jumper.runAction(CCSequence.actions(jump1,CCCallFunc.action(this, "moveBackground")));
	}
	
	/**
	 * Plays the run-up picked by jumpType%4. touchLayer 2 keeps the fall buttons off until
	 * jumpDown, and clearing isIdleState stops idle animation from starting.
	 */
	private void jumpStartRun() {
		
		isIdleState = false;
		touchLayer = 2;

		CCSequence seq;
		if(jumpType%4==0) seq = CCSequence.actions(jumpStart1, CCCallFunc.action(this, "jumpDown"));
		else if(jumpType%4==1) seq = CCSequence.actions(jumpStart2, CCCallFunc.action(this, "jumpDown"));
		else if(jumpType%4==2) seq = CCSequence.actions(jumpStart3, CCCallFunc.action(this, "jumpDown"));
		else seq = CCSequence.actions(jumpStart4, CCCallFunc.action(this, "jumpDown"));
		jumper.runAction(seq);
	}
	
	/**
	 * After half a second, scrolls the cliff world down by diveHeight-128 over 1 s so the cliff
	 * top lands at y 128, and brings the diver to (96,328), 200 above it. CCMoveBy is relative, so
	 * voidNode must start at its origin, as it does after makeParallax or moveBackground.
	 * activeTouch then offers the start button.
	 */
	private void firstMove() {

		CCDelayTime delay = CCDelayTime.action( 0.5f );
		CCMoveBy move1 = CCMoveBy.action(1, CGPoint.ccp(0,128-diveHeight));
		CCSequence seq = CCSequence.actions(delay, move1, CCCallFunc.action(this, "activeTouch"));
		voidNode.runAction(seq);

		CCMoveTo move2 = CCMoveTo.action(1, CGPoint.ccp(96,328));
		CCSequence seq2 = CCSequence.actions(delay, move2);
		jumper.runAction(seq2);
	}
	

	/**
	 * Run every 0.01 s by scheduler: drifts the cloud right 0.2 points per step and, once it is 30
	 * past the right edge at 320, wraps it to x -220 at a random height from -150 to 149 within
	 * its holder.
	 */
	public void animateCloud1(){
	    float xStep=0.2f;
	    cloud1.setPosition(CGPoint.make(cloud1.getPosition().x+xStep,cloud1.getPosition().y));
	    if(cloud1.getPosition().x-30>320){
	    	int pointY = (int)(Math.random()*300)-150;
	        cloud1.setPosition(-220, pointY);
	    }     
	}
	
	/**
	 * Moves 0.15 per step and wraps as soon as x+140 passes 320, that is x above 180, to x -250.
	 */
	public void animateCloud2(){
	    float xStep=0.15f;
	    cloud2.setPosition(CGPoint.make(cloud2.getPosition().x+xStep,cloud2.getPosition().y));
	    if(cloud2.getPosition().x+140>320){
	    	int pointY = (int)(Math.random()*300-150);
	        cloud2.setPosition(-250, pointY);
	    }     
	}
	
	/**
	 * Moves right 3 points per step; past x 180 it wraps to -260.
	 */
	public void animateAirplane1(){
		float xStep = 3;
		airplane1.setPosition(CGPoint.make(airplane1.getPosition().x+xStep,airplane1.getPosition().y));
	    if(airplane1.getPosition().x>180){
	    	int pointY = (int)(Math.random()*300)-150;
	        airplane1.setPosition(-260, pointY);
	    }     
	}	
	
	/**
	 * Moves left 2 points per step; below x -120 it returns to 250 at a height from -150 to 169.
	 */
	public void animateAirplane2(){
		float xStep = 2;
		airplane2.setPosition(CGPoint.make(airplane2.getPosition().x-xStep,airplane2.getPosition().y));
	    if(airplane2.getPosition().x<-120){
	    	int pointY = (int)(Math.random()*320)-150;
	        airplane2.setPosition(250, pointY);
	    }     
	}
	
	/**
	 * Each wrap also tilts the holder to a random 330-389 degrees, so every pass flies at a new
	 * slope within about 30 degrees of level.
	 */
	public void animateRocket1(){
		float xStep = 5;
		rocket1.setPosition(CGPoint.make(rocket1.getPosition().x+xStep,rocket1.getPosition().y));
	    if(rocket1.getPosition().x>210){
	    	rk1Sprite.setRotation((int)(Math.random()*60)+330);
	    	int pointY = (int)(Math.random()*100)-50;
	        rocket1.setPosition(-260, pointY);
	    }     
	}	
	
	/**
	 * Moves left 2.5 points per step and re-tilts its holder the same way on each wrap below x
	 * -170.
	 */
	public void animateRocket2(){
		float xStep = 2.5f;
		rocket2.setPosition(CGPoint.make(rocket2.getPosition().x-xStep,rocket2.getPosition().y));
	    if(rocket2.getPosition().x<-170){
	    	rk2Sprite.setRotation((int)(Math.random()*60)+330);
	    	int pointY = (int)(Math.random()*100)-50;
	        rocket2.setPosition(250, pointY);
	    }     
	}
	
	/**
	 * Moves right 3 points per step; past x 180 it wraps to -260.
	 */
	public void animateUFO1(){
		float xStep = 3;
		ufo1.setPosition(CGPoint.make(ufo1.getPosition().x+xStep,ufo1.getPosition().y));
	    if(ufo1.getPosition().x>180){
	    	int pointY = (int)(Math.random()*300)-150;
	        ufo1.setPosition(-260, pointY);
	    }     
	}	
	
	/**
	 * Moves left 2 points per step; below x -120 it returns to 250.
	 */
	public void animateUFO2(){
		float xStep = 2;
		ufo2.setPosition(CGPoint.make(ufo2.getPosition().x-xStep,ufo2.getPosition().y));
	    if(ufo2.getPosition().x<-120){
	    	int pointY = (int)(Math.random()*320)-150;
	        ufo2.setPosition(250, pointY);
	    }     
	}

	/**
	 * Called by name when the head-first or feet-first hint finishes.
	 */
	public void dismissWhatFirst() {
		whatFirst.setOpacity(0);
	}
	
	/**
	 * Signals a new mission. For characters other than 0, the head-first or feet-first hint plays
	 * its 3.6 s loop and then hides. The mission frame waits 1 s, fades in, blinks 5 times in 1 s
	 * and fades out.
	 */
	private void missionFlick() {
		if(GameGlobalData.getInstance().GetSelectedCharacter()!=0) {
			whatFirst.setOpacity(255);
			if(isHeadFirst) whatFirst.runAction(CCSequence.actions(actionHeadFirst, CCCallFunc.action(this, "dismissWhatFirst")));
			else whatFirst.runAction(CCSequence.actions(actionFeetFirst, CCCallFunc.action(this, "dismissWhatFirst")));
		}
		CCDelayTime delay = CCDelayTime.action(1);
		CCFadeIn fadeIn = CCFadeIn.action(0.5f);
		CCBlink flick = CCBlink.action(1, 5);
		CCFadeOut fadeOut = CCFadeOut.action(0.5f);
		missionFlicker.runAction(CCSequence.actions(delay, fadeIn, flick, fadeOut));
	}

	/**
	 * Calls the named public method every 0.01 s, forever, through an action on the layer itself;
	 * no reference is kept, so the loop runs until the layer's actions stop.
	 */
	private void scheduler(String string) {

		CCDelayTime delayTime = CCDelayTime.action( 0.01f );
		CCSequence seq = CCSequence.actions(delayTime, CCCallFunc.action(this, string));
		CCRepeatForever repeat = CCRepeatForever.action(seq);
		this.runAction(repeat);

	}
	
	/**
	 * Swaps the visible jumper for the idler and loops the idle animation; any touch reverses the
	 * swap in ccTouchesBegan.
	 */
	private void doIdle() {
		idler.setOpacity(255);
		jumper.setOpacity(0);
		idler.stopAllActions();
		idler.runAction(CCRepeatForever.action(actionIdle));
	}
	
	/**
	 * Called every second. idleSec counts seconds since the last touch and stops counting once
	 * idling starts. Idle plays on the 7th tick, when idleSec passes 5, and only while isIdleState
	 * allows it, that is before the run-up.
	 */
	public void checkIdle() {
		if (idleSec > 5 && !isIdleIng && isIdleState) {
			doIdle();
			isIdleIng = true;
		}

		if (!isIdleIng)
			idleSec++;

	}

	/**
	 * Continues the spin at a full turn per 0.9 s while the button is held. isRotateRepeat tells
	 * ccTouchesEnded to stop this action rather than startRotateAction.
	 */
	public void repeatRotate() {
		isRotateRepeat = true;
		int repeatAngle;
		
		if(jumpType%4==0 || jumpType%4==1) repeatAngle = 360;
		else repeatAngle = -360;
		CCRotateBy rotate2 = CCRotateBy.action(0.9f, repeatAngle);
		repeatRotateAction = CCRepeatForever.action(rotate2);
		jumper.runAction(repeatRotateAction);
		
	} 
	
	/**
	 * An accelerating half turn in 0.8 s, after which repeatRotate takes over; the direction
	 * follows jumpType like every spin.
	 */
	private void startRotate() {
		isRotateRepeat = false;
		int startAngle;
		
		if(jumpType%4==0 || jumpType%4==1) startAngle = 180;
		else startAngle = -180;
		CCRotateBy rotate1 = CCRotateBy.action(0.8f, startAngle);
		CCEaseIn easeIn = CCEaseIn.action(rotate1, 2f);
		startRotateAction = CCSequence.actions(easeIn, CCCallFunc.action(this, "repeatRotate"));
		jumper.runAction(startRotateAction);
	}
	
	/**
	 * After release the spin carries on, easing out over 18 s toward another 1.5 turns, so the
	 * angle is still changing when waterDrop reads it.
	 */
	private void endRotate() {
		int endAngle;
		
		if(jumpType%4==0 || jumpType%4==1) endAngle = 540;
		else endAngle = -540;
		CCRotateBy rotate1 = CCRotateBy.action(18f, endAngle);
		CCEaseOut easeout = CCEaseOut.action(rotate1, 1.5f);
		jumper.runAction(easeout);
	}

	/**
	 * Called at the end of each half-twist animation. While the twist button is held it chains the
	 * next half. Otherwise it ends twisting, refolds if rotate is held, and sets facing by
	 * half-twist parity: after an odd number of halves the diver stays mirrored from the style's
	 * normal facing.
	 */
	public void oneMoreTwist() {
	
		if(isTwist) {
			goTwist();
		}
		else {
			if(isFoldState) jumper.runAction(actionFold);
			isTwisting = false;
			jumper.runAction(actionStretchStart);
			if(jumpType%2==0) {
				if(!isTwistHalfState) jumper.setScaleX(1);
				else jumper.setScaleX(-1);			
			}else {
				if(!isTwistHalfState) jumper.setScaleX(-1);
				else jumper.setScaleX(1);
			}
		}

	}
	
	/**
	 * Each call adds 5 tenths, one half twist, and plays the next half animation, alternating
	 * actionTwist1 and actionTwist2. Odd jumpType starts with the second, since the diver faces
	 * the other way.
	 */
	private void goTwist() {

		isTwisting = true;
		
		getTwistNum +=5;
		
		if(jumpType%2==0) {
			if(!isTwistHalfState) {
				jumper.runAction(CCSequence.actions(actionTwist1, CCCallFunc.action(this, "oneMoreTwist")));
				isTwistHalfState = true;
			}else {
				jumper.runAction(CCSequence.actions(actionTwist2, CCCallFunc.action(this, "oneMoreTwist")));
				isTwistHalfState = false;
			}
		}else {
			if(!isTwistHalfState) {
				jumper.runAction(CCSequence.actions(actionTwist2, CCCallFunc.action(this, "oneMoreTwist")));
				isTwistHalfState = true;
			}else {
				jumper.runAction(CCSequence.actions(actionTwist1, CCCallFunc.action(this, "oneMoreTwist")));
				isTwistHalfState = false;
			}		}

	}
	
	/**
	 * Called by name when a collect effect finishes fading.
	 */
	public void removeVanishBanana() {
		this.removeChild(vanishBanana, true);
	}
	
	/**
	 * One 0.01 s step of the water round. It collects coins within 45 points sideways and 60
	 * vertically of the diver, updates the sideways speed from the held button, moves the scene
	 * and the minimap marker, and ends the round once the scene sinks below y 6 after the descent.
	 */
	public void moveLeftRightDD() {

	    for(int i=0;i<bananaArray.size();i++){
	    	CCSprite bananaSp = bananaArray.get(i);
	           if((bananaSp.getPosition().x > swimDD.getPosition().x+45) || 
	        		(bananaSp.getPosition().x < swimDD.getPosition().x-45) || 
	        		(bananaSp.getPosition().y < swimDD.getPosition().y-60) || 
	        		(bananaSp.getPosition().y > swimDD.getPosition().y+60))
	           {}
	           else {
	        	   // The collect effect is placed on the layer at the coin's on-screen spot, the
	        	   // water scene's position plus the coin's, so it stays put while the scene
	        	   // moves.
	        	   vanishBanana = CCSprite.sprite("bananaCoin.png");
	        	   vanishBanana.setPosition(waterParallax.getPosition().x+bananaSp.getPosition().x,
	        			   			waterParallax.getPosition().y+bananaSp.getPosition().y);
	        	   this.addChild(vanishBanana, 25);
	        	   
	        	   CCScaleTo scale1 = CCScaleTo.action(0.5f, 2);
	        	   CCFadeOut fade1 = CCFadeOut.action(0.5f);
	        	   CCSpawn spawn1 = CCSpawn.actions(scale1, fade1);
	        	   CCSequence sequence = CCSequence.actions(spawn1, 
	        			   CCCallFunc.action(this, "removeVanishBanana"));
	        	   vanishBanana.runAction(sequence);
	        	   
	        	   // The coin and its minimap dot are hidden and removed from both lists at index
	        	   // i, which keeps the lists aligned.
	        	   bananaSp.setOpacity(0);
	        	   CCSprite bananaSpNavi = bananaNaviArray.get(i);
	        	   bananaNaviArray.remove(bananaSpNavi);
	        	   bananaSpNavi.setOpacity(0);
	        	   
	        	   bananaArray.remove(bananaSp);
	        	   getBananaNum++;
	        	   SoundEngine.sharedEngine().playEffect(context, R.raw.get_banana);
	           }
	    }
	    
	    // Holding left (-1) pushes the water scene right, up to 5 points per step. Acceleration
	    // per step is 0.12 for character 3, 0.07 for character 1 and 0.1 otherwise. With no button
	    // held, speed decays by 0.1 per step to 0.
	    if(leftRightSwimDD==-1 && !isDownWater) {
	    	if(dxSwimDD<5) {
	    		if(GameGlobalData.getInstance().GetSelectedCharacter()==3) dxSwimDD += 0.12f;
	    		else if(GameGlobalData.getInstance().GetSelectedCharacter()==1) dxSwimDD += 0.07f;
	    		else dxSwimDD += 0.1f;
	    	}
	    }
	    else if(leftRightSwimDD==1 && !isDownWater) {
	    	if(dxSwimDD>-5) {
	    		if(GameGlobalData.getInstance().GetSelectedCharacter()==3) dxSwimDD -= 0.12f;
	    		else if(GameGlobalData.getInstance().GetSelectedCharacter()==1) dxSwimDD -= 0.07f;
	    		else dxSwimDD -= 0.1f;
	    	}
	    }else {
	    	if(dxSwimDD>0.1) dxSwimDD -= 0.1f;
	    	else if(dxSwimDD<-0.1) dxSwimDD += 0.1f;
	    	else {
	    		dxSwimDD = 0;
	    	}
	    }
	    
	    // Horizontal bounds: passing 130 either way snaps the scene back to 125 and stops it.
	    if(waterParallax.getPosition().x<-130) {
	    	waterParallax.setPosition(-125, waterParallax.getPosition().y);
	    	dxSwimDD = 0;
	    }
	    
	    if(waterParallax.getPosition().x>130) {
	    	waterParallax.setPosition(125, waterParallax.getPosition().y);
	    	dxSwimDD = 0;
	    }

	    waterParallax.setPosition(waterParallax.getPosition().x+dxSwimDD, waterParallax.getPosition().y-dy);
	   
	    // The minimap marker moves one sixth of the sideways offset, mirrored, and 0.38 per point
	    // of the 500-point depth range.
	    naviDD.setPosition(-(waterParallax.getPosition().x/6)+28, (500-waterParallax.getPosition().y)*0.38f);
	
	    // The diver leans against the drift, 10 degrees per point of speed.
	    if(!isDownWater) swimDD.setRotation(dxSwimDD*-10);
	    
	    // dy is the rise for the next step: 0.8 for character 3, 1.2 for character 0, 1 otherwise,
	    // dropping to 0 near the surface.
	    if(waterParallax.getPosition().y>=6) {
	    	if(GameGlobalData.getInstance().GetSelectedCharacter()==3) dy = 0.8f;
	    	else if(GameGlobalData.getInstance().GetSelectedCharacter()==0) dy = 1.2f;
	    	else dy = 1;
	    }else {
	    	dy = 0;
	    }
	    // goWaterFace clears isDownWater, so the round cannot end during the descent, while y is
	    // still below 6.
	    if(waterParallax.getPosition().y<6 && !isDownWater) endWater();
	    
	}
	
	private void goMainAlert() {
		// The game stands still behind the pause dialog; each of its buttons resumes the director.
		CCDirector.sharedDirector().pause();
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		        builder.setMessage("Pause")
		               .setCancelable(false)
		               .setPositiveButton("Resume game", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                    CCDirector.sharedDirector().resume();
		                    dialog.cancel();
		                   }
		               })
		               .setNeutralButton("Main menu", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   CCDirector.sharedDirector().resume();
		                	   SoundEngine.sharedEngine().realesAllSounds();
		                	   CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
		                   }
		               })
		               .setNegativeButton("Save score & Close", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   CCDirector.sharedDirector().resume();
		                	   SoundEngine.sharedEngine().realesAllSounds();
		                	   goGameOver();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();		        
			}
		});
	}

	/**
	 * Hit test against the sprite's box in its parent's coordinates. The touch is converted from
	 * view to GL coordinates, then compared with the sprite's position widened by its size around
	 * the anchor. A 100-wide sprite anchored at 0.5 at x 280 takes x 230 to 330. A null sprite,
	 * such as btnLeft before the first water round, never matches.
	 */
	public boolean isTouchInside( CCSprite sprite, MotionEvent touch ) {
		
		boolean isTouch = false;
		
		if( sprite != null )  {
				
		        
	        CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL( CGPoint.ccp( touch.getX(), touch.getY() ) );

	        float left = sprite.getContentSize().width*sprite.getAnchorPoint().x;
	        float right = sprite.getContentSize().width*(1-sprite.getAnchorPoint().x);
	        float down = sprite.getContentSize().height*sprite.getAnchorPoint().y;
	        float up = sprite.getContentSize().height*(1-sprite.getAnchorPoint().y);
	        
	        if((convertedLocation.x>(sprite.getPosition().x+right)) || (convertedLocation.x<(sprite.getPosition().x-left)) 
	        				|| (convertedLocation.y<(sprite.getPosition().y-down)) || (convertedLocation.y>(sprite.getPosition().y+up))) {
	        	isTouch = false;
	        }else {
	        	isTouch = true;
	        }
		}
		return isTouch;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent touch) {

		// Any touch ends idle animation and restarts the idle count.
		idler.setOpacity(0);
		jumper.setOpacity(255);
		idleSec = 0;
		isIdleIng = false;
		
	    // Pause is checked before the touchLayer gates, so it works at every stage.
	    if(isTouchInside(btnPause, touch)) {
	    	SoundEngine.sharedEngine().playEffect(context,R.raw.click_btn); 
	    	goMainAlert();
	    }
		
		// Layer 3 accepts nothing else. Next, a waiting score panel takes the touch and moves on
		// to the next dive.
		if(touchLayer==3) return true;
	    else if(isOnlyOneTouch) {
	    	reloadJumper();
	    	isOnlyOneTouch = false;
	    	return true;
		} else {		
			
			// A steering button sets the direction and restarts the step loop.
			if(isUnderWater) {
				if(isTouchInside(btnLeft, touch)) {
				   	leftRightSwimDD = -1;
				   	moveLeftRightScheduler.stopAllActions();
				   	moveLeftRightSchedule();
				}
				if(isTouchInside(btnRight, touch)) {
				   	leftRightSwimDD = 1;
				   	moveLeftRightScheduler.stopAllActions();
				   	moveLeftRightSchedule();
				}
			}	
			
			if(touchLayer==2) return true;
			
			
			// activeTouch sets isStartReady and this clears it, so start works once per dive.
			if(isTouchInside(btnStart, touch) && isStartReady) {
				isStartReady = false;
				jumpStartRun();
				changeButton(btnStart, btnRotate, btnTwist);
				SoundEngine.sharedEngine().playEffect(context, R.raw.step);
			}
				
			// Holding rotate folds the diver and starts the spin. The stretch and twist frames are
			// stopped so the fold pose wins, but no fold plays while a twist is running. Each
			// press plays the next of rolling0 to rolling6 and stops the previous one.
			if(isTouchInside(btnRotate, touch)) {
				
				jumper.stopAction(actionStretch);
				jumper.stopAction(actionTwist1);
				jumper.stopAction(actionTwist2);
				
				if(!isTwisting) jumper.runAction(actionFold);
				
				isFoldState = true;
				startRotate();
				if(rollingSound!=0) SoundEngine.sharedEngine().stopEffect(context, rollingSound);
				
				String string = "rolling"+(rollingSoundNum%7);
				rollingSoundNum++;
				Resources res1 = context.getResources();
				rollingSound = res1.getIdentifier(string, "raw", "com.privadex.divingdd");
				SoundEngine.sharedEngine().playEffect(context, rollingSound);
			}
				
			// A twist starts only when none is running; oneMoreTwist keeps chaining halves while
			// isTwist stays true.
			if(isTouchInside(btnTwist, touch) && !isTwisting) {
					
				isTwist = true;
					
				jumper.setScaleX(1);
				goTwist();
				
				String string = "twist"+(twistSoundNum%7);
				twistSoundNum++;
				Resources res = context.getResources();
				twistSound = res.getIdentifier(string, "raw", "com.privadex.divingdd");
				SoundEngine.sharedEngine().playEffect(context, twistSound);
			}
			
		}
			
		return true;
	}
	
	/**
	 * On release, underwater steering stops. In the air, a held rotate ends with a stretch and the
	 * slow endRotate spin, and the current half twist becomes the last.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent touch) {
		
		if(touchLayer==3) return true;
		
		if(isUnderWater) {
			leftRightSwimDD = 0;
		   	moveLeftRightScheduler.stopAllActions();
		   	moveLeftRightSchedule();
		}
		
		if(isFoldState) {
		
			isFoldState = false;
			
			if(isRotateRepeat) jumper.stopAction(repeatRotateAction);
			else jumper.stopAction(startRotateAction);
			
			jumper.stopAction(actionFold);
			jumper.runAction(actionStretch);
			endRotate();
		}
		
		if(isTwist) {
			isTwist = false;
		}


		return true;
	}
	
	
}
