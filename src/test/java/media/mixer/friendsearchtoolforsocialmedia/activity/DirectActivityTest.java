/*
 * Robolectric tests for DirectActivity. They enter a country code and number, tap send, and check
 * either the intent that opens the chat or the validation toast when nothing starts. They also
 * check that failing ads leave the screen empty of ads but still usable. Each test ends by waiting
 * for both ad error lines.
 */
package media.mixer.friendsearchtoolforsocialmedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import media.mixer.friendsearchtoolforsocialmedia.R;

@RunWith(RobolectricTestRunner.class)
public class DirectActivityTest {

    private DirectActivity activity;

    @Before
    public void setUp() {
        AdHost.withoutPlayServices();
        activity = Robolectric.buildActivity(DirectActivity.class).setup().get();
    }

    private Intent send(String country, String number) {
        ((EditText) activity.findViewById(R.id.edtCountry)).setText(country);
        ((EditText) activity.findViewById(R.id.edtNumber)).setText(number);
        activity.findViewById(R.id.ivSend).performClick();
        // This is null when the click started nothing, which is how a rejected input shows up.
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void letTheAdsAnswer() throws InterruptedException {
        // Waits for both the "onError:n" line and the native-ad line, so neither callback spills
        // into a later test.
        AdHost.awaitLogged("onError:n", "onError:native");
    }

    @Test
    public void sendOpensTheChat() {
        Intent intent = send("91", "9876543210");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The country code and number are joined without a plus into the link's phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", intent.getDataString());
    }

    @Test
    public void sendChecksItsFields() {
        String[][] cases = {
                {"", "9876543210", "Please Enter Country Code"},
                {"91", "", "Please Enter Number"},
                {"91", "987654321", "Please Enter Correct Number"}};
        for (String[] c : cases) {
            assertNull(send(c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void adErrorsAreLoggedAndTheScreenStays() throws InterruptedException {
        // With no Play services or network, both ads fail with error code 1000. If either line is
        // missing after about 10 s, the test fails.
        assertTrue(AdHost.awaitLogged("onError:n 1000", "onError:native 1000"));
        // Only onAdLoaded fills the container, so after an error it stays empty.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertNotNull(send("91", "9876543210"));
    }
}
