/*
 * Patch body for a gate; boxed fields are null when a value is omitted.
 */
package com.zalrora.acss.controllers.acs;

import lombok.Data;

@Data
public class GateUpdateRQB {
  private Long code;
  private Boolean active;
  private Boolean blocked;
}
