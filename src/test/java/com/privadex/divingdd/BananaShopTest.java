/*
 * Drives the banana shop through Play: going back from two entry screens, purchase results fed to
 * the activity's onActivityResult, the timed review reward, and buying a wallpaper with enough or
 * too few bananas. Each test launches a fresh game with its own store binder. GameGlobalData is
 * read through its singleton, which Play.start clears, so each test begins from the first-run 50
 * bananas unless it sets another count.
 */
package com.privadex.divingdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.vending.billing.StandInStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop: back, in-app purchase results, the review reward, wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class BananaShopTest {
	/**
	 * The toast expected both for a cancelled result with no data and for a result whose response
	 * code is not 0.
	 */
	static final String CANCELED = "Sorry, you have canceled purchase Subscription.";
	/**
	 * Assigned by each test before openShop or any script step uses it.
	 */
	Play game;

	/** A store that takes payment: test code only. It hands out a buy intent and keeps the products asked for. */
	static class PaidStore extends StandInStore {
		/**
		 * Keeps each requested product id in order, so the purchase test can echo the right id
		 * back in its result and check the tier order at the end.
		 */
		final List<String> skus = new ArrayList<String>();

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			skus.add(sku);
			Bundle answer = new Bundle();
			// A response of 0 together with a BUY_INTENT pending intent is the shape of a
			// successful getBuyIntent answer in billing version 3; recent platform levels require
			// PendingIntent to state mutability, hence FLAG_IMMUTABLE.
			answer.putInt("RESPONSE_CODE", 0);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}
	}

	static GameGlobalData data() {
		return GameGlobalData.getInstance();
	}

	BananaShop openShop() {
		// Replaces the scene directly instead of reaching it by touches; the one-second wait runs
		// the main looper so the shop is the running scene before layer() walks it.
		CCDirector.sharedDirector().replaceScene(BananaShop.scene());
		game.play("wait 1");
		return (BananaShop) game.layer();
	}

	@Test
	public void backGoesToThePageTheShopWasOpenedFrom() {
		game = Play.launch(new StandInStore());
		// Splash, then the menu's shop button at 166 434, then back at 50 27: a shop opened from
		// the menu must return to MenuScene.
		game.play("wait 1; touch 160 267; wait 3; touch 166 434; wait 1; touch 50 27; wait 1");
		assertTrue(game.layer() instanceof MenuScene);
		// Second route: the shop opened from SelectScene at 298 36 must return there rather than
		// to the menu.
		CCDirector.sharedDirector().replaceScene(SelectScene.scene());
		game.play("wait 1; touch 298 36; wait 1; touch 50 27; wait 1");
		assertTrue(game.layer() instanceof SelectScene);
	}

	@Test
	public void aPurchaseCreditsByProductAndACancelledOneOnlyShowsTheToast() {
		PaidStore store = new PaidStore();
		game = Play.launch(store);
		openShop();
		// Tap x positions of the three tiers and what each must credit; traced from 50: +100 gives
		// 150, +250 gives 400, +500 gives 900.
		int[] x = { 54, 160, 266 }, pay = { 100, 250, 500 };
		int bananas = 50;
		for (int i = 0; i < 3; i++) {
			game.play("touch " + x[i] + " 400");
			// The purchase data carries the product id the store recorded for this tap, so the
			// credited amount is checked against the tier actually requested.
			Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
					.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + store.skus.get(i) + "\"}");
			shadowOf(game.activity).callOnActivityResult(1001, Activity.RESULT_OK, result);
			bananas += pay[i];
			assertEquals(bananas, data().GetBananaNum());
			assertEquals("" + bananas, BananaShop.bananaNumLabel.getString());
		}
		// Two failure shapes follow: RESULT_CANCELED with no data, and RESULT_OK whose
		// RESPONSE_CODE is 1; each must toast and leave the count at 900.
		shadowOf(game.activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(CANCELED, ShadowToast.getTextOfLatestToast());
		// Cleared so the second check cannot pass on the first toast.
		ShadowToast.reset();
		shadowOf(game.activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals(CANCELED, ShadowToast.getTextOfLatestToast());
		assertEquals(bananas, data().GetBananaNum());
		// Exactly three buy requests reached the store, in button order.
		assertEquals(Arrays.asList("diving.banana.tier1", "diving.banana.tier2", "diving.banana.tier3"), store.skus);
	}

	@Test
	public void theReviewOpensTheStorePageAndPays77OnceAfter25Seconds() {
		game = Play.launch(new StandInStore());
		BananaShop shop = openShop();
		// Touching 160 223 must start a VIEW intent for the app's market page, which Play lists in
		// its screen output.
		game.play("touch 160 223");
		assertTrue(game.screen().contains("started: android.intent.action.VIEW market://details?id=com.privadex.divingdd"));
		// sleep passes real seconds, which the reward's timer needs; 26 is past its 25-second
		// wait.
		game.play("sleep 26");
		// 50 + 77 = 127, and the review flag is now set.
		assertEquals(127, data().GetBananaNum());
		assertTrue(data().GetIsReview());
		assertEquals(255, shop.btnWrite.getOpacity());
		// A second touch after the reward starts no activity and pays nothing more.
		game.play("touch 160 223; sleep 1");
		assertFalse(game.screen().contains("started:"));
		assertEquals(127, data().GetBananaNum());
	}

	@Test
	public void aWallpaperIsBoughtForTwentyBananasAndSavedToThePictures() throws Exception {
		game = Play.launch(new StandInStore());
		BananaShop shop = openShop();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Fixes the id of the next MediaStore insert so the saved image is written to the stream
		// registered below under the images URI ending in 1.
		shadowOf(game.activity.getContentResolver()).setNextDatabaseIdForInserts(0);
		shadowOf(game.activity.getContentResolver()).registerOutputStream(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
		// Opens the wallpaper page and taps the fourth wallpaper at 237 421; its dialog is first
		// dismissed with negative, then the wallpaper is bought with a second tap and positive.
		game.play("touch 260 136; wait 1; touch 237 421");
		assertEquals("Download Icon Doong wallpaper", game.dialogTitle());
		game.play("press negative; touch 237 421; press positive");
		// 50 - 20 = 30; the negative press cost nothing.
		assertEquals(30, data().GetBananaNum());
		assertEquals("30", BananaShop.bananaNumLabel.getString());
		// The purchase is saved under m_isWallpaper3, the sprite at index 3 turns opaque, and the
		// bytes written equal asset wallpaper4.png.
		assertTrue(game.activity.loadBoolean("m_isWallpaper3"));
		assertEquals(255, shop.wallpapers.get(3).getOpacity());
		try (InputStream in = game.activity.getAssets().open("wallpaper4.png")) {
			assertArrayEquals(in.readAllBytes(), saved.toByteArray());
		}
	}

	@Test
	public void withTooFewBananasTheWallpaperAlertShowsAndNothingChanges() {
		game = Play.launch(new StandInStore());
		// Set before the shop opens: one banana short of the 20 a wallpaper costs.
		data().SetBananaNum(19);
		BananaShop shop = openShop();
		// On the wallpaper page, 82 236 is the first wallpaper, index 0.
		game.play("touch 260 136; wait 1; touch 82 236");
		assertEquals("You need more Banana", game.dialogTitle());
		game.play("press positive");
		// Closing the alert leaves no dialog, and neither bananas, the saved flag nor the sprite
		// change.
		assertNull(game.dialog());
		assertEquals(19, data().GetBananaNum());
		assertFalse(data().GetIsWallpaper0());
		assertEquals(0, shop.wallpapers.get(0).getOpacity());
	}
}
