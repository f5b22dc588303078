package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import java.util.List;

public class TalaGameState extends GameState {
	private ISFSArray results;
	private int resultTime;
	private int seat;
	private int oldSeat;

	private Label an1;
	private Label an2;
	private Label an3;
	private Label an4;

	private Label ten1;
	private Label ten2;
	private Label ten3;
	private Label ten4;

	private Label xephang1;
	private Label xephang2;
	private Label xephang3;
	private Label xephang4;

	private Label tongket1;
	private Label tongket2;
	private Label tongket3;
	private Label tongket4;
	private TextButton danhTextButton;

	private TextButton haTextButton;

	private TextButton xepTextButton;

	private TextButton anTextButton;

	private TextButton bocTextButton1;

	private TextButton bocTextButton2;

	private Button anButton;

	private Image arrow1;
	private Image arrow2;
	private float[] numbersTime;
	private Entity[] users;
	private Entity[] tempCards;

	private Sound firstSound;
	private Sound secondSound;
	private Sound thirdSound;
	private Sound lowestSound;
	private Sound momSound;

	private float winTime;
	private boolean showResult = false;
	private String name = "";

	private BitmapFont font;

	private Table point6h, point12h, point3h, point9h;

	private Label pointLabel6h, pointLabel12h, pointLabel3h, pointLabel9h;

