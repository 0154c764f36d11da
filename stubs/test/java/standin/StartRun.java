/*
 * The start run (README): opens the app from its launcher under Robolectric, with the backend and
 * SIP engine stand-ins running, signs the seed user in through the login screen and prints each
 * screen it reaches and what the home page shows. Not a test: run it by name.
 */
package standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() {
        TestApp.backend();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        show(entry);
        UserLoginActivity login = TestApp.next(entry, UserLoginActivity.class);
        show(login);
        TestApp.submitPassword(login, TestApp.PHONE, TestApp.PASSWORD);
        TestApp.waitUntil(login::isFinishing);
        MainActivity main = TestApp.next(login, MainActivity.class);
        TextView bulletin = main.findViewById(R.id.tvBulletin);
        TestApp.waitUntil(() -> bulletin.getText().length() > 0);
        show(main);
    }

    /** Prints the screen's name and the texts it shows. */
    private static void show(Activity screen) {
        StringBuilder sb = new StringBuilder();
        texts(screen.getWindow().getDecorView(), sb);
        System.out.println("SCREEN " + screen.getClass().getSimpleName() + ":" + sb);
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
