package com.cynefen.sdk.onair.model;

/**
 * Defines the command output.
 */
@SuppressWarnings("unused")
public class CynefenReaderCommandOutput {
	/**
	 * Plain fields with no initializers, so every int defaults to 0 and both strings to null until
	 * a setter or a deserializer fills them.
	 */
	private int behavior;
	private int behaviorArgument;
	private int boardNumber;
	private int objectId;
	private int outputType;
	private String panelName;
	private int panelObjectId;
	/**
	 * Held as a String rather than a number, so any leading zeros or non-digit characters in the
	 * address survive unchanged.
	 */
	private String pointAddressId;

	/**
	 * @return the reader command behavior
	 */
	public int getBehavior() {
		return behavior;
	}

	/**
	 * @return the reader command behavior argument
	 */
	public int getBehaviorArgument() {
		return behaviorArgument;
	}

	/**
	 * @return the reader command board number
	 */
	public Integer getBoardNumber() {
		return boardNumber;
	}

	/**
	 * @return the reader command object ID
	 */
	public int getObjectId() {
		return objectId;
	}

	/**
	 * @return the reader command output type
	 */
	public int getOutputType() {
		return outputType;
	}

	/**
	 * @return the reader command panel name
	 */
	public String getPanelName() {
		return panelName;
	}

	/**
	 * @return the reader command panel object ID
	 */
	public int getPanelObjectId() {
		return panelObjectId;
	}

	/**
	 * @return the reader command point address ID
	 */
	public String getPointAddressId() {
		return pointAddressId;
	}

	/**
	 * @param behavior the reader command behavior to set
	 */
	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	/**
	 * @param behaviorArgument the reader command behavior argument to set
	 */
	public void setBehaviorArgument(int behaviorArgument) {
		this.behaviorArgument = behaviorArgument;
	}

	/**
	 * @param boardNumber the reader command board number to set
	 */
	public void setBoardNumber(int boardNumber) {
		this.boardNumber = boardNumber;
	}

	/**
	 * @param objectId the reader command object ID to set
	 */
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * @param outputType the reader command output type to set
	 */
	public void setOutputType(int outputType) {
		this.outputType = outputType;
	}

	/**
	 * @param panelName the reader command panel name to set
	 */
	public void setPanelName(String panelName) {
		this.panelName = panelName;
	}

	/**
	 * @param panelObjectId the reader command panel object ID to set
	 */
	public void setPanelObjectId(int panelObjectId) {
		this.panelObjectId = panelObjectId;
	}

	/**
	 * @param pointAddressId the reader command point address ID to set
	 */
	public void setPointAddressId(String pointAddressId) {
		this.pointAddressId = pointAddressId;
	}
}
