/*
 * Signals that a remote-control command was sent successfully, under EVENT_REMOTE_CONTROL_SUCCESS,
 * and carries the command's type.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 远程控制指令下发成功Event
 * @ClassName: RemoteControlSuccessEvent 
 */
public class RemoteControlSuccessEvent extends BaseEvent{

	@Override
	protected void initEventType() {
		eventType = EVENT_REMOTE_CONTROL_SUCCESS;
	}
	
	/**指令类型*/
	private int commandType;

	/**
	 * Returns 0 if setCommandType was never called.
	 */
	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

}
