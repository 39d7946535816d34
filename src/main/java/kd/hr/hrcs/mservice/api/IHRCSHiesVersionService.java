package kd.hr.hrcs.mservice.api;

import kd.hr.hbp.common.hies.IHRHiesVersionService;

/**
 * 人事业务数据语义化版本数据 服务
 */
public interface IHRCSHiesVersionService extends IHRHiesVersionService {
}
