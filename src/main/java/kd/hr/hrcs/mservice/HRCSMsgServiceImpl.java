/*
 * Backs a publish/subscribe message service with separate stores for publishers, subscribers,
 * message-center rows and consume rows. Publishers are found by msgpubno, subscribers are linked
 * to publishers through pubid, and consume rows are keyed by msgcenter and subscriber. Writes go
 * through saved(), which takes a field map and an entity name and returns a long that these
 * methods pass back as an id. Update-style methods start from the existing row's values and
 * overlay the new ones, so fields the caller leaves out keep their stored values.
 */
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

    public Map<String, Object> getSimplePubAndSubInfo(String msgPubNo) {
        DynamicObject publisher = queryOne(PUBLISHER, eq("msgpubno", msgPubNo));
        // The publisher's values are copied into a new map, and its subscribers, found by the
        // publisher's id, are added under "subscribers".
        Map<String, Object> info = new HashMap<>(publisher.getValues());
        info.put("subscribers", getConsumerInfoByPubId(publisher.getLong("id")));
        return info;
    }

    public boolean validateMsgIsDuplicate(QFilter[] filters) {
        // A message counts as a duplicate when any message-center row matches all the given
        // filters.
        return queryMsgCenter(filters) != null;
    }

    public Long queryMsgCenter(QFilter[] filters) {
        DynamicObject message = queryOne(CENTER, filters);
        // Returns null, not 0, when no row matches.
        return message == null ? null : message.getLong("id");
    }

    public Map<String, Object> getSimpleActionInfo(String actionNumber) {
        return queryOne("hrcs_msgaction", eq("number", actionNumber)).getValues();
    }

    public String getXMLDescById(long id) {
        return queryOne(PUBLISHER, eq("id", id)).getString("xmldesc");
    }

    public List<Map<String, String>> getAPIInfoByMsgSubNo(String msgSubNo) {
        return texts(query(SUBSCRIBER, eq("msgsubno", msgSubNo)));
    }

    public List<Map<String, Object>> getDataBySub(Long subscriberId, QFilter filter, String entity) {
        // The subscriber's "fields" string chooses which fields of the caller's entity are read,
        // and the caller's filter selects the rows.
        return values(query(entity, queryOne(SUBSCRIBER, eq("id", subscriberId)).getString("fields"), filter));
    }

    public List<Map<String, String>> getPubByActionId(Long actionId) {
        return texts(query(PUBLISHER, eq("action", actionId)));
    }

    public void consumeMsgToMsgCenter(Long subscriberId, Map<Long, MsgCenterResult> results) {
        // Each result becomes a consume entry keyed by message id and this subscriber; the actual
        // write is done by updateConsumeMsgInfo.
        results.forEach((messageId, result) -> updateConsumeMsgInfo(
                record(CONSUME, "msgcenter", messageId, "subscriber", subscriberId, "success", result.isSuccess(), "message", result.getMessage()).getValues()));
    }

    public void consumeMsgToMsgCenter(Long subscriberId, Map<Long, Boolean> successes, Map<Long, String> messages) {
        Map<Long, MsgCenterResult> results = new HashMap<>();
        // successes drives the loop: an id only in messages is ignored, and an id missing from
        // messages gets a null message.
        successes.forEach((messageId, success) -> results.put(messageId, new MsgCenterResult(success, messages.get(messageId))));
        consumeMsgToMsgCenter(subscriberId, results);
    }

    public void updateConsumeMsgInfo(Map<String, Object> consumeInfo) {
        // consumeInfo must carry "msgcenter" and "subscriber" to find the row. When a row exists,
        // its values form the base and consumeInfo overwrites the matching keys.
        DynamicObject consume = queryOne(CONSUME, eq("msgcenter", consumeInfo.get("msgcenter")), eq("subscriber", consumeInfo.get("subscriber")));
        Map<String, Object> values = consume == null ? new HashMap<>() : consume.getValues();
        values.putAll(consumeInfo);
        saved(values, CONSUME);
    }

    public List<Map<String, Object>> getMsgCenterInfo(String msgPubNo, long dataId) {
        return mapToList(query(CENTER, eq("msgpubno", msgPubNo), eq("dataid", dataId)), center -> {
            Map<String, Object> info = new HashMap<>(center.getValues());
            // Each message-center row is returned with its consume rows attached under "consumes".
            info.put("consumes", values(query(CONSUME, eq("msgcenter", center.getPkValue()))));
            return info;
        });
    }

    public List<Map<String, Object>> getMsgCenterListInfo(List<Map<String, Object>> keys) {
        List<Map<String, Object>> infos = new ArrayList<>();
        // Each key needs "msgpubno" as a String and "dataid" as a Number. The result lists are
        // concatenated in key order.
        keys.forEach(key -> infos.addAll(getMsgCenterInfo((String) key.get("msgpubno"), ((Number) key.get("dataid")).longValue())));
        return infos;
    }

    public String saveMsgPublisher(Map<String, Object> publisher, boolean isUpdate) {
        DynamicObject existing = queryOne(PUBLISHER, eq("msgpubno", publisher.get("msgpubno")));
        // With isUpdate false, an existing publisher is left untouched and its id is returned as
        // is. Otherwise the new fields are merged over the stored ones and saved.
        if (existing != null && !isUpdate) {
            return existing.getString("id");
        }
        Map<String, Object> values = existing == null ? new HashMap<>() : existing.getValues();
        values.putAll(publisher);
        return String.valueOf(saved(values, PUBLISHER));
    }

    public Map<String, String> saveMsgPublisherBatch(List<Map<String, Object>> publishers, boolean isUpdate) {
        Map<String, String> ids = new LinkedHashMap<>();
        // The returned map is keyed by msgpubno, so a number repeated in the list keeps only the
        // id from its last occurrence.
        publishers.forEach(publisher -> ids.put((String) publisher.get("msgpubno"), saveMsgPublisher(publisher, isUpdate)));
        return ids;
    }

    public long saveActionDy(DynamicObject action) {
        return saved(action.getValues(), "hrcs_msgaction");
    }

    public long saveActionTypeDy(DynamicObject actionType) {
        return saved(actionType.getValues(), "hrcs_msgactiontype");
    }

    public List<Map<String, Object>> getConsumerInfoByPubId(long pubId) {
        return values(query(SUBSCRIBER, eq("pubid", pubId)));
    }

    public boolean checkGroupStrategy(String group, Date date, long pubId) {
        // Both ends of the range are inclusive: a strategy with startdate 1 March and enddate 31
        // March matches any date on 1 March through 31 March.
        return queryOne("hrcs_msggroupstrategy", eq("group", group), eq("pubid", pubId),
                new QFilter("startdate", "<=", date), new QFilter("enddate", ">=", date)) != null;
    }

    public List<Long> saveMsgSubscriberList(List<Map<String, Object>> subscribers) {
        return mapToList(subscribers, subscriber -> saved(subscriber, SUBSCRIBER));
    }

    private static List<Map<String, String>> texts(List<DynamicObject> records) {
        return mapToList(records, record -> {
            Map<String, String> text = new HashMap<>();
            // Every value is converted with toString; null values stay null instead of becoming
            // "null".
            record.getValues().forEach((field, value) -> text.put(field, value == null ? null : value.toString()));
            return text;
        });
    }
}
