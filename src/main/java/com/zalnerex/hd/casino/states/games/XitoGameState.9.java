package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoEasing;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityUtils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Game state for the five-seat Xito table. It drives dealing, bet-turn timing, card hints and the
 * join, raise and exchange sliders frame by frame.
 */
public class XitoGameState extends GameState
{

	/*----------------Public static var-----------*/
	public static int DISTANCE_BETWEEN_TWO_CARD = 22;
	/**
	 * This is used as a time in seconds between dealing consecutive cards, not as a distance.
	 */
	public static float DISTANCE_BETWEEN_DEALCARD = 0.25f;
	public static float DELAY_DEALCARD = 0.6f;
	public static float SCALE_CARD_OTHER = 0.6f;
	public static float SCALE_CARD_MINE = 0.7f;

	/*----------------Private var-----------------*/
	private int seat = 0;
	private boolean isSeat = false;
	private Entity[] users;
	// //Delay
	private boolean isDelayWhenBetTurn = false;
	private float timeDelayWhenBetTurn = 0.0f;
	private boolean isMinusTimeDelayNewRound = false;
	// //Position
	private float[] positionCardX;
	private float[] positionCardY;
	// //Card info
	private Entity[][] cardOfUser;
	private int[][] valueCardOfUser;
	private Sound soundDealCard;
	// //CardHint
	private Label labelCardHint;
	private float timeDelayCardHint;
	private boolean isShowCardHint;
	private int typeCardHint;
	// //Layer var
	private Table layerJoinBoard;
	private Table layerRaiseBoard;
	private Table layerExchangeBoard;
	private boolean isShowLayerJoinBoard;
	private boolean isShowLayerRaiseBoard;
	private boolean isShowLayerExchangeBoard;
	// //Sound dealcard var
	private boolean isSoundDealCard;
	private float timeTotalDealCard;
	private float preTimeTotalDealCard;
	private float timeBegineDealCard;
	// //Exchange layer
	private Label _exchangeBoardCurrentMoney;
	private Label _exchangeBoardMaxMoney;
	private Label _exchangeBoardMinMoney;
	private Slider _exchangeBoardSlider;
	private ProgressBar _exchangeBoardProgressbar;
	private long exchangeTotalMoney;
	private long exchangeMaxMoney;
	private long exchangeMinMoney;
	private long exchangeCurMoney;
	private Label _exchangeBoardTotalMoney;
	// //Join layer
	private Slider _joinBoardSlider;
	private ProgressBar _joinBoardProgressbar;
	private long _joinBoardTotalMoney;
	private long _joinBoardCurrentMoney;
	private long _joinBoardMaxMoney;
	private long _joinBoardMinMoney;
	private Label _joinBoardTotalMoneyLabel;
	private Label _joinBoardCurrentMoneyLabel;
	private Label _joinBoardMaxMoneyLabel;
	private Label _joinBoardMinMoneyLabel;
	// //Raise layer
	private Label _raiseBoardCurrentMoney;
	private Label _raiseBoardMaxMoney;
	private Label _raiseBoardMinMoney;
	private Slider _raiseBoardSlider;
	private ProgressBar _raiseBoardProgressbar;
	private int valueCurrentRaise;
	private long valueRaiseMax;
	private long valueRaiseMin;
	private long currentTotalBet;
	private long previewTotalBet;
	private long smallBlindBetMoney;
	private int betTurn;
	private int playerBet;
	private float delayRenderTimebarWhenDis;


