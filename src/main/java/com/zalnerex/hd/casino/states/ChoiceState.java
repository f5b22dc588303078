/*
 * Base screen for the casino states: a spinning loading graphic is shown while the asset manager
 * loads, then the state switches to Running. In Running, each update takes at most one queued
 * server response and hands it to the subclass, shows queued state-change messages as toasts
 * spaced at least five seconds apart, and advances two scene2d stages that share one viewport and
 * sprite batch. onResume sets the state back to Loading and fetches the connector, response
 * controller and message queue from the parent cast to Casino. The alert, confirm and toast tables
 * are built on the first call to their init method, which needs loader (or patch) set, and must
 * exist before onErrorDispatched or toast use them.
 */
package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Vector;

public abstract class ChoiceState extends ManualState {
	public enum State {
		Loading, Running
	};

	/**
	 * Set to Loading by onResume; onUpdate and onRender treat any other value as the running
	 * branch.
	 */
	protected State state;

	protected Stage frontStage;
	protected Stage backStage;

	protected Viewport viewport;

	protected Uploader uploader;
	protected SFSConnector connector;
	protected SFSResponseController responseController;

	private float transactionTime;
	private float transactionAlpha;

	protected boolean connecting;
	/**
	 * Seconds the connecting animation has run; it advances only while connecting is true, and
	 * connecting() wraps it back to 0 once it reaches 2.
	 */
	private float time;
	/**
	 * -1 means no toast pacing is in progress; otherwise it counts seconds since the last queued
	 * message was shown.
	 */
	private float messageTime = -1;

	protected StateLoader loader;

	protected float dialogWidth, dialogHeight;

	protected Table alertBoard;
	protected Table confirmTable;
	protected Label alertLabel;
	protected Label confirmLabel;
	protected Button okButton;
	protected Button okConfirmButton;
	protected Button cancelConfirmButton;
	protected StretchImage alertMarquee;
	protected StretchImage marquee;

	protected Table toast;

	protected TextureRegion loading1;
	protected TextureRegion loading2;
	protected TextureRegion card;

	/**
	 * Queue shared with the parent; messages are consumed from the front, one per toast.
	 */
	private Vector<String> changeStateMessages;

	protected Sprite loadingSp;
	protected Vector2 loadingPos;

	protected Telephone telephone;
	protected Label label;

	protected int presentId;

	protected NinePatch patch;

	public ChoiceState(Game game) {
		super(game);

		// FitViewport keeps the virtual aspect ratio and letterboxes the rest of the window.
		viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT,
				parent.getCamera());
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		frontStage = new Stage(viewport, parent.getSpriteBatch());
		backStage = new Stage(viewport, parent.getSpriteBatch());

		// frontStage goes in at index 1 so it gets input before backStage, which is appended last;
		// the multiplexer must already hold at least one processor for this insert to succeed.
		input.getProcessors().insert(1, frontStage);
		input.getProcessors().add(backStage);

