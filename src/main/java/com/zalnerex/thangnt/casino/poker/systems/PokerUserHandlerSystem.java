/*
 * Turns a primary-button tap into a user-info request. touchDown stores the unprojected touch
 * point, touchUp marks the tap as complete, and the next processing pass tests that point against
 * every matching user's bound. For each user whose bound contains the point, the game state is
 * asked for that user's info and the info board is shown. The system receives touches only when
 * registered as an input processor. isClicked is cleared in end, so one tap drives at most one
 * pass.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.poker.components.PokerBound;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

/**
 * Opens the info board for a user avatar that is tapped and released.
 */
public class PokerUserHandlerSystem extends EntityProcessingSystem implements InputProcessor {

    private Camera camera;
    private Rectangle viewport;
    private GameState game;
    /**
     * Set by a primary touch-down and consumed by the next touch-up, so a release without a
     * matching press is ignored.
     */
    private boolean justTouched;
    private boolean isClicked;
    /**
     * Last press in world coordinates; created in initialize, which must run before the first
     * touchDown writes into it.
     */
    private Vector3 mousePos;
    ComponentMapper<? extends PokerUserInfo> um;
    ComponentMapper<? extends PokerBound> bm;
    private final Class<? extends PokerUserInfo> userType;
    private final Class<? extends PokerBound> boundType;

    public PokerUserHandlerSystem(Camera camera, Rectangle viewport, GameState game) {
        this(camera, viewport, game, PokerUserInfo.class, PokerBound.class);
    }

    /** For a table whose users hold subclasses of the poker components. */
    @SuppressWarnings("unchecked")
    protected PokerUserHandlerSystem(Camera camera, Rectangle viewport, GameState game,
            Class<? extends PokerUserInfo> userType, Class<? extends PokerBound> boundType) {
        super(Filter.allComponents(userType, boundType));
        this.userType = userType;
        this.boundType = boundType;
        this.camera = camera;
        this.viewport = viewport;
        this.game = game;
    }

    @Override
    public void initialize() {
        um = world.getMapper(userType);
        bm = world.getMapper(boundType);
        mousePos = new Vector3();
    }

    @Override
    protected void process(Entity e) {
        // The bound follows the avatar frame (PokerUserRenderSystem); every user under the touch
        // is handled.
        if (bm.get(e).value.contains(mousePos.x, mousePos.y)) {
            PokerUserInfo user = um.get(e);
            // The request is sent for the same id whose board is then opened with the locally held
            // name, avatar and VIP flag.
            game.sendUserInfoRequest(user.id);
            game.showUserInfoBoard(user.name, user.id, user.avatar, user.isVIP);
        }
    }

    @Override
    protected void end() {
        // Cleared after the pass even when no bound contained the point, so a tap is never handled
        // twice.
        isClicked = false;
    }

    @Override
    protected boolean checkProcessing() {
        // Runs only in the frame after a release that followed a primary-button touch-down.
        return isClicked;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Pointer 0 and button 0 limit this to the first finger or the left mouse button; other
        // presses leave the state unchanged.
        if (pointer == 0 && button == 0) {
            justTouched = true;
            // A new press cancels a tap that has not been processed yet.
            isClicked = false;
            mousePos.set(screenX, screenY, 0);
            // Unprojecting through the viewport rectangle turns screen pixels into the camera's
            // world coordinates, the space the bounds are kept in.
            camera.unproject(mousePos, viewport.x, viewport.y, viewport.width, viewport.height);
        }
        // Returning false leaves the event unhandled, so other processors still receive it.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release from any pointer completes the tap, as long as a primary press came first.
        if (justTouched) {
            justTouched = false;
            isClicked = true;
        }
        return false;
    }

    /**
     * The remaining callbacks ignore their events and return false.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
