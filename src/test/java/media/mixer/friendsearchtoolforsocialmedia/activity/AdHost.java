/*
 * Prepares Robolectric so the ad SDK fails quickly instead of hanging, then lets tests block until
 * the expected ad log lines appear. Tests call withoutPlayServices before building an activity and
 * awaitLogged afterwards.
 */
package media.mixer.friendsearchtoolforsocialmedia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The tests' host: a device without network access or Play services, where the ad SDK answers with errors. */
class AdHost {

    static void withoutPlayServices() {
        // With this action unbindable, the SDK's bind to the advertising-ID service fails instead
        // of getting a connection.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // a past test's ad thread may have bound before this host was set up: drop its null-binder callback
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    /** Idles the main looper until each prefix has been logged under the activities' tag, for at most 10 s. */
    static boolean awaitLogged(String... prefixes) throws InterruptedException {
        // 100 rounds of idle plus a 100 ms sleep bound the wait at about 10 s. The sleep gives the
        // SDK's own threads time to post callbacks to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (allLogged(prefixes)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean allLogged(String... prefixes) {
        for (String prefix : prefixes) {
            // Matching is by prefix under the exact tag, so "onError:n" is satisfied by an
            // "onError:native …" line as well.
            if (ShadowLog.getLogsForTag("hik's I").stream().noneMatch(item -> item.msg.startsWith(prefix))) {
                return false;
            }
        }
        return true;
    }
}
