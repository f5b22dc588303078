package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import java.util.Vector;

public class PokerGameState extends GameState {
	public static int MAX_NUMBER_COIN = 12;
	
	private CheckBox _CallAnyCheckBox;
	private CheckBox _CallCheckBox;
	private CheckBox _CheckCheckBox;
	private CheckBox _CheckOrFoldCheckBox;
	private CheckBox _FoldCheckBox;
	private Table backOptionsTable;
	private int betRound;
	private BitmapFont font13;
	private Label labelCardHint;
	private Label labelMoneyInPot;
	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	private Entity []users;
	
	public int	[] valueCoins					= new int		[15];

	private int 	seat					= 0;
	private boolean isSeat					= false;
	private float 	timeDelayWhenFinishMatch= 0.0F;
	private boolean isMoveCoinToPotWhenFinish=false;
	private boolean isFinishMatch			= false;
	private float	timeDelayCardHint		= 0.0F;
	private boolean isShowCardHint			= false;
	private float	timeDelayWhenFinishByFold= 0.0F;
	private boolean isFinishByFold			= false;
	private float 	[]timeProcessFinishMatch= new float		[9];
	private boolean []isProcessFinishMatch	= new boolean	[9];
	private long currentTotalBet;
	private int smallBlindBetMoney;
	private int betTurn;
	private int playerBet;
	private boolean isMinusTimeDelayNewRound;
	private long moneyForCall;
	private int []valueCommunityCards;
	private Button []seatButtons;
	private boolean _isFold;
	private boolean _isCheckOrFold;
	private boolean _isCheck;
	private boolean _isCall;
	private boolean _isCallAny;
	private boolean _isShowRaiseBoard;
	private Label []labelTextMoney;
	int messageDistance;
	
