package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChanGameState extends GameState {

    /**
     * Regions such as cardBN are looked up across these two packs through assignRegion.
     */
    private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/chanUI.pack"});
    private Label label6h;
    private Label label12h;
    private Label label9h;
    private Label label3h;

    private Label labelNotification;
    
    /**
     * heads and headsAfterClick are parallel arrays of five, built from the same region and placed
     * at the same coordinates. Slot i of one always overlaps slot i of the other.
     */
    private Image[] heads = new Image[5];
    private Image[] headsAfterClick = new Image[5];
    
    /**
     * A value of -1 means no head has been picked yet. A click stores 0 to 4, the index of the
     * image that was tapped.
     */
    private int indexClickHeads = -1;
    /**
     * Same convention as indexClickHeads, but for the second row of images: -1 until one of
     * headsAfterClick is tapped.
     */
    private int indexClickHeadsAfter = -1;
    
    private Sound an1Sound, an2Sound, an3Sound,bonSound, chiuSound, duoi1Sound, duoi2Sound, 
            playerAnSound, playerBocSound, playerDanhSound, playerTurnSound, playerUSound,u1Sound,u2Sound;

    /**
     * 25 slots, filled in initSound as one single sound followed by eight groups of three.
     */
    private Sound[] soundCards = new Sound[25];
    /**
     * 36 slots, indexed as described in initSound; the mapping is not one slot per file number.
     */
    private Sound[] soundCuoc = new Sound[36];
    private Sound tubung, tuxebo, nguvangoichichi, nguchua, unhanhnao, danhcailayaimau,taydo, angidanhlay, nhairoi, nhatdinhiu, chayrothoi, nhoxa;

    private float[] _posBN_BW_X = new float[5];
    private float[] _posBN_BW_Y = new float[5];
    
    private boolean isClickedBN = false;
    private boolean isClickedBNAfter = false;

    private void initLabelNgoiim() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontFactory.getFont18();
        style.fontColor = new Color(0.0f, 1.0f, 0.9607843137254902f, 1.0f);
        
        // All four seat labels share one style object, so a change to style later alters every
        // seat label at once.
        label6h = new Label("", style);
        label6h.setAlignment(0);
        // The four seat labels are placed relative to the ChanConfig seat constants. They are
        // offset by 36 in x or 45 in y, or set at fixed values where a seat coordinate is not
        // used.
        label6h.setPosition(38, ChanConfig.PLAYING_SEAT_Y0 + 45);
        label6h.setVisible(false);

        label12h = new Label("", style);
        label12h.setAlignment(0);
        label12h.setPosition(ChanConfig.PLAYING_SEAT_X2 + 36,   47);
        label12h.setVisible(false);

        label9h = new Label("", style);
        label9h.setAlignment(0);
        label9h.setPosition(38, ChanConfig.PLAYING_SEAT_Y3 + 45);
        label9h.setVisible(false);

        label3h = new Label("", style);
        label3h.setAlignment(0);
        label3h.setPosition(ChanConfig.PLAYING_SEAT_X1 + 36,   ChanConfig.PLAYING_SEAT_Y1 + 45);
        label3h.setVisible(false);
        
        Label.LabelStyle notificationStyle = new Label.LabelStyle();
        notificationStyle.font = FontFactory.getFont18();
        notificationStyle.fontColor = new Color(Color.WHITE);
        
        labelNotification = new Label("", notificationStyle);
        labelNotification.setAlignment(0);
        labelNotification.setPosition(400, 140);
        labelNotification.setVisible(false);
        
        // Labels go to frontStage while the card images go to backStage, so text and images are
        // kept in separate stages.
        frontStage.addActor(label12h);
        frontStage.addActor(label9h);
        frontStage.addActor(label3h);
        frontStage.addActor(label6h);
        frontStage.addActor(labelNotification);
    }

    private void initBN() {
        TextureRegion texBNHead = loader.assignRegion("cardBN");

        for (int i = 0; i < 5; i++) {
            
            heads[i] = new Image(new TextureRegionDrawable(texBNHead));
            heads[i].setVisible(false);
            // pack() sizes the image to the texture region, which gives the click listener a hit
            // area matching the drawn card.
            heads[i].pack();
            // Positions are read from the arrays at this moment. _posBN_BW_X and _posBN_BW_Y must
            // be filled before initBN runs, and later writes to them do not move the images.
            heads[i].setPosition(_posBN_BW_X[i], _posBN_BW_Y[i]);
            // The origin is put at the region's centre so that setScale(0.7f) shrinks the card
            // around its middle rather than toward its bottom-left corner.
            heads[i].setOrigin(texBNHead.getRegionWidth() / 2f, texBNHead.getRegionHeight() / 2f);
            heads[i].setScale(0.7f);
            // Each pair is added heads[i] first, then headsAfterClick[i], at the same position and
            // scale. So inside backStage a visible headsAfterClick[i] draws above heads[i], and
            // scene2d hit-testing reaches it first.
            backStage.addActor(heads[i]);
            
            headsAfterClick[i] = new Image(new TextureRegionDrawable(texBNHead));
            headsAfterClick[i].setVisible(false);
            headsAfterClick[i].pack();
            headsAfterClick[i].setPosition(_posBN_BW_X[i], _posBN_BW_Y[i]);
            headsAfterClick[i].setOrigin(texBNHead.getRegionWidth() / 2f, texBNHead.getRegionHeight() / 2f);
            headsAfterClick[i].setScale(0.7f);
            backStage.addActor(headsAfterClick[i]);
        }
        
        heads[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The listener acts only while the head is shown, so a click on a hidden card
                // changes no state and sends nothing.
                if (heads[0].isVisible()) {
                    indexClickHeads = 0;
                    isClickedBN =true;
                    ISFSObject obj = new SFSObject();
                    // The payload is empty, so the server is told only that a pick was made, not
                    // which of the five. The chosen slot is kept locally in indexClickHeads.
                    connector.sendUDP("game.boc_noc", obj, false);
                    // Hiding all five right after the send means a second tap on another head
                    // finds it invisible. Each showing therefore sends at most one pick.
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[1].isVisible()) {
                    indexClickHeads = 1;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[2].isVisible()) {
                    indexClickHeads = 2;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[3].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[3].isVisible()) {
                    indexClickHeads = 3;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        heads[4].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (heads[4].isVisible()) {
                    indexClickHeads = 4;
                    isClickedBN = true;
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.boc_noc", obj, false);
                    _visibleHeadsImage(false);
                }
            }
        });
        
        headsAfterClick[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (headsAfterClick[0].isVisible()) {
                    indexClickHeadsAfter = 0;
                    isClickedBNAfter = true;
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        // Slots 1 to 4 of the second row send game.ket_thuc_boc_noc with an empty payload, then
        // hide the whole row so only one message goes out per showing.
        headsAfterClick[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[1].isVisible()) {
                    indexClickHeadsAfter = 1;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[2].isVisible()) {
                    indexClickHeadsAfter = 2;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[3].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[3].isVisible()) {
                    indexClickHeadsAfter = 3;
                    isClickedBNAfter= true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
        
        headsAfterClick[4].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (headsAfterClick[4].isVisible()) {
                    indexClickHeadsAfter = 4;
                    isClickedBNAfter = true;
                    
                    ISFSObject obj = new SFSObject();
                    connector.sendUDP("game.ket_thuc_boc_noc", obj, false);
                    _visibleHeadsAfterClickImage(false);
                }
            }
        });
    }

    /**
     * Shows or hides all five second-row heads together; there is no per-slot visibility.
     */
    private void _visibleHeadsAfterClickImage(boolean s) {
        headsAfterClick[0].setVisible(s);
        headsAfterClick[1].setVisible(s);
        headsAfterClick[2].setVisible(s);
        headsAfterClick[3].setVisible(s);
        headsAfterClick[4].setVisible(s);
    }
    
    /**
     * Shows or hides all five first-row heads together. Hiding is what blocks further picks after
     * a click.
     */
    private void _visibleHeadsImage(boolean s) {
        heads[0].setVisible(s);
        heads[1].setVisible(s);
        heads[2].setVisible(s);
        heads[3].setVisible(s);
        heads[4].setVisible(s);
    }
    
       private void initSound() {
        // AssetManager.get throws if the asset was not queued and finished loading first. Every
        // file below must already be loaded through this manager before initSound is called.
        AssetManager asset = parent.getAssetManager();

        an1Sound = asset.get("data/sound/chan/an_1.mp3", Sound.class);
        an2Sound = asset.get("data/sound/chan/an_2.mp3", Sound.class);
        an3Sound = asset.get("data/sound/chan/an_3.mp3", Sound.class);
        bonSound = asset.get("data/sound/chan/bon.mp3", Sound.class);
        chiuSound = asset.get("data/sound/chan/chiu.mp3", Sound.class);
        duoi1Sound = asset.get("data/sound/chan/duoi_1.mp3", Sound.class);
        duoi2Sound = asset.get("data/sound/chan/duoi_2.mp3", Sound.class);
        playerAnSound = asset.get("data/sound/chan/player_an.mp3", Sound.class);
        playerBocSound = asset.get("data/sound/chan/player_boc.mp3", Sound.class);
        playerDanhSound = asset.get("data/sound/chan/player_danh.mp3", Sound.class);
        playerTurnSound = asset.get("data/sound/chan/player_turn.mp3", Sound.class);
        playerUSound = asset.get("data/sound/chan/player_u.mp3", Sound.class);
        u1Sound = asset.get("data/sound/chan/u_1.mp3", Sound.class);
        u2Sound = asset.get("data/sound/chan/u_2.mp3", Sound.class);
        
        // Slot 0 holds one sound. Slots 1 to 24 come in threes by file-name prefix, in the suffix
        // order van, vanj, sach. Group k starts at 1 + 3k, so the nhi group (k = 7) fills 22, 23
        // and 24.
        soundCards[0] = asset.get("data/sound/chan/chichi.mp3", Sound.class);
        soundCards[1] = asset.get("data/sound/chan/cuuvan.mp3", Sound.class);
        soundCards[2] = asset.get("data/sound/chan/cuuvanj.mp3", Sound.class);
        soundCards[3] = asset.get("data/sound/chan/cuusach.mp3", Sound.class);
        
        soundCards[4] = asset.get("data/sound/chan/batvan.mp3", Sound.class);
        soundCards[5] = asset.get("data/sound/chan/batvanj.mp3", Sound.class);
        soundCards[6] = asset.get("data/sound/chan/batsach.mp3", Sound.class);
        
        soundCards[7] = asset.get("data/sound/chan/thatvan.mp3", Sound.class);
        soundCards[8] = asset.get("data/sound/chan/thatvanj.mp3", Sound.class);
        soundCards[9] = asset.get("data/sound/chan/thatsach.mp3", Sound.class);
        
        soundCards[10] = asset.get("data/sound/chan/lucvan.mp3", Sound.class);
        soundCards[11] = asset.get("data/sound/chan/lucvanj.mp3", Sound.class);
        soundCards[12] = asset.get("data/sound/chan/lucsach.mp3", Sound.class);

        soundCards[13] = asset.get("data/sound/chan/nguvan.mp3", Sound.class);
        soundCards[14] = asset.get("data/sound/chan/nguvanj.mp3", Sound.class);
        soundCards[15] = asset.get("data/sound/chan/ngusach.mp3", Sound.class);
        
        soundCards[16] = asset.get("data/sound/chan/tuvan.mp3", Sound.class);
        soundCards[17] = asset.get("data/sound/chan/tuvanj.mp3", Sound.class);
        soundCards[18] = asset.get("data/sound/chan/tusach.mp3", Sound.class);
        
        soundCards[19] = asset.get("data/sound/chan/tamvan.mp3", Sound.class);
        soundCards[20] = asset.get("data/sound/chan/tamvanj.mp3", Sound.class);
        soundCards[21] = asset.get("data/sound/chan/tamsach.mp3", Sound.class);
        
        soundCards[22] = asset.get("data/sound/chan/nhivan.mp3", Sound.class);
        soundCards[23] = asset.get("data/sound/chan/nhivanj.mp3", Sound.class);
        soundCards[24] = asset.get("data/sound/chan/nhisach.mp3", Sound.class);

        tubung = asset.get("data/sound/chan/tubung.mp3", Sound.class);
        tuxebo = asset.get("data/sound/chan/tuxebo.mp3", Sound.class);
        nguvangoichichi = asset.get("data/sound/chan/nguvangoichichi.mp3", Sound.class);
        nguchua = asset.get("data/sound/chan/nguchua.mp3", Sound.class);
        unhanhnao = asset.get("data/sound/chan/unhanhnao.mp3", Sound.class);
        danhcailayaimau = asset.get("data/sound/chan/danhcailayaimau.mp3", Sound.class);
        taydo = asset.get("data/sound/chan/taydo.mp3", Sound.class);
        angidanhlay = asset.get("data/sound/chan/angidanhnay.mp3", Sound.class);
        nhairoi = asset.get("data/sound/chan/nhairoi.mp3", Sound.class);
        nhatdinhiu = asset.get("data/sound/chan/nhatdinhiu.mp3", Sound.class);
        chayrothoi = asset.get("data/sound/chan/chayrothoi.mp3", Sound.class);
        nhoxa = asset.get("data/sound/chan/nhoxa.mp3", Sound.class);
        
        soundCuoc[0] = asset.get("data/sound/chan/cuoc_0.mp3", Sound.class);
        soundCuoc[1] = asset.get("data/sound/chan/cuoc_1.mp3", Sound.class);
        soundCuoc[2] = asset.get("data/sound/chan/cuoc_2.mp3", Sound.class);
        soundCuoc[3] = asset.get("data/sound/chan/cuoc_3.mp3", Sound.class);
        soundCuoc[4] = asset.get("data/sound/chan/cuoc_4.mp3", Sound.class);
        soundCuoc[5] = asset.get("data/sound/chan/cuoc_5.mp3", Sound.class);
        soundCuoc[6] = asset.get("data/sound/chan/cuoc_6.mp3", Sound.class);
        // From cuoc_7 onward the slot is the file number plus one, so cuoc_7 lands at index 8 and
        // cuoc_34 at index 35. Files cuoc_0 to cuoc_6 keep their own number as index. Code that
        // picks a sound by number must apply the same shift.
        soundCuoc[8] = asset.get("data/sound/chan/cuoc_7.mp3", Sound.class);
        soundCuoc[9] = asset.get("data/sound/chan/cuoc_8.mp3", Sound.class);
        soundCuoc[10] = asset.get("data/sound/chan/cuoc_9.mp3", Sound.class);
        
        soundCuoc[11] = asset.get("data/sound/chan/cuoc_10.mp3", Sound.class);
        soundCuoc[12] = asset.get("data/sound/chan/cuoc_11.mp3", Sound.class);
        soundCuoc[13] = asset.get("data/sound/chan/cuoc_12.mp3", Sound.class);
        soundCuoc[14] = asset.get("data/sound/chan/cuoc_13.mp3", Sound.class);
        soundCuoc[15] = asset.get("data/sound/chan/cuoc_14.mp3", Sound.class);
        soundCuoc[16] = asset.get("data/sound/chan/cuoc_15.mp3", Sound.class);
        
        soundCuoc[17] = asset.get("data/sound/chan/cuoc_16.mp3", Sound.class);
        soundCuoc[18] = asset.get("data/sound/chan/cuoc_17.mp3", Sound.class);
        soundCuoc[19] = asset.get("data/sound/chan/cuoc_18.mp3", Sound.class);
        soundCuoc[20] = asset.get("data/sound/chan/cuoc_19.mp3", Sound.class);
        soundCuoc[21] = asset.get("data/sound/chan/cuoc_20.mp3", Sound.class);
        soundCuoc[22] = asset.get("data/sound/chan/cuoc_21.mp3", Sound.class);
        
        soundCuoc[23] = asset.get("data/sound/chan/cuoc_22.mp3", Sound.class);
        soundCuoc[24] = asset.get("data/sound/chan/cuoc_23.mp3", Sound.class);
        soundCuoc[25] = asset.get("data/sound/chan/cuoc_24.mp3", Sound.class);
        soundCuoc[26] = asset.get("data/sound/chan/cuoc_25.mp3", Sound.class);
        soundCuoc[27] = asset.get("data/sound/chan/cuoc_26.mp3", Sound.class);
        soundCuoc[28] = asset.get("data/sound/chan/cuoc_27.mp3", Sound.class);
        
        soundCuoc[29] = asset.get("data/sound/chan/cuoc_28.mp3", Sound.class);
        soundCuoc[30] = asset.get("data/sound/chan/cuoc_29.mp3", Sound.class);
        soundCuoc[31] = asset.get("data/sound/chan/cuoc_30.mp3", Sound.class);
        soundCuoc[32] = asset.get("data/sound/chan/cuoc_31.mp3", Sound.class);
        soundCuoc[33] = asset.get("data/sound/chan/cuoc_32.mp3", Sound.class);
        soundCuoc[34] = asset.get("data/sound/chan/cuoc_33.mp3", Sound.class);
        soundCuoc[35] = asset.get("data/sound/chan/cuoc_34.mp3", Sound.class);
    }
    
}
