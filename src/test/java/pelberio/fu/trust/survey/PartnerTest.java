/*
 * Round-trips a partner holding a received message and a draft through a SnakeYAML dump and load,
 * and checks that the message count survives and the draft comes back as neither incoming nor
 * outgoing.
 */
package pelberio.fu.trust.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.yaml.snakeyaml.Yaml;

@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    @Test
    public void draftReadsBackAsNeitherReceivedNorSent() {
        Partner partner = new Partner("key");
        Message received = new Message();
        received.setType(1);
        partner.addMessage(received);
        Message draft = new Message();
        draft.setType(3);
        partner.addMessage(draft);

        Yaml yaml = new Yaml();
        Map<String, Object> map = yaml.load(yaml.dump(partner.toYaml()));
        Partner loaded = new Partner(map);

        assertEquals(partner.getNumMessages(), loaded.getNumMessages());
        // Index 1 is the draft because it was added second and the list order is kept.
        int type = loaded.getMessages().get(1).getType();
        assertNotEquals(Message.TYPE_INCOMING, type);
        assertNotEquals(Message.TYPE_OUTGOING, type);
    }
}
