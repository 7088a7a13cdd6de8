/*
 * Reads the Authorization header, passes the text after the Bearer prefix to AuthComponent, and
 * stores the returned Authentication in the security context before the rest of the chain runs.
 */
package com.zalrora.acss.config;

import com.zalrora.acss.components.auth.AuthComponent;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.exception.generics.UnauthorizedHTTPException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * Signs the request in from its "Authorization: Bearer" access token. A bad token, or one whose
 * user is gone, is answered 401 through GlobalExceptionHandler; no token leaves the request
 * anonymous.
 */
@RequiredArgsConstructor
public class JWTAuthFilter extends OncePerRequestFilter {
  private static final String BEARER_PREFIX = "Bearer ";

  private final AuthComponent authComponent;
  private final HandlerExceptionResolver handlerExceptionResolver;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
      FilterChain filterChain) throws ServletException, IOException {
    String header = request.getHeader(HttpHeaders.AUTHORIZATION);
    // startsWith is case-sensitive, so another scheme or a lower-case "bearer " is treated as no
    // token at all.
    if (header != null && header.startsWith(BEARER_PREFIX)) {
      try {
        SecurityContextHolder.getContext().setAuthentication(
            authComponent.authenticateByAccessToken(header.substring(BEARER_PREFIX.length())));
      } catch (UnauthorizedHTTPException | NotFoundHTTPException e) {
        // Not-found is rewrapped as unauthorized, so a deleted user's token gets 401 with the
        // original message; the resolver writes the response, and the return keeps the chain from
        // running.
        handlerExceptionResolver.resolveException(request, response, null,
            new UnauthorizedHTTPException(e.getMessage()));
        return;
      }
    }
    filterChain.doFilter(request, response);
  }
}
