/*
 * Checks that ProviderConfig picks the ICentralCacheService2 bean from the ccs.provider property.
 * An unset property yields the in-memory cache, and ali yields AliCentralCacheService.
 */
package com.valdanix.ccs.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ccs.ICentralCacheService2;
import com.valdanix.ccs.service.ali.AliCentralCacheService;
import com.valdanix.ccs.service.own.OwnCentralCacheService;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class ProviderConfigTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(ProviderConfig.class);

    @Test
    void unsetProviderGivesOwn() {
        runner.run(context -> assertThat(context).getBean(ICentralCacheService2.class)
                .isInstanceOf(OwnCentralCacheService.class));
    }

    @Test
    void aliProviderGivesAliOnly() {
        // getBean also asserts that exactly one bean of the type exists, so an extra in-memory
        // bean would fail this test.
        runner.withPropertyValues("ccs.provider=ali").run(context -> assertThat(context)
                .getBean(ICentralCacheService2.class).isInstanceOf(AliCentralCacheService.class));
    }
}
