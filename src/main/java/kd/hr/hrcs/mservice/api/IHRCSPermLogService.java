package kd.hr.hrcs.mservice.api;

import kd.hr.hbp.business.service.message.IHRMsgTplService;

/**
 * @Description 权限变更日志
 */
public interface IHRCSPermLogService extends IHRMsgTplService {
}
