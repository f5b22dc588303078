package com.zalnerex.hd.casino.states.games;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

import java.util.Vector;

public class XitoGameState extends GameState {
	
	
	public static int MAX_NUMBER_COIN = 12;
	
	
	private int seat = 0;
	private boolean isSeat = false;
	private boolean isMinusTimeDelayNewRound = false;
	private Entity[] users;
	private int currentNumberCard = 2;
	public int[] valueCoins = new int[15];
	
	
	
	// Coins
	private Entity[][] coinsBet; // Coins of each player
	private Entity[] coinsInPot; // Total coins in the pot
	
	
	// cards
	private Entity[][] cardOfUser;
	
	private float timeDelayCardHint ;
	private boolean isShowCardHint;
	
	
	
	private Table layerExchangeBoard;
	private Table layerRaiseBoard;
	private Table backOptionsTable;
	
	
	// Text
	private Label labelMoneyInPot, labelCardHint;
	private BitmapFont font13;
	private Label[] labelTextMoney;
	
	
	// variable messages
	int messageDistance;

	// Queue message
	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	
	
	// Check box
	private CheckBox _CallAnyCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _FoldCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	
	
	// value
	private long currentTotalBet;
	private long previewTotalBet;
	private int betTurn;
	private int playerBet;
	
	// Button
	private Button[] seatButtons;
	
	
	// Boolean _is
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	private boolean _isShowRaiseBoard;
	
	// Finish match
	private float[] timeProcessFinishMatch;
	private boolean[] isProcessFinishMatch;
	private float timeDelayWhenFinishMatch;
	private boolean isMoveCoinToPotWhenFinish;
	private boolean isFinishMatch;
	private float timeDelayWhenFinishByFold;
	private boolean isFinishByFold;
	
