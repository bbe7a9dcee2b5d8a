/*
 * Runs a shop layer with two panes: a banana pane for in-app purchases and a review reward, and a
 * wallpaper pane kWIDTH pixels to its right inside the same sliding shop sprite. The constructor
 * builds every sprite through createFirst. ccTouchesBegan then routes each touch by hit-testing
 * sprites, using isTouchInside1 with a kWIDTH offset for sprites on the wallpaper pane. A
 * wallpaper purchase starts with an alert on the UI thread, which queues buyWallpaper back onto
 * the engine thread; the review reward returns through a timer in the same way. The banana count
 * lives in GameGlobalData and is mirrored in the static bananaNumLabel.
 */
package com.privadex.divingdd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class BananaShop extends CCLayer{
	
	
	/**
	 * The activity held by the director when the layer is created; it plays sounds, reaches the
	 * asset and media stores, and starts the review intent.
	 */
	public Context context = CCDirector.sharedDirector().getActivity(); 
	
	
	CCSprite shop;
	
	CCSprite btnBack, // 뒤로가기 버튼
			 btnFacebook, // 페이스북 버튼
			 btnTwitter, // 트위터 버튼
			 btnInApp1, // 1번째 inApp 버튼
			 btnInApp2, // 2번째 inApp 버튼
			 btnInApp3, // 3번째 inApp 버튼
			 btnGoWallpaper, // 벽지 상점으로 가는 버튼
			 btnGoBanana, // 바나나 상점으로 가는 버튼
			 btnWrite; //글쓰기 버튼 
	
	/**
	 * Filled in createFirst in index order 0 to 3. Each index matches wallpaperNames, the file
	 * list in alertDownload and the GetIsWallpaperN flags.
	 */
	ArrayList<CCSprite> wallpapers = new ArrayList<CCSprite>();
	
	String[] wallpaperNames = {"Keaton","Louis Vuidoong","Bookshelf","Icon Doong"};
	/**
	 * Static so that the static plusCoin can update it; it refers to the label of the most
	 * recently built BananaShop.
	 */
	static CCLabel bananaNumLabel; // 나의 총 바나나 개수
	int productIDNum; // 상품의 구분을 위한 아이디
	/**
	 * Selects which pane ccTouchesBegan handles. It changes as soon as a Go button starts the
	 * slide, not when the slide ends.
	 */
	boolean isBananaShop; // false면 wallpaperShop임.
	boolean isOnlyOneTouch; // true면 터치를 무시함
	String description; // BananaShop버튼으로 갈 때 나타나는 글
	String descriptionKor;
	/**
	 * Width of one pane. Wallpaper-pane sprites sit at kWIDTH plus their offset, and moving shop
	 * to -kWIDTH brings them on screen.
	 */
	int kWIDTH = 320; // wallpaperShop 위치의 기준 픽셀
	int kWALLPAPER_NUM = 4; // 벽지 버튼 갯수
	
	CGSize size;
	
	String downloadString;
	int wallpaperNum;
	
	public BananaShop(){
		
		setIsTouchEnabled(true);
		
		productIDNum = 0;
		isOnlyOneTouch = false;
		
		size = ConfigGame.deviceSize;
		
		createFirst();
		
		// Set after createFirst, so the layer starts on the banana pane with shop at x 0.
		isBananaShop = true;
		
		
	}
	
	// make a scene of this layer
	public static CCScene scene(){
		// Each call wraps a fresh layer, so the banana label is rebuilt from GameGlobalData every
		// time the shop is entered.
		CCScene scene = CCScene.node(); 
		BananaShop layer = new BananaShop();
		scene.addChild(layer);
		
		return scene;
    }
	
	private void createFirst(){
		
		// shop is the moving parent: the buttons and the whole wallpaper pane are its children, so
		// moveShop slides them together. btnBack, the banana background and the count label are
		// added to the layer itself and stay fixed.
		shop = CCSprite.sprite("shopBg.png");
		shop.setAnchorPoint(CGPoint.zero());
		shop.setPosition(0,0);
		addChild(shop,0);
		
		btnBack = CCSprite.sprite("btnBack.png");
		btnBack.setPosition(50,507);
		addChild(btnBack,1);
		
		// 인앱 구매용 빈 버튼(3개) 위치는 실제 버튼의 화면과 같음. 
		btnInApp1 = CCSprite.sprite("btnShopEmpty2.png");
		btnInApp1.setPosition(54,134);
		shop.addChild(btnInApp1,1);
		
		btnInApp2 = CCSprite.sprite("btnShopEmpty2.png");
		btnInApp2.setPosition(160,134);
		shop.addChild(btnInApp2,1);
		
		btnInApp3 = CCSprite.sprite("btnShopEmpty2.png");
		btnInApp3.setPosition(266,134);
		shop.addChild(btnInApp3,1);
		
		btnWrite = CCSprite.sprite("btnShopEmpty3.png");
		btnWrite.setPosition(160,311);
		shop.addChild(btnWrite, 1);
		
		// The write button stays transparent until the review reward has been given; plusBanana
		// raises it to full opacity.
		if(!GameGlobalData.getInstance().GetIsReview()){
			btnWrite.setOpacity(0);
		}
		
		
		// 나의 바나나, 즉 나의 바나나가 몇개인지 알려주는 스프라이트 추가
		CCSprite yourBananaBg = CCSprite.sprite("selectYourBananaBg.png");
		// Anchored at its top-right corner, so (320,534) pins that corner.
		yourBananaBg.setAnchorPoint(1, 1);
		yourBananaBg.setPosition(320,534);
		addChild(yourBananaBg,1);
		
		String bananaNumString; // bananaNum을 문자열로 바꾼 것, 그래야 Label에 넣어줄 수 있다.
		bananaNumString = "" + GameGlobalData.getInstance().GetBananaNum();
		bananaNumLabel = CCLabel.makeLabel(bananaNumString,CGSize.make(100, 30), CCLabel.TextAlignment.CENTER,"fonts/Helvetica-Bold.TTF", 18);
		bananaNumLabel.setPosition(293, 520);
		bananaNumLabel.setColor(ccColor3B.ccc3(65, 59, 0));
		addChild(bananaNumLabel, 1);
		
		
		// wallpaperShop 배경
		CCSprite wallpaperBg = CCSprite.sprite("wallpaperBg.png");
		wallpaperBg.setAnchorPoint(CGPoint.zero());
		// Placed one pane width to the right of the shop origin, so it stays off screen until shop
		// slides left.
		wallpaperBg.setPosition(kWIDTH,0);
		shop.addChild(wallpaperBg, 0);
		
		btnGoWallpaper = CCSprite.sprite("btnShopEmpty1.png");
		// At x 260 this button is on the banana pane, so the unshifted isTouchInside finds it.
		// btnGoBanana at 380 is on the wallpaper pane and needs isTouchInside1 with kWIDTH.
		btnGoWallpaper.setPosition(kWIDTH - 60,398);
		shop.addChild(btnGoWallpaper);
		
		btnGoBanana = CCSprite.sprite("btnShopEmpty5.png");
		btnGoBanana.setPosition(kWIDTH + 60,398);
		shop.addChild(btnGoBanana);
		
		CGPoint[] positions = new CGPoint[] { // 벽지의 위치를 정해주기 위한 포지션
				CGPoint.make(kWIDTH + 82, 298),
				CGPoint.make(kWIDTH + 237, 297),
				CGPoint.make(kWIDTH + 81, 113),
				CGPoint.make(kWIDTH + 237, 113)
		};
		
		// An unbought wallpaper's button is fully transparent, and buyWallpaper raises it to 255.
		// The hit tests ignore opacity, so transparent buttons still receive touches.
		for(int i=0; i < kWALLPAPER_NUM; i++){
			// 리스트에 스프라이트 추가
			wallpapers.add(i, CCSprite.sprite("btnShopEmpty4.png"));
			wallpapers.get(i).setPosition(positions[i]);
			shop.addChild(wallpapers.get(i), 1);
			
			// 벽지를 구입한 상태인지 확인하고 구입하지 않았으면 버튼을 안보이게한다.
			if(i == 0){
				if(!GameGlobalData.getInstance().GetIsWallpaper0())
					wallpapers.get(i).setOpacity(0);
			}
			else if(i == 1){
				if(!GameGlobalData.getInstance().GetIsWallpaper1())
					wallpapers.get(i).setOpacity(0);
			}
			else if(i == 2){
				if(!GameGlobalData.getInstance().GetIsWallpaper2())
					wallpapers.get(i).setOpacity(0);
			}
			else{
				if(!GameGlobalData.getInstance().GetIsWallpaper3())
					wallpapers.get(i).setOpacity(0);
			}
		}
	}
	
	
	// BananaShop으로 접근할 때 설명 글귀 랜덤
	private void randomDescription(){
		// Math.random() lies in [0,1), so ranNum is 0 to 9 and each of the ten branches is equally
		// likely; 9 falls to the else.
		int ranNum = (int)(Math.random()*10);
		
		if(ranNum == 0){
			description = "Nice!";
			descriptionKor = "\ufffd\ufffd\ufffd\ufffd!";
		}
		else if(ranNum == 1){
			description = "Good";
			descriptionKor = "\ufffd\u03fc\ufffd \ufffd\ufffd\ufffd\ufffd";
		}
		else if(ranNum == 2){
			description = "Very cute";
			descriptionKor = "\ufffd\u037f\ufffd\ufffd\ufffd \ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u033a\ufffd \ufffd\ufffd\ufffd\ufffd";
		}
		else if(ranNum == 3){
			description = "This is the best";
			descriptionKor = "\ufffd\ufffd\ufffd\ufffd \ufffd\u0575\ufffd";
		}
		else if(ranNum == 4){
			description = "This game is fantastic!";
			descriptionKor = "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.";
		}
		else if(ranNum == 5){
			description = "Cool!!!!!";
			descriptionKor = "\ufffd\u037f\ufffd\ufffd\ufffd\ufffd\ufffd";
		}
		else if(ranNum == 6){
			description = "The best DD ever!";
			descriptionKor = "\u00af";
		}
		else if(ranNum == 7){
			description = "Great!";
			descriptionKor = "\ufffd\ufffd\u00a5 \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd";
		}
		else if(ranNum == 8){
			description = "I love Doongdoong";
			descriptionKor = "\ufffd\u05f3\ufffd \ufffd\u05b0\ufffd";
		}
		else {
			description = "Fun!";
			descriptionKor = "\ufffd\u037f\ufffd \ufffd\u5d6e \ufffd\ufffd\ufffd\ufffd";
		}
	}
	
	
	// BananaShop과 WallpaperShop용 두개로 화면을 옮기기 위한 메서드
	// num 부분 = -320이면 왼쪽으로 wallpaper 윈도로   0이면 다시 BananaShop으로
	private void moveShop(int num){
		// CCMoveTo targets an absolute position, so repeated taps on the same Go button leave shop
		// in the same place. Each slide lasts 0.5 seconds.
		CCMoveTo move = CCMoveTo.action(0.5f, CGPoint.ccp(num, 0));
		shop.runAction(move);
	}
	
	
	// 다운받을 벽지 정보와 Alert 문구를 준비하고 확인 Alert를 띄운다.
	private void alertDownload(int num){
		
		String downloadTitle; // BananaShop용 Alert 제목
		String downloadMessage; // BananaShop용 Alert 내용
		
		// Kept in fields because the dialog callback later calls buyWallpaper, which reads
		// wallpaperNum and downloadString instead of taking parameters. num must be 0 to 3 to
		// index the arrays.
		wallpaperNum = num;
		
		String[] wallpaperFile = { "wallpaper1.png", "wallpaper2.png", "wallpaper3.png",
				"wallpaper4.png" };
		
		downloadString = wallpaperFile[num];
		
		downloadTitle = "Download " + wallpaperNames[num] + " wallpaper";
		downloadMessage = "Do you want to download " + wallpaperNames[num] + " wallpaper for 20 bananas?";
		
		// Android dialogs must be built on the UI thread, so the builder runs there.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle(downloadTitle)
					   .setMessage(downloadMessage)
					   .setCancelable(false)
					   .setPositiveButton("Download", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   // The scene and the fields change on the engine's thread, which draws them.
							   CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
								   public void run() {
									   buyWallpaper();
								   }
							   });
						   }
					   }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   dialog.cancel();
						   }
					   });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	
	// 벽지를 20 바나나에 사서 기기의 사진에 저장한다.
	private void buyWallpaper(){
		// The balance was checked against 20 in ccTouchesBegan before the dialog appeared. For
		// example, 35 bananas become 15.
		int bananaNum = GameGlobalData.getInstance().GetBananaNum() - 20;
		GameGlobalData.getInstance().SetBananaNum(bananaNum);
		
		if(wallpaperNum == 0) GameGlobalData.getInstance().SetIsWallpaper0(true);
		else if(wallpaperNum == 1) GameGlobalData.getInstance().SetIsWallpaper1(true);
		else if(wallpaperNum == 2) GameGlobalData.getInstance().SetIsWallpaper2(true);
		else GameGlobalData.getInstance().SetIsWallpaper3(true);
		// The purchase is saved before the image copy; an IOException during the copy is only
		// logged, and the purchase stays recorded.
		GameGlobalData.getInstance().export();
		
		bananaNumLabel.setString("" + bananaNum);
		wallpapers.get(wallpaperNum).setOpacity(255);
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, downloadString);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserts an image entry named after the asset file. The asset's bytes are then streamed
		// into the returned uri.
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (InputStream in = context.getAssets().open(downloadString);
				OutputStream out = context.getContentResolver().openOutputStream(uri)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read reports no more bytes. Try-with-resources closes
			// both streams, even when the copy fails.
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		} catch (IOException e) {
			Log.e("BananaShop", "wallpaper not saved", e);
		}
	}
	
	
	// 바나나 개수가 부족할 경우 호출됨
	private void alertZeroBanana(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setTitle("You need more Banana")
					   .setMessage("A wallpaper costs 20 bananas.")
					   .setCancelable(false)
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
	
	
	// 이미지가 내가 누른 곳인지 확인해준다. 
	public boolean isTouchInside(CCSprite obj, MotionEvent event){
		boolean isInside = false;
		// A null sprite is never inside, so the method returns false.
		if(obj!=null){
			
			// convertToGL turns the view's top-left touch coordinates into the bottom-left GL
			// space that sprite positions use.
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
    		// Extents on each side of the anchor. With a 0.5 anchor and a sprite 100 pixels wide,
    		// left and right are both 50.
    		float left = obj.getContentSize().width * obj.getAnchorPoint().x;
    		float right = obj.getContentSize().width * (1-obj.getAnchorPoint().x);
    		float down = obj.getContentSize().height * obj.getAnchorPoint().y;
    		float up = obj.getContentSize().height * (1-obj.getAnchorPoint().y);
    		
    		// Each empty branch means the touch is outside. Only a point within all four edges
    		// sets isInside, and a point on an edge counts as inside.
    		if(touchPoint.x > obj.getPosition().x + right){
        	} 
    		else if(touchPoint.x < obj.getPosition().x - left){
        	} 
    		else if(touchPoint.y < obj.getPosition().y - down){
        	} 
    		else if(touchPoint.y > obj.getPosition().y + up){
        	} 
    		else{
    			isInside = true;
        	}
		}
		return isInside;
	}
	
	// x축으로 num만큼 옮겨진 이미지를 내가 누른 곳인지 확인
	public boolean isTouchInside1(CCSprite obj, MotionEvent event, int num){
		boolean isInside = false;
		if(obj!=null){
			
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
    		float left = obj.getContentSize().width * obj.getAnchorPoint().x;
    		float right = obj.getContentSize().width * (1-obj.getAnchorPoint().x);
    		float down = obj.getContentSize().height * obj.getAnchorPoint().y;
    		float up = obj.getContentSize().height * (1-obj.getAnchorPoint().y);
    		
    		// Subtracting num moves the box left by one pane. A sprite at x 380 is tested around x
    		// 60, where it appears once shop sits at -320.
    		if(touchPoint.x > obj.getPosition().x + right - num){
        	} 
    		else if(touchPoint.x < obj.getPosition().x - left - num){
        	} 
    		else if(touchPoint.y < obj.getPosition().y - down){
        	} 
    		else if(touchPoint.y > obj.getPosition().y + up){
        	} 
    		else{
    			isInside = true;
        	}
		}
		return isInside;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		
		if(!isOnlyOneTouch){ // 한번에 한개 버튼을 누를 수 있도록 해주기 위해
			
			// 뒤로가기 버튼 누를 때
			if(isTouchInside(btnBack, event)){
				SoundEngine.sharedEngine().playEffect(context, R.raw.click_btn);
				
				if(GameGlobalData.getInstance().GetPrevPage() == 0){ // 내가 메뉴에서 왔으면 메뉴로 돌려보내야 한다.
			    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
				}
				else{ // 내가 게임이나 캐릭터선택에서 왔으면 캐릭터선택으로 돌려보내야 한다.
					CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, SelectScene.scene()));
				}
			}
			
			// wallpaperShop으로 Go 버튼 눌렀을 경우
			if(isTouchInside(btnGoWallpaper, event)){
				isBananaShop = false;
				moveShop(-kWIDTH);
			}
			
			// BananaShop으로 Go 버튼 눌렀을 경우
			if(isTouchInside1(btnGoBanana, event, kWIDTH)){
				isBananaShop = true;
				moveShop(0);
			}
			
			// 여기는 BananaShop인 경우에만 들어오도록
					if(isBananaShop == true){
					
						// 이미 공유한 페이스북/트위터 버튼을 누른 경우는 무시
						if((!isTouchInside(btnFacebook, event) || !GameGlobalData.getInstance().GetIsFacebook())
								&& (!isTouchInside(btnTwitter, event) || !GameGlobalData.getInstance().GetIsTwitter())){
						
							// 글쓰기 버튼을 누를 경우.
							if(isTouchInside(btnWrite, event)){
								// Once the review reward has been given, the write button does
								// nothing and the touch is consumed.
								if(GameGlobalData.getInstance().GetIsReview()){
									return true;
								}
								goReview();
							}
							
							// InApp 버튼 누를 때
							if(isTouchInside(btnInApp1, event)){
								goIAPAction(0);
							}
							if(isTouchInside(btnInApp2, event)){
								goIAPAction(1);
							}
							if(isTouchInside(btnInApp3, event)){
								goIAPAction(2);
							}
						}
					}
					else{ // WallpaperShop쪽 터치
						// Each wallpaper is hit-tested shifted by kWIDTH. A wallpaper that is
						// already bought matches none of the branches, so the touch on it is
						// ignored.
						for(int i=0; i<kWALLPAPER_NUM; i++){
							
							if(isTouchInside1(wallpapers.get(i), event,kWIDTH)){
								
								int bananaNum = GameGlobalData.getInstance().GetBananaNum();
								
								if(i == 0 && GameGlobalData.getInstance().GetIsWallpaper0() == false){
									
									// With 19 bananas the shortage alert appears and the touch
									// ends; with 20 or more the download confirmation opens.
									if(bananaNum < 20){
										alertZeroBanana();
										return true;
									}

									else{
										alertDownload(i);
									}
								}
								else if(i == 1 && GameGlobalData.getInstance().GetIsWallpaper1() == false){
									if(bananaNum < 20){
										alertZeroBanana();
										return true;
									}

									else{
										alertDownload(i);
									}
								}
								else if(i == 2 && GameGlobalData.getInstance().GetIsWallpaper2() == false){
									if(bananaNum < 20){
										alertZeroBanana();
										return true;
									}

									else{
										alertDownload(i);
									}
								}
								else if(i == 3 && GameGlobalData.getInstance().GetIsWallpaper3() == false){
									if(bananaNum < 20){
										alertZeroBanana();
										return true;
									}

									else{
										alertDownload(i);
									}
								}
							}
						}
					}
			}
		// Every return in this method reports the touch as handled.
		return true;
	}
	
	
	// 바나나 부여
	private void plusBanana(){
		// The review flag makes the 77-banana reward a one-time gift, because a second queued call
		// finds the flag set and does nothing. For example, 10 bananas become 87.
		if(!GameGlobalData.getInstance().GetIsReview()){
			int bananaNum = GameGlobalData.getInstance().GetBananaNum();
			
			bananaNum += 77;
			String bananaNumString = "" + bananaNum;
			bananaNumLabel.setString(bananaNumString);
			GameGlobalData.getInstance().SetBananaNum(bananaNum);
			GameGlobalData.getInstance().SetIsReview(true);
			GameGlobalData.getInstance().export();
			
			btnWrite.setOpacity(255);
		}
	}
	
	
	// write a review
	private void goReview(){
		
		// Opens the store listing for this package through an ACTION_VIEW intent, then starts the
		// reward timer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.privadex.divingdd"));
		context.startActivity(intent);
		
		// 25*1000 ms; the task runs once and ends the Timer's thread. The reward is given on the
		// engine's thread, so the tasks of two taps give it one after the other: once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
		  @Override
		  public void run() {
			  CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
				  public void run() {
					  plusBanana();
				  }
			  });
			  timer.cancel();
		  }
		}, 25*1000); // 버튼 눌리고 25초 후에 호출됨
	}
	
	
	// InApp!
	public void goIAPAction(int buttonNum){
		// Records the tier being bought, 1 to 3, for later purchase handling. For any other
		// buttonNum the SKU stays empty and Buy is still called.
		ConfigGame.e_inAppID = buttonNum + 1;

		String ITEM_SKU = "";

		if (buttonNum == 0) {
			ITEM_SKU = "diving.banana.tier1";

		}
		else if (buttonNum == 1) {
			ITEM_SKU = "diving.banana.tier2";

		} 
		else if (buttonNum == 2) {
			ITEM_SKU = "diving.banana.tier3";

		} 
		else{
			Log.d("Billing", "NONE ID");
		}

		Log.d("BananaShop", "" + ITEM_SKU);

		// The cast requires the director's activity to be a DivingDD.
		DivingDD activity = (DivingDD) CCDirector.sharedDirector().getActivity();
		activity.Buy(ITEM_SKU);
	}
	
	
	// 획득한 바나나를 부여
	public static void plusCoin(int coinNumArg) {
		Log.d("AAAA", "plusCoin reach!!!");

		// Static, so it can be called without a BananaShop instance. It saves the new total and
		// updates the label of the last shop built.
		int bananaNum = GameGlobalData.getInstance().GetBananaNum();
		bananaNum += coinNumArg;

		GameGlobalData.getInstance().SetBananaNum(bananaNum);
		GameGlobalData.getInstance().export();

		bananaNumLabel.setString("" + bananaNum);
	}
}
