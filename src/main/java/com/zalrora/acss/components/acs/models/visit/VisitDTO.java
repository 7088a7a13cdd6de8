/*
 * Describes one visit: the user id, the gate id, when it was created and its VisitType.
 */
package com.zalrora.acss.components.acs.models.visit;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class VisitDTO {
    private Long id;
    private Long userId;
    private Long gateId;
    private LocalDateTime createdAt;
    private VisitType visitType;
}
