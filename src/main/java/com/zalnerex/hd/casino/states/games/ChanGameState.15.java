package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import com.zalnerex.thangnt.casino.chan.systems.ChanCardRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanSpriteRenderSystem;
import com.zalnerex.thangnt.casino.chan.systems.ChanUserRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

public class ChanGameState extends GameState {
	
	private enum State {
		DEFAULT,
		DANH,
		DUOI
	}
	
	private boolean[] turnOnSoundXuongcuoc = new boolean[35];
	private WeakHashMap<Integer, Entity> cardByValue;
	private TextureRegion background;
	// render system
	private PokerNumbersRenderSystem numbersRenderSystem;
	private ChanSpriteRenderSystem sceneRenderSystem;
	private PokerAnimationRenderSystem animationRenderSystem;
	private ChanUserRenderSystem userRenderSystem;
	private ChanCardRenderSystem cardRenderSystem;
	// entities
	private Entity plate;
	private Entity cardInPlate;
	private Entity[] users;
	private List<Integer>baiAn1;
	private List<Integer>baiAn2;
	private List<Integer>baiAn3;
	private List<Integer>baiAn4;
	private List<Integer>baiDanh1;
	private List<Integer>baiDanh2;
	private List<Integer>baiDanh3;
	private List<Integer>baiDanh4;
	private List<Integer>listBaiNoc;
	private int host;
	private int seat;
	// data
	private int waitingSeat;
	private int tableFee;
	private int minJoin;
	private int oldSeat;
	// view
	private Image waitingImage;
	private Table tableConfirmGa;
	private Table tableXuongU;
	private Button startButton;
	private TextButton xemnocButton;
	private Label soluongnocLabel;
	private Clock clock;
	private Table backOptionsTable;
	private int[]listngoiim;
	private boolean[]firstTaydo=new boolean[4];
	private State state = State.DEFAULT;
	private boolean isVaoga = true, playing = false;
	private Label labelNotification;
	private Image[] heads = new Image[5];
	private Image[] headsAfterClick = new Image[5];
	private float delayDrawHeadsImage = 0;
	private float delayDrawHeadsImageAfter = 0;
	private int indexClickHeads = -1;
	private int indexClickHeadsAfter = -1;
	private boolean visibleHeads = false;
	private boolean visibleHeadsAfter = false;
	private float timeBocAndDanh = 0;
	private Label label12h;
	private Label label9h;
	private Label label6h;
	private Label label3h;
	private LinkedHashMap<Integer, Integer> cuocxuongByValue;
	int messageDistance = 30;
	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	private int currentBaiChiu = -1;
	private float timeDelayUpdateMoneyUnderAvar = 0;
	private boolean isDelayUpdateMoneyUnderAvar = false;
	private boolean isClickedBN = false;
	private boolean isClickedBNAfter = false;
	private boolean hasU = false;
	private float timeDelaythangga = 0;
	private boolean isDelaythangga = false;
	private boolean hasChiu = false;
	private boolean hasTracua = false;
	private boolean hasNgoiIm=false;
	private int [] sobaian;
	private int [] sobaidanh;
	//button
	private boolean turnOnAnButton=false;
	private boolean turnOnDanhButton=false;
	private boolean turnOnDuoiButton=false;
	private boolean turnOnBocButton=false;
	private TextButton []minusLabel=new TextButton[5];
	private TextButton []cuocxuong=new TextButton[21];
	private int []currentSolanXuong=new int[21];
	private Table tableNoticeU;
	private Table bangcuocxuong;
	
	/**
	 * A value with no card is a no-op. Otherwise the entity leaves both the world and the map.
	 */
	private void deleteCard(int value) {
		if(cardByValue.get(value)!=null) {
			cardByValue.get(value).deleteFromWorld();
			cardByValue.remove(value);
		}
	}
	
