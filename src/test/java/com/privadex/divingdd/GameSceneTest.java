/*
 * Tests GameScene's rules by building a real scene and setting its fields directly: the mission
 * picked from character and height, the rotate and twist controls, judging the water entry, the
 * result board, trials and the banana offer, height unlocks, the pause dialog, the underwater
 * stage and idling. openGame stores character and height before the scene is built, and enter
 * fixes the entry angle before waterDrop, so each outcome is traced from a known angle.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The game's rules: missions, the judges, trials, heights, the pause menu, underwater. */
public class GameSceneTest extends StartedGameTest {

	/**
	 * Character and height must be stored before GameScene.scene() reads them; 2.5 seconds of game
	 * clock pass before the layer is returned.
	 */
	GameScene openGame(int character, int height) {
		data().SetSelectedCharacter(character);
		data().SetSelectedHeight(height);
		CCDirector.sharedDirector().replaceScene(GameScene.scene());
		game.play("wait 2.5");
		return (GameScene) game.layer();
	}

	/** The jumper enters the water at this angle; the judges have scored after the wait. */
	void enter(GameScene g, float rotation, String wait) {
		g.jumper.setRotation(rotation);
		// waterDrop judges the rotation just set; the wait string decides how far scoring and the
		// steps after it have run.
		g.waterDrop();
		game.play(wait);
	}

	@Test
	public void theMissionFollowsCharacterAndHeight() {
		GameScene g = openGame(2, 8);
		assertEquals(350, g.currentHeight);
		assertEquals(90, g.missionAverageNum);
		// Mission count for height 8: (20870 - 170) / 900 = 23 with integer division; twists must
		// take at least 23 / 2 = 11, and rotations plus twists at most 23.
		int missionNum = (20870 - 170) / 900;
		assertTrue(g.missionTwistNum >= missionNum / 2);
		assertTrue(g.missionRotateNum + g.missionTwistNum <= missionNum);
		// A half turn shows as .5: isHeadFirst adds it to the rotations, isHeadLeft to the twists.
		assertEquals(g.missionRotateNum + (g.isHeadFirst ? ".5" : ""), g.missionRotate.getString());
		assertEquals(g.missionTwistNum + (g.isHeadLeft ? ".5" : ""), g.missionTwist.getString());

		g = openGame(1, 5);
		assertEquals(75, g.missionAverageNum);
		// For character 1 the twist label shows + in place of a count; for character 0 the rotate
		// label does.
		assertEquals("+", g.missionTwist.getString());

		g = openGame(0, 0);
		assertEquals(10, g.currentHeight);
		assertEquals("+", g.missionRotate.getString());
		// Height 0 is 10 high and its average target reads 7.0.
		assertEquals("7.0", g.missionAverage.getString());
	}

	@Test
	public void holdingRotateSpinsAndHoldingTwistTwists() {
		GameScene g = openGame(2, 0);
		// The first touch starts the dive; holding 280 414 for a second turns the jumper past 180
		// degrees.
		game.play("touch 280 494; wait 1.5; down 280 414; wait 1; up 280 414");
		assertTrue(g.jumper.getRotation() > 180);
		game.play("down 280 494; wait 0.5; up 280 494; wait 0.5");
		// Half a second on 280 494 gives at least 10 twists, and the count stays fixed once
		// released.
		int twists = g.getTwistNum;
		assertTrue(twists >= 10);
		game.play("wait 0.5");
		assertEquals(twists, g.getTwistNum);
	}

	@Test
	public void straightEntriesArePerfectHeadOrFeetFirstAndSendTheDiverUnderwater() {
		GameScene g = openGame(0, 0);
		// 180 degrees enters head first, 360 feet first; both straight entries score 500, and head
		// first also goes underwater.
		enter(g, 180, "wait 2");
		assertEquals(500, g.totalScore);
		assertTrue(g.isDeepDive);
		g = openGame(0, 0);
		enter(g, 360, "wait 2");
		assertEquals(500, g.totalScore);
	}

