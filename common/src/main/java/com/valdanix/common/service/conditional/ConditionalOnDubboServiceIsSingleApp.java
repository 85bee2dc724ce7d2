package com.valdanix.common.service.conditional;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 服务作为独立应用运行时生效; 全服务应用中设置 valdanix.single-app=false, 由其自行引入dubbo配置
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ConditionalOnProperty(name = "valdanix.single-app", havingValue = "true", matchIfMissing = true)
public @interface ConditionalOnDubboServiceIsSingleApp {
}
