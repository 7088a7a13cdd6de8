/*
 * Starts the Spring Boot application, which scans this package and its subpackages for components.
 */
package com.zalrora.acss;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AcssApplication {

    public static void main(String[] args) {
        SpringApplication.run(AcssApplication.class, args);
    }

}
