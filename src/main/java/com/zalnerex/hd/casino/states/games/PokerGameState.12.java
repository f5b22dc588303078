package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;

public class PokerGameState extends GameState {
    /**
     * These values are public, static and not final, so a change applies to every instance and is
     * picked up only by later layout calls.
     */
    public static float VALUE_ALPHA_BUTTON = 0.2f;
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490;
    public static float MAX_SCALE_CARD = 0.88f;

    private int[] valueCommunityCards;

    private float positionYCommunityCards;
    private float[] positionXCommunityCards;

    private Entity[] communityCards;
    private Entity[] downFlopCards;
    private TextButton _FoldTextButton;
    private TextButton _RaiseTextButton;
    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private TextButton _RaiseMinTextButton;
    private CheckBox _CallAnyCheckBox;
    private CheckBox _CheckCheckBox;
    private TextButton _CallTextButton;
    private TextButton _CheckTextButton;
    private TextButton _CheckOrFoldTextButton;
    private CheckBox _CallCheckBox;
    private TextButton _AllinTextButton;


    private void _setDisableControlButton() {
        // Buttons sit on one row at MAX_HEIGHT_BUTTON_CONTROL, 160 apart: 0, 160, 320, 480 and
        // 640.
        _FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(160, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(320, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);
        // Call shares x 480 with RaiseMin, and Allin shares x 640 with Raise, so each pair
        // overlaps if both are visible.
        _CallTextButton.setPosition(480, MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(640, MAX_HEIGHT_BUTTON_CONTROL);

        _FoldTextButton.setDisabled(true);
        _CheckOrFoldTextButton.setDisabled(true);
        _CheckTextButton.setDisabled(true);
        _CallTextButton.setDisabled(true);
        _RaiseTextButton.setDisabled(true);
        _RaiseMinTextButton.setDisabled(true);
        _AllinTextButton.setDisabled(true);

        // Only alpha changes, to VALUE_ALPHA_BUTTON (0.2), so the button keeps its tint and shows
        // dimmed.
        _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g,
                _FoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckOrFoldTextButton.setColor(_CheckOrFoldTextButton.getColor().r, _CheckOrFoldTextButton.getColor().g,
                _CheckOrFoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g,
                _CheckTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g,
                _CallTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g,
                _RaiseTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g,
                _RaiseMinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g,
                _AllinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
    }

    private void _setDisableControlButtonAuto() {
        // The check boxes use the same row and the same x slots as the text buttons, so the two
        // sets overlap on screen.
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
     * Only the disabled flag changes here. Position, visibility and the dimmed alpha set by the
     * methods above stay as they are.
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
     * Enabling and showing together keeps the flags in step. Alpha is not reset, so a control
     * dimmed earlier stays dimmed.
     */
    private void turnOnButton(Button button) {
        button.setDisabled(false);
        button.setVisible(true);
    }

    private void turnOffButton(Button button) {
        button.setDisabled(true);
        button.setVisible(false);
    }

    /**
     * Only visibility changes here, so a hidden control keeps its disabled state when it is shown
     * again.
     */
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

    private void _createFlopComunityCards(){
        // Empty slots are skipped, and each slot is nulled after deletion so that a second call
        // does not delete the same entity again.
        for(int i=0; i<downFlopCards.length;i++){
            if(downFlopCards[i]!=null){
                downFlopCards[i].deleteFromWorld();
                downFlopCards[i] = null;
            }
        }
        // The three cards use value 52 and group DOWN_FLOP_CARD and are created at the same x
        // positions as the three flop slots. They are added to the world but not stored in
        // downFlopCards.
        Entity tempCard1 = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        Entity tempCard2 = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        Entity tempCard3 = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards, 52, 0.4f, 0, MAX_SCALE_CARD, MAX_SCALE_CARD,
                PokerCardInfo.Group.DOWN_FLOP_CARD);
        tempCard1.addToWorld();
        tempCard2.addToWorld();
        tempCard3.addToWorld();

        // Every community slot, turn and river included, is deleted and nulled here, so a flop
        // starts a fresh board. The turn and river methods write slots 3 and 4 without deleting
        // what is there, so they rely on a flop call having cleared them first.
        for(int i=0; i<communityCards.length;i++){
            if(communityCards[i]!=null){
                communityCards[i].deleteFromWorld();
                communityCards[i] = null;
            }
        }

        // valueCommunityCards, positionXCommunityCards and communityCards must each hold at least
        // five entries, since indexes 0 to 4 are used across the flop, turn and river methods.
        communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards,
                valueCommunityCards[0], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards,
                valueCommunityCards[1], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards,
                valueCommunityCards[2], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);

        communityCards[0].addToWorld();
        communityCards[1].addToWorld();
        communityCards[2].addToWorld();
    }

    private void _createTurnComunityCards(){
        communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3], positionYCommunityCards,
                valueCommunityCards[3], -1, 0.25f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.TURN_CARD);
        communityCards[3].addToWorld();
    }

    private void _createRiverComunityCards(){
        communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4], positionYCommunityCards,
                valueCommunityCards[4], -1, 0.25f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.RIVER_CARD);
        communityCards[4].addToWorld();
    }

    private void _openFlopComunityCards(){
        for(int i=0; i<downFlopCards.length;i++){
            if(downFlopCards[i]!=null){
                downFlopCards[i].deleteFromWorld();
                downFlopCards[i] = null;
            }
        }

        // As in the create path, all five slots are cleared, so the turn and river methods below
        // must follow this call within a hand.
        for(int i=0; i<communityCards.length;i++){
            if(communityCards[i]!=null){
                communityCards[i].deleteFromWorld();
                communityCards[i] = null;
            }
        }

        // The three flop cards pass 0, 0.5f and 1f in this position, while the create path passes
        // 0.5f to all three. The other arguments match.
        communityCards[0] = PokerEntityFactory.createCard(world, positionXCommunityCards[0], positionYCommunityCards,
                valueCommunityCards[0], -1, 0, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[1] = PokerEntityFactory.createCard(world, positionXCommunityCards[1], positionYCommunityCards,
                valueCommunityCards[1], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);
        communityCards[2] = PokerEntityFactory.createCard(world, positionXCommunityCards[2], positionYCommunityCards,
                valueCommunityCards[2], -1, 1f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.FLOP_CARD);

        communityCards[0].addToWorld();
        communityCards[1].addToWorld();
        communityCards[2].addToWorld();
    }

    private void _openTurnComunityCards(){
        communityCards[3] = PokerEntityFactory.createCard(world, positionXCommunityCards[3], positionYCommunityCards,
                valueCommunityCards[3], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.TURN_CARD);
        communityCards[3].addToWorld();
    }

    private void _openRiverComunityCards(){
        communityCards[4] = PokerEntityFactory.createCard(world, positionXCommunityCards[4], positionYCommunityCards,
                valueCommunityCards[4], -1, 0.5f, MAX_SCALE_CARD, 0.4f, PokerCardInfo.Group.RIVER_CARD);
        communityCards[4].addToWorld();
    }
}
