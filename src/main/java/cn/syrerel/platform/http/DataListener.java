/*
 * Receives a request's outcome: a reply, a socket timeout, or any other failure.
 */
package cn.syrerel.platform.http;

/**
 * 请求回调: 收到应答, 超时, 其他错误
 */
public interface DataListener {
	void receiveData(DataHandler handler);

	void timeoutNotify(DataHandler handler);

	void errorNotify(DataHandler handler);
}