	// images
	private Image chooseCard1,chooseCard2;
	
	
	
	
	private void _showRaiseBoardTable(boolean visible, boolean animated) {
        final float alphaTo = visible ? 1f : 0f;
        final float s = visible ? 1f : 0f;
        final float duration = animated ? 0.25f : 0f;
        
        Touchable touchEnable = visible ? Touchable.enabled : Touchable.disabled;
        
        // Touchability is set before the fade so a hiding board stops taking input at once.
        // Scaling to 0 collapses it fully, and a zero duration applies the change on the next act.
        if (alphaTo == 1f) {
            layerRaiseBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingOut))));
        } else {
            layerRaiseBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingIn))));
        }
    }
	
	private void _showExchangeBoardTable(boolean visible, boolean animated) {
        final float alphaTo = visible ? 1f : 0f;
        final float s = visible ? 1f : 0f;
        final float duration = animated ? 0.3f : 0f;
        
        Touchable touchEnable = visible ? Touchable.enabled : Touchable.disabled;
        
        if (alphaTo == 1f) {
            layerExchangeBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingOut))));
        } else {
            layerExchangeBoard.addAction(sequence(touchable(touchEnable), parallel(alpha(alphaTo, duration), scaleTo(s, s, duration, Interpolation.swingIn))));
        }
    }
	
	
	private void _setDisableButton(boolean isDisable) {
		for(int i = 0; i < 5; i++) seatButtons[i].setDisabled(isDisable);
	}
	
	
	
	
	private void _resetMatch() {
		// Entities go first, then the per-match flags and labels, so nothing from the old match is
		// left for the UI to draw.
		_resetEntity();
		_resetUI();
	}
	
	private void _resetEntity() {
		
		
		// World entities in these groups are deleted; the arrays below are then nulled so they
		// hold no stale references.
		Array<Entity> entityCards = world.getManager(GroupManager.class).getEntities("cards");
		for(Entity entity : entityCards) {
			entity.deleteFromWorld();
		}
		
		
		Array<Entity> entityHandCoins = world.getManager(GroupManager.class).getEntities("coin");
		for(Entity hand : entityHandCoins) {
			hand.deleteFromWorld();
		}
		
		Array<Entity> entityAnim = world.getManager(GroupManager.class).getEntities("animation_6h");
		for(Entity anim : entityAnim) {
			anim.deleteFromWorld();
		}
		
		 // Fixed at 5 seats; users, cardOfUser, coinsBet and the finish arrays all need at least 5
		 // rows.
		 for(int i = 0; i < 5; i++) {
			  if(users[i] != null) {
				  users[i].getComponent(XitoUserInfo.class).duration = 0f;
				  users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
				  users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
			  }
		 }
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 5; j++) {
				cardOfUser[i][j] = null;
			}
		}
		
		
		
		for(int i = 0; i < coinsInPot.length; i++) {
			coinsInPot[i] = null;
		}
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < MAX_NUMBER_COIN; j++) {
				coinsBet[i][j] = null;
			}
		}
				
	}
	
	private void _resetUI() {
		
		currentNumberCard = 2;
		for(int i = 0; i < 5; i++) labelTextMoney[i].setVisible(false);
		labelMoneyInPot.setVisible(false);
		timeDelayCardHint = 0;
		isShowCardHint = false;
		labelCardHint.setVisible(false);
		
		currentTotalBet = previewTotalBet = 0;
		_isFold = _isCheck = _isCheckOrFold = _isCall = _isCallAny = _isShowRaiseBoard =  false;
		// -1 means no bet turn and no betting player yet.
		betTurn = -1;
		playerBet = -1;
		isMinusTimeDelayNewRound = false;
		
		
		
		// reset check boxes
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
		
		chooseCard1.setTouchable(Touchable.enabled);
		chooseCard2.setTouchable(Touchable.enabled);
		
		timeDelayWhenFinishMatch = 0f;
		isMoveCoinToPotWhenFinish = false;
		isFinishMatch = false;
		
		for(int i = 0; i < 5; i++) {
			isProcessFinishMatch[i] = false;
			timeProcessFinishMatch[i] = 0f;
		}
		
		isFinishByFold = false;
		timeDelayWhenFinishByFold = 0f;
	}
	
	private void _removeTimeBarAllUser() {
		 for(int i = 0; i < 5; i++) {
			  if(users[i] != null) {
				  // Uses -1 rather than the 0 set by _resetEntity.
				  users[i].getComponent(XitoUserInfo.class).duration = -1f;
			  }
		 }
	}
	
	
	
	// Support buttons
	
	private void turnOnButton(Button button) {
		button.setDisabled(false);
		button.setVisible(true);
	}
	
	private void turnOffButton(Button button) {
		button.setDisabled(true);
		button.setVisible(false);
	}
	
	// Others 
	
		@Override
		protected synchronized  void onChatHandle(String sender, String content) {
			// Each message is stacked messageDistance below the y of the last queued one; the
			// first starts at 23.
			if(messageQueue.size() > 0) {
				messageQueue.add(new Message(sender, content, 580, messageQueue.lastElement().y + messageDistance));	
			} else  {
				messageQueue.add(new Message(sender, content, 580, 23));
			}
			
			// The stored copy is wrapped to the 490 width left after the sender name.
			String reduceString = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
			newMessages.add(new Message(sender, reduceString, 0, 0));
	    }
		
		private void drawPreviewChat(SpriteBatch batch) {
			// Flushes before pushing the clip so earlier batched draws are not clipped, and again
			// before popping so the chat lines are.
			batch.flush();
			Rectangle scissor = new Rectangle();
		    // The clip box starts just left of the message x of 580, so text outside this strip is
		    // cut off.
		    Rectangle bound = new Rectangle(575,10,165,35);
			ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
			ScissorStack.pushScissors(scissor);
			
		 	for(int i = 0; i < messageQueue.size(); i++) {
		 		font13.setColor( 0X02/255f,0XCA/255f,0XB0/255f, 1f);
		 		BitmapFont.TextBounds textBound =  font13.getBounds(messageQueue.get(i).sender);
		 		font13.draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x, messageQueue.get(i).y);
		 		
		   		font13.setColor(Color.WHITE);
		   		
		   		font13.draw(batch,messageQueue.get(i).content, messageQueue.get(i).x + textBound.width +5, messageQueue.get(i).y);
		   		
		     }
		 	
		 	batch.flush();
			ScissorStack.popScissors();
		}
		

	@Override
	protected void onBackPressed() {
		// Zero scale is taken as hidden. Pending actions are cleared so a half-run open or close
		// cannot fight the new one.
		if(backOptionsTable.getScaleX() == 0.0f) {
			backOptionsTable.clearActions();	
    		backOptionsTable.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		} else {
			backOptionsTable.clearActions();	
    		backOptionsTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));
		}
		
	}

	@Override
	public void unload() {

	}
	
	@Override
	protected void onPause() {
		
	}
	
	@Override
	protected void onResume() {
		
	}

	
	// Support function
	
	private String checkDisplayMoney(long _money) {
		
		String result = "";
		if(_money >= 1000) {
			String dv = null;
			double temp = _money;
			
			// Divides by 1000 and steps the suffix K, M, B until the value is under 1000. For
			// 1234567, 1234.567 K becomes 1.234567 M and prints "1.23M".
			while(true) {
				temp = temp/1000;
				if(dv == null) dv = "K";
    			else if(dv.equals("K")) dv = "M";
    			else if(dv.equals("M")) dv = "B";
    			if(temp < 1000) break;
    		}
			
			String resultTemp =  String.format("%.2f", temp);
			// Trims trailing zeros of the two-decimal form: 2000 gives "2.00" and becomes "2K";
			// 1500 gives "1.50" and becomes "1.5K".
			if(resultTemp.endsWith("00")) resultTemp = resultTemp.substring(0, resultTemp.length() - 3);
    		else if(resultTemp.endsWith("0")) resultTemp = resultTemp.substring(0, resultTemp.length() - 1);
    		result = resultTemp + dv;
		} else {
			result = Long.toString(_money);
		}
		
		return result;
	}
	
	private int[] convertMoneyToCoin(long money) {
		int[] results = new int[15];
		// Greedy split of money into coin counts per denomination; each count is what remains
		// after the earlier ones are paid out, so valueCoins is read in index order. A zero entry
		// in valueCoins throws ArithmeticException.
		results[0] = (int) (money/valueCoins[0]);
		for(int i = 1; i < results.length; i++) {
			long tempMoney = money;
			for(int j = 0; j < i; j++) {
				tempMoney = tempMoney - results[j]*valueCoins[j];
			}
			results[i] = (int) (tempMoney/valueCoins[i]);
		}
		
		// Caps the total at MAX_NUMBER_COIN, giving earlier denominations priority, so the coins
		// may show less than the full amount. With valueCoins starting 100, 10, 1 and money 399,
		// counts 3, 9, 9 become 3, 9, 0.
		if(results[0] > MAX_NUMBER_COIN) results[0] = MAX_NUMBER_COIN;
		for(int i = 1; i < results.length; i++) {
			int sum = 0;
			for(int j = 0; j < i; j++) {
				sum += results[j];
			}
			results[i] = Math.min(MAX_NUMBER_COIN - sum, results[i]);
			if(results[i] < 0) results[i] = 0; 
		}
		return results;
	}
	
	/**
	 * Values 0 to 9 each map to a hand label; any other value gives an empty string.
	 */
	private String checkDisplayCardHint(int value) {
		String result = "";
		switch (value) {
			case 0:
				result = " Mậu Thầu ";
			break;
			case 1:
				result = " Đôi ";
			break;
			case 2:
				result = " Thú ";
			break;
			case 3:
				result = " Xám chi ";
			break;
			case 4:
				result = " Sảnh ";
			break;
			case 5:
				result = " Thùng ";
			break;
			case 6:
				result = " Cù lũ ";
			break;
			case 7:
				result = " Tứ quý ";
			break;
			case 8:
				result = " Thùng phá sảnh ";
			break;
			case 9:
				result = " Thùng phá sảnh lớn ";
			break;
			default:
			break;
		}
		
		return result;
	}
	
	@Override
	public void onChangeAvatar(String url) {
		if(seat >= 0 && users[seat] != null) {
			PokerCloud cloud = users[seat].getComponent(PokerCloud.class);
			if(cloud != null) cloud.url = url;
		}
	}

	@Override
	public void onChangeMoney(long _money) {
		if(seat >= 0 && users[seat] != null) {
			XitoUserInfo player = users[seat].getComponent(XitoUserInfo.class);
			if(player != null) player.money = _money;
		}
		
	}
	@Override
	public void onBonusMoney(int _seat, long _money) {
		 if(_seat >= 0 && users[_seat] != null ) {
			 XitoUserInfo player = users[_seat].getComponent(XitoUserInfo.class);
			 if(player != null) player.money += _money;
		 }
	}
	@Override
	public int getMySeat() {
		// Returns -1 when not seated, even though seat keeps its last value.
		return isSeat ? seat : -1;
	}

}
