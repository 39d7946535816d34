// Stand-in for the platform model type KeyWordMappingParam.
package kd.hr.hbp.common.model.econtract;

public class KeyWordMappingParam {
}
