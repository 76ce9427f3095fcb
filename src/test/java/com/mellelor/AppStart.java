package com.mellelor;

import android.app.Activity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the replacement server, launches the manifest's launcher activity as the host
 * would, prints the texts of the visible screen and writes target/start.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.server();
        Activity screen = Host.launch();
        Host.later(500);
        System.out.println("== " + screen.getClass().getName());
        for (String t : Host.texts(screen)) System.out.println(t);
        Host.png(screen, new File("target/start.png"));
        System.out.println("== picture: target/start.png");
    }
}
