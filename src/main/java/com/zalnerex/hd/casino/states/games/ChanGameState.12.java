package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.zalnerex.thangnt.casino.chan.core.ChanConfig;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;
import java.util.List;
import java.util.WeakHashMap;

public class ChanGameState extends GameState {

    /**
     * Holds the current entity for each card value. Each move replaces the entry with the newly
     * created entity.
     */
    private WeakHashMap<Integer, Entity> cardByValue;

    /**
     * Indexed by absolute seat 0..3. Null marks an empty seat.
     */
    private Entity[] users;


    private boolean hasChiu = false;
    private boolean hasTracua = false;
    private boolean hasNgoiIm = false;

    private boolean hasU = false;

    private int[] sobaian;
    private int[] sobaidanh;

    private int seat;
    private int oldSeat;

    private Image bocBGImage;
    private TextButton bocButton ;

    private Image anBGImage;
    private TextButton anButton;



    /**
     * Clears every countdown and hides all buttons before showing anything, so no control from the
     * previous turn stays visible.
     */
    private void _nextTurn(final int vitri, final int thoigiancho) {
        for (int i = 0; i < 4; i++) {
            if (users[i] != null)
                users[i].getComponent(ChanUser.class).duration = 0;
        }
        this.turnOffAllControlButton();
        this.turnOffAllSpecialControlButton();

        // The controls appear only on the local player's own turn, and only while none of hasU,
        // hasNgoiIm or hasChiu is set.
        if (!hasU && seat >= 0 && seat == vitri && !hasNgoiIm && !hasChiu) {
            // hasTracua hides the an button for one turn only and is cleared here. The boc button
            // still appears.
            if (!hasTracua) {
                this.turnOnControlButton(anButton, anBGImage, 0);
            } else {
                hasTracua = false;
            }

            this.turnOnControlButton(bocButton, bocBGImage, Game.VIRTUAL_WIDTH - 120);
        }

        // thoigiancho is in milliseconds and is truncated to whole seconds, so 15500 gives 15.
        // Under hasNgoiIm, the local player's own countdown is not shown.
        if (!hasNgoiIm) {
            if (users[vitri] != null)
                users[vitri].getComponent(ChanUser.class).duration = thoigiancho / 1000;
        } else {
            if (seat != vitri) {
                if (users[vitri] != null)
                    users[vitri].getComponent(ChanUser.class).duration = thoigiancho / 1000;
            }
        }

    }

