package kd.hr.hrcs.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hrcs.mservice.api.IHRCSMsgConsumerService;

public class HRCSMsgConsumerServiceImpl implements IHRCSMsgConsumerService {
    public HRMServiceResult consumerDyPerm(DynamicObject message) {
        EntityStore.save(ServiceSupport.copy(message, "hrcs_dypermmsg"));
        return new HRMServiceResult(true, null, message.getPkValue());
    }
}
