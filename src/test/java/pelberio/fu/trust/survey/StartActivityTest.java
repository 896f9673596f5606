/*
 * Robolectric tests that register one stub content provider each for the contacts, call log and
 * SMS authorities, press the start button and decode the YAML from the chooser's send intent into
 * a Participant to check each total and partner. A second test refuses the permissions and expects
 * no chooser.
 */
package pelberio.fu.trust.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.yaml.snakeyaml.Yaml;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;

import pelberio.fu.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The same three permissions StartActivity checks; granting all of them lets a click send at
     * once.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS};

    /** Answers every query with the rows that the test gives it. */
    public static class TableProvider extends ContentProvider {
        /**
         * Set by the test after registration; query returns it whatever the URI or projection, so
         * its column names must match those StartActivity reads.
         */
        MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The same cursor object every time, and StartActivity closes it after one pass, so
            // each provider serves one query per test; @Before builds fresh cursors.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void fillProviders() {
        long now = System.currentTimeMillis();
        MatrixCursor contacts = new MatrixCursor(new String[] {Phone.LOOKUP_KEY, Phone.DISPLAY_NAME,
                Phone.STARRED, Phone.NUMBER, Phone.TYPE});
        // Both alice rows share a lookup key, so they become one partner with numbers 111 and 112;
        // bob is never called or messaged, so he is dropped from the partners but still counted,
        // giving 2 contacts.
        contacts.addRow(new Object[] {"alice", "Alice", 1, "111", Phone.TYPE_MOBILE});
        contacts.addRow(new Object[] {"alice", "Alice", 1, "112", Phone.TYPE_HOME});
        contacts.addRow(new Object[] {"bob", "Bob", 0, "222", Phone.TYPE_MOBILE});
        MatrixCursor calls = new MatrixCursor(new String[] {CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.DURATION, CallLog.Calls.DATE});
        // Both calls to 111 go to alice, with durations 60 and 0, summing to the 60 checked later;
        // 333 is in no contact, so it gets a nameless partner.
        calls.addRow(new Object[] {"111", CallLog.Calls.INCOMING_TYPE, 60, now - 120000});
        calls.addRow(new Object[] {"111", CallLog.Calls.MISSED_TYPE, 0, now});
        calls.addRow(new Object[] {"333", CallLog.Calls.OUTGOING_TYPE, 30, now});
        MatrixCursor sms = new MatrixCursor(new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.TYPE,
                Telephony.Sms.DATE, Telephony.Sms.BODY});
        // 112 is alice's home number; the draft to 333 joins the partner that the call pass
        // created for that number.
        sms.addRow(new Object[] {"112", Telephony.Sms.MESSAGE_TYPE_INBOX, now, "hello"});
        sms.addRow(new Object[] {"333", Telephony.Sms.MESSAGE_TYPE_DRAFT, now, "hi"});
        Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY).rows = contacts;
        Robolectric.setupContentProvider(TableProvider.class, CallLog.AUTHORITY).rows = calls;
        // The SMS provider is registered under the "sms" authority, the one
        // Telephony.Sms.CONTENT_URI uses.
        Robolectric.setupContentProvider(TableProvider.class, "sms").rows = sms;
    }

    @Test
    public void startSendsTheSurveyAsYaml() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Granted after setup but before the click, so the click sends at once.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        activity.findViewById(R.id.btn_start).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Survey results", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Map<String, Object> yaml = new Yaml().load(send.getStringExtra(Intent.EXTRA_TEXT));
        Participant participant = new Participant(yaml);

        assertEquals("1.0", participant.getVersionString());
        // Two partners kept (alice and 333), one of them nameless (333), two lookup keys, three
        // call rows and two SMS rows.
        assertEquals(2, participant.getNumberPartnersTotal());
        assertEquals(1, participant.getNumberPartnersWithoutName());
        assertEquals(2, participant.getNumberContactsTotal());
        assertEquals(3, participant.getNumberCallsTotal());
        assertEquals(2, participant.getNumberMessagesTotal());
        assertEquals(2, participant.getPartners().size());

        Partner alice = participant.getPartners().get(0);
        assertTrue(alice.getStarred());
        assertEquals(2, alice.getNumCalls());
        assertEquals(60, alice.getCallDuration());
        // Both calls carry the same offset for elapsed time, so their gap is the 120000 ms between
        // their dates, in seconds.
        assertEquals(120, alice.getCalls().get(0).getDate() - alice.getCalls().get(1).getDate());
        assertEquals("mobile", alice.getCalls().get(0).getNumberTypeString());
        assertEquals(1, alice.getNumMessages());
        assertEquals(5, alice.getMessageLength());
        assertEquals("home", alice.getMessages().get(0).getNumberTypeString());

        Partner unknown = participant.getPartners().get(1);
        assertEquals(1, unknown.getNumCalls());
        assertEquals(30, unknown.getCallDuration());
        // 333 was added by getPartner with type -1, which reads back as an empty string.
        assertEquals("", unknown.getCalls().get(0).getNumberTypeString());
        assertEquals(1, unknown.getMessages().size());
        // The draft stays in the message list but is not counted by getNumMessages.
        assertEquals(0, unknown.getNumMessages());
    }

    @Test
    public void refusedPermissionsSendNothing() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btn_start).performClick();

        // Nothing was granted, so the click asks for all three.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // the first started activity is the permission request itself
        shadowOf(activity).getNextStartedActivity();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        // The callback is called directly with all three denied; the activity checks again, still
        // finds them missing and starts no chooser.
        activity.onRequestPermissionsResult(0, PERMISSIONS, denied);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
