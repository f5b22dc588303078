package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;

public class XitoGameState extends GameState {

	/**
	 * Alpha applied to disabled controls.
	 */
	public static float VALUE_ALPHA_BUTTON = 0.2f;
	/**
	 * Y of the row that holds the currently usable controls.
	 */
	public static float HEIGHT_BUTTON_CONTROL = 420;
	/**
	 * Y of the row where the inactive set of controls is parked.
	 */
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490;

	// Back Ground Image
	private Image _BGControlImage;
	private NinePatch fitPatch;
	private TextureRegion background;
	// Button Control
	private TextButton _AllinTextButton;
	private TextButton _CallTextButton;
	private TextButton _CheckOrFoldTextButton;
	private TextButton _FoldTextButton;
	private TextButton _RaiseTextButton;
	private TextButton _RaiseMinTextButton;
	private TextButton _CheckTextButton;
	// Auto Button Control
	private CheckBox _CallCheckBox;
	private CheckBox _CallAnyCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _FoldCheckBox;

	// Render systems
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private XitoCardRenderSystem cardRenderSystem;
	private XitoCoinRenderSystem coinRenderSystem;
	private XitoCoinWinRenderSystem coinWinRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;
	private XitoSpriteRenderSystem spriteRenderSystem;
	private XitoUserRenderSystem userRenderSystem;

	//Table
	private Table layerBackgroundJoinBoard;
	private Table layerJoinBoard;
	//Button
	private Button[] seatButtons;

