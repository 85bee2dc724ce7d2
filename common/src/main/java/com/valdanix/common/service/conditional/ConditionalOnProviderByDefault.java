/*
 * Activates a bean only when <prefix>.provider is not set at all, which makes it the fallback next
 * to the ali, aws, bce and own variants. It does this with its own Condition rather than
 * ConditionalOnProperty, which cannot test for absence alone.
 */
package com.valdanix.common.service.conditional;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 未配置 &lt;prefix&gt;.provider 时生效
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(ConditionalOnProviderByDefault.OnProviderMissing.class)
public @interface ConditionalOnProviderByDefault {

	// Has no alias; OnProviderMissing reads this attribute straight from the annotation metadata.
	String prefix();

	class OnProviderMissing implements Condition {

		@Override
		public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
			// Takes the prefix from the annotation on the class or method that Spring is
			// evaluating.
			String prefix = (String) metadata.getAnnotationAttributes(ConditionalOnProviderByDefault.class.getName())
					.get("prefix");
			// Matches on presence only: with prefix ccs, any value of ccs.provider, even an empty
			// one, switches the default bean off.
			return !context.getEnvironment().containsProperty(prefix + ".provider");
		}
	}
}
