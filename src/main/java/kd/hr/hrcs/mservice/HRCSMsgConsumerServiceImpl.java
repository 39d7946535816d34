package kd.hr.hrcs.mservice;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.*;
import kd.hr.hbp.common.mservice.*;
import kd.hr.hrcs.mservice.api.IHRCSMsgConsumerService;

public class HRCSMsgConsumerServiceImpl implements IHRCSMsgConsumerService {
    public HRMServiceResult consumerDyPerm(DynamicObject message) {
        DynamicObject record = new DynamicObject("hrcs_dypermmsg");
        record.getValues().putAll(message.getValues());
        EntityStore.save(record);
        return new HRMServiceResult(true, message.getPkValue());
    }
}
