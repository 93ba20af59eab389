package com.lormelor.libpluginframework;

/**
 * <code>ICommunicationProtocol</code> 处理进程间异步通信的请求和反馈 
 * 
 * <pre>
 * 接口中所有定义的方法内容大致相同：
 * 
 * 为系统调度，或者管理中心需要进行操作处理，即发出请求命令，则该方法通过 {@link FeedbackInvocationHandler} 类构造发送 {@link SmartMessage}对象，
 * 为异步通信，发送通信之后，将该相应线程进行阻塞，以当前线程的调用锁构造一个 {@link Session} Id, 当接收到服务器端的反馈信息之后，
 * 重新解释反馈内容，得到其结果，并开始 notify 该调用锁，来返回该方法的值。之所有阻塞该线程是因为该方法中有其对应的返回值，需要阻塞
 * 所等待响应.
 * 
 * </pre>
 */
public interface ICommunicationProtocol {

	/**
	 * 告知错误信息
	 * 
	 * @param errorMsg
	 */
	public void  error(String errorMsg);
}
