package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import java.util.List;

public class ChanGameState extends GameState {

    /**
     * Lists 1 to 4 belong to seats 0 to 3, as the results of cuatren and cuaduoi select them
     * below.
     */
    private List<Integer> baiAn1;
    private List<Integer> baiAn2;
    private List<Integer> baiAn3;
    private List<Integer> baiAn4;

    private List<Integer> baiDanh1;
    private List<Integer> baiDanh2;
    private List<Integer> baiDanh3;
    private List<Integer> baiDanh4;

    private enum GameType {
        DEFAULT,
        TAPSU,
        CHUYENNGIEP
    }

    private enum State {
        DEFAULT,
        DANH,
        DUOI
    }

    private Entity[] users;

    /**
     * One sound for each card residue from 0 to 24.
     */
    private Sound[] soundCards = new Sound[25];
    /**
     * Sized 36: slots 0 to 20 hold the direct values, plus 15 slots for the larger listed values
     * from 32 to 80.
     */
    private Sound[] soundCuoc = new Sound[36];

    private Sound nguvangoichichi;
    private Sound nguchua;
    private Sound tubung;
    private Sound tuxebo;

    private int seat;

    private String getCuocxuongInTabel(int bet){

        String info = "";
        // Values 0 to 20 name a hand. Any other value returns an empty string.
        switch (bet){
            case 0:
                info ="Xuông";
                break;
            case 1:
                info ="Thông";
                break;
            case 2:
                info ="Chì";
                break;
            case 3:
                info ="Thiên ù";
                break;
            case 4:
                info ="Địa ù";
                break;

            case 5:
                info ="Chíu ù";
                break;
            case 6:
                info ="Ù bòn";
                break;
            case 7:
                info ="Ù chi";
                break;
            case 8:
                info ="Bạch thủ";
                break;
            case 9:
                info ="Bạch thủ chi";
                break;
            case 10:
                info ="Hoa rơi cửa phật";
                break;
            case 11:
                info ="Cá lội sân đình";
                break;
            case 12:
                info ="Thập thành";
                break;
            case 13:
                info ="Bạch định";
                break;
            case 14:
                info ="Tám đỏ";
                break;
            case 15:
                info ="Kính tứ chi";
                break;
            case 16:
                info ="Chíu";
                break;
            case 17:
                info ="Thiên khai";
                break;
            case 18:
                info ="Bòn";
                break;
            case 19:
                info ="Lèo";
                break;
            case 20:
                info ="Tôm";
                break;
        }
        return info;

    }

    private void turnOnSoundCard(int card, int state) {
        // A negative card leaves a negative remainder, matches no case and plays nothing.
        switch (card % 25) {
            case 0:
                soundCards[0].play();
                break;
            case 1:
                soundCards[1].play();
                break;
            case 2:
                soundCards[2].play();
                break;
            case 3:
                soundCards[3].play();
                break;
            case 4:
                soundCards[4].play();
                break;
            case 5:
                soundCards[5].play();
                break;
            case 6:
                soundCards[6].play();
                break;
            case 7:
                soundCards[7].play();
                break;
            case 8:
                soundCards[8].play();
                break;
            case 9:
                soundCards[9].play();
                break;
            case 10:
                soundCards[10].play();
                break;
            case 11:
                soundCards[11].play();
                break;
            case 12:
                soundCards[12].play();
                break;
            case 13:
                // Residues 13, 14, 16 and 17 pick at random between the card sound and an extra
                // line. For 13 the extra line plays only when state is 0, so in any other state
                // about half the calls are silent.
                if (MathUtils.randomBoolean()) {
                    soundCards[13].play();
                } else {
                    if (state == 0)
                        nguvangoichichi.play();
                }
                break;
            case 14:
                if (MathUtils.randomBoolean()) {
                    soundCards[14].play();
                } else {
                    nguchua.play();
                }
                break;
            case 15:
                soundCards[15].play();
                break;
            case 16:
                if (MathUtils.randomBoolean()) {
                    soundCards[16].play();
                } else {
                    tubung.play();
                }
                break;
            case 17:
                if (MathUtils.randomBoolean()) {
                    soundCards[17].play();
                } else {
                    tuxebo.play();
                }
                break;
            case 18:
                soundCards[18].play();
                break;
            case 19:
                soundCards[19].play();
                break;
            case 20:
                soundCards[20].play();
                break;
            case 21:
                soundCards[21].play();
                break;
            case 22:
                soundCards[22].play();
                break;
            case 23:
                soundCards[23].play();
                break;
            case 24:
                soundCards[24].play();
                break;
        }
    }

