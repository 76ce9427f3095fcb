package com.mellelor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void passwordSignInOpensMainScreen() throws Exception {
        Activity main = Host.signIn("13800138000", "123456");
        assertEquals(MainActivity.class, main.getClass());
    }
}
