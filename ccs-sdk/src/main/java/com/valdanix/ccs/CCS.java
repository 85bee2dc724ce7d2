package com.valdanix.ccs;

/**
 * Central cache service
 * <p>
 * 
 */
public class CCS {

    /**
     * 获取ccs服务
     * 
     * @param zkConnectString
     * @return
     */
    public static ICentralCacheService getService(String zkConnectString) {
    	// Each call builds a new service, which looks up its own Dubbo reference.
    	return new CentralCacheService(zkConnectString);
    }
}