	@Test
	public void eachMissedPartOfTheMissionCostsThirtyPerJudge() {
		GameScene g = openGame(1, 0);
		// Mission of one and a half rotations: 540 meets it for 500, while 180 misses it, so each
		// of the five judges gives 65 to 85 and there is no deep dive.
		g.missionRotateNum = 1;
		g.isHeadFirst = true;
		enter(g, 540, "wait 2");
		assertEquals(500, g.totalScore);

		g = openGame(1, 0);
		g.missionRotateNum = 1;
		g.isHeadFirst = true;
		enter(g, 180, "wait 2");
		assertFalse(g.isMissionOK);
		assertTrue(g.totalScore >= 5 * 65 && g.totalScore <= 5 * 85);
		assertFalse(g.isDeepDive);

		// A one-and-a-half twist mission with 5 twists: 540 meets the rotation but the twist
		// misses, landing in the same 65 to 85 band.
		g = openGame(2, 0);
		g.missionRotateNum = 1;
		g.isHeadFirst = true;
		g.missionTwistNum = 1;
		g.isHeadLeft = false;
		g.getTwistNum = 5;
		enter(g, 540, "wait 2");
		assertTrue(g.totalScore >= 5 * 65 && g.totalScore <= 5 * 85);
	}

	@Test
	public void theBoardPaysHalfTurnsAndFailsBelowTheAverage() {
		GameScene g = openGame(1, 0);
		g.missionRotateNum = 1;
		g.isHeadFirst = true;
		// Character 1's average of 75 over five judges is 375, so 450 passes; this dive pays 10 +
		// 45 + 15 * 30 / 10 = 100, and the board shows +1.5 x30.
		g.totalScore = 450;
		g.dropTimeRotation = 15;
		g.scoreCal();
		game.play("wait 0.5");
		assertTrue(g.isNiceDive);
		assertEquals(10 + 45 + 15 * 30 / 10, g.thisTimeScore);
		assertTrue(game.labels().contains("+1.5 x30"));

		g = openGame(1, 0);
		g.missionRotateNum = 1;
		g.isHeadFirst = true;
		// 340 is below 375, so the dive fails, pays 0 and costs a trial: 3 becomes 2.
		g.totalScore = 340;
		g.dropTimeRotation = 15;
		g.scoreCal();
		assertFalse(g.isNiceDive);
		assertEquals(0, g.thisTimeScore);
		assertEquals(2, g.trialNum);
	}

	@Test
	public void failuresCostTrialsThenAnotherCostsThirtyBananasAndSuccessRestoresThree() {
		GameScene g = openGame(0, 0);
		// Each 90-degree entry fails; the trial sprite shows two, then one banana left.
		for (String left : new String[] { "banana2EA.png", "banana1EA.png" }) {
			enter(g, 90, "wait 4; touch 160 267; wait 2");
			assertEquals(left, g.trial.getTexture().getName());
		}
		// The third failure offers one more trial; accepting costs 30 bananas, 50 - 30 = 20, and
		// leaves trialNum at 1.
		enter(g, 90, "wait 4; touch 160 267; wait 1");
		assertEquals("One more trial?", game.dialogTitle());
		game.play("press positive; wait 2");
		assertEquals(1, g.trialNum);
		assertEquals(20, data().GetBananaNum());
		assertEquals("20", g.bananaNow.getString());

		// A successful head-first entry restores trials to 3.
		enter(g, 180, "wait 10");
		assertEquals(3, g.trialNum);
	}

	@Test
	public void withTooFewBananasTheOfferEndsTheGame() {
		// One banana short of the 30 an extra trial costs; trialNum 1 makes this failure the last.
		data().SetBananaNum(29);
		GameScene g = openGame(0, 0);
		g.trialNum = 1;
		enter(g, 90, "wait 4; touch 160 267; wait 1; press positive");
		assertEquals("Not enough banana", game.dialogTitle());
		game.play("press positive; wait 1");
		assertTrue(game.layer() instanceof GameOver);
		assertEquals(29, data().GetBananaNum());
	}

