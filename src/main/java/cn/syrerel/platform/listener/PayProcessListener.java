package cn.syrerel.platform.listener;

/**
 * 网页支付结果: 1成功 2失败 4其他
 */
public interface PayProcessListener {
	void onPaymentResult(int result, String message);
}
