package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardDealingRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerSpriteRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerTextRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerUserRenderSystem;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

public class PokerGameState extends GameState {

	private int seat = 0; // seat of me
	private int indexWhenChooseSeat = 0; // index of chair choose
	private int oldSeat = 0; // me in old seat in when stand up
	
	private long _joinBoardCurrentMoney; // current money when join game
	/** layer join board */
	private Table layerJoinBoard; 
	private Table layerBackgroundJoinBoard;
	
	/** layer raise board */
	private Table layerRaiseBoard;
	
	/** layer exchange board */
	private Table layerExchangeBoard;
	private CheckBox _FoldCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CallAnyCheckBox;
	
	private TextButton _FoldTextButton;
	private TextButton _CheckOrFoldTextButton;
	private TextButton _CheckTextButton;
	private TextButton _RaiseMinTextButton;
	private TextButton _CallTextButton;
	private TextButton _AllinTextButton;
	private TextButton _RaiseTextButton;
	
	private Vector<Message> messageQueue;
	
	private TextureRegion background;
	private Image _BGControlImage;
	private NinePatch fitPatch;
	
	private float timeDelayCardHint = 0; // delay before card hint shows
	
	private boolean isShowCardHint = false; // flag to show card hint
	private int typeCardHint = 0;
	private int[] highestCardHint = new int[5];
	private int numberSignicantCards = 0;
	private Label labelCardHint;
	
	private Entity[] dealCards;
	
	private Entity[] communityCards;
	
	// value card of deal card
	private int[] valueDealcards;
	
	// value of community cards
	private int[] valueCommunityCards;
	
	// buttons seat
	private Button[] seatButtons;
	
	// resource loader
	private StateLoader loader;
	
	// check show animation dealcard
	private boolean isSoundDealCard;
	
	// time total to render animaton dealcard only
	private float timeTotalDealCard;
	
	// previous value of timeTotalDealCard
	private float preTimeTotalDealCard;
	
	// time begine to render animaton dealcard only
	private float timeBegineDealCard;
	
	// sound deal card
	private Sound soundDealCard;
	
	/**
	 * Seconds between deal sounds.
	 */
	public static float DISTANCE_BETWEEN_DEALCARD = 0.15f;
	
	/**
	 * y of the visible control row; MAX_HEIGHT_BUTTON_CONTROL is the y used for the parked row.
	 */
	public static float HEIGHT_BUTTON_CONTROL = 420;
	public static float MAX_HEIGHT_BUTTON_CONTROL = 490;
	
	// system to render
	private PokerSpriteRenderSystem spriteRenderSystem;
	private PokerCardRenderSystem cardRenderSystem;
	private PokerCardDealingRenderSystem cardDealingRenderSystem;
	private PokerCoinRenderSystem coinRenderSystem;
	private PokerUserRenderSystem userRenderSystem;
	private PokerTextRenderSystem textRenderSystem;
	private PokerCardWinRenderSystem cardWinRenderSystem;
	private PokerCoinWinRenderSystem coinWinRenderSystem;
	private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private PokerNumbersRenderSystem numbersRenderSystem;
	
	private BitmapFont font13;
	
	/**
	 * to send request seat
	 * @param seatindex
	 */
	private void _sendRequestChooseSeat(int seatindex) {
		ISFSObject params = new SFSObject();
		// The chosen index is relative to oldSeat and wraps over the 9 seats. For example, oldSeat
		// 7 and seatindex 4 give (7+4)%9 = 2. seatindex is expected to be non-negative, because
		// Java's % keeps the sign of the left operand.
		indexWhenChooseSeat = (oldSeat+seatindex)%9;
		params.putInt("seat", indexWhenChooseSeat);
		connector.sendUDP("game.choose_seat", params, false);
	}
	
