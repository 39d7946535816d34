/*
 * Tests the message service: saving publishers without overwriting, sending a message and
 * recording consumptions for each subscriber, checking a group strategy's date window, and the
 * consumer for dynamic permission messages. Records built with an empty entity name serve only as
 * value maps.
 */
package kd.hr.hrcs.mservice;

import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.ServiceSupport.record;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import java.util.*;

import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSMsgServiceImplTest {
    private final IHRCSMsgService service = load(IHRCSMsgService.class);

    @Test
    public void savesPublishersWithoutOverwriting() {
        Map<String, Object> publisher = record("", "msgpubno", "PUB1", "xmldesc", "<first/>").getValues();
        String pubId = service.saveMsgPublisher(publisher, false);
        publisher.put("xmldesc", "<second/>");
        // A second save of publisher PUB1 with overwrite false must keep the first xmldesc.
        service.saveMsgPublisher(publisher, false);
        assertEquals("<first/>", service.getXMLDescById(Long.parseLong(pubId)));
    }

    @Test
    public void consumesMessagesOncePerSubscriber() {
        long messageId = service.sendMsgToMsgCenter(record("", "msgpubno", "PUB2", "dataid", 7L));
        service.consumeMsgToMsgCenter(3L, singletonMap(messageId, false), singletonMap(messageId, "timeout"));
        service.consumeMsgToMsgCenter(3L, singletonMap(messageId, true), singletonMap(messageId, "ok"));
        // A failed and then successful consumption by subscriber 3 is expected to leave one
        // consume entry, not two.
        assertEquals(1, ((List<?>) service.getMsgCenterInfo("PUB2", 7L).get(0).get("consumes")).size());
        seed("hrcs_msggroupstrategy", "group", "G", "pubid", 9L, "startdate", new Date(1000), "enddate", new Date(3000));
        // The window runs from 1000 to 3000 ms after the epoch, so a check at 4000 is outside it.
        assertFalse(service.checkGroupStrategy("G", new Date(4000), 9L));
    }

    @Test
    public void consumesDynamicPermissionMessage() {
        // The id of the message record, 123456, is expected back as the result data.
        assertEquals(123456L, load(IHRCSMsgConsumerService.class).consumerDyPerm(record("", "id", 123456L)).getData());
    }
}
