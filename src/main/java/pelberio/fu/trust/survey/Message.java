package pelberio.fu.trust.survey;

import java.util.HashMap;
import java.util.Map;

import android.provider.Telephony;

import pelberio.fu.survey.helper.YamlHelper;

/**
 * One message of a partner, convertible to and from a YAML map. The address is not written by
 * toYaml.
 */
public class Message {
    public final static String TYPE_UNDEFINED_STRING = "undefined";
     private final static String TYPE = "message_type";
    private final static String NUMBER_TYPE = "number_type";
    private final static String LENGTH = "length";
    private final static String DATE = "relative_date";
    public final static int TYPE_UNDEFINED = 0;
    public final static int TYPE_INCOMING = 1;
    public final static String TYPE_INCOMING_STRING = "incoming";
    public final static int TYPE_OUTGOING = 2;
    public final static String TYPE_OUTGOING_STRING = "outgoing";
    public final static int TYPE_DRAFT = 3;
    /**
     * Equals TYPE_UNDEFINED, so a stored 0 means either.
     */
    public final static int TYPE_MISSED = 0;
    public final static String TYPE_MISSED_STRING = "missed";

    // The partner address.
    private String address;
    // The relative date of the message.
    private long date;
    // The type of the message.
    private int type;
    private int length;

    /**
     * Create a Message object from a yaml data structure.
     */
    public Message(Map<String, Object> yaml) {
        // Run checkYaml first: a missing length or relative_date makes getInt throw.
        setLength(YamlHelper.getInt(LENGTH, yaml));
        setDate(YamlHelper.getInt(DATE, yaml));
        setTypeString(YamlHelper.getString(TYPE, yaml));
        setNumberTypeString(YamlHelper.getString(NUMBER_TYPE, yaml));
    }

    /**
     * Check if a data structure is valid to represent a Message.
     */
    public static boolean checkYaml(Map<String, Object> yaml) {
        return (yaml.containsKey(LENGTH) && yaml.containsKey(DATE) && yaml.containsKey(TYPE) && yaml.containsKey(NUMBER_TYPE));
    }

    /**
     * Create an empty Message object.
     */
    public Message() {
        setDate(-1);
        setLength(-1);
        setNumberType(-1);
        // -1 hits the default case, so an empty Message has type 0.
        setType(-1);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;

    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 1 and 2 are kept; every other code, TYPE_DRAFT included, becomes 0.
     */
    public void setType(int type) {
        switch (type) {
            case Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX:
                this.type = TYPE_INCOMING;
                break;
            case Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT:
                this.type = TYPE_OUTGOING;
                break;
            default:
                this.type = TYPE_UNDEFINED;
                break;
        }
    }

    public String getTypeString() {
        return  this.type == TYPE_INCOMING ? TYPE_INCOMING_STRING : this.type == TYPE_OUTGOING ? TYPE_OUTGOING_STRING : TYPE_UNDEFINED_STRING;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
    /**
     * Unlike setType, "undefined" stores -1. Null or unknown strings leave the type unchanged.
     */
    public void setTypeString(String type) {
        if (TYPE_UNDEFINED_STRING.equals(type)) {
            this.type = -1;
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


    /**
     * Creates a map of this object.
     *
     * @return The map.
     */
    public Map<String, Object> toYaml() {
        //create new map
        Map<String, Object> yamlMap = new HashMap<String, Object>();
        yamlMap.put(LENGTH, getLength());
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
        // Shares the name table of Call, so calls and messages write the same number type names.
        return numberType == -2 ? numberTypeString : Call.getNumberTypeString(numberType);
    }

    public void setNumberTypeString(String numberType) {
        this.numberTypeString = numberType;
        // -2 marks that only the string form is known.
        this.numberType = -2;
    }
}