	/*----------------Private function------------*/
	private void _dealCard()
	{
		previewTotalBet = 0;
		currentTotalBet = 0;
		this.isSoundDealCard = true;
		// The deal runs DELAY_DEALCARD plus two card gaps: 0.6 + 2 * 0.25 = 1.1 s. Sound is only
		// produced during the last 0.5 s (timeBegineDealCard).
		this.timeTotalDealCard = DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD;
		this.preTimeTotalDealCard = this.timeTotalDealCard;
		this.timeBegineDealCard = 2 * DISTANCE_BETWEEN_DEALCARD;
		// The table has five slots, so users, cardOfUser, positionCardX and positionCardY all need
		// at least five entries.
		for (int i = 0; i < 5; i++)
		{
			if (this.users[i] != null)
			{
				XitoUserInfo userInfo = this.users[i].getComponent(XitoUserInfo.class);
				if (userInfo.state == XitoUserInfo.State.PLAYING)
				{

					// Adds one small blind per playing user. For example, 3 players at a blind of
					// 100 give 300. Both totals are reset at the start of each deal.
					this.currentTotalBet += this.smallBlindBetMoney;
					// Rotates absolute seats so the local player's seat maps to slot 0 and the
					// others follow in order. For example, with seat 3 and a user at seat 1, (1 -
					// 3 + 5) % 5 = 3. This only holds for seats 0 to 4.
					int seatUser = (userInfo.seat - this.seat + 5) % 5;
					if (seatUser == 0)
					{
						// When seated, two face-down cards (value 52) fly from the dealer spot to
						// 400,336 and 440,336. The real cards from valueCardOfUser[0] are then
						// created at those spots, with their delay argument set 0.1 and 0.3 past
						// the 1.1 s deal.
						if (this.isSeat)
						{
							Entity card1 = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false,
									DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD + 0.1f, DELAY_DEALCARD,
									SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
							Entity card2 = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false,
									DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD + 0.3f,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
									XitoCardInfo.Group.CARD_2);
							card1.addToWorld();
							card2.addToWorld();
							XitoPosition positionCard1 = card1.getComponent(XitoPosition.class);
							XitoPosition positionCard2 = card2.getComponent(XitoPosition.class);
							XitoEntityUtils.tweeningPosition(card1, positionCard1.x, positionCard1.y,
									400.0f - positionCard1.x, 336.0f - positionCard1.y, DELAY_DEALCARD, DELAY_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
									XitoEasing.Type.EaseOutCubic);
							XitoEntityUtils.tweeningPosition(card2, positionCard2.x, positionCard2.y,
									440.0f - positionCard2.x,
									336.0f - positionCard2.y,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
							this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 400.0f, 336.0f,
									this.valueCardOfUser[0][0], false, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD
											+ 0.1f, SCALE_CARD_MINE, 0, XitoCardInfo.Group.CARD_1);
							this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 440.0f, 336.0f,
									this.valueCardOfUser[0][1], false, -1, DELAY_DEALCARD + 2 * DISTANCE_BETWEEN_DEALCARD
											+ 0.3f, SCALE_CARD_MINE, 0, XitoCardInfo.Group.CARD_2);
							this.cardOfUser[seatUser][0].addToWorld();
							this.cardOfUser[seatUser][1].addToWorld();
						}
						else
						{
							this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false, -1, DELAY_DEALCARD,
									SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
							this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 380.0f,
									80.0f, 52, false, -1, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
									XitoCardInfo.Group.CARD_2);
							this.cardOfUser[seatUser][0].addToWorld();
							this.cardOfUser[seatUser][1].addToWorld();

							XitoPosition positionCard1 = this.cardOfUser[seatUser][0].getComponent(XitoPosition.class);
							XitoPosition positionCard2 = this.cardOfUser[seatUser][1].getComponent(XitoPosition.class);

							XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][0], positionCard1.x,
									positionCard1.y, this.positionCardX[seatUser] - positionCard1.x,
									this.positionCardY[seatUser] - positionCard1.y, DELAY_DEALCARD, DELAY_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
									XitoEasing.Type.EaseOutCubic);
							// The second card lands DISTANCE_BETWEEN_TWO_CARD (22) px right of the
							// first and starts 0.25 s later.
							XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][1], positionCard2.x,
									positionCard2.y, this.positionCardX[seatUser] - positionCard2.x
											+ DISTANCE_BETWEEN_TWO_CARD, this.positionCardY[seatUser] - positionCard2.y,
									DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD
											+ DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
									DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
						}
					}
					else
					{
						this.cardOfUser[seatUser][0] = XitoEntityFactory.createCard(this.world, 380.0f,
								80.0f, 52, false, -1, DELAY_DEALCARD,
								SCALE_CARD_OTHER, SCALE_CARD_OTHER, XitoCardInfo.Group.CARD_1);
						this.cardOfUser[seatUser][1] = XitoEntityFactory.createCard(this.world, 380.0f,
								80.0f, 52, false, -1, DELAY_DEALCARD
										+ DISTANCE_BETWEEN_DEALCARD, SCALE_CARD_OTHER, SCALE_CARD_OTHER,
								XitoCardInfo.Group.CARD_2);
						this.cardOfUser[seatUser][0].addToWorld();
						this.cardOfUser[seatUser][1].addToWorld();

						XitoPosition positionCard1 = this.cardOfUser[seatUser][0].getComponent(XitoPosition.class);
						XitoPosition positionCard2 = this.cardOfUser[seatUser][1].getComponent(XitoPosition.class);

						XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][0], positionCard1.x, positionCard1.y,
								this.positionCardX[seatUser] - positionCard1.x, this.positionCardY[seatUser] - positionCard1.y,
								DELAY_DEALCARD, DELAY_DEALCARD, DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD,
								XitoEasing.Type.EaseOutCubic, XitoEasing.Type.EaseOutCubic);
						XitoEntityUtils.tweeningPosition(this.cardOfUser[seatUser][1], positionCard2.x, positionCard2.y,
								this.positionCardX[seatUser] - positionCard2.x + DISTANCE_BETWEEN_TWO_CARD,
								this.positionCardY[seatUser] - positionCard2.y,
								DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD, DELAY_DEALCARD + DISTANCE_BETWEEN_DEALCARD,
								DISTANCE_BETWEEN_DEALCARD, DISTANCE_BETWEEN_DEALCARD, XitoEasing.Type.EaseOutCubic,
								XitoEasing.Type.EaseOutCubic);
					}
				}
			}
		}
	}

	private void _update()
	{
		this._updateJoinBoard();
		this._updateRaiseBoard();
		this._updateWhenBetTurn();
		this._updateCardHint();
		this._updateWhenNewRound();
		this._updateSoundDealCard();

		// Match-end and fold processing run after the board, timer and sound updates within the
		// same frame.
		this._processFinishMatch();
		this._processFinishByFold();
		this._updateExchangeBoard();
	}

	private void _updateSoundDealCard()
	{
		if (this.isSoundDealCard)
		{
			if (this.timeTotalDealCard > this.timeBegineDealCard)
			{
				this.timeTotalDealCard -= this.world.getDelta();
			}
			else if (this.timeTotalDealCard > 0.0f)
			{
				this.timeTotalDealCard -= this.world.getDelta();
				// Each time the remaining time crosses a multiple of DISTANCE_BETWEEN_DEALCARD,
				// the truncated quotient changes and one deal sound plays. preTimeTotalDealCard
				// still holds 1.1 (quotient 4) on entry, so the first frame at or below 0.5 plays,
				// and crossing 0.25 plays again. That gives two sounds, one per card; crossing
				// zero truncates to 0 and stays silent.
				int regTime = (int) (this.timeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
				int regPreTime = (int) (this.preTimeTotalDealCard / DISTANCE_BETWEEN_DEALCARD);
				if (regTime != regPreTime)
				{
					if (Config.SOUND)
					{
						this.soundDealCard.play();
					}
				}
				this.preTimeTotalDealCard = this.timeTotalDealCard;
			}
			else
			{
				this.isSoundDealCard = false;
			}
		}
	}

	private void _updateExchangeBoard()
	{
		// The layer's touchable state serves as its shown flag. The first enabled frame sets up
		// the slider once, later frames only refresh labels, and disabling resets the flag so the
		// next show sets up again.
		if (this.layerExchangeBoard.getTouchable() == Touchable.enabled)
		{
			if (!this.isShowLayerExchangeBoard)
			{
				this.isShowLayerExchangeBoard = true;

				this._exchangeBoardSlider.setRange(this.exchangeMinMoney, this.exchangeMaxMoney);
				this._exchangeBoardSlider.setStepSize(this.smallBlindBetMoney);
				// Starts at the midpoint using long division. For example, min 1000 and max 5000
				// give 3000.
				this._exchangeBoardSlider.setValue((this.exchangeMaxMoney + this.exchangeMinMoney) / 2);

				if (this.exchangeMinMoney == this.exchangeMaxMoney)
				{
					// Disable slider
					this._exchangeBoardSlider.setVisible(false);
				}
				else
				{
					this._exchangeBoardSlider.setVisible(true);
				}
			}
			else
			{
				this._exchangeBoardTotalMoney.setText(this.checkDisplayMoney(this.exchangeTotalMoney));
				this._exchangeBoardMinMoney.setText(this.checkDisplayMoney(this.exchangeMinMoney));
				this._exchangeBoardMaxMoney.setText(this.checkDisplayMoney(this.exchangeMaxMoney));
				this.exchangeCurMoney = (int) (this._exchangeBoardSlider.getValue());
				this._exchangeBoardCurrentMoney.setText(this.checkDisplayMoney(this.exchangeCurMoney));
				// The bar never drops below 5 % so it stays visible. With min equal to max this
				// divides zero by zero and gives NaN, which the block below replaces with a full
				// bar.
				this._exchangeBoardProgressbar.setValue(Math.max(
						0.05f,
						(1.0f * (this.exchangeCurMoney - this.exchangeMinMoney) / (this.exchangeMaxMoney - this.exchangeMinMoney))));
				if (this.exchangeMinMoney == this.exchangeMaxMoney)
				{
					this._exchangeBoardProgressbar.setValue(1.0f);
				}
			}
		}
		else
		{
			this.isShowLayerExchangeBoard = false;
		}

	}

	private void _updateJoinBoard()
	{
		if (this.layerJoinBoard.getTouchable() == Touchable.enabled)
		{
			// Calculate
			if (!this.isShowLayerJoinBoard)
			{
				this.isShowLayerJoinBoard = true;
				this._joinBoardSlider.setValue(0.5f);
			}
			else
			{

				this._joinBoardMinMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardMinMoney));
				this._joinBoardMaxMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardMaxMoney));
				this._joinBoardTotalMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardTotalMoney));
				// The slider value is used as a 0 to 1 fraction of the min to max span. For
				// example, with min 1000, max 5000 and value 0.5 this gives 3000.
				this._joinBoardCurrentMoney =
						(long) (this._joinBoardMinMoney + this._joinBoardSlider.getValue()
								* (this._joinBoardMaxMoney - this._joinBoardMinMoney));
				this._joinBoardCurrentMoneyLabel.setText(this.checkDisplayMoney(this._joinBoardCurrentMoney));
				this._joinBoardProgressbar.setValue(Math.max(0.05f, this._joinBoardSlider.getValue()));
			}
		}
		else
		{
			this.isShowLayerJoinBoard = false;
		}
	}

	private void _updateRaiseBoard()
	{
		if (this.layerRaiseBoard.getTouchable() == Touchable.enabled)
		{
			if (!this.isShowLayerRaiseBoard)
			{
				this.isShowLayerRaiseBoard = true;
				this._raiseBoardSlider.setRange(this.valueRaiseMin, this.valueRaiseMax);
				this._raiseBoardSlider.setStepSize(this.smallBlindBetMoney);
				this._raiseBoardSlider.setValue(this.valueRaiseMax);
			}
			else
			{
				// Calculate
				this._raiseBoardMinMoney.setText(this.checkDisplayMoney(this.valueRaiseMin));
				this._raiseBoardMaxMoney.setText(this.checkDisplayMoney(this.valueRaiseMax));

				// The slider is inverted, since it starts at the maximum but the shown raise is
				// max + min - value. With min 200 and max 1000, a slider at 1000 shows 200 and a
				// slider at 300 shows 900.
				this.valueCurrentRaise = (int) (this.valueRaiseMax + this.valueRaiseMin - this._raiseBoardSlider.getValue());
				this._raiseBoardCurrentMoney.setText(this.checkDisplayMoney(this.valueCurrentRaise));
				this._raiseBoardProgressbar.setValue(Math.max(0.05f, 1.0f * (this.valueCurrentRaise - this.valueRaiseMin)
						/ (this.valueRaiseMax - this.valueRaiseMin)));
			}
		}
		else
		{
			this.isShowLayerRaiseBoard = false;
		}
	}

	private void _updateWhenBetTurn()
	{
		// While the bet-turn delay counts down, isMinusTimeDelayNewRound is raised.
		// _processBetTurn runs only after the delay reaches zero.
		if (this.isDelayWhenBetTurn)
		{
			if (this.timeDelayWhenBetTurn > 0)
			{
				this.timeDelayWhenBetTurn -= this.world.getDelta();
				this.isMinusTimeDelayNewRound = true;
			}
			else
			{
				this.isDelayWhenBetTurn = false;
				this._processBetTurn();
			}
		}
		else
		{
			// A negative betTurn means no one is on turn. It is also used directly as an index
			// into users, so it must stay below 5.
			if (this.betTurn >= 0)
			{
				if (this.users[this.betTurn] != null)
				{
					if (this.betTurn != this.playerBet)
					{
						if (this.users[this.betTurn].getComponent(XitoUserInfo.class).duration == 0.0f)
						{
							// Zeroing time makes this a one-shot, so game.turn_time_out is sent
							// once for another player's expired turn. A 1 s wait follows before
							// the timebar state is touched again.
							if (this.users[this.betTurn].getComponent(XitoUserInfo.class).time != 0.0f)
							{
								this.users[this.betTurn].getComponent(XitoUserInfo.class).time = 0.0f;
								this.delayRenderTimebarWhenDis = 1.0f;
								ISFSObject params = new SFSObject();
								this.connector.sendUDP("game.turn_time_out", params, false);
							}
							else
							{
								if (this.delayRenderTimebarWhenDis > 0.0f)
								{
									this.delayRenderTimebarWhenDis -= this.world.getDelta();
								}
								else
								{
									this.users[this.betTurn].getComponent(XitoUserInfo.class).duration = 0.0f;
								}
							}
						}
					}
				}
			}
		}
	}

	private void _updateCardHint()
	{
		// After the delay expires, this runs once because isShowCardHint is cleared. It returns
		// the local player's up to five cards to NORMAL and shows the hint label, centred 37 px
		// left of screen centre at y 322.
		if (this.timeDelayCardHint > 0.0f)
		{
			this.timeDelayCardHint -= this.world.getDelta();
		}
		else
		{
			if (this.isShowCardHint)
			{
				this.isShowCardHint = false;
				for (int j = 0; j < 5; j++)
				{
					if (this.cardOfUser[0][j] != null)
					{
						this.cardOfUser[0][j].getComponent(XitoCardInfo.class).state = XitoCardInfo.State.NORMAL;
					}
				}
				this.labelCardHint.setVisible(true);
				this.labelCardHint.setText(this.checkDisplayCardHint(this.typeCardHint));
				this.labelCardHint.pack();
				this.labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 37.0f
						- this.labelCardHint.getWidth() / 2.0f, 322.0f);
			}
		}
	}

}
