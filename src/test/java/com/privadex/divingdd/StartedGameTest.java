package com.privadex.divingdd;

import com.android.vending.billing.StandInStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start the game as the launcher does, with the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGameTest {
	Play game;

	@Before
	public void start() {
		game = Play.launch(new StandInStore());
	}

	static GameGlobalData data() {
		return GameGlobalData.getInstance();
	}
}
