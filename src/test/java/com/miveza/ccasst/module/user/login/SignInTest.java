package com.miveza.ccasst.module.user.login;

import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signedOutUserIsSentFromTheLauncherToLogin() {
        TestApp.backend();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        TestApp.next(entry, UserLoginActivity.class);
    }

    @Test
    public void passwordSignInReachesTheMainScreen() {
        MainActivity main = TestApp.signIn();
        assertNotNull(main);
    }
}
