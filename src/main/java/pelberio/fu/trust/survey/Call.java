/*
 * Holds one phone call for the survey and converts it to and from a flat map shaped like parsed
 * YAML. The call type is kept as an int code. It is filled either from Android call log codes
 * through setType or from the stored strings through setTypeString, and getTypeString turns it
 * back into a string for toYaml. The number type works the same way, except that a value read back
 * from YAML is kept as its raw string behind the marker -2. Only duration, date, call type and
 * number type are written by toYaml; the partner and the number stay in memory only.
 */
package pelberio.fu.trust.survey;

import java.util.HashMap;
import java.util.Map;

import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import pelberio.fu.survey.helper.YamlHelper;

public class Call {
    public final static String TYPE_UNDEFINED_STRING = "undefined";
    private final static String TYPE = "call_type";
    private final static String DURATION = "duration";
    private final static String DATE = "relative_date";
    private final static String NUMBER_TYPE = "number_type";
    public final static int TYPE_MISSED = 0;
    public final static String TYPE_MISSED_STRING = "missed";
    public final static int TYPE_INCOMING = 1;
    public final static String TYPE_INCOMING_STRING = "incoming";
    public final static int TYPE_OUTGOING = 2;
    public final static String TYPE_OUTGOING_STRING = "outgoing";
    public final static int TYPE_UNDEFINED = -1;

    private String number;

    /**
     * Create a Call object from a yaml data structure.
     */
    public Call(Map<String, Object> yaml) {
        // Each getInt here unboxes the stored value, so a missing key throws; callers run
        // checkYaml first. A null map instead gives -1 for both numbers and an empty type string.
        setDate(YamlHelper.getInt(DATE, yaml));
        setDuration(YamlHelper.getInt(DURATION, yaml));
        // A string that matches none of the four names leaves type at the int default 0, which
        // reads back as missed.
        setTypeString(YamlHelper.getString(TYPE, yaml));
        // After this call numberType is -2, so getNumberTypeString returns the string exactly as
        // read rather than mapping an int.
        setNumberTypeString(YamlHelper.getString(NUMBER_TYPE, yaml));
    }

    /**
     * Check if a data structure is valid to represent a Call.
     */
    public static boolean checkYaml(Map<String, Object> yaml) {
        // Only the presence of the keys is checked, not their value types, so a key mapped to null
        // still passes and the constructor then throws when it unboxes duration or date.
        return (yaml.containsKey(DURATION) && yaml.containsKey(DATE) && yaml.containsKey(TYPE) && yaml.containsKey(NUMBER_TYPE));
    }

    /**
     * Create an empty Call object.
     */
    public Call() {
        setDate(-1);
        setDuration(-1);
        // TYPE_UNDEFINED hits its own case in setType and stays -1, and a number type of -1 maps
        // to the empty string in getNumberTypeString.
        setType(TYPE_UNDEFINED);
        setNumberType(-1);
    }

    /**
     * The partner of the call.
     */
    private Partner partner;

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    /**
     * The relative date of the call.
     */
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    /**
     * The duration of the call.
     */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The type of the call.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setTypeString(String type) {
        if (TYPE_UNDEFINED_STRING.equals(type)) {
            this.type = TYPE_UNDEFINED;
        }
        if (TYPE_MISSED_STRING.equals(type)) {
            this.type = TYPE_MISSED;
        }
        if (TYPE_INCOMING_STRING.equals(type)) {
            this.type = TYPE_INCOMING;
        }
        if (TYPE_OUTGOING_STRING.equals(type)) {
            this.type = TYPE_OUTGOING;
        }
    }

    public String getTypeString() {
        // Any code other than -1, 0 and 1 reads as outgoing, so the string form is never empty.
        return this.type == TYPE_UNDEFINED ? TYPE_UNDEFINED_STRING : this.type == TYPE_MISSED ? TYPE_MISSED_STRING : this.type == TYPE_INCOMING ? TYPE_INCOMING_STRING : TYPE_OUTGOING_STRING;
    }


