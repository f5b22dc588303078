package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState {

    private StretchImage alertMarquee;
    private StretchImage marquee;
    private BitmapFont font20;

    private Table freeCoinBoard;
    private Button inviteFbButton, shareFbButton, likeFbButton, rateButton, downloadButton, closeFreeCoinBoard;
    private Label freecoinLabel;
    private float boardHeight, boardWidth;
    private Table confirmTable;
    private Label confirmLabel;
    private Button okConfirmButton, cancelConfirmButton;
    private String[] bonusLikeSplit, bonusRateSplit, bonusDownSplit, bonusShareSplit;

    private Stage frontStage;
    private FacebookConnector fbConnector;
    private Label labelLikeDescription, labelShareDescription, labelInviteDescription;

    private StateLoader loader;
    private SFSConnector connector;
    private Table toast;

    /**
     * Builds the free-coin board on the first call only; every call after that just resets it and
     * puts it back on frontStage. The board starts at scale 0 so the caller can animate it open.
     * It depends on loader, font20, frontStage, fbConnector and connector being set beforehand.
     */
    private void initFreeCoinBoard() {
        if (freeCoinBoard == null) {
            freeCoinBoard = new Table();
            // Table does not apply scale or rotation to its children unless transform is on, so
            // the open and close scale animations need this.
            freeCoinBoard.setTransform(true);
            // swallow touches so they don't reach actors behind the board
            freeCoinBoard.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("board_background"));
            freeCoinBoard.addActor(backImage);

            // Centres the board in virtual coordinates. For example, a width of 800 and a board
            // width of 600 give x = 100.
            freeCoinBoard.setPosition(
                    (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // Setting the origin at the board's centre makes the scale animations grow and shrink
            // from the middle rather than the bottom-left corner.
            freeCoinBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            boardWidth = backImage.getWidth();
            boardHeight = backImage.getHeight();

            closeFreeCoinBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            // The +10 and -5 offsets let the close button hang slightly past the board's right
            // edge and below its bottom.
            closeFreeCoinBoard.setPosition(backImage.getWidth() - closeFreeCoinBoard.getWidth() + 10, -5);
            closeFreeCoinBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button is accepted. Returning false means touchUp is never
                    // delivered for other buttons.
                    if (button == Input.Buttons.LEFT) {
                        closeFreeCoinBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFreeCoinBoard.setColor(1.0f, 1.0f, 1.0f, 1);
                    freeCoinBoard.clearActions();
                    // Scale and fade run together. Scale reaches 0 at 0.4 s while alpha finishes
                    // at 0.6 s. The board stays on the stage, and the next open resets it.
                    freeCoinBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    marquee.setVisible(false);
                }
            });
            freeCoinBoard.addActor(closeFreeCoinBoard);

            freecoinLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            freeCoinBoard.addActor(freecoinLabel);

            shareFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("share_button")), null);
            shareFbButton.setPosition((backImage.getWidth() - shareFbButton.getWidth()) / 2, 150);
            shareFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Alpha doubles as the enabled flag: a press is taken only while alpha is
                    // exactly 1. touchUp sets it to 0.5, so further taps are ignored until onError
                    // puts it back to 1. After onComplete it stays at 0.5.
                    if (button == Input.Buttons.LEFT && shareFbButton.getColor().a == 1.0f) {
                        shareFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Dimming comes before the share call so that a second tap while the request
                    // is pending is rejected.
                    shareFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // bonusShareSplit must hold at least two entries by the time this runs, or
                    // indexing throws.
                    fbConnector.share(
                            bonusShareSplit[0],
                            bonusShareSplit[1],
                            new FacebookConnector.OnActionListener() {
                                @Override
                                public void onComplete() {
                                    ISFSObject object = SFSObject.newInstance();
                                    // Each bonus button sends its own type code to
                                    // "lobby.get_bonus": like 0, rate 1, download 2, share 3. The
                                    // handler must keep these codes in step with the server.
                                    object.putInt("type", 3);
                                    connector.send("lobby.get_bonus", object, true);
                                }

                                @Override
                                public void onError() {
                                    shareFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                                    if (Casino.platform == Casino.Platform.iOS)
                                        toast("Chia sẻ thất bại!");
                                }
                            });
                }
            });

            likeFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("like_button")), null);
            // This spot beside shareFbButton is overwritten once the button is placed inside its
            // group below.
            likeFbButton.setPosition(shareFbButton.getX() - 10 - likeFbButton.getWidth(), shareFbButton.getY());
            likeFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && likeFbButton.getColor().a == 1.0f) {
                        likeFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    likeFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    fbConnector.like(
                            bonusLikeSplit[0],
                            bonusLikeSplit[1],
                            new FacebookConnector.OnActionListener() {
                                @Override
                                public void onComplete() {
                                    ISFSObject object = SFSObject.newInstance();
                                    object.putInt("type", 0);
                                    connector.send("lobby.get_bonus", object, true);
                                }

                                @Override
                                public void onError() {
                                    likeFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                                }
                            });
                }
            });


            inviteFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("invite_fb_button")), null);
            inviteFbButton.setPosition(shareFbButton.getX() - 10 - inviteFbButton.getWidth(), shareFbButton.getY());
            inviteFbButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && inviteFbButton.getColor().a == 1.0f) {
                        inviteFbButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    inviteFbButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    fbConnector.inviteFriends(new FacebookConnector.OnActionListener() {
                        @Override
                        public void onComplete() {
                            ISFSObject object = SFSObject.newInstance();
                            // Sends whatever Info.friendInvited and Info.myFacebookInvitedId hold
                            // when onComplete runs, so they must be filled in by then.
                            object.putUtfStringArray("friend", Info.friendInvited);
                            object.putUtfString("my_facebook_id", Info.myFacebookInvitedId);
                            connector.send("lobby.list_facebook_invite", object, true);
                        }

                        @Override
                        public void onError() {
                            inviteFbButton.setColor(1.0f, 1.0f, 1.0f, 1);
                            if (Casino.platform == Casino.Platform.iOS)
                                toast("Mời thất bại!");
                        }
                    });
                }
            });


            rateButton = new Button(new TextureRegionDrawable(loader.assignRegion("rate_button")), null);
            // Positioned from shareFbButton's first spot, which is taken before shareFbButton is
            // moved into its group.
            rateButton.setPosition(shareFbButton.getX() + shareFbButton.getWidth() + 10, shareFbButton.getY());
            rateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && rateButton.getColor().a == 1.0f) {
                        rateButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    rateButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // The bonus request goes out before fbConnector.rate is called and does not
                    // depend on its result. The null listener means nothing restores alpha, so the
                    // button stays disabled.
                    ISFSObject object = SFSObject.newInstance();
                    object.putInt("type", 1);
                    connector.send("lobby.get_bonus", object, true);

                    fbConnector.rate(bonusRateSplit[0], null);

                }
            });

            downloadButton = new Button(new TextureRegionDrawable(loader.assignRegion("down_button")), null);
            downloadButton.setPosition(shareFbButton.getX(), shareFbButton.getY() + shareFbButton.getHeight() + 5);
            downloadButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT && downloadButton.getColor().a == 1.0f) {
                        downloadButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    downloadButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    // Same order as rate: the bonus request goes first, and with no listener the
                    // button stays at alpha 0.5.
                    ISFSObject object = SFSObject.newInstance();
                    object.putInt("type", 2);
                    connector.send("lobby.get_bonus", object, true);
                    // bonusDownSplit needs at least one entry here, and bonusRateSplit likewise
                    // for rate.
                    fbConnector.download(bonusDownSplit[0], null);
                }
            });


            Table freeCoinContainer = new Table();
            freeCoinContainer.align(Align.bottomLeft);
            ScrollPane freeCoinScrollPane = new ScrollPane(freeCoinContainer);
            freeCoinScrollPane.setBounds(30, 75, 520, 280);
            // Horizontal scrolling is disabled and vertical scrolling stays enabled.
            freeCoinScrollPane.setScrollingDisabled(true, false);
            freeCoinBoard.addActor(freeCoinScrollPane);

            Label.LabelStyle styleTitle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
            Label.LabelStyle styleDescription = new Label.LabelStyle(FontFactory.getFont15(), Color.YELLOW);


            Group likeGroup = new Group();
            Image backgroundLike = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            likeGroup.addActor(backgroundLike);
            likeGroup.addActor(likeFbButton);
            likeFbButton.setPosition(backgroundLike.getWidth() - likeFbButton.getWidth() - 20,
                    backgroundLike.getHeight() / 2 - likeFbButton.getHeight() / 2);

            Label labelLikeTitle = new Label("1. Like Fanpage", styleTitle);
            // y grows upward, so the title at 10 sits below the description at 40.
            labelLikeTitle.setPosition(10, 10);
            likeGroup.addActor(labelLikeTitle);

            labelLikeDescription = new Label("Mức thưởng: <coi> Xu", styleDescription);
            labelLikeDescription.setPosition(10, 40);
            likeGroup.addActor(labelLikeDescription);


            Group shareGroup = new Group();
            Image backgroundShare = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            shareGroup.addActor(backgroundShare);
            shareGroup.addActor(shareFbButton);
            shareFbButton.setPosition(backgroundShare.getWidth() - shareFbButton.getWidth() - 20,
                    backgroundShare.getHeight() / 2 - shareFbButton.getHeight() / 2);

            Label labelShareTitle = new Label("2. Chia sẻ bài VIP trên Facebook", styleTitle);
            labelShareTitle.setPosition(10, 10);
            shareGroup.addActor(labelShareTitle);

            labelShareDescription = new Label("Mức thưởng: <coin> Xu", styleDescription);
            labelShareDescription.setPosition(10, 40);
            shareGroup.addActor(labelShareDescription);


            Group inviteGroup = new Group();
            Image backgroundInvite = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
            inviteGroup.addActor(backgroundInvite);
            inviteGroup.addActor(inviteFbButton);
            inviteFbButton.setPosition(backgroundInvite.getWidth() - inviteFbButton.getWidth() - 20,
                    backgroundInvite.getHeight() / 2 - inviteFbButton.getHeight() / 2);

            Label labelInviteTitle = new Label("3. Mời bạn bè tham gia", styleTitle);
            labelInviteTitle.setPosition(10, 10);
            inviteGroup.addActor(labelInviteTitle);

            labelInviteDescription = new Label("Mức thưởng: <coin> Xu", styleDescription);
            labelInviteDescription.setPosition(10, 40);
            inviteGroup.addActor(labelInviteDescription);


            // A Group does not size itself to its children, and the container cells lay them out
            // by actor size, so each group takes its background's size.
            likeGroup.setSize(backgroundLike.getWidth(), backgroundLike.getHeight());
            shareGroup.setSize(backgroundShare.getWidth(), backgroundShare.getHeight());
            inviteGroup.setSize(backgroundInvite.getWidth(), backgroundInvite.getHeight());


            // Table rows run top to bottom, so invite is on top and like at the bottom. bottomLeft
            // alignment keeps short content against the lower edge.
            freeCoinContainer.add(inviteGroup).padTop(5);
            freeCoinContainer.row();
            freeCoinContainer.add(shareGroup).padTop(5);
            freeCoinContainer.row();
            freeCoinContainer.add(likeGroup).padTop(5);
        }

        int loginType = Info.LOGIN_TYPE;
        // Every button is made visible again on each open.
        shareFbButton.setVisible(true);
        likeFbButton.setVisible(true);
        rateButton.setVisible(true);
        inviteFbButton.setVisible(true);
        downloadButton.setVisible(true);

        // Clearing actions first stops a close animation that is still running from shrinking the
        // board that is being reopened.
        freeCoinBoard.clearActions();
        freeCoinBoard.setScale(0.0f);
        // Group.addActor takes the actor off its current parent first, so repeated calls never add
        // the board twice.
        frontStage.addActor(freeCoinBoard);
    }

    /**
     * Builds the confirm dialog on the first call only. Later calls reset its scale to 0 and
     * re-add it to frontStage, following the same pattern as the free-coin board.
     */
    private void initConfirmBoard() {
        if (confirmTable == null) {
            confirmTable = new Table();
            confirmTable.setTransform(true);
            // swallow touches so they don't reach actors behind the dialog
            confirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            confirmTable.addActor(backImage);

            confirmTable.setPosition(
                    (Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            confirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            confirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
            confirmTable.addActor(confirmLabel);


            okConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Positions are in dialog coordinates: OK on the right, cancel on the left, on the
            // same row.
            okConfirmButton.setPosition(212, 186);
            confirmTable.addActor(okConfirmButton);

            cancelConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelConfirmButton.setPosition(40, 186);
            cancelConfirmButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    cancelConfirmButton.setColor(1.0f, 1.0f, 1.0f, 1);
                    confirmTable.clearActions();
                    confirmTable.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    // Closing the dialog also hides alertMarquee, just as closing the free-coin
                    // board hides marquee.
                    alertMarquee.setVisible(false);
                }
            });
            confirmTable.addActor(cancelConfirmButton);
        }

        // Cancels a close animation that is still running before the dialog is shown again at
        // scale 0.
        confirmTable.clearActions();
        confirmTable.setScale(0.0f);
        frontStage.addActor(confirmTable);
    }


}
