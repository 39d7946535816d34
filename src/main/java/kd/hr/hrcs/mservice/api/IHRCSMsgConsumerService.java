package kd.hr.hrcs.mservice.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.common.mservice.HRMServiceResult;

/**
 * @Description 消息中心
 */
public interface IHRCSMsgConsumerService extends IHRMsgTplService {
    /**
     * 消费多态消息
     *
     * @param message
     * @return
     */
    HRMServiceResult consumerDyPerm(DynamicObject message);
}
