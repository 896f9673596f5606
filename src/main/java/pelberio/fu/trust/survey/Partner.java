/*
 * Holds one contact's survey record: its ratings, flags, the calls and messages exchanged with it,
 * and running totals of counts, call durations and message lengths. The totals change only inside
 * addCall and addMessage, and both constructors feed every call and message through them, so the
 * totals match the lists. The map constructor rebuilds a partner from the map that toYaml writes,
 * and checkYaml checks that map first. The lookup key, display name, contact-list flag and numbers
 * are neither written by toYaml nor read back.
 */
package pelberio.fu.trust.survey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.provider.CallLog;
import android.provider.Telephony;

import pelberio.fu.survey.helper.YamlHelper;

public class Partner {
    public static final int MSG_LENGTH_TO_PHONE_SECOND_FACTOR = 1;
    
    // yaml tokens:
    private static final String RATING_CLOSENESS = "rating_closeness";
    private static final String RATING_TRUST_INFORMATION = "rating_trust_information";
    private static final String RATING_TRUST_BEST = "rating_trust_best";
    private static final String STARRED = "starred";
    private static final String HUMAN = "human";
    private static final String SECTION_CALLS = "calls";
    private static final String SECTION_MESSAGES = "messages";
    private static final String INDEX_IN_RATING_LIST = "index_in_rating_list";
    
    private String displayName;
    private String lookupKey;
    private boolean inContactList;
    private boolean human;
    private boolean starred;
    private int ratingCloseness;
    private int ratingTrustInformation;
    private int ratingTrustBest;
    private List<Call> calls;
    private List<Message> messages;
    private int indexInRatingList;
    /**
     * Maps each phone number to the number type the caller passed to addNumber.
     */
    private Map<String, Integer> numbers;
    /**
     * Running totals kept by addCall and addMessage; a missed call adds to the missed count but to
     * no duration.
     */
    private int numCallsIn;
    private int numCallsOut;
    private int numCallsMissed;
    private int durCallsIn;
    private int durCallsOut;
    private int numMessagesIn;
    private int numMessagesOut;
    private int lenMessagesIn;
    private int lenMessagesOut;
    
    /**
     * The value -1 marks a rating or rating-list index not set yet. setStarred(0) leaves the
     * partner unstarred, and every new partner starts as human.
     */
    public Partner(String lookupKey) {
        this.lookupKey = lookupKey;
        this.calls = new LinkedList<>();
        this.messages = new LinkedList<>();
        this.setRatingCloseness(-1);
        this.setRatingTrustInformation(-1);
        this.setRatingTrustBest(-1);
        this.setStarred(0);
        this.setIndexInRatingList(-1);
        this.human = true;
        this.numbers = new HashMap<>();
        this.numCallsIn = 0;
        this.numCallsOut = 0;
        this.numCallsMissed = 0;
        this.durCallsIn = 0;
        this.durCallsOut = 0;
        this.numMessagesIn = 0;
        this.numMessagesOut = 0;
        this.lenMessagesIn = 0;
        this.lenMessagesOut = 0;
    }
    
    /**
     * Calls and messages are replayed through addCall and addMessage, so the totals are recomputed
     * rather than read from the map. An entry that fails its own checkYaml is skipped instead of
     * failing the whole partner.
     */
    public Partner(Map<String, Object> yamlMap) {
        this.setRatingCloseness(YamlHelper.getInt(RATING_CLOSENESS, yamlMap));
        this.setRatingTrustInformation(YamlHelper.getInt(RATING_TRUST_INFORMATION, yamlMap));
        this.setRatingTrustBest(YamlHelper.getInt(RATING_TRUST_BEST, yamlMap));
        // starred is written as a boolean by toYaml()
        this.setStarred(YamlHelper.getBoolean(STARRED, yamlMap) ? 1 : 0);
        this.setIndexInRatingList(YamlHelper.getInt(INDEX_IN_RATING_LIST, yamlMap));
        this.human = YamlHelper.getBoolean(HUMAN, yamlMap);
        this.calls = new LinkedList<>();
        this.messages = new LinkedList<>();
        List<Map<String, Object>> callsList = YamlHelper.getListOfMaps(SECTION_CALLS, yamlMap);
        for(Map<String, Object> callMap : callsList) {
            if(Call.checkYaml(callMap)) {
                this.addCall(new Call(callMap));
            }
        }
        List<Map<String, Object>> messagesList = YamlHelper.getListOfMaps(SECTION_MESSAGES, yamlMap);
        for(Map<String, Object> messageMap : messagesList) {
            if(Message.checkYaml(messageMap)) {
                this.addMessage(new Message(messageMap));
            }
        }
    }
    
    /**
     * Checks only that each key is present, not its value's type. A map from toYaml always passes,
     * since toYaml writes all eight keys.
     */
    public static boolean checkYaml(Map<String, Object> yamlMap) {
        return yamlMap.containsKey(SECTION_CALLS)
                && yamlMap.containsKey(SECTION_MESSAGES)
                && yamlMap.containsKey(RATING_CLOSENESS)
                && yamlMap.containsKey(RATING_TRUST_INFORMATION)
                && yamlMap.containsKey(RATING_TRUST_BEST)
                && yamlMap.containsKey(STARRED)
                && yamlMap.containsKey(HUMAN)
                && yamlMap.containsKey(INDEX_IN_RATING_LIST);
    }
    
    public void setNotHuman() {
        this.human = false;
    }
    
