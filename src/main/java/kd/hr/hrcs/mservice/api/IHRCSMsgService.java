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
     * Returns a long, unlike saveMsgProbo, which returns nothing for the same message record.
     */
    long sendMsgToMsgCenter(DynamicObject message);

    Map<String, Object> getSimplePubAndSubInfo(String obj);

    boolean validateMsgIsDuplicate(QFilter[] message);

    Long queryMsgCenter(QFilter[] filters);

    Map<String, Object> getSimpleActionInfo(String obj);

    String getXMLDescById(long id);


    List<Map<String, String>> getAPIInfoByMsgSubNo(String msgSubNo);

    List<Map<String, Object>> getDataBySub(Long obj, QFilter message, String entity);

    List<Map<String, String>> getPubByActionId(Long obj);

    /**
     * This overload takes a full result object per id.
     */
    void consumeMsgToMsgCenter(Long obj, Map<Long, MsgCenterResult> message);


    /**
     * This overload takes a success flag and a text per id, each in its own map.
     */
    void consumeMsgToMsgCenter(Long obj, Map<Long, Boolean> message, Map<Long, String> messages);

    void updateConsumeMsgInfo(Map<String, Object> obj);

    List<Map<String, Object>> getMsgCenterInfo(String obj, long message);

    List<Map<String, Object>> getMsgCenterListInfo(List<Map<String, Object>> message);


    /**
     * Single save returns one string. The batch form below returns a map of strings.
     */
    String saveMsgPublisher(Map<String, Object> obj, boolean message);


    Map<String, String> saveMsgPublisherBatch(List<Map<String, Object>> obj, boolean message);

    /**
     * 保存 消息订阅 消息动作列表
     *
     * @param obj
     * @return
     */
    long saveActionDy(DynamicObject obj);


    /**
     *
     * 保存租户消息订阅 消息动作
     * @param obj
     * @return
     */
    long saveActionTypeDy(DynamicObject obj);

    List<Map<String, Object>> getConsumerInfoByPubId(long pubId);

    /**
     * The parameter names do not follow their types, so go by position and type: a string, a date
     * and a long id.
     */
    boolean checkGroupStrategy(String message, Date addresPropertys, long obj);

    List<Long> saveMsgSubscriberList(List<Map<String, Object>> obj);

}
