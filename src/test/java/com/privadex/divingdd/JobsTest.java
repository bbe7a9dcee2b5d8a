/*
 * Plays each user job through the real DivingDD activity with Play scripts: start-up and the store
 * check, splash, menu buttons and music, help, credits, character select, shop, a whole dive, game
 * over, saved progress, sound pausing on focus loss and the movie. storeSaid scans the lines the
 * store binder logs under its tag, so billing calls are checked by what the store logged.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.android.vending.billing.StandInStore;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/** One test a job, each played through the real activity as a user plays it. */
public class JobsTest extends StartedGameTest {
	/**
	 * Splash wait, a touch, then three seconds before any menu button is touched.
	 */
	static final String TO_MENU = "wait 1; touch 160 267; wait 3";

	static boolean storeSaid(String line) {
		// Matches the whole message exactly, so a reworded store log line fails the check.
		return ShadowLog.getLogsForTag(StandInStore.TAG).stream().anyMatch(l -> l.msg.equals(line));
	}

	@Test
	public void startGoesFullScreenRunsTheSplashAndSetsUpTheStore() {
		int flags = game.activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(game.gameView() instanceof CCGLSurfaceView);
		// The director works in a 320 by 534 window, the space every script touch uses.
		assertEquals(320, CCDirector.sharedDirector().winSize().width, 0);
		assertEquals(534, CCDirector.sharedDirector().winSize().height, 0);
		assertTrue(game.layer() instanceof FirstScene);
		// Setup must have bound the billing service and asked for owned in-app items, which the
		// store answers with none.
		assertNotNull(game.activity.mService);
		assertTrue(storeSaid("getPurchases inapp: nothing owned"));
	}

	@Test
	public void splashTouchPushesTheMenu() {
		game.play("wait 1; touch 10 10");
		assertTrue(game.layer() instanceof MenuScene);
	}

	@Test
	public void menuLoopsItsMusicAndEachButtonOpensItsScreen() {
		game.play(TO_MENU);
		assertTrue(game.sound.isLooping() && game.sound.isPlaying());
		// The first menu button sits at x 166, the x tapped below for the three main buttons.
		assertEquals(166, ((MenuScene) game.layer()).menu1.getPosition().x, 0.01);
		// Each row is a tap point and the layer class it must open; the menu is rebuilt before
		// each so every tap starts from the same menu.
		Object[][] buttons = { { 166, 314, GameScene.class }, { 166, 374, SelectScene.class },
				{ 166, 434, BananaShop.class }, { 294, 65, CreditScene.class }, { 294, 26, HowToScene.class } };
		for (Object[] b : buttons) {
			CCDirector.sharedDirector().replaceScene(MenuScene.scene());
			game.play("wait 3; touch " + b[0] + " " + b[1] + "; wait 1");
			assertEquals(b[2], game.layer().getClass());
		}
		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
		// 166 494 is the movie button; Play starts PlayMovie and keeps its controller in movie.
		game.play("wait 3; touch 166 494");
		assertNotNull(game.movie);
	}

	@Test
	public void helpTurnsToPageTwoThenReturnsToTheMenu() {
		game.play(TO_MENU + "; touch 294 26; wait 1; touch 10 10; wait 1");
		HowToScene help = (HowToScene) game.layer();
		// One touch shows the second help page; another returns to the menu.
		assertEquals(0, help.bg1.getOpacity());
		assertEquals(255, help.bg2.getOpacity());
		game.play("touch 10 10; wait 1");
		assertTrue(game.layer() instanceof MenuScene);
	}

	@Test
	public void creditsDropTheNamesWithMusicAndATouchReturns() {
		// After five seconds the credits are at count 2, nameTxt1 is opaque and no longer at y
		// 355, and main_scene is playing.
		game.play(TO_MENU + "; touch 294 65; wait 1; wait 4");
		CreditScene credits = (CreditScene) game.layer();
		assertEquals(2, credits.count);
		assertEquals(255, credits.nameTxt1.getOpacity());
		assertNotEquals(355, credits.nameTxt1.getPosition().y, 0.5);
		assertEquals("main_scene", game.activity.getResources().getResourceEntryName(shadowOf(game.sound).getSourceResId()));
		game.play("touch 10 10; wait 1");
		assertTrue(game.layer() instanceof MenuScene);
	}

