package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.objects.Level;
import com.zalnerex.hd.casino.objects.LevelUp;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import java.util.Vector;

public abstract class GameState extends com.zalnerex.hd.impl.State {
	public enum State {Loading, Running}
	private class SfsChatListener implements SFSConnector.OnChatListener {
		@Override
		public void response(final String message, final String sender) {
			// The listener passes the message before the sender, and the handler takes them the
			// other way round.
			onChatHandle(sender, message);
		}
	}
	private StretchImage alertMarquee;
	private float dialogWidth;
	private TextureRegionDrawable drawable;
	private BitmapFont font20;
	private Label label;
	private LevelUp levelUp;
	private StretchImage marquee;
	private TextureRegionDrawable[] mobiSignal;
	private Image signalImage;
	private float signalTime = -1;
	private Table toast;
	private Table vipRequestBoard;
	private Label vipRequestLabel;
	private TextureRegionDrawable[] wifiSignal;

	private float levelUpTime = -1;
	private Vector<Level> levelUps = new Vector<Level>();
	/**
	 * Field initializers run after the superclass constructor, so parent must already be set there
	 * or this line fails when the state is built.
	 */
	protected Viewport viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());

	public abstract int getMySeat();

	protected abstract void initialize();

	protected abstract void onBackPressed();

	public abstract void onBonusMoney(final int id, final long amount);

	public abstract void onChangeAvatar(final String name);

	public abstract void onChangeMoney(final long amount);

	protected abstract void onChatHandle(final String sender, final String message);

	protected abstract void onPause();

	protected abstract void onRender(final SpriteBatch batch);

	protected abstract void onResume();

	protected abstract void onUpdate(final float delta);

	protected abstract void onUpdateResponseQueue(final String command, final ISFSObject parameters);

	/**
	 * Shows a short message centered on screen that fades out after a few seconds.
	 * 
	 * @param message
	 */
	public synchronized void toast(final String message) {
		// A null or empty message is ignored and leaves any current toast as it is.
		if (message != null && message.length() > 0) {
			label.setText(message);
			label.pack();
			toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2, 300);
			toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
			// Clearing first restarts the animation for a new message instead of running both
			// sequences together.
			toast.clearActions();
			// The toast fades in from transparent, grows to full size, holds for 3 seconds and
			// fades out, about 3.7 seconds in all. It then scales from 1 to 0, so it stays
			// collapsed until the next toast.
			toast.addAction(Actions.sequence(
					Actions.alpha(0),
					Actions.alpha(1, 0.2f, Interpolation.fade),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
					Actions.delay(3),
					Actions.alpha(1),
					Actions.alpha(0, 0.3f, Interpolation.fade),
					Actions.scaleBy(-1, -1)
					));
		}
	}

	/**
	 * Shows the level-up popup, or queues it while another one is showing.
	 * 
	 * @param x
	 * @param y
	 * @param level
	 */
	protected void showLevelUp(final float x, final float y, final int level) {
		// Anything already queued, or a popup still showing (levelUpTime is not -1), sends this
		// one to the back of the queue so level-ups appear in call order.
		if (levelUps.size() > 0 || levelUpTime >= 0) {
			levelUps.add(new Level(x, y, level));
		} else {
			// Setting 0 marks a popup as showing and starts its timer.
			levelUpTime = 0;
			levelUp.setLevel(level);
			levelUp.setPosition(x - levelUp.getWidth() / 2, y - levelUp.getHeight() / 2);
			levelUp.show();
		}
	}

	public void onConnectionInterrupt() {
		toast("Kết nối mạng bị gián đoạn");
	}

	public void onConnectionAlive() {
		toast("Kết nối lại thành công");
	}

	/**
	 * 
	 * @param minLevel
	 */
	protected void showRequestVIPBoard(final int minLevel) {
		// The marquee is not shown while the alert marquee is visible.
		if (!alertMarquee.isVisible()) {
			marquee.setVisible(true);
		}
		final String message = Utils.alignString("Để chơi ở bàn này bạn cần đạt level " + minLevel + " hoặc là VIP. Bạn có muốn trở thành VIP?", dialogWidth - 40, font20);
		vipRequestLabel.setText(message);
		vipRequestLabel.pack();
		vipRequestLabel.setPosition((dialogWidth - vipRequestLabel.getWidth()) / 2, 60);
		vipRequestBoard.clearActions();
		vipRequestBoard.addAction(Actions.parallel(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
				Actions.alpha(1, 0.6f, Interpolation.fade)
		));
	}

	/**
	 * Updates the signal icon for the current network type.
	 * 
	 * @param strength
	 */
	public void changeSignalStrength(final int strength) {
		// Only strengths 0 and 3 restart signalTime and store the drawable. Other strength values,
		// other networks and missing icon arrays leave the icon unchanged.
		signalTime = -1;
		if (Casino.network == Casino.Network.Wireless && wifiSignal != null) {
			if (strength == 0) {
				signalTime = 0;
				drawable = wifiSignal[0];
				signalImage.setDrawable(drawable);
				toast("Kết nối mạng vừa mất!");
			} else if (strength == 3) {
				signalTime = 0;
				drawable = wifiSignal[1];
				signalImage.setDrawable(drawable);
			} else if (strength == 2) {
				signalImage.setDrawable(wifiSignal[2]);
			} else if (strength == 1) {
				signalImage.setDrawable(wifiSignal[3]);
			}
		} else if (Casino.network == Casino.Network.MobiData && mobiSignal != null) {
			if (strength == 0) {
				signalTime = 0;
				drawable = mobiSignal[0];
				signalImage.setDrawable(drawable);
				toast("Kết nối mạng vừa mất!");
			} else if (strength == 3) {
				signalTime = 0;
				drawable = mobiSignal[1];
				signalImage.setDrawable(drawable);
			} else if (strength == 2) {
				signalImage.setDrawable(mobiSignal[2]);
			} else if (strength == 1) {
				signalImage.setDrawable(mobiSignal[3]);
			}
		}
	}

	/** Cuts the name to fit the given width, ending it with "..." when shortened. */
	private String checkLengthOfString (final String userName , final BitmapFont font , final float width){
		final char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		final float off =  font.getBounds("...").width;
		// The loop keeps adding characters until the text would no longer leave room for "...".
		for (int i = 0 ; i < ch.length ; ++i){
			temp += ch[i];
			final BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off){
				break;
			}
			result += ch[i];
		}
		// "..." is added only when some characters were dropped, so an empty name returns "".
		if (result.length() != userName.length()) result += "...";
		return result;
	}



	@Override
	public void resize(float x, float y, float width, float height) {
		// The arguments are ignored and the viewport takes the window size, letterboxing to the
		// virtual aspect ratio.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}
