/*
 * Drives the select scene with scripted touches, waits and dialog presses, then checks its labels
 * and sprites and the saved game data. Each test starts from the launch that the base class runs
 * before it, changed only by the setters it calls before openSelect.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** Character and height choice: browsing, selecting, unlocking for bananas. */
public class SelectSceneTest extends StartedGameTest {
	/**
	 * The arrow touches wait half a second after the press. The buy and check touches do not wait,
	 * so any dialog they open is checked at once.
	 */
	static final String RIGHT = "touch 275 219; wait 0.5", LEFT = "touch 45 219; wait 0.5", UP = "touch 160 347; wait 0.5",
			DOWN = "touch 160 498; wait 0.5", BUY_CHARACTER = "touch 160 271", BUY_HEIGHT = "touch 235 499",
			CHECK = "touch 160 424";

	/**
	 * Swaps in a new select scene and waits a second for it to come up. The cast fails if the
	 * running layer is anything else.
	 */
	SelectScene openSelect() {
		CCDirector.sharedDirector().replaceScene(SelectScene.scene());
		game.play("wait 1");
		return (SelectScene) game.layer();
	}

	@Test
	public void charactersWrapAndHeightsBounceAtBothEnds() {
		SelectScene s = openSelect();
		// Characters wrap: one left from the first character gives the last one, and two rights
		// from there give Wood.
		game.play(LEFT);
		assertEquals("Banana Navigator", s.characterNameLabel.getString());
		game.play(RIGHT + ";" + RIGHT);
		assertEquals("Wood", s.characterNameLabel.getString());
		// Heights stop at the ends instead of wrapping: down at 0 stays 0, and nine ups stop at 8.
		game.play(DOWN);
		assertEquals(0, s.currentHeightLevel);
		for (int i = 0; i < 9; i++) game.play(UP);
		assertEquals(8, s.currentHeightLevel);
		assertEquals("Galaxy", s.heightNameLabel.getString());
	}

	@Test
	public void aLockedCharacterIsUnlockedForBananasAfterTheConfirm() {
		// Wood costs 150 here: the count goes from 200 to 50, and the bought character, index 1,
		// becomes the selected one.
		data().SetBananaNum(200);
		SelectScene s = openSelect();
		game.play(RIGHT + ";" + BUY_CHARACTER);
		assertEquals("Confirm Character Unlock", game.dialogTitle());
		// The negative press cancels, so Wood stays locked until the second confirm.
		game.play("press negative");
		assertTrue(data().GetLockWood());
		game.play(BUY_CHARACTER + "; press positive");
		assertFalse(data().GetLockWood());
		assertEquals(1, data().GetSelectedCharacter());
		assertEquals(50, data().GetBananaNum());
		assertEquals("50", s.bananaNumLabel.getString());
	}

	@Test
	public void tooFewBananasOfferTheShopAndChangeNothing() {
		// The launch leaves 50 bananas, which is below both prices tried, as the checks at the end
		// show.
		openSelect();
		game.play(RIGHT + ";" + BUY_CHARACTER);
		assertEquals("You need more Banana", game.dialogTitle());
		game.play("press negative; " + UP + ";" + BUY_HEIGHT);
		assertEquals("You need more Banana", game.dialogTitle());
		assertTrue(data().GetLockWood());
		assertEquals(0, data().GetReachHeight());
		assertEquals(50, data().GetBananaNum());
		// The positive press on the "need more" dialog opens the banana shop.
		game.play("press positive; wait 1");
		assertTrue(game.layer() instanceof BananaShop);
	}

	@Test
	public void keatonIsNeverForSale() {
		data().SetBananaNum(5000);
		SelectScene s = openSelect();
		// Keaton is the fourth character, three rights from the start; even 5000 bananas bring up
		// no dialog.
		game.play(RIGHT + ";" + RIGHT + ";" + RIGHT);
		assertEquals("Keaton", s.characterNameLabel.getString());
		assertEquals(255, s.getToMoon.getOpacity());
		game.play(BUY_CHARACTER);
		assertNull(game.dialog());
		assertTrue(data().GetLockKeaton());
	}

	@Test
	public void onlyTheHeightAfterTheReachedOneIsForSaleAndOnlyReachedOnesSelect() {
		data().SetBananaNum(5000);
		SelectScene s = openSelect();
		// With reached height 0, height 2 can be neither bought nor selected.
		game.play(UP + ";" + UP + ";" + BUY_HEIGHT + ";" + CHECK);
		assertNull(game.dialog());
		assertEquals(0, data().GetSelectedHeight());
		// Height 1, the one right after the reached height, costs 400: 5000 becomes 4600, and it
		// is reached and selected.
		game.play(DOWN + ";" + BUY_HEIGHT);
		assertEquals("Confirm Height Unlock", game.dialogTitle());
		game.play("press positive");
		assertEquals(1, data().GetReachHeight());
		assertEquals(1, data().GetSelectedHeight());
		assertEquals(4600, data().GetBananaNum());
		game.play(DOWN + ";" + CHECK);
		assertEquals(0, data().GetSelectedHeight());
		assertEquals(255, s.checkHeight.getOpacity());
	}

	@Test
	public void buyingTheMoonUnlocksKeaton() {
		// From reached height 4, one up and a buy cost 700 (1000 becomes 300). This opens the moon
		// dialog and swaps Keaton's sprite texture.
		data().SetBananaNum(1000);
		data().SetReachHeight(4);
		data().SetSelectedHeight(4);
		SelectScene s = openSelect();
		game.play(UP + ";" + BUY_HEIGHT + "; press positive");
		assertEquals("Get to the Moon", game.dialogTitle());
		assertFalse(data().GetLockKeaton());
		assertEquals("selectKeaton.png", s.characterSp.get(3).getTexture().getName());
		assertEquals(300, data().GetBananaNum());
	}

	@Test
	public void topButtonsLeadToMenuGameAndShop() {
		// Each row holds the touch x and y and the layer class expected after it. The scene is
		// reopened for every row, so each touch starts from the select scene.
		Object[][] buttons = { { 40, 20, MenuScene.class }, { 131, 20, GameScene.class }, { 298, 36, BananaShop.class } };
		for (Object[] b : buttons) {
			openSelect();
			game.play("touch " + b[0] + " " + b[1] + "; wait 1");
			assertEquals(b[2], game.layer().getClass());
		}
	}
}
