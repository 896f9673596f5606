/*
 * Holds one survey participant: a version string and summary counts in a "general" section, plus a
 * list of Partner objects. The YAML constructor reads the general section through YamlHelper and
 * builds a Partner for each partner map that passes Partner.checkYaml. toYaml writes the same
 * two-part structure back by calling toYaml on each partner. The counts are stored as given and
 * are never derived from the partner list.
 */
package pelberio.fu.trust.survey;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pelberio.fu.survey.helper.YamlHelper;

public class Participant {
    private final static String GENERAL_SECTION = "general";
    private final static String LIST_OF_PARTNERS = "partners";
    // general section identifiers
    private final static String VERSION = "version";
    private final static String NUMBER_PARTNERS_WITHOUT_NAME = "number_partners_without_name";
    private final static String NUMBER_PARTNERS_TOTAL = "number_partners_total";
    private final static String NUMBER_CONTACTS_TOTAL = "number_contacts_total";
    private final static String NUMBER_CALLS_TOTAL = "number_calls_total";
    private final static String NUMBER_MESSAGES_TOTAL = "number_messages_total";

    /**
     * Create a Participant object from a yaml data structure.
     */
    public Participant(Map<String, Object> yaml) {
        // load general
        Map<String, Object> generalMap = YamlHelper.getMap(GENERAL_SECTION, yaml);
        // If the general key is absent, getMap returns null and the helpers fall back to an empty
        // version and -1 counts. If the section is present but lacks a count key, or yaml itself
        // is null, getInt unboxes a null value and throws.
        setVersionString(YamlHelper.getString(VERSION, generalMap));
        setNumberPartnersWithoutName(YamlHelper.getInt(NUMBER_PARTNERS_WITHOUT_NAME, generalMap));
        setNumberPartnersTotal(YamlHelper.getInt(NUMBER_PARTNERS_TOTAL, generalMap));
        setNumberContactsTotal(YamlHelper.getInt(NUMBER_CONTACTS_TOTAL, generalMap));
        setNumberCallsTotal(YamlHelper.getInt(NUMBER_CALLS_TOTAL, generalMap));
        setNumberMessagesTotal(YamlHelper.getInt(NUMBER_MESSAGES_TOTAL, generalMap));

        // load partners
        this.partners = new LinkedList<Partner>();
        // A missing or empty partners key gives an empty list and no partners; if the first entry
        // is not a map, the helper returns null and the loop throws.
        List<Map<String, Object>> partnersList = YamlHelper.getListOfMaps(LIST_OF_PARTNERS, yaml);
        for (Map<String, Object> partnerObject : partnersList) {
            // check this to prevent crashes in the next step
            if (Partner.checkYaml(partnerObject)) {
                // Entries that fail the check are dropped without notice, so the partner list can
                // be shorter than the source list.
                this.partners.add(new Partner(partnerObject));
            }
        }
    }

    /**
     * Check if a data structure is valid for this class.
     */
    public static boolean checkYaml(Map<String, Object> yaml) {
        // Only the two top-level keys are checked, not the contents of the general section, so the
        // constructor can still throw on a general section that lacks a count key.
        return (yaml.containsKey(GENERAL_SECTION) && yaml.containsKey(LIST_OF_PARTNERS));
    }

    /**
     * Create an empty Participant object.
     */
    public Participant() {
        this.partners = new LinkedList<Partner>();
        // toYaml writes a null version as a null value. The -1 counts match what the YAML
        // constructor produces when the general section is absent.
        setVersionString(null);
        setNumberPartnersWithoutName(-1);
        setNumberPartnersTotal(-1);
        setNumberContactsTotal(-1);
        setNumberCallsTotal(-1);
        setNumberMessagesTotal(-1);
    }


    /**
     * The partners of the participant.
     */
    private List<Partner> partners;

    public void addPartner(Partner partner) {
        partners.add(partner);
    }

    public void addPartners(Collection<Partner> partners) {
        // Appends in the collection's iteration order, and duplicates are kept because partners is
        // a plain list.
        this.partners.addAll(partners);
    }

    public List<Partner> getPartners() {
        // Returns the internal list itself, so changes made through it show up in later toYaml
        // output.
        return partners;
    }

    /**
     * Create map of the whole list of partners.
     */
    public Map<String, Object> toYaml() {
        Map<String, Object> yamlMap = new HashMap<String, Object>();

        // general
        Map<String, Object> generalMap = new HashMap<String, Object>();
        generalMap.put(VERSION, versionString);
        generalMap.put(NUMBER_PARTNERS_WITHOUT_NAME, numberPartnersWithoutName);
        generalMap.put(NUMBER_PARTNERS_TOTAL, numberPartnersTotal);
        generalMap.put(NUMBER_CONTACTS_TOTAL, numberContactsTotal);
        generalMap.put(NUMBER_CALLS_TOTAL, numberCallsTotal);
        generalMap.put(NUMBER_MESSAGES_TOTAL, numberMessagesTotal);
        yamlMap.put(GENERAL_SECTION, generalMap);

        // partners
        //create new list
        List<Map<String, Object>> yamlMaps = new LinkedList<Map<String, Object>>();
        // safety check
        if (partners != null) {
            // Partners are written in list order; after the YAML constructor this is the source
            // order without the skipped entries.
            for (Partner partner : partners) {
                //add each map to the list
                yamlMaps.add(partner.toYaml());
            }
        }
        yamlMap.put(LIST_OF_PARTNERS, yamlMaps);
        return yamlMap;
    }

    //
    // general info
    //
    private String versionString;

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    private int numberPartnersTotal;

    public int getNumberPartnersTotal() {
        return numberPartnersTotal;
    }

    public void setNumberPartnersTotal(int numberPartnersTotal) {
        this.numberPartnersTotal = numberPartnersTotal;
    }

    private int numberContactsTotal;

    public int getNumberContactsTotal() {
        return numberContactsTotal;
    }

    public void setNumberContactsTotal(int numberContactsTotal) {
        this.numberContactsTotal = numberContactsTotal;
    }

    private int numberCallsTotal;

    public int getNumberCallsTotal() {
        return numberCallsTotal;
    }

    public void setNumberCallsTotal(int numberCallsTotal) {
        this.numberCallsTotal = numberCallsTotal;
    }

    private int numberMessagesTotal;

    public int getNumberMessagesTotal() {
        return numberMessagesTotal;
    }

    public void setNumberMessagesTotal(int numberMessagesTotal) {
        this.numberMessagesTotal = numberMessagesTotal;
    }

    private int numberPartnersWithoutName;

    public int getNumberPartnersWithoutName() {
        return numberPartnersWithoutName;
    }

    public void setNumberPartnersWithoutName(int numberPartnersWithoutName) {
        this.numberPartnersWithoutName = numberPartnersWithoutName;
    }
}
