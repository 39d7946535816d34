// Stand-in for the platform model type MsgCenterResult.
package kd.hr.hbp.business.service.message;

public class MsgCenterResult {
}
