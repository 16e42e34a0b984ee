/*
 * Describes one reader command: its input-device state and status, schedule, swipe and output
 * settings, and three lists of linked access points, groups and outputs. Values come from setters
 * or, for four fields, from the short constructor, and none is derived or checked. Int fields read
 * 0 and object fields null until set.
 */
package com.cynefen.sdk.onair.model;

import java.util.List;

/**
 * Represents a reader command.
 */

public class CynefenReaderCommand {

    private String description;
    private String id;
    /**
     * These three lists are null until their setters run, so callers must check before iterating.
     */
    private List<CynefenReaderCommandAccessPoint> readerCommandAccessPoints = null;
    private List<CynefenReaderCommandGroup> readerCommandGroups = null;
    private List<CynefenReaderCommandOutput> readerCommandOutputs = null;
    private String name;
    /**
     * A Boolean object rather than boolean, so it has three states: null when never set, true or
     * false. Unboxing a null into boolean throws NullPointerException.
     */
    private Boolean inSchedule;
    private String inputDeviceName;
    private int inputDeviceObjectId;
    private int inputDeviceState;
    private int inputDeviceStatus;
    /**
     * Kept as a String; no date parsing or format check happens here.
     */
    private String inputDeviceStatusUpdated;
    private int numberOfSwipes;
    private int outputDelay;
    private int scheduleId;
    private String scheduleName;
    private int swipeDelay;

    /**
     * Leaves every field at its default, so inSchedule and the three lists read null and all ints
     * read 0.
     */
    public CynefenReaderCommand() {
    }

    /**
     * Sets only id, name, description and inputDeviceState. For example, new
     * CynefenReaderCommand("7", "Open", "Main", 1) still returns 0 from getSwipeDelay and null
     * from getInSchedule.
     */
    public CynefenReaderCommand(final String id,
                              final String name,
                              final String description,
                              final int inputDeviceState) {

        this.id = id;
        this.name = name;
        this.description = description;
        this.inputDeviceState = inputDeviceState;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    /**
     * May return null, as noted on the field, so compare with Boolean.TRUE instead of unboxing.
     */
    public Boolean getInSchedule() {
        return inSchedule;
    }

    public String getInputDeviceName() {
        return inputDeviceName;
    }

    public int getInputDeviceObjectId() {
        return inputDeviceObjectId;
    }

    public int getInputDeviceState() {
        return inputDeviceState;
    }

    public int getInputDeviceStatus() {
        return inputDeviceStatus;
    }

    public String getInputDeviceStatusUpdated() {
        return inputDeviceStatusUpdated;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfSwipes() {
        return numberOfSwipes;
    }

    public int getOutputDelay() {
        return outputDelay;
    }

    public List<CynefenReaderCommandAccessPoint> getReaderCommandAccessPoints() {
        return readerCommandAccessPoints;
    }

    public List<CynefenReaderCommandGroup> getReaderCommandGroups() {
        return readerCommandGroups;
    }

    public List<CynefenReaderCommandOutput> getReaderCommandOutputs() {
        return readerCommandOutputs;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public int getSwipeDelay() {
        return swipeDelay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInSchedule(Boolean inSchedule) {
        this.inSchedule = inSchedule;
    }

    public void setInputDeviceName(String inputDeviceName) {
        this.inputDeviceName = inputDeviceName;
    }

    public void setInputDeviceObjectId(int inputDeviceObjectId) {
        this.inputDeviceObjectId = inputDeviceObjectId;
    }

    public void setInputDeviceState(int inputDeviceState) {
        this.inputDeviceState = inputDeviceState;
    }

    public void setInputDeviceStatus(int inputDeviceStatus) {
        this.inputDeviceStatus = inputDeviceStatus;
    }

    public void setInputDeviceStatusUpdated(String inputDeviceStatusUpdated) {
        this.inputDeviceStatusUpdated = inputDeviceStatusUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfSwipes(int numberOfSwipes) {
        this.numberOfSwipes = numberOfSwipes;
    }

    public void setOutputDelay(int outputDelay) {
        this.outputDelay = outputDelay;
    }

    public void setReaderCommandAccessPoints(List<CynefenReaderCommandAccessPoint> readerCommandAccessPoints) {
        this.readerCommandAccessPoints = readerCommandAccessPoints;
    }

    public void setReaderCommandGroups(List<CynefenReaderCommandGroup> readerCommandGroups) {
        this.readerCommandGroups = readerCommandGroups;
    }

    public void setReaderCommandOutputs(List<CynefenReaderCommandOutput> readerCommandOutputs) {
        this.readerCommandOutputs = readerCommandOutputs;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setSwipeDelay(int swipeDelay) {
        this.swipeDelay = swipeDelay;
    }

    @Override
    public String toString() {
        // Prints only the four fields the short constructor sets. Schedule, swipe, device and list
        // fields are left out, so two commands that differ only in those print the same.
        return "CynefenReaderCommand{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description=" + description +
                ", inputDeviceState='" + inputDeviceState +
                '}';
    }

}
