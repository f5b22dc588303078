package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

/**
 * The tournament lobby screen. Among other things it lays out the present
 * buttons into the scratch-card and item containers, and builds the dialog
 * that asks the player to confirm exchanging a present.
 */
public class TournamentLobbyState extends ManualState {

    private List<Present> presents;
    private Table scratchCardExContainer;
    private Table itemExContainer;
    private ImageDownloader presentImgDownloader;
    private Button cancelPresentConfirmTable;
    private Button okPresentConfirmTable;
    private Stage frontStage;
    private StretchImage alertMarquee;
    private Label presentConfirmLabel;
    private Table presentConfirmTable;
    private int presentId;
    private float dialogWidth;

    private SFSConnector connector;

    private StateLoader loader;
    private BitmapFont font20;
    private Label label;

    /**
     * Rebuilds both containers from presents. The list itself is reordered in place, so the order
     * stays changed after this returns. Scratch cards are the presents with type 0, and every
     * other type is treated as an item. Each kind is laid out in rows of three, and an empty list
     * leaves both containers empty.
     */
    private void initPresents() {
        // Clearing first keeps a rebuild from appending a second set of buttons.
        scratchCardExContainer.clear();
        itemExContainer.clear();

        int scratchCardCount = 0;
        int scratchCardIndex = 0;
        int itemCount = 0;
        int itemIndex = 0;

        //Count scratch card and item presents.
        for (int i = 0; i < presents.size(); i++) {
            if (presents.get(i).type == 0) scratchCardCount++;
            else itemCount++;
        }

        //Reorder presents of each type before laying them out.
        for (int i = 0; i < presents.size(); i++) {
            // These counts are 1-based once incremented. A count of 1, 4, 7... marks the first
            // present of a group of three.
            if (presents.get(i).type == 0) scratchCardIndex++;
            else itemIndex++;

            int otherCount = 0;
            // The scan index j runs over list positions but is bounded by the per-type total. With
            // only scratch cards [A,B,C,D,E,F], i=0 swaps with C and i=3 swaps with F, giving
            // [C,B,A,F,E,D].
            if (scratchCardIndex % 3 == 1 && scratchCardIndex < scratchCardCount)
                for (int j = scratchCardIndex; j < scratchCardCount; j++)
                    if (presents.get(j).type == 0) {
                        otherCount++;
                        if (otherCount == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }

            otherCount = 0;
            if (itemIndex % 3 == 1 && itemIndex < itemCount)
                for (int j = itemIndex; j < itemCount; j++)
                    if (presents.get(j).type != 0) {
                        otherCount++;
                        if (otherCount == 2) {
                            Present temp = presents.get(i);
                            presents.set(i, presents.get(j));
                            presents.set(j, temp);
                            break;
                        }
                    }
        }

        // The indexes are reused below as per-type positions in layout order.
        scratchCardIndex = 0;
        itemIndex = 0;

        // The layout walks the list backwards, which undoes the swaps within each group. From
        // [C,B,A,F,E,D] the layout order is D,E,F,A,B,C.
        for (int i = presents.size() - 1; i >= 0; i--) {
            int id = presents.get(i).id;
            // Both values are copied so the listener keeps this button's values after i moves on.
            // index is read back from presents when the button is clicked.
            int index = i;
            int distancePresent = 15;
            int distancePresentY = 30;

            // The up and down drawables are the same region, so pressing does not change the
            // board's look.
            Button presentButton = new Button(new TextureRegionDrawable(loader.assignRegion("present_board_down")),
                    new TextureRegionDrawable(loader.assignRegion("present_board_down")));

            presentButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The OK listener reads this field, not id, so it always sends the present
                    // opened last.
                    presentId = id;

                    String msgPresentConfirm = "Bạn có chắc chắn đổi một " + presents.get(index).des + " với giá "
                            + NumberFormat.getInstance().format(presents.get(index).fee)
                            + " không?";
                    // The message is wrapped to the dialog width less 60 before being centered.
                    msgPresentConfirm = Utils.alignString(msgPresentConfirm, dialogWidth - 60, FontFactory.getFont20());

                    presentConfirmLabel.setText(msgPresentConfirm);
                    presentConfirmLabel.pack();
                    presentConfirmLabel.setPosition((dialogWidth - presentConfirmLabel.getWidth()) / 2, 60);

                    // Each opening replaces the OK handler, so only one exchange request is bound
                    // at a time.
                    okPresentConfirmTable.clearListeners();
                    okPresentConfirmTable.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Only a left-button press is claimed, so touchUp runs only for
                            // touches that began with the left button. The grey tint is the
                            // pressed look, because the button has no down image.
                            if (button == Input.Buttons.LEFT) {
                                okPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1f);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // This runs on any release of a claimed press, even one that ends off
                            // the button.
                            okPresentConfirmTable.setColor(Color.WHITE);
                            //Send request exchange present.
                            ISFSObject out = new SFSObject();
                            out.putInt("id", presentId);
                            connector.send("lobby.exchange_gift", out, true);
                            //Hide board ok confirm.
                            presentConfirmTable.clearActions();
                            presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

                            // The marquee is hidden only after a confirmed exchange, and
                            // cancelling leaves it as it is.
                            alertMarquee.setVisible(false);
                        }
                    });

