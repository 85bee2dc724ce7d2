/*
 * Loads the Dubbo provider bean definitions from classpath XML into the Spring context.
 */
package com.valdanix.cloud;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource(value = "classpath:dubbo-provider.xml")
public class AllServiceDubboServiceConfig {
}