    private void eatCard(final List<Integer> cards, final int vitri, final int vitri_bi_an, final int baighep, final int baian) {
        int index;
        int lastIndex;
        if (this.seat >= 0) {
            // Maps an absolute seat to a screen slot counted from the local player, so slot 0 is
            // always the viewer. Adding 4 keeps the result non-negative when vitri is below the
            // reference. For example, seat 2 and vitri 1 give (1 - 2 + 4) % 4 = 3. Both values
            // must lie in 0..3.
            index = (vitri - this.seat + 4) % 4;
            lastIndex = (vitri_bi_an - this.seat + 4) % 4;
        } else if (this.oldSeat >= 0) {
            index = (vitri - this.oldSeat + 4) % 4;
            lastIndex = (vitri_bi_an - this.oldSeat + 4) % 4;
        } else {
            index = vitri;
            lastIndex = vitri_bi_an;
        }
        if (index == 0) {
            // Slot 0 can belong to another player when the view comes from oldSeat or raw
            // positions. In that case the else branch builds the card from a fixed point, because
            // no hand entity exists for it.
            if (this.seat == vitri) {
                Entity e = this.cardByValue.get(baighep);
                if (e != null) {
                    ChanPosition pos = e.getComponent(ChanPosition.class);
                    ChanCard card = e.getComponent(ChanCard.class);
                    // Places the new card along the old card's tilt, 79.8 across and 39.9 up. At
                    // rotation 0 this gives x unchanged and y + 39.9.
                    Entity en = ChanEntityFactory.createCard(world, (float) (pos.x + 79.8f * Math.sin(Math.PI*card.rotation/180)), (float) (pos.y + 39.9f * Math.cos(Math.PI*card.rotation/180)), baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    en.addToWorld();
                    ChanPosition posi = en.getComponent(ChanPosition.class);
                    // The first five eaten pairs go in one row spaced 31.92 apart. Later pairs
                    // start a second row 80 higher. With the 0.5 shift, the sixth pair lands at
                    // 192 - 0.5 * 31.92 = 176.04.
                    if (sobaian[0] < 5) {
                        ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 192f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 192f - ((sobaian[0] + 0.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    // Scales from 0.7 by -0.14, to about 0.56, over 0.15 s. Position deltas above
                    // are likewise the target minus the current value.
                    ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                    // The old entity's position is read before it is deleted. The map is then
                    // re-pointed, so later lookups of this value find the eaten-row entity.
                    deleteCard(baighep);
                    cardByValue.put(baighep, en);
                }

                Entity ent = this.cardByValue.get(baian);
                if (ent != null) {
                    ChanPosition pos = ent.getComponent(ChanPosition.class);
                    Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    enti.addToWorld();
                    ChanPosition posi = enti.getComponent(ChanPosition.class);
                    if (sobaian[0] < 5) {
                        // The eaten card sits 36 below the card that took it, so the two read as a
                        // pair.
                        ChanEntityUtils.tweeningPosition(enti, posi.x, posi.y, 192f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - 36f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(enti, posi.x, posi.y, 192f - ((sobaian[0] + 0.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - 36f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                    deleteCard(baian);
                    cardByValue.put(baian, enti);
                }
                // sobaian is indexed by screen slot, not by seat. It is incremented only after
                // both cards have used the old count for placement.
                sobaian[0]++;
                // re-fan the remaining cards in hand
                for (int i = 0; i < cards.size(); i++) {
                    // Every value in cards must already have an entity in cardByValue.
                    Entity entity = this.cardByValue.get(cards.get(i));
                    ChanCard c = entity.getComponent(ChanCard.class);
                    // Hands over 17 cards use a tighter 12.5 degree step. The half-step offset
                    // centres the fan. With 4 cards at 13.8, the angles run from -20.7 to 20.7.
                    if (cards.size() > 17) {
                        ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - (float) cards.size() / 2) * 12.5f + 6.25f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
                    } else
                        ChanEntityUtils.tweeningCardRotation(entity, c.rotation, (i - (float) cards.size() / 2) * 13.8f + 6.9f - c.rotation, 0, 0.15f, ChanEasing.Type.Linear);
                }
            } else {
                // No deleteCard for baighep here, since that card had no entity on screen.
                Entity en = ChanEntityFactory.createCard(world, 360f, ChanConfig.BAI_TREN_TAY_Y0_VIEW, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                en.addToWorld();
                ChanPosition posi = en.getComponent(ChanPosition.class);
                if (sobaian[0] < 5) {
                    ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 310f - sobaian[0] * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    // With the 2.5 shift, the sixth pair lands at 310 - 2.5 * 31.92 = 230.2.
                    ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 310f - ((sobaian[0] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y0 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }

                ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
                cardByValue.put(baighep, en);

                Entity ent = this.cardByValue.get(baian);
                if (ent != null) {
                    ChanPosition pos = ent.getComponent(ChanPosition.class);
                    Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 0);
                    enti.addToWorld();
                    ChanPosition position = enti.getComponent(ChanPosition.class);
                    if (sobaian[0] < 5) {
                        ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 310f - sobaian[0] * 31.92f - position.x, ChanConfig.BAI_AN_Y0 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    } else {
                        ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 310f - ((sobaian[0] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y0 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                    }
                    ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                    deleteCard(baian);
                    cardByValue.put(baian, enti);
                }
                sobaian[0]++;
            }
        } else if (index == 1) {
            Entity en = ChanEntityFactory.createCard(world, 700f, ChanConfig.BAI_TREN_TAY_Y1, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 1);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[1] < 5) {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 750f - sobaian[1] * 31.92f - posi.x, ChanConfig.BAI_AN_Y1 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 750f - ((sobaian[1] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y1 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 1);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[1] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 750f - sobaian[1] * 31.92f - position.x, ChanConfig.BAI_AN_Y1 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 750f - ((sobaian[1] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y1 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);

                cardByValue.put(baian, enti);
            }
            sobaian[1]++;
        } else if (index == 2) {
            Entity en = ChanEntityFactory.createCard(world, 380f, -100.32f, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 2);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[2] < 5) {
                // Slot 2 rows grow to the right, so the column offset is added instead of
                // subtracted.
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 440f + sobaian[2] * 31.92f - posi.x, -64.32f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, 440f + ((sobaian[2] + 0.5f) - 5) * 31.92f - posi.x, 15.68f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 2);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[2] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 440f + sobaian[2] * 31.92f - position.x, -100.32f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, 440f + ((sobaian[2] + 0.5f) - 5) * 31.92f - position.x, -20.32f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);
                cardByValue.put(baian, enti);
            }
            sobaian[2]++;
        } else if (index == 3) {
            Entity en = ChanEntityFactory.createCard(world, 30f, ChanConfig.BAI_TREN_TAY_Y3, baighep, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 3);
            en.addToWorld();
            ChanPosition posi = en.getComponent(ChanPosition.class);
            if (sobaian[3] < 5) {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, -7.54f + sobaian[3] * 31.92f - posi.x, ChanConfig.BAI_AN_Y3 - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            } else {
                ChanEntityUtils.tweeningPosition(en, posi.x, posi.y, -7.54f + ((sobaian[3] + 2.5f) - 5) * 31.92f - posi.x, ChanConfig.BAI_AN_Y3 + 80f - posi.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
            ChanEntityUtils.tweeningCardScale(en, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);
            cardByValue.put(baighep, en);

            Entity ent = this.cardByValue.get(baian);
            if (ent != null) {
                ChanPosition pos = ent.getComponent(ChanPosition.class);
                Entity enti = ChanEntityFactory.createCard(world, pos.x, pos.y, baian, false, -1, 0, 0.7f, 0, ChanCard.Group.BAI_PHOM, 3);
                enti.addToWorld();
                ChanPosition position = enti.getComponent(ChanPosition.class);
                if (sobaian[3] < 5) {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, -7.54f + sobaian[3] * 31.92f - position.x, ChanConfig.BAI_AN_Y3 - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                } else {
                    ChanEntityUtils.tweeningPosition(enti, position.x, position.y, -7.54f + ((sobaian[3] + 2.5f) - 5) * 31.92f - position.x, ChanConfig.BAI_AN_Y3 + 80f - 36f - position.y, 0, 0, 0.15f, 0.15f, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
                }
                ChanEntityUtils.tweeningCardScale(enti, 0.7f, -0.13999999f, 0, 0.15f, ChanEasing.Type.Linear);

                deleteCard(baian);
                cardByValue.put(baian, enti);
            }
            sobaian[3]++;
        }
        // The slot the card was taken from loses one from its count, unless that slot is the
        // eater's own slot.
        if(index!=lastIndex) sobaidanh[lastIndex]--;
    }
}
