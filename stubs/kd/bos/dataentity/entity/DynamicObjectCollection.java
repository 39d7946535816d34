// Stand-in for the platform's list of entity records (entry rows, query results).
package kd.bos.dataentity.entity;

import java.util.*;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
