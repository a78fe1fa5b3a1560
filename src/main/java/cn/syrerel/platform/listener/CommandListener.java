package cn.syrerel.platform.listener;

/**
 * 远程命令结果, type 为 Constants.CMD_*
 */
public interface CommandListener {
	void onCommandResult(int result, int type, String message);
}
