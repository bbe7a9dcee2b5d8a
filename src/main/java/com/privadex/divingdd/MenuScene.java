/*
 * Builds and runs the title menu layer. The constructor preloads the shared click sound, stores 0
 * as the previous page in GameGlobalData and exports it, and starts the looping menu music. It
 * then draws the static sprites and starts the intro animations, which also create the tappable
 * buttons. Each touch is tested against the buttons in a fixed order. The first hit plays the
 * click and either releases all sounds and fades to another scene, or asks the activity to play a
 * video.
 */
package com.privadex.divingdd;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class MenuScene extends CCLayer {
	
	/**
	 * Taken from the director when the field is initialised, before the constructor body runs, so
	 * the sound calls below already have a context.
	 */
	public Context context = CCDirector.sharedDirector().getActivity();
	public MenuScene() {
		SoundEngine.sharedEngine().preloadEffect(context,R.raw.click_btn);//다른 신에서 공통적으로 사용될 클릭 소리를 미리 저장한다.
		
		setIsTouchEnabled(true);
		
		GameGlobalData.getInstance().SetPrevPage(0);//이전단계는 0이다.
		GameGlobalData.getInstance().export();
		
		SoundEngine.sharedEngine().playSound(context, R.raw.menu_bg_sound, true);//bg_sound를 연속재생한다.
		
		createFirst();//메뉴 화면을 그리는 함수를 호출한다.
	}

		/**
		 * Each call builds a new layer, so the constructor's effects run again, including
		 * restarting the menu music.
		 */
		public static CCScene scene() {
			CCScene scene = CCScene.node();
			CCLayer layer = new MenuScene();
			scene.addChild(layer);
			return scene;
		}
		
		/**
		 * Filled in by createFirst and firstAni. Fields that are never assigned stay null, and
		 * isTouchInside rejects null sprites.
		 */
		CCSprite characters;
		CCSprite cloud1;
		CCSprite cloud2;
		CCSprite title;
		CCSprite sunnySide;
		CCSprite menu0;
		CCSprite menu1;
		CCSprite menu2;
		CCSprite menu3;
		CCSprite menu4;
		CCSprite menu5;
		CCSprite menu6;
		CCSprite menu7;
		CCSprite circleBtnCredit;
		CCSprite circleBtnHow;
		
		boolean nowPlay;
		
		private void firstAni()
		{
			// The characters start at y -93 and slide up to 0 over 1 s. The ease rate 3 makes the
			// motion start and stop gently.
			CCMoveTo moveTo = CCMoveTo.action(1.0f,CGPoint.ccp(0,0));
			CCEaseInOut easeInOut = CCEaseInOut.action(moveTo,3f);
			characters.runAction(easeInOut);
			moveTo = CCMoveTo.action(1.0f,CGPoint.ccp(0,242));
			easeInOut = CCEaseInOut.action(moveTo,3f);
			cloud1.runAction(easeInOut);
			// This is a relative move, so cloud2 drops by 30, from y 431 to 401.
			moveTo = CCMoveBy.action(1.0f, CGPoint.ccp(0, -30));
			easeInOut = CCEaseInOut.action(moveTo,3f);
			cloud2.runAction(easeInOut);
			moveTo = CCMoveTo.action(1.0f, CGPoint.ccp(158,440));
			easeInOut = CCEaseInOut.action(moveTo,3f);
			title.runAction(easeInOut);
			menu1 = CCSprite.sprite("menu/menu1_playGame.png");
			menu2 = CCSprite.sprite("menu/menu2_selectItem.png");
			menu3 = CCSprite.sprite("menu/menu3_bananaShop.png");
			menu6 = CCSprite.sprite("menu/menu6_viewMovie.png");
			circleBtnHow = CCSprite.sprite("menu/circleBtnHow.png");
			circleBtnCredit = CCSprite.sprite("menu/circleBtnCredit.png");
			// The buttons start off to the side (x -120, -130 or 450) and jump in from there.
			menu1.setPosition(-120,429);
			menu2.setPosition(450,378);
			menu3.setPosition(-130,351);
			menu6.setPosition(450,255);
			circleBtnHow.setPosition(294,508);
			circleBtnCredit.setPosition(294,469);
			addChild(menu1);addChild(menu2);addChild(menu3);addChild(menu6);addChild(circleBtnHow); addChild(circleBtnCredit);
			// The delays are spaced 0.15 s apart, so the buttons land one after another once the 1
			// s intro moves end. Each jump takes 0.5 s with a height of 100 and ends at x 166,
			// with y values 60 apart (220, 160, 100, 40).
			CCDelayTime delay1 = CCDelayTime.action(1.0f);
			CCDelayTime delay2 = CCDelayTime.action(1.15f);
			CCDelayTime delay3 = CCDelayTime.action(1.3f);
			CCDelayTime delay4 = CCDelayTime.action(1.45f);
			CCJumpTo jumpTo1 = CCJumpTo.action(0.5f, CGPoint.ccp(166, 220), 100, 1);
			CCJumpTo jumpTo2 = CCJumpTo.action(0.5f, CGPoint.ccp(166, 160), 100, 1);
			CCJumpTo jumpTo3 = CCJumpTo.action(0.5f, CGPoint.ccp(166, 100), 100, 1);
			CCJumpTo jumpTo6 = CCJumpTo.action(0.5f, CGPoint.ccp(166, 40), 100, 1);

			menu1.runAction(CCSequence.actions(delay1, jumpTo1));
			menu2.runAction(CCSequence.actions(delay2, jumpTo2));
			menu3.runAction(CCSequence.actions(delay3, jumpTo3));
			menu6.runAction(CCSequence.actions(delay4, jumpTo6));
			// This is a breathing loop: y is scaled to 0.992 over 2 s, then to 1.008, for a 4 s
			// cycle that repeats forever alongside the slide started above.
			CCScaleTo scaleTo1 = CCScaleTo.action(2f, 1.0f,.992f);
			CCEaseInOut easeIn1= CCEaseInOut.action(scaleTo1, 2);
			CCScaleTo scaleTo2 = CCScaleTo.action(2f, 1.0f,1.008f);
			CCEaseInOut easeIn2= CCEaseInOut.action(scaleTo2, 2);
			CCSequence squ = CCSequence.actions(easeIn1,easeIn2);

            CCRepeatForever mForever = CCRepeatForever.action(squ);
            
			characters.runAction(mForever);
			
		}
		
		/**
		 * The order of addChild sets the stacking: background, cloud2, title, cloud1, then
		 * characters. sunnySide is given z 100, so it stays on top.
		 */
		private void createFirst(){

			
			CCSprite backImg;
			backImg = CCSprite.sprite("menu/menuBg.png");
			backImg.setPosition(160,267);
			addChild(backImg);

			cloud2 = CCSprite.sprite("menu/cloud2.png");
			cloud2.setPosition(217, 431);
			addChild(cloud2);

			title = CCSprite.sprite("menu/title.png");
			title.setPosition(158, 415);
			addChild(title);
			
			cloud1 = CCSprite.sprite("menu/cloud1.png");
			// With the anchor at (0, 0.5), x 0 is the cloud's left edge. firstAni later moves it
			// from y 350 down to 242.
			cloud1.setAnchorPoint(0,0.5f);
			cloud1.setPosition(0, 350);
			addChild(cloud1);
			
			characters = CCSprite.sprite("menu/characters.png");
			characters.setAnchorPoint(0, 0);
			characters.setPosition(0, -93);
			addChild(characters);

			sunnySide = CCSprite.sprite("menu/sunnySide.png");
			sunnySide.setPosition(160, 106);
			addChild(sunnySide,100);
			
			// This must run after the sprites above exist, because it animates them.
			firstAni();
		}
		
		// 터치 위치가 스프라이트 영역 안에 있는지 확인한다.
		public boolean isTouchInside(CCSprite sprite, MotionEvent event){
		    if (sprite==null) return false;

		    // convertToGL turns the screen touch point, whose y grows downward, into layer
		    // coordinates with the origin at the bottom left.
		    CGPoint myPoint=CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));

		    // The box is built around the anchor. For example, a width of 100, an anchor x of 0.5
		    // and a position x of 166 give a span of 116 to 216. Points exactly on the edge count
		    // as inside.
		    float w1=sprite.getContentSize().width*sprite.getAnchorPoint().x;
		    float w2=sprite.getContentSize().width*(1.0f-sprite.getAnchorPoint().x);
		    float h1=sprite.getContentSize().height*sprite.getAnchorPoint().y;
		    float h2=sprite.getContentSize().height*(1.0f-sprite.getAnchorPoint().y);

		    if ((myPoint.x > sprite.getPosition().x+w2)||(myPoint.x < sprite.getPosition().x-w1)||(myPoint.y < sprite.getPosition().y-h1)||(myPoint.y > sprite.getPosition().y+h2)) return false;
		    
		    // The click is played here as a side effect of a hit. Because the else-if chain stops
		    // at the first hit, a touch plays at most one click.
		    SoundEngine.sharedEngine().playEffect(context,R.raw.click_btn);//클릭 소리를 재생한다.(공통)
		    
		    return true;
		}
		
		@Override
		public  boolean ccTouchesBegan(MotionEvent event) {
		
			// When buttons overlap, the earlier test wins.
			if(isTouchInside(menu1,event)){//타이틀에서 게임시작 눌렀다면
				
				// Released before the scene change so the looping menu music does not carry over.
				// Only this path sets the sound flag to true.
				SoundEngine.sharedEngine().realesAllSounds();//bg_sound관련 stop해줘야함
				
				GameGlobalData.getInstance().SetSound(true);
				GameGlobalData.getInstance().export();
				
				CCDirector.sharedDirector().replaceScene(CCFadeTransition
						.transition(0.5f,
								GameScene.scene()));//타이틀에서 게임을 시작하기 위한 신 옮김.

			}

			else if (isTouchInside(menu2,event)){//타이틀에서 아이템선택 눌렀다면
				
				SoundEngine.sharedEngine().realesAllSounds();
				
				CCDirector.sharedDirector().replaceScene(CCFadeTransition
						.transition(0.5f,SelectScene.scene()));//타이틀에서 선택을 하기 위한 신 옮김
			
			
			}
			
			else if(isTouchInside(menu3,event)){//타이틀에서 바나나샵에 가기위해 눌렀다면

				SoundEngine.sharedEngine().realesAllSounds();
				
				CCDirector.sharedDirector().replaceScene(CCFadeTransition
						.transition(0.5f,BananaShop.scene()));//타이틀에서 바나나샵에 가기위한 신 옮김
			}
			
			else if (isTouchInside(menu6,event)){//타이틀에서 movie Start 눌렀다면

				// The cast requires the director's activity to be DivingDD. No sounds are released
				// here, and the menu scene stays in place.
				DivingDD myactivity = (DivingDD) CCDirector.sharedDirector().getActivity();
			    myactivity.playVideo();
			}
			
			else if (isTouchInside(circleBtnCredit,event)){//타이틀에서 Credit 버튼 눌렀다면

				SoundEngine.sharedEngine().realesAllSounds();
				CCDirector.sharedDirector().replaceScene(CCFadeTransition
						.transition(0.5f,CreditScene.scene()));//타이틀에서 Credit을 확인하기 위해서 해당 신 옮김
			}
			
			else if (isTouchInside(circleBtnHow,event)){//타이틀에서 HowTo 버튼을 눌렀다면

				SoundEngine.sharedEngine().realesAllSounds();

				CCDirector.sharedDirector().replaceScene(CCFadeTransition
						.transition(0.5f,HowToScene.scene()));//타이틀에서 HowToScene을 확인하기 위해서 해당신 옮김
			}
			// The touch is reported as handled even when no button was hit.
			return true;
		}
		
		/**
		 * Its only effect is to set nowPlay.
		 */
		private void movieCallback(String s){
			nowPlay = true;
		}
}
