// Stand-in for Cling 1 (org.teleal, the registry refuses it): an entry of a content directory: id, parent, title, creator and
// resources.
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {
    protected String id;
    protected String parentID;
    protected String title;
    protected String creator;
    protected List<Res> resources = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }
}
