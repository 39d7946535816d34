// Stand-in for the platform model type IHRMsgTplService.
package kd.hr.hbp.business.service.message;

public interface IHRMsgTplService {
}
