package com.valdanix.ccs.service;

import com.valdanix.common.service.conditional.ConditionalOnDubboServiceIsSingleApp;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * 1. 引入dubbo额外xml
 *
 */
@Configuration(value = "CcsDubboServiceConfig")
@ImportResource(value = {"classpath:dubbo-provider.xml",})
@ConditionalOnDubboServiceIsSingleApp
public class DubboServiceConfig {
}
