/*
 * Carries a gate's id, code and its active and blocked flags.
 */
package com.zalrora.acss.components.acs.models.gate;

import lombok.Data;

@Data
public class GateDTO {
    private Long id;
    private Long code;
    private boolean isActive;
    private boolean isACSBlocked;
}