	/**
	 * stand up
	 * @param seat
	 */
	private void standUp(int seat) {
		// Keep the current seat as the base that the next choose-seat request offsets from.
		oldSeat = this.seat; // seat muoan doi
		isShowCardHint = false;
		labelCardHint.setVisible(false);
		_BGControlImage.setVisible(false);
		_setDisableControlButton();
		_setDisableControlButtonAuto();
		
	}
	
	/**
	 * to send request when choose seat
	 */
	private void _sendRequestPlayerSeat() {
		ISFSObject params = new SFSObject();
		params.putBool("auto_seat", false);
		// money_join is an int field, so amounts above Integer.MAX_VALUE do not survive this cast.
		int quick_money = (int) _joinBoardCurrentMoney;
		params.putInt("money_join", quick_money);
		// This sends indexWhenChooseSeat, so _sendRequestChooseSeat must have run first to set it.
		params.putInt("seat", indexWhenChooseSeat);
		connector.sendUDP("game.player_seat", params, false);
	}
	
	@Override
	protected void onRender(SpriteBatch batch) {
		// Game state is updated before the world processes, so the systems see this frame's
		// changes.
		_update();
		world.process();
		// The full-window viewport lets the background and the control bar fill the letterbox
		// bands too; the game viewport is set again once these are flushed.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.disableBlending();
		batch.draw(background, 0, 0);
		if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
			fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(),
					_BGControlImage.getWidth(), _BGControlImage.getHeight());
		}
		batch.enableBlending();
		// Flush before changing the viewport, or the queued background draws would be sent out
		// with the game viewport instead.
		batch.flush();
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y,
						  (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		// Reset the tint, since earlier draws can leave the batch coloured.
		batch.setColor(Color.WHITE);
		spriteRenderSystem.setSpriteBatch(batch);
		spriteRenderSystem.process();
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		cardDealingRenderSystem.setSpriteBatch(batch);
		cardDealingRenderSystem.process();
		batch.setColor(Color.WHITE);
		// Ending and restarting the batch around each stage draw sets the layering: the back stage
		// lies over cards and under coins, and the front stage lies over everything.
		batch.end();
		backStage.draw();
		batch.begin();
		coinRenderSystem.setSpriteBatch(batch);
		coinRenderSystem.process();
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		cardWinRenderSystem.setSpriteBatch(batch);
		cardWinRenderSystem.process();
		batch.setColor(Color.WHITE);
		coinWinRenderSystem.setSpriteBatch(batch);
		coinWinRenderSystem.process();
		textRenderSystem.setSpriteBatch(batch);
		textRenderSystem.process();
		animationFrontRenderSystem.setSpriteBatch(batch);
		animationFrontRenderSystem.process();
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		_drawPreviewChat(batch);
		batch.setColor(Color.WHITE);
		batch.end();
		frontStage.draw();
		// The batch is begun on entry, since the background draw above needs it, and is left begun
		// on exit, so the caller gets it back in the state it handed over.
		batch.begin();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void unload() {
		loader.unload();
	}
	
	private void _drawPreviewChat(SpriteBatch batch) {
		// Flush before pushing the scissors, so earlier queued draws are not clipped to the chat
		// box.
		batch.flush();
		float viewX = parent.getViewPort().x;
		float viewY = parent.getViewPort().y;
		float viewWidth = parent.getViewPort().width;
		float viewHeight = parent.getViewPort().height;
		Rectangle scissor = new Rectangle();
		// Clip box in virtual coordinates; calculateScissors maps it to window pixels through the
		// current viewport.
		Rectangle clipArea = new Rectangle(620, 10, 110, 35);
		ScissorStack.calculateScissors(parent.getCamera(), viewX, viewY,
				viewWidth, viewHeight, batch.getTransformMatrix(), clipArea,
				scissor);
		ScissorStack.pushScissors(scissor);
		for (int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(2 / 255.0f, 202 / 255.0f, 176 / 255.0f, 1);
			// The width is measured without the colon, so the colon sits inside the 5 px gap
			// before the content.
			BitmapFont.TextBounds tmpBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, messageQueue.get(i).sender + ":",
					messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + tmpBound.width + 5,
					messageQueue.get(i).y);
		}
		// Flush while the scissors are still pushed, or the queued chat text would draw unclipped.
		batch.flush();
		ScissorStack.popScissors();
	}
	
	private void _showJoinBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		// Touchability is set at the start of the sequence, so a hiding board stops taking input
		// at once. swingOut overshoots when showing and swingIn when hiding. A duration of 0 jumps
		// straight to the end state.
		if (alphaShow == 1)
			layerJoinBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else 
			layerJoinBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	private void _showBackgroundJoinBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		// The background layer only fades and scales; its touchability is never changed here.
		if (alphaShow == 1)
			layerBackgroundJoinBoard.addAction(Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut)));
		else 
			layerBackgroundJoinBoard.addAction(Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn)));
	}
	
	private void _showRaiseBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.25f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		if (alphaShow == 1)
			layerRaiseBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else 
			layerRaiseBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	private void _showExchangeBoardTable(boolean isShow, boolean isHasAnimation) {
		float alphaShow = isShow ? 1 : 0;
		float scaleShow = isShow ? 1f : 0f;
		float duration = isHasAnimation?0.3f:0f;
		Touchable isTouch = isShow?Touchable.enabled:Touchable.disabled;
		if (alphaShow == 1)
			layerExchangeBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingOut))));
		else
			layerExchangeBoard.addAction(Actions.sequence(Actions.touchable(isTouch),
					Actions.parallel(Actions.alpha(alphaShow, duration),
					Actions.scaleTo(scaleShow, scaleShow, duration, Interpolation.swingIn))));
	}
	
	/**
	 * set disabled state of all seat buttons
	 * @param isDisable
	 */
	private void _setDisableButton(boolean isDisable) {
		// seatButtons must hold at least 9 buttons.
		for (int i=0; i<9; i++)
			seatButtons[i].setDisabled(isDisable);
	}
	
	/**
	 * show control buttons (raise or all-in as asked) and move auto check boxes away
	 */
	private void _showButtonControl(boolean isRaiseAprear) {
		// The action buttons move to the visible row (420) and the auto check boxes are parked at
		// 490. Only one of Raise or All-in is moved; the other and Raise-min keep their y.
		_FoldTextButton.setPosition(_FoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		// The Call button shares its x with the Call check box.
		_CallTextButton.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		if (isRaiseAprear) {
			_RaiseTextButton.setPosition(_RaiseTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		} else  {
			_AllinTextButton.setPosition(_AllinTextButton.getX(), HEIGHT_BUTTON_CONTROL);
		}
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}
	
	private void _showButtonControlAuto() {
		_FoldCheckBox.setDisabled(false);
		_CheckOrFoldCheckBox.setDisabled(false);
		_CheckCheckBox.setDisabled(false);
		_CallCheckBox.setDisabled(false);
		_CallAnyCheckBox.setDisabled(false);
		// Only alpha is forced back to 1; the existing tint is kept.
		_FoldCheckBox.setColor(_FoldCheckBox.getColor().r,
				_FoldCheckBox.getColor().g,
				_FoldCheckBox.getColor().b, 1.0f);
		_CheckOrFoldCheckBox.setColor(_CheckOrFoldCheckBox.getColor().r,
				_CheckOrFoldCheckBox.getColor().g,
				_CheckOrFoldCheckBox.getColor().b, 1.0f);
		_CheckCheckBox.setColor(_CheckCheckBox.getColor().r,
				_CheckCheckBox.getColor().g,
				_CheckCheckBox.getColor().b, 1.0f);
		_CallCheckBox.setColor(_CallCheckBox.getColor().r,
				_CallCheckBox.getColor().g,
				_CallCheckBox.getColor().b, 1.0f);
		_CallAnyCheckBox.setColor(_CallAnyCheckBox.getColor().r,
				_CallAnyCheckBox.getColor().g,
				_CallAnyCheckBox.getColor().b, 1.0f);
		// This is the reverse of _showButtonControl: check boxes move to the visible row and every
		// action button is parked.
		_FoldCheckBox.setPosition(_FoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldCheckBox.setPosition(_CheckOrFoldCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CheckCheckBox.setPosition(_CheckCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallCheckBox.setPosition(_CallCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_CallAnyCheckBox.setPosition(_CallAnyCheckBox.getX(), HEIGHT_BUTTON_CONTROL);
		_FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
		_AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
	}
	
	private void _showJoinBoard() {
		_showBackgroundJoinBoardTable(true, true);
		_showJoinBoardTable(true, true);
		// Seat buttons stay disabled while the join board is open.
		_setDisableButton(true);
	}
	
	private void _update() {
		_updateJoinBoard();
		_updateRaiseBoard();
		_updateExchangeBoard();
		_updateWhenBetTurn();
		_updateWhenNewRound();
		_updateSoundDealCard();
		_updateCardHint();
		_processFinishMatch();
		_processFinishByFold();
	}
	
	/**
	 * To update sound render card
	 */
	private void _updateSoundDealCard() {
		if (isSoundDealCard) {
			// The countdown stays silent while above timeBegineDealCard. After that a deal sound
			// plays each time it crosses a multiple of DISTANCE_BETWEEN_DEALCARD: going from 0.31
			// to 0.29 changes 0.31/0.15 = 2 to 0.29/0.15 = 1, so it plays.
			if (timeTotalDealCard  > timeBegineDealCard) {
				timeTotalDealCard -= world.getDelta();
			} else if (timeTotalDealCard > 0) {
				timeTotalDealCard -= world.getDelta();
				int regTime = (int)(timeTotalDealCard/DISTANCE_BETWEEN_DEALCARD);
				// preTimeTotalDealCard should be set when dealing starts; otherwise the first tick
				// compares against a stale value. The int cast truncates toward zero, so the step
				// from 0.1 to -0.01 gives 0 both times and plays no sound.
				int regPreTime = (int)(preTimeTotalDealCard/DISTANCE_BETWEEN_DEALCARD);
				if (regTime != regPreTime && Config.SOUND)
					soundDealCard.play();
				preTimeTotalDealCard = timeTotalDealCard;
			} else {
				isSoundDealCard = false;
			}
		}
	}
 	
	/**
	 * to update hint between round
	 */
	private void _updateCardHint() {
		if (timeDelayCardHint > 0) {
			timeDelayCardHint = timeDelayCardHint - world.getDelta();
		} else {
			// The hint runs once after the delay. Every card is reset to NORMAL first, so marks
			// from an earlier hint do not linger.
			if (isShowCardHint) {
				isShowCardHint = false;
				if (dealCards[0] != null)
					dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				if (dealCards[1] != null)
					dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				
				// communityCards must be at least as long as valueCommunityCards.
				for (int j = 0; j < valueCommunityCards.length; j++) {
					if (communityCards[j] != null)
						communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
				}
				labelCardHint.setVisible(true);
				labelCardHint.setText(checkDisplayCardHint(typeCardHint));
				labelCardHint.pack();
				// Centred horizontally in virtual width, at y 264.
				labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2-labelCardHint.getWidth()/2, 264);
				// numberSignicantCards must stay at 5 or below, the length of highestCardHint. A
				// card is marked when its value matches any significant value.
				for (int i=0; i<numberSignicantCards; i++) {
					if (valueDealcards[0] == highestCardHint[i] && dealCards[0] != null) 
						dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					if (valueDealcards[1] == highestCardHint[i] && dealCards[1] != null) 
						dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					for (int j = 0; j < valueCommunityCards.length; j++) {
						if (valueCommunityCards[j] == highestCardHint[i] && communityCards[j] != null) 
							communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
					}
				}
			}
		}
	}
}
