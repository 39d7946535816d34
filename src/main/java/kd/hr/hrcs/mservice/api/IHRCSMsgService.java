/*
 * Declares the message-center contract. It saves publishers, subscribers and actions, sends and
 * queries center messages, and records consumption results per subscriber. Entities travel either
 * as DynamicObject or as loosely typed maps, and lookups take QFilter arrays.
 */
package kd.hr.hrcs.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.message.MsgCenterResult;

/**
 * @Description 消息中心
 */
public interface IHRCSMsgService {


    /**
     * 保存消息发布实体
     *
     * @param message
     */
    void saveMsgProbo(DynamicObject message);

    /**
     * Returns a primitive long, while queryMsgCenter returns a nullable Long for its filter query.
     */
    long sendMsgToMsgCenter(DynamicObject message);

    Map<String, Object> getSimplePubAndSubInfo(String msgPubNo);

    boolean validateMsgIsDuplicate(QFilter[] filters);

    Long queryMsgCenter(QFilter[] filters);

    Map<String, Object> getSimpleActionInfo(String actionNumber);

    String getXMLDescById(long id);


    List<Map<String, String>> getAPIInfoByMsgSubNo(String msgSubNo);

    List<Map<String, Object>> getDataBySub(Long subscriberId, QFilter filter, String entity);

    List<Map<String, String>> getPubByActionId(Long actionId);

    /**
     * Outcomes per message are passed as MsgCenterResult values keyed by Long. The overload below
     * takes the same outcome as two maps keyed by Long, one of success flags and one of message
     * texts.
     */
    void consumeMsgToMsgCenter(Long subscriberId, Map<Long, MsgCenterResult> results);


    void consumeMsgToMsgCenter(Long subscriberId, Map<Long, Boolean> successes, Map<Long, String> messages);

    void updateConsumeMsgInfo(Map<String, Object> consumeInfo);

    List<Map<String, Object>> getMsgCenterInfo(String msgPubNo, long dataId);

    List<Map<String, Object>> getMsgCenterListInfo(List<Map<String, Object>> keys);


    /**
     * The isUpdate flag is passed with the publisher map. The batch form takes a list of such maps
     * and returns a String-to-String map.
     */
    String saveMsgPublisher(Map<String, Object> publisher, boolean isUpdate);


    Map<String, String> saveMsgPublisherBatch(List<Map<String, Object>> publishers, boolean isUpdate);

    /**
     * 保存 消息订阅 消息动作列表
     *
     * @param action
     * @return
     */
    long saveActionDy(DynamicObject action);


    /**
     *
     * 保存租户消息订阅 消息动作
     * @param actionType
     * @return
     */
    long saveActionTypeDy(DynamicObject actionType);

    List<Map<String, Object>> getConsumerInfoByPubId(long pubId);

    /**
     * Takes a group, a date and a publisher id, and answers with a boolean.
     */
    boolean checkGroupStrategy(String group, Date date, long pubId);

    List<Long> saveMsgSubscriberList(List<Map<String, Object>> subscribers);

}
