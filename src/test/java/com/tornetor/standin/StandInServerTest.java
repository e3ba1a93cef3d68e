package com.tornetor.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miraria.mobiletool.Setting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Register then log in over plain HTTP (no app screen does it yet); the setting points at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Setting.serverUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void registeredUserLogsInOnlyWithItsPassword() throws Exception {
        assertEquals(server.url(), Setting.serverUrl);
        assertTrue(post("tools/RegisterUser.aspx", "UserName=ann&Password=C0DE&Email=a@b.cn&FingerPrint=f")
                .contains("<success>1</success>"));
        assertTrue(post("tools/NewLogin.aspx", "UserName=ann&Password=WRONG").contains("<success>2</success>"));
        assertTrue(post("tools/NewLogin.aspx", "UserName=ann&Password=C0DE").contains("<Modou>50</Modou>"));
    }
}
