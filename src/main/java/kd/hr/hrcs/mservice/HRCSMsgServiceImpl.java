package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.query;
import static kd.bos.orm.EntityStore.queryOne;
import static kd.hr.hrcs.mservice.ServiceSupport.copy;
import static kd.hr.hrcs.mservice.ServiceSupport.eq;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.message.MsgCenterResult;
import kd.hr.hrcs.mservice.api.IHRCSMsgService;

public class HRCSMsgServiceImpl implements IHRCSMsgService {
    private static final String PUBLISHER = "hrcs_msgpublisher";
    private static final String SUBSCRIBER = "hrcs_msgsubscriber";
    private static final String CENTER = "hrcs_msgcenter";
    private static final String CONSUME = "hrcs_msgconsume";

    public void saveMsgProbo(DynamicObject message) {
        EntityStore.save(copy(message, "hrcs_msgprobo"));
    }

    public long sendMsgToMsgCenter(DynamicObject message) {
        return saved(message, CENTER);
    }

    public Map<String, Object> getSimplePubAndSubInfo(String obj) {
        DynamicObject publisher = queryOne(PUBLISHER, eq("msgpubno", obj));
        Map<String, Object> info = new HashMap<>(publisher.getValues());
        info.put("subscribers", getConsumerInfoByPubId(publisher.getLong("id")));
        return info;
    }

    public boolean validateMsgIsDuplicate(QFilter[] message) {
        return queryMsgCenter(message) != null;
    }

    public Long queryMsgCenter(QFilter[] filters) {
        DynamicObject message = queryOne(CENTER, filters);
        return message == null ? null : message.getLong("id");
    }

    public Map<String, Object> getSimpleActionInfo(String obj) {
        return queryOne("hrcs_msgaction", eq("number", obj)).getValues();
    }

    public String getXMLDescById(long id) {
        return queryOne(PUBLISHER, eq("id", id)).getString("xmldesc");
    }

    public List<Map<String, String>> getAPIInfoByMsgSubNo(String msgSubNo) {
        return texts(query(SUBSCRIBER, eq("msgsubno", msgSubNo)));
    }

    public List<Map<String, Object>> getDataBySub(Long obj, QFilter message, String entity) {
        String fields = queryOne(SUBSCRIBER, eq("id", obj)).getString("fields");
        return query(entity, fields, message).stream().map(DynamicObject::getValues).collect(Collectors.toList());
    }

    public List<Map<String, String>> getPubByActionId(Long obj) {
        return texts(query(PUBLISHER, eq("action", obj)));
    }

    public void consumeMsgToMsgCenter(Long obj, Map<Long, MsgCenterResult> message) {
        message.forEach((messageId, result) -> {
            Map<String, Object> consume = new HashMap<>();
            consume.put("msgcenter", messageId);
            consume.put("subscriber", obj);
            consume.put("success", result.isSuccess());
            consume.put("message", result.getMessage());
            updateConsumeMsgInfo(consume);
        });
    }

    public void consumeMsgToMsgCenter(Long obj, Map<Long, Boolean> message, Map<Long, String> messages) {
        Map<Long, MsgCenterResult> results = new HashMap<>();
        message.forEach((messageId, success) -> results.put(messageId, new MsgCenterResult(success, messages.get(messageId))));
        consumeMsgToMsgCenter(obj, results);
    }

    public void updateConsumeMsgInfo(Map<String, Object> obj) {
        DynamicObject consume = queryOne(CONSUME, eq("msgcenter", obj.get("msgcenter")), eq("subscriber", obj.get("subscriber")));
        consume = consume == null ? new DynamicObject(CONSUME) : consume;
        consume.getValues().putAll(obj);
        EntityStore.save(consume);
    }

    public List<Map<String, Object>> getMsgCenterInfo(String obj, long message) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (DynamicObject center : query(CENTER, eq("msgpubno", obj), eq("dataid", message))) {
            Map<String, Object> info = new HashMap<>(center.getValues());
            info.put("consumes", query(CONSUME, eq("msgcenter", center.getPkValue())).stream().map(DynamicObject::getValues).collect(Collectors.toList()));
            infos.add(info);
        }
        return infos;
    }

    public List<Map<String, Object>> getMsgCenterListInfo(List<Map<String, Object>> message) {
        List<Map<String, Object>> infos = new ArrayList<>();
        message.forEach(key -> infos.addAll(getMsgCenterInfo((String) key.get("msgpubno"), ((Number) key.get("dataid")).longValue())));
        return infos;
    }

    public String saveMsgPublisher(Map<String, Object> obj, boolean message) {
        DynamicObject publisher = queryOne(PUBLISHER, eq("msgpubno", obj.get("msgpubno")));
        if (publisher == null || message) {
            publisher = publisher == null ? new DynamicObject(PUBLISHER) : publisher;
            publisher.getValues().putAll(obj);
            EntityStore.save(publisher);
        }
        return publisher.getString("id");
    }

    public Map<String, String> saveMsgPublisherBatch(List<Map<String, Object>> obj, boolean message) {
        Map<String, String> ids = new LinkedHashMap<>();
        obj.forEach(publisher -> ids.put((String) publisher.get("msgpubno"), saveMsgPublisher(publisher, message)));
        return ids;
    }

    public long saveActionDy(DynamicObject obj) {
        return saved(obj, "hrcs_msgaction");
    }

    public long saveActionTypeDy(DynamicObject obj) {
        return saved(obj, "hrcs_msgactiontype");
    }

    public List<Map<String, Object>> getConsumerInfoByPubId(long pubId) {
        return query(SUBSCRIBER, eq("pubid", pubId)).stream().map(DynamicObject::getValues).collect(Collectors.toList());
    }

    public boolean checkGroupStrategy(String message, Date addresPropertys, long obj) {
        return queryOne("hrcs_msggroupstrategy", eq("group", message), eq("pubid", obj),
                new QFilter("startdate", "<=", addresPropertys), new QFilter("enddate", ">=", addresPropertys)) != null;
    }

    public List<Long> saveMsgSubscriberList(List<Map<String, Object>> obj) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> values : obj) {
            DynamicObject subscriber = new DynamicObject(SUBSCRIBER);
            subscriber.getValues().putAll(values);
            ids.add(saved(subscriber, SUBSCRIBER));
        }
        return ids;
    }

    private static long saved(DynamicObject record, String entity) {
        DynamicObject copy = copy(record, entity);
        EntityStore.save(copy);
        return copy.getLong("id");
    }

    private static List<Map<String, String>> texts(List<DynamicObject> records) {
        List<Map<String, String>> texts = new ArrayList<>();
        for (DynamicObject record : records) {
            Map<String, String> text = new HashMap<>();
            record.getValues().forEach((field, value) -> text.put(field, value == null ? null : value.toString()));
            texts.add(text);
        }
        return texts;
    }
}
