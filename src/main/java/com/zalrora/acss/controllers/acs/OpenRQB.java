/*
 * Request body for the open endpoint; the controller rejects it with 400 if either field is null.
 */
package com.zalrora.acss.controllers.acs;

import com.zalrora.acss.components.acs.models.visit.VisitType;

import lombok.Data;

@Data
public class OpenRQB {
  private Long code;
  private VisitType visitType;
}
