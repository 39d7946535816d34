/*
 * Stores a dynamic-permission message's values in hrcs_dypermmsg through saved() and reports
 * success with the message's own primary key rather than the long that saved() returns.
 */
package kd.hr.hrcs.mservice;

import kd.bos.dataentity.entity.*;
import kd.hr.hbp.common.mservice.*;
import kd.hr.hrcs.mservice.api.IHRCSMsgConsumerService;

public class HRCSMsgConsumerServiceImpl implements IHRCSMsgConsumerService {
    public HRMServiceResult consumerDyPerm(DynamicObject message) {
        ServiceSupport.saved(message.getValues(), "hrcs_dypermmsg");
        return new HRMServiceResult(true, message.getPkValue());
    }
}
