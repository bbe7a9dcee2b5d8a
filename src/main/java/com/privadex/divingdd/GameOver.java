/*
 * Builds the screen shown after a game ends: reads the selected character and the finished game's
 * score from GameGlobalData, shows a character-specific background, the best overall and
 * per-character scores, the maximum height and this game's score, height and bananas, and plays a
 * one-shot game-over sound. While building the labels it also clears the stored game score and
 * banana count, raises any stored records the game beat and saves through export. Two buttons
 * replace this scene with the menu or a new game scene through a half-second fade.
 */
package com.privadex.divingdd;

import android.content.Context;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameOver extends CCLayer 
{
	/**
	 * Set before the constructor body runs, from the director's activity; the sound engine needs
	 * it to load raw resources.
	 */
	public Context context = CCDirector.sharedDirector().getActivity();
	CGSize size;
	int selectedCharacter;
	String characterString;
	int yourScore;
	
	public static CCScene scene() 
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new GameOver();
		scene.addChild(layer);
		return scene;
	}
	
	public GameOver() {
		setIsTouchEnabled(true);
		
		size = ConfigGame.deviceSize;
		// Maps the character index to an image suffix: index 0 gives gameOverBg.png and index 1
		// gives gameOverBgW.png. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException
		// here.
		String fileNameArray[] = {"", "W", "C", "K", "T"};
		selectedCharacter = GameGlobalData.getInstance().GetSelectedCharacter();
		characterString = fileNameArray[selectedCharacter];
		// Read before createFirst, which sets the stored game score back to 0; the record checks
		// there compare against this captured value.
		yourScore = GameGlobalData.getInstance().GetThisGameScore();
			
		createFirst();
		
		SoundEngine.sharedEngine().playSound(context, R.raw.game_over_bg, false);
	}
	
	/**
	 * Reached by name through the string given to the menu item, so renaming it breaks the button;
	 * replaceScene drops this layer rather than stacking it.
	 */
	public void mainCallback (Object sender)
	{
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
	}
	
	public void retryCallback (Object sender)
	{
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameScene.scene()));
	}
	
	public void highScoreAll() 
	{
		
	}
	
	private void createFirst()
	{
		String cString = "gameOverBg" + characterString + ".png";
		CCSprite bgSprite = CCSprite.sprite(cString);
        bgSprite.setPosition(size.width / 2, size.height / 2);
        addChild(bgSprite, 0);
		
        // Callbacks are named as strings and looked up on this object, and the same image serves
        // for the normal and pressed states.
        CCMenuItemImage btnMain = CCMenuItemImage.item("btnMain.png", "btnMain.png", this, "mainCallback");
        btnMain.setPosition(95, 35);
        
        CCMenuItemImage btnRetry = CCMenuItemImage.item("btnRetry.png", "btnRetry.png", this, "retryCallback");
        btnRetry.setPosition(225, 35);

        CCMenu menus = CCMenu.menu(btnMain, btnRetry);
        // With the menu at the origin, item positions are layer coordinates, so the buttons sit at
        // x 95 and 225, 35 up.
        menus.setAnchorPoint(CGPoint.zero());
        menus.setPosition(CGPoint.zero());
        addChild(menus, 1);
        
        
        int highScoreAll = GameGlobalData.getInstance().GetHighScore();
        int highScore;
        // Same index mapping as the record update below: 0 DD, 1 Wood, 2 Charming, 3 Keaton, and
        // any other value Toy.
        if (selectedCharacter == 0)
        {
        	highScore = GameGlobalData.getInstance().GetHighScoreDD();
        } else if (selectedCharacter == 1)
        {
        	highScore = GameGlobalData.getInstance().GetHighScoreWood();
        } else if (selectedCharacter == 2)
        {
        	highScore = GameGlobalData.getInstance().GetHighScoreCharming();
        } else if (selectedCharacter == 3)
        {
        	highScore = GameGlobalData.getInstance().GetHighScoreKeaton();
        } else
        {
        	highScore = GameGlobalData.getInstance().GetHighScoreToy();
        }
        
        int tempScore;
        // The labels show the larger of the stored best and this score, so a new record appears at
        // once even though it is stored later; for example a stored 120 and a score of 150 show
        // 150.
        if (highScore < yourScore)
			tempScore = yourScore;
        else
        	tempScore = highScore;
    	
        int tempScoreAll;
        if (highScoreAll < yourScore)
        	tempScoreAll = yourScore;
        else
        	tempScoreAll = highScoreAll;
		
        
        String stringAll = ""+ tempScoreAll;
        CCLabel highScoreAllLabel = CCLabel.makeLabel(stringAll, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 16);
        highScoreAllLabel.setAnchorPoint(CGPoint.zero());
        highScoreAllLabel.setPosition(180, 446);
        highScoreAllLabel.setColor(ccColor3B.ccc3(215, 251, 255));
        addChild(highScoreAllLabel, 1);
        
        String string = ""+ tempScore;
        CCLabel highScoreLabel = CCLabel.makeLabel(string, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 16);
        highScoreLabel.setAnchorPoint(CGPoint.zero());
        highScoreLabel.setPosition(180, 427);
        highScoreLabel.setColor(ccColor3B.ccc3(215, 251, 255));
        addChild(highScoreLabel, 1);
        
        // The maximum height is only shown here; this screen does not change it.
        string = ""+ GameGlobalData.getInstance().GetMaxHeight();
        CCLabel maxHeightLabel = CCLabel.makeLabel(string, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 16);
        maxHeightLabel.setAnchorPoint(CGPoint.zero());
        maxHeightLabel.setPosition(180, 408);
        maxHeightLabel.setColor(ccColor3B.ccc3(215, 251, 255));
        addChild(maxHeightLabel, 1);
        
        // 점수, 높이, 획득 바나나의 개수
        int thisGameScore = GameGlobalData.getInstance().GetThisGameScore();
        string = thisGameScore + "";
        CCLabel thisGameScoreLabel = CCLabel.makeLabel(string, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
        thisGameScoreLabel.setAnchorPoint(CGPoint.zero());
        thisGameScoreLabel.setPosition(182, 344);
        thisGameScoreLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(thisGameScoreLabel, 1);
        // Cleared after its label is made so the next game starts from 0, and saved at once by the
        // following export.
        GameGlobalData.getInstance().SetThisGameScore(0);
        
        GameGlobalData.getInstance().export();
        
        string = ""+ GameGlobalData.getInstance().GetThisGameHeight();
        CCLabel thisGameHeightLabel = CCLabel.makeLabel(string, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
        thisGameHeightLabel.setAnchorPoint(CGPoint.zero());
        thisGameHeightLabel.setPosition(182, 320);
        thisGameHeightLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(thisGameHeightLabel, 1);
        
        string = ""+ GameGlobalData.getInstance().GetThisGameBanana();
        CCLabel thisGameBananaLabel = CCLabel.makeLabel(string, CGSize.make(160, 24), CCLabel.TextAlignment.LEFT, "fonts/Helvetica-Bold.TTF", 20);
        thisGameBananaLabel.setAnchorPoint(CGPoint.zero());
        thisGameBananaLabel.setPosition(182, 296);
        thisGameBananaLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(thisGameBananaLabel, 1);
        // The banana count is cleared the same way, while the game height is left as it is.
        GameGlobalData.getInstance().SetThisGameBanana(0);
        
        // Strictly greater only, so tying a record leaves it unchanged.
        if (highScore < yourScore)
        {
        	if (selectedCharacter == 0)
            {
        		GameGlobalData.getInstance().SetHighScoreDD(yourScore);
            } else if (selectedCharacter == 1)
            {
            	GameGlobalData.getInstance().SetHighScoreWood(yourScore);
            } else if (selectedCharacter == 2)
            {
            	GameGlobalData.getInstance().SetHighScoreCharming(yourScore);
            } else if (selectedCharacter == 3)
            {
            	GameGlobalData.getInstance().SetHighScoreKeaton(yourScore);
            } else
            {
            	GameGlobalData.getInstance().SetHighScoreToy(yourScore);
            }
        }
        
        if (highScoreAll < yourScore)
        {
        	GameGlobalData.getInstance().SetHighScore(yourScore);
        	// Half a second after the record is set, highScoreAll is run on this layer by name.
        	CCDelayTime delay = CCDelayTime.action(0.5f);
        	CCSequence seq = CCSequence.actions(delay, CCCallFunc.action(this, "highScoreAll"));
        	runAction(seq);        	
        }
        
        // Second save, covering the cleared banana count and any new records set after the first
        // export.
        GameGlobalData.getInstance().export();
	}
}