	@Test
	public void selectScreenBrowsesSelectsAndPlays() {
		// Wood is unlocked first so selecting it takes; 10 234 keeps character 0, and 110 184
		// after paging with 275 219 selects 1.
		data().SetLockWood(false);
		game.play(TO_MENU + "; touch 166 374; wait 1; touch 10 234");
		assertEquals(0, data().GetSelectedCharacter());
		game.play("touch 275 219; wait 1; touch 110 184");
		SelectScene select = (SelectScene) game.layer();
		assertEquals("Wood", select.characterNameLabel.getString());
		assertEquals(1, data().GetSelectedCharacter());
		game.play("touch 131 20; wait 1");
		assertTrue(game.layer() instanceof GameScene);
	}

	@Test
	public void shopButtonsReachTheStoreAndTheWallpaperPageOpensAndCloses() {
		// With this store all three tiers reach getBuyIntent but get no buy intent, so the count
		// stays 50.
		game.play(TO_MENU + "; touch 166 434; wait 1; touch 54 400; touch 160 400; touch 266 400");
		assertTrue(storeSaid("getBuyIntent diving.banana.tier1: unpaid, no buy intent"));
		assertTrue(storeSaid("getBuyIntent diving.banana.tier3: unpaid, no buy intent"));
		assertEquals(50, data().GetBananaNum());
		BananaShop shop = (BananaShop) game.layer();
		game.play("touch 260 136; wait 1");
		// The wallpaper page shifts the shop node one screen width to -320, and 60 136 brings it
		// back to 0.
		assertEquals(-320, shop.shop.getPosition().x, 0.01);
		game.play("touch 60 136; wait 1");
		assertEquals(0, shop.shop.getPosition().x, 0.01);
	}

	@Test
	public void aDiveEndsOnTheResultBoardWhichATouchCloses() {
		// A dive with a one-second rotate hold; 15 seconds bring the result board, whose Total
		// label goes after a touch, leaving the scene ready for the next jump.
		game.play(TO_MENU + "; touch 166 314; wait 3; touch 280 494; wait 1; down 280 414; wait 1; up 280 414; wait 15");
		assertTrue(game.labels().contains("Total : "));
		game.play("touch 160 267; wait 2");
		assertFalse(game.labels().contains("Total : "));
		assertTrue(((GameScene) game.layer()).isStartReady);
	}

	@Test
	public void gameOverShowsTheGameAndItsButtonsLeave() {
		// Score 123 on a fresh save becomes the high score; 95 499 leads to the menu and 225 499
		// to a new dive.
		data().SetThisGameScore(123);
		data().SetThisGameHeight(40);
		CCDirector.sharedDirector().replaceScene(GameOver.scene());
		game.play("wait 1");
		assertTrue(game.labels().containsAll(java.util.Arrays.asList("123", "40")));
		assertEquals(123, data().GetHighScore());
		game.play("touch 95 499; wait 1");
		assertTrue(game.layer() instanceof MenuScene);
		CCDirector.sharedDirector().replaceScene(GameOver.scene());
		game.play("wait 1; touch 225 499; wait 1");
		assertTrue(game.layer() instanceof GameScene);
	}

	@Test
	public void progressSurvivesARestart() {
		data().SetBananaNum(200);
		// Unlocking Wood from the select screen's dialog and restarting keeps the unlock, while
		// bananas come back at 50 rather than 200.
		game.play(TO_MENU + "; touch 166 374; wait 1; touch 275 219; wait 1; touch 160 271; press positive; restart");
		assertFalse(data().GetLockWood());
		assertEquals(50, data().GetBananaNum());
	}

	@Test
	public void soundPausesWithTheWindowFocusAndResumes() {
		game.play(TO_MENU);
		// Losing window focus pauses the music player and regaining it starts it again.
		game.activity.onWindowFocusChanged(false);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(game.sound).getState());
		game.activity.onWindowFocusChanged(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.sound).getState());
	}

	@Test
	public void movieButtonPlaysM04UntilItEnds() {
		game.play(TO_MENU + "; touch 166 494");
		ShadowVideoView video = shadowOf(game.movieView());
		// The URI names m04 by its resource id under the app's package, as PlayMovie builds it.
		assertEquals("android.resource://com.privadex.divingdd/" + R.raw.m04, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Past the movie's length, Play fires the completion listener, PlayMovie finishes and the
		// menu is back.
		game.play("wait 1.5");
		assertNull(game.movie);
		assertTrue(game.layer() instanceof MenuScene);
	}
}
