/*
 * Stores form-control settings in hrcs_dynamicformcontrol with one row per entity number: save
 * updates the existing row for that entity or inserts a new one, remove deletes by entity number,
 * and the get methods read rows by id. Batch methods call the single-item method once for each
 * element.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.stream.*;

import kd.bos.dataentity.entity.*;
import kd.bos.entity.operate.result.*;
import kd.bos.orm.*;
import kd.bos.orm.query.*;
import kd.hr.hrcs.mservice.api.IHRCSDynamicFormControlService;

public class HRCSDynamicFormControlServiceImpl implements IHRCSDynamicFormControlService {
    private static final String FORM_CONTROL = "hrcs_dynamicformcontrol";

    public OperationResult save(DynamicObject obj) {
        DynamicObject existing = queryOne(FORM_CONTROL, eq("entitynumber", obj.get("entitynumber")));
        if (existing != null) {
            // Taking the existing row's id makes the save overwrite that row instead of adding a
            // second row for the same entity.
            obj.set("id", existing.getPkValue());
        }
        EntityStore.save(obj);
        return succeeded(obj.getPkValue());
    }

    public OperationResult batchSave(DynamicObjectCollection coll) {
        return batch(coll, this::save);
    }

    public OperationResult remove(String entityNumber) {
        OperationResult result = new OperationResult();
        // Ids are collected before the delete, while the rows can still be read, so the result
        // lists every removed row.
        query(FORM_CONTROL, eq("entitynumber", entityNumber)).forEach(control -> result.getSuccessPkIds().add(control.getPkValue()));
        delete(FORM_CONTROL, eq("entitynumber", entityNumber));
        return result;
    }

    public OperationResult batchRemove(Set<String> entityNumbers) {
        return batch(entityNumbers, this::remove);
    }

    public DynamicObject get(String id) {
        return queryOne(FORM_CONTROL, eq("id", id));
    }

    public DynamicObject[] batchGet(Set<String> ids) {
        return query(FORM_CONTROL, new QFilter("id", "in", ids)).toArray(new DynamicObject[0]);
    }

    public Map<String, DynamicObject> batchGetForMap(Set<String> ids) {
        // Keyed by the id text; Collectors.toMap throws if the same id appears twice.
        return Arrays.stream(batchGet(ids)).collect(Collectors.toMap(control -> control.getString("id"), control -> control));
    }
}