	private void reset() {
		
		resetEntity();
		resetUI();
		
	}
	private void resetEntity() {
		resetEntityCard();
		if(cardInPlate != null) {
			cardInPlate.deleteFromWorld();
			cardInPlate = null;
		}
		if(plate != null) {
			plate.deleteFromWorld();
			plate = null;
		}
		
		// remove temp cards
		Array<Entity> cardsBN = world.getManager(GroupManager.class).getEntities("temp_sprite");
		for(Entity card : cardsBN) {
			card.deleteFromWorld();
		}
		// remove playing animations
		Array<Entity> animations3h = world.getManager(GroupManager.class).getEntities("animation_3h");
		Array<Entity> animations6h = world.getManager(GroupManager.class).getEntities("animation_6h");
		Array<Entity> animations9h = world.getManager(GroupManager.class).getEntities("animation_9h");
		Array<Entity> animations12h = world.getManager(GroupManager.class).getEntities("animation_12h");
		for(Entity animation : animations3h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations6h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations9h) {
			animation.deleteFromWorld();
		}
		for(Entity animation : animations12h) {
			animation.deleteFromWorld();
		}
	}
	private void resetUI() {
		tableXuongU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		_showConfirmGaTable(false, true);
		hasNgoiIm = false;
		playing = false;
		isVaoga = true;
		state = State.DEFAULT;
		soluongnocLabel.pack();
		soluongnocLabel.setVisible(false);
		xemnocButton.getColor().a = 1;
		hasU = false;
		baiAn1.clear();baiAn2.clear();baiAn3.clear();baiAn4.clear();
		baiDanh1.clear();baiDanh2.clear();baiDanh3.clear();baiDanh4.clear();
		isDelaythangga = false;
		timeDelaythangga = 0;
		for (int i=0;i<4;i++) {
			listngoiim[i]=0;
			firstTaydo[i]=true;
		}
		labelNotification.pack();
		labelNotification.setVisible(false);
		for (int i=0;i<4;i++) {
			sobaian[i]=0;
			sobaidanh[i]=0;
		}
		for (int i=0;i<35;i++) {
			turnOnSoundXuongcuoc[i]=false;
		}
		turnOnAnButton=false;
		turnOnDanhButton=false;
		turnOnDuoiButton=false;
		turnOnBocButton=false;
		hasChiu = false;
		hasTracua=false;
		hasNgoiIm=false;
		delayDrawHeadsImage = 0;
		delayDrawHeadsImageAfter = 0;
		indexClickHeads = -1;
		indexClickHeadsAfter = -1;
		visibleHeads = false;
		visibleHeadsAfter = false;
		timeBocAndDanh = 0;
		currentBaiChiu = -1;
		isClickedBN = false;
		isClickedBNAfter = false;
		for(int i = 0; i < 5; ++i) {
			heads[i].setVisible(false);
			headsAfterClick[i].setVisible(false);
		}
		label12h.pack();
		label9h.pack();
		label6h.pack();
		label3h.pack();
		label12h.setText("");label3h.setText("");label6h.setText("");label9h.setText("");
		label12h.setVisible(false);label3h.setVisible(false);label6h.setVisible(false);label9h.setVisible(false);
		int numberRemain = 0;
		for(int i = 0; i < users.length; ++i) {
			if(users[i] != null) {
				++numberRemain;
			}
		}
		// The start button appears only for the host, and only while at least two seats are taken.
		if(host >= 0 && seat == host && numberRemain > 1) {
			startButton.setVisible(true);
		}
		// A player left alone at column 2 is tweened back to the view seat.
		if(numberRemain == 1 && seat >= 0 && users[seat] != null &&
				users[seat].getComponent(ChanPosition.class).x == 2) {
			ChanEntityUtils.tweeningPosition(users[seat], 2, ChanConfig.PLAYING_SEAT_Y0,
					ChanConfig.PLAYING_SEAT_X0_VIEW - 2, ChanConfig.PLAYING_SEAT_Y0_VIEW - ChanConfig.PLAYING_SEAT_Y0,
					0, 0, 0.3f, 0.3f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
		}
		cuocxuongByValue.clear();
		listBaiNoc.clear();
		
		for (int k=0;k<21;k++) {
			currentSolanXuong[k]=0;
			
			cuocxuong[k].getColor().a = 1;
			cuocxuong[k].setText(getCuocxuong(k));
		}
		for (int y=0;y<5;y++) {
			minusLabel[y].setVisible(false);
		}
		setTextLabelCuocXuong();
		waitingImage.setVisible(false);
		for(int i = 0; i < 4; ++i) {
			if(users[i] != null) {
				ChanUser user = users[i].getComponent(ChanUser.class);
				user.duration = 0;
				
				user.state = ChanUser.State.PLAYING;
				
			}
		}
		// A seat picked during the hand takes effect only here, once everything else is reset.
		if(waitingSeat >= 0) {
			seat = waitingSeat;
			oldSeat = waitingSeat;
			waitingSeat = -1;
			reseating();
		}
		turnOffAllControlButton();
		turnOffAllSpecialControlButton();
		bangcuocxuong.addAction(Actions.moveTo(-900, 0, 0.25f));
		tableNoticeU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		tableXuongU.addAction(Actions.moveTo(0, -500, 0.25f, Interpolation.swingOut));
		timeDelayUpdateMoneyUnderAvar = 0;
		isDelayUpdateMoneyUnderAvar = false;
	}
	
	private void setAllCardStateNomal() {
		Iterator<Map.Entry<Integer, Entity>> it = cardByValue.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, Entity> pairs = it.next();
			Entity e = pairs.getValue();
			ChanCard card = e.getComponent(ChanCard.class);
			// only drawn and played cards go back to the normal state
			if(card != null && (card.state == ChanCard.State.BAI_BOC || card.state == ChanCard.State.BAI_DANH)) {
				card.state = ChanCard.State.BINH_THUONG;
			}
		}
	}
	
