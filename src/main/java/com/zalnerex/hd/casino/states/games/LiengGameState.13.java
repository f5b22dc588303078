package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import java.util.Vector;

/**
 * Game state for the Lieng card table.
 */
public class LiengGameState extends GameState {
	
	public static int MAX_NUMBER_COIN = 12;

	// scene2d
	private Label labelCardHint;

	private Label labelMoneyInPot;

	private CheckBox _FoldCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CallAnyCheckBox;

	// general
	private Table backOptionsTable;
	private BitmapFont font13;
	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	
	private Entity[] users;
	private int seat = 0;
	private boolean isSeat = false;
	
	private boolean isMinusTimeDelayNewRound = false;
	
	private boolean turnOnHint = false;
	private float timeDelayTurnOnHint = 0;

//	Coin Setting
	public int[] valueCoins = new int[15];
	
	
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	
	private boolean _isShowRaiseBoard;
	
	private float[] timeProcessFinishMatch;
	private boolean[] isProcessFinishMatch;
	private float timeDelayWhenFinishMatch;
	private boolean isMoveCoinToPotWhenFinish;
	private boolean isFinishMatch;
	
	private float timeDelayWhenFinishByFold;
	private boolean isFinishByFold;
	
	private Label[] labelTextMoney;
	
	private long currentTotalBet;
	private long previewTotalBet;
	
	private int betTurn;
	private int playerBet;
	
	int messageDistance;
		
	private void _resetUI() {
		// Every per-seat array here is assumed to hold 9 entries.
		for (int i = 0; i <9; i++) {
			labelTextMoney[i].setVisible(false);
		}
		labelMoneyInPot.setVisible(false);
		
		currentTotalBet = 0;
		previewTotalBet = 0;
		
		_isFold = false;
		_isCheck = false;
		_isCheckOrFold = false;
		_isCall = false;
		_isCallAny = false;
		_isShowRaiseBoard = false;
		// -1 means no betting turn or bettor yet.
		betTurn = -1;
		playerBet = -1;
		isMinusTimeDelayNewRound = false;
		
		turnOnHint = false;
		timeDelayTurnOnHint = 0;
		labelCardHint.setVisible(false);
		
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
		
		timeDelayWhenFinishMatch = 0;
		isMoveCoinToPotWhenFinish = false;
		isFinishMatch = false;
		for (int i = 0; i < 9; i++) {
			isProcessFinishMatch[i] = false;
			timeProcessFinishMatch[i] = 0;
		}
		isFinishByFold = false;
		timeDelayWhenFinishByFold = 0;
	}

	private void _removeTimeBarAllUser() {
		for (int i = 0; i < 9; i++) {
			if (users[i] != null) {
				users[i].getComponent(XitoUserInfo.class).duration = -1;
			}
		}
	}
	
	protected synchronized void onChatHandle(String name, String message) {
		if(messageQueue.size() > 0) {
			// Each new line sits messageDistance from the previous one's y. The first line starts
			// at y 23.
			messageQueue.add(new Message(name, message, 625, messageQueue.lastElement().y + messageDistance));
		} else {
			messageQueue.add(new Message(name, message, 625, 23));	
		}
		
		// Only newMessages gets the wrapped text. messageQueue keeps the raw content and already
		// holds its entry.
		message = Utils.alignString(message, 490 - font13.getBounds(name).width, font13);
		newMessages.add(new Message(name, message, 0, 0));
	}
	
