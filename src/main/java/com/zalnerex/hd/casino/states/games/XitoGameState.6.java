package com.zalnerex.hd.casino.states.games;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.xito.components.XitoSprite;
import com.zalnerex.thangnt.casino.xito.core.XitoEntityFactory;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

public class XitoGameState extends GameState {

	private XitoUserHandlerSystem userHandlerSystem;

	private Vector<Message> messageQueue;
	private Vector<Message> newMessages;
	private Vector<Message> messages;
	private Table chatBoard;
	private ScrollPane messageScroll;
	private BitmapFont font13;
	private Table messageContainer;
	private float delayPreviewMessage, time;
	int messageDistance;
	/******************************************************************************/
	private float[] positionBetCoinX;
	private float[] positionBetCoinY;
	private float positionPotX, positionPotY;
	private Table layerLableTextMoney;
	private Label[] labelTextMoney;
	private Label labelMoneyInPot;
	private Label labelCardHint;
	private NinePatch patch;

	private int[][] valueCardOfUser;

	private Table layerChooseCard;

	private Image _BGControlImage;
	private Image bGChooseCard;

	private Image chooseCard1;
	private Image chooseCard2;
	
	private int seat = 0;
	private TextureRegion[] regionChooseCard;

	private StateLoader loader;

	private void _createChooseCardBoard() {

		layerChooseCard = new Table();
		TextureRegion region = loader.assignRegion("background_choose_card");
		bGChooseCard = new Image(new TextureRegionDrawable(region));

		bGChooseCard.setPosition(280, 200);

		Label.LabelStyle labelStyle = new Label.LabelStyle(
				FontFactory.getFont18(), Color.WHITE);
		Label title = new Label(" Ch\u1ecdn m\u1ed9t qu\u00e2n b\u00e0i \u0111\u1ec3 m\u1edf ", labelStyle);
		title.setAlignment(0);
		title.setPosition(300, 210);

		chooseCard1 = new Image(
				new TextureRegionDrawable(regionChooseCard[0]));
		chooseCard2 = new Image(
				new TextureRegionDrawable(regionChooseCard[0]));

		chooseCard1.setPosition(300, 235);
		chooseCard2.setPosition(423, 235);

		chooseCard1.setColor(chooseCard1.getColor().r,
				chooseCard1.getColor().g, chooseCard1.getColor().b, 1f);
		chooseCard2.setColor(chooseCard2.getColor().r,
				chooseCard2.getColor().g, chooseCard2.getColor().b, 1f);

		chooseCard1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The touchable check drops repeat clicks, and both cards are disabled so only one
				// show_one_card request goes out per choice.
				if (chooseCard1.getTouchable() == Touchable.enabled) {
					chooseCard1.setTouchable(Touchable.disabled);
					chooseCard2.setTouchable(Touchable.disabled);

					ISFSObject params = new SFSObject();
					// The first card image stands for valueCardOfUser[0][0], the second for
					// [0][1].
					params.putInt("card_id", valueCardOfUser[0][0]);
					params.putInt("seat", seat );
					connector.sendUDP("game.show_one_card", params, false);

					// Slides back up to y 500, the same hidden position set in
					// _createChooseCardBoard.
					layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f,
							Interpolation.swing));
				}

			}
		});

		chooseCard2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (chooseCard2.getTouchable() == Touchable.enabled) {
					chooseCard1.setTouchable(Touchable.disabled);
					chooseCard2.setTouchable(Touchable.disabled);

					ISFSObject params = new SFSObject();
					params.putInt("card_id", valueCardOfUser[0][1]);
					params.putInt("seat", seat );
					connector.sendUDP("game.show_one_card", params, false);

					layerChooseCard.addAction(Actions.moveTo(0, 500, 0.6f,
					Interpolation.swing));
				}
			}
		});

		layerChooseCard.addActor(bGChooseCard);
		layerChooseCard.addActor(title);
		layerChooseCard.addActor(chooseCard1);
		layerChooseCard.addActor(chooseCard2);

		layerChooseCard.setTransform(true);
		layerChooseCard.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		// hidden above the screen until a card has to be chosen
		layerChooseCard.setPosition(0, 500);
		// Centered origin so transform actions on the layer act around the middle of the screen.
		layerChooseCard.setOrigin(Game.VIRTUAL_WIDTH / 2f, Game.VIRTUAL_HEIGHT / 2f);
	}

	private void _createLayerLabelMoney() {
		layerLableTextMoney = new Table();
		layerLableTextMoney.setTransform(true);

		patch = loader.assignPatch("lable");
		patch.setTopHeight(5);
		patch.setBottomHeight(2);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.background = new NinePatchDrawable(patch);
		labelStyle.font = FontFactory.getFont18();
		labelStyle.fontColor = Color.WHITE;

		// text money
		for (int i = 0; i < labelTextMoney.length; i++) {
			labelTextMoney[i] = new Label("   ", labelStyle);
			labelTextMoney[i].setVisible(false);
			labelTextMoney[i].setAlignment(0);
			// Packed before positioning because centering uses the packed width.
			labelTextMoney[i].pack();
			labelTextMoney[i].setPosition(
					positionBetCoinX[i] - labelTextMoney[i].getWidth() / 2 + 12,
					positionBetCoinY[i]+ 28);
			layerLableTextMoney.addActor(labelTextMoney[i]);
		}
		// text money in pot
		labelMoneyInPot = new Label("   ", labelStyle);
		labelMoneyInPot.setVisible(false);
		labelMoneyInPot.setAlignment(0);
		labelMoneyInPot.pack();
		labelMoneyInPot.setPosition(
				positionPotX - labelMoneyInPot.getWidth() / 2 + 12,
				positionPotY + 28);
		layerLableTextMoney.addActor(labelMoneyInPot);

		NinePatch patchHint = loader.assignPatch("label_hint");
		patchHint.setTopHeight(5);
		patchHint.setBottomHeight(2);

		Label.LabelStyle labelStyleCardHint = new Label.LabelStyle();
		labelStyleCardHint.background = new NinePatchDrawable(patchHint);
		labelStyleCardHint.font = FontFactory.getFont20();
		labelStyleCardHint.fontColor = Color.WHITE;

		labelCardHint = new Label("   ", labelStyleCardHint);
		labelCardHint.setVisible(false);
		labelCardHint.setAlignment(0);
		labelCardHint.pack();
		labelCardHint.setPosition(Game.VIRTUAL_WIDTH / 2 - 45, 322);

		layerLableTextMoney.addActor(labelCardHint);
	}

	private void _initInputProcessor() {
		// Order matters: the virtual keyboard sees input first, then the front stage, the user
		// handler system and the back stage; a processor that handles an event stops the later
		// ones.
		InputMultiplexer multiplexer = new InputMultiplexer(
				parent.getVirtualKeyboard(), frontStage, userHandlerSystem,
				backStage);
		Gdx.input.setInputProcessor(multiplexer);

	}

	private void _createBackgroundScene() {
		// Table & player chairs
		if (Info.RoomVip)
			XitoEntityFactory.createSprite(world, 78.5f, 5, 0, "table_vip",
					XitoSprite.Layer.TABLE).addToWorld();
		else {
			XitoEntityFactory.createSprite(world, 78.5f, 5, 0, "table",
					XitoSprite.Layer.TABLE).addToWorld();
		}
		XitoEntityFactory.createSprite(world, 320, 345, 0, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		// Chairs on the right and left mirror each other in x and rotation.
		XitoEntityFactory.createSprite(world, 665, 270, -55, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 660, 70, -125, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 55, 70, 125, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
		XitoEntityFactory.createSprite(world, 50, 270, 55, "chair",
				XitoSprite.Layer.CHAIR).addToWorld();
	}

	@Override
	protected void onUpdate(float deltaT) {
		// messaging
		if (messageQueue.size() > 1) {
			if (delayPreviewMessage <= 0) {
				// Each step takes 0.5 s, so the queue moves exactly messageDistance per step, e.g.
				// 30 gives 60 units per second.
				float speed = (float) messageDistance / 0.5f;
				time += deltaT;

				if (time >= 0.5f) {
					// Trims this frame's delta by the overshoot so the step totals exactly
					// messageDistance, e.g. time 0.52 with delta 0.05 leaves 0.03.
					deltaT += (0.5f - time);
					// Holds the queue still for 3 s before the next step, and drops the head
					// message that has just scrolled out.
					delayPreviewMessage = 3.0f;
					messageQueue.remove(0);
					time = 0;
				}
				for (int i = 0; i < messageQueue.size(); i++) {
					Message message = messageQueue.get(i);
					message.y -= speed * deltaT;
				}
			} else {
				delayPreviewMessage -= deltaT;
			}
		} else {
			delayPreviewMessage = 0;
		}

		// rebuild the chat list once the chat board is fully shown
		if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
			// Newest message goes first in the list.
			messages.insertElementAt(newMessages.remove(0), 0);
			messageContainer.clearChildren();
			Label.LabelStyle sStyle = new Label.LabelStyle(font13, new Color(
					2 / 255f, 202 / 255f, 176 / 255f, 1));
			Label.LabelStyle cStyle = new Label.LabelStyle(font13, Color.WHITE);
			// Blank first row acts as top spacing above the messages.
			messageContainer.add(new Label("    ", cStyle));
			messageContainer.row();
			for (Message message : messages) {

				Label sLabel = new Label(message.sender + ":", sStyle);
				Label cLabel = new Label(message.content, cStyle);
				messageContainer.add(sLabel).left().padBottom(5);
				messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
				messageContainer.row();
			}
			messageContainer.pack();
			// The scroll area is capped at 510 by 260; beyond that the content scrolls.
			messageScroll.setWidth(Math
					.min(510, messageContainer.getWidth()));
			messageScroll.setHeight(Math.min(260,
					messageContainer.getHeight()));
			// Keeps the top edge at 270 whatever the height, e.g. height 100 gives y 170.
			messageScroll.setPosition(20, (320 - messageScroll.getHeight() -
			50));
		}
		
		// The invite button drops to 380 while the control background is visible and returns to
		// 422 otherwise.
		if(_BGControlImage.isVisible() ){
				inviteButton.setY(380);
			}else
			inviteButton.setY(422);
	}

}
