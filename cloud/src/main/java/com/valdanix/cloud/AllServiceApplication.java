/*
 * Boots a Spring application context from this class, which carries the VortexApplication
 * annotation, and passes the command-line arguments through.
 */
package com.valdanix.cloud;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class AllServiceApplication {
    public static void main(String[] args) {

        SpringApplication.run(AllServiceApplication.class, args);
    }
}