                    // Any running hide animation is cleared first so it cannot fight the show
                    // animation. Scale takes 0.4s and alpha takes 0.6s.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });

            TextureRegion texture = loader.assignRegion("present_default");
            Image presentImg = new Image(texture);
            // The image starts as present_default and is handed to the downloader.
            presentImgDownloader.download(presents.get(i).img, presentImg);
            presentImg.setPosition(5, 5);
            presentButton.addActor(presentImg);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, Color.WHITE);
            Label presentFee = new Label(NumberFormat.getInstance().format(presents.get(i).fee), labelStyle);
            // The fee text is centered on x=94, so a 40-wide label starts at 74.
            presentFee.setPosition(94 - presentFee.getWidth() / 2, 150);
            presentButton.addActor(presentFee);

            if (presents.get(i).type == 0) {
                // When the count divides by three, every row is full. The left edge is padded 5 in
                // column 0 and the right edge 5 in column 2, with 15 between cells.
                if (scratchCardCount % 3 == 0) {
                    if (scratchCardIndex % 3 == 0)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (scratchCardIndex % 3 == 1)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (scratchCardIndex % 3 == 2) {
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        scratchCardExContainer.row();
                    }
                } else if (scratchCardIndex < scratchCardCount % 3) {
                    // The leftover count%3 cards come first on a row of their own. The row breaks
                    // after the last of them.
                    if (scratchCardIndex % 3 == 0)
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else
                        scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);

                    if (scratchCardIndex == scratchCardCount % 3 - 1) scratchCardExContainer.row();
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 0) {
                    // After the leftover row, the column is (index - leftover) % 3. With 4 cards
                    // the rows are D / A B C.
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 1) {
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                } else if ((scratchCardIndex - scratchCardCount % 3) % 3 == 2) {
                    scratchCardExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                    scratchCardExContainer.row();
                }

                scratchCardIndex++;
            } else {
                // Items follow the same row rules as scratch cards.
                if (itemCount % 3 == 0) {
                    if (itemIndex % 3 == 0)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else if (itemIndex % 3 == 1)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                    else if (itemIndex % 3 == 2) {
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                        itemExContainer.row();
                    }
                } else if (itemIndex < itemCount % 3) {
                    if (itemIndex % 3 == 0)
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                    else
                        itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);

                    if (itemIndex == itemCount % 3 - 1) itemExContainer.row();
                } else if ((itemIndex - itemCount % 3) % 3 == 0) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(5).padRight(distancePresent);
                } else if ((itemIndex - itemCount % 3) % 3 == 1) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(distancePresent);
                } else if ((itemIndex - itemCount % 3) % 3 == 2) {
                    itemExContainer.add(presentButton).padBottom(distancePresentY).padLeft(distancePresent).padRight(5);
                    itemExContainer.row();
                }

                itemIndex++;
            }
        }
    }

    /**
     * The dialog is built only once. Later calls only hide it and put it back on the front stage.
     */
    private void initPresentConfirmBoard() {
        if (presentConfirmTable == null) {
            presentConfirmTable = new Table();
            // Transform must be on for the scale actions to shrink and grow the children.
            presentConfirmTable.setTransform(true);
            // Every touch that starts on the dialog is claimed during capture, so it counts as
            // handled even when no button is hit.
            presentConfirmTable.addCaptureListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));

            presentConfirmTable.addActor(backImage);
            presentConfirmTable.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
            // The origin is at the background's center, so scaling opens and closes from the
            // middle.
            presentConfirmTable.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, Color.WHITE);
            presentConfirmLabel = new Label("", labelStyle);
            presentConfirmTable.addActor(presentConfirmLabel);

            // There is no down image, so pressing is shown by the tint set in the listeners.
            okPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            okPresentConfirmTable.setPosition(212, 186);
            presentConfirmTable.addActor(okPresentConfirmTable);

            cancelPresentConfirmTable = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelPresentConfirmTable.setPosition(40, 186);
            cancelPresentConfirmTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        cancelPresentConfirmTable.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    cancelPresentConfirmTable.setColor(Color.WHITE);
                    //Hide board ok confirm.
                    presentConfirmTable.clearActions();
                    presentConfirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            presentConfirmTable.addActor(cancelPresentConfirmTable);
        }

        presentConfirmTable.clearActions();
        // Scale 0 keeps the dialog hidden until a present is clicked.
        presentConfirmTable.setScale(0);
        // Adding it again moves it from its old parent and draws it above the other front-stage
        // actors.
        frontStage.addActor(presentConfirmTable);
    }
}
