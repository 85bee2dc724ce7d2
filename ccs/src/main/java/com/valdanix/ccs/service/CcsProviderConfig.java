/*
 * Registers the central cache service as the Spring bean named ccs, through five factory methods,
 * each guarded by a provider-condition annotation with prefix ccs. Every method builds a new
 * OwnCentralCacheService. So whichever condition applies, callers of the ccs bean get the same
 * implementation. None of the Ali, Aws or Bce classes is created here.
 */
package com.valdanix.ccs.service;

import com.valdanix.ccs.ICentralCacheService2;
import com.valdanix.ccs.service.own.OwnCentralCacheService;
import com.valdanix.common.service.conditional.ConditionalOnProviderByAli;
import com.valdanix.common.service.conditional.ConditionalOnProviderByAws;
import com.valdanix.common.service.conditional.ConditionalOnProviderByBce;
import com.valdanix.common.service.conditional.ConditionalOnProviderByDefault;
import com.valdanix.common.service.conditional.ConditionalOnProviderByOwn;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CcsProviderConfig {

	/**
	 * All five methods register under the one name ccs, so callers look up the same bean whichever
	 * provider is configured.
	 */
	@Bean(name = "ccs")
	@ConditionalOnProviderByAli(prefix = "ccs")
	public ICentralCacheService2 byAli() {
		// Choosing the Ali provider still yields OwnCentralCacheService, not
		// AliCentralCacheService, so behaviour matches the own provider.
		return new OwnCentralCacheService();
	}

	@Bean(name = "ccs")
	@ConditionalOnProviderByAws(prefix = "ccs")
	public ICentralCacheService2 byAws() {
		// The Aws branch likewise builds OwnCentralCacheService rather than
		// AwsCentralCacheService.
		return new OwnCentralCacheService();
	}

	@Bean(name = "ccs")
	@ConditionalOnProviderByBce(prefix = "ccs")
	public ICentralCacheService2 byBce() {
		// The Bce branch also builds OwnCentralCacheService rather than BceCentralCacheService.
		return new OwnCentralCacheService();
	}

	@Bean(name = "ccs")
	@ConditionalOnProviderByOwn(prefix = "ccs")
	public ICentralCacheService2 byOwn() {
		return new OwnCentralCacheService();
	}

	/**
	 * The default-provider condition also maps to OwnCentralCacheService.
	 */
	@Bean(name = "ccs")
	@ConditionalOnProviderByDefault(prefix = "ccs")
	public ICentralCacheService2 byDefault() {
		return new OwnCentralCacheService();
	}

}