    /**
     * Passing this class's own TYPE_MISSED (0) back in reaches the default branch and still yields
     * TYPE_MISSED, so setType(getType()) keeps every code this class stores: -1, 0, 1 and 2.
     */
    public void setType(int type) {
        // maps the call log types 1, 2 and 3 to incoming, outgoing and missed
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                this.type = TYPE_INCOMING;
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                this.type = TYPE_OUTGOING;
                break;
            case CallLog.Calls.MISSED_TYPE:
                this.type = TYPE_MISSED;
                break;
            case TYPE_UNDEFINED:
                this.type = TYPE_UNDEFINED;
                break;
            default:
                // every other value falls back to 0
                this.type = TYPE_MISSED;
                break;
        }
    }

    /**
     * Creates a map of this object.
     *
     * @return The map.
     */
    public Map<String, Object> toYaml() {
        //create new map
        Map<String, Object> yamlMap = new HashMap<String, Object>();
        // Duration and date go in as boxed Long values.
        yamlMap.put(DURATION, getDuration());
        yamlMap.put(DATE, getDate());
        yamlMap.put(TYPE, getTypeString());
        yamlMap.put(NUMBER_TYPE, getNumberTypeString());
        return yamlMap;
    }

    /**
     * Sets the number type.
     *
     * @param type One of the Phone.TYPE_* constants.
     */
    public void setNumberType(int type) {
        numberType = type;
    }

    /**
     * Returns the number type.
     *
     * @return The type as one of the Phone.TYPE_* constants, -1 if unset or -2 if only the type string is known.
     */
    public int getNumberType() {
        return numberType;
    }


    /**
     * The type of the number.
     */
    private int numberType;
    private String numberTypeString;

    public String getNumberTypeString() {
        // The marker -2 means the value was read from YAML; any other code goes through the static
        // mapping, so Phone.TYPE_MOBILE gives "mobile" and the unset -1 gives "".
        return numberType == -2 ? numberTypeString : getNumberTypeString(numberType);
    }

    public void setNumberTypeString(String numberType) {
        this.numberTypeString = numberType;
        // Setting the marker together with the string makes getNumberTypeString return the string;
        // a later setNumberType call replaces the marker, and the string is then no longer
        // returned.
        this.numberType = -2;
    }


    /**
     * Maps a ContactsContract phone type code to its lower-case name. Codes that are not listed,
     * including -1, -2 and the custom type, match no case and return the empty string.
     */
    public static String getNumberTypeString(int numberType) {
        String numberTypeString = "";
        switch (numberType) {
            case Phone.TYPE_HOME:
                numberTypeString = "home";
                break;
            case Phone.TYPE_MOBILE:
                numberTypeString = "mobile";
                break;
            case Phone.TYPE_WORK:
                numberTypeString = "work";
                break;
            case Phone.TYPE_FAX_WORK:
                numberTypeString = "fax_work";
                break;
            case Phone.TYPE_FAX_HOME:
                numberTypeString = "fax_home";
                break;
            case Phone.TYPE_OTHER:
                numberTypeString = "other";
                break;
            case Phone.TYPE_CALLBACK:
                numberTypeString = "callback";
                break;
            case Phone.TYPE_CAR:
                numberTypeString = "car";
                break;
            case Phone.TYPE_COMPANY_MAIN:
                numberTypeString = "company_main";
                break;
            case Phone.TYPE_ISDN:
                numberTypeString = "isdn";
                break;
            case Phone.TYPE_MAIN:
                numberTypeString = "main";
                break;
            case Phone.TYPE_OTHER_FAX:
                numberTypeString = "other fax";
                break;
            case Phone.TYPE_RADIO:
                numberTypeString = "radio";
                break;
            case Phone.TYPE_TELEX:
                numberTypeString = "telex";
                break;
            case Phone.TYPE_TTY_TDD:
                numberTypeString = "tty_tdd";
                break;
            case Phone.TYPE_WORK_MOBILE:
                numberTypeString = "work_mobile";
                break;
            case Phone.TYPE_WORK_PAGER:
                numberTypeString = "work_pager";
                break;
            case Phone.TYPE_ASSISTANT:
                numberTypeString = "assistant";
                break;
            case Phone.TYPE_MMS:
                numberTypeString = "mms";
                break;
        }
        return numberTypeString;
    }

}
