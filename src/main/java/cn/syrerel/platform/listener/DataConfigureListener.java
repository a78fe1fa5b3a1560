package cn.syrerel.platform.listener;

/**
 * 数据同步结果, type 为 Constants.DATA_*
 */
public interface DataConfigureListener {
	void onDataConfigureResult(int result, int type, String data);
}
