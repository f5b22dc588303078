package com.zalnerex.hd.casino;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnerex.hd.casino.states.sub.LoginState;

/** The config fetched at the start tells of a maintenance: the login screen shows its notice. */
public class MaintenanceTest {
    private Harness harness;

    @Before
    public void start() throws Exception {
        harness = new Harness();
        // Set before the program's window is up, so before its login screen fetches the config.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        harness.server.web.openTime = format.format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000));
        harness.server.web.maintenance = "true";
    }

    @After
    public void stop() throws Exception {
        harness.close();
    }

    @Test
    public void showsTheMaintenanceNotice() throws Exception {
        final LoginState login = harness.waitForState(LoginState.class);
        harness.waitForLabel(login, "maintainanceLabel", "Máy chủ đang được bảo trì, vui lòng quay trở lại sau 01 giờ 59 phút nữa.");
        harness.waitFor("the notice", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Harness.<Actor>get(login, "maintainanceBoard").getScaleX() == 1;
            }
        });
    }
}
