// Stand-in for the platform type IHRHiesVersionService.
package kd.hr.hbp.common.hies;

public interface IHRHiesVersionService {
}