		initLoading();
	}

	private void initLoading() {
		TextureAtlas loading;
		AssetManager asset = parent.getAssetManager();

		// Loads synchronously the first time, so the regions below exist before the constructor
		// returns; finishLoading blocks until done.
		if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
			asset.load("data/casino/loading.pack", TextureAtlas.class);
			asset.finishLoading();
		}

		loading = asset.get("data/casino/loading.pack", TextureAtlas.class);

		card = loading.findRegion("card");
		loading1 = loading.findRegion("loading");
		loading2 = loading.findRegion("rotating");

		loading1.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		loading2.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		// findRegion returns the atlas's own region objects, so a later ChoiceState sees them
		// already flipped; checking first stops a second construction from flipping them back.
		if (!loading1.isFlipY()) {
			loading1.flip(false, true);
		}

		if (!loading2.isFlipY()) {
			loading2.flip(false, true);
		}

		loadingPos = new Vector2();
		// Centres loading1: a 200-wide region on an 800-wide view gives x = 300.
		loadingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(loading1
				.getRegionWidth())) / 2;
		loadingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(loading1
				.getRegionHeight())) / 2;

		loadingSp = new Sprite(loading2);
		// The Sprite copies loading2's already flipped coordinates, so this flip turns the sprite
		// back the other way.
		loadingSp.flip(false, true);
		// A centred origin makes the rotate() in onUpdate spin the sprite in place.
		loadingSp.setOrigin(loadingSp.getWidth() / 2, loadingSp.getHeight() / 2);
		// Centred on screen, then shifted 28 units left.
		loadingSp.setPosition((Game.VIRTUAL_WIDTH - Math.abs(loadingSp
				.getWidth())) / 2.0f - 28f, (Game.VIRTUAL_HEIGHT - Math
				.abs(loadingSp.getHeight())) / 2.0f);

		patch = loading.createPatch("toast");
	}

	/**
	 * Builds the label and table once; every call hides the toast again at scale 0 and adds it to
	 * frontStage, and addActor first takes it off any previous parent.
	 */
	protected void initToast() {
		if (toast == null) {
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.background = new NinePatchDrawable(patch);
			labelStyle.font = FontFactory.getFont18();
			labelStyle.fontColor = Color.WHITE;

			label = new Label("", labelStyle);
			label.setAlignment(0);

			toast = new Table();
			toast.setTransform(true);
			toast.addActor(label);
		}

		toast.setScale(0);
		frontStage.addActor(toast);
	}

	protected void initAlertBoard() {
		if (alertBoard == null) {
			alertBoard = new Table();
			alertBoard.setTransform(true);

			// Marks every event that reaches the board as handled during capture, so the stage
			// reports input on the board as consumed.
			alertBoard.addCaptureListener(new EventListener() {

				@Override
				public boolean handle(Event event) {
					return true;
				}
			});

			Image backImage = new Image(loader.assignRegion("dialog"));
			dialogWidth = backImage.getWidth();
			dialogHeight = backImage.getHeight();

			alertBoard.addActor(backImage);
			alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2,
					(Game.VIRTUAL_HEIGHT - dialogHeight) / 2);
			alertBoard.setOrigin(dialogWidth / 2, dialogHeight / 2);

			TextureRegion up = loader.assignRegion("button_ok_up");

			okButton = new Button(new TextureRegionDrawable(up), null);
			// Centred horizontally and placed 20 units in from the dialog's height edge.
			okButton.setPosition((dialogWidth - okButton.getWidth()) / 2,
					dialogHeight - okButton.getHeight() - 20);
			alertBoard.addActor(okButton);

			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = FontFactory.getFont22();
			labelStyle.fontColor = Color.WHITE;

			alertLabel = new Label("", labelStyle);
			alertLabel.setAlignment(0);
			alertBoard.addActor(alertLabel);
		}

		// Scale 0 keeps the board invisible until onErrorDispatched scales it up to 1.
		alertBoard.setScale(0);
		frontStage.addActor(alertBoard);
	}

	protected void initConfirmBoard() {
		if (confirmTable == null) {
			confirmTable = new Table();
			confirmTable.setTransform(true);

			// Accepts every touch-down during capture, so presses anywhere on the dialog are
			// handled by it.
			confirmTable.addCaptureListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});

			Image backImage = new Image(loader.assignRegion("dialog"));
			confirmTable.addActor(backImage);
			confirmTable.setPosition(
					(Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			confirmTable.setOrigin(backImage.getWidth() / 2,
					backImage.getHeight() / 2);

			confirmLabel = new Label("", new Label.LabelStyle(
					FontFactory.getFont22(), Color.WHITE));
			confirmTable.addActor(confirmLabel);

			okConfirmButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			// Yes and no buttons sit at fixed offsets inside the dialog image, yes at x 212 and no
			// at x 40.
			okConfirmButton.setPosition(212, 186);

			confirmTable.addActor(okConfirmButton);

			cancelConfirmButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelConfirmButton.setPosition(40, 186);
			cancelConfirmButton.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean result = false;

					// Only left-button presses are accepted; touchUp reaches this listener only
					// after touchDown returned true, so other buttons never close the dialog.
					if (button == Input.Buttons.LEFT) {
						cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						result = true;
					}

					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelConfirmButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					// Clears any running open animation first, then shrinks to 0 while fading out.
					confirmTable.clearActions();
					confirmTable.addAction(Actions.parallel(Actions.scaleTo(0,
							0, 0.4f, Interpolation.swingIn), Actions.alpha(0,
							0.6f, Interpolation.fade)));
					alertMarquee.setVisible(false);
				}

			});
			confirmTable.addActor(cancelConfirmButton);
		}

		confirmTable.setScale(0);
		frontStage.addActor(confirmTable);
	}

	@Override
	public void resize(float x, float y, float width, float height) {
		// Ignores its arguments and fits the viewport to the current window size.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	protected abstract void onUpdateResponseQueue(String cmd, ISFSObject params);

	@Override
	protected void onUpdate(float deltaT) {
		if (state == State.Loading) {
			loadingSp.rotate(500.0f * deltaT);
			// update() loads queued assets step by step and returns true once all are done, so
			// assignResources runs once, just before the switch to Running.
			if (parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}
		} else {
			// Handles at most one response per frame; the response is taken off the queue before
			// the subclass handler runs.
			if (responseController.hasNext()) {
				SFSResponse response = responseController.obtain();

				final String cmd = response.cmd;
				final ISFSObject params = response.params;
				responseController.remove();
				onUpdateResponseQueue(cmd, params);
			}

			if (connecting) {
				time += deltaT;
			}

			if (messageTime >= 0) {
				messageTime += deltaT;
			}

			// With two messages queued, the first is shown at once and messageTime becomes 0; the
			// second waits until messageTime passes 5, after which messageTime goes back to -1.
			if (state == State.Running && changeStateMessages.size() > 0
					&& (messageTime < 0 || messageTime > 5.0f)) {
				String message = changeStateMessages.remove(0);
				toast(message);

				if (changeStateMessages.size() == 0) {
					messageTime = -1;
				} else {
					messageTime = 0;
				}
			}

			// Stages act only in Running, so dialog and toast animations are held while loading.
			frontStage.act(deltaT);
			backStage.act(deltaT);
		}
	}

	protected abstract void drawGame(SpriteBatch batch);

	@Override
	protected final void onRender() {
		SpriteBatch batch = parent.getSpriteBatch();

		if (state == State.Loading) {
			batch.draw(loading1, loadingPos.x, loadingPos.y);
			loadingSp.draw(batch);
		} else {
			drawGame(batch);
		}
	}

	@Override
	protected void onPause() {

	}

	@Override
	protected void onResume() {
		// Every resume reloads resources and restarts the message pacing.
		state = State.Loading;

		transactionTime = 0;
		transactionAlpha = 0;
		messageTime = -1;

		// The parent must be a Casino; the casts throw otherwise.
		connector = ((Casino) parent).getConnector();
		telephone = ((Casino) parent).getTelephone();
		uploader = ((Casino) parent).getUploader();

		responseController = ((Casino) parent).getResponseController();
		changeStateMessages = ((Casino) parent).getChangeStateMessages();

		connector.resetUDPController();
	}

	@Override
	public void onErrorDispatched(String message) {
		// Wraps the message to the dialog width minus a 40-unit margin.
		String s = Utils.alignString(message, dialogWidth - 40,
				FontFactory.getFont22());
		alertLabel.setText(s);
		alertLabel.pack();
		// Centres the label in the dialog area left free by the OK button and a 10-unit gap.
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
				(dialogHeight - okButton.getHeight() - 10 - alertLabel
						.getHeight()) / 2);

		// Old listeners are removed so that OK only exits the application; an error reported here
		// is final.
		okButton.clearListeners();
		okButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});

		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f,
				Interpolation.swingOut), Actions.alpha(1, 0.6f,
				Interpolation.fade)));

		// The normal marquee is hidden while the alert marquee is shown.
		if (marquee.isVisible()) {
			marquee.setVisible(false);
		}

		alertMarquee.setVisible(true);
	}

	@Override
	public void load() {
		loader.load();
	}

	@Override
	public void unload() {
		loader.unload();
	}

	/**
	 * Needs initToast to have run. The toast is fixed at y 300; it fades in over 0.2 s, scales
	 * from 0 to 1 over 0.2 s, holds for 3 s, fades out over 0.3 s, then scaleBy(-1, -1) takes it
	 * back to scale 0, 3.7 s in all, shorter than the 5 s pacing in onUpdate.
	 */
	public void toast(String message) {
		label.setText(message);
		label.pack();
		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2, 300f);
		toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);

		toast.clearActions();
		toast.addAction(Actions.sequence(
				Actions.alpha(0),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut),
				Actions.delay(3.0f), Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}

	/**
	 * Draws 11 card images rotating about a point just off screen centre. Before 1 s each card
	 * turns to min(500·time − 25, 36·i − 25), fanning the cards 36° apart: at time 0.5, card 3
	 * stops at 83 while card 8 is still at 225.
	 */
	protected void connecting(SpriteBatch batch) {
		float rotate;
		float temp1;
		float temp2;

		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		for (int i = 0; i < 11; i++) {
			if (time < 1.0f) {
				temp1 = -25 + time * 500;
				temp2 = i * 36 - 25;

				if (temp1 < temp2) {
					rotate = temp1;
				} else {
					rotate = temp2;
				}

				batch.draw(card, Game.VIRTUAL_WIDTH / 2 - 5,
						Game.VIRTUAL_HEIGHT / 2 - 5, card.getRegionWidth() / 2,
						-5.0f, card.getRegionWidth(), card.getRegionHeight(),
						1.0f, 1.0f, rotate);
			} else {
				// From 1 s to 2 s the cards keep turning, capped at 335; a card that reaches 335
				// stops being drawn, except card 10, whose fan angle is already 335.
				if (time >= 1.0f && time < 2.0f) {
					temp1 = i * 36 - 25 + (time - 1.0f) * 500;
					temp2 = 335;
					if (temp1 < temp2) {
						rotate = temp1;
					} else {
						rotate = temp2;
					}

					if (rotate < 335 || i == 10) {
						batch.draw(card, Game.VIRTUAL_WIDTH / 2 - 5,
								Game.VIRTUAL_HEIGHT / 2 - 5,
								card.getRegionWidth() / 2, -5.0f,
								card.getRegionWidth(), card.getRegionHeight(),
								1.0f, 1.0f, rotate);
					}
				} else {
					// At 2 s the timer resets, which starts the fan cycle again.
					time = 0;
				}
			}
		}
	}
}
