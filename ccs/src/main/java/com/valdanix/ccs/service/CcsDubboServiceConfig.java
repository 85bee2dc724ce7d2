/*
 * Loads the Dubbo provider definitions in dubbo-provider.xml into the Spring context.
 */
package com.valdanix.ccs.service;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource(value = {"classpath:dubbo-provider.xml"})
public class CcsDubboServiceConfig {


}
