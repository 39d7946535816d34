// Stand-in for the platform type IHRMsgTplService.
package kd.hr.hbp.business.service.message;

public interface IHRMsgTplService {
}
