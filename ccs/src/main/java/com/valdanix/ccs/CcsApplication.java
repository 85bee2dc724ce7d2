/*
 * Starts the Spring Boot application, with component scanning and auto-configuration rooted at
 * this package.
 */
package com.valdanix.ccs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CcsApplication {

    public static void main(String[] args) {
        SpringApplication.run(CcsApplication.class, args);
    }
}
