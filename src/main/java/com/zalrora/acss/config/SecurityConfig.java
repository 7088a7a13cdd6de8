/*
 * Builds the HTTP security chain: CSRF off, no server session, JWTAuthFilter ahead of
 * UsernamePasswordAuthenticationFilter, and a bodiless 401 for unauthenticated access to protected
 * paths.
 */
package com.zalrora.acss.config;

import com.zalrora.acss.components.auth.AuthComponent;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * Stateless JWT security: /api/auth/** is open, every other path needs a signed-in user.
 */
@Configuration
public class SecurityConfig {

    /**
     * The qualifier picks Spring MVC's composite resolver by its bean name, so exceptions raised
     * in the filter reach GlobalExceptionHandler the same way controller exceptions do.
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthComponent authComponent,
            @Qualifier("handlerExceptionResolver") HandlerExceptionResolver handlerExceptionResolver)
            throws Exception {
        // STATELESS keeps no HttpSession, so every request must carry its own bearer token and
        // CSRF protection is turned off; the entry point answers a protected path that has no
        // token with a bare 401, while a bad token is refused earlier by the filter with a JSON
        // payload.
        return http
                .csrf(AbstractHttpConfigurer::disable)
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authorizeHttpRequests(auth -> auth
                        .requestMatchers("/api/auth/**").permitAll()
                        .anyRequest().authenticated())
                .exceptionHandling(exceptions -> exceptions
                        .authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)))
                .addFilterBefore(new JWTAuthFilter(authComponent, handlerExceptionResolver),
                        UsernamePasswordAuthenticationFilter.class)
                .build();
    }
}
