/*
 * Gathers the phone's contacts, call log and SMS into one Participant and hands its YAML text to a
 * send chooser, but only while all three read permissions are held. A click on the start button
 * either sends at once or asks for the missing permissions, and the permission callback checks
 * them again and sends only if none is still missing. buildSurvey groups phone rows into partners
 * by lookup key and attaches each call and message to the partner holding its number, making a new
 * partner for an unknown number. It then keeps only partners with a call or message and fills in
 * the totals.
 */
package pelberio.fu.trust.survey;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import pelberio.fu.R;

/**
 * The launcher activity: the start button reads the phone's contacts, calls and messages into a
 * Participant and sends its YAML text through a chooser.
 */
public class StartActivity extends Activity {
    /**
     * All three must be granted before anything is read; getMissingPermissions checks them in this
     * order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the permissions not yet granted are requested, so a user who granted some
                // earlier is asked only for the rest.
                List<String> missing = getMissingPermissions();
                if (missing.isEmpty()) {
                    sendSurvey();
                } else {
                    requestPermissions(missing.toArray(new String[0]), 0);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // refused permissions send nothing and leave the start screen as it is
        if (getMissingPermissions().isEmpty()) {
            // The callback ignores grantResults and asks the system again, so a partial grant,
            // such as contacts only, still sends nothing.
            sendSurvey();
        }
    }

    private List<String> getMissingPermissions() {
        // Empty when every permission is granted, which is the only case in which callers go on to
        // send.
        List<String> missing = new LinkedList<>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void sendSurvey() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        // SnakeYAML turns the map from toYaml into plain text; the chooser lets the user pick the
        // app that sends it.
        intent.putExtra(Intent.EXTRA_TEXT, new Yaml().dump(buildSurvey().toYaml()));
        startActivity(Intent.createChooser(intent, getString(R.string.email_chooser)));
    }

    /**
     * Reads contacts, call log and SMS into a Participant. Dates become the seconds before now.
     */
    private Participant buildSurvey() {
        ContentResolver resolver = getContentResolver();
        // Taken once, so every relative date in the survey is measured from the same instant.
        long now = System.currentTimeMillis();
        // partners by lookup key; numbers not in the contacts get a partner keyed by the number
        Map<String, Partner> partners = new LinkedHashMap<>();

        // Each row is one phone number, so a contact with two numbers gives two rows; the first
        // row for a lookup key supplies the name and starred flag, and later rows only add
        // numbers.
        Cursor cursor = resolver.query(Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String lookupKey = getString(cursor, Phone.LOOKUP_KEY);
            Partner partner = partners.get(lookupKey);
            if (partner == null) {
                partner = new Partner(lookupKey);
                partner.setDisplayName(getString(cursor, Phone.DISPLAY_NAME));
                partner.setStarred(getInt(cursor, Phone.STARRED));
                partner.setInContactList(true);
                partners.put(lookupKey, partner);
            }
            partner.addNumber(getString(cursor, Phone.NUMBER), getInt(cursor, Phone.TYPE));
        }
        cursor.close();
        // Read before the call and SMS passes, because getPartner adds entries for unknown numbers
        // to the same map; for rows keyed alice, alice and bob this is 2.
        int numberContacts = partners.size();

        cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        // Counts every call-log row, including calls to numbers not in the contacts.
        int numberCalls = cursor.getCount();
        while (cursor.moveToNext()) {
            String number = getString(cursor, CallLog.Calls.NUMBER);
            Partner partner = getPartner(partners, number);
            Call call = new Call();
            call.setNumber(number);
            call.setType(getInt(cursor, CallLog.Calls.TYPE));
            call.setDuration(getInt(cursor, CallLog.Calls.DURATION));
            call.setDate(getSecondsBefore(now, cursor, CallLog.Calls.DATE));
            // For a partner made by getPartner, this number was added with type -1.
            call.setNumberType(partner.getNumberType(number));
            call.setPartner(partner);
            partner.addCall(call);
        }
        cursor.close();

        cursor = resolver.query(Telephony.Sms.CONTENT_URI, null, null, null, null);
        int numberMessages = cursor.getCount();
        while (cursor.moveToNext()) {
            String address = getString(cursor, Telephony.Sms.ADDRESS);
            Partner partner = getPartner(partners, address);
            Message message = new Message();
            message.setAddress(address);
            message.setType(getInt(cursor, Telephony.Sms.TYPE));
            message.setDate(getSecondsBefore(now, cursor, Telephony.Sms.DATE));
            // Only the body's character count goes into the survey; for "hello" that is 5.
            message.setLength(getString(cursor, Telephony.Sms.BODY).length());
            message.setNumberType(partner.getNumberType(address));
            partner.addMessage(message);
        }
        cursor.close();

        Participant participant = new Participant();
        int numberWithoutName = 0;
        for (Partner partner : partners.values()) {
            // Contacts never called or messaged are dropped here but are still counted in
            // numberContacts; numbers found only in the log have no display name, so they add to
            // numberWithoutName.
            if (!partner.getCalls().isEmpty() || !partner.getMessages().isEmpty()) {
                participant.addPartner(partner);
                if (TextUtils.isEmpty(partner.getDisplayName())) {
                    numberWithoutName++;
                }
            }
        }
        try {
            participant.setVersionString(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        // Counts the partners kept after the filter, not every entry in the map.
        participant.setNumberPartnersTotal(participant.getPartners().size());
        participant.setNumberPartnersWithoutName(numberWithoutName);
        participant.setNumberContactsTotal(numberContacts);
        participant.setNumberCallsTotal(numberCalls);
        participant.setNumberMessagesTotal(numberMessages);
        return participant;
    }

    /**
     * The partner that has the number, else a new one holding it with type -1.
     */
    private static Partner getPartner(Map<String, Partner> partners, String number) {
        // Linear scan in insertion order, so contact partners are searched first and the first one
        // holding the number wins.
        for (Partner partner : partners.values()) {
            if (partner.hasNumber(number)) {
                return partner;
            }
        }
        // Keyed by the number and put into the shared map, so later call or SMS rows for the same
        // number are scanned against this partner too.
        Partner partner = new Partner(number);
        partner.addNumber(number, -1);
        partners.put(number, partner);
        return partner;
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the provider's cursor lacks
        // the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The seconds from a date in milliseconds to now, small enough for the int that Call(Map) and
     * Message(Map) read back.
     */
    private static long getSecondsBefore(long now, Cursor cursor, String column) {
        // Integer division truncates, so 1999 ms gives 1 second; a row dated 120000 ms before now
        // gives 120, and a date after now gives a negative value.
        return (now - cursor.getLong(cursor.getColumnIndexOrThrow(column))) / 1000;
    }
}
