/*
 * Plays four game-overs for character 2, starting from a character record of 100 and an overall
 * record of 150, to show a record moves only on a strictly higher score.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.StandInStore;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	@Test
	public void aRecordChangesOnlyWhenStrictlyBeaten() {
		Play game = Play.launch(new StandInStore());
		GameGlobalData data = GameGlobalData.getInstance();
		data.SetSelectedCharacter(2);
		data.SetHighScoreCharming(100);
		data.SetHighScore(150);
		// Rows: score, expected character record, expected overall record; 100 and 150 are ties
		// and change nothing, 101 and 151 replace.
		int[][] rounds = { { 100, 100, 150 }, { 101, 101, 150 }, { 150, 150, 150 }, { 151, 151, 151 } };
		for (int[] r : rounds) {
			data.SetThisGameScore(r[0]);
			CCDirector.sharedDirector().replaceScene(GameOver.scene());
			game.play("wait 1");
			assertEquals(r[1], data.GetHighScoreCharming());
			assertEquals(r[2], data.GetHighScore());
			// Each game-over resets the round's score to 0.
			assertEquals(0, data.GetThisGameScore());
		}
		// Another character's record is never touched.
		assertEquals(0, data.GetHighScoreDD());
	}
}