    private void turnOnSoundCuoc(int bet_factor) {
        // Values 0 to 20 index the array directly, except 7, which plays nothing. The larger
        // listed values map in ascending order onto slots 21 to 35. Any other value plays nothing.
        if (bet_factor < 21) {
            if (bet_factor != 7) {
                soundCuoc[bet_factor].play();
            }
        } else {
            switch (bet_factor) {
                case 32:
                    soundCuoc[21].play();
                    break;
                case 34:
                    soundCuoc[22].play();
                    break;
                case 36:
                    soundCuoc[23].play();
                    break;
                case 38:
                    soundCuoc[24].play();
                    break;

                case 40:
                    soundCuoc[25].play();
                    break;
                case 48:
                    soundCuoc[26].play();
                    break;

                case 51:
                    soundCuoc[27].play();
                    break;

                case 54:
                    soundCuoc[28].play();
                    break;

                case 57:
                    soundCuoc[29].play();
                    break;
                case 60:
                    soundCuoc[30].play();
                    break;
                case 64:
                    soundCuoc[31].play();
                    break;
                case 68:
                    soundCuoc[32].play();
                    break;
                case 72:
                    soundCuoc[33].play();
                    break;
                case 76:
                    soundCuoc[34].play();
                    break;
                case 80:
                    soundCuoc[35].play();
                    break;
            }
        }

    }

    private boolean checkTaydo(List<Integer> baian, int baidanh) {

        boolean isTaydo = true;

        for (int i = 0; i < baian.size(); i++) {
            int card_su = baian.get(i) % 25;
            // The check fails as soon as any eaten card has residue 0, 2, 3, 5 or 6. An empty list
            // skips straight to the played-card test.
            if (card_su == 0 || card_su == 2 || card_su == 3 || card_su == 5 || card_su == 6) {
                isTaydo = false;
                return isTaydo;
            }
        }

        // This is always true here, because every failing card has already returned above. The
        // result then rests only on whether the played card falls in that same residue set.
        if (isTaydo) {
            int card_su = baidanh % 25;
            if ((card_su == 0 || card_su == 2 || card_su == 3 || card_su == 5 || card_su == 6)) {
                isTaydo = true;
            } else {
                isTaydo = false;
            }
        }

        return isTaydo;

    }

    private boolean checkCa(int card_id1,int card_id2) {

        boolean isCa = false;

        // Two copies of one card, such as 1 and 26, never count. Residue 0 is alone in its group,
        // so it can never pair with anything here.
        if (!(card_id1 % 25 == card_id2 % 25)) {
            if (check( card_id1) == check(card_id2)) {
                isCa = true;
            }
        }
        return isCa;

    }

    private boolean checkCungchiso(int card_id1,int card_id2) {
        boolean isCungchiso = false;
        // Unlike checkCa, identical cards also match here.
        if ((check(card_id1) == check(card_id2))) {
            isCungchiso = true;
        }
        return isCungchiso;
    }

    // Rank group of a card; card ids repeat every 25.
    private int check(int card_id) {
        int i = -1;

        // Groups of three consecutive residues share a value, falling from 9 for 1..3 to 2 for
        // 22..24. Residue 0 stands alone with 1. A negative id leaves a negative remainder and
        // yields -1.
        int id = card_id % 25;
        if (id == 0) {
            i = 1;
        } else if (id >= 1 && id <= 3) {
            i = 9;
        } else if (id >= 4 && id <= 6) {
            i = 8;
        } else if (id >= 7 && id <= 9) {
            i = 7;
        } else if (id >= 10 && id <= 12) {
            i = 6;
        } else if (id >= 13 && id <= 15) {
            i = 5;
        } else if (id >= 16 && id <= 18) {
            i = 4;
        } else if (id >= 19 && id <= 21) {
            i = 3;
        } else if (id >= 22 && id <= 24) {
            i = 2;
        }

        return i;
    }

    private boolean checkAngidanhnay(List<Integer> baian, int baidanh) {
        boolean ok = false;
        // This needs at least two eaten cards. The last two must be copies of one card, and the
        // last must pair with the played card under checkCa.
        if (baian.size() >= 2) {
            int bai_an_1 = baian.get(baian.size() - 1);
            int bai_an_2 = baian.get(baian.size() - 2);
            if (bai_an_1 % 25 == bai_an_2 % 25) {
                if(checkCa(bai_an_1, baidanh)){
                    ok = true;
                }
            }
        }
        return ok;
    }