	@Test
	public void thePauseMenuResumesLeavesOrSavesAndCloses() {
		GameScene g = openGame(0, 0);
		// 38 17 opens the pause dialog: positive resumes the same layer, neutral goes to the menu,
		// negative ends the game and records yourScore as the high score.
		game.play("touch 38 17");
		assertEquals("Pause", String.valueOf(shadowOf(game.dialog()).getMessage()));
		game.play("press positive; wait 1");
		assertTrue(game.layer() == g);
		game.play("touch 38 17; press neutral; wait 1");
		assertTrue(game.layer() instanceof MenuScene);

		g = openGame(0, 0);
		g.yourScore = 77;
		game.play("touch 38 17; press negative; wait 1");
		assertTrue(game.layer() instanceof GameOver);
		assertEquals(77, data().GetHighScore());
	}

	@Test
	public void reachingTheNextHeightUnlocksItAndANewBandPaysBananas() {
		GameScene g = openGame(0, 0);
		// Starting at height 0, a diveHeight of 4020 with a clean 540 entry reaches height 1,
		// which is unlocked, selected and paid 20 bananas once the board is touched.
		g.diveHeight = 4020;
		enter(g, 540, "wait 14");
		// Read before the touch, since the +20 is paid when the board closes.
		int bananas = data().GetBananaNum();
		game.play("touch 160 267; wait 1");
		assertEquals("Congratulation!", game.dialogTitle());
		assertEquals(1, data().GetReachHeight());
		assertEquals(1, data().GetSelectedHeight());
		assertEquals(bananas + 20, data().GetBananaNum());
		assertTrue(game.labels().contains("+20 Bananas"));
	}

	@Test
	public void reachingTheMoonUnlocksKeaton() {
		data().SetReachHeight(4);
		GameScene g = openGame(0, 4);
		// From height 4, diveHeight 14820 with a clean five-and-a-half-turn entry reaches height
		// 5, which unlocks Keaton.
		g.diveHeight = 14820;
		enter(g, 5 * 360 + 180, "wait 16; touch 160 267; wait 1");
		assertEquals(5, data().GetReachHeight());
		assertFalse(data().GetLockKeaton());
		assertEquals("Get to the Moon", game.dialogTitle());
	}

	@Test
	public void underwaterTheDiverEntersHeadFirstCollectsBananasAndSeesTheNavigatorOnceUnlocked() {
		GameScene g = openGame(0, 0);
		g.jumper.setRotation(180);
		g.initUnderWater();
		// A head-first entry carries 180 degrees to the swimming diver; the navigator background
		// stays hidden while Navi is locked.
		assertEquals(180, g.swimDD.getRotation(), 0);
		assertEquals(0, g.naviBg.getOpacity());
		CCSprite banana = g.bananaArray.get(0);
		CGPoint p = g.waterParallax.getPosition(), b = banana.getPosition();
		// Moves the parallax so the first banana sits where the diver is, so moveLeftRightDD
		// collects it and removes it from bananaArray.
		g.waterParallax.setPosition((160 - (b.x - p.x)) / 2, (320 - (b.y - 5 * p.y)) / 5.5f);
		g.moveLeftRightDD();
		assertTrue(g.getBananaNum >= 1);
		assertFalse(g.bananaArray.contains(banana));

		data().SetLockNavi(false);
		g = openGame(0, 0);
		g.initUnderWater();
		// Once Navi is unlocked, its background shows at opacity 180.
		assertEquals(180, g.naviBg.getOpacity());
	}

	@Test
	public void theJumperIdlesAfterFiveSecondsUntilATouch() {
		GameScene g = openGame(3, 0);
		// Six seconds without a touch swap the jumper for the idle animation; a touch swaps back.
		game.play("wait 6");
		assertEquals(255, g.idler.getOpacity());
		assertEquals(0, g.jumper.getOpacity());
		assertNotNull(g.idler.displayedFrame());
		game.play("touch 160 267");
		assertEquals(0, g.idler.getOpacity());
		assertEquals(255, g.jumper.getOpacity());
	}
}
