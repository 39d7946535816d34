// Stand-in for the platform model type TreeNodeItem.
package kd.hr.hbp.business.service.formula.entity.item;

public class TreeNodeItem {
}
