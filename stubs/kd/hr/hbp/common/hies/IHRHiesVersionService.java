// Stand-in for the platform model type IHRHiesVersionService.
package kd.hr.hbp.common.hies;

public interface IHRHiesVersionService {
}
