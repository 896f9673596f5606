/*
 * Checks that loading hand-written YAML into a Participant keeps the general totals and drops the
 * entries that lack fields.
 */
package pelberio.fu.trust.survey;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.yaml.snakeyaml.Yaml;

@RunWith(RobolectricTestRunner.class)
public class ParticipantTest {
    @Test
    public void loadDropsIncompleteEntries() {
        // The second partner has no rating, starred or index fields, and the second call has no
        // duration; the test expects both to be dropped.
        String text = "general: {version: '1.0', number_partners_without_name: 0, number_partners_total: 1,\n"
                + "  number_contacts_total: 4, number_calls_total: 2, number_messages_total: 0}\n"
                + "partners:\n"
                + "- {human: true, index_in_rating_list: -1, rating_closeness: -1, rating_trust_information: -1,\n"
                + "   rating_trust_best: -1, starred: false, messages: [], calls: [\n"
                + "   {duration: 30, relative_date: 100, call_type: incoming, number_type: mobile},\n"
                + "   {relative_date: 200, call_type: outgoing, number_type: mobile}]}\n"
                + "- {human: true, calls: [], messages: []}\n";
        Map<String, Object> map = new Yaml().load(text);
        Participant participant = new Participant(map);

        assertEquals(4, participant.getNumberContactsTotal());
        assertEquals(1, participant.getPartners().size());
        Partner partner = participant.getPartners().get(0);
        assertEquals(1, partner.getCalls().size());
        // Only the first call's 30 seconds counts, since the call without a duration is not
        // loaded.
        assertEquals(30, partner.getCallDuration());
    }
}
