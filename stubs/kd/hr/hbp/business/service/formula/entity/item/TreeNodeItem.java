// Stand-in for the platform type TreeNodeItem.
package kd.hr.hbp.business.service.formula.entity.item;

public class TreeNodeItem {
    private String id;
    private String parentId;
    private String name;

    public TreeNodeItem(String id, String parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