	private void _resetUI(){
		int i;
		for(i=0;i<9;i++){
			labelTextMoney[i].setVisible(false);
		}
		labelMoneyInPot.setVisible(false);
		for(i=0;i<5;i++)
			valueCommunityCards[i]	= -1;
		timeDelayWhenFinishMatch= 0.0F;
		isMoveCoinToPotWhenFinish=false;
		isFinishMatch			= false;
		for(i=0;i<9;i++){
			isProcessFinishMatch[i]= false;
			timeProcessFinishMatch[i]= 0.0F;
		}
		isFinishByFold			= false;
		timeDelayWhenFinishByFold= 0.0F;
		betRound				= 0;
		// A new hand starts with the call amount equal to the small blind.
		moneyForCall			= smallBlindBetMoney;
		timeDelayCardHint		= 0.0F;
		isShowCardHint			= false;
		labelCardHint.setVisible(false);
		currentTotalBet			= 0;
		// -1 means no turn and no bettor yet.
		betTurn					= -1;
		playerBet				= -1;
		isMinusTimeDelayNewRound= false;
		
		_isFold					= false;
		_isCheck				= false;
		_isCheckOrFold			= false;
		_isCall					= false;
		_isCallAny				= false;
		_isShowRaiseBoard		= false;
		_FoldCheckBox.setChecked(false);
		_CheckOrFoldCheckBox.setChecked(false);
		_CheckCheckBox.setChecked(false);
		_CallCheckBox.setChecked(false);
		_CallAnyCheckBox.setChecked(false);
	}
	private void _removeTimeBarAllUser(){
		for(int i=0;i<9;i++)
			if(users[i]!=null)
				users[i].getComponent(PokerUserInfo.class).duration = -1.0F;
	}
	private void _setVisibleButtonChooseSeat(boolean isVisible){
		for(int i=0;i<9;i++){
			// Disabled as well as hidden, so a hidden seat button cannot take input.
			seatButtons[i].setDisabled(!isVisible);
			seatButtons[i].setVisible(isVisible);
		}
	}
	/**
	 * Shortens amounts of 1000 or more to two decimals with a K, M or B suffix. Trailing zeros are
	 * dropped, so 2000 shows as "2K", 1500 as "1.5K" and 1234567 as "1.23M".
	 */
	private String checkDisplayMoney(long money){
		String s;
		if(money >= 1000){
			String unit = null;
			double temp = (double) money;
			do{
				temp = temp/1000;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 1000);
			String result = String.format("%.2f", temp);
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			s = result + unit;
		}else{
			s = Long.toString(money);
		}
		return s;
	}
	/**
	 * Splits money greedily into coin counts, largest share first, so valueCoins must be ordered
	 * from the biggest value down. For example, with values 100 then 10, 250 gives 2 and 5. Any
	 * remainder smaller than the last value gets no coin.
	 */
	private int[] convertMoneyToCoin(long money){
		int [] results = new int[15];
		results[0] = (int) (money/valueCoins[0]);
		int i,j;
		for(i=1;i<results.length;i++){
			long tempMoney = money;
			for(j=0;j<i;j++)
				tempMoney -= (results[j] * valueCoins[j]);
			results[i] = (int) (tempMoney/valueCoins[i]);
		}
		// The cap is applied after the split, so later counts still come from the uncapped
		// remainder. Each later count is then cut to the room left under MAX_NUMBER_COIN, so the
		// total never exceeds it.
		if(results[0] > MAX_NUMBER_COIN)
			results[0] = MAX_NUMBER_COIN;
		for(i=1;i<results.length;i++){
			int sum = 0;
			for(j=0;j<i;j++)
				sum += results[j];
			results[i] = Math.min(MAX_NUMBER_COIN - sum, results[i]);
			if(results[i] < 0)
				results[i] = 0;
		}
		return results;
	}
	/**
	 * xử lý khi ấn nút quay lại
	 * <lu>
	 * <li>hiện hoặc ẩn các nút điều khiển game
	 */
	@Override
	protected void onBackPressed() {
		// A scale of exactly 0 means the options are hidden, so this toggles them. If pressed
		// mid-animation the scale is not 0, so the press hides them.
		if(backOptionsTable.getScaleX() == 0.0F){
			// Clears any running show or hide animation first, so the two do not fight over scale
			// and alpha.
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut), Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		}else{
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.6F, Interpolation.fade)));
		}
	}
	/**
	 * xử lý khi một tin nhắn được hiển thị trên chat box
	 * <lu>
	 * <li>thêm tin nhắn vào hàng đợi
	 * <li>thêm tin nhắn vào danh sách tin nhắn cần hiển thị
	 */
	@Override
	protected synchronized void onChatHandle(String sender, String content) {
		// Each new message is placed messageDistance below the last one. The first message starts
		// at y 23.
		if(messageQueue.size()>0)
			messageQueue.add(new Message(sender, content, 625.0F, messageQueue.lastElement().y+messageDistance));
		else
			messageQueue.add(new Message(sender, content, 625.0F, 23.0F));
		// Wraps the content to 490 minus the sender's width, so the name and text fit on one line.
		String s = Utils.alignString(content, 490.0F-font13.getBounds(sender).width, font13);
		newMessages.add(new Message(sender, s, 0.0F, 0.0F));
	}
	/**
	 * trả về tên loại bài tương ứng với giá trị gợi ý
	 */
	private String checkDisplayCardHint(int value){
		// Values outside 0 to 9 give an empty string.
		String result = "";
		switch(value){
		case 0:
			result = " High card ";
			break;
		case 1:
			result = " One Pair ";
			break;
		case 2:
			result = " Two Pair ";
			break;
		case 3:
			result = " Three of a Kind ";
			break;
		case 4:
			result = " Straight ";
			break;
		case 5:
			result = " Flush ";
			break;
		case 6:
			result = " Full House ";
			break;
		case 7:
			result = " Four of a Kind ";
			break;
		case 8:
			result = " Straight Flush ";
			break;
		case 9:
			result = " Royal Flush ";
			break;
		}
		return result;
	}
	/**
	 * xử lý khi nhận được hiệu lệnh thay avatar
	 * <lu>
	 * <li>cập nhật lại url của avatar
	 */
	@Override
	public void onChangeAvatar(String url) {
		if(seat >= 0 && users[seat] != null){
			PokerCloud cloud = users[seat].getComponent(PokerCloud.class);
			if(cloud != null){
				cloud.url = url;
			}
		}
	}

	/**
	 * xử lý khi nhận được hiệu lệnh thay đổi số tiền của user
	 * <lu>
	 * <li>update tiền
	 */
	@Override
	public void onChangeMoney(long money) {
		if(seat >= 0 && users[seat] != null){
			PokerUserInfo user = users[seat].getComponent(PokerUserInfo.class);
			if(user != null){
				user.money = money;
			}
		}
	}
	/**
	 * xử lý khi nhận được hiệu lệnh đươc thưởng tiền từ sự kiện
	 * <lu>
	 * <li>update tiền
	 */
	@Override
	public void onBonusMoney(int seat, long money){
		// This seat parameter hides the field, so the bonus goes to the seat given, not to the
		// local player.
		if(seat >= 0 && users[seat] != null){
			PokerUserInfo user = users[seat].getComponent(PokerUserInfo.class);
			if(user != null){
				user.money += money;
			}
		}
	}
	/**
	 * trả về ghế của người chơi, -1 nếu chưa ngồi
	 */
	@Override
	public int getMySeat(){return isSeat ? seat : -1;}
}
