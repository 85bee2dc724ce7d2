/*
 * Registers one ICentralCacheService2 implementation under the bean name "ccs", picking it by the
 * provider conditions read with the "ccs" prefix; callers depend on the interface and the name,
 * not on a concrete class.
 */
package com.valdanix.ccs.service;

import com.valdanix.ccs.ICentralCacheService2;
import com.valdanix.ccs.service.ali.AliCentralCacheService;
import com.valdanix.ccs.service.aws.AwsCentralCacheService;
import com.valdanix.ccs.service.bce.BceCentralCacheService;
import com.valdanix.ccs.service.own.OwnCentralCacheService;
import com.valdanix.common.service.conditional.ConditionalOnProviderByAli;
import com.valdanix.common.service.conditional.ConditionalOnProviderByAws;
import com.valdanix.common.service.conditional.ConditionalOnProviderByBce;
import com.valdanix.common.service.conditional.ConditionalOnProviderByDefault;
import com.valdanix.common.service.conditional.ConditionalOnProviderByOwn;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 按配置的提供方选择ccs实现, 未配置时使用own
 *
 */
@Configuration(value = "CcsProviderConfig")
public class ProviderConfig {

    /**
     * All five factory methods share the name "ccs", so each condition decides whether its method
     * contributes that bean; the method returns a new, unconfigured instance.
     */
    @Bean(name = "ccs")
    @ConditionalOnProviderByAli(prefix = "ccs")
    public ICentralCacheService2 byAli(){
        return new AliCentralCacheService();
    }

    @Bean(name = "ccs")
    @ConditionalOnProviderByAws(prefix = "ccs")
    public ICentralCacheService2 byAws(){
        return new AwsCentralCacheService();
    }

    @Bean(name = "ccs")
    @ConditionalOnProviderByBce(prefix = "ccs")
    public ICentralCacheService2 byBce(){
        return new BceCentralCacheService();
    }

    /**
     * The own implementation is chosen here when that provider is named explicitly.
     */
    @Bean(name = "ccs")
    @ConditionalOnProviderByOwn(prefix = "ccs")
    public ICentralCacheService2 byOwn(){
        return new OwnCentralCacheService();
    }

    /**
     * The fallback condition also yields OwnCentralCacheService, so the own implementation serves
     * both the explicit and the default case.
     */
    @Bean(name = "ccs")
    @ConditionalOnProviderByDefault(prefix = "ccs")
    public ICentralCacheService2 byDefault(){
        return new OwnCentralCacheService();
    }


}
