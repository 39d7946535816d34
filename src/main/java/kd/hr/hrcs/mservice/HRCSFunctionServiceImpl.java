/*
 * Reads function records from hrcs_function, either as a raw DynamicObject array or as a list of
 * TreeNodeItem (id, parent, name), selected by app number or by caller-supplied filters. The
 * app-number variants build one filter from the number and delegate to the filter variants.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.business.service.formula.entity.item.*;
import kd.hr.hrcs.mservice.api.IHRCSFunctionService;

public class HRCSFunctionServiceImpl implements IHRCSFunctionService {
    public DynamicObject[] getFunctionArrayByAppNumber(String appNumber) {
        return getFunctionArrayByFilters(new QFilter[]{eq("appnumber", appNumber)});
    }

    public DynamicObject[] getFunctionArrayByFilters(QFilter[] filters) {
        return query("hrcs_function", filters).toArray(new DynamicObject[0]);
    }

    public List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber) {
        return getFunctionTreeItemByAppNumber(appNumber, Collections.emptySet(), Collections.emptySet());
    }

    public List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber, Set<String> includeIds, Set<String> excludeIds) {
        List<TreeNodeItem> items = getFunctionTreeItemByFilters(new QFilter[]{eq("appnumber", appNumber)});
        // An empty includeIds keeps every item; a non-empty one keeps only the ids it lists.
        // Because && binds before ||, excludeIds is checked on its own, so an id in both sets is
        // removed. For example, include {1,2} and exclude {2} leaves only id 1.
        items.removeIf(item -> !includeIds.isEmpty() && !includeIds.contains(item.getId()) || excludeIds.contains(item.getId()));
        return items;
    }

    public List<TreeNodeItem> getFunctionTreeItemByFilters(QFilter[] filters) {
        // Each record becomes a TreeNodeItem built from its id, parent and name fields, all read
        // as strings.
        return mapToList(query("hrcs_function", filters), function -> new TreeNodeItem(function.getString("id"), function.getString("parent"), function.getString("name")));
    }
}
