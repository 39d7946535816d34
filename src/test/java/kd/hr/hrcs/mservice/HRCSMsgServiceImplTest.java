package kd.hr.hrcs.mservice;

import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static kd.hr.hrcs.mservice.TestData.load;
import static kd.hr.hrcs.mservice.TestData.record;
import static kd.hr.hrcs.mservice.TestData.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.message.MsgCenterResult;
import kd.hr.hrcs.mservice.api.IHRCSMsgConsumerService;
import kd.hr.hrcs.mservice.api.IHRCSMsgService;

import org.junit.Test;

public class HRCSMsgServiceImplTest {
    private final IHRCSMsgService service = load(IHRCSMsgService.class);

    @Test
    public void savesAndLooksUpPublishersAndSubscribers() {
        long actionId = service.saveActionDy(record("action", "number", "hire"));
        service.saveActionTypeDy(record("type", "number", "person"));
        Map<String, Object> publisher = record("", "msgpubno", "PUB1", "action", actionId, "xmldesc", "<first/>").getValues();
        String pubId = service.saveMsgPublisher(publisher, false);
        publisher.put("xmldesc", "<second/>");
        assertEquals(pubId, service.saveMsgPublisherBatch(singletonList(publisher), false).get("PUB1"));
        assertEquals("<first/>", service.getXMLDescById(Long.parseLong(pubId)));
        service.saveMsgPublisher(publisher, true);
        assertEquals("<second/>", service.getXMLDescById(Long.parseLong(pubId)));

        Map<String, Object> subscriber = record("", "msgsubno", "SUB1", "pubid", Long.parseLong(pubId), "fields", "name").getValues();
        Long subId = service.saveMsgSubscriberList(singletonList(subscriber)).get(0);
        assertEquals(actionId, service.getSimpleActionInfo("hire").get("id"));
        assertEquals(subId, ((List<Map<String, Object>>) service.getSimplePubAndSubInfo("PUB1").get("subscribers")).get(0).get("id"));
        assertEquals(pubId, service.getAPIInfoByMsgSubNo("SUB1").get(0).get("pubid"));
        assertEquals("PUB1", service.getPubByActionId(actionId).get(0).get("msgpubno"));
        seed("hrpi_person", "name", "Ann", "age", 30);
        List<Map<String, Object>> data = service.getDataBySub(subId, new QFilter("name", "=", "Ann"), "hrpi_person");
        assertEquals("Ann", data.get(0).get("name"));
        assertFalse(data.get(0).containsKey("age"));
    }

    @Test
    public void sendsAndConsumesMessages() {
        DynamicObject message = record("message", "msgpubno", "PUB2", "dataid", 7L);
        service.saveMsgProbo(message);
        long messageId = service.sendMsgToMsgCenter(message);
        QFilter[] ofData = {new QFilter("dataid", "=", 7L), new QFilter("msgpubno", "=", "PUB2")};
        assertTrue(service.validateMsgIsDuplicate(ofData));
        assertEquals(Long.valueOf(messageId), service.queryMsgCenter(ofData));

        service.consumeMsgToMsgCenter(3L, singletonMap(messageId, new MsgCenterResult(false, "timeout")));
        service.consumeMsgToMsgCenter(3L, singletonMap(messageId, true), singletonMap(messageId, "ok"));
        service.updateConsumeMsgInfo(record("", "msgcenter", messageId, "subscriber", 4L).getValues());
        List<Map<String, Object>> consumes = (List<Map<String, Object>>) service.getMsgCenterInfo("PUB2", 7L).get(0).get("consumes");
        assertEquals(2, consumes.size());
        assertEquals("ok", consumes.get(0).get("message"));
        assertEquals(messageId, service.getMsgCenterListInfo(singletonList(message.getValues())).get(0).get("id"));

        seed("hrcs_msggroupstrategy", "group", "G", "pubid", 9L, "startdate", new Date(1000), "enddate", new Date(3000));
        assertTrue(service.checkGroupStrategy("G", new Date(2000), 9L));
        assertFalse(service.checkGroupStrategy("G", new Date(4000), 9L));
    }

    @Test
    public void consumesDynamicPermissionMessageOncePerId() {
        IHRCSMsgConsumerService consumer = load(IHRCSMsgConsumerService.class);
        DynamicObject message = record("message", "id", 123456L);
        assertEquals(123456L, consumer.consumerDyPerm(message).getData());
        consumer.consumerDyPerm(message);
        assertEquals(1, EntityStore.query("hrcs_dypermmsg", new QFilter("id", "=", 123456L)).size());
    }
}
