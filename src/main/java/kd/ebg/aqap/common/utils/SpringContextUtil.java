/*
 * Gives static code access to Spring beans: Spring hands its context in through
 * setApplicationContext, and getBean reads that shared static field.
 */
package kd.ebg.aqap.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SpringContextUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * Synchronized so concurrent first calls build one fallback context; if Spring never injected
     * a context, one scanning package kd.ebg is created and kept for later calls.
     */
    public static synchronized <T> T getBean(Class<T> type) {
        if (context == null) {
            context = new AnnotationConfigApplicationContext("kd.ebg");
        }
        return context.getBean(type);
    }
}
