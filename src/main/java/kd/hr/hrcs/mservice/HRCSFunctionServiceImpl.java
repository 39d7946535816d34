package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.query;
import static kd.hr.hrcs.mservice.ServiceSupport.eq;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hrcs.mservice.api.IHRCSFunctionService;

public class HRCSFunctionServiceImpl implements IHRCSFunctionService {
    private static final String FUNCTION = "hrcs_function";

    public DynamicObject[] getFunctionArrayByAppNumber(String appNumber) {
        return getFunctionArrayByFilters(new QFilter[]{eq("appnumber", appNumber)});
    }

    public DynamicObject[] getFunctionArrayByFilters(QFilter[] filters) {
        return query(FUNCTION, filters).toArray(new DynamicObject[0]);
    }

    public List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber) {
        return getFunctionTreeItemByAppNumber(appNumber, Collections.emptySet(), Collections.emptySet());
    }

    public List<TreeNodeItem> getFunctionTreeItemByAppNumber(String appNumber, Set<String> includeIds, Set<String> excludeIds) {
        return getFunctionTreeItemByFilters(new QFilter[]{eq("appnumber", appNumber)}).stream()
                .filter(item -> (includeIds.isEmpty() || includeIds.contains(item.getId())) && !excludeIds.contains(item.getId()))
                .collect(Collectors.toList());
    }

    public List<TreeNodeItem> getFunctionTreeItemByFilters(QFilter[] filters) {
        return query(FUNCTION, filters).stream()
                .map(function -> new TreeNodeItem(function.getString("id"), function.getString("parent"), function.getString("name")))
                .collect(Collectors.toList());
    }
}
