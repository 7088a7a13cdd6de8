/*
 * Holds the access and refresh tokens handed back to a client together.
 */
package com.zalrora.acss.components.auth.models;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AuthTokenPair {
  private String accessToken;
  private String refreshToken;
}
