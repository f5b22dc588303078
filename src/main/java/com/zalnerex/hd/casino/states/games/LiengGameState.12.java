package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationFrontRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardDealingRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoCoinWinRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoSpriteRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

public class LiengGameState extends GameState {

    /**
     * This alpha is applied to controls shown in their disabled state.
     */
    public static float VALUE_ALPHA_BUTTON = 0.2f;
    /**
     * This is the y of the upper control row, where action buttons sit and where disabled controls
     * are placed.
     */
    public static float MAX_HEIGHT_BUTTON_CONTROL = 490.0f;
    /**
     * This is the y of the lower control row, used by the enabled auto checkboxes.
     */
    public static float HEIGHT_BUTTON_CONTROL = 420.0f;

    //UI
    private TextButton _FoldTextButton;
    private TextButton _CheckOrFoldTextButton;
    private TextButton _CheckTextButton;
    private TextButton _RaiseMinTextButton;
    private TextButton _RaiseTextButton;
    private TextButton _CallTextButton;
    private TextButton _AllinTextButton;
    private CheckBox _FoldCheckBox;
    private CheckBox _CheckOrFoldCheckBox;
    private CheckBox _CheckCheckBox;
    private CheckBox _CallCheckBox;
    private CheckBox _CallAnyCheckBox;
    private Image _BGControlImage;
    private Table layerExchangeBoard;

    private NinePatch fitPatch;
    private Table layerJoinBoard;
    private Table layerBackgroundJoinBoard;
    private Table layerRaiseBoard;

    private Button[] seatButtons;

    //Renderer
    private TextureRegion background;
    private XitoSpriteRenderSystem spriteRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;
    private PokerCardDealingRenderSystem cardDealingRenderSystem;
    private XitoCardRenderSystem cardRenderSystem;
    private PokerAnimationRenderSystem animationRenderSystem;
    private PokerAnimationFrontRenderSystem animationFrontRenderSystem;
    private XitoUserRenderSystem userRenderSystem;
    private XitoCoinRenderSystem coinRenderSystem;
    private XitoCoinWinRenderSystem coinWinRenderSystem;

    //Entity
    private Entity[] users;
    /**
     * This is the number of bet-coin slots kept per seat in coinsBet.
     */
    public static int MAX_NUMBER_COIN = 12;
    private Entity[][] coinsBet;
    private Entity[] coinsInPot;

