/*
 * Holds a lock's database payload: schedules, auto-unlock and holiday lists, a user record, and
 * extra named values. The lists start as null and stay null until set.
 */
package com.cynefen.sdk.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CynefenControlLockDb {

    /**
     * The auto-unlock and holiday lists are untyped, so their entries need casts.
     */
    private List<CynefenControlLockSchedule> schedules = null;
    private List<Object> autoUnlock = null;
    private List<Object> holidays = null;
    private CynefenControlLockUserRecord usrRcrd;
    /**
     * Created eagerly and final, so getAdditionalProperties never returns null and returns this
     * same live map.
     */
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() { return additionalProperties; }

    public List<Object> getAutoUnlock() { return autoUnlock; }

    public List<Object> getHolidays() { return holidays; }

    public List<CynefenControlLockSchedule> getSchedules() {
        return schedules;
    }

    public CynefenControlLockUserRecord getUsrRcrd() {
        return usrRcrd;
    }

    /**
     * A repeated name replaces the earlier value, as HashMap.put does.
     */
    public void setAdditionalProperty(String name, Object value) { this.additionalProperties.put(name, value); }

    public void setAutoUnlock(List<Object> autoUnlock) { this.autoUnlock = autoUnlock; }

    public void setHolidays(List<Object> holidays) { this.holidays = holidays; }

    public void setSchedules(List<CynefenControlLockSchedule> schedules) {
        this.schedules = schedules;
    }

    public void setUsrRcrd(CynefenControlLockUserRecord usrRcrd) {
        this.usrRcrd = usrRcrd;
    }
}
