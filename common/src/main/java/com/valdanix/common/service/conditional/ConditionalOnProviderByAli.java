/*
 * Meta-annotation that activates a bean or configuration only when the property <prefix>.provider
 * equals ali, with each use supplying the prefix.
 */
package com.valdanix.common.service.conditional;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.annotation.AliasFor;

/**
 * 配置项 &lt;prefix&gt;.provider 为 ali 时生效
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ConditionalOnProperty(name = "provider", havingValue = "ali")
public @interface ConditionalOnProviderByAli {

	// Aliased to ConditionalOnProperty.prefix, so prefix ccs makes the checked property
	// ccs.provider; when that property is missing the condition does not match.
	@AliasFor(annotation = ConditionalOnProperty.class)
	String prefix();
}
