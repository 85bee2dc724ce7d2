/*
 * Builds a Dubbo consumer proxy for a service interface by registering a reference with a fresh
 * bootstrap that uses a ZooKeeper registry, then returns the proxy.
 */
package com.valdanix.util.dubbo;

import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.RegistryConfig;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;

public class DubboUtils {

	/**
	 * 通过zookeeper注册中心获取dubbo服务引用; 参数可以是调用方自己的类, 因此序列化检查只告警不拒绝
	 *
	 * @param appName 应用名
	 * @param zkConnectString zookeeper地址, 如127.0.0.1:2181
	 * @param interfaceClass 服务接口
	 * @return
	 */
	public static <T> T getServieReference(String appName, String zkConnectString, Class<T> interfaceClass) {
		// Each call creates a new ReferenceConfig and a new DubboBootstrap instance, so repeated
		// calls start separate bootstraps.
		ReferenceConfig<T> reference = new ReferenceConfig<>();
		reference.setInterface(interfaceClass);
		ApplicationConfig application = new ApplicationConfig(appName);
		application.setSerializeCheckStatus("WARN");
		// 客户端不开放qos端口
		application.setQosEnable(false);
		DubboBootstrap.newInstance()
				.application(application)
				.registry(new RegistryConfig("zookeeper://" + zkConnectString))
				.reference(reference)
				.start();
		// Called only after start, once the bootstrap has set up the reference.
		return reference.get();
	}
}
