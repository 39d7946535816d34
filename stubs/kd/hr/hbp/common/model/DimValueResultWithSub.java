// Stand-in for the platform model type DimValueResultWithSub.
package kd.hr.hbp.common.model;

public class DimValueResultWithSub {
}
