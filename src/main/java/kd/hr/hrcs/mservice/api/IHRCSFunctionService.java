/*
 * Declares lookups of function records, either as DynamicObject arrays or as TreeNodeItem lists
 * for a tree, keyed by app number or by QFilter arrays.
 */
package kd.hr.hrcs.mservice.api;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;

public interface IHRCSFunctionService {
    DynamicObject[] getFunctionArrayByAppNumber(String appNumber);
    DynamicObject[] getFunctionArrayByFilters(QFilter[] filters);

    List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber);
    /**
     * App-number overload that also takes sets of ids to include and to exclude when building the
     * tree items.
     */
    List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber, Set<String> includeIds, Set<String> excludeIds);
    List<TreeNodeItem> getFunctionTreeItemByFilters(QFilter[] filters);
}