    private boolean checkNhairoi(int seat, int baiboc) {
        boolean ok = false;

        // With no other playing seat, cuatren is -1 and the result is false. An empty played list
        // for that seat also gives false.
        int cuatren = cuatren(seat);
        if (cuatren >= 0) {
            if (cuatren == 0) {
                if (baiDanh1.size() > 0) {
                    int baidanh = baiDanh1.get(baiDanh1.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else if (cuatren == 1) {
                if (baiDanh2.size() > 0) {
                    int baidanh = baiDanh2.get(baiDanh2.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else if (cuatren == 2) {
                if (baiDanh3.size() > 0) {
                    int baidanh = baiDanh3.get(baiDanh3.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            } else {
                if (baiDanh4.size() > 0) {
                    int baidanh = baiDanh4.get(baiDanh4.size() - 1);
                    if (baidanh % 25 == baiboc % 25) {
                        ok = true;
                    }
                }
            }
        }
        return ok;
    }

    private boolean checkDinhiu(int seat, int baidanh) {
        boolean ok = false;
        int cuaduoi = cuaduoi(seat);

        if (cuaduoi >= 0) {
            if (cuaduoi == 0) {
                // The loop scans the whole list. Any card with the same residue among those the
                // lower seat has played makes the result true.
                for (int i = 0; i < baiDanh1.size(); i++) {
                    if (baiDanh1.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else if (cuaduoi == 1) {
                for (int i = 0; i < baiDanh2.size(); i++) {
                    if (baiDanh2.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else if (cuaduoi == 2) {
                for (int i = 0; i < baiDanh3.size(); i++) {
                    if (baiDanh3.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            } else {
                for (int i = 0; i < baiDanh4.size(); i++) {
                    if (baiDanh4.get(i) % 25 == baidanh % 25) {
                        ok = true;
                    }
                }
            }
        }

        return ok;
    }

    private boolean checkChayrothoi(int seat, int baidanh) {
        boolean ok = false;
        int cuatren = cuatren(seat);
        if (cuatren >= 0) {
            if (cuatren == 0) {
                if (baiAn1.size() >= 2) {
                    // Only pairs starting at even positions are compared: (0,1), (2,3) and so on.
                    // A trailing odd card is never checked. Example: [4, 29, 7] with played card
                    // 54 matches, since 4, 29 and 54 all leave 4.
                    for (int i = 0; i < baiAn1.size() - 1; i += 2) {
                        if ((baiAn1.get(i) % 25 == baiAn1.get(i + 1) % 25) && (baiAn1.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 1) {
                if (baiAn2.size() >= 2) {
                    for (int i = 0; i < baiAn2.size() - 1; i += 2) {
                        if ((baiAn2.get(i) % 25 == baiAn2.get(i + 1) % 25) && (baiAn2.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 2) {
                if (baiAn3.size() >= 2) {
                    for (int i = 0; i < baiAn3.size() - 1; i += 2) {
                        if ((baiAn3.get(i) % 25 == baiAn3.get(i + 1) % 25) && (baiAn3.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            } else if (cuatren == 3) {
                if (baiAn4.size() >= 2) {
                    for (int i = 0; i < baiAn4.size() - 1; i += 2) {
                        if ((baiAn4.get(i) % 25 == baiAn4.get(i + 1) % 25) && (baiAn4.get(i) % 25 == baidanh % 25)) {
                            return true;
                        }
                    }
                }
            }
        }

        return ok;
    }


    // Nearest playing seat before the given one, or -1.
    private int cuatren(int seat) {
        int cuatren = -1;

        for (int i = 1; i < 4; i++) {
            // This walks backwards, so seat 0 tries 3, then 2, then 1. The given seat itself is
            // never returned. seat is expected in 0..3, and users must hold four entries.
            int index = (seat + 4 - i) % 4;

            if (users[index] != null && users[index].getComponent(ChanUser.class).state == ChanUser.State.PLAYING) {
                cuatren = index;

                break;
            }
        }

        return cuatren;
    }

    // Nearest playing seat after the given one, or -1.
    private int cuaduoi(int seat) {
        int cuaduoi = -1;

        for (int i = 1; i < 4; i++) {
            // This walks forwards, so seat 2 tries 3, then 0, then 1.
            int index = (seat + i) % 4;
            if (users[index] != null && users[index].getComponent(ChanUser.class).state == ChanUser.State.PLAYING) {
                cuaduoi = index;
                break;
            }
        }

        return cuaduoi;
    }

    @Override
    public void onChangeAvatar(String url) {
        // Only the local seat is updated, and only when it is set, occupied and carries a Cloud
        // component. Otherwise the change is dropped.
        if (seat >= 0) {
            if (users[seat] != null) {
                Cloud cloud = users[seat].getComponent(Cloud.class);
                if (cloud != null) {
                    cloud.url = url;
                }
            }
        }
    }

    @Override
    public void onChangeMoney(long money) {

        // Same guards as the avatar change. A missing ChanUser component leaves money untouched.
        if (seat >= 0) {
            if (users[seat] != null) {
                ChanUser user = users[seat].getComponent(ChanUser.class);
                if (user != null) {
                    user.money = money;
                }
            }
        }

    }

    @Override
    public int getMySeat() {
        return 0;
    }

    @Override
    public void onBonusMoney(int seat, long bonus) {

    }
}
