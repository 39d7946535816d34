package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.business.service.message.*;
import kd.hr.hrcs.mservice.api.IHRCSMsgService;

public class HRCSMsgServiceImpl implements IHRCSMsgService {
    private static final String PUBLISHER = "hrcs_msgpublisher";
    private static final String SUBSCRIBER = "hrcs_msgsubscriber";
    private static final String CENTER = "hrcs_msgcenter";
    private static final String CONSUME = "hrcs_msgconsume";

    public void saveMsgProbo(DynamicObject message) {
        saved(message.getValues(), "hrcs_msgprobo");
    }

    public long sendMsgToMsgCenter(DynamicObject message) {
        return saved(message.getValues(), CENTER);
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
        return values(query(entity, queryOne(SUBSCRIBER, eq("id", obj)).getString("fields"), message));
    }

    public List<Map<String, String>> getPubByActionId(Long obj) {
        return texts(query(PUBLISHER, eq("action", obj)));
    }

    public void consumeMsgToMsgCenter(Long obj, Map<Long, MsgCenterResult> message) {
        message.forEach((messageId, result) -> updateConsumeMsgInfo(
                record(CONSUME, "msgcenter", messageId, "subscriber", obj, "success", result.isSuccess(), "message", result.getMessage()).getValues()));
    }

    public void consumeMsgToMsgCenter(Long obj, Map<Long, Boolean> message, Map<Long, String> messages) {
        Map<Long, MsgCenterResult> results = new HashMap<>();
        message.forEach((messageId, success) -> results.put(messageId, new MsgCenterResult(success, messages.get(messageId))));
        consumeMsgToMsgCenter(obj, results);
    }

    public void updateConsumeMsgInfo(Map<String, Object> obj) {
        DynamicObject consume = queryOne(CONSUME, eq("msgcenter", obj.get("msgcenter")), eq("subscriber", obj.get("subscriber")));
        Map<String, Object> values = consume == null ? new HashMap<>() : consume.getValues();
        values.putAll(obj);
        saved(values, CONSUME);
    }

    public List<Map<String, Object>> getMsgCenterInfo(String obj, long message) {
        return mapToList(query(CENTER, eq("msgpubno", obj), eq("dataid", message)), center -> {
            Map<String, Object> info = new HashMap<>(center.getValues());
            info.put("consumes", values(query(CONSUME, eq("msgcenter", center.getPkValue()))));
            return info;
        });
    }

    public List<Map<String, Object>> getMsgCenterListInfo(List<Map<String, Object>> message) {
        List<Map<String, Object>> infos = new ArrayList<>();
        message.forEach(key -> infos.addAll(getMsgCenterInfo((String) key.get("msgpubno"), ((Number) key.get("dataid")).longValue())));
        return infos;
    }

    public String saveMsgPublisher(Map<String, Object> obj, boolean message) {
        DynamicObject publisher = queryOne(PUBLISHER, eq("msgpubno", obj.get("msgpubno")));
        if (publisher != null && !message) {
            return publisher.getString("id");
        }
        Map<String, Object> values = publisher == null ? new HashMap<>() : publisher.getValues();
        values.putAll(obj);
        return String.valueOf(saved(values, PUBLISHER));
    }

    public Map<String, String> saveMsgPublisherBatch(List<Map<String, Object>> obj, boolean message) {
        Map<String, String> ids = new LinkedHashMap<>();
        obj.forEach(publisher -> ids.put((String) publisher.get("msgpubno"), saveMsgPublisher(publisher, message)));
        return ids;
    }

    public long saveActionDy(DynamicObject obj) {
        return saved(obj.getValues(), "hrcs_msgaction");
    }

    public long saveActionTypeDy(DynamicObject obj) {
        return saved(obj.getValues(), "hrcs_msgactiontype");
    }

    public List<Map<String, Object>> getConsumerInfoByPubId(long pubId) {
        return values(query(SUBSCRIBER, eq("pubid", pubId)));
    }

    public boolean checkGroupStrategy(String message, Date addresPropertys, long obj) {
        return queryOne("hrcs_msggroupstrategy", eq("group", message), eq("pubid", obj),
                new QFilter("startdate", "<=", addresPropertys), new QFilter("enddate", ">=", addresPropertys)) != null;
    }

    public List<Long> saveMsgSubscriberList(List<Map<String, Object>> obj) {
        return mapToList(obj, subscriber -> saved(subscriber, SUBSCRIBER));
    }

    private static List<Map<String, String>> texts(List<DynamicObject> records) {
        return mapToList(records, record -> {
            Map<String, String> text = new HashMap<>();
            record.getValues().forEach((field, value) -> text.put(field, value == null ? null : value.toString()));
            return text;
        });
    }
}
