/*
 * Body posted to /api/auth/refresh; the tests expect 400 when absent and 401 when unparsable.
 */
package com.zalrora.acss.controllers.auth;

import lombok.Data;

@Data
public class TokenRefreshRQB {
    private String refreshToken;
}