    /**
     * The auto checkboxes go back to the lower row (420) at full alpha and enabled. The action
     * buttons are parked on the upper row (490) at their current x.
     */
    private void _showButtonControlAuto() {
        _FoldCheckBox.setDisabled(false);
        _CheckOrFoldCheckBox.setDisabled(false);
        _CheckCheckBox.setDisabled(false);
        _CallCheckBox.setDisabled(false);
        _CallAnyCheckBox.setDisabled(false);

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

        //CONTROLLER
        _FoldTextButton.setPosition(_FoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(_CheckOrFoldTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(_CheckTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(_CallCheckBox.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(_RaiseTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(_RaiseMinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(_AllinTextButton.getX(), MAX_HEIGHT_BUTTON_CONTROL);
    }

    /**
     * This shows or hides both the action buttons and the auto checkboxes together.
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

    /**
     * Five slots 160 px apart, from 0 to 640, all at the raised row. Call shares the 480 slot with
     * RaiseMin, and Allin shares 640 with Raise.
     */
    private void _setDisableControlButton() {
        _FoldTextButton.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldTextButton.setPosition(160f, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckTextButton.setPosition(320f, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseMinTextButton.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _RaiseTextButton.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallTextButton.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _AllinTextButton.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);

        _FoldTextButton.setDisabled(true);
        _CheckOrFoldTextButton.setDisabled(true);
        _CheckTextButton.setDisabled(true);
        _CallTextButton.setDisabled(true);
        _RaiseTextButton.setDisabled(true);
        _RaiseMinTextButton.setDisabled(true);
        _AllinTextButton.setDisabled(true);

        // Only alpha is lowered, to VALUE_ALPHA_BUTTON (0.2), so disabled buttons keep their
        // colour but look faded.
        _FoldTextButton.setColor(_FoldTextButton.getColor().r, _FoldTextButton.getColor().g, _FoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckOrFoldTextButton.setColor(_CheckOrFoldTextButton.getColor().r, _CheckOrFoldTextButton.getColor().g, _CheckOrFoldTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CheckTextButton.setColor(_CheckTextButton.getColor().r, _CheckTextButton.getColor().g, _CheckTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _CallTextButton.setColor(_CallTextButton.getColor().r, _CallTextButton.getColor().g, _CallTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseTextButton.setColor(_RaiseTextButton.getColor().r, _RaiseTextButton.getColor().g, _RaiseTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _RaiseMinTextButton.setColor(_RaiseMinTextButton.getColor().r, _RaiseMinTextButton.getColor().g, _RaiseMinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
        _AllinTextButton.setColor(_AllinTextButton.getColor().r, _AllinTextButton.getColor().g, _AllinTextButton.getColor().b, VALUE_ALPHA_BUTTON);
    }

    /**
     * This mirrors _setDisableControlButton for the auto checkboxes: the same five slots, disabled
     * and faded to VALUE_ALPHA_BUTTON.
     */
    private void _setDisableControlButtonAuto() {
        _FoldCheckBox.setPosition(0, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckOrFoldCheckBox.setPosition(160f, MAX_HEIGHT_BUTTON_CONTROL);
        _CheckCheckBox.setPosition(320f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallCheckBox.setPosition(480f, MAX_HEIGHT_BUTTON_CONTROL);
        _CallAnyCheckBox.setPosition(640f, MAX_HEIGHT_BUTTON_CONTROL);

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
     * This flips only the disabled flag of every control. Position, alpha and visibility are left
     * as they are.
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

    ///////////////////////////////////
    ////////////// RENDER /////////////
    ///////////////////////////////////

    @Override
    protected void onRender(SpriteBatch batch) {
        //Update
        _update();

        // Game state advances before anything is drawn, so every render system below sees this
        // frame's entities. The render systems are run by hand in a fixed order, and later ones
        // draw on top of earlier ones.
        world.process();

        //////////////////// NO VIEWPORT

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Draw background
        batch.disableBlending();
        // Blending is off here because the background covers the whole screen and needs no
        // transparency.
        batch.draw(background, 0, 0);
        // The control strip is patched in only when the game viewport leaves a band at the bottom
        // (y > 0) for it to fill.
        if (_BGControlImage.isVisible() && parent.getViewPort().y > 0) {
            fitPatch.draw(batch, _BGControlImage.getX(), _BGControlImage.getY(), _BGControlImage.getWidth(), _BGControlImage.getHeight());
        }

        batch.enableBlending();
        // The background must be flushed while the full-screen viewport is still set. Otherwise it
        // would be drawn into the game viewport set next.
        batch.flush();

        ////////////////// VIEWPORT

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        batch.setColor(1, 1, 1, 1);

        spriteRenderSystem.setSpriteBatch(batch);
        spriteRenderSystem.process();

        cardDealingRenderSystem.setSpriteBatch(batch);
        cardDealingRenderSystem.process();

        // The tint is reset to white between systems so a colour left by one does not carry into
        // the next.
        batch.setColor(1, 1, 1, 1);

        // The batch is ended so the back stage can draw between the table layers. Coins, users and
        // cards then appear above the stage actors.
        batch.end();

        backStage.draw();

        batch.begin();

        batch.setColor(1, 1, 1, 1);

        coinRenderSystem.setSpriteBatch(batch);
        coinRenderSystem.process();

        animationRenderSystem.setSpriteBatch(batch);
        animationRenderSystem.process();

        //draw user.
        userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        userRenderSystem.process();

        //draw card
        batch.setColor(1, 1, 1, 1);
        cardRenderSystem.setSpriteBatch(batch);
        cardRenderSystem.process();

        batch.setColor(1, 1, 1, 1);

        coinWinRenderSystem.setSpriteBatch(batch);
        coinWinRenderSystem.process();


        animationFrontRenderSystem.setSpriteBatch(batch);
        animationFrontRenderSystem.process();

        //Draw Number
        numbersRenderSystem.setSpriteBatch(batch);
        numbersRenderSystem.process();

        drawPreviewChat(batch);

        batch.setColor(1, 1, 1, 1);

        batch.end();

        // The front stage is drawn last and so sits above every entity layer.
        frontStage.draw();

        // The batch is entered in a begun state and must be left begun, matching how it arrived.
        batch.begin();
    }

    /**
     * Touchability is switched first in the sequence. Hiding stops input at once rather than after
     * the fade, and showing accepts input during the grow-in.
     */
    private void _showJoinBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        // With a duration of 0 the change is applied on the next stage act with no visible tween.
        float duration = animated ? 0.3f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        // alpha is 1 only when visible. Showing uses swingOut to overshoot on the way in, and
        // hiding uses swingIn.
        if (alpha == 1f) {
            layerJoinBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerJoinBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * This is the backdrop behind the join board. Unlike the other boards its touchability is
     * never changed here.
     */
    private void _showBackgroundJoinBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.3f : 0f;
        if (alpha == 1f) {
            layerBackgroundJoinBoard.addAction(
                    parallel(
                            alpha(alpha, duration),
                            scaleTo(scale, scale, duration, Interpolation.swingOut)));
        } else {
            layerBackgroundJoinBoard.addAction(
                    parallel(
                            alpha(alpha, duration),
                            scaleTo(scale, scale, duration, Interpolation.swingIn)));
        }
    }

    private void _showRaiseBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        // The raise board animates a little faster (0.25 s) than the other boards (0.3 s).
        float duration = animated ? 0.25f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        if (alpha == 1f) {
            layerRaiseBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerRaiseBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * The same show/hide pattern as the join board, applied to the exchange board.
     */
    private void _showExchangeBoardTable(boolean visible, boolean animated) {
        float alpha = visible ? 1f : 0f;
        float scale = visible ? 1f : 0f;
        float duration = animated ? 0.3f : 0f;
        Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
        if (alpha == 1f) {
            layerExchangeBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingOut))));
        } else {
            layerExchangeBoard.addAction(
                    sequence(
                            touchable(touchable),
                            parallel(
                                    alpha(alpha, duration),
                                    scaleTo(scale, scale, duration, Interpolation.swingIn))));
        }
    }

    /**
     * This assumes at least 9 seat buttons. The seat count is fixed at 9 throughout this class.
     */
    private void _setDisableButton(boolean isDisable) {
        for (int i = 0; i < 9; i++) {
            seatButtons[i].setDisabled(isDisable);
        }
    }

    /**
     * Hidden seat buttons are also disabled, and shown ones are enabled.
     */
    private void _setVisibleButtonChooseSeat(boolean isVisible) {
        for (int i = 0; i < 9; i++) {
            seatButtons[i].setDisabled(!isVisible);
            seatButtons[i].setVisible(isVisible);
        }
    }


    /////////////////////////////
    ////////////// RESET ////////
    /////////////////////////////

    private void _resetMatch() {
        _resetEntity();
        _resetUI();
    }

    /**
     * This removes every card, dealing card, coin and "animation_6h" entity, and returns seated
     * users to an idle state. User entities themselves are kept.
     */
    private void _resetEntity() {
        Array<Entity> entities = world.getManager(GroupManager.class).getEntities("cards");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("cards_dealing");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("coin");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        entities = world.getManager(GroupManager.class).getEntities("animation_6h");
        for (Entity entity : entities) {
            entity.deleteFromWorld();
        }

        // Null slots are empty seats and are skipped. Only action timing and the action itself are
        // cleared.
        for (int i = 0; i < 9; i++) {
            if (users[i] != null) {
                users[i].getComponent(XitoUserInfo.class).duration = 0f;
                users[i].getComponent(XitoUserInfo.class).timeRendererAfterAction = 0f;
                users[i].getComponent(XitoUserInfo.class).action = XitoUserInfo.Action.DEFAULT;
            }
        }

        // Pot and bet slots are cleared after their coin entities are deleted above, so no slot
        // keeps pointing at a removed entity.
        for (int i = 0; i < coinsInPot.length; i++) {
            coinsInPot[i] = null;
        }

        // coinsBet is indexed as [seat 0..8][coin 0..MAX_NUMBER_COIN-1], which is 9 x 12 slots.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < MAX_NUMBER_COIN; j++) {
                coinsBet[i][j] = null;
            }
        }
    }
}