	/**
	 * Shows one player's end-of-round result. It disables the play controls, maps the server seat
	 * to a screen position, fills that rank's row of the summary labels, shows rank badges and
	 * sound, reveals and dims cards, and floats the money change over the seat. It is called once
	 * per entry in results.
	 */
	private void showResults(final int seat, int rank, int phomType,
			long result, long capMoney, long money, List<Integer> cards,
			int phomPoint) {
		// numberStyle first holds the last-place label prefix, then is reused below for the name
		// of the number sprite style.
		String numberString, numberStyle;
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(xepTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		bocTextButton1.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		// position of the seat relative to the local (or last known) seat
		int i = 0;
		if (this.seat >= 0) {
			// Adding 4 keeps the modulo non-negative. For example, seat 1 seen from local seat 3
			// gives (1 - 3 + 4) % 4 = 2. With no current or old seat, the raw seat is used as the
			// position.
			i = (seat - this.seat + 4) % 4;
		} else {
			if (oldSeat >= 0) {
				i = (seat - oldSeat + 4) % 4;
			} else {
				i = seat;
			}
		}

		float x = 0, y = 0;
		String nameBig = "";
		String nameSmall = "";
		String back = "";
		Sound sound = null;
		// The controls above are switched off and showResult is set even when the seat is empty.
		showResult = true;
		resultTime = 0;
		// Size of the small rank badge, used to centre it on the seat point. For example, 56 - 150
		// / 2 = -19 for the local seat.
		float width = 150;
		float height = 47;

		// users is indexed by the server seat, not by the screen position i.
		if (users[seat] != null) {
			User user = users[seat].getComponent(User.class);
			user.money = money;

			setTimerToPlayer(seat, 0);

			if (i == 0) {
				// With i == 0, seat differs from this.seat only while this.seat is negative, which
				// is the spectator case.
				if (this.seat == seat) {
					x = 56 - width / 2;
					y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
				} else {
					x = 466 - width / 2;
					y = 430 - height / 2;
				}
			} else if (i == 1) {
				x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
				y = 240 - height / 2;
			} else if (i == 2) {
				x = 466 - width / 2;
				y = 45 - height / 2;
			} else if (i == 3) {
				x = 46 - width / 2;
				y = 240 - height / 2;
			}

			// Ranks 0 to 2 fill summary rows 1 to 3. Rank 3 or -1 fills the last row for the
			// player count, so 2 players use row 2 and 4 players use row 4. Any other results size
			// fills no row.
			if (rank == 0) {
				sound = firstSound;
				nameBig = "first";
				nameSmall = "first_small";
				back = "light_back";

				// The name is cut to fit 130 pixels in font.
				ten1.setText(checkLengthOfString(user.name, font, 130));
				ten1.pack();
				if (this.seat == seat) {
					ten1.setColor(Color.YELLOW);
				} else {
					ten1.setColor(Color.WHITE);
				}
				// A "+" is added only for positive values. Zero has no sign, and negatives carry
				// their own minus.
				an1.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an1.pack();
				if (this.seat == seat) {
					an1.setColor(Color.YELLOW);
				} else {
					an1.setColor(Color.WHITE);
				}
				xephang1.setText("Nhất: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang1.pack();
				if (this.seat == seat) {
					xephang1.setColor(Color.YELLOW);
				} else {
					xephang1.setColor(Color.WHITE);
				}
				// The total is capMoney + result. For example, 200 and -500 show "-300".
				tongket1
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket1.pack();
				if (this.seat == seat) {
					tongket1.setColor(Color.YELLOW);
				} else {
					tongket1.setColor(Color.WHITE);
				}
			} else if (rank == 1) {
				sound = secondSound;
				nameBig = "second";
				nameSmall = "second_small";
				back = "dark_back";

				ten2.setText(checkLengthOfString(user.name, font, 130));
				ten2.pack();
				if (this.seat == seat) {
					ten2.setColor(Color.YELLOW);
				} else {
					ten2.setColor(Color.WHITE);
				}
				an2.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an2.pack();
				if (this.seat == seat) {
					an2.setColor(Color.YELLOW);
				} else {
					an2.setColor(Color.WHITE);
				}
				xephang2.setText("Nhì: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang2.pack();
				if (this.seat == seat) {
					xephang2.setColor(Color.YELLOW);
				} else {
					xephang2.setColor(Color.WHITE);
				}
				tongket2
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket2.pack();
				if (this.seat == seat) {
					tongket2.setColor(Color.YELLOW);
				} else {
					tongket2.setColor(Color.WHITE);
				}
			} else if (rank == 2) {
				sound = thirdSound;
				nameBig = "third";
				nameSmall = "third_small";
				back = "dark_back";

				ten3.setText(checkLengthOfString(user.name, font, 130));
				ten3.pack();
				if (this.seat == seat) {
					ten3.setColor(Color.YELLOW);
				} else {
					ten3.setColor(Color.WHITE);
				}
				an3.setText((capMoney > 0 ? "+" : "") + capMoney
						+ Config.SUFFIX_MONEY);
				an3.pack();
				if (this.seat == seat) {
					an3.setColor(Color.YELLOW);
				} else {
					an3.setColor(Color.WHITE);
				}
				xephang3.setText("Ba: " + (result > 0 ? "+" : "") + result
						+ Config.SUFFIX_MONEY);
				xephang3.pack();
				if (this.seat == seat) {
					xephang3.setColor(Color.YELLOW);
				} else {
					xephang3.setColor(Color.WHITE);
				}
				tongket3
						.setText((capMoney + result > 0 ? "+" : "")
								+ (capMoney + result) + Config.SUFFIX_MONEY);
				tongket3.pack();
				if (this.seat == seat) {
					tongket3.setColor(Color.YELLOW);
				} else {
					tongket3.setColor(Color.WHITE);
				}
			} else if (rank == 3 || rank == -1) {
				sound = lowestSound;
				nameBig = "lowest";
				nameSmall = "lowest_small";
				back = "dark_back";

				// phomType 1 gets the "Bét" prefix; every other value gets "Móm".
				if (phomType == 1) {
					numberStyle = "Bét: ";
				} else {
					numberStyle = "Móm: ";
				}

				if (results.size() == 2) {
					ten2.setText(checkLengthOfString(user.name, font, 130));
					ten2.pack();
					if (this.seat == seat) {
						ten2.setColor(Color.YELLOW);
					} else {
						ten2.setColor(Color.WHITE);
					}
					an2.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an2.pack();
					if (this.seat == seat) {
						an2.setColor(Color.YELLOW);
					} else {
						an2.setColor(Color.WHITE);
					}
					xephang2.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang2.pack();
					if (this.seat == seat) {
						xephang2.setColor(Color.YELLOW);
					} else {
						xephang2.setColor(Color.WHITE);
					}
					tongket2
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket2.pack();
					if (this.seat == seat) {
						tongket2.setColor(Color.YELLOW);
					} else {
						tongket2.setColor(Color.WHITE);
					}
				} else if (results.size() == 3) {
					ten3.setText(checkLengthOfString(user.name, font, 130));
					ten3.pack();
					if (this.seat == seat) {
						ten3.setColor(Color.YELLOW);
					} else {
						ten3.setColor(Color.WHITE);
					}
					an3.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an3.pack();
					if (this.seat == seat) {
						an3.setColor(Color.YELLOW);
					} else {
						an3.setColor(Color.WHITE);
					}
					xephang3.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang3.pack();
					if (this.seat == seat) {
						xephang3.setColor(Color.YELLOW);
					} else {
						xephang3.setColor(Color.WHITE);
					}
					tongket3
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket3.pack();
					if (this.seat == seat) {
						tongket3.setColor(Color.YELLOW);
					} else {
						tongket3.setColor(Color.WHITE);
					}
				} else if (results.size() == 4) {
					ten4.setText(checkLengthOfString(user.name, font, 130));
					ten4.pack();
					if (this.seat == seat) {
						ten4.setColor(Color.YELLOW);
					} else {
						ten4.setColor(Color.WHITE);
					}
					an4.setText((capMoney > 0 ? "+" : "") + capMoney
							+ Config.SUFFIX_MONEY);
					an4.pack();
					if (this.seat == seat) {
						an4.setColor(Color.YELLOW);
					} else {
						an4.setColor(Color.WHITE);
					}
					xephang4.setText(numberStyle + (result > 0 ? "+" : "")
							+ result + Config.SUFFIX_MONEY);
					xephang4.pack();
					if (this.seat == seat) {
						xephang4.setColor(Color.YELLOW);
					} else {
						xephang4.setColor(Color.WHITE);
					}
					tongket4
							.setText((capMoney + result > 0 ? "+" : "")
									+ (capMoney + result) + Config.SUFFIX_MONEY);
					tongket4.pack();
					if (this.seat == seat) {
						tongket4.setColor(Color.YELLOW);
					} else {
						tongket4.setColor(Color.WHITE);
					}
				}

			}
			// For any rank other than first, phomType 0 overrides the sound and the badges with
			// the mom set, but back keeps the value picked by rank.
			if ((rank != 0) && (phomType == 0)) {
				sound = momSound;
				nameBig = "mom";
				nameSmall = "mom_small";
			}

			Entity e = EntityFactory.createAnimation(world, x, y, nameSmall, 1,
					Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 8);
			Animation animation = e.getComponent(Animation.class);
			// Scale starts at 0 and tweens to 1 with an elastic ease, so the badge pops in.
			animation.scale = 0;
			EntityUtils.tweeningAnimation(e, animation.scale, 1, 0, 1f,
					Easing.Type.EaseOutElastic);
			e.addToWorld();

			// Players other than the winner are dimmed to 0.2. winTime is raised to 0 when it is
			// negative and is never lowered here.
			if ((rank != 0) && (users[seat] != null)) {
				users[seat].getComponent(Brightness.class).value = 0.2f;
				if (winTime < 0) {
					winTime = 0;
				}
			}

			// The sound and the large centre badge with its backing play only for the local
			// player's own result.
			if (this.seat == seat) {
				if ((sound != null) && Config.SOUND) {
					sound.play();
				}
				Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH
						/ 2 - 96, Game.VIRTUAL_HEIGHT / 2 - 30 - 10, nameBig, 1,
						Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
				Animation an = e1.getComponent(Animation.class);
				an.scale = 0;
				EntityUtils.tweeningAnimation(e1, an.scale, 1, 0, 1,
						Easing.Type.EaseOutElastic);
				e1.addToWorld();

				Entity e2 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH
						/ 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88 - 10, back, 1,
						Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
				Animation an1 = e2.getComponent(Animation.class);
				an1.scale = 0;
				EntityUtils.tweeningAnimation(e2, an1.scale, 1, 0, 1,
						Easing.Type.EaseOutElastic);
				e2.addToWorld();
			}

			if (i == 1) {
				// The placeholder entity kept for this screen position is removed before the real
				// hand is laid out.
				if (tempCards[1] != null) {
					tempCards[1].deleteFromWorld();
					tempCards[1] = null;
				}

				int yStart = 0;
				// Side seats stack cards vertically 36 pixels apart. More than 6 cards start
				// higher so the column stays on screen. For example, 9 cards run from 298 down to
				// 298 - 8 * 36 = 10, and 6 cards run from 195 down to 15.
				if (cards.size() > 6) {
					yStart = 298;
				} else {
					yStart = 195;
				}

				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world, 650, yStart
							- k * 36, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}

			} else if (i == 2) {
				if (tempCards[2] != null) {
					tempCards[2].deleteFromWorld();
					tempCards[2] = null;
				}

				// The top seat lays cards horizontally, moving left 25 pixels per card from x 360.
				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world,
							360 - k * 25, 0, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}
			} else if (i == 3) {
				if (tempCards[3] != null) {
					tempCards[3].deleteFromWorld();
					tempCards[3] = null;
				}

				int yStart = 0;
				if (cards.size() > 6) {
					yStart = 298;
				} else {
					yStart = 195;
				}

				for (int k = 0; k < cards.size(); k++) {
					Entity card = EntityFactory.createCard(world, 75, yStart
							- k * 36, cards.get(k), false, -1, 0.6f,
							Card.Group.BAI_TREN_TAY);
					Card c = card.getComponent(Card.class);
					c.brightness = 0.5f;
					card.addToWorld();
				}
			} else {
				// At position 0 the hand is drawn only for a spectator. The local player's hand is
				// not redrawn here.
				if (this.seat < 0) {
					if (i == 0) {
						if (tempCards[0] != null) {
							tempCards[0].deleteFromWorld();
							tempCards[0] = null;
						}

						for (int k = 0; k < cards.size(); k++) {
							Entity card = EntityFactory.createCard(world, 360
									- k * 25, 385, cards.get(k), false, -1,
									0.6f, Card.Group.BAI_TREN_TAY);
							Card c = card.getComponent(Card.class);
							c.brightness = 0.5f;
							card.addToWorld();
						}
					}
				}
			}

			// Every card in the "cards" group is dimmed except BAI_PHOM cards, so the melds stay
			// highlighted.
			Array<Entity> allCards = world.getManager(GroupManager.class)
					.getEntities("cards");
			for (int k = 0; k < allCards.size; k++) {
				Card c = allCards.get(k).getComponent(Card.class);
				if (c != null) {
					if (c.group != Card.Group.BAI_PHOM) {
						c.brightness = 0.5f;
					}
				}
			}

			// A zero result shows no floating number and does not touch the point label.
			if (result != 0) {
				if (result > 0) {
					numberString = "+" + String.valueOf(result);
				} else {
					numberString = String.valueOf(result);
				}
				// The winner always gets the yellow style. Another player gets yellow only for a
				// positive result.
				if (result <= 0 && rank != 0) {
					numberStyle = "dark_number";
				} else {
					numberStyle = "yellow_number";
				}
				if (i == 0) {
					if (this.seat == seat) {
						float change = -80;
						// A non-zero numbersTime means a number already floated at this position
						// this round. The new one travels farther (-120 instead of -80) so the two
						// do not overlap.
						if (numbersTime[i] > 0) {
							change = -120;
						}
						Entity e2;
						// Values of 1000 or more in magnitude are anchored near the screen edge
						// and justified away from it, so the longer text stays visible.
						if (Math.abs(result) < 1000) {
							e2 = EntityFactory.createNumbers(world, 56,
									TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, numberString,
									numberStyle, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
						} else {
							e2 = EntityFactory.createNumbers(world, 10,
									TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, numberString,
									numberStyle, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
						}
						Position p = e2.getComponent(Position.class);
						EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change,
								0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
						EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
								Easing.Type.Linear);
						// Each float adds 4 to numbersTime, which matches the 4 passed to
						// tweeningNumbers.
						numbersTime[i] += 4;
						e2.addToWorld();

						// Earlier actions are cleared so a previous fade-in cannot run over the
						// new one.
						point6h.clearActions();
						// Only 1 to 99 ("N điểm") and exactly 100 ("Móm") change the text. Any
						// other value leaves the previous text in place.
						if ((phomPoint > 0) && (phomPoint < 100)) {
							pointLabel6h.setText(phomPoint + " điểm");
						} else if (phomPoint == 100) {
							pointLabel6h.setText("Móm");
						}
						pointLabel6h.pack();
						// Only point6h is repositioned, and the spot depends on whether this is
						// the local seat. The other point tables keep their current position.
						point6h.setPosition(145, 430);
						point6h.setOrigin(pointLabel6h.getWidth() / 2,
								pointLabel6h.getHeight() / 2);
						// Alpha is forced to 0, then faded in over 0.2 seconds, and only after
						// that is the scale eased to 1.
						point6h.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(1, 0.2f, Interpolation.fade),
								Actions.scaleTo(1, 1, 0.2f,
										Interpolation.swingOut)));

					} else {
						float change = -80;
						if (numbersTime[i] > 0) {
							change = -120;
						}
						Entity e2 = EntityFactory.createNumbers(world, 466,
								430, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
						Position p = e2.getComponent(Position.class);
						EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change,
								0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
						EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
								Easing.Type.Linear);
						numbersTime[i] += 4;
						e2.addToWorld();

						point6h.clearActions();
						if ((phomPoint > 0) && (phomPoint < 100)) {
							pointLabel6h.setText(phomPoint + " điểm");
						} else if (phomPoint == 100) {
							pointLabel6h.setText("Móm");
						}
						pointLabel6h.pack();
						// A spectator's position-0 point label sits near the number at x 466, not
						// at the local player's spot.
						point6h.setPosition(350, 460);
						point6h.setOrigin(pointLabel6h.getWidth() / 2,
								pointLabel6h.getHeight() / 2);
						point6h.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(1, 0.2f, Interpolation.fade),
								Actions.scaleTo(1, 1, 0.2f,
										Interpolation.swingOut)));
					}
				} else if (i == 1) {
					float change = -80;
					if (numbersTime[i] > 0) {
						change = -120;
					}
					Entity e2;
					if (Math.abs(result) < 1000) {
						e2 = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1
								+ 36, 240, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						// Large values for the right seat are right-justified 10 pixels from the
						// right edge, mirroring the left seat.
						e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH
								- 10, 240, 4.5f, numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
					}
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);

					numbersTime[i] += 4;
					e2.addToWorld();

					point3h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel3h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel3h.setText("Móm");
					}
					pointLabel3h.pack();
					point3h.setOrigin(pointLabel3h.getWidth() / 2,
							pointLabel3h.getHeight() / 2);
					point3h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				} else if (i == 2) {
					// The top seat's number moves in the opposite direction from the other seats,
					// 55, or 95 when one is already floating.
					float change = 55;
					if (numbersTime[i] > 0) {
						change = 95;
					}
					Entity e2 = EntityFactory.createNumbers(world, 466, 45,
							4.5f, numberString, numberStyle,
							com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);
					numbersTime[i] += 4;
					e2.addToWorld();

					point12h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel12h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel12h.setText("Móm");
					}
					pointLabel12h.pack();
					point12h.setOrigin(pointLabel12h.getWidth() / 2,
							pointLabel12h.getHeight() / 2);
					point12h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				} else if (i == 3) {
					float change = -80;
					if (numbersTime[i] > 0) {
						change = -120;
					}

					Entity e2;
					if (Math.abs(result) < 1000) {
						e2 = EntityFactory.createNumbers(world, 46, 240, 4.5f,
								numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.CENTER);
					} else {
						e2 = EntityFactory.createNumbers(world, 10, 240, 4.5f,
								numberString, numberStyle,
								com.zalnerex.hd.casino.components.Number.Justification.LEFT);
					}
					Position p = e2.getComponent(Position.class);
					EntityUtils.tweeningPosition(e2, p.x, p.y, 0, change, 0, 0,
							0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
					EntityUtils.tweeningNumbers(e2, 1, -1, 4, 0.3f,
							Easing.Type.Linear);
					numbersTime[i] += 4;
					e2.addToWorld();

					point9h.clearActions();
					if ((phomPoint > 0) && (phomPoint < 100)) {
						pointLabel9h.setText(phomPoint + " điểm");
					} else if (phomPoint == 100) {
						pointLabel9h.setText("Móm");
					}
					pointLabel9h.pack();
					point9h.setOrigin(pointLabel9h.getWidth() / 2,
							pointLabel9h.getHeight() / 2);
					point9h.addAction(Actions.sequence(Actions.alpha(0),
							Actions.alpha(1, 0.2f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
				}
			}
		}
	}
}
