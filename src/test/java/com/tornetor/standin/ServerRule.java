/*
 * Starts a fresh StandInServer for each test on a port the system picks (0 asks for any free one).
 * It stores the server's address as both ServerUrl and SuggestServerUrl before Setting.init runs.
 * after() stops the server, so none outlives its test.
 */
package com.tornetor.standin;

import android.content.Context;

import com.miraria.mobiletool.Setting;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Test rule: starts the stand-in server in-process on a free loopback port and points the
 * app's ServerUrl setting at it; stops it after the test. Use as {@code @Rule public ServerRule server = new ServerRule();}.
 */
public class ServerRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0, dataDir());
        Context context = RuntimeEnvironment.getApplication();
        Setting.putString(context, "ServerUrl", server.url());
        // Search suggestions come from the stand-in too, not from the outside search site.
        Setting.putString(context, "SuggestServerUrl", server.url());
        Setting.init(context);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public String url() {
        return server.url();
    }

    /** stubs/data of the project: from the working directory, else above a class path entry. */
    static File dataDir() {
        // Candidates are the working directory, then each class path entry. From each, every
        // parent up to the root is tried, and the first stubs/data that holds config.txt wins, so
        // an entry such as p/build/classes finds p/stubs/data.
        String[] starts = (System.getProperty("user.dir") + File.pathSeparator + System.getProperty("java.class.path"))
                .split(File.pathSeparator);
        for (String start : starts) {
            for (File dir = new File(start).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File data = new File(dir, "stubs/data");
                if (new File(data, "config.txt").isFile()) {
                    return data;
                }
            }
        }
        throw new IllegalStateException("stubs/data not found");
    }
}
