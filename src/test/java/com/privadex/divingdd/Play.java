package com.privadex.divingdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.android.vending.billing.StandInStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts DivingDD in Robolectric and plays it: does the device's part (the billing service, the media player, the
 * touch screen, the clock, dialogs, starting activities) and prints what the screen holds after each step.
 *
 * <pre>mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false -Dplay="wait 1; touch 160 267; wait 3"</pre>
 *
 * Script lines: touch X Y | down X Y | up X Y (320x534 screen, origin top left), wait S (game clock), sleep S (real
 * seconds, for timer work), press positive|negative|neutral (the showing dialog), restart (process end and a new
 * start; saved preferences stay).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	/** Length of the placeholder movie m04. */
	static final int MOVIE_MILLIS = 1000;

	ActivityController<DivingDD> controller;
	DivingDD activity;
	ActivityController<PlayMovie> movie;
	long movieStarted;
	MediaPlayer sound;
	int toastsSeen, storeLinesSeen;
	List<String> started = new ArrayList<String>();
	Object purchaseScreen;

	@Test
	public void run() {
		Play game = launch(new StandInStore());
		System.out.println("start\n" + game.screen());
		game.play(System.getProperty("play", ""), true);
	}

	/** Runs the script's lines, printing the screen after each when asked. */
	public void play(String script, boolean print) {
		for (String line : script.split(";")) {
			if (line.trim().isEmpty()) continue;
			perform(line.trim());
			if (print) System.out.println("> " + line.trim() + "\n" + screen());
		}
	}

	public void play(String script) {
		play(script, false);
	}

	/** Registers the store as the device's billing service, then builds and sets up DivingDD. */
	public static Play launch(IBinder store) {
		Play game = new Play();
		Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), store);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> game.sound = player);
		game.start();
		return game;
	}

	void start() {
		GameGlobalData.INSTANCE = null;
		ConfigGame.e_inAppID = 0;
		DivingDD.chkInApp = 0;
		controller = Robolectric.buildActivity(DivingDD.class).setup();
		activity = controller.get();
		idle();
	}

	public void perform(String line) {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "touch":
			touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "down":
			finger(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "up":
			finger(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "wait":
			waitSeconds(Double.parseDouble(w[1]));
			break;
		case "sleep":
			sleep(Double.parseDouble(w[1]));
			break;
		case "press":
			press(w[1]);
			break;
		case "restart":
			restart();
			break;
		default:
			throw new IllegalArgumentException("unknown script line: " + line);
		}
	}

	public void touch(float x, float y) {
		finger(MotionEvent.ACTION_DOWN, x, y);
		finger(MotionEvent.ACTION_UP, x, y);
	}

	public void finger(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	View gameView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Lets game time pass on the main looper; a movie that has played to its end closes. */
	public void waitSeconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		if (movie != null && SystemClock.uptimeMillis() - movieStarted >= MOVIE_MILLIS) {
			shadowOf(movieView()).getOnCompletionListener().onCompletion(null);
			closeMovieIfFinished();
		}
	}

	public void sleep(double seconds) {
		try {
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		idle();
	}

	/** Presses a button of the dialog that shows. */
	public void press(String which) {
		AlertDialog dialog = dialog();
		if (dialog == null) throw new IllegalStateException("no dialog shows");
		int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
				: which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
		dialog.getButton(button).performClick();
		idle();
	}

	/** The app's process ends and it starts anew: the activity is destroyed, memory is dropped, prefs stay. */
	public void restart() {
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		org.cocos2d.sound.SoundEngine.sharedEngine().realesAllSounds();
		controller.pause().stop().destroy();
		start();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		startActivities();
	}

	/** Starts the activities the game asked for, as the system would. */
	void startActivities() {
		ShadowActivity shadow = shadowOf(activity);
		Intent intent;
		while ((intent = shadow.getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PlayMovie.class.getName())) {
				controller.pause();
				activity.onWindowFocusChanged(false);
				movie = Robolectric.buildActivity(PlayMovie.class, intent).setup();
				movieStarted = SystemClock.uptimeMillis();
				started.add("PlayMovie: " + shadowOf(movieView()).getVideoURIString()
						+ (shadowOf(movieView()).getCurrentVideoState() == ShadowVideoView.START ? " (playing)" : " (not playing)"));
			} else {
				started.add(intent.getAction() + " " + intent.getDataString());
			}
		}
		if (shadow.getLastIntentSenderRequest() != null && shadow.getLastIntentSenderRequest() != purchaseScreen) {
			purchaseScreen = shadow.getLastIntentSenderRequest();
			started.add("store purchase screen");
		}
	}

	VideoView movieView() {
		return (VideoView) movie.get().findViewById(R.id.videoView1);
	}

	void closeMovieIfFinished() {
		if (movie == null || !movie.get().isFinishing()) return;
		movie.pause().stop().destroy();
		movie = null;
		controller.resume();
		activity.onWindowFocusChanged(true);
		started.add("PlayMovie closed");
	}

	/** The layer of the running scene (through a transition, the layer it leads to). */
	public CCLayer layer() {
		CCNode node = CCDirector.sharedDirector().getRunningScene();
		while (node != null && !(node instanceof CCLayer)) {
			List<CCNode> children = node.getChildren();
			node = children.isEmpty() ? null : children.get(0);
		}
		return (CCLayer) node;
	}

	/** The strings of the labels the running scene shows on screen, in drawing order. */
	public List<String> labels() {
		List<String> out = new ArrayList<String>();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null) collectLabels(scene, 0, 0, 1, 1, out);
		return out;
	}

	private void collectLabels(CCNode node, float x, float y, float sx, float sy, List<String> out) {
		if (!node.getVisible() || node instanceof CCSprite && ((CCSprite) node).getOpacity() == 0) return;
		float px = x + node.getPosition().x * sx, py = y + node.getPosition().y * sy;
		if (node instanceof CCLabel && px >= 0 && px <= 320 && py >= 0 && py <= 534) {
			out.add(((CCLabel) node).getString());
		}
		float ox = px - node.getAnchorPoint().x * node.getContentSize().width * sx * node.getScaleX();
		float oy = py - node.getAnchorPoint().y * node.getContentSize().height * sy * node.getScaleY();
		for (CCNode child : node.getChildren()) {
			collectLabels(child, ox, oy, sx * node.getScaleX(), sy * node.getScaleY(), out);
		}
	}

	/** The alert dialog that shows, or null. */
	public AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	public String dialogTitle() {
		return dialog() == null ? "no dialog" : String.valueOf(shadowOf(dialog()).getTitle());
	}

	public String screen() {
		StringBuilder s = new StringBuilder();
		CCLayer layer = layer();
		boolean fading = CCDirector.sharedDirector().getRunningScene() instanceof org.cocos2d.transitions.CCFadeTransition;
		s.append("  screen: ").append(layer == null ? "none" : (fading ? "fading to " : "") + layer.getClass().getSimpleName());
		s.append("\n  labels: ").append(labels());
		AlertDialog d = dialog();
		if (d != null) {
			s.append("\n  dialog: ").append(shadowOf(d).getTitle()).append(" | ").append(shadowOf(d).getMessage());
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
				if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE) {
					s.append(" [").append(d.getButton(b).getText()).append("]");
				}
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			s.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		for (String a : started) s.append("\n  started: ").append(a);
		started.clear();
		List<ShadowLog.LogItem> store = ShadowLog.getLogsForTag(StandInStore.TAG);
		for (; storeLinesSeen < store.size(); storeLinesSeen++) s.append("\n  store: ").append(store.get(storeLinesSeen).msg);
		if (sound != null && shadowOf(sound).getState() != ShadowMediaPlayer.State.END) {
			s.append("\n  sound: ").append(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
					shadowOf(sound).getSourceResId())).append(" (").append(shadowOf(sound).getState()).append(")");
		}
		return s.toString();
	}

}