	/**
	 * Draw order sets the layering: scene sprites, clock, users, back stage, cards, animations,
	 * front stage, then numbers and chat on top. The batch arrives begun and is left begun.
	 */
	@Override
	protected void onRender(SpriteBatch batch) {
		world.process();
		
		// rend background
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.disableBlending();
		batch.draw(background, 0, 0);
		batch.enableBlending();
		batch.flush();
		// rend scene
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		batch.setColor(1, 1, 1, 1);
		sceneRenderSystem.setSpriteBatch(batch);
		sceneRenderSystem.process();
		
		clock.draw(batch);
		
		userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
		userRenderSystem.process();
		
		// The batch is ended around each stage draw. This puts its pending sprites under the stage
		// and keeps only one batch drawing at a time.
		batch.end();
		backStage.draw();
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		cardRenderSystem.setSpriteBatch(batch);
		cardRenderSystem.process();
		batch.setColor(1, 1, 1, 1);
		animationRenderSystem.setSpriteBatch(batch);
		animationRenderSystem.process();
		
		batch.end();
		frontStage.draw();
		// drawn last so it stays on top
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		numbersRenderSystem.setSpriteBatch(batch);
		numbersRenderSystem.process();
		
		drawPreviewChat(batch);
	
	}
	
	private void _showConfirmGaTable(boolean visible, boolean animation) {
		float alphaTo = visible ? 1 : 0;
		float duration = 0;
		float scaleTo = visible ? 1 : 0;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;
		if(animation) {
			duration = 0.3f;
		}
		if(alphaTo == 1) {
			// The touchable change runs before the fade, so a closing table stops taking touches
			// at once instead of after 0.3 s. With animation false the duration is 0 and the
			// change lands on the next act.
			tableConfirmGa.addAction(Actions.sequence(Actions.touchable(touchEnabled),
					Actions.parallel(Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingOut))));
		}
		else {
			tableConfirmGa.addAction(Actions.sequence(Actions.touchable(touchEnabled),
					Actions.parallel(Actions.alpha(alphaTo, duration),
					Actions.scaleTo(scaleTo, scaleTo, duration, Interpolation.swingIn))));
		}
		
	}
	@Override
	protected void onChatHandle(String sender, String content) {
		// Each message goes messageDistance (30) above the previous one, and the first goes at y
		// 23. Only those inside the clip box show.
		if(messageQueue.size() > 0)
			messageQueue.add(new Message(sender, content, 625, messageQueue.lastElement().y + messageDistance));		
		else
			messageQueue.add(new Message(sender, content, 625, 23));	
		// The content gets 490 minus the sender name's width, so name and content share a 490-wide
		// line.
		String s = Utils.alignString(content, 490 - FontFactory.getFont15().getBounds(sender).width, FontFactory.getFont15());
		newMessages.add(new Message(sender, s, 0, 0));
		
	}
	@Override
	protected void onPause() {
		
	}
	private void drawPreviewChat(SpriteBatch batch) {
		
        //render chat queue
		batch.flush();
		Rectangle scissor = new Rectangle();
 		// The clip box is in scene coordinates and holds messages drawn from x 625.
 		// calculateScissors maps it through the camera and viewport to screen pixels.
 		Rectangle bound = new Rectangle(620, 10, 110, 35);
 		ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y, parent.getViewPort().width, parent.getViewPort().height, batch.getTransformMatrix(), bound, scissor);
 		ScissorStack.pushScissors(scissor);
        for(int i = 0; i < messageQueue.size(); i++) {
        		FontFactory.getFont15().setColor(0.007843138f, 0.7921569f, 0.6901961f, 1);
        		BitmapFont.TextBounds textBound = FontFactory.getFont15().getBounds(messageQueue.get(i).sender);
        		FontFactory.getFont15().draw(batch, messageQueue.get(i).sender + ":", messageQueue.get(i).x , messageQueue.get(i).y);
        		FontFactory.getFont15().setColor(Color.WHITE);
        		FontFactory.getFont15().draw(batch, messageQueue.get(i).content, messageQueue.get(i).x + textBound.width + 5 , messageQueue.get(i).y);
        }  
        batch.flush();
		ScissorStack.popScissors();
	}
	
	@Override
	protected void onBackPressed() {
		// Scale 0 means the options table is closed, so this opens it; otherwise it closes.
		// clearActions keeps a half-run open or close from fighting the new one.
		if(backOptionsTable.getScaleX() ==0) {
			if(playing && seat >= 0) {
				// This is integer division, so tableFee must be nonzero here. For example, minJoin
				// 5000 with tableFee 1000 shows 5.
				toast("\u0110\u1ee9ng l\u00ean ho\u1eb7c tho\u00e1t game khi \u0111ang ch\u01a1i\nb\u1ea1n s\u1ebd m\u1ea5t " + minJoin / tableFee + " l\u1ea7n ti\u1ec1n c\u01b0\u1ee3c!");
			}
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
		}
		else {
			backOptionsTable.clearActions();
			backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
		}
	}
	@Override
	protected void onResume() {
		
	}
	@Override
	public void unload() {
		
	}
	/**
	 * Divides by 1000 per step, moving through K, M and B, and trims zero decimals. For example,
	 * 1500 gives "1.5K", 2000000 gives "2M", and 999 comes back as "999".
	 */
	private String checkDisplayMoney(long money) {
		if(money >= 1000) {
			String unit = null;
			double temp = money;
			do {
				temp = temp / 1000.;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 1000);
			String result = String.format("%.2f", temp);
			// "x.00" loses the point and both digits; "x.50" loses only the last zero.
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			return result + unit;
		}
		else {
			return Long.toString(money);
		}
	}
	/**
	 * Returns the other three values with the same value mod 25, e.g. 27 gives 2, 52 and 77. The
	 * value must be in 0..99. At 100 or above all four matches are collected and the fourth index
	 * is past the three-slot array. A negative value has a negative remainder in Java, so nothing
	 * matches and the result stays all zeros.
	 */
	private int[] findSameCard(int value) {
		int i;
		int result[] = new int[3];
		int count = 0;
		for(i = 0; i < 100; ++i) {
			if(i % 25 == value % 25 && i != value) {
				result[count] = i;
				count += 1;
			}
		}
		return result;
	}
	/**
	 * Greedy word wrap on single spaces. Words join a line until the next one would go past
	 * _lineWidth, and then a new line starts. A width of 0 or less, or text that already fits,
	 * comes back unchanged. A single word wider than the line stays unbroken.
	 */
	private String aliasLine(String text, BitmapFont _font, int _lineWidth) {
		String result = "";
		if (_lineWidth > 0) {
			BitmapFont.TextBounds bound = _font.getBounds(text);
			if (bound.width <= _lineWidth)
				return text;
			String[] words = text.split(" ");
			String line = words[0];
			if (words.length == 1) {
				result = line;
			}
			for (int i = 1; i < words.length; i++) {
				if (_font.getBounds(line + " " + words[i]).width > _lineWidth) {
					result += line + "\n";
					line = words[i];
				} else {
					line += " " + words[i];
				}
				if (i == words.length - 1) {
					result += line;
				}
			}
			return result;
		}
		return text;
	}
	/**
	 * Ids 0 to 20 match the 21 cuocxuong buttons, and any other id gives an empty string. Trailing
	 * spaces pad the names toward a shared column.
	 */
	private String getCuocxuong(int id) {
		String text="";
		switch(id) {
			case 0:
				text="Xu\u00f4ng            ";
				break;
			case 1:
				text="Th\u00f4ng            ";
				break;
			case 2:
				text="Ch\u00ec              ";
				break;
			case 3:
				text="Thi\u00ean \u00f9          ";
				break;
			case 4:
				text="\u0110\u1ecba \u00f9             ";
				break;
			case 5:
				text="Ch\u00edu \u00f9            ";
				break;
			case 6:
				text="\u00d9 b\u00f2n             ";
				break;
			case 7:
				text="\u00d9 chi             ";
				break;
			case 8:
				text="B\u1ea1ch th\u1ee7          ";
				break;
			case 9:
				text="B\u1ea1ch th\u1ee7 chi      ";
				break;
			case 10:
				text="Hoa r\u01a1i c\u1eeda ph\u1eadt ";
				break;
			case 11:
				text="C\u00e1 l\u1ed9i s\u00e2n \u0111\u00ecnh  ";
				break;
			case 12:
				text="Th\u1eadp th\u00e0nh       ";
				break;
			case 13:
				text="B\u1ea1ch \u0111\u1ecbnh        ";
				break;
			case 14:
				text="T\u00e1m \u0111\u1ecf           ";
				break;
			case 15:
				text="K\u00ednh t\u1ee9 chi      ";
				break;
			case 16:
				text="Ch\u00edu ";
				break;
			case 17:
				text="Thi\u00ean khai";
				break;
			case 18:
				text="B\u00f2n  ";
				break;
			case 19:
				text="L\u00e8o  ";
				break;
			case 20:
				text="T\u00f4m  ";
				break;
		}
		return text;
	}
	
}
