/*
 * Declares a store for dynamic-form control records held as DynamicObject. It offers single and
 * batch save, removal keyed by entity number, and lookup by string id, either as an array or as a
 * map with String keys.
 */
package kd.hr.hrcs.mservice.api;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;

public interface IHRCSDynamicFormControlService {

    OperationResult save(DynamicObject obj);
    OperationResult batchSave(DynamicObjectCollection coll);
    OperationResult remove(String entityNumber);
    OperationResult batchRemove(Set<String> entityNumbers);
    DynamicObject get(String id);
    DynamicObject[] batchGet(Set<String> ids);
   Map<String,DynamicObject> batchGetForMap(Set<String> ids);
}
