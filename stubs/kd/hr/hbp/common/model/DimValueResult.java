// Stand-in for the platform model type DimValueResult.
package kd.hr.hbp.common.model;

public class DimValueResult {
}
