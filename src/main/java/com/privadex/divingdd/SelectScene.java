/*
 * Builds the pre-game selection screen, where the player picks a character and a starting height
 * level, buys locked ones with bananas, and leaves for the menu, the game or the banana shop. The
 * constructor reads the stored selection and progress from GameGlobalData, then createFirst lays
 * out every sprite and label. ccTouchesBegan hit-tests the buttons and routes to moveNext for the
 * character carousel, moveUpDown for the height list, the select methods and the purchase dialogs.
 * Dialogs are built on the Android UI thread, while their confirm actions are queued back onto the
 * OpenGL thread, where they subtract bananas, swap textures, clear lock flags and export the data.
 * currentCharacter and currentHeightLevel track what is on screen, while selectedCharacter and
 * selectedHeight track what is saved.
 */
package com.privadex.divingdd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SelectScene extends CCLayer {
	/**
	 * Activity context taken from the director, used only as the context for playing the click
	 * sound effect.
	 */
	public Context context = CCDirector.sharedDirector().getActivity();
	CGSize size;
	
	/**
	 * Index of the character and height level now shown on screen; both index the parallel
	 * per-character and per-height arrays below.
	 */
	int currentCharacter;
	int currentHeightLevel;
	
	/**
	 * Saved choices read from GameGlobalData; these differ from the current ones while the player
	 * browses without confirming.
	 */
	int selectedCharacter;
	int selectedHeight;
	/**
	 * Highest height level unlocked; levels 0..reachHeight are playable, and only reachHeight + 1
	 * can be bought.
	 */
	int reachHeight;
	
	CCSprite btnMainMenu;
	CCSprite btnPlay;
	CCSprite btnBuyBanana;
	CCSprite cDD;
	CCSprite cWood;
	CCSprite cToy;
	CCSprite cKeaton;
	CCSprite cCharming;
	CCSprite buyHeight;
	CCSprite heightSps;
	CCSprite checkHeight;
	CCSprite emptyButton1;
	CCSprite buyCharacter;
	CCSprite checkCharacter;
	CCSprite getToMoon;
	CCSprite btnLeft;
	CCSprite btnRight;
	CCSprite btnUp;
	CCSprite btnDown;
	CCLabel bananaNumLabel;
	CCLabel buyHeightLabel;
	CCLabel buyCharacterLabel;
	CCLabel characterNameLabel;
	CCLabel description;//キャラクター能力！
	CCLabel nickLabel;
	CCLabel dHeightLabel;
	CCLabel dTwistLabel;
	CCLabel dRollingLabel;
	CCLabel heightNum;
	CCLabel heightNameLabel;
	/**
	 * Sprites are added in index order in createFirst, so list index equals character or height
	 * index.
	 */
	ArrayList<CCSprite> characterSp = new ArrayList<CCSprite>();
	ArrayList<CCSprite> heightSp = new ArrayList<CCSprite>();
	/**
	 * Y position of the heightSps container, always a multiple of -150 kept within [-1200, 0] by
	 * moveUpDown, so -heightPosition/150 is the level shown.
	 */
	int heightPosition;
	/**
	 * kCHARACTER_MAX must match the length of cName, cNickName, the d* arrays and cPrice, and half
	 * of characterTextureArray; kHEIGHT_NUM likewise matches hName, hPrice, heightNumArray and
	 * half of heightTextureArray.
	 */
	int kCHARACTER_MAX = 6;
	int kHEIGHT_NUM = 9;
	/**
	 * Vertical offset shared by the character labels so they can be shifted together.
	 */
	int plusY1 = 30;
	
	/**
	 * Pairs per character: index c*2 is the unlocked texture and c*2+1 the locked one. The first
	 * pair repeats the same image because character 0 has no lock flag.
	 */
	String[] characterTextureArray = {
			"selectDD.png",			
			"selectDD.png",
			"selectWood.png",
			"selectWoodLock.png",
			"selectCharming.png",
			"selectCharmingLock.png",
			"selectKeaton.png",
			"selectKeatonLock.png",
			"selectToy.png",
			"selectToyLock.png",
			"selectNavi.png",
			"selectNaviLock.png"
	};
	
	/**
	 * Same pairing as the character textures, per height level: h*2 unlocked, h*2+1 locked.
	 */
	String[] heightTextureArray = {
			"selectHeightTree.png",			
			"selectHeightTree.png",
			"selectHeightMountain.png",
			"selectHeightMountainLock.png",
			"selectHeightCloud.png",
			"selectHeightCloudLock.png",
			"selectHeightAirplane.png",
			"selectHeightAirplaneLock.png",
			"selectHeightRocket.png",
			"selectHeightRocketLock.png",
			"selectHeightMoon.png",
			"selectHeightMoonLock.png",
			"selectHeightSun.png",	
			"selectHeightSunLock.png",
			"selectHeightUfo.png",	
			"selectHeightUfoLock.png",
			"selectHeightAndroid.png",	
			"selectHeightAndroidLock.png"
	};
	
	String[] cName = {
			"Doongdoong",
			"Wood",
			"Charming",
			"Keaton",
			"Toy",
			"Banana Navigator"
	};
	
	String[] cNickName = {
			"Rookie",
			"Rolling Jumbo",
			"The Legend of Twist",
			"Banana Killer",
			"The King of Height",
			"Hot Item"
	};
	
	/**
	 * Stat strings per character; the last entry is empty because the last character shows a
	 * description instead of stats.
	 */
	String[] dHeight = {
			"1m",	
			"2m",
			"3m",
			"4m",
			"5m",
			""
	};
	
	String[] dTwist = {
			"Free x10",	
			"Free x10",
			"Strict x30",
			"Strict x40",
			"Strict x50",
			""
	};
	
	String[] dRolling = {
			"Free x10",	
			"Strict x30",
			"Strict X30",
			"Strict x40",
			"Strict x50",
			""
	};
	
	String[] hName = {
			"Hill",		
			"Mountain",
			"Cloud",
			"AirPlane",
			"Rocket",
			"Moon",
			"Sun",
			"UFO",
			"Galaxy",
	};
	
	/**
	 * Banana prices per character index; index 0 is free and is never offered for sale because
	 * isLock(0) is false.
	 */
	int[]cPrice = {0,150,300,600,1000,200};
	
	/**
	 * Banana prices per height level, read only for the level directly above reachHeight.
	 */
	int[]hPrice = {100,400,450,500,600,700,800,900,1500};
	
	String[] heightNumArray = {
			"10m",
			"40m",
			"70m",
			"100m",
			"150m",
			"200m",
			"250m",
			"300m",
			"350m"
	};
	
	/**
	 * Marks this screen as the previous page and exports before reading the saved values, then
	 * builds the layout; createFirst depends on size, the selected values and heightSps already
	 * being set.
	 */
	public SelectScene() {
		setIsTouchEnabled(true);
		
		currentCharacter = 0;
		currentHeightLevel = 0;
		GameGlobalData.getInstance().SetPrevPage(1);
		GameGlobalData.getInstance().export();
		size = ConfigGame.deviceSize;
		
		selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		selectedHeight = GameGlobalData.getInstance().GetSelectedHeight(); 
		reachHeight = GameGlobalData.getInstance().GetReachHeight(); 
		
		// Each level is 150 units tall, so level 2 starts the container at y = -300.
		heightPosition = selectedHeight * -150 ;
		// the height list starts at the selected level
		currentHeightLevel = selectedHeight;

		// Invisible parent for all height sprites; moving this one node scrolls the whole list.
		heightSps = CCSprite.sprite("empty.png");
		addChild(heightSps , 1);
		
		createFirst();
	}
	
	/**
	 * Wraps a fresh layer in a scene so callers can pass it to replaceScene.
	 */
	public static CCScene scene()
    {	
        CCScene scene = CCScene.node();
        CCLayer layer = new SelectScene();
        scene.addChild(layer );
   
        return scene;
    }
	
	/**
	 * Slides the incoming sprite to the display spot (110, 280) and the outgoing one to the
	 * off-screen parking spot (-70, 280), both over 0.3 s with eased motion.
	 */
	private void moveCharacter(CCSprite target , CCSprite newT){
		CCMoveTo actionMove1 = CCMoveTo.action(0.3f, CGPoint.ccp(110f , 280f));
		CCEaseOut action = CCEaseOut.action(actionMove1 , 2.0f);
		CCMoveTo actionMove2 = CCMoveTo.action(0.3f, CGPoint.ccp(-70f , 280f));
		CCEaseIn action2 = CCEaseIn.action(actionMove2 , 2.0f);
		newT.runAction(action);
		target.runAction(action2);
	}
	
	/**
	 * Steps the carousel by plusNum (+1 or -1) with wrap-around and refreshes every label and
	 * overlay for the new character.
	 */
	private void moveNext(int plusNum){
		// Adding kCHARACTER_MAX before the modulo keeps the index positive: from 0 with -1 gives
		// (0 - 1 + 6) % 6 = 5.
		moveCharacter(characterSp.get(currentCharacter) , characterSp.get((currentCharacter+plusNum+kCHARACTER_MAX)%kCHARACTER_MAX));
		currentCharacter += plusNum;
		currentCharacter = (currentCharacter + kCHARACTER_MAX) % kCHARACTER_MAX;
		characterNameLabel.setString(cName[currentCharacter]);
		buyCharacterLabel.setString(""+cPrice[currentCharacter]);
		nickLabel.setString(cNickName[currentCharacter]);
		dHeightLabel.setString(dHeight[currentCharacter]);
		dTwistLabel.setString(dTwist[currentCharacter]);
		dRollingLabel.setString(dRolling[currentCharacter]);
		
		// The buy button appears only for a locked character other than index 3, which is unlocked
		// by reaching a height rather than by payment.
		if (this.isLock(currentCharacter) && currentCharacter!=3){
			buyCharacter.setPosition(160f , 263f);
		}else{
			buyCharacter.setPosition(-160f , 263f);
		}
		if (selectedCharacter == currentCharacter){
			checkCharacter.setOpacity(255);
		}else{
			checkCharacter.setOpacity(0);
		}
		// The "get to the Moon" hint shows only while index 3 is still locked.
		if (currentCharacter == 3 && GameGlobalData.getInstance().GetLockKeaton() == true) 
			getToMoon.setOpacity(255);
		else
			getToMoon.setOpacity(0);
		
		// The last character has no stats, so a text description replaces the stat caption.
		if (currentCharacter==kCHARACTER_MAX-1)
			description.setString("This indicates the location of bananas.    You can see this in water.");
		else{
			String changedText ="Rotation : Twisting : +Height : " ;
			System.out.println(changedText);
			description.setString(changedText);
		}
	}
	
	/**
	 * Sets currentCharacter to the saved choice; createFirst calls this before building the labels
	 * that read currentCharacter.
	 */
	private void firstShowCharacter(){
		CCMoveTo actionMove1 = CCMoveTo.action(0.5f, CGPoint.ccp(110f , 280f));
		characterSp.get(selectedCharacter).runAction(actionMove1);		
		currentCharacter = selectedCharacter;
	}
	
	/**
	 * Maps a character index to its stored lock flag; index 0 and any index outside 1..5 count as
	 * unlocked.
	 */
	private boolean isLock(int num){
		if(num==1){
			return GameGlobalData.getInstance().GetLockWood();
		}else if(num==2){
			return GameGlobalData.getInstance().GetLockCharming();
		}else if(num==3){
			return GameGlobalData.getInstance().GetLockKeaton();
		}else if(num==4){
			return GameGlobalData.getInstance().GetLockToy();
		}else if(num==5){
			return GameGlobalData.getInstance().GetLockNavi();
		}
		return false;
	}
	
	
	
	/**
	 * Creates all sprites and labels; z-orders place the backgrounds at 0 and 4–5 around the
	 * content at 5–7, with heightNum on top at 16.
	 */
	private void createFirst(){	
		CCSprite selectBg1 = CCSprite.sprite("selectBg1.png"); 
		selectBg1.setAnchorPoint(0f , 1f);
		selectBg1.setPosition(0f,534f);
		this.addChild(selectBg1 , 5);
		
		CCSprite selectBg2 = CCSprite.sprite("selectBg2.png"); 
		selectBg2.setAnchorPoint(0f , 0f);
		selectBg2.setPosition(0f,0f);
		this.addChild(selectBg2 , 0);
		
		CCSprite selectBg2Cover = CCSprite.sprite("selectBg2Cover.png"); 
		selectBg2Cover.setAnchorPoint(0f , 0f);
		selectBg2Cover.setPosition(0f,0f);
		this.addChild(selectBg2Cover , 4);
		
		btnMainMenu = CCSprite.sprite("btnBack_1.png"); 
		btnMainMenu.setAnchorPoint(0f , 1f);
		btnMainMenu.setPosition(0f,534f);
		this.addChild(btnMainMenu , 6);
		
		btnPlay = CCSprite.sprite("btnPlayGame_1.png"); 
		btnPlay.setAnchorPoint(0.5f , 1f);
		btnPlay.setPosition(131f,534f);
		this.addChild(btnPlay , 6);
		
		CCSprite selectYourBananaBg = CCSprite.sprite("selectYourBananaBg.png"); 
		selectYourBananaBg.setAnchorPoint(1f , 1f);
		selectYourBananaBg.setPosition(320f,534f);
		this.addChild(selectYourBananaBg , 7);
		
		btnBuyBanana = CCSprite.sprite("buyBanana.png"); 
		btnBuyBanana.setAnchorPoint(0.8f , 0.8f);
		btnBuyBanana.setPosition(310f,507f);
		this.addChild(btnBuyBanana , 6);
		
		String bananaNum = ""+GameGlobalData.getInstance().GetBananaNum();
		bananaNumLabel = CCLabel.makeLabel(bananaNum, CGSize.make(100, 30), CCLabel.TextAlignment.CENTER, "fonts/Helvetica-Bold.TTF", 18);
		bananaNumLabel.setPosition(293f , 521f);
		bananaNumLabel.setColor(ccColor3B.ccc3(65 , 59, 0));
		addChild(bananaNumLabel,7);
		
		btnLeft = CCSprite.sprite("btnLeft1.png"); 
		btnLeft.setPosition(45f,315f);
		this.addChild(btnLeft , 7);
		
		btnRight = CCSprite.sprite("btnRight1.png"); 
		btnRight.setPosition(275f,315f);
		this.addChild(btnRight , 7);
		
		btnUp = CCSprite.sprite("btnUp1.png"); 
		btnUp.setPosition(160f,187f);
		this.addChild(btnUp , 6);
		
		btnDown = CCSprite.sprite("btnDown1.png"); 
		btnDown.setPosition(160f,36f);
		this.addChild(btnDown , 6);
		
		// Parked off-screen at x = -160; moveNext moves it to x = 160 when the shown character can
		// be bought.
		buyCharacter = CCSprite.sprite("buyBg1.png"); 
		buyCharacter.setPosition(-160f,263f);
		this.addChild(buyCharacter , 6);
		
		buyCharacterLabel = CCLabel.makeLabel("100", CGSize.make(100, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
		buyCharacterLabel.setPosition(80f , 20f);
		buyCharacterLabel.setColor(ccColor3B.ccc3(255 , 232, 0));
		buyCharacter.addChild(buyCharacterLabel , 6);
		
		getToMoon = CCSprite.sprite("getToMoon.png"); 
		// Same rule as in moveNext, applied to the saved character, which is the one shown first.
		if (selectedCharacter==3 && GameGlobalData.getInstance().GetLockKeaton()==true) { getToMoon.setOpacity(255);}
		else { getToMoon.setOpacity(0);}
		getToMoon.setPosition(160f,255f);
		this.addChild(getToMoon , 6);
		
		
		
		// Parked off-screen at x = -235; moveUpDown brings it to x = 235 for the purchasable
		// level.
		buyHeight = CCSprite.sprite("buyBg2.png"); 
		buyHeight.setPosition(-235f,35f);
		this.addChild(buyHeight , 6);
		
		buyHeightLabel = CCLabel.makeLabel("100", CGSize.make(100, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
		buyHeightLabel.setPosition(80f , 44f);
		buyHeightLabel.setColor(ccColor3B.ccc3(255 , 232, 0));
		buyHeight.addChild(buyHeightLabel , 6);
		
		
		
		// Chooses the locked or unlocked texture by the stored flag, then parks every character at
		// (-70, 280).
		for(int i=0; i<kCHARACTER_MAX; i++){
			if(isLock(i)){
				characterSp.add(i, CCSprite.sprite(characterTextureArray[i*2+1]));
			}else{ 
				characterSp.add(i, CCSprite.sprite(characterTextureArray[i*2]));}
		
			if(i==4){
				// Per-sprite anchors align the images' feet; they also change the hit box computed
				// by isTouchInside2.
				characterSp.get(i).setAnchorPoint(0.6f , 0f);
			}else{
				if(i==1){
					characterSp.get(i).setAnchorPoint(0.5f , 0.1f);
				}else{
					characterSp.get(i).setAnchorPoint(0.5f , 0f);
				}
			}
			characterSp.get(i).setPosition(-70f,280f);
			addChild(characterSp.get(i), 6);
		}
		
		// The name label sits at 30 + 410 = 440.
		int plusY2 = plusY1 + 410;

		characterNameLabel = CCLabel.makeLabel(cName[selectedCharacter], CGSize.make(300, 32), CCLabel.TextAlignment.CENTER, "fonts/Helvetica-Bold.TTF", 26);
		characterNameLabel.setPosition(160f , plusY2);
		characterNameLabel.setColor(ccColor3B.ccc3(199 , 242, 255));
		addChild(characterNameLabel,5);
		
		checkCharacter = CCSprite.sprite("checkSelected.png"); 
		checkCharacter.setPosition(160f,263f);
		this.addChild(checkCharacter , 6);
		
				// Must run before the description and stat labels below, since they read
				// currentCharacter.
				firstShowCharacter();
		
		if(currentCharacter==kCHARACTER_MAX-1)
			description = CCLabel.makeLabel("Easier to find a banana.", CGSize.make(100, 30), CCLabel.TextAlignment.CENTER, "fonts/Helvetica-Bold.TTF", 14);
		else
			description = CCLabel.makeLabel("Rotation : Twisting : +Height : ", CGSize.make(100, 100), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 14);
		description.setPosition(210f , plusY1 + 325f);
		description.setColor(ccColor3B.ccc3(0 , 62, 119));
		addChild(description,7);
		
		nickLabel = CCLabel.makeLabel(cNickName[currentCharacter], CGSize.make(160, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 15);
		nickLabel.setPosition(240f , plusY1 + 382f);
		nickLabel.setColor(ccColor3B.ccc3(199 , 242, 255));
		addChild(nickLabel,7);
		
		dHeightLabel = CCLabel.makeLabel(dHeight[currentCharacter], CGSize.make(160, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 15);
		dHeightLabel.setPosition(305f , plusY1 + 324f);
		dHeightLabel.setColor(ccColor3B.ccc3(0 , 101, 194));
		addChild(dHeightLabel,7);

		dTwistLabel = CCLabel.makeLabel(dTwist[currentCharacter], CGSize.make(160, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 15);
		dTwistLabel.setPosition(308f , plusY1 + 343f);
		dTwistLabel.setColor(ccColor3B.ccc3(0 , 101, 194));
		addChild(dTwistLabel,7);
		
		dRollingLabel = CCLabel.makeLabel(dRolling[currentCharacter], CGSize.make(160, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 15);
		dRollingLabel.setPosition(308f , plusY1 + 361f);
		dRollingLabel.setColor(ccColor3B.ccc3(0 , 101, 194));
		addChild(dRollingLabel,7);
		
		Log.d("a","ERRORSS : 0");
		// Matches heightPosition from the constructor, so the saved level lines up with
		// emptyButton1 at y = 110: for level 2 the container is at -300 and sprite 2 at 2*150 +
		// 110 = 410.
		heightSps.setPosition(0f,selectedHeight * -150);
		Log.d("a","ERRORSS : 1");	
		Log.d("a","ERRORSS : 2");
		
		int j=0;
		// j always equals i here; levels above reachHeight get the locked texture, so reachHeight
		// 3 shows levels 0–3 unlocked and 4–8 locked.
		for(int i=0; i<kHEIGHT_NUM; i++){
			if(reachHeight<i){
				heightSp.add(j, CCSprite.sprite(heightTextureArray[j*2+1]));
			}else{
				heightSp.add(j, CCSprite.sprite(heightTextureArray[j*2]));
			}
			// Levels 1 and 8 are drawn 29 units right of the others.
			if(j==1 || j==8){
				heightSp.get(j).setPosition(189f,j*150+110);
			}else{
				heightSp.get(j).setPosition(160f,j*150+110);}
			heightSps.addChild(heightSp.get(j), 5);
			j++;
		}
		
		heightNameLabel = CCLabel.makeLabel(hName[selectedHeight], CGSize.make(140, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 24);
		heightNameLabel.setPosition(270f , 187f);
		heightNameLabel.setColor(ccColor3B.ccc3(199 , 242, 255));
		addChild(heightNameLabel,6);
		
		// Starts visible because the shown level equals the saved one on entry.
		checkHeight = CCSprite.sprite("checkSelected.png"); 
		checkHeight.setPosition(250f,42f);
		this.addChild(checkHeight , 6);
		
		// Tapping this sprite, which sits on the centre row of the height list, confirms the shown
		// level through checkSelect.
		emptyButton1 = CCSprite.sprite("emptyButton1.png"); 
		emptyButton1.setPosition(160f,110f);
		this.addChild(emptyButton1 , 6);
		
		heightNum = CCLabel.makeLabel(heightNumArray[selectedHeight], CGSize.make(140, 30), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
		heightNum.setPosition(75f , 110f);
		heightNum.setColor(ccColor3B.ccc3(199 , 242, 255));
		addChild(heightNum,16);
	}
	
	/**
	 * Scrolls the height list by one level; btnUp passes -1, lowering the container to reveal a
	 * higher level. Then it updates the name, buy button, check mark and height text.
	 */
	private void moveUpDown(int plusNum){
		float targetTime = 0.3f;
		heightPosition += plusNum * 150;
		
		CCMoveTo actionMove1 = CCMoveTo.action(targetTime, CGPoint.ccp(0f , heightPosition));
		// bounce past the bottom end and back
		CCMoveTo actionMove2 = CCMoveTo.action(0.1f, CGPoint.ccp(0f , 50f));
		CCMoveTo actionMove3 = CCMoveTo.action(0.2f, CGPoint.ccp(0f , 0f));
		CCSequence actionMoves_h_bottom = CCSequence.actions(actionMove2,actionMove3);
		
		// bounce past the top end and back
		CCMoveTo actionMove4 = CCMoveTo.action(0.1f, CGPoint.ccp(0f , -150*(kHEIGHT_NUM-1)-50));
		CCMoveTo actionMove5 = CCMoveTo.action(0.2f, CGPoint.ccp(0f , -150*(kHEIGHT_NUM-1)));
		CCSequence actionMoves_h_top = CCSequence.actions(actionMove4,actionMove5);
		
		// Past either end, the position is clamped and a short bounce plays instead of the normal
		// move: from 0 with +1 the target 150 clamps to 0, and the container dips to 50 and
		// returns.
		if(heightPosition>0){
			heightPosition=0;
			heightSps.runAction(actionMoves_h_bottom);
		}else{						
			// The top limit is -(9 - 1) * 150 = -1200, level 8; the bounce overshoots to -1250.
			if(heightPosition<-(kHEIGHT_NUM-1)*150){
				heightPosition=-(kHEIGHT_NUM-1)*150;
				heightSps.runAction(actionMoves_h_top);
			}else{
				heightSps.runAction(actionMove1);
			}
		}
						
		// Example: heightPosition -450 gives level 3.
		currentHeightLevel = -heightPosition/150;
		heightNameLabel.setString(hName[currentHeightLevel]);
		
		// Only the next locked level is for sale: with reachHeight 3, level 4 shows price 600; any
		// other level hides the button.
		if(currentHeightLevel==reachHeight+1){
			buyHeightLabel.setString(""+hPrice[currentHeightLevel]);
			buyHeight.setPosition(235f , 35f);
		}else{
			buyHeight.setPosition(-235f , 35f);
		}
		
		if(currentHeightLevel == selectedHeight)
			checkHeight.setOpacity(255);
		else
			checkHeight.setOpacity(0);
		
		heightNum.setString(heightNumArray[currentHeightLevel]);
	}
	
	/**
	 * Saves the shown level as the selected one only when it is already unlocked; locked levels
	 * are ignored.
	 */
	private void checkSelect(){
		if(reachHeight>=currentHeightLevel){
		GameGlobalData.getInstance().SetSelectedHeight(currentHeightLevel);
		GameGlobalData.getInstance().export();
		selectedHeight = currentHeightLevel;
		checkHeight.setOpacity(255);
		}
	}
	
	// 캐릭터 선택 
	private void activeSelectCharacter(int c){
		// A locked character, or the last index, is never stored as the selected character.
		if(!isLock(c) && c!=kCHARACTER_MAX-1){
			GameGlobalData.getInstance().SetSelectedCharacter(c);
			GameGlobalData.getInstance().export();
			selectedCharacter = c;
			checkCharacter.setOpacity(255);
		}
	}
	
	/**
	 * Swaps to the unlocked texture, clears the matching lock flag, saves it and hides the buy
	 * button; index 0 has no flag to clear.
	 */
	private void changeCharacterTexture(int c){
		CCTexture2D changedTexture = CCTextureCache.sharedTextureCache().addImage(characterTextureArray[c*2]);
		characterSp.get(c).setTexture(changedTexture);
		
		if(c==1){
			GameGlobalData.getInstance().SetLockWood(false);
			Log.d("a","lockCharactor :"+c);
		}else if(c==2){
			GameGlobalData.getInstance().SetLockCharming(false);
		}else if(c==3){
			GameGlobalData.getInstance().SetLockKeaton(false);
		}else if(c==4){
			GameGlobalData.getInstance().SetLockToy(false);
		}else if(c==5){
			GameGlobalData.getInstance().SetLockNavi(false);
		}
		GameGlobalData.getInstance().export();
		buyCharacter.setPosition(-160f , 263f);
	}
	
	/**
	 * Unlocks level h by raising reachHeight to h and saving it, then moves the buy button away.
	 */
	private void changeHeightTexture(int h){
		CCTexture2D changedTexture = CCTextureCache.sharedTextureCache().addImage(heightTextureArray[h*2]);
		heightSp.get(h).setTexture(changedTexture);
		
		GameGlobalData.getInstance().SetReachHeight(h);
		GameGlobalData.getInstance().export();
		reachHeight = h;
		buyHeight.setPosition(-160f , 263f);
	}
	
	/**
	 * Runs on the OpenGL thread from the height purchase: unlocks index 3 in the scene and data,
	 * hides the hint, then posts a notice dialog to the UI thread.
	 */
	private void alertGetKeaton(){
		CCTexture2D changedTexture = CCTextureCache.sharedTextureCache().addImage("selectKeaton.png");
		buyHeight.setPosition(-235f , 35f);
		getToMoon.setOpacity(0);
		characterSp.get(3).setTexture(changedTexture);
		GameGlobalData.getInstance().SetLockKeaton(false);
		GameGlobalData.getInstance().export();
				
		// Android dialogs must be built on the UI thread, so the builder runs inside
		// runOnUiThread.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
						
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle("Get to the Moon")
					   .setMessage("Now, Keaton is Unlock!")
					   .setCancelable(false)
					   .setIcon(R.drawable.select_keaton)
					   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   dialog.cancel();
					           }
						   });
					
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	

	/**
	 * Asks for confirmation before buying the shown character; ccTouchesBegan has already checked
	 * that the balance covers the price.
	 */
	private void alertBuyCharacter(){
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Read on the UI thread when the dialog is built, so the message shows the price
				// of the character on screen.
				int price = cPrice[currentCharacter];
				String message = "Do you want to unlock " + cName[currentCharacter] + " for " + price + " banana?";
				
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle("Confirm Character Unlock")
					   .setMessage(message)
					   .setCancelable(false)
					   .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   // The scene and the fields change on the engine's thread, which draws them.
							   CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
								int banana = GameGlobalData.getInstance().GetBananaNum();							
								// The balance is computed first, then saved after the texture and
								// selection updates; buying Toy at 1000 with 1000 bananas leaves
								// 0.
								banana = banana - cPrice[currentCharacter];
								changeCharacterTexture(currentCharacter);
								
								// Unlocking the last character does not select it, matching
								// activeSelectCharacter.
								if(currentCharacter!=kCHARACTER_MAX-1){
									GameGlobalData.getInstance().SetSelectedCharacter(currentCharacter);
									selectedCharacter = currentCharacter;
									checkCharacter.setOpacity(255);
								}
								
								GameGlobalData.getInstance().SetBananaNum(banana);
								GameGlobalData.getInstance().export();
								String bananaNum = ""+banana;
								bananaNumLabel.setString(bananaNum);
							   }});
							}
						   }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
							    								    
							    public void onClick(DialogInterface dialog, int which) {
							        dialog.cancel();
							    }
							});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
	
	/**
	 * Same flow as the character purchase, for the level above reachHeight; buying also selects
	 * that level.
	 */
	private void alertBuyHeight(){

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// currentHeightLevel equals reachHeight + 1 here, because the buy button is only
				// reachable at that level.
				int price = hPrice[currentHeightLevel];
				String message = "Do you want to unlock " + hName[currentHeightLevel] + " for " + price + " banana?";
						
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle("Confirm Height Unlock")
					   .setMessage(message)
					   .setCancelable(false)
					   .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
							   int banana = GameGlobalData.getInstance().GetBananaNum();
							   // changeHeightTexture raises reachHeight before the Keaton check
							   // below reads it back.
							   banana = banana - hPrice[currentHeightLevel];
							   changeHeightTexture(currentHeightLevel);
							   
							   GameGlobalData.getInstance().SetSelectedHeight(currentHeightLevel);
							   selectedHeight = currentHeightLevel;
							   checkHeight.setOpacity(255);
							   
							   // Reaching level 5 while index 3 is still locked unlocks it for
							   // free through alertGetKeaton.
							   if(GameGlobalData.getInstance().GetReachHeight()==5 && GameGlobalData.getInstance().GetLockKeaton()==true){
								   alertGetKeaton();
							   }
							   		
							   GameGlobalData.getInstance().SetBananaNum(banana);
							   GameGlobalData.getInstance().export();
							   String bananaNum = ""+banana;
							   bananaNumLabel.setString(bananaNum);
							   }});
						   }
					   }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
						    
						  public void onClick(DialogInterface dialog, int which) {
							  dialog.cancel();
						    }
						});
					
				AlertDialog alert = builder.create();
				alert.show();
			}
		});		
	}
	

	/**
	 * Offered when the balance is below the price; the positive button switches straight to the
	 * banana shop.
	 */
	private void alertNeedBanana(){

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle("You need more Banana")
					   .setMessage("Do you want to go BananaShop?")
					   .setCancelable(false)
					   .setPositiveButton("Go BananaShop",  new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
								CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, BananaShop.scene()));
							}
						   }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
							    
						       public void onClick(DialogInterface dialog, int which) {			
						    	   dialog.cancel();
						       }
						   });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
	
	/**
	 * Hit-tests a sprite's bounding box, placed by its position and anchor, and plays the click
	 * sound on a hit; a null sprite never hits.
	 */
	public boolean isTouchInside(CCSprite nowSp,MotionEvent event) {    
		boolean result = false;    
		
		if (null != nowSp) {        
			// Touch coordinates have their origin at the top-left, and convertToGL flips them to
			// the scene's bottom-left origin before comparing.
			CGPoint tempPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp( event.getX(), event.getY() ));
			
			// The anchor splits the width and height around the position: a 100-wide sprite with
			// anchor x 0.5 spans 50 units to each side.
			float plusWidth1 = nowSp.getContentSize().width * nowSp.getAnchorPoint().x;
			float plusWidth2 = nowSp.getContentSize().width * (1 - nowSp.getAnchorPoint().x);
			float plusHeight1  = nowSp.getContentSize().height * nowSp.getAnchorPoint().y;
			float plusHeight2 = nowSp.getContentSize().height * (1 - nowSp.getAnchorPoint().y);
            
            if( tempPoint.x > nowSp.getPosition().x + plusWidth2 ||
                tempPoint.x < nowSp.getPosition().x - plusWidth1 ||
                tempPoint.y < nowSp.getPosition().y - plusHeight1 ||
                tempPoint.y > nowSp.getPosition().y + plusHeight2 ) {
                    
            } else {							
				result = true;	
				SoundEngine.sharedEngine().playEffect(context, R.raw.click_btn);
            }
        }    
		return result;
	}
	/**
	 * Same test as isTouchInside, with the right edge widened by 50 units; used for the character
	 * sprites.
	 */
	public boolean isTouchInside2(CCSprite nowSp,MotionEvent event) {    
		boolean result = false;    
		
		if (null != nowSp) {        
			CGPoint tempPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp( event.getX(), event.getY() ));
			
			float plusWidth1 = nowSp.getContentSize().width * nowSp.getAnchorPoint().x;
			float plusWidth2 = nowSp.getContentSize().width * (1 - nowSp.getAnchorPoint().x);
			float plusHeight1  = nowSp.getContentSize().height * nowSp.getAnchorPoint().y;
			float plusHeight2 = nowSp.getContentSize().height * (1 - nowSp.getAnchorPoint().y);
            
            if( tempPoint.x > nowSp.getPosition().x + plusWidth2 + 50f ||
                tempPoint.x < nowSp.getPosition().x - plusWidth1 ||
                tempPoint.y < nowSp.getPosition().y - plusHeight1 ||
                tempPoint.y > nowSp.getPosition().y + plusHeight2 ) {
                    
            } else {							
				result = true;	
				SoundEngine.sharedEngine().playEffect(context, R.raw.click_btn);
            }
        }    
		return result;
	}

	
	
	/**
	 * Handles every tap on this screen, always returning true so the touch is consumed.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// These navigation checks do not return, so the checks below still run for the same touch.
		if(this.isTouchInside(btnMainMenu,event)){				//메뉴판 버튼
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,MenuScene.scene()));
		}
		if(this.isTouchInside(btnPlay,event)){					//순서상으로 이후에 들어가는 버튼
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,GameScene.scene()));
		}
		if(this.isTouchInside(btnBuyBanana,event)){				//바나나쇼핑버튼
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,BananaShop.scene()));
		}
		
		// Left and right are handled exclusively; every check after this runs only when neither
		// arrow was hit.
		if(this.isTouchInside(btnRight,event)){					//다음옷버튼
			moveNext(+1);
			}else{
				if(this.isTouchInside(btnLeft,event)){			//작은걸로버튼
					moveNext(-1);
				}else{
		
		if(this.isTouchInside(btnUp,event)){					//타워업버튼
			moveUpDown(-1);
		}
		if(this.isTouchInside(btnDown,event)){					//타워다운버튼
			moveUpDown(+1);
		}

		if(this.isTouchInside(emptyButton1,event)){				//체크버튼
			checkSelect();
		}
		
		// Only the character on screen is tested; the others wait off-screen at x = -70.
		for(int j=0 ; j<kCHARACTER_MAX ; j++){						//캐릭터 선택 
			if(j==currentCharacter && this.isTouchInside2(characterSp.get(j),event)){
				activeSelectCharacter(j);
			}
		}
		
		// Buying checks the balance first and opens either the confirmation or the banana-shop
		// prompt.
		if(this.isTouchInside(buyCharacter,event)){				//코스튬구매버튼 
			// Index 3 cannot be bought; the tap is consumed without a dialog.
			if (currentCharacter==3)
				return true;
											
			if (GameGlobalData.getInstance().GetBananaNum() >= cPrice[currentCharacter]){
				alertBuyCharacter();
			}else{
				alertNeedBanana();
			}
		}					
		
		if(this.isTouchInside(buyHeight,event)){				//높이구매버튼 
			if (GameGlobalData.getInstance().GetBananaNum() >= hPrice[currentHeightLevel]){
				alertBuyHeight();
				// Returns right after opening the dialog, so no later check runs for this touch.
				return true;
			}else{
				alertNeedBanana();
			}
		}					
				}
		}

		return true;
	}
	
}