    public boolean isHuman() {
        return this.human;
    }
    
    /**
     * A call whose type is none of the three handled here is still stored but counted in no total,
     * so getNumCalls can be lower than calls.size(). Example: incoming for 60, outgoing for 30 and
     * one missed give getNumCalls 3 and getCallDuration 90.
     */
    public void addCall(Call newCall) {
        if(newCall.getType() == CallLog.Calls.INCOMING_TYPE) {
            this.numCallsIn++;
            this.durCallsIn += newCall.getDuration();
        }
        else if(newCall.getType() == CallLog.Calls.OUTGOING_TYPE) { 
            this.numCallsOut++;
            this.durCallsOut += newCall.getDuration();
        }
        // missed calls are stored with type 0
        else if(newCall.getType() == Call.TYPE_MISSED) {
            this.numCallsMissed++;
        }
        this.calls.add(newCall);
    }
    
    /**
     * Only inbox and sent messages are counted; any other type is stored but adds to no total.
     * Example: received lengths 10 and 5 plus one sent of 20 give getNumMessages 3 and
     * getMessageLength 35.
     */
    public void addMessage(Message newMessage) {
        if(newMessage.getType() == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX) {
            this.numMessagesIn++;
            this.lenMessagesIn += newMessage.getLength();
        } else if(newMessage.getType() == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT) {
            this.numMessagesOut++;
            this.lenMessagesOut += newMessage.getLength();
        }
        this.messages.add(newMessage);
    }
    
    public void setIndexInRatingList(int idx) {
        this.indexInRatingList = idx;
    }
    
    public int getIndexInRatingList() {
        return this.indexInRatingList;
    }
    
    public boolean inContactList() {
        return this.inContactList;
    }
    
    public void setInContactList(boolean in) {
        this.inContactList = in;
    }
    
    public void setRatingCloseness(int closeness) {
        this.ratingCloseness = closeness;
    }
    
    public int getRatingCloseness() {
        return this.ratingCloseness;
    }
    
    public void setRatingTrustInformation(int trust) {
        this.ratingTrustInformation = trust;
    }
    
    public int getRatingTrustInformation() {
        return this.ratingTrustInformation;
    }
    
    public void setRatingTrustBest(int trust) {
        this.ratingTrustBest = trust;
    }
    
    public int getRatingTrustBest() {
        return this.ratingTrustBest;
    }
    
    public boolean hasNumber(String number) {
        return this.numbers.containsKey(number);
    }
    
    /**
     * Adding a number that is already present replaces its stored type.
     */
    public void addNumber(String number, int phoneNumberType) {
        this.numbers.put(number, phoneNumberType);
    }
    
    /**
     * Call only after hasNumber(number) is true: for an unknown number get returns null, and
     * unboxing it throws NullPointerException.
     */
    public int getNumberType(String number) {
        return this.numbers.get(number);
    }
    
    public int getNumMessages() {
        return this.numMessagesIn + this.numMessagesOut;
    }
    
    public int getNumCalls() {
        // Missed calls count here, but getCallDuration leaves them out because they add no
        // duration.
        return this.numCallsIn + this.numCallsOut + this.numCallsMissed;
    }
    
    public int getNumInteractions() {
        return this.getNumMessages() + this.getNumCalls();
    }
    
    public int getMessageLength() {
        return this.lenMessagesIn + this.lenMessagesOut;
    }
    
    public int getCallDuration() {
        return this.durCallsIn + this.durCallsOut;
    }
    
    /**
     * Returns the live list; adding to it directly bypasses the totals that addCall keeps.
     */
    public List<Call> getCalls() {
        return this.calls;
    }
    
    public List<Message> getMessages() {
        return this.messages;
    }
    
    public String getLookupKey() {
        return this.lookupKey;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections that compare with
     * equals(Object) will not match a partner by its lookup key.
     */
    public boolean equals(String lookupKey) {
        return this.lookupKey.equals(lookupKey);
    }
    
    public void setDisplayName(String name) {
        this.displayName = name;
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public boolean getStarred() {
        return this.starred;
    }
    
    /**
     * Only exactly 1 means starred; any other value, such as 2 or -1, leaves the flag false.
     */
    public void setStarred(int star) {
        this.starred = (star == 1);
    }
    
    /**
     * Writes starred and human as booleans and the ratings and index as ints. Totals are not
     * written, because the map constructor rebuilds them from the call and message lists.
     */
    public Map<String, Object> toYaml() {
        Map<String, Object> map = new HashMap<>();
        map.put(HUMAN, this.isHuman());
        map.put(INDEX_IN_RATING_LIST, this.indexInRatingList);
        map.put(RATING_CLOSENESS, this.getRatingCloseness());
        map.put(RATING_TRUST_INFORMATION, this.getRatingTrustInformation());
        map.put(RATING_TRUST_BEST, this.getRatingTrustBest());
        map.put(STARRED, this.getStarred());
        
        LinkedList<Map<String, Object>> callList = new LinkedList<>();
        if(this.calls != null) {
            for(Call call : this.calls) {
                callList.add(call.toYaml());
            }
        }
        map.put(SECTION_CALLS, callList);
        
        LinkedList<Map<String, Object>> messageList = new LinkedList<>();
        if(this.messages != null) {
            for(Message message : this.messages) {
                messageList.add(message.toYaml());
            }
        }
        map.put(SECTION_MESSAGES, messageList);
     
        return map;
    }
}
