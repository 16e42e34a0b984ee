/*
 * Holds a user-record change set: delete, update and add lists of untyped entries, a deleteAll
 * number and extra named values. The lists start as null until set.
 */
package com.cynefen.sdk.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CynefenControlLockUserRecord {

    private List<Object> delete = null;
    private List<Object> update = null;
    private List<Object> add = null;
    /**
     * An Integer rather than an int, so it stays null until set.
     */
    private Integer deleteAll;
    /**
     * Created once with the object; setAdditionalProperty adds or replaces entries, and the getter
     * returns this same map.
     */
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<Object> getAdd() {
        return add;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<Object> getDelete() {
        return delete;
    }

    public Integer getDeleteAll() {
        return deleteAll;
    }

    public List<Object> getUpdate() {
        return update;
    }

    public void setAdd(List<Object> add) {
        this.add = add;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setDelete(List<Object> delete) {
        this.delete = delete;
    }

    public void setDeleteAll(Integer deleteAll) {
        this.deleteAll = deleteAll;
    }

    public void setUpdate(List<Object> update) {
        this.update = update;
    }

}
