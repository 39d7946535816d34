// Stand-in for the platform model type HrApiResponse.
package kd.hr.hbp.common.api;

public class HrApiResponse<T> {
}
