/*
 * Issues and reads back signed tokens for a UserDetails. Access and refresh tokens come from one
 * private builder and carry the same claims, so they differ only in expiry. parseClaims does the
 * signature and expiry check that both validateToken and getLogin rely on.
 */
package com.zalrora.acss.components.auth.internal_utils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

/**
 * Signs and reads the HMAC-SHA JWTs whose subject is the user's login.
 */
@Component
public class JWTUtils {
  private final SecretKey key;
  private final Duration accessTokenLifetime;
  private final Duration refreshTokenLifetime;

  public JWTUtils(@Value("${jwt.secret}") String secret,
      @Value("${jwt.access-token-lifetime}") Duration accessTokenLifetime,
      @Value("${jwt.refresh-token-lifetime}") Duration refreshTokenLifetime) {
    // Keys.hmacShaKeyFor throws WeakKeyException when the UTF-8 secret is shorter than 32 bytes,
    // so a short jwt.secret fails bean creation.
    this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    this.accessTokenLifetime = accessTokenLifetime;
    this.refreshTokenLifetime = refreshTokenLifetime;
  }

  private String generateToken(UserDetails user, Duration lifetime) {
    // One clock reading feeds both dates, so expiry is exactly issuedAt plus the lifetime; a
    // 15-minute lifetime adds 900000 ms.
    long now = System.currentTimeMillis();
    return Jwts.builder()
        .subject(user.getUsername())
        .issuedAt(new Date(now))
        .expiration(new Date(now + lifetime.toMillis()))
        .signWith(key)
        .compact();
  }

  private Claims parseClaims(String token) {
    return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload();
  }

  public String generateAccessToken(UserDetails user) {
    return generateToken(user, accessTokenLifetime);
  }

  public String generateRefreshToken(UserDetails user) {
    return generateToken(user, refreshTokenLifetime);
  }

  /**
   * False for a malformed, wrongly signed or expired token; never throws.
   */
  public boolean validateToken(String token) {
    try {
      parseClaims(token);
      return true;
    } catch (JwtException | IllegalArgumentException e) {
      return false;
    }
  }

  public String getLogin(String token) {
    // Unlike validateToken, this throws on a malformed, wrongly signed or expired token.
    return parseClaims(token).getSubject();
  }
}
