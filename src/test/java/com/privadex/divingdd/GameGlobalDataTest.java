/*
 * Checks GameGlobalData's first-run defaults and that export followed by a restart reloads every
 * instance field. The second test changes each non-static field by reflection, so a field that
 * export or loading misses compares unequal under its own name.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.StandInStore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameGlobalDataTest {
	@Test
	public void aFirstRunHasTheDefaults() {
		Play.launch(new StandInStore());
		GameGlobalData data = GameGlobalData.getInstance();
		assertTrue(data.GetSound());
		assertTrue(data.GetLockWood() && data.GetLockCharming() && data.GetLockKeaton() && data.GetLockToy() && data.GetLockNavi());
		assertFalse(data.GetIsReview() || data.GetIsWallpaper0() || data.GetIsWallpaper3());
		assertEquals(50, data.GetBananaNum());
		assertEquals(0, data.GetReachHeight() + data.GetSelectedHeight() + data.GetSelectedCharacter() + data.GetHighScore());
	}

	@Test
	public void everyFieldSurvivesExportAndANewImport() throws Exception {
		Play game = Play.launch(new StandInStore());
		GameGlobalData data = GameGlobalData.getInstance();
		int n = 0;
		// Counting n over instance fields only gives each int a distinct value, so two swapped
		// fields are caught.
		for (Field f : GameGlobalData.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) continue;
			n++;
			// Anything not boolean or int gets a String; a field of another type would make set
			// throw.
			if (f.getType() == boolean.class) f.setBoolean(data, !f.getBoolean(data));
			else if (f.getType() == int.class) f.setInt(data, n);
			else f.set(data, "day " + n);
		}
		data.export();
		// restart clears the singleton and builds a new activity while preferences stay, so loaded
		// holds only what export saved.
		game.restart();
		GameGlobalData loaded = GameGlobalData.getInstance();
		for (Field f : GameGlobalData.class.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) assertEquals(f.getName(), f.get(data), f.get(loaded));
		}
	}
}
