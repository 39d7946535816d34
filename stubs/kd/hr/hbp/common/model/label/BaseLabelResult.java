// Stand-in for the platform model type BaseLabelResult.
package kd.hr.hbp.common.model.label;

public class BaseLabelResult {
}
