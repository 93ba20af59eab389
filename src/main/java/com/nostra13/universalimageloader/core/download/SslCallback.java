package com.nostra13.universalimageloader.core.download;

import javax.net.ssl.SSLSocketFactory;

/**
 * 提供 SSLSocketFactory 的回调接口
 */
public interface SslCallback {

    /**
     * 获取完整的 SSLSocketFactory 对象
     *
     * @return SSLSocketFactory 的 对象
     */
    SSLSocketFactory onGetSSLSocketFactory();
}
