package pelberio.fu.survey.helper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The YamlHelper operates on the data structure which is the result when parsing a YAML.
 */
public class YamlHelper {
    /**
     * Returns a list of maps: empty if the key is missing or its list is empty, null if the entries are not maps.
     */
    public static List<Map<String, Object>> getListOfMaps(final String identifier, Map<String, Object> parsed) {
        // The returned list is the parsed list itself, so changes to it change the parsed data.
        // Only the first entry's type is checked; a value that is no list throws
        // ClassCastException.
        List<Map<String, Object>> result = null;
        if (parsed != null) {
            List<Object> object = (List<Object>) parsed.get(identifier);
            if ((object == null) || object.isEmpty()) {
                result = new LinkedList<Map<String, Object>>();
            } else if (object.get(0) instanceof Map) {
                result = (List<Map<String, Object>>) parsed.get(identifier);
            }
        }
        return result;
    }

    /**
     * Returns a list of lists: empty if the key is missing or its list is empty, null if the entries are not lists.
     */
    public static List<List<Map>> getListOfLists(final String identifier, Map<String, Object> parsed) {
        List<List<Map>> result = null;
        if (parsed != null) {
            List<Object> object = (List<Object>) parsed.get(identifier);
            if ((object == null) || object.isEmpty()) {
                result = new LinkedList<List<Map>>();
            } else if (object.get(0) instanceof List) {
                result = (List<List<Map>>) parsed.get(identifier);
            }
        }
        return result;
    }

    /**
     * Retrieve an integer value.
     */
    public static int getInt(final String identifier, Map<String, Object> parsed) {
        // A null map gives -1, but a missing key throws NullPointerException on unboxing and a
        // non-Integer value throws ClassCastException.
        return parsed == null ? -1 : (Integer) parsed.get(identifier);
    }

    /**
     * Retrieve a boolean value.
     */
    public static boolean getBoolean(final String identifier, Map<String, Object> parsed) {
        // A null map gives false; a missing key throws NullPointerException on unboxing.
        return parsed == null ? false : (Boolean) parsed.get(identifier);
    }

    /**
     * Retrieve a string.
     */
    public static String getString(final String identifier, Map<String, Object> parsed) {
        // A null map gives an empty string, a missing key gives null.
        return (String) (parsed == null ? "" : parsed.get(identifier));
    }

    /**
     * Retrieve a map.
     */
    public static Map<String, Object> getMap(final String identifier, Map<String, Object> parsed) {
        // A null map gives a new empty map, a missing key gives null.
        return (Map<String, Object>) (parsed == null ? new HashMap<String, Object>() : parsed.get(identifier));
    }

    /**
     * Retrieve a float value.
     */
    public static float getFloat(final String identifier, Map<String, Object> parsed) {
        return parsed == null ? -1F : ((Float) parsed.get(identifier));
    }
}
