/*
 * Robolectric tests for CreateActivity. Each test fills its gender, country, number and count
 * fields and taps its buttons. It then checks the contacts stored in a fresh in-memory contacts
 * provider, along with the toasts, dialogs and started intents. Background tasks wait on a paused
 * executor, so every tap runs them and then drains the main looper at a known point. After each
 * test, the runner waits for the ad's error log line so that a late ad callback cannot land in the
 * next test.
 */
package media.mixer.friendsearchtoolforsocialmedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.providers.contacts.ContactsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import media.mixer.friendsearchtoolforsocialmedia.R;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    /** A contacts provider that refuses every write, as when the app may not write contacts. */
    public static class Refusing extends ContactsStandIn {
        /**
         * Registering this class as the contacts authority makes every create attempt fail.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new SecurityException();
        }
    }

    private CreateActivity activity;
    /**
     * Queued tasks run only when runAll is called, so results appear only at fixed points.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        AdHost.withoutPlayServices();
        // setupContentProvider builds a new instance whose onCreate makes a new in-memory
        // database, so each test starts with no contacts.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        // Set before the activity is built, so any task it starts lands on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
    }

    @After
    public void letTheAdAnswer() throws InterruptedException {
        AdHost.awaitLogged("onError:n");
    }

    private void fill(boolean gender, String country, String number, String count) {
        // Passing false only skips the click, so the group keeps any gender chosen earlier in the
        // same test.
        if (gender) {
            ((RadioGroup) activity.findViewById(R.id.rdGender)).getChildAt(0).performClick();
        }
        ((EditText) activity.findViewById(R.id.edtCountry)).setText(country);
        ((EditText) activity.findViewById(R.id.edtNumber)).setText(number);
        ((EditText) activity.findViewById(R.id.edtMax)).setText(count);
    }

    /**
     * Runs the click, then every queued background task, then the main-thread work those tasks
     * posted, so the activity's state is settled when this returns.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = activity.getContentResolver().query(RawContacts.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                // Each row becomes display name, a space, then phone number; a raw contact without
                // a phone row shows "null".
                rows.add(c.getString(0) + " " + c.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void createMakesNumberedContactsAndGoesOnFromTheLast() {
        // From number 9876543210 with count 3, the contacts get +919876543211 to +919876543213 and
        // names ~UNKNOWN-1 to ~UNKNOWN-3; the dialog then reads "3 / 3".
        fill(true, "91", "9876543210", "3");
        tap(R.id.ivCreate);
        assertEquals("3 / 3", ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.text)).getText().toString());
        assertEquals("New Contacts Created Successfully, open whatsapp and Find new Contacts.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(List.of("~UNKNOWN-1 +919876543211", "~UNKNOWN-2 +919876543212", "~UNKNOWN-3 +919876543213"), stored());

        // The same start number again continues from the last run, giving ~UNKNOWN-4 and
        // ~UNKNOWN-5 with numbers ending 14 and 15 rather than repeating 1 and 2.
        fill(true, "91", "9876543210", "2");
        tap(R.id.ivCreate);
        assertEquals(List.of("~UNKNOWN-4 +919876543214", "~UNKNOWN-5 +919876543215"), stored().subList(3, 5));

        // Every insert now throws SecurityException; the activity reports "No Contacts Created"
        // with a toast rather than crashing.
        Robolectric.setupContentProvider(Refusing.class, ContactsContract.AUTHORITY);
        tap(R.id.ivCreate);
        assertEquals("No Contacts Created", ShadowToast.getTextOfLatestToast());
        // The fresh provider is empty, yet the next run still yields 6 and 7. The counter is
        // therefore kept outside the stored rows, and the refused run used up no numbers. The
        // fields still hold count 2.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        tap(R.id.ivCreate);
        assertEquals(List.of("~UNKNOWN-6 +919876543216", "~UNKNOWN-7 +919876543217"), stored());
    }

    @Test
    public void createChecksItsFields() {
        // Each case spoils one field. An empty first column means no gender click, a 9-digit
        // number counts as incorrect, and the last column is the expected toast.
        String[][] cases = {
                {"", "91", "9876543210", "3", "Please Select Gender"},
                {"g", "", "9876543210", "3", "Please Enter Country Code"},
                {"g", "91", "", "3", "Please Enter Number"},
                {"g", "91", "987654321", "3", "Please Enter Correct Number"},
                {"g", "91", "9876543210", "", "Please Enter Number of Contacts to Create"}};
        for (String[] c : cases) {
            fill(!c[0].isEmpty(), c[1], c[2], c[3]);
            tap(R.id.ivCreate);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Validation must stop every case: no dialog is shown and nothing is stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(), stored());
    }

    private void open(AlertDialog alert) {
        // Clicks the success alert's positive button, then idles the looper so the resulting toast
        // and activity start are recorded.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openStartsWhatsAppOrItsStorePage() throws Exception {
        fill(true, "91", "9876543210", "1");
        tap(R.id.ivCreate);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        open(alert);
        // Without a com.whatsapp package on the device, the activity toasts and opens the Play
        // Store details page for it instead.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.whatsapp", store.getDataString());

        // A launcher intent filter on com.whatsapp.Main makes the package resolvable. The same
        // alert, shown again, then starts that component.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        alert.show();
        open(alert);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void deleteRemovesOnlyTheCreatedContacts() {
        // Alice is inserted straight through the provider with a name but no phone, so the delete
        // has to tell generated contacts apart from existing ones.
        long id = ContentUris.parseId(activity.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, id);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.DISPLAY_NAME, "Alice");
        activity.getContentResolver().insert(Data.CONTENT_URI, name);
        fill(true, "91", "9876543210", "2");
        tap(R.id.ivCreate);

        tap(R.id.ivDelete);
        // Only Alice survives, and her missing phone row reads as null.
        assertEquals(List.of("Alice null"), stored());
        assertEquals("Contacts Deleted Successfully...", ShadowToast.getTextOfLatestToast());
    }
}