	/**
	 * Moves the active action buttons to the upper row (HEIGHT_BUTTON_CONTROL) and parks the
	 * auto-action checkboxes on the lower row (MAX_HEIGHT_BUTTON_CONTROL). Raise and All-in share
	 * a slot, so only one of them is brought up. Raise-min is not moved here.
	 */
	private void _showButtonControl(boolean isRaiseAprear) {
		_FoldTextButton.setPosition(_FoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		if (isRaiseAprear) {
			_RaiseTextButton.setPosition(_RaiseTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		} else {
			_AllinTextButton.setPosition(_AllinTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		}
		//Auto Button Action
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}

	/**
	 * Inverse of _showButtonControl: checkboxes are re-enabled at full alpha and moved to the
	 * upper row, and every action button is parked on the lower row.
	 */
	private void _showButtonControlAuto() {
		_FoldCheckBox.setDisabled(false);
		_CheckOrFoldCheckBox.setDisabled(false);
		_CheckCheckBox.setDisabled(false);
		_CallCheckBox.setDisabled(false);
		_CallAnyCheckBox.setDisabled(false);

		// Only alpha is changed, so each widget keeps its tint while the dimming from the disable
		// methods is undone.
		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r, _FoldCheckBox.getColor().g, _FoldCheckBox.getColor().b, 1f);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r, _CheckOrFoldCheckBox.getColor().g, _CheckOrFoldCheckBox.getColor().b, 1f);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r, _CheckCheckBox.getColor().g, _CheckCheckBox.getColor().b, 1f);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r, _CallCheckBox.getColor().g, _CallCheckBox.getColor().b, 1f);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r, _CallAnyCheckBox.getColor().g, _CallAnyCheckBox.getColor().b, 1f);

		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), HEIGHT_BUTTON_CONTROL);

		// Disable Control Action
		_FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}

	private void _setVisibleControlButton(boolean isVisible) {
		_FoldTextButton.setVisible(isVisible);
		_CheckOrFoldTextButton.setVisible(isVisible);
		_CheckTextButton.setVisible(isVisible);
		_CallTextButton.setVisible(isVisible);
		_RaiseTextButton.setVisible(isVisible);
		_RaiseMinTextButton.setVisible(isVisible);
		_AllinTextButton.setVisible(isVisible);
		_FoldCheckBox.setVisible(isVisible);
		_CheckOrFoldCheckBox.setVisible(isVisible);
		_CheckCheckBox.setVisible(isVisible);
		_CallCheckBox.setVisible(isVisible);
		_CallAnyCheckBox.setVisible(isVisible);
	}

	/**
	 * Parks the action buttons in five 160-unit slots (x = 0, 160, 320, 480, 640). Call shares x
	 * 480 with Raise-min, and All-in shares x 640 with Raise, so each pair takes the same slot.
	 */
	private void _setDisableControlButton() {
		//Disable Control Action
		_FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

		_FoldTextButton.setDisabled(true);
		_CheckOrFoldTextButton.setDisabled(true);
		_CheckTextButton.setDisabled(true);
		_CallTextButton.setDisabled(true);
		_RaiseTextButton.setDisabled(true);
		_RaiseMinTextButton.setDisabled(true);
		_AllinTextButton.setDisabled(true);

		// Dims to VALUE_ALPHA_BUTTON (0.2) without touching RGB. _showButtonControlAuto restores
		// alpha 1 only for the checkboxes.
		_FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckOrFoldTextButton.setColor(_CheckOrFoldTextButton.getColor().r, _CheckOrFoldTextButton.getColor().g, _CheckOrFoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
		_AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
	}

	private void _setDisableControlButtonAuto() {
		_FoldCheckBox.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

		_FoldCheckBox.setDisabled(true);
		_CheckOrFoldCheckBox.setDisabled(true);
		_CheckCheckBox.setDisabled(true);
		_CallCheckBox.setDisabled(true);
		_CallAnyCheckBox.setDisabled(true);

		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r, _FoldCheckBox.getColor().g, _FoldCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r, _CheckOrFoldCheckBox.getColor().g, _CheckOrFoldCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r, _CheckCheckBox.getColor().g, _CheckCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r, _CallCheckBox.getColor().g, _CallCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r, _CallAnyCheckBox.getColor().g, _CallAnyCheckBox.getColor().b, VALUE_ALPHA_BUTTON);
	}

	/**
	 * Only toggles the disabled flag. Position, visibility and alpha are left unchanged.
	 */
	private void _setDisableControlButtonWhenExchange(boolean isDisable) {
		_FoldTextButton.setDisabled(isDisable);
		_CheckOrFoldTextButton.setDisabled(isDisable);
		_CheckTextButton.setDisabled(isDisable);
		_CallTextButton.setDisabled(isDisable);
		_RaiseTextButton.setDisabled(isDisable);
		_RaiseMinTextButton.setDisabled(isDisable);
		_AllinTextButton.setDisabled(isDisable);

		_FoldCheckBox.setDisabled(isDisable);
		_CheckOrFoldCheckBox.setDisabled(isDisable);
		_CheckCheckBox.setDisabled(isDisable);
		_CallCheckBox.setDisabled(isDisable);
		_CallAnyCheckBox.setDisabled(isDisable);
	}

	/**
	 * Renders one frame. Game state is advanced before drawing so every render system below draws
	 * this frame's state. Draw order sets layering: later systems paint over earlier ones.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		_update();
		world.process();

		// Full-screen background, drawn without blending
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.disableBlending();
		batch.draw(background, 0, 0);
		// The control-bar patch is only needed when the fitted viewport leaves a band at the
		// bottom (y > 0); otherwise it would sit outside the visible game area.
		if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(), _BGControlImage.getWidth(), _BGControlImage.getHeight());
		}
		// Flushing here sends the background while the full-screen viewport is still active;
		// without it, the queued draws would be clipped by the viewport set next.
		batch.enableBlending();
		batch.flush();

		// Game content inside the fitted viewport
		Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);
		batch.setColor(1f, 1f, 1f, 1f);
		spriteRenderSystem.setSpriteBatch(batch);
		spriteRenderSystem.process();
		// The batch is ended around each stage draw so its pending sprites are submitted first and
		// the stage draws over them. It is begun again afterwards because the method must return
		// with the batch begun.
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();
		backStage.draw();
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		batch.setColor(1f, 1f, 1f, 1f);
		coinRenderSystem.setSpriteBatch(batch);
		coinRenderSystem.process();
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		userRenderSystem.setSpriteBatch(batch, this.parent.getShaderBatch());
		userRenderSystem.process();
		batch.setColor(1f, 1f, 1f, 1f);
		coinWinRenderSystem.setSpriteBatch(batch);
		coinWinRenderSystem.process();
		animationFrontRenderSystem.setSpriteBatch(batch);
		animationFrontRenderSystem.process();
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		drawPreviewChat(batch);
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();
		frontStage.draw();
		batch.begin();
	}

	private void _setVisibleButtonChooseSeat(boolean isVisible) {
		// Assumes seatButtons holds at least five entries. Hidden seats are also disabled.
		for (int i = 0; i < 5; i++) {
			seatButtons[i].setDisabled(!isVisible);
			seatButtons[i].setVisible(isVisible);
		}
	}


	/**
	 * Touchability is applied before the tween, so a hiding board stops taking input at once and a
	 * showing board accepts it from the first frame of its fade-in. With animated false the
	 * duration is 0 and the change lands on the next act() rather than immediately.
	 */
	private void _showJoinBoardTable(boolean visible, boolean animated) {
		float alphaTo = visible ? 1f : 0f;
		float scaleTo = visible ? 1f : 0f;
		float duration = animated ? 0.3f : 0f;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;

		// swingOut overshoots on the way in and swingIn pulls back before shrinking. Hiding scales
		// to 0 as well as fading.
		if (alphaTo == 1f) {
			layerJoinBoard.addAction(Actions.sequence(
				Actions.touchable(touchEnabled),
				Actions.parallel(
					Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut)
				)));
		} else {
			layerJoinBoard.addAction(Actions.sequence(
				Actions.touchable(touchEnabled),
				Actions.parallel(
					Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn)
				)
			));
		}
	}

	/**
	 * Same tween as _showJoinBoardTable, but touchability is left as it is.
	 */
	private void _showBackgroundJoinBoardTable(boolean visible, boolean animated) {
		float alphaTo = visible ? 1f : 0f;
		float scaleTo = visible ? 1f : 0f;
		float duration = animated ? 0.3f : 0f;

		if (alphaTo == 1f) {
			layerBackgroundJoinBoard.addAction(Actions.parallel(
				Actions.alpha(alphaTo, duration),
				Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut)
			));
		} else {
			layerBackgroundJoinBoard.addAction(Actions.parallel(
				Actions.alpha(alphaTo, duration),
				Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn)
			));
		}
	}

}
