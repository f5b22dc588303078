package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;

public class MaubinhGameState extends GameState {

    protected StateLoader loader;

    private Table tableChi3h, tableChi9h, tableChi6h, tableChi12h;
    private Label hint3h, hint6h, hint9h, hint12h;
    private Label hintBinhlung, hintChi1, hintChi2, hintChi3;
    private int posXHint3h, posYHint3h;
    private int posXHint6h, posYHint6h;
    private int posXHint9h, posYHint9h;
    private int posXHint12h, posYHint12h;
    private int posXHintChi1;
    private int posXHintChi2;
    private int posXHintChi3;
    private int posXHintBinhlung;
    private int posYHintChi;
    /**
     * Builds the hint labels and the four chi tables. The position fields are read only here, so
     * they must be set before this runs; changing them later does not move the labels.
     */
    private void createLayerHint() {

        NinePatch patchHint = loader.assignPatch("label_hint");
        // Border heights on the patch become the label background's top and bottom padding, so
        // they change the packed height.
        patchHint.setTopHeight(8);
        patchHint.setBottomHeight(6);
        Label.LabelStyle labelStyleHint = new Label.LabelStyle();
        labelStyleHint.background = new NinePatchDrawable(patchHint);

        labelStyleHint.font = FontFactory.getFont22();
        labelStyleHint.fontColor = new Color(1,1,1,1);

        hint6h = new Label("   ", labelStyleHint);
        hint6h.setVisible(false);
        hint6h.setAlignment(0);
        // Pack sizes the label to three spaces plus background padding; longer text set later
        // needs another pack to resize.
        hint6h.pack();
        hint6h.setPosition(posXHint6h, posYHint6h);
        frontStage.addActor(hint6h);

        hint3h = new Label("   ", labelStyleHint);
        hint3h.setVisible(false);
        hint3h.setAlignment(0);
        hint3h.pack();
        hint3h.setPosition(posXHint3h, posYHint3h);
        frontStage.addActor(hint3h);

        hint12h = new Label("   ", labelStyleHint);
        hint12h.setVisible(false);
        hint12h.setAlignment(0);
        hint12h.pack();
        hint12h.setPosition(posXHint12h, posYHint12h);
        frontStage.addActor(hint12h);

        hint9h = new Label("   ", labelStyleHint);
        hint9h.setVisible(false);
        hint9h.setAlignment(0);
        hint9h.pack();
        hint9h.setPosition(posXHint9h, posYHint9h);
        frontStage.addActor(hint9h);


        tableChi12h = new Table();
        tableChi12h.setTransform(true);
        // Transform must be on for the scale set below to apply to the table's children; the
        // origin at the virtual screen centre makes later scaling grow from the middle of the
        // screen.
        tableChi12h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        // Scale 0 keeps the table invisible until something scales it up.
        tableChi12h.setScale(0f);
        frontStage.addActor(tableChi12h);

        tableChi3h = new Table();
        tableChi3h.setTransform(true);
        tableChi3h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi3h.setScale(0f);
        frontStage.addActor(tableChi3h);

        tableChi6h = new Table();
        tableChi6h.setTransform(true);
        tableChi6h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi6h.setScale(0f);
        frontStage.addActor(tableChi6h);

        tableChi9h = new Table();
        tableChi9h.setTransform(true);
        tableChi9h.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        tableChi9h.setScale(0f);
        frontStage.addActor(tableChi9h);

        NinePatch patch = loader.assignPatch("white_patch");
        patchHint.setTopHeight(4);
        patchHint.setBottomHeight(4);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);

        labelStyle.font = FontFactory.getFont22();
        // Dark grey text so it reads on the white patch.
        labelStyle.fontColor = new Color(25f / 255f, 25f / 255f, 25f / 255f, 1);

        numberChi6h = new Label("   ", labelStyle);
        numberChi6h.setAlignment(0);
        numberChi6h.pack();
        // Added with addActor rather than add, so the table's cell layout does not place this
        // label; it keeps its own position inside the table.
        tableChi6h.addActor(numberChi6h);

        numberChi3h = new Label("   ", labelStyle);
        numberChi3h.setAlignment(0);
        numberChi3h.pack();
        tableChi3h.addActor(numberChi3h);

        numberChi12h = new Label("   ", labelStyle);
        numberChi12h.setAlignment(0);
        numberChi12h.pack();
        tableChi12h.addActor(numberChi12h);

        numberChi9h = new Label("   ", labelStyle);
        numberChi9h.setAlignment(0);
        numberChi9h.pack();
        tableChi9h.addActor(numberChi9h);


        hintChi1 = new Label("   ", labelStyleHint);
        hintChi1.setVisible(false);
        hintChi1.setAlignment(0);
        hintChi1.pack();
        // Position is the bottom-left corner, so subtracting the height puts the label's top edge
        // at posYHintChi.
        hintChi1.setPosition(posXHintChi1, posYHintChi - hintChi1.getHeight());
        backStage.addActor(hintChi1);

        hintChi2 = new Label("   ", labelStyleHint);
        hintChi2.setVisible(false);
        hintChi2.setAlignment(0);
        hintChi2.pack();
        hintChi2.setPosition(posXHintChi2, posYHintChi - hintChi2.getHeight());
        backStage.addActor(hintChi2);

        hintChi3 = new Label("   ", labelStyleHint);
        hintChi3.setVisible(false);
        hintChi3.setAlignment(0);
        hintChi3.pack();
        hintChi3.setPosition(posXHintChi3, posYHintChi - hintChi3.getHeight());
        backStage.addActor(hintChi3);

        hintBinhlung = new Label(" Binh l\u1ee7ng ", labelStyleHint);
        hintBinhlung.setVisible(false);
        hintBinhlung.setAlignment(0);
        hintBinhlung.pack();
        hintBinhlung.setPosition(posXHintBinhlung, posYHintChi - hintBinhlung.getHeight());
        backStage.addActor(hintBinhlung);
    }

    private Label numberChi3h, numberChi9h, numberChi6h, numberChi12h;
}
