// Stand-in for the platform model type LabelSceneInfo.
package kd.hr.hbp.common.model.label;

public class LabelSceneInfo {
}