	private void drawPreviewChat(SpriteBatch batch) {
		// scissors
		batch.flush();
		Rectangle scissors = new Rectangle();
		Rectangle _mask = new Rectangle(620, 10, 110, 35);
		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), _mask, scissors);
		ScissorStack.pushScissors(scissors);

		// draw
		for(int i = 0; i < messageQueue.size(); i++) {
			font13.setColor(2f / 255f, 202f / 255f, 176f / 255f, 1);
			BitmapFont.TextBounds textBound = font13.getBounds(messageQueue.get(i).sender);
			font13.draw(batch, (messageQueue.get(i).sender + ":"), messageQueue.get(i).x, messageQueue.get(i).y);
			font13.setColor(Color.WHITE);
			font13.draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5, messageQueue.get(i).y);
		}
		// Flush before popping so the chat text is drawn while still clipped to the mask.
		batch.flush();
		ScissorStack.popScissors();
	}

	protected void onBackPressed() {
		// A scale of 0 means the back menu is closed. Clearing actions first stops a half-run open
		// or close animation from overriding the new one.
		if(backOptionsTable.getScaleX() == 0) {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
		}
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	public void unload() {
	}
	
	/**
	 * Abbreviates with K, M or B, showing up to two decimals with trailing zeros trimmed: 1500
	 * gives "1.5K", 2000 gives "2K", 1250000 gives "1.25M". Amounts below 1000 are printed whole.
	 */
	private String checkDisplayMoney(long money) {
		String result = null;
		if (money >= 1000) {
			
			String baseSymbol = null;
			double tmpMoney = money;
			while (true) {
				tmpMoney /= 1000;
				if (baseSymbol == null) baseSymbol = "K";
				else if (baseSymbol.equals("K")) baseSymbol = "M";
				else if (baseSymbol.equals("M")) baseSymbol = "B";
				if (tmpMoney < 1000) break;
			}
			result = String.format("%.2f", tmpMoney);
			// Drops the separator along with "00", so the separator must be one character, as
			// "%.2f" always produces.
			if (result.endsWith("00")) result = result.substring(0, result.length() - 3);
			else if (result.endsWith("0")) result = result.substring(0, result.length() - 1);
			result += baseSymbol;
		} else {
			result = Long.toString(money);
		}
		return result;
	}
	
	// Splits money into coin counts per value, capped at MAX_NUMBER_COIN coins in total
	private int[] convertMoneyToCoin(long money) {
		int[] result = new int[15];
		
		result[0] = (int) (money / valueCoins[0]);
		for (int i = 1; i < result.length; i++) {
			long tempMoney = money;
			for (int j = 0; j < i; j++) {
				tempMoney -= (int) (result[j] * valueCoins[j]);
			}
			result[i] = (int) (tempMoney / valueCoins[i]);
		}
		
		// The cap runs after the split, so capped coins are not re-spent on other entries and the
		// coins can add up to less than money. Example with values 100, 10, 1 and money 399: the
		// split is 3, 9, 9 and the capped result is 3, 9, 0.
		if (result[0] > MAX_NUMBER_COIN) {
			result[0] = MAX_NUMBER_COIN;
		}
		int countNumberCoin = 0;
		for (int i = 1; i < result.length; i++) {
			countNumberCoin = 0;
			for (int j = 0; j < i; j++) {
				countNumberCoin += result[j];
			}
			result[i] = Math.min(MAX_NUMBER_COIN - countNumberCoin, result[i]);
			if (result[i] < 0) {
				result[i] = 0;
			}
		}
		
		return result;
	}
	
	public void onChangeAvatar(String currentAvatar) {
		if (seat >=0 && users[seat] != null) {
			PokerCloud pc = users[seat].getComponent(PokerCloud.class);
			if (pc != null) {
				pc.url = currentAvatar;
			}
		}
	}
	
	public void onChangeMoney(long currentMoney) {
		if (seat >=0 && users[seat] != null) {
			XitoUserInfo pui = users[seat].getComponent(XitoUserInfo.class);
			if (pui != null) {
				pui.money = currentMoney;
			}
		}
	}
	
	/**
	 * The seat parameter shadows the field, and the amount is added to the current money rather
	 * than replacing it.
	 */
	public void onBonusMoney(int seat, long currentMoney) {
		if (seat >=0 && users[seat] != null) {
			XitoUserInfo pui = users[seat].getComponent(XitoUserInfo.class);
			if (pui != null) {
				pui.money += currentMoney;
			}
		}
	}
	
	public int getMySeat() {
		// seat defaults to 0, so isSeat decides whether this player is actually seated.
		int result = isSeat ? this.seat : -1;
		return result;
	}
}
